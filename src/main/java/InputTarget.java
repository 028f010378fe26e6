/**
 * Base for input receivers. register and unregister add or remove this object in InputDispatcher's
 * registry, isRegistered checks membership, and the two key callbacks do nothing by default.
 */
public class InputTarget
{
    public final boolean isRegistered()
    {
        return InputDispatcher.getRegistry().contains(this);
    }

    public void onKeyState(int keyCode, boolean pressed)
    {
    }

    public void onKeyInput(int keyCode, int action)
    {
    }

    public static InputTarget castTo(Object x)
    {
      return (InputTarget) x;
    }

    public final void register() {
        InputDispatcher.getRegistry().addChild(this);
    }

    public final void unregister() {
      InputDispatcher.getRegistry().removeChild(this);
    }
}
