/**
 * Game mode 7 driven by a StepTimer; finished latches once play time reaches config's time limit,
 * until initialize clears it.
 */
public final class TimedState extends GameEngine
{
	public int step;
	public StepTimer timer;
	public boolean finished;
	public int stepCount = -1;

	/**
	 * Attaches the timer base and three painters, then stores the current total in step so the
	 * first notifyPlaced compares against it.
	 */
	public void bindHost( GameScene host )
	{
		super.bindHost( host );
		renderer.attachSlot(timer.base, (byte) 7 );
		registerSprites();
		step = 0;
		advanceFrame();
	}

	public void advance()
	{
		super.advance();
		if ( timer.running )
		{
			timer.reset();
		}
	}

	public void onReset()
	{
		super.onReset();
		SaveReader data = modeTable.data;
		setLevelFromTable( 2 );
		// stepCount is read once per reset; initialize and onDrop use it later.
		stepCount = config.readAt(data, 2, 1 );
		effects.loadSlot(data, (byte) 7, 30 );
		timer.bindResources();
	}

	public void dropEmptyPiece()
	{
		if ( timer.running )
		{
			// While the timer runs, step drops to 0, so the next advanceFrame sees a change unless
			// the total is 0.
			if ( step != 0 )
			{
				step = 0;
			}
		}
		super.dropEmptyPiece();
	}

	public void dispose()
	{
		timer.stop();
		super.dispose();
	}

	public void processFrame()
	{
		super.processFrame();
		timer.onResume();
	}

	public void onDrop( int elapsed, int amount )
	{
		int st = getState();
		if ( !timeUp && !finished )
		{
			// Fires when this drop would reach the limit; for example, 59000 plus 1500 against
			// 60000 passes on stepCount and latches finished.
			if ( playTime + amount >= config.getTimeLimit() )
			{
				timer.onKeyInput(0, stepCount );
				finished = true;
			}
		}

		// In state 6 a running timer that is not paused is paused, and slot 7 is shown.
		if ( st == 6 )
		{
			if(timer.running && !timer.paused)
			{
				timer.pause();
				effects.showSlot((byte)7);
			}
		}

		// A ready slot 7 effect is finished before the base engine handles the drop.
		if(effects.isReadySlot((byte)7))
		{
			effects.finishSlot((byte)7);
		}

		super.onDrop( elapsed, amount );
	}

	public boolean isEffectPlaying()
	{
		// A partial slot 7 or an active timer counts as playing, which also makes hasLineClear
		// false.
		return effects.isPartialSlot( (byte)7) || timer.isActive() || super.isEffectPlaying();
	}

	public int getNameTextId()
	{
		return 64;
	}

	public int getInfoTextId()
	{
		return 65;
	}

	public boolean hasLockPause()
	{
		return true;
	}

	public void initialize()
	{
		super.initialize();
		timer.setStepCount( stepCount );
		finished = false;
	}

	public boolean canRotate()
	{
		return false;
	}

	public void notifyPlaced()
	{
		timer.advance();
		// The base placement step runs only when the total is unchanged since the last check.
		if(advanceFrame())
		{
			super.notifyPlaced();
		}
	}

	public boolean isTimeUp()
	{
		// Time is up only after the timer stops and the base engine also reports it.
		return !timer.running && super.isTimeUp();
	}

	public int getMode()
	{
		return 7;
	}

	public TimedState( Stats stats )
	{
		super( stats );
		modeTableId = 622611;
		timer = new StepTimer();
	}

	public boolean hasLineClear()
	{
		return timer.running && !isEffectPlaying();
	}

	private void clearSprites()
	{
		SaveReader data = ResourceManager.getReader(622611);
		for(int i = 0; i < 3; i++)
		{
			ItemSlots.detachSlot(ResourceLoader.readPainter(data, ( 32 + i)));
		}
	}

	private void registerSprites()
	{
		SaveReader data = ResourceManager.getReader(622611);
		renderer.attachSlot(ResourceLoader.readPainter(data, 32),(byte) 6);
		renderer.attachSlot(ResourceLoader.readPainter(data, 33),(byte) 1);
		renderer.attachSlot(ResourceLoader.readPainter(data, 34),(byte) 1);
	}

	// Stores the current counter value and reports whether it was unchanged.
	private boolean advanceFrame()
	{
		int prev = step;
		step = pointsTracker.total;
		return (prev ^ step) == 0;
	}

	public void release()
	{
		clearSprites();
		// Slot 7 is cleared only if present; the timer stops before the base release.
		if (effects.hasSlot( (byte) 7))
		{
			effects.clearSlotPublic( (byte) 7);
		}

		timer.stop();
		super.release();
	}
}
