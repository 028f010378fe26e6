public final class PlayState extends Behavior
{
  public PlayState(GameEngine engine)
  {
    super(engine);
  }

  public final void onActivate() {
    super.onActivate();
    GameEngine renderer = this.owner;
    renderer.dropEmptyPiece();

    renderer.spawnPiece();
    if (renderer.pendingAction == 0) {
      renderer.markRestart();
    }

    if (renderer.pendingAction == 0) {
      renderer.resetPlay();
      renderer.updateCanPlay();
      renderer.host.syncTiles();
      renderer.stopTimer();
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
