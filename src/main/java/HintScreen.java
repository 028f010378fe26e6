public final class HintScreen extends StateStage
{
    public byte mode;

    public TextBlock titleText;

    public TextBlock helpText;

    public int index2;

    /**
     * Height plus 31 is rounded up to a multiple of 5, then 24 is added. For example, label height
     * 40 gives 71, then 75, then 99, and y = 11 + (114 - 99) / 2 = 18.
     */
    public static short[] computeRect()
    {
        TextBlock labels = ResourceLoader.readTextBlockFromSlot(1310760, 2);
        short h = labels.height;
        h += 31;

        // round up to a multiple of 5
        short h2 = (short) ((h / 5) * 5);
        if (h != h2)
            h2 += 5;
        h2 += 24;

        int x = 7-(1);
        int y = 11 + ((114-h2) / 2);
        return RectUtil.make(
                (short) x,
                (short) y, (short) 117, (short) h2);
    }
    
    /**
     * -10 (the left soft key) sends the command of the chosen cell; a mode that Progress holds
     * locked does not start.
     */
    public boolean isBlocked(int cmd)
    {
        if( cmd!=-10 )
            return false;
        if( mode!=0 && !Progress.getInstance().isUnlocked( getCurrentCell() ) )
            return true;
        return host.handleKey( ButtonWidget.cast( grid.getItem( grid.selectedIndex ) ).code );
    }

    public void init()
    {
        super.init();
        cursor = ResourceManager.load( 1310760 );
    }

    public HintScreen(byte b, Screen2 p, int select, SoftKey timer, SoftKey timer2)
    {
        super(p, timer, timer2);
        mode = b;
        index2 = select;
    }

    public void update()
    {
        super.update();
        SaveReader tmp = cursor.data;
        view     = ResourceLoader.readWidget( tmp, 1 );
        helpText = ResourceLoader.readTextBlock( tmp, 0 );
        grid     = ResourceLoader.readGrid( tmp, 3 );
        titleText = ResourceLoader.readTextBlock( tmp, 2 );
        overlay = ResourceLoader.readListMenu( tmp, 4 );
        target   = ResourceLoader.readWidget( tmp, 5 );
    }

    public void finish()
    {
        super.finish();
        UiNode container = overlay.layer;
        short itemsWidth = MenuLayout.getContentWidth( overlay );
        // The container shrinks only when its content is shorter than it. It is then centred
        // vertically. For example, overlay 100 and container 60 give y 20.
        if( itemsWidth<container.height )
        {
            container.setSize( container.width, itemsWidth );
            short yVec = (short) ((overlay.height - container.height)/2);
            container.setPosition( container.left, yVec );
        }
    }

    public void onEnter()
    {
        super.onEnter();
        layoutBanner();
        
        BonusProgress stats = BonusProgress.getInstance();
      
        RichText text;

        text = new RichText("_");
        // Mode 0 selects by the stored value for index2 and shows its legend. Other modes select
        // by the overall count.
        if( mode==0 )
        {
            index = RandomUtil.maxInt( stats.getValue( index2 ) - 1, 0 );
            grid.select(index, false);
            text.append( HelpTexts.getLegend( index2 ) );
        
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
                cell.setFrame( Progress.getInstance().isUnlocked( cell.id ) ? 0 : 1 );
            }
            
            endAnchor.set( 1, 4 );
        }
        
        helpText.assignLayout( text );
    }

    private void layoutBanner()
    {
        Item c = titleText;
        // The title sits at the origin, so the grid starts 5 below the title's height.
        c.setPosition( (short)0, (short)0 );
        
        short offset = (short) (c.top + c.height + 5);
        
        grid.setPosition(grid.left, offset);
   }
}
