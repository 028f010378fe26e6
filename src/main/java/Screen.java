/**
 * Holds a volume from 0 to 255, a shifted copy of it in scaledVolume, and one Meter effect, and
 * registers itself as GameContext's mediaManager when built. The static increase and decrease step
 * the registered instance's volume by 51. setVolume clamps the level, recomputes scaledVolume and
 * has each effect apply it. Muting goes to SoundPlayerPool statically, while setSoundEnabled goes
 * to this instance's pool.
 */
public final class Screen {

    // メンバ変数
    public boolean muted;
    public SoundPlayerPool audio;
    public Meter[] effects;
    public short volume;
    public short scaledVolume;

    public final Meter getEffect(int index) {
        return effects[index];
    }

    public Screen() {
        effects = null;
        volume = 255;
        audio = new SoundPlayerPool();
        scaledVolume = computeScaled();
        // Registering here makes the static increase, decrease and toPercent act on this instance.
        GameContext.getInstance().mediaManager = this;
        effects = Meter.newArray(1);
    }

    public final void setMuted(boolean mute) {
        SoundPlayerPool.setMuted(mute);
    }
    public final boolean isMuted() {
        return SoundPlayerPool.isMuted();
    }

    public final void refresh() {
        // Locks on the registered instance, which instance() creates if none is registered yet.
        synchronized (instance()) {
            for(int i = 0; i < 1; i++) {
                effects[i].stop();
            }
        }
    }

    private void setVolume(short level) {
        // Volume is clamped to the range 0 to 255. Steps of 51 cover that range in five
        // presses.
        if (level > 255)
            level = 255;
        short clamped = level;
        if (clamped < 0)
            clamped = 0;
        volume = clamped;
        scaledVolume = computeScaled();
        for (int i = 0; i < 1; i++)
            effects[i].applyVolume();

    }

    public static void increase() {
        Screen screen = GameContext.getInstance().mediaManager;
        // The sum is cast to short before clamping; volume 255 gives 306, which is clamped back to
        // 255.
        screen.setVolume((short)(screen.volume + 51));
    }

    public static void decrease() {
        Screen screen = GameContext.getInstance().mediaManager;
        // Volume 0 gives -51, which is clamped to 0.
        screen.setVolume((short)(screen.volume - 51));
    }

    private static int scale(short level, int range) {
        // With scaledVolume 255 (no shift), toPercent(255) = 100*255*255 >> 16 = 99.
        return range * level * GameContext.getInstance().mediaManager.scaledVolume >> 16;
    }

    public final void setSoundEnabled(boolean enabled) {
        audio.setEnabled(enabled);
    }

    private short computeScaled() {
        short level = volume;
        // Shifts left by a positive Constants.getZero() and right by a negative one.
        if (Constants.getZero() > 0)
            return (short)(level << (short)Constants.getZero());
        if (Constants.getZero() < 0)
            return (short)(level >> (short)-Constants.getZero());
        else
            return level;
    }

    public static int toPercent(short level) {
        return scale(level, 100);
    }
    public static Screen instance() {
        if (GameContext.getInstance().mediaManager == null)
            GameContext.getInstance().mediaManager = new Screen();
        return GameContext.getInstance().mediaManager;
    }


}
