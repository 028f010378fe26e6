public final class SaveSlotSync
{
	/**
	 * Bit 1 means the save resources are retained; bit 2 means the backup resource is retained.
	 */
	public int flags = 0;

	public void pushSave()
	{
		GameApp var = GameApp.instance();
		ResourceHandle varsprite = ResourceManager.load(851994);
		SaveReader data = varsprite.data;
		// Writes only when slot 0 is empty, so an existing save is never overwritten.
		if( !var.getSlots().hasSlot((byte)0))
		{
			var.getSlots().loadSlots( data, (byte)0, 59, 1);
		}
		ResourceManager.release(varsprite);
	}

	public void applyLoad()
	{
		// The flag makes retaining one-shot. pullSave evicts the same three ids and clears it.
		if (( Flags.lacksFlag( flags, 1)))
		{
			ResourceManager var = GameApp.instance().getResourceManager();
			var.retain(-2145910740);
			var.retain(1409067);
			var.retain(851994);
			flags = Flags.setFlags(flags,1);
		}
	}

	public void pullSave()
	{
		if (( Flags.hasFlag( flags, 1)))
		{
			GameApp var = GameApp.instance();
			ResourceManager var1 = var.getResourceManager();
			var.getSlots().clearRange((byte)0, 1);
			var1.evict(-2145910740);
			var1.evict( 1409067);
			var1.evict( 851994);
			flags = Flags.clearFlags(flags,1);
		}
	}

	/**
	 * The play screen's phase: 3 while a panel shows over the game, which keeps the panels'
	 * texts, fonts and common widgets loaded; 2 in play, which lets them go.
	 */
	public void setPhase(int phase)
	{
		if( phase==3 )
		{
			applyLoad();
		} else
		{
			pullSave();
		}
	}

	public void applyBackup()
	{
		if (( Flags.lacksFlag( flags, 2)))
		{
			ResourceManager var = GameApp.instance().getResourceManager();
			var.retain( -2145779667);
			flags = Flags.setFlags(flags,2);
		}
	}

	public void pullBackup()
	{
		if (( Flags.hasFlag( flags, 2)))
		{
			GameApp var = GameApp.instance();
			ResourceManager var2 = var.getResourceManager();
			// Erases slot 3, evicts the backup and silences all sound.
			var.getSlots().clearRange( (byte)3, 1);
			var2.evict( -2145779667);
			SoundPlayer var3 = var.getSoundPlayer();
			var3.stopAll();
			var3.notes.close();
			flags = Flags.clearFlags(flags,2);
		}
	}
}
