/**
 * GameEngine for mode 0 with text ids 43 and 44 and no lock pause. Each reset runs the base reset
 * first and then sets the level from table entry 1.
 */
public final class TitleState extends GameEngine
{
  public TitleState(Stats stats)
  {
    super(stats);
    this.modeTableId = 393228;
  }

  public final int getInfoTextId() {
    return 44;
  }

  public final int getNameTextId() {
    return 43;
  }

  public final int getMode() {
    return 0;
  }

  public final boolean hasLockPause() {
    return false;
  }

  public final void onReset() {
    super.onReset();
    setLevelFromTable(1);
  }
}
