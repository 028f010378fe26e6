/**
 * Behavior that sets up a fresh piece on activation and reports itself done at once.
 */
public final class PlayState extends Behavior
{
  public PlayState(GameEngine engine)
  {
    super(engine);
  }

  public final void onActivate() {
    super.onActivate();
    GameEngine engine = this.owner;
    engine.dropEmptyPiece();

    engine.spawnPiece();
    if (engine.pendingAction == 0) {
      engine.markRestart();
    }

    // pendingAction is read again after markRestart. Zero resets play and moves to state 4, and
    // any other value moves to state 10.
    if (engine.pendingAction == 0) {
      engine.resetPlay();
      engine.updateCanPlay();
      engine.host.syncTiles();
      engine.resetStreak();
      setState((byte)4);
    }
    else {
      setState((byte)10);
    }
  }

  public final void onDeactivate()
  {
  }

  public final boolean isDone()
  {
    return true;
  }

  public final byte getKind() {
    return 3;
  }
}
