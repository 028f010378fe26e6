/**
 * A task that, when entered, binds an image looked up from its resources to a tile and sets the
 * left and right soft keys from values given at construction.
 */
public final class HudPanel2 extends Task {

    public final void onLayout() {
    }

    public final void enter() {
        super.enter();
        // Resource slot 3 is taken as the tile, and the image comes from the slot at sourceIndex;
        // super.enter runs before both.
        AnimatedTile tile = (AnimatedTile) RenderUtil.lookup(3, resources);
        RenderUtil.setImage((ByteString) RenderUtil.lookup(sourceIndex, resources), tile);
        // The left key gets startX then endX, and the right key gets rows then startY.
        BattleRules.setSoftKey(startX, endX, leftKey);
        BattleRules.setSoftKey(rows, startY, rightKey);
    }

    public HudPanel2(int ordinal, int sourceIndex, int endX, int startX, int startY, int rows) {
        // Callers pass endX before startX, unlike the order used in enter.
        super(ordinal, 1540143);
        this.sourceIndex = sourceIndex;
        this.endX = endX;
        this.startY = startY;
        this.startX = startX;
        this.rows = rows;
        style = 4;
    }

    public int rows;
    public int startX;
    public int startY;
    public int endX;
    public int sourceIndex;
}
