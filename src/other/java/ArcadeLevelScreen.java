/**
 * Lays out a scrollable selector and an owner bar inside container widget 7, with the shape chosen
 * by kind. open writes the row and column counts into elements 5 and 6 of reader and sets the
 * selector text. It then either stretches the selector over the available area with its second
 * child pinned to the bottom, or shrinks it to its content and centres it with owner just below.
 * Soft buttons are then bound according to kind. For kinds 20 and 23, loadTarget detaches the
 * target's first child into backdrop and attaches element 17 as cursor. Events reach the selector
 * before the superclass.
 */
public final class ArcadeLevelScreen extends TimedComponent
{

    public final void onSelect(int i)
    {
    }

    public final boolean handleKey(int i)
    {
        boolean handled = super.handleKey(i);
        // Keys -62 and -63 are also forwarded as -2. The returned flag then reflects only the -2
        // call, and the first result is replaced.
        if(i == -62 || i == -63)
        {
            handled = super.handleKey(-2);
        }
        return handled;
    }

    public final void loadTarget()
    {
        super.loadTarget();
        if(kind == 23 || kind == 20)
        {
            backdrop = (Component)Toolkit.childAt(0, target);
            Toolkit.setParent((Component)null, (Widget)backdrop);
            cursor = (Model)Engine.getElement(17, reader);
            Toolkit.setParent(target, cursor);
            Widget widget = cursor;
            Toolkit.bindChild(widget, widget.child);
            Toolkit.refresh(widget);
        }
    }

    public final void open()
    {
        super.open();
        Layout layout = reader;
        TargetState rowState = (TargetState)Engine.getElement(5, layout);
        TargetState columnState = (TargetState)Engine.getElement(6, layout);
        // The counts pass through byte, so values above 127 wrap to negative numbers; for example,
        // 200 becomes -56.
        rowState.count = (short)(byte)rows;
        columnState.count = (short)(byte)columns;
        Toolkit.arrange(owner, lastTick, true, true);
        ByteString identifier = Engine.getString(layout, gap);
        Selector selector = Engine.getSelector(layout, 3);
        Widget widget = Engine.getWidget(layout, 7);
        int areaHeight;
        // Kind 20 hides owner and gives the selector the full widget height. Other kinds keep
        // owner.height free at the bottom for the owner bar.
        if(kind == 20)
        {
            areaHeight = widget.height;
            Toolkit.setVisible(false, owner);
        } else
        {
            areaHeight = widget.height - owner.height;
        }
        Widget firstItem = (SpriteTile)selector.items[0];
        Toolkit.setText(selector, identifier);
        // This is the fill case. For example, a widget 416 high with an owner 40 high leaves an
        // area of 376, and a first item 400 high takes this branch.
        if(firstItem.height >= areaHeight)
        {
            Widget child = (Component)Toolkit.childAt(1, (Component)selector);
            short width = widget.width;
            short childHeight = child.height;
            int half = childHeight / 2;
            // Centres the child horizontally and puts its centre at areaHeight - childHeight/2, so
            // its bottom edge meets the bottom of the area.
            Engine.centerAt((short)(width / 2), (short)(areaHeight - half), child);
            selector.content.setSize(width, (short)(areaHeight - childHeight));
            selector.setSize(width, (short)areaHeight);
            Engine.moveTo((short)0, (short)0, selector);
            // Centres owner in the strip below the area. Its centre y is widget.height -
            // owner.height/2.
            Engine.centerAt((short)(width / 2), (short)(widget.height - owner.height / 2), owner);
        } else
        {
            short fullWidth = widget.width;
            int middle = widget.height / 2;
            int offset;
            // offset is half the height of the block being centred: the selector content alone for
            // kind 20, or content plus owner otherwise. For example, middle 208, content 100 and
            // owner 40 give an offset of 70, which puts the selector at y 138 and owner at y 238.
            if(kind == 20)
            {
                offset = Toolkit.contentHeight(selector) / 2;
            } else
            {
                offset = (Toolkit.contentHeight(selector) + owner.height) / 2;
            }
            short contentHeight = Toolkit.contentHeight(selector);
            Component component = (Component)Toolkit.childAt(1, (Component)selector);
            Engine.moveTo((short)0, (short)0, component);
            // Everything fits in this branch, so the selector's second child is parked at the
            // origin and hidden.
            Toolkit.setVisible(false, component);
            selector.content.setSize(fullWidth, contentHeight);
            selector.setSize(fullWidth, contentHeight);
            Engine.moveTo((short)0, (short)(middle - offset), selector);
            Engine.moveTo((short)0, (short)(middle - offset + selector.height), owner);
        }
        Engine.updateLayout(selector);
        if(kind == 31)
        {
            Engine.setButton(0, -11, downButton);
            Engine.setButton(1, -12, upButton);
        } else
        if(kind == 7)
        {
            Engine.setButton(0, -10, downButton);
            Engine.setButton(2, -11, upButton);
        } else
        if(kind == 20)
        {
            Engine.setButton(7, 0, downButton);
            Engine.setButton(1, -12, upButton);
        } else
        {
            Engine.setButton(0, -10, downButton);
            Engine.setButton(1, -12, upButton);
        }
    }

    public final boolean handleEvent(Widget widget, int i, int j)
    {
        Selector selector = (Selector)Engine.getElement(3, reader);
        // The selector handles the event first, and the superclass is asked only when the selector
        // returns false.
        if(!selector.handleEvent(widget, i, j) && !super.handleEvent(widget, i, j))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public final void onFocus()
    {
    }

    public final void onLeave()
    {
    }

    public final void onShow()
    {
    }

    public ArcadeLevelScreen(int key, int bottomKey, int rowCount, int columnCount, int gapId)
    {
        super(key, bottomKey);
        rows = rowCount;
        columns = columnCount;
        gap = gapId;
        mode = 4;
    }

    public Component backdrop;
    public Model cursor;
    public int rows;
    public int columns;
    public int gap;
}
