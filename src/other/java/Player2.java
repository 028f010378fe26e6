/**
 * Component that follows the selected member of `unit` and scrolls three repeating layers toward
 * it. Each onEvent adds any change in the member's y to `offset`, snapping large jumps to whole
 * rows in the direction last set by handleChildEvent. While the current message has focus or
 * channel 2 is active, the layers move by a share of the offset that grows with time since the
 * last change. Otherwise the position is resynced and the direction cleared. handleEvent forwards
 * events to the selected member.
 */
public final class Player2 extends Component {

    public Interpolator[] weapons;
    public Model[] components = null;
    public RepeatingLayer cursor;
    public SpriteTile background;
    public RepeatingLayer overlay;
    public RepeatingLayer marker;
    public boolean active;
    public int lastIndex;
    public int target;
    public int index;
    public int direction;
    public SpriteView sound;
    public SpriteTile[] backupSprites = null;
    public SpriteTile[] sprites = null;
    public boolean dirty;
    public int timer;
    public short spacing;
    public short lastPos;
    public short offset;
    public int timestamp;
    public Selector unit;

    public final void onEvent(int t, int dt) {
        super.onEvent(t, dt);

        int moved = 0;
        if (ByteTools.isChannelActive((byte)2, ((GameCore)Engine.display.current).session.keys)) {
            ByteTools.markDirty(this);
        }

        int rows = unit.visibleRows;
        Widget w = ByteTools.getMember(unit.selectedIndex, unit);
        // lastPos holds the member's y as last seen, so a difference means the selection moved
        // since the previous tick.
        if (w.y != this.lastPos) {
            int height = w.height;
            int dPos = w.y - this.lastPos;
            int absPos = dPos;
            if (absPos < 0) absPos = -absPos;

            // Large jumps (or short lists) are snapped to whole rows in the scroll direction
            if (absPos > height || rows < 3) {
                // Division by height requires a nonzero row height. For example, height 20, rows 4
                // and dPos 60 give dUnit 3: direction 1 keeps 60, direction -1 gives (3-4)*20=-20,
                // and direction 0 leaves dPos unchanged.
                int dUnit = dPos / height;
                if (dPos > 0) {
                    if (this.direction == 1) {
                        dPos = dUnit * height;
                    } else if (this.direction == -1) {
                        dPos = (dUnit - rows) * height;
                    }
                } else if (this.direction == 1) {
                    dPos = (dUnit + rows) * height;
                } else if (this.direction == -1) {
                    dPos = dUnit * height;
                }
            }

            this.offset = (short)(this.offset + dPos);
            this.lastPos = w.y;
            moved = 1;
        }

        // timestamp marks the start of the current scroll, and the dirty flag forces a restart
        // even without movement.
        if (moved != 0 || this.dirty) {
            this.timestamp = t;
            if (this.dirty) {
                this.dirty = false;
            }
        }

        boolean isPointerPressed = false;
        if (Engine.getEntry(((GameCore)Engine.display.current).session.selection.current).message != null) {
            Message msg = Engine.getEntry(((GameCore)Engine.display.current).session.selection.current).message;
            isPointerPressed = ByteTools.hasFocus(Engine.display.current.focus, (Widget) msg);
        }

        if (this.offset != 0 && (isPointerPressed || ByteTools.isChannelActive((byte)2, ((GameCore)Engine.display.current).session.keys))) {
            int dPos = -this.offset;
            int elapsed = t - this.timestamp;

            short absDPos = this.offset;
            if (absDPos < 0) absDPos = (short) -absDPos;

            // Above 2 pixels, the step is elapsed*dPos/750, computed only when dPos is between
            // -10000 and 10000; outside that range the full dPos is used. For example, offset 30
            // after 250 ms gives -10, leaving offset 20. Within 2 pixels, the step is one pixel
            // toward zero.
            if (absDPos > 2) {
                if (dPos > -10000 && dPos < 10000) {
                    dPos = (elapsed * dPos) / 750;
                }
            } else {
                int denom = dPos;
                if (denom < 0) denom = -denom;
                dPos = dPos / denom;
            }

            // All three layers shift by the same step so they stay aligned, and offset shrinks by
            // that step.
            ByteTools.offsetWrapped((short)0, (short)dPos, this.cursor);
            ByteTools.offsetWrapped((short)0, (short)dPos, this.marker);
            ByteTools.offsetWrapped((short)0, (short)dPos, this.overlay);
            this.offset = (short)(this.offset + dPos);
        } else {
            TargetState unitTarget = ByteTools.getMember(unit.selectedIndex, unit);
            this.lastPos = unitTarget.y;
            this.direction = 0;
        }
    }

    public final boolean handleChildEvent(Widget w, int id, int action) {
        // Keys -120 and -119 record the scroll direction: action 1 gives -1 and action 2 gives 1.
        // The event is always passed on to the superclass afterwards.
        if (id == -120 || id == -119) {
            if (action == 1) {
                this.direction = -1;
            } else if (action == 2) {
                this.direction = 1;
            }
        }
        return super.handleChildEvent(w, id, action);
    }

    public final boolean handleEvent(Widget w, int id, int action) {
        TargetState member = ByteTools.getMember(this.unit.selectedIndex, this.unit);
        return member.handleEvent(member, id, action);
    }

    public Player2() {
        this(true);
    }

    /**
     * Indexes start at -1 and offsets at zero, and the component starts hidden.
     */
    public Player2(boolean active) {
        weapons = null;
        lastIndex = -1;
        target = -1;
        index = -1;
        direction = 0;
        lastPos = 0;
        offset = 0;
        this.active = active;
        hidden = true;
    }
}
