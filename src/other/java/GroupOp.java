/**
 * Groups child actors into a navigable set with a selected index and two optional controls,
 * primary and secondary, that step the selection forward and back. Kind 0 adds a selectable list:
 * touching a child selects it, keys can jump to a child by group, and getTarget resolves to the
 * selected child. Other kinds use only the shared processEvent path. Contents are loaded from a
 * frame through readFrom, which must read fields in the writer's order.
 */
public final class GroupOp extends Node
{
    public byte flags;
    public byte kind;
    public boolean vertical;
    public boolean locked;
    public boolean busy;

    public int capacity;
    public int size;
    public int selected;
    public int lastIndex;

    public Actor[] children;
    public Node parentNode;
    public Control primary;
    public Control secondary;

    /**
     * vertical defaults to true. Kind 0 starts with no selection (-1), flag bit 1 set and
     * horizontal navigation.
     */
    public GroupOp(int kind)
    {
        super();
        this.kind = (byte)kind;
        this.vertical = true;
        switch (kind)
        {
            case 0:
                this.selected = -1;
                this.lastIndex = -1;
                this.flags = 1;
                this.vertical = false;
                return;

            default:
                return;
        }
    }

    private boolean processEvent(Actor source, int event, int arg)
    {
        if (event == -108)
        {
            Engine.finishGroup(this);
            return true;
        }

        // Enables or disables both controls together, then returns false so the event is not
        // treated as consumed.
        if (event == -128)
        {
            if (this.primary != null)
            {
                boolean enable = arg != 0;
                Support.updateFlags(enable, false, true, this.primary);
                Support.updateFlags(enable, false, true, this.secondary);
            }
            return false;
        }

        if (event == -125)
        {
            // Arg 0 or 3 on either control dispatches -105 to this group. Arg 1 or 2 steps the
            // selection by +1 for primary and -1 for secondary, unless a held arrow has set busy.
            boolean inPrimary = this.primary != null && Support.isAncestor(source, this.primary);
            int hitPrimary = inPrimary ? 1 : 0;
            int hitSecondary = (this.secondary != null && Support.isAncestor(source, this.secondary)) ? 1 : 0;

            if ((arg == 0 || 3 == arg) && (hitPrimary != 0 || hitSecondary != 0))
            {
                Engine.dispatch(this, -105, 1, this);
            }
            else if (1 == arg || 2 == arg)
            {
                if (!this.busy)
                {
                    if (hitPrimary != 0)
                        Engine.moveSelection(1, this);
                    else if (hitSecondary != 0)
                        Engine.moveSelection(-1, this);
                }
            }
        }
        else if (event == -121 || event == -120 || event == -119)
        {
            // Maps arrow args to a step: vertical groups use 1 and 2, horizontal groups use 3 and
            // 4. For a horizontal group, arg 4 gives step 1 and arg 1 gives step 0.
            int step = 0;
            if (this.vertical)
            {
                if (arg == 1)
                    step = -1;
                else if (arg == 2)
                    step = 1;
            }
            else if (arg == 3)
                step = -1;
            else if (arg == 4)
                step = 1;

            // Step 0 means the arg is not an arrow. Kind 0 then selects the first child whose
            // group equals arg; -121 deactivates that child and other events activate it.
            if (step == 0)
            {
                int found = 0;
                if (this.kind == 0)
                {
                    boolean skipUnlocked = (this.flags & 1) != 0;
                    int skip = skipUnlocked ? 1 : 0;
                    int n = 0;
                    while (n < this.size)
                    {
                        Control control = (Control) this.children[n];
                        // With flag bit 1 set, unlocked controls are skipped, so only locked ones
                        // can match.
                        if (!(!control.locked && skip != 0) && arg == control.group)
                        {
                            Support.setSelectedIndex(n, true, true, true, this);
                            Support.setActive(-121 != event, control);
                            found = 1;
                            break;
                        }
                        n++;
                    }
                }
                if (found != 0)
                    return true;
            }
            else
            {
                // Arrow events are consumed even for an empty group. With controls, the one for
                // the direction is pressed or released and busy tracks it; without controls, a
                // release dispatches -105. A -119 also moves the selection.
                if (this.size > 0)
                {
                    if (this.primary != null)
                    {
                        Control target = step == 1 ? this.primary : this.secondary;
                        boolean held = -121 != event;
                        this.busy = held;
                        Support.setActive(held, target);
                    }
                    else if (-121 == event)
                    {
                        Engine.dispatch(this, -105, 1, this);
                    }
                    if (event == -119)
                        Engine.moveSelection(step, this);
                }
                return true;
            }
        }
        // Every path that does not return early, including -125, ends in the superclass handler.
        return super.onTouchEvent(source, event, arg);
    }

    public final void readFrom(Frame frame)
    {
        if (this.kind != 0)
        {
            this.readBody(frame);
            return;
        }

        // Kind 0 reads a selection index and flags after the shared body, and it applies only a
        // non-negative index.
        this.readBody(frame);
        int index = Engine.readInt(frame);
        this.flags = Engine.readByte(frame);
        if (index >= 0)
        {
            Support.setLayerFlag(index, false, this);
        }
    }

    private void readBody(Frame frame)
    {
        super.readFrom(frame);
        this.primary = (Control) Support.readValue((byte)97, true, false, frame);
        this.secondary = (Control) Support.readValue((byte)97, true, false, frame);
        this.parentNode = (Node) Support.readValue((byte)68, true, false, frame);
        this.vertical = Engine.readBool(frame);
        this.locked = Engine.readBool(frame);
        this.size = Engine.readInt(frame);
        this.capacity = Engine.readInt(frame);
        // children is sized by capacity rather than size, so a frame whose size exceeds its
        // capacity fails with an index error here.
        this.children = new Actor[this.capacity];
        int n = 0;
        while (n < this.size)
        {
            Actor child = (Actor) Support.readValue((byte)67, true, false, frame);
            this.children[n] = child;
            n++;
        }
        Engine.finishGroup(this);
    }

    public final boolean onTouchEvent(Actor source, int event, int arg)
    {
        if (this.kind != 0)
            return this.processEvent(source, event, arg);

        // A -124 from inside a child applies that child's layer flag, using flag bit 4 as the keep
        // value, and dispatches -105 with the same arg. Setting n to size stops the loop at the
        // first hit, and the event then still reaches processEvent.
        if (-124 == event)
        {
            int n = 0;
            while (n < this.size)
            {
                Actor child = (Actor) Engine.childAt(n, this);
                if (Support.isAncestor(source, child))
                {
                    boolean keep = (this.flags & 4) != 0;
                    Support.setLayerFlag(n, keep, this);
                    Engine.dispatch(this, -105, arg, this);
                    n = this.size;
                }
                n++;
            }
        }
        return this.processEvent(source, event, arg);
    }

    public final Actor getTarget()
    {
        if (this.kind != 0)
        {
            return super.getTarget();
        }

        Actor target = this;
        // Resolves recursively to the selected child's target, or to this group when nothing is
        // selected.
        if (this.selected != -1)
            target = this.children[this.selected].getTarget();
        return target;
    }
}
