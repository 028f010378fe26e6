/**
 * Mode 8 engine that switches halves after each placed piece, moving the column bounds, the spawn
 * column and a marker together.
 */
public final class TogglingStage extends GameEngine
{
	public NextPiecePanel sprite;
	public boolean enabled;

	public void bindHost(GameScene host) {
		super.bindHost(host);
		sprite = ResourceLoader.readNextPiecePanel(modeTable.data, 15);
		renderer.attachSlot(sprite, (byte)7);
		showHalf();
	}

	// The marker stands over the half the next piece falls in: columns 0 to 4 while enabled
	private void showHalf()
	{
		sprite.setPosition((short)(enabled ? 0 : 20), sprite.top);
	}

	public void onReset()
	{
		super.onReset();
		setLevelFromTable( 1);
	}

	public int getMinX() {
		// Enabled gives bounds -1 and 5 with spawn column 2; disabled gives 4 and 10 with spawn
		// column 7, five columns to the right.
		return (enabled) ? -1 : 4;
	}

	public int getMode()
	{
		return 8;
	}

	public int getMaxX() {
		return (enabled) ? 5 : 10;
	}

	public int getNameTextId()
	{
		return 67;
	}

	public int getInfoTextId()
	{
		return 68;
	}

	public int getSpawnColumn() {
		return (enabled) ? 2 : 7;
	}


	public void notifyPlaced()
	{
		super.notifyPlaced();
		// The side flips after the base placement step, so the next piece uses the other half.
		enabled = !enabled;
		showHalf();
	}

	public boolean hasLockPause()
	{
		return true;
	}

	public void release()
	{
		if (sprite != null)
		{
			ItemSlots.detachSlot(sprite);
			sprite = null;
		}
		super.release();
	}

	public TogglingStage( Stats stats )
	{
		super( stats );
		modeTableId = 655380;
	}
}
