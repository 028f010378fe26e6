/**
 * Base for behaviors owned by a GameEngine; state holds one pending state number, with -1 meaning
 * none, until tick passes it to the owner.
 */
public abstract class Behavior
{
	public boolean active;
	public byte state;
	public GameEngine owner;

	public abstract byte getKind();

	public void onDeactivate()
	{
	}

	public void tick(int time, int delta)
	{
		if (isRunning())
		{
			owner.enterState(state);
			state = -1;
		}
	}

	public final void setState(byte state)
	{
		// Once state is 10 or 3, setState cannot replace it; only tick's direct reset to -1 clears
		// it.
		if ((this.state != 10) && (this.state != 3))
		{
			this.state = state;
		}
	}

	public boolean isDone()
	{
		return false;
	}

	public void onActivate()
	{
	}

	public boolean isRunning()
	{
		return state != -1;
	}

	public Behavior( GameEngine owner )
	{
		this.owner = owner;
		state = -1;
	}

}
