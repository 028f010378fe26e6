/**
 * Maps a sound number to its entry in the sound bank.
 */
public final class MediaIndex
{
    /** The bank keeps its sounds in order from entry 0. */
    public static int of(int sound)
    {
        return sound;
    }
}
