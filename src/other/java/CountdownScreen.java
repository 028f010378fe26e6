/**
 * A dialog that closes itself after a time limit. onKey adds each delta to elapsed, and once
 * elapsed exceeds limit it removes the view task and sends key -2 through handleKey. open clears
 * both soft buttons, hides widget 1 and adds the view task only when a limit is set. For kind 2,
 * open also centres element 2.
 */
public final class CountdownScreen extends Dialog
{

    public final void onHide()
    {
    }

    public final void onKey(int k, int delta)
    {
        elapsed += delta;
        // The test is strict. With a limit of 1000, the screen closes on the call where elapsed
        // first passes 1000, such as 1001.
        if(elapsed > limit)
        {
            Toolkit.removeTask(view, Engine.instance.game.display);
            handleKey(-2);
        }
    }

    public final void release()
    {
        super.release();
    }

    public final void syncTarget()
    {
        // Only kinds 5 and 2 let the superclass sync the target; other kinds skip it.
        if(kind == 5 || kind == 2)
            super.syncTarget();
    }

    public final void open()
    {
        super.open();
        Engine.setButton(7, 0, downButton);
        Engine.setButton(7, 0, upButton);
        Toolkit.setVisible(false, Engine.getWidget(reader, 1));
        // With a limit of 0, the view task is never added.
        if(limit != 0)
            Engine.addTask(view, Engine.instance.game.display);
        if(kind == 2)
        {
            Widget w = (SpriteTile)Engine.getElement(2, reader);
            // Centers the widget on the 352x416 screen.
            w.x = (short)(0 + (352 - w.width >> 1));
            // Shift binds more loosely than subtraction, so the free space is halved. For example,
            // a height of 100 gives y = 316 >> 1 = 158.
            w.y = (short)(0 + (416 - w.height >> 1));
        }
    }

    public final boolean isCaptured(int k)
    {
        if(super.isCaptured(k))
            return true;
        return false;
    }

    public CountdownScreen(int key, int bottomKey, int duration)
    {
        super(key, bottomKey);
        limit = duration;
        mode = 1;
    }

    public int elapsed;
    public int limit;
}
