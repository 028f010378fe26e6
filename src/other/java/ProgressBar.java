/** Bar node whose label shows a percentage computed from a child node's height. */
public final class ProgressBar extends Node {

    /** Reference height the percentage is computed against. */
    public int maximum;

    /** Node whose height supplies the current value. */
    public Node background;

    /** Offset subtracted from the current height before computing the percentage. */
    public int minimum;

    public Node foreground;

    /** Label showing the percentage text. */
    public Layer labelLeft;

    public Layer labelRight;

    public LayerRenderer fill;

    /** Maximum plus 64. */
    public int barHeight;

    @Override
    public final void onTick(int sourcePos, int progress) {
        int displayed = (background.height - minimum) * 100 / maximum;
        if (displayed <= 0) {
            displayed = 0;
        }
        ByteString valueString = new ByteString(displayed);
        Engine.appendBytes(Engine.literal("%").data, valueString);
        BattleRules.attachSource(valueString, labelLeft);
        super.onTick(sourcePos, progress);
    }

    /**
     * Construct the node tree for a bar.
     *
     * @param world parent node the bar is added to
     */
    public ProgressBar(Node world) {
        Skin bgSkin = Engine.getSkin(Engine.getResource(2064447), 5);
        Skin fillSkin = Engine.getSkin(Engine.getResource(2064447), 4);
        Engine.addChild(world, (Element) this);
        labelRight = new Layer(0, 0, fillSkin);
        labelLeft = new Layer(0, 0, bgSkin);
        BattleRules.attachSource(BattleRules.getBytesAt(Engine.getResource(-2145025983), 53), labelRight);
        ByteString valueString = new ByteString(100);
        Engine.appendBytes(Engine.literal("%").data, valueString);
        BattleRules.attachSource(valueString, labelLeft);
        BattleRules.initLayout(this, labelRight);
        BattleRules.initLayout(this, labelLeft);
        ArrayPairChunk layoutSource = BattleRules.getKeyAt(Engine.getResource(1114146), 1);
        foreground = BattleRules.getLayoutAt(Engine.getResource(1114146), 3);
        background = BattleRules.getLayoutAt(Engine.getResource(1114146), 2);
        Engine.addChild((Node) this, (Element) foreground);
        maximum = background.height;
        barHeight = maximum + 64;
        minimum = Engine.frameHeight(0, layoutSource);
        fill = new LayerRenderer(0, layoutSource, 0, 1, 2);
        Engine.attach(fill, foreground);
        Engine.addChild((Node) fill, (Element) background);
        Engine.setVisible(false, foreground);
        BattleRules.layoutProgressBar(this);
        Engine.setVisible(false, labelRight);
        Engine.setVisible(false, labelLeft);
        Engine.setVisible(false, background);
        Engine.setVisible(false, fill);
        Engine.addChild((Node) this, (Element) labelLeft);
        clip = true;
    }
}
