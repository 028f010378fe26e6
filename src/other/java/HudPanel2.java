public final class HudPanel2 extends Task {

    public final void onLayout() {
    }

    public final void enter() {
        super.enter();
        AnimatedTile tile = (AnimatedTile) RenderUtil.lookup(3, resources);
        RenderUtil.setImage((ByteString) RenderUtil.lookup(sourceIndex, resources), tile);
        BattleRules.setSoftKey(startX, endX, leftKey);
        BattleRules.setSoftKey(rows, startY, rightKey);
    }

    public HudPanel2(int i, int j, int k, int l, int i1, int j1) {
        super(i, 1540143);
        sourceIndex = j;
        endX = k;
        startY = i1;
        startX = l;
        rows = j1;
        style = 4;
    }

    public int rows;
    public int startX;
    public int startY;
    public int endX;
    public int sourceIndex;
}
