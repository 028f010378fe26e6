/** Per-channel sound state. */
public final class ChannelState {

    public boolean muted;

    public boolean enabled;

    /** Channel mode given at construction. */
    public byte mode;

    public int position;

    /** Channel type, copied from the running game's world configuration. */
    public byte channelType;

    public int volume;

    public int[] envelope;

    public int length;

    public boolean looping;

    /** Working buffer; its size depends on the constructor used. */
    public int[] buffer;

    public boolean[] flags;

    public int counter;

    /**
     * Construct a channel.
     *
     * @param mode channel mode: 1 allocates a 65-entry buffer, anything else a zeroed 8-entry buffer
     */
    public ChannelState(int mode) {
        this.mode = (byte) mode;
        if (mode == 1) {
            this.flags = null;
            this.buffer = null;
            this.buffer = new int[65];
            this.flags = new boolean[3];
        } else {
            this.buffer = null;
            int[] tmp = new int[8];
            for (int i = 0; i < 8; i++) {
                tmp[i] = 0;
            }
            this.buffer = tmp;
            if (this.mode == 1) {
                BattleRules.clearArrays(this);
            } else {
                BattleRules.resetCounters(this);
            }
        }
    }

    /**
     * Construct a track channel.
     *
     * @param length source data length
     * @param position initial position
     * @param mode channel mode
     */
    public ChannelState(int length, int position, int mode) {
        this.mode = (byte) mode;
        this.buffer = null;
        this.flags = null;
        this.envelope = null;
        this.channelType = ((GameRunner) Engine.current.runner).world.config.channelType;
        this.length = length;
        this.position = position;
        this.counter = -1;
        this.buffer = new int[29];
        this.flags = new boolean[4];
        this.envelope = new int[2];
        this.counter = 100;
        this.flags[2] = true;
        this.enabled = false;
        this.muted = false;
        this.volume = 0;
    }
}
