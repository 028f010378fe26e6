/**
 * Sprite that forwards key and event calls to its target, returning the target's answer for keys.
 */
public class Wrapper extends Sprite
{
	public RootHandler target;

	public final boolean dispatchKey(Widget source, int input, int value)
	{
		return target.handleKey(source, input, value);
	}

	public final void dispatchEvent(int state, int input)
	{
		target.handleEvent(state, input);
	}
}
