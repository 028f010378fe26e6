public final class GameOverScreen
extends Stage {
    public TextBlock gameOverLabel;

    public final void onUpdate() {
        this.gameOverLabel.assignLayout(new RichText(this.owner.currentLevel));
    }

    /**
     * Drops the sprite and label references before the base pause. onStart loads them again.
     */
    public final void onPause() {
        if (this.sprite != null) {
            this.sprite = null;
        }
        if (this.gameOverLabel != null) {
            this.gameOverLabel = null;
        }
        super.onPause();
    }

    /**
     * The label is filled only after the base enter has run.
     */
    public final void onEnter(GameScene gameScene) {
        super.onEnter(gameScene);
        this.onUpdate();
    }

    public final void onStart() {
        super.onStart();
        this.sprite = Item.cast(this.view.getObject(22));
        this.gameOverLabel = ResourceLoader.readTextBlock(this.view, 23);
    }
}
