public final class LevelDisplay
extends Stage {
    public TextBlock valueText;
    public int lastValue;

    /**
     * Label text is chosen by level index, and the value is drawn anew before the base enter.
     */
    public final void onEnter(GameScene gameScene) {
        RichText textContent = ResourceLoader.readTextFromSlot(-2145648594, this.owner.getNameTextId());
        this.label.assignLayout(textContent);
        this.lastValue = -1;
        this.onUpdate();
        super.onEnter(gameScene);
    }

    public final void onStart() {
        super.onStart();
        this.valueText = ResourceLoader.readTextBlock(this.reader, 25);
        this.label = ResourceLoader.readTextBlock(this.reader, 24);
    }

    /**
     * The text is rebuilt only when linesLeft changes, which avoids a new layout every update.
     */
    public final void onUpdate() {
        int n = this.owner.linesLeft;
        if (n != this.lastValue) {
            this.valueText.assignLayout(new RichText(n));
            this.lastValue = n;
        }
    }
}
