public final class ArcadeLevelScreen extends TimedComponent
{

    public final void onSelect(int i)
    {
    }

    public final boolean handleKey(int i)
    {
        boolean flag = super.handleKey(i);
        if(i == -62 || i == -63)
        {
            flag = super.handleKey(-2);
        }
        return flag;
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
        rowState.count = (short)(byte)rows;
        columnState.count = (short)(byte)columns;
        Toolkit.arrange(owner, lastTick, true, true);
        ByteString identifier = Engine.getString(layout, gap);
        Selector g = Engine.getSelector(layout, 3);
        Widget widget = Engine.getWidget(layout, 7);
        int i;
        if(kind == 20)
        {
            i = widget.height;
            Toolkit.setVisible(false, owner);
        } else
        {
            i = widget.height - owner.height;
        }
        Widget widget1 = (SpriteTile)g.items[0];
        Toolkit.setText(g, identifier);
        if(widget1.height >= i)
        {
            Widget widget3 = (Component)Toolkit.childAt(1, (Component)g);
            short s5 = widget.width;
            short s6 = widget3.height;
            int half = s6 / 2;
            Engine.centerAt((short)(s5 / 2), (short)(i - half), widget3);
            g.parent3.setSize((short)s5, (short)(i - s6));
            g.setSize((short)s5, (short)i);
            Engine.moveTo((short)0, (short)0, g);
            Engine.centerAt((short)(s5 / 2), (short)(widget.height - owner.height / 2), owner);
        } else
        {
            short fullWidth = widget.width;
            int middle = widget.height / 2;
            int offset;
            if(kind == 20)
            {
                offset = Toolkit.contentHeight(g) / 2;
            } else
            {
                offset = (Toolkit.contentHeight(g) + owner.height) / 2;
            }
            short contentHeight = Toolkit.contentHeight(g);
            Component component = (Component)Toolkit.childAt(1, (Component)g);
            Engine.moveTo((short)0, (short)0, component);
            Toolkit.setVisible(false, component);
            g.parent3.setSize(fullWidth, (short)contentHeight);
            g.setSize(fullWidth, (short)contentHeight);
            Engine.moveTo((short)0, (short)(middle - offset), g);
            Engine.moveTo((short)0, (short)(middle - offset + g.height), owner);
        }
        Engine.updateLayout(g);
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
        Selector g = (Selector)Engine.getElement(3, reader);
        if(!g.handleEvent(widget, i, j) && !super.handleEvent(widget, i, j))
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
