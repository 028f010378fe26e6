/**
 * Tells that the round unlocked a mode (stage 15; resource 8: 0 title, 1 view, 3 text pane,
 * 4 target, 5 text); the mode's name follows the text. The left soft key goes on (4).
 */
public final class EventStage extends Stage2 {
    public int mode;

    public EventStage(Screen2 screen, SoftKey start, SoftKey end, int mode) {
        super(screen, start, end);
        duration = 0;
        this.mode = mode;
    }

    public final void init() {
        super.init();
        cursor = ResourceManager.load(262152);
    }

    public final void update() {
        super.update();
        SaveReader data = cursor.data;
        view = ResourceLoader.readWidget(data, 1);
        overlay = ResourceLoader.readListMenu(data, 3);
        target = ResourceLoader.readWidget(data, 4);
    }

    public final void finish() {
        RichText text = new RichText(ResourceLoader.readText(cursor.data, 5));
        text.append("\n");
        text.append(TextTable.indexLabel(this.mode));
        LayoutUtil.arrange(overlay, text);
        startAnchor.set(0, 4);
        super.finish();
    }
}
