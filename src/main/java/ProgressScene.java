/**
 * This round (in-game stage 5, from the pause list): its title, which is the pane's text, and the
 * round's figures, one cell each, that the grid only shows. Back (-18, set by the play screen)
 * goes back to the pause list.
 */
public final class ProgressScene extends StateStage {

    public final void update() {
        super.update();
        // cursor is opened in init, so init must run before update.
        SaveReader saveReader = cursor.data;
        view = ResourceLoader.readWidget(saveReader, 1);
        grid = ResourceLoader.readGrid(saveReader, 2);
        overlay = ResourceLoader.readListMenu(saveReader, 3);
        target = ResourceLoader.readWidget(saveReader, 4);
    }
    public ProgressScene(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end);
        // A duration of 0 disables the timeout in tick.
        duration = 0;
    }
    public final void finish() {
        startAnchor.set(0, -10);
        super.finish();
    }
    public final void init() {
        super.init();
        cursor = ResourceManager.load(131076);
    }
    public final void onEnter() {
        super.onEnter();
        // Overlay item 0 must be a TextBlock, or the cast throws. The grid sits below its height.
        Item item = (TextBlock)overlay.getItem(0);
        grid.setPosition(grid.left, item.height);
        // A cell's id is the index of its counter in the round's figures.
        ScoreTracker figures = SceneHolder.currentScene().scoreBoard;
        for (int i = 0; i < grid.itemCount; i++) {
            showFigure(i, figures.getCounter((byte)grid.getItem(i).id));
        }
    }

}
