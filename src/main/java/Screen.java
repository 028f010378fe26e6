public final class Screen {

    // メンバ変数
    public boolean muted;
    public SoundPlayerPool audio;
    public Meter[] effects;
    public short brightness;
    public short scaledBrightness;

    public final Meter getEffect(int intend) {
        return effects[intend];
    }

    /**
     * Registers itself in GameContext before effects exist, so effects stays null until the last
     * line of the constructor.
     */
    public Screen() {
        effects = null;
        brightness = 255;
        audio = new SoundPlayerPool();
        scaledBrightness = computeScaled();
        GameContext.getInstance().mediaManager = this;
        effects = Meter.newArray(1);
    }

    public final void setMuted(boolean mute) {
        SoundPlayerPool.setSoundEnabled(mute);
    }
    public final boolean isMuted() {
        return SoundPlayerPool.isSoundEnabled();
    }

    public final void refresh() {
        // instance() creates and registers a Screen if none exists yet.
        synchronized (instance()) {
            for(int i = 0; i < 1; i++) {
                effects[i].reset();
            }
        }
    }

    private void setBrightness(short brightness2) {
        // Brightness is clamped to the range 0 to 255. Steps of 51 cover that range in five
        // presses.
        if (brightness2 > 255)
            brightness2 = 255;
        short bright = brightness2;
        if (bright < 0)
            bright = 0;
        brightness = bright;
        scaledBrightness = computeScaled();
        for (int i = 0; i < 1; i++)
            effects[i].activate();

    }

    public static void increase() {
        Screen screen = GameContext.getInstance().mediaManager;
        screen.setBrightness((short)(screen.brightness + 51));
    }

    public static void decrease() {
        Screen screen = GameContext.getInstance().mediaManager;
        screen.setBrightness((short)(screen.brightness - 51));
    }

    private static int scale(short brightness2, int j) {
        // With scaledBrightness 255 (no shift), toPercent(255) = 100*255*255 >> 16 = 99.
        return j * brightness2 * GameContext.getInstance().mediaManager.scaledBrightness >> 16;
    }

    public final void setSoundEnabled(boolean enabled) {
        audio.setPaused(enabled);
    }

    private short computeScaled() {
        short brightness2 = brightness;
        // Shifts left by a positive Constants.getZero() and right by a negative one.
        if (Constants.getZero() > 0)
            return (short)(brightness2 << (short)Constants.getZero());
        if (Constants.getZero() < 0)
            return (short)(brightness2 >> (short)-Constants.getZero());
        else
            return brightness2;
    }

    public static int toPercent(short b) {
        return scale(b, 100);
    }
    public static Screen instance() {
        if (GameContext.getInstance().mediaManager == null)
            GameContext.getInstance().mediaManager = new Screen();
        return GameContext.getInstance().mediaManager;
    }


}
