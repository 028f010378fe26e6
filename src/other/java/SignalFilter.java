/**
 * Samples a keyed curve described by taps at a position, optionally interpolating between
 * neighbouring keys, and copies the values into history. The listener gets onInput with false on
 * the first tick that reaches it. After that it gets onInput with true whenever the first four
 * values differ from the copy last reported in history[8..11].
 */
public final class SignalFilter extends Listener
{
    public byte mode;
    public byte update;
    public byte ready;
    public byte started;

    public int channel;
    public Listener listener;
    public short[] taps;
    public int[] history;

    public SignalFilter(int kind)
    {
        this.mode = (byte)kind;
        switch (kind)
        {
            case 0:
            default:
                this.history = new int[12];
                return;

            case 1:
                this.history = new int[12];
                return;
        }
    }

    public final void onTick(int value, int blend)
    {
        if (this.listener == null)
            return;

        short conn[] = this.taps;
        int hval[] = this.history;
        int j = 0;
        int position = value;
        short count = conn[1];
        short period = conn[5];
        int refs[] = Engine.coefficients;
        // A non-zero period wraps position into 0..period-1, so -3 with period 10 becomes 7.
        if (period != 0)
        {
            int wrapped = position % period;
            if (wrapped < 0)
                wrapped += period;
            position = wrapped;
        }
        int phase = Engine.phaseIndex(position, conn);
        Support.decodeSamples(phase, refs, 0, conn);
        // taps[4] == 1 turns on interpolation between the key at phase and the next key, and key
        // positions come from taps[7 + index].
        if (conn[4] == 1)
        {
            Support.decodeSamples(phase + 1, refs, 4, conn);
            int from = Support.clampIndex(phase, conn);
            int to = Support.clampIndex(phase + 1, conn);
            int start = conn[7 + from];
            int end = conn[7 + to];
            // When the next key wraps past the end, end is shifted by one period, and position too
            // if it lies before end. Period 100, start 90, end 10 and position 5 give position
            // 105, end 110 and span 20.
            if (from > to)
            {
                if (position < end)
                    position += period;
                end += period;
            }
            int span = end - start;
            if (span != 0)
            {
                // blend the two neighbouring sample sets, rounding to the nearest value
                int half = span >> 1;
                int absHalf = half;
                if (half < 0)
                    absHalf = -half;
                int bias = absHalf;
                int tap = 0;
                while (tap < count)
                {
                    // Takes the weighted sum divided by span, rounding halves upward. Span 20,
                    // position 105 and values 0 and 10 give 150, plus a bias of 10, divided by 20,
                    // which is 8.
                    int mixed = (end - position) * refs[tap] + (position - start) * refs[4 + tap];
                    int offset;
                    if (mixed < 0)
                        offset = -bias + 1;
                    else
                        offset = bias;
                    refs[tap] = (mixed + offset) / span;
                    tap++;
                }
            }
        }
        int n = 0;
        while (n < count)
        {
            hval[n] = refs[n];
            n++;
        }

        if (this.listener == null)
            return;

        if (this.started == 0)
        {
            this.listener.onInput(this.channel, false, this);
            this.started = 1;
        }

        int changed;
        // Before the first report every tick counts as a change; after that, only the first four
        // values are compared.
        if (this.ready == 0)
        {
            changed = 1;
        }
        else
        {
            int k = 0;
            do
            {
                if (k >= 4)
                {
                    changed = 0;
                    break;
                }

                if (this.history[8 + k] != this.history[k])
                {
                    changed = 1;
                    break;
                }
                k++;
            }
            while (true);
        }

        if (changed != 0)
        {
            this.listener.onInput(this.channel, true, this);
            j = 0;
            while (j < 4)
            {
                this.history[8 + j] = this.history[0 + j];
                j++;
            }
            this.ready = 1;
        }
    }
}
