/**
 * Menu screen whose selector grid chooses which of six texts the overlay shows. Five texts come
 * from entries 6 to 10 of resource 1081377. The sixth joins entries 11 and 12, the version text,
 * then 13 and 14. onEnter sets selected to -1 so its first refresh always lays out text, and
 * command -127 with code 1 refreshes again whenever the grid index has changed. cleanup drops the
 * texts and overlay before the base cleanup.
 */
public final class MenuScreen extends Stage2
{
    public RichText[] items = null;
    
    public ItemList selector;

    /**
     * Index whose text is on show; -1 means none, which forces the next refresh.
     */
    public int selected;

    public MenuScreen(Screen2 screen, SoftKey start, SoftKey end)
    {
        super(screen, start, end);
        selected = -1;
        active = false;
    }

    public void stop()
    {
        // Stopping returns the selector to its first entry.
        selector.select(0, true);
    }
    
    public void show()
    {
        super.show();
        // The topics take the keys; what they leave goes up to the panel and its text.
        GameApp.instance().current = selector;
    }

    public void init()
    {
        super.init();
        cursor = ResourceManager.load( 1081377 );
    }

    public void update()
    {
        super.update();
        SaveReader reader = cursor.data;
        items = new RichText[6];
        // The selector must not offer more than six entries, since its index picks from this
        // array.
        for(int i=0; i<5; i++)
            items[i] = ResourceLoader.readText( reader, 6+i );
        items[5] = buildItems();
        view     = ResourceLoader.readWidget( reader, 1 );
        selector = ResourceLoader.readGrid( reader, 2 );
        overlay = ResourceLoader.readListMenu( reader, 3 );
        target   = ResourceLoader.readWidget( reader, 5 );
    }
    
    public void onEnter()
    {
        super.onEnter();
        selected = -1;
        startAnchor.set(7, 0);
        endAnchor.set(1, 4);
        LayoutHelper.layoutItems( selector, 0 );
        refreshSelection();
    }
    
    public void cleanup()
    {
        if( items!=null )
        {
            for(int i=0; i<6; i++)
                items[i] = null;
            items = null;
        }
        if( overlay!=null )
            overlay = null;
        super.cleanup();
    }

    public boolean handleEvent(Item source, int cmd, int code)
    {
        boolean handled = false;
        if( cmd==-127 )
            handled = handleCommand( code );
        // The own command handler goes first, then the overlay if present, then the base; the
        // event counts as handled once any of them takes it.
        if( !handled && (overlay==null || !overlay.handleEvent( source, cmd, code )) && !super.handleEvent( source, cmd, code ) )
            return false;
        return true;
    }

    private boolean handleCommand(int code)
    {
        boolean handled = false;
        if( code==1 )
        {
            refreshSelection();
            handled = true;
        }
        return handled;
    }

    private void refreshSelection()
    {
        int index = selector.selectedIndex;
        // Text is laid out again only when the index has moved. A copy of the stored text is
        // passed, so the array entry is not the object handed to the overlay.
        if( index!=selected )
        {
            selected = index;
            LayoutUtil.arrange( overlay, new RichText(items[index]) );
        }
    }

    private RichText buildItems()
    {
        RichText text = new RichText();
        SaveReader reader = cursor.data;
     
        text.append( ResourceLoader.readText( reader, 11 ) );
        text.append( ResourceLoader.readText( reader, 12 ) );
        text.append( new RichText( GameApp.getVersionText() ) );
        text.append( ResourceLoader.readText( reader, 13 ) );
        text.append( ResourceLoader.readText( reader, 14 ) );
        return text;
    }

}
