/**
 * Keeps a player position following a selection on a 12-step cycle and drives audio as it moves.
 * Each onEvent turns the change in source.selected into the shortest signed step and updates
 * position. It then moves player.position toward the lookup offset for that position by at most
 * step per call. On arrival it restarts the owner channel and marks the voice active; while still
 * moving it starts playback whenever the scaled player position crosses into another step.
 */
public final class SceneScroller extends Component {

    public int position;

    public byte kind;
    public Scroller player;
    public ScrollState meter;
    public AudioSource owner;
    public int lastPos;
    public boolean active;
    public Selector source;
    public Node track;
    public Tiles lookup;
    public int scale;
    public Component parent4;

    public final void onEvent(int i, int step) {
        int selected = source.selected;
        int previous = this.lastPos;
        int delta = 0;
        int diff = selected - previous;
        // E.g. previous 11, selected 0: diff -11, distance 11, delta 1, kept positive since
        // previous > selected, so one step forward instead of eleven back.
        if (diff != 0) {
            int distance = diff;
            if (diff < 0) {
                distance = -diff;
            }
            // take the shorter way round the 12-step cycle
            delta = 12 - distance;
            if (distance < delta) {
                delta = diff;
            } else if (previous <= selected) {
                delta = -delta;
            }
        }
        this.lastPos = selected;
        if (delta != 0) {
            // A new selection silences a voice left playing by an earlier arrival.
            if (active) {
                ChannelState state = ((AudioChannel) owner).state;
                state.phase = 0;
                Utils.applyVoice(7, 0, state.voice);
                active = false;
            }
            position += delta;
            position = Utils.wrap(this.position, -12, 24, 12);
        }
        // Offsets are indexed with position shifted by 12, so position -12 reads entry 0.
        int target = lookup.offsets[position + 12];
        int current = player.position;
        if (target != current) {
            int moved;
            if (current < target) {
                moved = current + step;
                if (moved > target)
                    moved = target;
            } else {
                moved = current - step;
                if (moved < target)
                    moved = target;
            }
            // Player positions are kept in 0..4000; when the move wraps, position shifts by a
            // whole cycle of 12, up when the value wrapped upward and down otherwise.
            int wrapped = Utils.wrap(moved, 0, 4000, 4000);
            if (moved != wrapped) {
                this.position += wrapped > moved ? 12 : -12;
            } else {
                int gap = wrapped - target;
                if (gap < 0)
                    gap = -gap;
                if (gap > 4333)
                    this.position += wrapped > target ? 12 : -12;
            }
            player.position = wrapped;
            player.onEvent(0, 0);
            if (moved == target) {
                AudioSource channel = owner;
                int index = this.position;
                // Any already assigned sound is stopped before starting; the start type is 5 or 2
                // depending on the settings flag at this position.
                if (((AudioChannel) channel).soundId != -1)
                    Engine.stopChannel((AudioChannel) channel);
                Engine.startChannel((Engine.getSettings().flags[index] ?
                                (byte) 5 : (byte) 2), 0, (AudioChannel) channel);
                ChannelState state = ((AudioChannel) channel).state;
                state.phase = 1;
                Utils.applyVoice(0, -10, state.voice);
                active = true;
                return;
            }
            // Fixed-point step index: the position shifted up 32 bits, divided by scale, then
            // shifted down 16; scale is 0 after construction and must be set before this runs,
            // since it is the divisor.
            int fromStep = (int) (((long) (current << 16) << 16) / scale) >> 16;
            int toStep = (int) (((long) (wrapped << 16) << 16) / scale) >> 16;
            if (fromStep != toStep) {
                // A crossing between steps 0 and 11 counts as step 0; otherwise the higher of the
                // two steps is used.
                if ((fromStep == 0 && toStep == 11)
                    || (fromStep == 11 && toStep == 0))
                    toStep = 0;
                else if (fromStep >= toStep)
                    toStep = fromStep;
                int offset = lookup.offsets[toStep + 12];
                // Direction byte 0 when rising, with the distance past the step offset; byte 1
                // when falling.
                if (current < target) {
                    Engine.startPlayback(toStep, (byte) 0,
                                         wrapped - offset, (AudioChannel) owner);
                    return;
                }
                Engine.startPlayback(toStep, (byte) 1,
                                     toStep != 0 ? offset - wrapped : wrapped - offset,
                                     (AudioChannel) owner);
            }
        }
    }

    public SceneScroller(byte kind) {
        this.kind = kind;
        scale = 0;
    }
}
