public final class PointsTracker
{
	public GameEngine stats;
	public ScoreTracker display;
	public int total;
	public int streak;

	public PointsTracker( GameEngine var, ScoreTracker var2)
	{
		stats = var;
		display = var2;
	}

	public void addPoints(int points)
	{
		total += points;
	}

	private int basePoints()
	{
		int base = 0;
		// Line counts outside 1 to 20 score 0.
		switch (stats.lineCount)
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

	private int multiplierPoints()
	{
		int var1 = 0;
		switch (stats.spinKind)
		{
		case 0:
			var1 = 100;
			break;
		case 1:
			var1 = 400;
			break;
		case 2:
		case 7:
			var1 = 200;
			break;
		case 3:
		case 8:
			var1 = 800;
			break;
		case 4:
		case 9:
			var1 = 1200;
			break;
		case 5:
		case 10:
			var1 = 1600;
			break;
		}
		return var1;
	}

	public void award()
	{
		int linesCleared = stats.lineCount;
		boolean wasSpinMove = stats.spinActive;

		if ((linesCleared != 0) || (wasSpinMove))
		{
			int base;
			// The spin table is used only for a spin that opens a streak; otherwise the line table
			// applies, even for spins.
			if ((streak == 0) && (wasSpinMove))
			{
				base = multiplierPoints();
			}
			else
			{
				base = basePoints();
			}

			// Scaled by level, e.g. 4 lines at level 3 gives 800 * 3 = 2400.
			base *= stats.currentLevel;
			if (stats.boostedSpin)
			{
				if ((linesCleared >= 4) ||
						((wasSpinMove) && (linesCleared > 0)))
				{
					// Boosted moves add half, truncated: 2400 becomes 3600, 2401 becomes 3601.
					base += base * 1 / 2;
				}
			}

			display.applyMove(base, linesCleared, wasSpinMove, stats.spinKind, stats.boostedSpin, streak);

			addPoints(base);
		}
	}

	public void show()
	{
		display.recordLines( total, streak);
	}

	public void increaseStreak()
	{
		streak += 1;
	}

	public void refresh()
	{
		display.startGame(stats.currentLevel);
	}

	public void resetStreak()
	{
		// The streak is reported before it is cleared.
		display.setLevelTimer(streak);
		streak = 0;
	}

}
