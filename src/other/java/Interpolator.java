/**
 * Samples a keyframe track at a given time and pushes the result to a listener. onEvent wraps the
 * time into the loop length data[5], gets the current segment's values from the engine and, when
 * data[4] is 1, blends them with the next segment's values by their key times. The first data[1]
 * channels are written to coords[0..]. The listener first gets one onAction call with false, then
 * gets onAction with true whenever coords[0..3] differ from the copy kept in coords[8..11].
 */
public final class Interpolator extends Handler {
    public byte enabled;
    public byte kind;
    public short[] points;
    public int[] coords;
    public byte changed;
    public byte notified;
    public int ownerId;
    public Handler listener;

    public final void onEvent(int time, int delta) {
        if(this.listener == null) {
            return;
        }
        short[] data = this.points;
        int[] words = this.coords;
        int t = time;
        int channel = data[1];
        int scale = data[5];
        int[] scratch = Engine.workBuffer;
        if(scale != 0) {
            // Wraps negative times forward, so time -30 with scale 100 gives -30 and then 70.
            t = time % scale;
            if(t < 0) {
                t += scale;
            }
        }
        int segment = Engine.segmentIndex(t, data);
        Engine.fillSegment(segment, scratch, 0, data);
        if(data[4] == 1) {
            Engine.fillSegment(segment + 1, scratch, 4, data);
            int s = EngineUtil.clampIndexToRange(segment, data);
            int e = EngineUtil.clampIndexToRange(segment + 1, data);
            int v0 = data[s + 7];
            int v1 = data[e + 7];
            // A segment that wraps past the loop end gets the loop length added. Example: scale
            // 100, v0 90, v1 10 gives v1 110, and t 5 becomes 105.
            if(s > e) {
                if(t < v1) {
                    t += scale;
                }
                v1 += scale;
            }
            int span = v1 - v0;
            if(span != 0) {
                int half = span >> 1;
                int w = half;
                if(half < 0) {
                    w = -half;
                }
                for(int c = 0; c < channel; ++c) {
                    // Weights each end by its distance to t. Example: v0 10, v1 20, t 13, ends 0
                    // and 100 give num 300, w 5, and (300+5)/10 = 30.
                    int num = (v1 - t) * scratch[c] + (t - v0) * scratch[4 + c];
                    // rounds the interpolated value to the nearest step
                    scratch[c] = (num + (num < 0 ? -w + 1 : w)) / span;
                }
            }
        }
        for(int i = 0; i < channel; ++i) {
            words[i] = scratch[i];
        }
        if(this.listener == null) {
            return;
        }
        if(this.notified == 0) {
            this.listener.onAction(this.ownerId, false, this);
            this.notified = 1;
        }
        int[] values = this.coords;
        int changedFlag = 0;
        // Until a first true notification sets changed, the update is always sent; after that, it
        // is sent only when one of the first four coords moved.
        if(this.changed != 0) {
            for(int k = 0; k < 4; ++k) {
                if(values[8 + k] != values[k]) {
                    changedFlag = 1;
                    break;
                }
            }
        } else {
            changedFlag = 1;
        }
        if(changedFlag != 0) {
            this.listener.onAction(this.ownerId, true, this);
            for(int k = 0; k < 4; ++k) {
                this.coords[8 + k] = this.coords[0 + k];
            }
            this.changed = 1;
        }
    }

    public Interpolator(int type) {
        this.kind = (byte)type;
        switch(type) {
            case 1:
                // Both branches allocate 12 ints: 0..3 hold sampled values and 8..11 hold the last
                // values sent to the listener.
                this.coords = new int[12];
                break;
            default:
                this.coords = new int[12];
        }
    }
}
