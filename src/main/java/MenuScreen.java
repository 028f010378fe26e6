public final class MenuScreen extends Stage2
{
    public RichText[] items = null;
    
    public ItemList selector;

    public int selected;

    public MenuScreen(Screen2 p, SoftKey timer, SoftKey r2)
    {
        super(p, timer, r2);
        selected = -1;
        active = false;
    }

    public void stop()
    {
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
        SaveReader tmp = cursor.data;
        // Six texts: table entries 6 to 10 fill slots 0 to 4, and slot 5 is assembled by
        // buildItems. buildItems reads cursor.data, so init must run before update.
        items = new RichText[6];
        for(int i=0; i<5; i++)
            items[i] = ResourceLoader.readText( tmp, 6+i );
        items[5] = buildItems();
        view     = ResourceLoader.readWidget( tmp, 1 );
        selector = ResourceLoader.readGrid( tmp, 2 );
        overlay = ResourceLoader.readListMenu( tmp, 3 );
        target   = ResourceLoader.readWidget( tmp, 5 );
    }
    
    public void onEnter()
    {
        super.onEnter();
        // Resetting to -1 makes refreshSelection rebuild the overlay even when the list index has
        // not changed.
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

    public boolean handleEvent(Item comp, int cmd, int code)
    {
        boolean res = false;
        if( cmd==-127 )
            res = handleCommand( code );
        // A command is offered to handleCommand first, then to the overlay, then to the base
        // class. The first one that handles it ends the chain.
        if( !res && (overlay==null || !overlay.handleEvent( comp, cmd, code )) && !super.handleEvent( comp, cmd, code ) )
            return false;
        return true;
    }

    private boolean handleCommand(int i)
    {
        boolean w = false;
        // Only command 1 is handled here, by re-reading the list selection.
        if( i==1 )
        {
            refreshSelection();
            w = true;
        }
        return w;
    }

    private void refreshSelection()
    {
        int i = selector.selectedIndex;
        if( i!=selected )
        {
            selected = i;
            // selectedIndex must be 0 to 5 to match the six entries in items.
            RichText j = items[i];
            LayoutUtil.arrange( overlay, new RichText(j) );
        }
    }

    private RichText buildItems()
    {
        RichText z = new RichText();
        SaveReader tmp = cursor.data;
     
        z.append( ResourceLoader.readText( tmp, 11 ) );
        z.append( ResourceLoader.readText( tmp, 12 ) );
        z.append( new RichText( GameApp.getVersionText() ) );
        z.append( ResourceLoader.readText( tmp, 13 ) );
        z.append( ResourceLoader.readText( tmp, 14 ) );
        return z;
    }

}
