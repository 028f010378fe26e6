/**
 * Mode 5 engine. risingRow climbs one step each time the ticksLeft countdown runs out, and drains
 * push it back down. It stays between minLevel and 39.
 */
public final class DrainLevel extends GameEngine
{
    /**
     * Floor for risingRow, read from field 1 of table entry 6.
     */
    public int minLevel;

    public int risingRow;

    public int bonusTicks;

    public int resetTicks;

    public int drainRate;

    public int ticksPerLevel;

    /**
     * Countdown to the next climb; every drain resets it to ticksPerLevel.
     */
    public int ticksLeft;

    /**
     * Painter read from data entry 90; showLevelEffect moves it to track risingRow.
     */
    public Item effect;

    public DrainLevel(Stats stats)
    {
        super(stats);
        this.minLevel = -1;
        this.ticksPerLevel = -1;
        this.bonusTicks = -1;
        this.resetTicks = -1;
        this.drainRate = -1;
        this.ticksLeft = -1;
        risingRow = -1;
        modeTableId = 557073;
    }

    public void bindHost(GameScene host)
    {
        super.bindHost(host);
        renderer.attachSlot(effect, (byte) 7);
        showLevelEffect();
    }

    public void advance()
    {
        showLevelEffect();
        updateGameOver();
        // A filled cell in the risingRow row queues pending action 7 before the base advance.
        if (hasCompletedRow())
            pendingAction = 7;
        super.advance();
    }

    @Override public void checkPieceLanded()
    {
        super.checkPieceLanded();
        
        // Each landed piece drains the level by resetTicks.
        drainBy(resetTicks);
    }
    
    public void onDrop(int elapsed, int amount)
    {
        super.onDrop(elapsed, amount);
        // The countdown runs only while the piece can move. At 39 the climb stops and ticksLeft is
        // not reset, so it stays at or below 0. With ticksPerLevel 30 and drops of 10, the third
        // drop climbs one row.
        if( isPieceMovable() )
        {
            ticksLeft-=amount;
            if( ticksLeft<=0 && risingRow<39 )
            {
                risingRow++;   // by 1 level
                showLevelEffect();
                ticksLeft = ticksPerLevel;
            }
        }
    }

    public void onSoftDropBegin()
    {
        // Starting a soft drop drains drainRate times lineCount.
        drainBy( drainRate*lineCount );
        super.onSoftDropBegin();
    }

    public void updateGameOver()
    {
        super.updateGameOver();
        // Game over is cancelled while the row at risingRow still holds any filled cell.
        gameOver = ( !hasCompletedRow() && gameOver );
    }

    @Override public int getMode()
    {
        return 5;
    }

    @Override public int getNameTextId()
    {
        return 58;
    }

    @Override public int getInfoTextId()
    {
        return 59;
    }

    public boolean hasLockPause()
    {
        return true;
    }

    @Override public void initialize()
    {
        super.initialize();
        // Starts at the floor read by onReset.
        this.risingRow = this.minLevel;
    }

    private boolean hasCompletedRow()
    {
        // Only the row at index risingRow is tested, across columns 0 to 9.
        Party row = board.getRow( risingRow );
        // Columns 0 to 9 only; any single occupied cell counts.
        for(int i=0; i<10; i++)
            if( row.isOccupied( i ) )
                return true;
        return false;
    }

    private void showLevelEffect()
    {
        // y = 34 + (risingRow - 19) * 4. For example, risingRow 20 gives y 38 and risingRow 39 gives y 114.
        effect.setPosition( (short)37, (short)(34 + (risingRow - 20 + 1)*4) );
    }

    public void notifyPlaced()
    {
        super.notifyPlaced();
        // Each placed piece drains the level by bonusTicks.
        drainBy( bonusTicks );
    }

    private void drainBy(int amount)
    {
        // Zero or negative amounts change nothing. For example, risingRow 25, minLevel 20 and
        // amount 8 give 17, which is clamped to 20.
        if( amount>0 )
        {
            this.risingRow-=amount;
            ticksLeft = ticksPerLevel;
            
            if( this.risingRow<this.minLevel )
                risingRow = this.minLevel;
        }
    }

    @Override public void onReset()
    {
        super.onReset();
        SaveReader data = modeTable.data;
        
        setLevelFromTable(6);
        // Fields 1 to 4 of table entry 6 are used as they are; field 5 becomes the tick count
        // through getLevelDelay.
        minLevel       = config.readAt( data, 6, 1 );
        bonusTicks    = config.readAt( data, 6, 2 );   
        resetTicks = config.readAt( data, 6, 3 );
        drainRate      = config.readAt( data, 6, 4 );
        ticksPerLevel = GameEngine.getLevelDelay( config.readAt( data, 6, 5 ) );   
        ticksLeft = ticksPerLevel;
        
        effect = ResourceLoader.readPainter( data, 90 );
    }
    
    @Override public void release()
    {
        // The painter is detached once and nulled, so a second release skips it.
        if( effect!=null )
        {
            ItemSlots.detachSlot( effect );
            effect = null;
        }
        super.release();
    }
}
