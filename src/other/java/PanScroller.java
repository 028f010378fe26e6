/**
 * Scrolls a child widget inside this component's bounds. It either loops (modes 0 and 1) or slides
 * back and forth between two ends (modes 2 and 3), horizontally in modes 0 and 2 and vertically in
 * modes 1 and 3. onEvent is a small state machine: phase 0 does nothing, phase 2 moves by a
 * distance derived from gathered delay and speed, and phase 1 waits for period before moving
 * again. paint clips to the visible part of the bounds and draws the frame at the current offsets,
 * plus a second copy in the looping modes.
 */
public final class PanScroller extends Component {

    public short stepSize;
    /**
     * Time gathered since the last move; starting at 50 lets the first phase-2 event move at once
     * instead of waiting.
     */
    public int delay = 50;
    public int scrollX;
    public int rangeY;
    /**
     * 0 idle, 1 pausing at an end, 2 moving; it starts idle, so something else must set it before
     * onEvent does anything.
     */
    public int phase = 0;
    public int offsetX;
    public short lag;
    public int speed;
    public int secondOffsetX;
    public int secondOffsetY;
    public int mode = 0;
    public int period;
    public Widget frame;
    public boolean wrap;
    public boolean enabled;
    public boolean forward = true;
    public boolean reverse;
    public int elapsed;
    /**
     * True until the first pause ends, so that pause resumes moving without flipping direction.
     */
    public boolean pending = true;

    public final void paint(Clip clip) {
        // Clip origin converted into this component's coordinates by removing the current
        // translation.
        short clipX = (short) (clip.clipX - clip.translateX);
        short clipY = (short) (clip.clipY - clip.translateY);
        short clipW = Utils.getClipWidth(clip);
        short clipH = Engine.getClipHeight(clip);
        short left = this.boundsX;
        short x = left;
        short top = this.boundsY;
        short y = top;
        short width = this.boundsW;
        int clipRight = clipX + clipW;
        int right = left + width;
        int clipBottom = clipY + clipH;
        int bottom = top + this.boundsH;
        // Intersect the clip with the bounds; e.g. bounds 10..110 and clip 50..200 give x 50,
        // right 110, w 60.
        if (clipX > left)
            x = clipX;
        if (clipY > top)
            y = clipY;
        if (clipRight < right)
            right = clipRight;
        if (clipBottom < bottom)
            bottom = clipBottom;
        short w = (short) (right - x);
        short h = (short) (bottom - y);
        // An empty intersection draws nothing and leaves the clip untouched.
        if (w > 0 && h > 0) {
            Engine.setClip(x, y, w, h, clip);
            if (enabled) {
                // Translate, paint, then undo the translation so the later drawing and the caller
                // see the original translation.
                Utils.translate((short) (-offsetX), (short) (-rangeY), clip);
                frame.paint(clip);
                Utils.translate((short) offsetX, (short) rangeY, clip);
                if (mode == 0 || mode == 1) {
                    Utils.translate((short) (-secondOffsetX), (short) (-secondOffsetY), clip);
                    frame.paint(clip);
                    Utils.translate((short) secondOffsetX, (short) secondOffsetY, clip);
                }
            } else {
                // When disabled, the frame is drawn unscrolled at the left edge of the bounds.
                Utils.translate(this.boundsX, (short) 0, clip);
                frame.paint(clip);
                Utils.translate((short) (-this.boundsX), (short) 0, clip);
            }
            // Put back the clip that was read at the start.
            Engine.setClip(clipX, clipY, clipW, clipH, clip);
        }
    }

    public final void onEvent(int i, int elapsedStep) {
        if (phase != 0 && enabled) {
            if (phase == 2) {
                // Moves only once at least 50 units of delay have gathered; smaller amounts just
                // accumulate below.
                if (delay >= 50) {
                    // Speed is per 1000 units of delay: delay 50 and speed 120 give a distance of
                    // 6.
                    int distance = delay * speed / 1000;
                    if (mode == 0) {
                        offsetX += distance;
                        secondOffsetX += distance;
                        // Each copy wraps on its own; with frame width 200, period 1000, speed 60,
                        // boundsW 100 and scrollX 0 the threshold is 2*(200+60)-100 = 420, after
                        // which the copy restarts at -100.
                        if ((offsetX > 2 * (frame.width
                                            + period * speed / 1000)
                                        - (boundsW - scrollX)))
                            offsetX = -(boundsW - scrollX);
                        if (secondOffsetX > (2 * (frame.width + period * speed / 1000)
                                        - (boundsW - scrollX)))
                            secondOffsetX = -(boundsW - scrollX);
                    } else if (mode == 2) {
                        int limit = 0;
                        // Forward heads to frame.width - boundsW (0 if reverse), backward to 0 (or
                        // that far end if reverse); e.g. width 300 in bounds 100 stops at 200 and
                        // then pauses through phase 1.
                        if (forward) {
                            offsetX += distance;
                            if (!reverse)
                                limit = frame.width - boundsW;
                            if (offsetX >= limit) {
                                offsetX = limit;
                                phase = 1;
                            }
                        } else {
                            offsetX -= distance;
                            if (reverse)
                                limit = -boundsW + frame.width;
                            if (offsetX <= limit) {
                                offsetX = limit;
                                phase = 1;
                            }
                        }
                    } else if (mode == 1) {
                        // Vertical counterpart of mode 0, measured against frame height and
                        // boundsH.
                        rangeY += distance;
                        secondOffsetY += distance;
                        if ((rangeY > 2 * (frame.height
                                           + period * speed / 1000)
                                       - (boundsH - scrollX)))
                            rangeY = -(boundsH - scrollX);
                        if ((secondOffsetY > (2 * (frame.height + (period * speed
                                                             / 1000))
                                         - (boundsH - scrollX))))
                            secondOffsetY = -(boundsH - scrollX);
                    } else if (mode == 3) {
                        // Vertical counterpart of mode 2.
                        int limit = 0;
                        if (forward) {
                            rangeY += distance;
                            if (!reverse)
                                limit = frame.height - boundsH;
                            if (rangeY >= limit) {
                                rangeY = limit;
                                phase = 1;
                            }
                        } else {
                            rangeY -= distance;
                            if (reverse)
                                limit = -boundsH + frame.height;
                            if (rangeY <= limit) {
                                rangeY = limit;
                                phase = 1;
                            }
                        }
                    }
                    // Spend the gathered delay and request a repaint.
                    delay = 0;
                    Engine.invalidate(this);
                    return;
                }
                delay += elapsedStep;
                return;
            }
            if (phase == 1) {
                elapsed += elapsedStep;
                // After a full period of pause moving resumes; every pause after the first also
                // reverses direction.
                if (elapsed >= period) {
                    elapsed = 0;
                    phase = 2;
                    if (pending) {
                        pending = false;
                        return;
                    }
                    forward = !forward;
                }
            }
        }
    }
}
