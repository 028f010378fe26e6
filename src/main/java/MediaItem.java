/**
 * A sound of a bank: its type and bytes, played through its own AudioPlayer.
 */
public final class MediaItem
{
    public AudioPlayer core = new AudioPlayer();

    public static MediaItem from(Object entry)
    {
        return (MediaItem) entry;
    }

    /**
     * Reads a type byte (0 MIDI, 1 WAV) and then the sound bytes.
     */
    public MediaItem readFrom(SaveReader reader)
    {
        byte type = reader.readByte();
        if (core.isSupported(type))
        {
            core.mimeType = type == 0 ? "audio/midi" : "audio/x-wav";
            core.setSource(reader);
        }
        return this;
    }
}
