import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * An effect channel: plays one MediaItem at a time, once or looped, at its own volume (0 to 255,
 * scaled by Screen's volume).
 */
public final class Meter
{
    public MediaItem current;

    /** Whether the current item loops. */
    public boolean looping;

    public short volume = 255;

    /** False while the sound is paused; nothing starts then. */
    public boolean enabled = true;

    public static Meter[] newArray(int n)
    {
        Meter[] meters = new Meter[n];
        for (int i = 0; i < n; i++)
        {
            meters[i] = new Meter();
        }
        return meters;
    }

    public MediaItem getCurrent()
    {
        return current;
    }

    /** A new item stops the one playing. */
    public void setTarget(MediaItem item)
    {
        if (item != current)
        {
            stop();
            current = item;
        }
    }

    public void setActive(boolean loop)
    {
        looping = loop;
    }

    public boolean isActive()
    {
        return looping;
    }

    /**
     * Starts the current item from its beginning, unless it is playing already.
     */
    public void play()
    {
        if (current == null || !enabled || Screen.instance().muted)
        {
            return;
        }
        AudioPlayer core = current.core;
        synchronized (Screen.instance())
        {
            if (core.getState() == Player.STARTED)
            {
                return;
            }
            // A player that closed itself at its end is built again.
            if (core.getState() == Player.CLOSED)
            {
                core.close();
            }
            core.play();
            try
            {
                core.player.setLoopCount(looping ? -1 : 1);
                core.player.setMediaTime(0);
                applyVolume();
                core.player.start();
            }
            catch (Throwable e)
            {
            }
        }
    }

    /** Stops the current item. */
    public void stop()
    {
        if (current != null)
        {
            AudioPlayer core = current.core;
            synchronized (Screen.instance())
            {
                try
                {
                    core.player.stop();
                }
                catch (Throwable e)
                {
                }
                core.stop();
            }
        }
    }

    public void setValue(short volume)
    {
        this.volume = volume;
        applyVolume();
    }

    public short getVolume()
    {
        return volume;
    }

    /** Applies the volume to the current player. */
    public void applyVolume()
    {
        if (current != null && current.core.player != null)
        {
            VolumeControl control = (VolumeControl) current.core.player.getControl("VolumeControl");
            if (control != null)
            {
                control.setLevel(Screen.toPercent(volume));
            }
        }
    }

    /** Hiding stops the item; it plays again on the next start. */
    public void setVisible(boolean enabled)
    {
        this.enabled = enabled;
        if (!enabled)
        {
            stop();
        }
    }
}
