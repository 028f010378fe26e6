/**
 * Saved record of the highest level reached in each of 12 modes, plus a count. process reads the
 * same byte layout that onMessage writes: 12 bytes, then the count.
 */
public final class BonusProgress extends InputHandler
{
	public int[] values = null;
	public int count;

	/**
	 * Fetches the record stored under key 0 in the app's record table; the cast throws if another
	 * type is stored there.
	 */
	public static BonusProgress getInstance()
	{
		return (BonusProgress)GameApp.instance().getRecords().get((byte)0);
	}

	public void onMessage( SaveRecord stream )
	{
		for (int i = 0; i < 12; i++)
		{
			// Each value is narrowed to one byte, which still holds the -1 no-record mark.
			stream.writeByte((byte)values[i]);
		}
		stream.writeByte((byte)count);
	}

	public void process( SaveRecord stream )
	{
		for (int i = 0; i < 12; i++)
		{
			values[i] = stream.readByte();
		}
		count = stream.readByte();
	}

	public void setTarget( ScoreTracker tracker )
	{
		// No record changes while the settings report a lock.
		if (!GameApp.instance().getSettings().isLocked())
		{
			int mode = tracker.mode;
			int level = tracker.level;
			// Keeps the highest level per mode, only while flag 0 is set. The mode must be 0 to
			// 11.
			if (tracker.getFlag((byte)0) && values[mode] <= level)
			{
				values[mode] = level;
			}
		}
	}

	public BonusProgress()
	{
		count = 0;
		values = new int[12];
		for (int i = 0; i < values.length; i++)
		{
			// -1 marks a mode with no record.
			values[i] = -1;
		}
	}

	public void clearState()
	{
		for (int i = 0; i < values.length; i += 1)
		{
			values[i] = -1;
		}
		count = 0;
	}

	public int getValue(int mode)
	{
		return values[mode];
	}
}
