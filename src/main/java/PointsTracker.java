/**
 * Keeps the running points total and the streak for one engine. award prices the move from the
 * engine's current line count, spin fields and level, reports it to the ScoreTracker and adds it
 * to the total.
 */
public final class PointsTracker
{
	public GameEngine engine;
	public ScoreTracker scoreBoard;
	public int total;
	public int streak;

	public PointsTracker( GameEngine engine, ScoreTracker scoreBoard)
	{
		this.engine = engine;
		this.scoreBoard = scoreBoard;
	}

	public void addPoints(int points)
	{
		total += points;
	}

	/**
	 * Line points before the level multiplier; any count outside 1 to 20 gives 0.
	 */
	private int basePoints()
	{
		int base = 0;
		switch (engine.lineCount)
		{
		case 1:
			base = 100;
			break;
		case 2:
			base = 300;
			break;
		case 3:
			base = 500;
			break;
		case 4:
			base = 800;
			break;
		case 5:
			base = 1200;
			break;
		case 6:
			base = 1700;
			break;
		case 7:
			base = 2300;
			break;
		case 8:
			base = 3000;
			break;
		case 9:
			base = 3800;
			break;
		case 10:
			base = 4700;
			break;
		case 11:
			base = 5700;
			break;
		case 12:
			base = 6800;
			break;
		case 13:
			base = 8000;
			break;
		case 14:
			base = 9300;
			break;
		case 15:
			base = 10700;
			break;
		case 16:
			base = 12200;
			break;
		case 17:
			base = 13800;
			break;
		case 18:
			base = 15500;
			break;
		case 19:
			base = 17300;
			break;
		case 20:
			base = 19200;
			break;
		}

		return base;
	}

	/**
	 * Spin kinds 7 to 10 pay the same as kinds 2 to 5; kind 6 and any unlisted kind pay 0.
	 */
	private int spinPoints()
	{
		int points = 0;
		switch (engine.spinKind)
		{
		case 0:
			points = 100;
			break;
		case 1:
			points = 400;
			break;
		case 2:
		case 7:
			points = 200;
			break;
		case 3:
		case 8:
			points = 800;
			break;
		case 4:
		case 9:
			points = 1200;
			break;
		case 5:
		case 10:
			points = 1600;
			break;
		}
		return points;
	}

	public void award()
	{
		int linesCleared = engine.lineCount;
		boolean wasSpinMove = engine.spinActive;

		if ((linesCleared != 0) || (wasSpinMove))
		{
			int base;
			// Spin pricing applies only with no streak; during a streak a spin is priced by its
			// lines, so a spin that clears no lines scores 0.
			if ((streak == 0) && (wasSpinMove))
			{
				base = spinPoints();
			}
			else
			{
				base = basePoints();
			}

			base *= engine.currentLevel;
			if (engine.boostedSpin)
			{
				if ((linesCleared >= 4) ||
						((wasSpinMove) && (linesCleared > 0)))
				{
					// Adds half again; for example, 800 at level 2 is 1600, and 1600 plus 800
					// gives 2400.
					base += base * 1 / 2;
				}
			}

			scoreBoard.applyMove(base, linesCleared, wasSpinMove, engine.spinKind, engine.boostedSpin, streak);

			addPoints(base);
		}
	}

	public void show()
	{
		scoreBoard.recordLines( total, streak);
	}

	public void increaseStreak()
	{
		streak += 1;
	}

	public void refresh()
	{
		scoreBoard.startGame(engine.currentLevel);
	}

	public void resetStreak()
	{
		// The streak is reported before it is zeroed, so the tracker gets its final length.
		scoreBoard.recordStreak(streak);
		streak = 0;
	}

}
