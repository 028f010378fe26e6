/**
 * The pause panel (stage 2; resource 5: 0 title, 1 view, 2 the lines): the in-game menu. The round
 * waits behind it; its lines send play on (2), Options (-19), Help (-20), the records (-25), leave
 * the round (21, the quit confirmation) and leave the program (-24). Back goes back to the game (2).
 */
public final class DetailStage extends ListStage {
    public DetailStage(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end, 163845);
    }

    public final void finish() {
        endAnchor.set(1, 2);
        super.finish();
    }
}
