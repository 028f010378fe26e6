/**
 * A screen built around a list: entry 2 of its table (the first sequential read) is the list, and
 * selection is the item chosen, kept while the screen is taken down. Command -10 (the OK soft
 * key) sends the command of the chosen item.
 */
public class BaseActor extends SoundStage
{
    public ItemList menu;
    public int selection;

    public BaseActor(int id, int resourceId)
    {
        super(id, resourceId);
    }

    public void onBuild()
    {
        super.onBuild();
        menu = ItemList.cast(store.getObject(-1));
    }

    public void onDraw()
    {
        super.onDraw();
        setActive(true);
    }

    /**
     * The list takes the keys while active; otherwise the screen does.
     */
    public void setActive(boolean active)
    {
        GameApp.instance().current = active ? (Item)menu : renderer;
    }

    public boolean handleEvent(Item source, int code, int value)
    {
        boolean handled = super.handleEvent(source, code, value);
        // The list reports each move of its selection as -127.
        if( code==-127 && source==menu )
        {
            selection = menu.selectedIndex;
            handled = true;
        }
        return handled;
    }

    public boolean handleKey(int key)
    {
        if( key==-10 )
            return handleKey(ButtonWidget.cast(menu.getItem(selection)).code);
        return super.handleKey(key);
    }
}
