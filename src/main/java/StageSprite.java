/**
 * The panel before a round (stage 1; resource 11: 0 title, 1 view, 3 text pane, 4 target): the
 * mode's name and description. The left soft key starts the round (7).
 */
public final class StageSprite extends Stage2 {
    public StageSprite(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end);
        duration = 0;
    }

    public final void init() {
        super.init();
        cursor = ResourceManager.load(360459);
    }

    public final void update() {
        super.update();
        SaveReader data = cursor.data;
        view = ResourceLoader.readWidget(data, 1);
        overlay = ResourceLoader.readListMenu(data, 3);
        target = ResourceLoader.readWidget(data, 4);
    }

    public final void finish() {
        int mode = GameApp.instance().getSettings().mode;
        RichText text = new RichText(TextTable.indexLabel(mode));
        text.append("\n");
        text.append(TextTable.lookup(44 + 3 * mode));
        LayoutUtil.arrange(overlay, text);
        startAnchor.set(3, 7);
        endAnchor.set(7, 0);
        super.finish();
    }
}
