/**
 * Loads and unloads two independent resource sets, tracked by flag bits 1 and 2. Each apply call
 * retains its set only while the bit is clear, and each pull call evicts it only while the bit is
 * set, so repeated calls in the same direction do nothing.
 */
public final class SaveSlotSync
{
	public int flags = 0;

	public void pushSave()
	{
		GameApp app = GameApp.instance();
		ResourceHandle handle = ResourceManager.load(851994);
		SaveReader data = handle.data;
		// Slot 0 is filled from resource 851994 only when it is empty; the handle is released
		// either way.
		if( !app.getSlots().hasSlot((byte)0))
		{
			app.getSlots().loadSlots( data, (byte)0, 59, 1);
		}
		ResourceManager.release(handle);
	}

	public void applyLoad()
	{
		if (( Flags.lacksFlag( flags, 1)))
		{
			ResourceManager resources = GameApp.instance().getResourceManager();
			resources.retain(-2145910740);
			resources.retain(1409067);
			resources.retain(851994);
			flags = Flags.setFlags(flags,1);
		}
	}

	public void pullSave()
	{
		if (( Flags.hasFlag( flags, 1)))
		{
			GameApp app = GameApp.instance();
			ResourceManager resources = app.getResourceManager();
			// Clears slot 0, the same slot pushSave fills, before evicting.
			app.getSlots().clearRange((byte)0, 1);
			resources.evict(-2145910740);
			resources.evict( 1409067);
			resources.evict( 851994);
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
			ResourceManager resources = GameApp.instance().getResourceManager();
			resources.retain( -2145779667);
			flags = Flags.setFlags(flags,2);
		}
	}

	public void pullBackup()
	{
		if (( Flags.hasFlag( flags, 2)))
		{
			GameApp app = GameApp.instance();
			ResourceManager resources = app.getResourceManager();
			app.getSlots().clearRange( (byte)3, 1);
			resources.evict( -2145779667);
			SoundPlayer sound = app.getSoundPlayer();
			// Pulling the second set also stops all sound and closes the player's notes.
			sound.stopAll();
			sound.notes.close();
			flags = Flags.clearFlags(flags,2);
		}
	}
}
