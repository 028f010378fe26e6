/**
 * Provides a base for drawable elements with position, size, visibility and a parent and child
 * link. setSize repaints around the change so that both the old and new areas refresh. onAction is
 * the callback an Interpolator drives: with false it stores the widget's current position, size,
 * rectangle or visibility into the interpolator, and with true it applies interpolated values for
 * codes 1 to 5; other codes go to Handler.
 */
public abstract class Widget extends Handler {
    public boolean visible = true;
    public Widget parent;
    public Component child;
    public short x;
    public short y;
    public short width;
    public short height;

    public abstract void paint(Clip clip);

    public void onResize() {}

    public void invalidate() {
        Engine.markDirty(this, Engine.session.core);
    }

    public Widget root() {
        return this;
    }

    public boolean handleChildEvent(Widget sender, int code, int value) {
        return false;
    }

    public boolean handleEvent(Widget source, int code, int value) {
        return false;
    }

    public void setSize(short newWidth, short newHeight) {
        // Repaints before and after the change so that both the old and new areas are redrawn,
        // with onResize in between.
        EngineUtil.repaint(this);
        this.width = newWidth;
        this.height = newHeight;
        this.onResize();
        EngineUtil.repaint(this);
    }

    public void onAttach() {}

    public void setSizeFrom(short[] source) {
        this.setSize(source[0], source[1]);
    }

    public void setActive(boolean active) {
        // A widget deactivated while it is the core's menu makes the core redraw.
        if(!active) {
            GameCore core = Engine.session.core;
            if(core.menu == this) {
                core.invalidate();
            }
        }

    }

    public void onAction(int code, boolean toActual, Interpolator interp) {
        if(toActual) {
            short valueX = 0;
            short valueY = 0;
            if(code == 1 || code == 2 || code == 3) {
                int[] values = interp.coords;
                // When the interpolator is enabled, coords[4..5] act as a base added to the
                // sampled values. Example: a stored x of 40 plus a sampled 10 places the widget at
                // 50.
                valueX = (short)(interp.enabled != 0 ? values[0] + values[4] : values[0]);
                values = interp.coords;
                valueY = (short)(interp.enabled != 0 ? values[1] + values[5] : values[1]);
            }

            switch(code) {
                case 1:
                    Engine.setOrigin(valueX, valueY, this);
                    return;
                case 2:
                    this.setSize(valueX, valueY);
                    return;
                case 3:
                    // Resizes around the current centre. Example: x 100 and width 60 give centre
                    // 130, so a new width of 40 gives x 110.
                    Engine.placeAt((short)(this.x + (this.width >> 1) - (valueX >> 1)), (short)(this.y + (this.height >> 1) - (valueY >> 1)), valueX, valueY, this);
                    return;
                case 4: {
                    short[] rect = EngineUtil.toRect(interp);
                    Engine.placeAt(rect[0], rect[1], rect[2], rect[3], this);
                    return;
                }
                case 5: {
                    boolean shown = (Engine.flagsOf(interp) & 1) != 0;
                    EngineUtil.setActive(shown, this);
                    return;
                }
            }
        } else {
            switch(code) {
                case 1:
                    // With false, the widget's current state is stored into coords[4..5] or the
                    // rectangle, which the true branch then uses as its base.
                    interp.coords[4] = this.x;
                    interp.coords[5] = this.y;
                    return;
                case 2:
                case 3:
                    interp.coords[4] = this.width;
                    interp.coords[5] = this.height;
                    return;
                case 4:
                    Engine.storeRect(this.x, this.y, this.width, this.height, interp);
                    return;
                case 5: {
                    int shownFlag = this.visible ? 1 : 0;
                    interp.coords[4] = shownFlag;
                    return;
                }
            }
        }

        super.onAction(code, toActual, interp);
    }
}
