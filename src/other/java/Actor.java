/**
 * Abstract base for screen elements that hold a position, a size, enabled and collidable flags,
 * and links to a parent and a layer. Resizing calls BattleRules.markDirty both before and after
 * the change, with onUpdate between the two calls. hitTest answers with the actor itself only when
 * it is live and the point is inside it. onInput copies position, size, rectangle or collidable
 * state to or from a SignalFilter's history for modes 1 to 5 and passes every other mode to
 * Listener. Subclasses must implement draw; the key and touch hooks return false unless
 * overridden.
 */
public abstract class Actor
        extends Listener {

    public boolean collidable = true;

    public short posX;
    public short posY;

    public short width;
    public short height;

    public boolean enabled;

    public Actor parent;
    public Node layer;

    public void setSize(short newWidth, short newHeight) {
        // markDirty runs once with the old dimensions and once with the new ones, so both
        // footprints are reported.
        BattleRules.markDirty(this);
        width = newWidth;
        height = newHeight;
        onUpdate();
        BattleRules.markDirty(this);
    }

    public void setFocused(boolean flag) {
        // Only unfocusing does anything, and only when this actor holds the runner's focus;
        // passing true is a no-op.
        if (!flag) {
            GameRunner runner = (GameRunner) RenderUtil.instance.runner;
            if (runner.focus == this) {
                runner.select();
            }
        }
    }

    public Actor getTarget() {
        return this;
    }

    public boolean onKeyEvent(Actor actor, int i, int j) {
        return false;
    }

    public boolean onTouchEvent(Actor actor, int i, int j) {
        return false;
    }

    public abstract void draw(Viewport viewport);

    public Actor hitTest(short x, short y) {
        // Returns null for disabled or non-collidable actors even when the point lies inside the
        // rectangle.
        return enabled && collidable && BattleRules.isInRect(x, y, this) ? this : null;

    }

    public void onLoad() {
    }

    public void setSizeFrom(short[] size) {
        // The array must hold at least two entries: width at index 0 and height at index 1.
        setSize(size[0], size[1]);
    }

    public void onUpdate() {
    }

    public void select() {
        RenderUtil.setFocus(this, RenderUtil.instance.runner);
    }

    // saveToBuffer applies values from the filter history, otherwise current values are written into it
    public void onInput(int mode, boolean saveToBuffer, SignalFilter signal) {
        if (saveToBuffer) {
            short x = 0;
            short y = 0;
            switch (mode) {
                case 1:
                case 2:
                case 3:
                    int[] history = signal.history;
                    // Modes 1 to 3 read a base pair from history[0..1] and add the delta pair in
                    // history[4..5] when update is nonzero; for example, {10,20,_,_,3,-5} with
                    // update set gives x=13 and y=15, each cast to short.
                    if (signal.update == 0) {
                        x = (short) history[0];
                    } else {
                        x = (short) (history[0] + history[4]);
                    }
                    if (signal.update != 0) {
                        y = (short) (signal.history[1] + signal.history[5]);
                    } else {
                        y = (short) signal.history[1];
                    }
                    break;
            }

            switch (mode) {
                case 1:
                    RenderUtil.moveTo(x, y, this);
                    return;

                case 2:
                    setSize(x, y);
                    return;

                case 3:
                    // Keeps the centre fixed while resizing: with posX 10, width 40 and new x 20,
                    // the left edge becomes 10+20-10=20, so the centre stays at 30.
                    BattleRules.placeBox((short) (posX + (width >> 1) - (x >> 1)),
                            (short) (posY + (height >> 1) - (y >> 1)), x, y, this);
                    return;

                case 4:
                    short[] rect = RenderUtil.toRect(signal);
                    BattleRules.placeBox(rect[0], rect[1], rect[2], rect[3], this);
                    return;

                case 5:
                    // Only the low bit of sumSlot's result decides the flag.
                    boolean flag = (BattleRules.sumSlot(signal) & 1) != 0;
                    RenderUtil.setFlag(flag, this);
                    return;
            }
        } else {
            switch (mode) {
                case 1:
                    signal.history[4] = posX;
                    signal.history[5] = posY;
                    return;

                case 2:
                case 3:
                    signal.history[4] = width;
                    signal.history[5] = height;
                    return;

                case 4:
                    RenderUtil.fillRect(posX, posY, width, height, signal);
                    return;

                case 5:
                    // collidable is stored as 1 or 0.
                    signal.history[4] = this.collidable ? 1 : 0;
                    return;
            }
        }
        // Reached only for modes other than 1 to 5, because every handled case returns first.
        super.onInput(mode, saveToBuffer, signal);
    }

    public Actor() {
        // Actors therefore start both enabled and collidable.
        enabled = true;
    }
}
