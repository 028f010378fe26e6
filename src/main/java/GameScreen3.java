public final class GameScreen3
extends StateStage {
    public GameScreen3(Screen2 screen2, Actor actor, Actor actor2) {
        super(screen2, actor, actor2);
        this.cursorIndex = 0;
    }

    /**
     * The scroller is shifted by -10 before the base start. finish calls this again, so the shift
     * repeats there.
     */
    public final void onStart() {
        this.scroller.shift(0, -10);
        super.onStart();
    }

    public final void init() {
        super.init();
        this.resource = ResourceManager.load(98307);
    }

    public final void finish() {
        this.onStart();
        super.finish();
    }

    /**
     * Reads nodes 1 to 4 from the resource loaded in init, so init must have run first.
     */
    public final void update() {
        super.update();
        SaveReader reader = this.resource.data;
        this.titleNode = ResourceLoader.readShortVec(reader, 1);
        this.captionNode = ResourceLoader.readCaption(reader, 2);
        this.listNode = ResourceLoader.readList(reader, 3);
        this.footerNode = ResourceLoader.readShortVec(reader, 4);
    }
}
