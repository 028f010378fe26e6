/**
 * Ticks differently by the mode fixed at construction: modes 1, 3 and 4 use the Listener
 * behaviour, 0 and 2 flush the handler, and any other mode checks how far rowCount has moved past
 * timeout.
 */
public final class Handler extends Listener
{
    // byte
    public byte mode;

    // int
    public int timeout;
    public int index;

    // Object
    public Node owner;
    public Level cache;
    public Frame source;

    public AnimatedTile pending;
    public AnimatedTile first;
    public AnimatedTile last;

    public Handler(int kind)
    {
        this.mode = (byte)kind;
        switch (kind)
        {
            case 0:
                this.timeout = -2;
                return;

            case 1:
            case 3:
            case 4:
                return;

            case 2:
                this.index = -1;
                return;

            default:
                return;
        }
    }

    public final void onTick(int value, int delta)
    {
        switch (this.mode)
        {
            case 1:
            case 3:
            case 4:
                super.onTick(value, delta);
                return;

            case 0:
                Engine.flushHandler(this);
                return;

            case 2:
                Engine.flushHandler(this);
                return;
        }

        // Sets the volume level once rowCount runs more than 999 past timeout; for example,
        // timeout 500 and rowCount 1500 differ by 1000.
        int now = this.cache.rowCount;
        if (now - this.timeout > 999)
        {
            Support.setVolumeLevel(now, this);
        }
    }
}
