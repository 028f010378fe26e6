public final class BattleStage extends StateStage {
    public BattleStage(Screen2 parent, Actor prev, Actor next) {
        super(parent, prev, next);
        phase = (byte) 0;
    }

    public final void init() {
        super.init();
        // Must run after super.init(); update() reads every part from this resource's reader.
        resources = ResourceManager.load(65538);
    }

    public final void finish() {
        // Shifts the parent up 10 before the base finish runs; screen 14 also sets the right timer
        // first.
        parent.moveBy(0, -10);
        if (initialized.screenId == 14) {
            rightTimer.set(1, 4);
        }
        super.finish();
    }

    public final void update() {
        super.update();
        SaveReader r = resources.data;

        background = ResourceLoader.readTileSet(r, 1);
        boardView = ResourceLoader.readBoardView(r, 2);
        menu = ResourceLoader.readListMenu(r, 3);
        tiles = ResourceLoader.readTileSet(r, 4);

        Painter tb = ResourceLoader.readTextBlock(r, 5);

        // Place the board right below the text block
        Painter board = boardView.pieces;
        board.setPosition(boardView.items, (short) (tb.height + tb.y));
        short menuStart = menu.top.height;
        // Only a board that straddles the menu's top edge is snapped down to it; a board wholly
        // above or below stays put.
        if (board.y < menuStart && board.getBottom() > menuStart) {
            board.setPosition(board.x, menu.top.height);
        }
    }
}
