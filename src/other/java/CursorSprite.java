/**
 * A 16-by-16 model that registers two interpolator cells, downCell under action 7 and upCell under
 * action 102. It intercepts action 102. On press, it reads a key from the cell and dispatches it
 * to this sprite along with its key state. On release, it writes lastKey into the cell's
 * coordinate at index 4. All other actions go to the superclass.
 */
public final class CursorSprite extends Model
{

    public final void onAction(int keyCode, boolean pressed, Interpolator cell)
    {
        if(keyCode == 102)
        {
            if(pressed)
            {
                byte key = (byte)Engine.readKey(cell);
                Engine.dispatchKey(key, Toolkit.keyState(key, (byte)0), this);
            } else
            {
                cell.coords[4] = lastKey;
            }
        } else
        {
            super.onAction(keyCode, pressed, cell);
        }
    }

    public CursorSprite()
    {
        super(2);
        // lastKey starts at -1, and that is the value written back on release until something else
        // sets it.
        lastKey = -1;
        mode2 = 0;
        downCell = new Interpolator(0);
        Engine.registerCell(this, 7, downCell);
        upCell = new Interpolator(0);
        Engine.registerCell(this, 102, upCell);
        setSize((short)16, (short)16);
    }

    public Interpolator upCell;
    public Interpolator downCell;
    public byte lastKey;
    public byte mode2;
}
