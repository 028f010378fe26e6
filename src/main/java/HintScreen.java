/**
 * Mode-selection screen built from resource 1310760. update reads its title, help text, grid,
 * overlay and target; finish shrinks and centres the overlay's container to fit its content;
 * onEnter places the grid under the title and fills the help text. With mode 0 the grid opens at
 * the stored value for selectedMode and shows that mode's legend. Otherwise it opens at the
 * overall count and greys each locked cell. isBlocked later refuses the left soft key on a locked
 * cell.
 */
public final class HintScreen extends StateStage
{
    /**
     * 0 shows one mode's legend; any other value shows the general text and marks locked cells.
     */
    public byte mode;

    public TextBlock titleText;

    public TextBlock helpText;

    /**
     * Passed to BonusProgress and HelpTexts when mode is 0.
     */
    public int selectedMode;

    public static short[] computeRect()
    {
        TextBlock labels = ResourceLoader.readTextBlockFromSlot(1310760, 2);
        short h = labels.height;
        // The box height is the label height plus 31, rounded up to a multiple of 5, plus 24. A
        // label 40 high gives 71, then 75, then 99, and y = 11 + (114 - 99) / 2 = 18 by integer
        // division.
        h += 31;

        // round up to a multiple of 5
        short boxHeight = (short) ((h / 5) * 5);
        if (h != boxHeight)
            boxHeight += 5;
        boxHeight += 24;

        int x = 7-(1);
        int y = 11 + ((114-boxHeight) / 2);
        return RectUtil.make(
                (short) x,
                (short) y, (short) 117, boxHeight);
    }
    
    /**
     * -10 (the left soft key) sends the command of the chosen cell; a mode that Progress holds
     * locked does not start.
     */
    public boolean isBlocked(int cmd)
    {
        if( cmd!=-10 )
            return false;
        // Only a nonzero mode checks locks. In that case a locked cell is refused and its command
        // is not sent.
        if( mode!=0 && !Progress.getInstance().isUnlocked( getCurrentCell() ) )
            return true;
        // The result of the host's key handling is returned as the block flag, so a key the host
        // handled also ends processing here.
        return host.handleKey( ButtonWidget.cast( grid.getItem( grid.selectedIndex ) ).code );
    }

    public void init()
    {
        super.init();
        cursor = ResourceManager.load( 1310760 );
    }

    public HintScreen(byte mode, Screen2 screen, int selectedMode, SoftKey start, SoftKey end)
    {
        super(screen, start, end);
        this.mode = mode;
        this.selectedMode = selectedMode;
    }

    public void update()
    {
        super.update();
        SaveReader reader = cursor.data;
        // Entries 1, 0, 3, 2, 4 and 5 of the resource fill the view, help text, grid, title,
        // overlay and target.
        view     = ResourceLoader.readWidget( reader, 1 );
        helpText = ResourceLoader.readTextBlock( reader, 0 );
        grid     = ResourceLoader.readGrid( reader, 3 );
        titleText = ResourceLoader.readTextBlock( reader, 2 );
        overlay = ResourceLoader.readListMenu( reader, 4 );
        target   = ResourceLoader.readWidget( reader, 5 );
    }

    public void finish()
    {
        super.finish();
        UiNode container = overlay.layer;
        short contentHeight = MenuLayout.getContentHeight( overlay );
        // Only a container taller than its content shrinks. For example, overlay height 100 and
        // content 60 give a container 60 high at y 20.
        if( contentHeight<container.height )
        {
            container.setSize( container.width, contentHeight );
            short y = (short) ((overlay.height - container.height)/2);
            container.setPosition( container.left, y );
        }
    }

    public void onEnter()
    {
        super.onEnter();
        layoutBanner();
        
        BonusProgress stats = BonusProgress.getInstance();
      
        RichText text;

        text = new RichText("_");
        // Mode 0 selects by the stored value for selectedMode and shows its legend. Other modes
        // select by the overall count.
        if( mode==0 )
        {
            // The grid opens one below the stored value, passed through RandomUtil.maxInt with 0.
            index = RandomUtil.maxInt( stats.getValue( selectedMode ) - 1, 0 );
            grid.select(index, false);
            text.append( HelpTexts.getLegend( selectedMode ) );
        
            startAnchor.set( 3, 35 );
            endAnchor.set( 1, 33 );
        } else
        {
            index = RandomUtil.maxInt( stats.count - 1, 0 );
            grid.select(index, false);
            text.append( ResourceLoader.readTextFromSlot(-2145910740, 10) );
            // A locked mode shows its grey label (frame 1)
            for( int i=0; i<grid.itemCount; i++ )
            {
                ButtonWidget cell = ButtonWidget.cast( grid.getItem( i ) );
                // Frame 0 for an unlocked cell and frame 1 for a locked one, checked by the cell's
                // id.
                cell.setFrame( Progress.getInstance().isUnlocked( cell.id ) ? 0 : 1 );
            }
            
            endAnchor.set( 1, 4 );
        }
        
        helpText.assignLayout( text );
    }

    private void layoutBanner()
    {
        titleText.setPosition( (short)0, (short)0 );
        
        // The grid sits 5 below the title's bottom edge, keeping its own x.
        short offset = (short) (titleText.top + titleText.height + 5);
        
        grid.setPosition(grid.left, offset);
   }
}
