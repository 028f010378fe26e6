/**
 * The pause panel (stage 2; resource 5: 0 title, 1 view, 3 text pane, 4 target, 5 text). The round
 * waits behind it; the right soft key goes back to the game (2), the left one asks whether to
 * leave it (21, the quit confirmation).
 */
public final class DetailStage extends Stage2 {
    public DetailStage(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end);
        duration = 0;
    }

    public final void init() {
        super.init();
        cursor = ResourceManager.load(163845);
    }

    public final void update() {
        super.update();
        SaveReader data = cursor.data;
        view = ResourceLoader.readWidget(data, 1);
        overlay = ResourceLoader.readListMenu(data, 3);
        target = ResourceLoader.readWidget(data, 4);
    }

    public final void finish() {
        LayoutUtil.arrange(overlay, ResourceLoader.readText(cursor.data, 5));
        startAnchor.set(2, 21);
        endAnchor.set(1, 2);
        super.finish();
    }
}
