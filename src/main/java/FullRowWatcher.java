/**
 * Keeps active equal to whether the filled masks of board rows 20 to 27, taken together, reach
 * 1023. The flag changes only inside update, which compares the scan with the current flag and
 * flips it when they differ.
 */
public final class FullRowWatcher extends InputTarget
{
  public Board board;
  public boolean active;

  public FullRowWatcher(Board board)
  {
    this.board = board;
  }

  private boolean isComplete() {
    return scanForFullRow();
  }

  private boolean scanForFullRow() {
    short mask = 0;
    boolean full = false;

    for (int i = 20; i < 28; i++) {
      // The mask accumulates across rows, so two rows with masks 1008 and 15 together count as
      // full even though neither row is full alone.
      mask = (short)(mask | this.board.getRow(i).filledMask);
      if (mask != 1023)
        continue;
      full = true;
      break;
    }

    return full;
  }

  private void activate()
  {
    this.active = true;
  }

  private void deactivate() {
    this.active = false;
  }

  public final void update() {
    if (isComplete())
    {
      if (!this.active) {
        activate();
      }
    }
    else if (this.active)
      deactivate();
  }
}
