/**
 * Provides a dialog with a fixed resource id. Its open additionally copies the title entry's
 * sprite data onto entry 3 and binds the down and up keys to actions built from the constructor's
 * ids. State is 4 from construction, and onHide does nothing.
 */
public final class ListDialog extends Dialog {
    public int bottomId;

    public int itemCount;

    public int topId;
    public int titleId;

    public int footerId;

    public final void open() {
        super.open();
        SpriteTile sprite = (SpriteTile)Engine.loadEntry(3, this.reader);
        Engine.applyBytes((SpriteData)Engine.loadEntry(this.titleId, this.reader), sprite);
        Engine.bindAction(this.bottomId, this.itemCount, this.downButton);
        Engine.bindAction(this.footerId, this.topId, this.upButton);
    }

    public ListDialog(int kind, int titleId, int itemCount, int bottomId, int topId, int footerId) {
        super(kind, 1540143);
        this.titleId = titleId;
        this.itemCount = itemCount;
        this.topId = topId;
        this.bottomId = bottomId;
        this.footerId = footerId;
        this.state = 4;
    }

    public final void onHide() {}
}
