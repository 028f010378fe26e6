/**
 * Mode 1 engine that, in state 9, turns drop amounts into points at one per 100 sub-frames, up to
 * elapsed points, moving a label between x 39 and x 43 on each point. advance zeroes both
 * counters, and onReset reads elapsed from the mode table.
 */
public final class TimerStage extends GameEngine
{
	public void advance() {
		subFrames = 0;
		frames = 0;
		super.advance();
	}

	public void bindHost(GameScene host) {
		super.bindHost(host);
		renderer.attachSlot(label, (byte) 7);
	}

	public void onDrop(int time, int amount)
	{
		if (getState() == 9)
		{
			subFrames += amount;
			boolean previousState = isFlashing;
			// Each 100 sub-frames give one tick, e.g. 250 gives two and keeps 50.
			while ((subFrames >= 100) &&
					(frames < elapsed))
			{
				subFrames -= 100;
				pointsTracker.addPoints(1);
				frames += 1;
				isFlashing = !isFlashing;
			}
			// The label moves only when the flash state ends up different, so an even number of
			// points leaves it in place.
			if (isFlashing != previousState)
			{
				int x = 39;
				if (isFlashing)
				{
					x = 43;
				}

				label.setPosition((short) x, label.top);
			}
		}
		super.onDrop(time, amount);
	}

	public boolean isEffectPlaying()
	{
		// The effect counts as playing in state 9 until frames catches up with elapsed.
		if (((getState() == 9) && (frames != elapsed)) ||
		super.isEffectPlaying())
		{
			return true;
		}
		return false;
	}

	public void onReset()
	{
		super.onReset();

		SaveReader data = modeTable.data;

		setLevelFromTable( 2);
		elapsed = config.readAt(data, 2, 1 );
		label = ResourceLoader.readPainter(data, 30);
	}

	public int getMode()
	{
		return 1;
	}

	public int getNameTextId()
	{
		return 46;
	}

	public int getInfoTextId()
	{
		return 47;
	}

	public boolean hasLockPause()
	{
		return false;
	}

	public void release()
	{
		ItemSlots.detachSlot(label);
		super.release();
	}

	public TimerStage( Stats stats )
	{
		super( stats );
		modeTableId = 425997;
	}

	public Item label;
	public int elapsed;
	public int frames;
	public int subFrames;
	public boolean isFlashing;
}
