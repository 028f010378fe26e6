public final class TitleScreen extends Stage2
{
    public TitleScreen(Screen2 p, Actor timer, Actor r2)
    {
        super(p, timer, r2);
        // duration 0 is set before the base class uses it.
        duration = 0;
    }

    public void finish()
    {  
        RichText overlayItem = new RichText();
        // Overlay text comes from entry 5. onStart runs before the base finish, so the anchor is
        // set first.
        overlayItem.append( ResourceLoader.readText( cursor.data, 5 ) );
        LayoutUtil.arrange( overlay, overlayItem );
        
        onStart();
        super.finish();
    }

    public void stop()
    {
        overlay.repaint();
    }

    public void init()
    {
        super.init();
        
        cursor = ResourceManager.load( 229383 );
    }

    public void update()
    {
        super.update();
        SaveReader tmp = cursor.data;
        
        view     = ResourceLoader.readWidget( tmp, 1 );
        ResourceLoader.readTextBlock( tmp, 0 );
        overlay = ResourceLoader.readListMenu( tmp, 3 );
        target   = ResourceLoader.readWidget( tmp, 4 );
        ResourceLoader.readTextBlock( tmp, 2 );
    }

    public void onStart()
    {
        startAnchor.setAnchor( 0, 4 );
        
        super.onStart();
    }
}
