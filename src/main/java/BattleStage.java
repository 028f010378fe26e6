/**
 * The records (main menu -27, from the Options panel): a text and the modes, each with the best
 * level reached in it, that the grid only shows. Back (4) goes back to the Options panel.
 */
public final class BattleStage extends StateStage {
    public BattleStage(Screen2 parent, SoftKey prev, SoftKey next) {
        super(parent, prev, next);
        phase = (byte) 0;
    }

    public final void init() {
        super.init();
        // Must run after super.init(); update() reads every part from this resource's reader.
        cursor = ResourceManager.load(65538);
    }

    public final void finish() {
        // Sets the left soft key (-10) before the base finish runs; screen 14 also sets the right
        // one first.
        startAnchor.set(0, -10);
        if (host.screenId == 14) {
            endAnchor.set(1, 4);
        }
        super.finish();
    }

    public final void update() {
        super.update();
        SaveReader r = cursor.data;

        view = ResourceLoader.readWidget(r, 1);
        grid = ResourceLoader.readGrid(r, 2);
        overlay = ResourceLoader.readListMenu(r, 3);
        target = ResourceLoader.readWidget(r, 4);

        Item textBlock = ResourceLoader.readTextBlock(r, 5);

        // Place the board right below the text block
        Item board = grid;
        board.setPosition(grid.left, (short) (textBlock.height + textBlock.top));
        short menuStart = overlay.top;
        // Only a board that straddles the menu's top edge is snapped down to it; a board wholly
        // above or below stays put.
        if (board.top < menuStart && board.getEndY() > menuStart) {
            board.setPosition(board.left, overlay.top);
        }
        // A cell's id is its mode; the best level reached in it follows its name.
        BonusProgress records = BonusProgress.getInstance();
        for (int i = 0; i < grid.itemCount; i++) {
            showFigure(i, records.getValue(grid.getItem(i).id));
        }
    }
}
