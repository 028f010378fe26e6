import javax.microedition.lcdui.Display;

public final class VibrationController
{
    // ---- fields ----

    /** Whether to actually vibrate. */
    public boolean enabled;

    // ---- public methods ----

    // -------- static methods --------

    /**
     * Return the shared vibration controller, creating it on first use.
     */
    public static VibrationController getInstance()
    {
        // The instance is stored in GameContext.vibration, so it lives and is replaced with that
        // context.
        if (GameContext.getInstance().vibration == null)
        {
            GameContext.getInstance().vibration = new VibrationController();
        }
        return GameContext.getInstance().vibration;
    }

    /**
     * Stop vibrating.
     */
    public final void cancelVibration()
    {
        vibrate(0);
    }

    // -------- private methods --------

    private void vibrate(int value)
    {
        // value is divided by Constants.getOne(). Zero stays zero, and vibrate(0) stops any
        // vibration.
        int duration = value / Constants.getOne();
        if (enabled)
        {
            Display.getDisplay(GameContext.getInstance().app).vibrate(duration);
        }
    }
}
