/**
 * Shows the current level as text. onStart reads the sprite from object 22 and the text block from
 * slot 23, onEnter and onUpdate lay out owner.currentLevel, and onPause drops both references
 * before the base pause.
 */
public final class GameOverScreen
extends Stage {
    public TextBlock levelText;

    public final void onUpdate() {
        this.levelText.assignLayout(new RichText(this.owner.currentLevel));
    }

    public final void onPause() {
        if (this.sprite != null) {
            this.sprite = null;
        }
        if (this.levelText != null) {
            this.levelText = null;
        }
        super.onPause();
    }

    public final void onEnter(GameScene gameScene) {
        super.onEnter(gameScene);
        this.onUpdate();
    }

    public final void onStart() {
        super.onStart();
        this.sprite = Item.cast(this.reader.getObject(22));
        this.levelText = ResourceLoader.readTextBlock(this.reader, 23);
    }
}
