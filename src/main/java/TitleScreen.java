/**
 * A message after a round (stage 8 and stages 10 to 13; resource 7: 0 title, 1 view, 2 label,
 * 3 text pane, 4 target, 5..9 the messages). The left soft key goes on (4).
 */
public final class TitleScreen extends Stage2
{
    /**
     * The entry of resource 7 shown: 5 for stage 8, 6 to 9 for stages 10 to 13.
     */
    public int entry;

    public TitleScreen(Screen2 screen, SoftKey start, SoftKey end)
    {
        this(screen, start, end, 5);
    }

    public TitleScreen(Screen2 screen, SoftKey start, SoftKey end, int entry)
    {
        super(screen, start, end);
        // duration 0 is set before the base class uses it.
        duration = 0;
        this.entry = entry;
    }

    public void finish()
    {  
        RichText overlayItem = new RichText();
        // Overlay text comes from the entry. onStart runs before the base finish, so the anchor
        // is set first.
        overlayItem.append( ResourceLoader.readText( cursor.data, entry ) );
        LayoutUtil.arrange( overlay, overlayItem );
        
        onStart();
        super.finish();
    }

    public void stop()
    {
        overlay.invalidate();
    }

    public void init()
    {
        super.init();
        
        cursor = ResourceManager.load( 229383 );
    }

    public void update()
    {
        super.update();
        SaveReader data = cursor.data;
        
        view     = ResourceLoader.readWidget( data, 1 );
        ResourceLoader.readTextBlock( data, 0 );
        overlay = ResourceLoader.readListMenu( data, 3 );
        target   = ResourceLoader.readWidget( data, 4 );
        ResourceLoader.readTextBlock( data, 2 );
    }

    public void onStart()
    {
        startAnchor.set( 0, 4 );
        
        super.onStart();
    }
}
