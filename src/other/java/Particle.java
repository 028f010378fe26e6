/**
 * Data holder adding a state byte and four timing fields.
 */
public final class Particle extends ComponentHolder {
	public Particle() {
	}

	public byte state = 0;
	public short timer;
	public short delay;
	public short speed;
	public short lifetime;
}
