/**
 * Mode 9 engine. Once the step queue reports ready, locked pieces are converted according to the
 * colour of their first cell.
 */
public final class ActionScreen extends GameEngine
{
    public StepTimer queue;

    public int stepCount;

    public ActionScreen(Stats stats)
    {
        super(stats);
        stepCount = -1;
        modeTableId = 688149;
        queue = new StepTimer();
    }

    public void bindHost(GameScene host)
    {
        super.bindHost(host);
        
        applyAction(pieceFactory.peek(0), (byte)0);
        renderer.attachSlot(queue.base, (byte)7);
    }

    public void onPieceSpawned()
    {
        applyAction(pieceFactory.peek(0), (byte)0);
        super.onPieceSpawned();
    }

    public void onPieceChanged(Piece p)
    {
        applyAction(p, (byte) 0);
    }

    public void onAfterClear()
    {
        super.onAfterClear();
        Piece p = board.fixedBlocks.top();
        boolean bChanged = false;
        for(; p!=null; p=p.next )
        {
            // Only locked pieces whose first cell was marked 11 by acceptBlock are updated. Pieces
            // with no cells are skipped.
            if( p.firstCell()==null || !p.locked || p.firstCell().state!=11 )
                continue;
            Unit unit = p.firstCell();
            // The changes are ORed together, so a single auto-drop covers every cell that changed.
            bChanged |= board.getRow(unit.row).updateCell(unit.column);
        }
        if( bChanged )
            setAutoDrop( true );
    }

    /**
     * Colour 0 maps to 0, colour 1 maps to 1, and any other colour maps to 3. applyList
     * adds 1, so these become action ids 2, 1 and 4. Id 4 matches no case in applyAction and
     * leaves the piece unchanged.
     */
    private static byte actionOf(Piece p)
    {
        switch( p.firstCell().getColour() )
        {
          case 0: return 1;
          case 1: return 0;
          default: return 3;
        }
    }
    
    /**
     * Pieces are converted only when the queue is ready, but auto-drop is switched on in every
     * case. The result is always false.
     */
    private boolean convertPieces()
    {
        if( queue.running )
        {
            // activeBlocks is processed before fixedBlocks.
            applyList( board.activeBlocks );
            applyList( board.fixedBlocks );
        }

        setAutoDrop( true );
        return false;
    }

    public void processFrame()
    {
        super.processFrame();
        
        queue.onResume();
    }

    public void notifyPlaced()
    {
        super.notifyPlaced();
        queue.advance();
    }

    public void advance()
    {
        super.advance();
        // After a ready queue has triggered the conversion, it is reset so the conversion runs
        // once per cycle.
        if( queue.running )
        {
            convertPieces();
            queue.reset();
        }
    }

    public boolean isEffectPlaying()
    {
        if( queue.isActive() || super.isEffectPlaying() )
            return true;
        return false;
    }

    public boolean acceptBlock(Unit pc)
    {
        pc.owner.setState( (byte)11 );
        return false;
    }

    private void applyAll(Piece p)
    {
        Unit cell = p.firstCell(), nextCell;
        while( cell!=null )
        {
            // The next link is saved first because this cell is detached and cleared from the
            // board before moving on.
            nextCell = cell.next;
            ItemSlots.detachSlot( cell.view );
            board.clearCell( cell.row, cell.column );
            // Each cell is replaced by a new locked sprite of kind 12 at the same column and row.
            // The emptied piece is removed afterwards.
            Piece newBlock = this.spawnSprite( (byte)12 );
        
            newBlock.setPosition( cell.column, cell.row );
            newBlock.lockIntoBoard();
            
            renderer.applyState( newBlock, (byte)3);
            
            cell = nextCell;
        }
        removePiece( p );
    }

    public void onReset()
    {
        super.onReset();
        SaveReader data = modeTable.data;
        setLevelFromTable(2);
        stepCount = config.readAt( data, 2, 1 );
        queue.bindResources();
    }
    
    public void initialize()
    {
        super.initialize();
        // stepCount is read in onReset, so the step count comes from the current table.
        queue.setStepCount( stepCount );
    }

    public void onDrop(int elapsed, int amount)
    {
        // The queue pauses only in state 9, once it is ready and not yet done.
        if( getState()==9 && queue.running && !queue.paused )
            queue.pause();
        super.onDrop( elapsed, amount );
    }

    private void applyList(StageManager pieces)
    {
        Piece p = pieces.top(), pNext;
        while( p!=null )
        {
            // The next link is saved before acting because action 2 removes p from this list.
            pNext = p.next;
            
            // Pieces whose first cell is in state 12 are skipped here.
            if( p.firstCell()!=null && p.locked && p.firstCell().state!=12 )
            {
                byte actionId = actionOf(p);
                applyAction(p, (byte)(actionId+1));
            }
        
            p = pNext;
        }
    }

    private void applyAction(Piece piece, byte actionId)
    {
        switch( actionId )
        {
          case 0:
              piece.setCellKind( (byte)1 );
              break;
          case 1:
              piece.setCellKind( (byte)0 );
              break;
              
          case 2:
              applyAll(piece);
              break;
        }
    }

    @Override public int getMode()
    {
        return 9;
    }

    @Override public int getNameTextId()
    {
        return 70;
    }

    @Override public int getInfoTextId()
    {
        return 71;
    }

    public boolean canContinue()
    {
        return true;
    }

    public boolean hasLockPause()
    {
        return true;
    }

    public void dispose()
    {
        queue.clearSteps();
        
        super.dispose();
    }

    public void release()
    {
        queue.stop();
        super.release();
    }
}
