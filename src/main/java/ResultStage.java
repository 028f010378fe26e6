/**
 * The results of the round (stage 7; resource 6: 0 title, 1 view, 3 text pane, 4 target, 5..8 the
 * names of score, lines, level and time). The left soft key plays the mode again (5), the right
 * one goes on (4).
 */
public final class ResultStage extends Stage2 {
    public ResultStage(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end);
        duration = 0;
    }

    public final void init() {
        super.init();
        cursor = ResourceManager.load(196614);
    }

    public final void update() {
        super.update();
        SaveReader data = cursor.data;
        view = ResourceLoader.readWidget(data, 1);
        overlay = ResourceLoader.readListMenu(data, 3);
        target = ResourceLoader.readWidget(data, 4);
    }

    public final void finish() {
        GameEngine engine = SceneHolder.currentScene();
        RichText text = new RichText();
        appendLine(text, 5, new RichText(engine.pointsTracker.total));
        appendLine(text, 6, new RichText(engine.scoreBoard.getCounter((byte)0)));
        appendLine(text, 7, new RichText(engine.currentLevel));
        appendLine(text, 8, TimeFormat.format(engine.playTime));
        LayoutUtil.arrange(overlay, text);
        startAnchor.set(3, 5);
        endAnchor.set(0, 4);
        super.finish();
    }

    private void appendLine(RichText text, int name, RichText value) {
        if (!text.isEmpty()) {
            text.append("\n");
        }
        text.append(ResourceLoader.readText(cursor.data, name));
        text.append(" ");
        text.append(value);
    }
}
