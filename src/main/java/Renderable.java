/**
 * Abstract base type with no members beyond a no-argument constructor.
 */
public abstract class Renderable {

	public Renderable() {
	}

}
