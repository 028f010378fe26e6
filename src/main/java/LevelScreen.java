public final class LevelScreen extends GameEngine
{
    // ---- fields ----

    public int fillLastRow = -1;

    public int fillFirstRow = -1;

    public int fillCount = -1;

    /** Row threshold for the current piece: three below the filler's last row, at most 38. */
    public int rowThreshold;

    public boolean pendingFinish;

    public boolean softDropRequested;

    public LevelScreen(Stats stats)
    {
        super(stats);

        this.modeTableId = 524304;
    }

    // ---- overridden methods ----

    private boolean isPastRowThreshold()
    {
        // check if the position of the current piece reached the row threshold
        return activePiece.y >= rowThreshold;
    }

    public final int getInfoTextId()
    {
        return 56;
    }

    public final int getNameTextId()
    {
        return 55;
    }

    public final boolean canAct()
    {
        return !isPastRowThreshold();
    }

    public final int getMode()
    {
        return 4;
    }

    public final boolean canContinue()
    {
        return true;
    }

    public final void initialize()
    {
        super.initialize();

        fillRandom(fillFirstRow, fillLastRow, fillCount, (byte) 10);
        // Example: fillLastRow 10 gives 13, and fillLastRow 40 is capped at 38. It uses the values
        // read in onReset.
        rowThreshold = RandomUtil.minInt(fillLastRow + 3, 38);
        scoreBoard.setFlag((byte) 3, true);
    }

    public final boolean acceptBlock(Unit unit)
    {
        return false;
    }

    public final boolean hasLockPause()
    {
        return true;
    }

    public final void checkBonusDrop()
    {
        // With no cell of the piece above row 40, the level ends at once.
        if (!hasLowItems()){
        	finishLevel();
        	return;
        }
        if (isPastRowThreshold()){
        	applySoftDrop(true);
        }
    }

    public final void dropEmptyPiece()
    {
        if (pendingFinish)
        {
            // The piece is recycled only once per finish, because pendingFinish is cleared here.
            removePiece(activePiece);
            activePiece = null;
            pendingFinish = false;
        }
    }

    public final boolean isAnimated()
    {
        return hasLowItems();
    }

    public final void checkPieceLanded()
    {
        super.checkPieceLanded();
        if (hasLowItems())
        {
            setState((byte) 5);
            return;
        }
        finishLevel();
        
    }

    public final void onReset()
    {
        super.onReset();

        // read the level parameters
        SaveReader reader = modeTable.data;

        setLevelFromTable(4);
        // Entries 1 to 3 are read after setLevelFromTable(4).
        fillLastRow = config.readAt(reader, 4, 1);
        fillFirstRow = config.readAt(reader, 4, 2);
        fillCount = config.readAt(reader, 4, 3);
    }

    public final int getMaxY()
    {
        return 45;
    }

    public final boolean hasFreeSpace()
    {
        if (super.hasFreeSpace())
        {
            if (!isPastRowThreshold() && (hasLowItems()))
            {
                return true;
            }
        }
        return false;
    }

    public final boolean canHoldPiece()
    {
        return !isPastRowThreshold();
    }

    public final void setSoftDrop(boolean active)
    {
        // remember the requested state even when it is not applied
        softDropRequested = active;
        // Soft drop is applied when enabling it, before the row threshold is reached, or when no
        // cell is below row 40.
        if ((activePiece != null) && (active || !isPastRowThreshold() || !hasLowItems()))
        {
            super.setSoftDrop(active);
        }
    }

    public final void stopFast()
    {
        super.stopFast();
        softDropRequested = false;
    }

    public final boolean canPlaceCell(int columnNumber, int row)
    {
        // A cell can be placed only in a column that is still empty.
        if ((countColumn(columnNumber) < 1) && super.canPlaceCell(columnNumber, row))
        {
            return true;
        }
        return false;
    }

    // ---- private methods ----

    private void finishLevel()
    {
    	setState((byte) 3);
        applySoftDrop(false);
        clearAccum();
        lockInput();
    	// Runs after lockInput while activePiece is still set, so the soft drop state is applied.
    	setSoftDrop(softDropRequested);
        releaseGhost();
    }
    private void applySoftDrop(boolean active)
    {
        // setSoftDrop overwrites softDropRequested, so the caller's remembered request is put back.
        boolean savedRequest = softDropRequested;
        setSoftDrop(active);
        softDropRequested = savedRequest;
    }

    private void lockInput()
    {
        pendingFinish = true;
        scoreBoard.setFlag((byte) 3, false);
    }

    private boolean hasLowItems()
    {
      // Needs a non-null activePiece. True if any cell's row is below 40.
      for (Unit unit = activePiece.firstCell(); unit != null; unit = unit.next)
      {
        if (unit.row < 40)
        {
          return true;
        }
      }
      return false;
    }

    private int countColumn(int columnNumber)
    {
        int result = 0;
        for (int i = 0; i < boardRows; i++)
        {
            if (occupancy[i][columnNumber])
            {
                result++;
            }
        }
        return result;
    }
}
