/**
 * A message after a round (stage 8 and stages 10 to 13; resource 7: 0 title, 1 view, 2 label,
 * 3 text pane, 4 target, 5..9 the messages). The left soft key goes on (4).
 */
public final class TitleScreen extends Stage2
{
    /**
     * The entry of resource 7 shown: 5 for stage 8, 6 to 9 for stages 10 to 13.
     */
    public int text;

    public TitleScreen(Screen2 p, SoftKey timer, SoftKey r2)
    {
        this(p, timer, r2, 5);
    }

    public TitleScreen(Screen2 p, SoftKey timer, SoftKey r2, int text)
    {
        super(p, timer, r2);
        // duration 0 is set before the base class uses it.
        duration = 0;
        this.text = text;
    }

    public void finish()
    {  
        RichText overlayItem = new RichText();
        // Overlay text comes from entry text. onStart runs before the base finish, so the anchor
        // is set first.
        overlayItem.append( ResourceLoader.readText( cursor.data, text ) );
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
        SaveReader tmp = cursor.data;
        
        view     = ResourceLoader.readWidget( tmp, 1 );
        ResourceLoader.readTextBlock( tmp, 0 );
        overlay = ResourceLoader.readListMenu( tmp, 3 );
        target   = ResourceLoader.readWidget( tmp, 4 );
        ResourceLoader.readTextBlock( tmp, 2 );
    }

    public void onStart()
    {
        startAnchor.set( 0, 4 );
        
        super.onStart();
    }
}
