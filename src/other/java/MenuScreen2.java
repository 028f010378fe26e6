/*
 * A dialog base that fills slot 2 of the board's shared slot table with a list and handles
 * optional background audio. loadResource requests an extra resource and, unless the screen is
 * silent, the shared audio target. hasResource reports ready only once both have loaded. onHide
 * starts playback once the audio is loaded, guarded by ctx.loaded, which onInit resets. onFocus
 * and onSelect build listModel and populate slot 2, while clearList and release tear it down. open
 * hides both soft-button labels, and onPause shows them again and clears the list.
 */
import java.util.Vector;

public class MenuScreen2 extends Dialog
{

    public void onHide()
    {
        GameContext ctx = ((GameCore)Engine.instance.game).board.gameContext;
        // Once playback starts, ctx.loaded is set to true, so later calls return early until
        // onInit clears it again.
        if(!Engine.soundEnabled() || ctx.loaded)
            return;
        if(Toolkit.isSilent(this))
            return;
        Timer audioHolder = ctx.audioHolder;
        // If the audio is not loaded yet, loaded stays false, so a later call can still start
        // playback.
        if(audioHolder.target == null || !Engine.isLoaded(audioHolder.target))
        {
            return;
        } else
        {
            ctx.loaded = true;
            Engine.play(0, true, ctx);
            return;
        }
    }

    public void loadResource()
    {
        super.loadResource();
        extraResource = Engine.requestResource(1212453);
        if(!Toolkit.isSilent(this))
        {
            Timer audioHolder = ((GameCore)Engine.instance.game).board.gameContext.audioHolder;
            // The audio target is shared through gameContext and is requested only if no earlier
            // request has set it.
            if(audioHolder.target == null)
                audioHolder.target = Engine.requestResource(491535);
        }
    }

    public void loadTarget()
    {
        super.loadTarget();
    }

    public void onInit()
    {
        super.onInit();
        if(!Engine.soundEnabled())
        {
            return;
        } else
        {
            GameContext ctx = ((GameCore)Engine.instance.game).board.gameContext;
            Engine.prepare(ctx);
            ctx.loaded = false;
            return;
        }
    }

    public void open()
    {
        super.open();
        // onHide is called right after opening, so playback starts at once if the audio is already
        // loaded.
        onHide();
        Options options = upButton;
        Toolkit.setEnabled(false, options.label);
        Toolkit.setVisible(false, (Widget)options.label);
        options = downButton;
        Toolkit.setEnabled(false, options.label);
        Toolkit.setVisible(false, (Widget)options.label);
    }

    public void clearList()
    {
        if(listModel == null)
            return;
        for(int i = 0; i < listModel.children.size(); i++)
        {
            listModel.children.elementAt(i);
        }

        Scroller scroller = listModel;
        Vector vector = scroller.children;
        // Each non-null handler is removed from the scroller; null entries are skipped.
        for(int i = 0; i < vector.size(); i++)
        {
            Handler handler = (Handler)vector.elementAt(i);
            if(handler != null)
                Toolkit.removeHandler(handler, scroller);
        }

        // Clears slot 2 of the shared board slots before the list reference is dropped.
        Toolkit.clearSlots((byte)2, ((GameCore)Engine.instance.game).board.slots);
        listModel = null;
        listModel = null;
    }

    public void onLeave()
    {
        super.onLeave();
        Toolkit.setSlotState((byte)2, (byte)1, keyMap);
    }

    public MenuScreen2(int handle, int flags)
    {
        super(handle, flags);
        keyMap = ((GameCore)Engine.instance.game).board.slots;
        mode = 2;
    }

    public boolean isReady()
    {
        // The screen is not ready while slot 2 is busy; canClose applies the same test.
        if(!super.isReady() || Toolkit.isSlotBusy((byte)2, keyMap))
            return false;
        else
            return true;
    }

    public void onPause()
    {
        Options options = downButton;
        Toolkit.setEnabled(true, options.label);
        Toolkit.setVisible(true, (Widget)options.label);
        options = upButton;
        Toolkit.setEnabled(true, options.label);
        Toolkit.setVisible(true, (Widget)options.label);
        clearList();
    }

    public void onFocus()
    {
        // Row and column counts and offsets come from overridable hooks, which default to 2 and 0.
        listModel = new Scroller(getRowCount(), 1);
        Engine.populate((byte)2, listModel, getOffsetX(), keyMap);
    }

    public void onSelect(int i)
    {
        listModel = new Scroller(getColumnCount(), 1);
        Engine.populate((byte)2, listModel, getOffsetY(), keyMap);
    }

    public void onShow()
    {
        super.onShow();
        Toolkit.setSlotState((byte)2, (byte)1, keyMap);
    }

    public boolean canClose()
    {
        if(!super.isReady() || Toolkit.isSlotBusy((byte)2, keyMap))
            return false;
        else
            return true;
    }

    public int getRowCount()
    {
        return 2;
    }

    public int getColumnCount()
    {
        return 2;
    }

    public int getOffsetX()
    {
        return 0;
    }

    public int getOffsetY()
    {
        return 0;
    }

    public void release()
    {
        clearList();
        // Nulling the field after unload means a second release does not unload it again.
        if(extraResource != null)
        {
            Engine.unload(extraResource);
            extraResource = null;
        }
        super.release();
    }

    public boolean hasResource()
    {
        boolean flag;
        // Ready requires all three: superclass resources, the extra resource loaded, and the audio
        // loaded unless the screen is silent.
        if(extraResource != null && Engine.isLoaded(extraResource))
            flag = true;
        else
            flag = false;
        if(super.hasResource() && flag)
        {
            if(Toolkit.isSilent(this))
                return true;
            Timer timer = ((GameCore)Engine.instance.game).board.gameContext.audioHolder;
            if(timer.target == null || !Engine.isLoaded(timer.target))
                return false;
            else
                return true;
        } else
        {
            return false;
        }
    }

    public SlotTable keyMap;
    public Scroller listModel;
    public ScrollState extraResource;
}
