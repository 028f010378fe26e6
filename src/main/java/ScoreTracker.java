/**
 * Gathers game statistics in three arrays: counters holds running totals and best-so-far values,
 * scoreDeltas holds the lines of the current turn and a combo run, and flags holds switches.
 * applyMove records each placement, and finishTurn folds the turn's figures into the counters and
 * clears them. recordLines adds end totals. reset nulls all three arrays, after which every
 * accessor throws until a new tracker is made.
 */
public final class ScoreTracker {
  public byte difficulty;
  public int mode;
  public int level;
  public int[] scoreDeltas;
  public int[] counters;
  public boolean[] flags;
  public int dropDelay;
  private static final int DROP_DELAY_LEVEL1 = 100;
  public boolean softDropped;

  private static int max(int a, int b)
  {
    return a > b ? a : b;
  }

  /**
   * Works out turns per minute times 100 from whole seconds, capped at 9900. For example, 30 turns
   * in 90,000 ms give 100 * 30 * 60 / 90 = 2000. Under one second returns -1.
   */
  private static int scoreFor(int turns, int elapsedMs) {
    int score = -1;
    int seconds = elapsedMs / 1000;

    if (seconds != 0) {
      score = 100 * turns * 60 / seconds;
    }
    if (score > 9900) {
      score = 9900;
    }

    return score;
  }

  private void storeDecremented(int amount)
  {
    // Stores one less than a nonzero amount as a best value in counter 16. Streaks 0 and 1 both
    // record 0, and 5 records 4.
    if (amount != 0)
      amount--;
    this.counters[16] = max(this.counters[16], amount);
  }

  private void resetCombo(boolean reset)
  {
    // With false, the combo run in delta 1 is kept in counter 14 if it is larger and then cleared.
    // With true, the run continues untouched.
    if ((!reset) && (this.scoreDeltas[1] != 0)) {
      this.counters[14] = max(this.counters[14], this.scoreDeltas[1]);
      this.scoreDeltas[1] = 0;
    }
  }

  private void endTurn()
  {
    // Flag 2 starts true and is cleared by a turn that clears lines without softDropped set.
    if ((this.scoreDeltas[0] > 0) && (!this.softDropped)) {
      this.flags[2] = false;
    }
  }

  private void initialize() {
    this.counters = new int[22];
    this.flags = new boolean[4];
    this.scoreDeltas = new int[2];
    // This runs after the constructor's -1, so a new tracker starts at 100.
    this.dropDelay = DROP_DELAY_LEVEL1;
    this.flags[2] = true;
  }

  public ScoreTracker(int mode, int level) {
    this.difficulty = GameApp.instance().getSettings().difficulty;
    this.mode = mode;
    this.level = level;
    this.dropDelay = -1;
    initialize();
  }

  public final void reset() {
    this.counters = null;
    this.scoreDeltas = null;
    this.flags = null;
  }

  public final int getCounter(byte index) {
    return this.counters[index]; } 
  public final void addCounter(byte index, int amount) { this.counters[index] += amount; }

  private void setCounter(byte index, int value)
  {
    // Keeps the larger value, so the counter holds a best value rather than the last one.
    this.counters[index] = max(this.counters[index], value);
  }

  private void setCounterFromDelta(byte counter, byte delta)
  {
    this.counters[counter] = max(this.counters[counter], this.scoreDeltas[delta]);
  }

  public final boolean getFlag(byte index) {
    return this.flags[index]; } 
  public final void setFlag(byte index, boolean value) { this.flags[index] = value; }

  private int getDelta(byte index)
  {
    return this.scoreDeltas[index];
  }

  private void addDelta(byte index, int amount) {
    this.scoreDeltas[index] += amount;
  }

  private void clearDelta(byte index) {
    this.scoreDeltas[index] = 0;
  }

  private void incrementCounter(byte index) {
    addCounter(index, 1);
  }

  private void incrementDelta(byte index) {
    addDelta(index, 1);
  }

  public final void startGame(int level) {
    setFlag((byte)1, true);
    this.level = level;
  }

  public final void applyMove(int points, int cleared, boolean wasSpin, int spinKind, boolean boosted, int streak)
  {
    // Counter 17 is a best value, while counter 0 totals cleared lines and delta 0 holds only this
    // turn's.
    setCounter((byte)17, points);
    addDelta((byte)0, cleared);
    addCounter((byte)0, cleared);

    // Each clear size bumps its own counter: 1 → 5, 2 → 4, 3 → 3, four or more → 2. Zero lines
    // counts only for spins. Spins add counter 7 or 6 and, for one to three lines, a size-specific
    // counter. A negative count falls to default.
    switch (cleared) {
    case 1:
      incrementCounter((byte)5);
      if (wasSpin) {
        if ((spinKind == 3) || (spinKind == 8)) {
          incrementCounter((byte)7);
          incrementCounter((byte)9);
        } else {
          incrementCounter((byte)6);
          incrementCounter((byte)8);
        }
      }
      break;
    case 0:
      if (wasSpin) {
        if (spinKind == 1)
          incrementCounter((byte)7);
        else {
          incrementCounter((byte)6);
        }
      }
      break;
    case 2:
      incrementCounter((byte)4);
      if (wasSpin) {
        incrementCounter((byte)7);
        incrementCounter((byte)10);
      }
      break;
    case 3:
      incrementCounter((byte)3);
      if (wasSpin) {
        incrementCounter((byte)7);
        incrementCounter((byte)11);
      }
      break;
    default:
      incrementCounter((byte)2);
    }

    // A boosted move extends the combo run in delta 1, which resetCombo(false) later folds into
    // counter 14.
    if (boosted) {
      incrementDelta((byte)1);
      incrementCounter((byte)13);
    }

    if (streak > 0) addCounter((byte)15, cleared);

    // Spins, line clears during a streak, or clears of four or more set softDropped, which keeps
    // flag 2 set in endTurn. finishTurn clears it.
    if ((wasSpin) || ((streak > 0) && (cleared > 0)) || (cleared >= 4))
      this.softDropped = true;
  }

  public final void recordStreak(int streak)
  {
    storeDecremented(streak);
  }

  /**
   * The combo and line figures are folded before endTurn reads delta 0 and softDropped, and only
   * then are both cleared. Counter 18 counts finished turns for computeScore.
   */
  public final void finishTurn(boolean hasMoves) {
    resetCombo(hasMoves);
    setCounterFromDelta((byte)1, (byte)0);
    endTurn();
    this.softDropped = false;
    clearDelta((byte)0);
    incrementCounter((byte)18);
  }

  public final void recordLines(int points, int streak) {
    addCounter((byte)20, points);
    // Counter 21 gains the current level once per call, not the points.
    addCounter((byte)21, this.level);
    resetCombo(false);
    storeDecremented(streak);
  }

  public final int computeScore(int elapsedMs) {
    return scoreFor(this.counters[18], elapsedMs);
  }

  /**
   * Acts only for a fast request at difficulty 1, and returns early once the delay is 330. It
   * picks 130 while counter 2 is zero and 330 after any four-plus clear.
   */
  public final void updateDropDelay(boolean fast) {
    if (fast)
    {
      if (this.dropDelay == 330)
        return;

      if (this.difficulty == 1) {
        int delay = 100;
        int lines = getCounter((byte)2);
        if (lines == 0)
          delay = 130;
        else if (lines >= 1) {
          delay = 330;
        }
        this.dropDelay = delay;
      }
    }
  }
}
