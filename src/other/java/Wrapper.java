public class Wrapper extends Sprite
{
	public RootHandler target;

	/**
	 * target must be set before any dispatch.
	 */
	public final boolean dispatchKey(Widget state, int input, int state2)
	{
		return target.handleKey(state, input, state2);
	}

	public final void dispatchEvent(int state, int input)
	{
		target.handleEvent(state, input);
	}
}
