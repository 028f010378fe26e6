/**
 * Samples keyed curves that are stored in one short array. The header holds point count [0],
 * values per row [1], value storage size [2], interpolation mode [4], loop length [5] and a cached
 * segment index [6], followed by ascending keys and then packed rows. interpolate wraps the input
 * into the loop, finds its segment with searchSegment, reads that row and, in mode 1, the next row
 * through copyRow, and then blends them linearly. The static scratch buffer holds both rows at
 * offsets 0 and 4, so rows are at most four values wide and every call overwrites it.
 * searchSegment writes its cache back into curveData.
 */
public final class CurveInterpolator {

    public static int[] scratch = new int[8];

    /**
     * Maps a row index into 0..pointCount-1. On a looping curve an out-of-range index wraps to the
     * other end, and otherwise it clamps, so -1 gives the last row when looping and row 0 when
     * not.
     */
    private static int findIndex(int timeOrDistance, short[] curveData) {
        short pointCount = curveData[0];
        int index;

        if (timeOrDistance < 0) {
            if (curveData[5] != 0) {
                // Looping: use last index
                index = pointCount - 1;
            } else {
                index = 0;
            }
        } else if (timeOrDistance >= pointCount) {
            if (curveData[5] != 0) {
                // Looping: wrap to 0
                index = 0;
            } else {
                index = pointCount - 1;
            }
        } else {
            index = timeOrDistance;
        }
        return index;
    }

    private static int searchSegment(int timeOrDistance, short[] curveData) {
        // Fast path: keep the cached segment if the input falls in it, else try the following
        // segment. A following index of 0 means the segment runs to the curve's end and has no
        // upper bound.
        if (curveData[6] != -1) {
            int startIdx = curveData[6];
            int nextIdx;

            if (startIdx < curveData[0] - 1) {
                nextIdx = startIdx + 1;
            } else {
                nextIdx = 0;
            }

            if (curveData[7 + startIdx] <= timeOrDistance
                    && (nextIdx == 0 || curveData[7 + nextIdx] > timeOrDistance)) {
                return startIdx;
            }

            int checkIdx = nextIdx;
            if (nextIdx < curveData[0] - 1) {
                nextIdx = nextIdx + 1;
            } else {
                nextIdx = 0;
            }

            if (curveData[7 + checkIdx] <= timeOrDistance
                    && (nextIdx == 0 || curveData[7 + nextIdx] > timeOrDistance)) {
                curveData[6] = (short)checkIdx;
                return checkIdx;
            }
        }

        // Binary search
        int low = 0;
        int mid = curveData[0] >> 1;
        int high = curveData[0] - 1;

        while (high != low) {
            if (curveData[7 + mid] < timeOrDistance) {
                low = mid;
                int step = (high - mid) >> 1;
                if (step <= 0) {
                    step = 1;
                }
                mid += step;
            } else if (curveData[7 + mid] <= timeOrDistance) {
                curveData[6] = (short)mid;
                return mid;
            } else {
                high = mid - 1;
                mid = high - ((high - low) >> 1);
            }
        }

        if (low != 0 || curveData[7] <= timeOrDistance) {
            curveData[6] = (short)low;
            return low;
        }

        // The input lies before the first key, so the cache is cleared. A looping curve retries
        // with the loop length, which picks the segment wrapping round from the last key;
        // otherwise -1 is returned, which findIndex treats like any negative index.
        curveData[6] = -1;
        if (curveData[5] != 0 && curveData[5] != timeOrDistance) {
            return searchSegment(curveData[5], curveData);
        }
        return -1;
    }

    private static void copyRow(int index, int[] output, int outputOffset, short[] curveData) {
        int pointCount = curveData[0];
        int stride = curveData[2];
        int width = curveData[1];
        int dataStart = 7 + pointCount;
        int addr = findIndex(index, curveData) * stride * width;

        // With stride 2 the row offset is halved into a short index past the keys; otherwise it
        // stays a byte offset into the packed data.
        if (stride > 1) {
            addr = (addr >> 1) + dataStart;
        }

        for (int i = 0; i < width; i++) {
            short val;
            if (stride == 2) {
                val = curveData[addr];
            } else {
                // Even byte offsets take a short's high byte and odd ones its low byte, and the
                // byte cast sign-extends; row 2 of width 3 starts at byte 6, the high byte of the
                // fourth data short.
                val = (byte)(curveData[dataStart + (addr >> 1)] >> ((addr & 1 ^ 1) << 3));
            }
            addr++;
            output[i + outputOffset] = val;
        }
    }

    public static void interpolate(int timeOrDistance, int[] output, short[] curveData) {
        int width = curveData[1];
        short loopLength = curveData[5];
        int[] scratch = CurveInterpolator.scratch;

        if (loopLength != 0) {
            timeOrDistance = IntMath.wrap(timeOrDistance, loopLength);
        }

        int segmentIndex = searchSegment(timeOrDistance, curveData);
        copyRow(segmentIndex, scratch, 0, curveData);

        if (curveData[4] == 1) {
            copyRow(segmentIndex + 1, scratch, 4, curveData);

            int startIdx = findIndex(segmentIndex, curveData);
            int endIdx = findIndex(segmentIndex + 1, curveData);
            int startDist = curveData[7 + startIdx];
            int endDist = curveData[7 + endIdx];

            // The segment wraps from the last key to the first, so the end key moves one loop
            // length on, and so does an input in the wrapped part, keeping start, input and end in
            // order.
            if (startIdx > endIdx) {
                if (timeOrDistance < endDist) {
                    timeOrDistance += loopLength;
                }
                endDist += loopLength;
            }

            int span = endDist - startDist;
            if (span != 0) {
                int halfSpan = IntMath.abs(span >> 1);
                for (int i = 0; i < width; i++) {
                    int val = (endDist - timeOrDistance) * scratch[i]
                            + (timeOrDistance - startDist) * scratch[i + 4];
                    // Rounds the weighted sum to the nearest integer; keys 0 and 10 with values 0
                    // and 5 at input 3 give 15, and (15 + 5) / 10 = 2.
                    val = (val + (val < 0 ? 1 - halfSpan : halfSpan)) / span;
                    scratch[i] = val;
                }
            }
        }

        for (int i = 0; i < width; i++) {
            output[i] = scratch[i];
        }
    }

    /**
     * Throws ClassCastException when obj is not a short array.
     */
    public static short[] asShortArray(Object obj) {
        return (short[])obj;
    }

    /**
     * Reads a short count followed by that many shorts.
     */
    public static short[] readShortArray(DataReader reader) {
        short count = reader.readShort();
        return reader.readShorts(count);
    }
}
