/**
 * The quit confirmation (stage 16; resource 3: 1 view, 2 grid of yes and no, 3 text pane,
 * 4 target). The left soft key answers with the cell selected.
 */
public final class GameScreen3
extends StateStage {
    /**
     * The answer: the cell chosen with -10, 1 (no) while the panel closes any other way.
     */
    public int answer = 1;

    public GameScreen3(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end);
        this.index = 0;
    }

    /**
     * The left soft key (-10, answer) is set before the base start. finish calls this again, so
     * it is set there too.
     */
    public final void onStart() {
        this.startAnchor.set(0, -10);
        super.onStart();
    }

    /**
     * -10 answers with the cell selected: yes closes the panel, no opens the pause panel again.
     */
    public final boolean isBlocked(int cmd) {
        if (cmd == -10) {
            this.answer = this.getSelectedIndex();
            // No goes back to the pause panel, which closed when this one opened.
            if (this.answer == 1) {
                return this.host.handleKey(-18);
            }
            this.fail();
            return true;
        }
        return super.isBlocked(cmd);
    }

    public final void init() {
        super.init();
        this.cursor = ResourceManager.load(98307);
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
        SaveReader reader = this.cursor.data;
        this.view = ResourceLoader.readWidget(reader, 1);
        this.grid = ResourceLoader.readGrid(reader, 2);
        this.overlay = ResourceLoader.readListMenu(reader, 3);
        this.target = ResourceLoader.readWidget(reader, 4);
    }

    /**
     * The answer: 0 yes, 1 no.
     */
    public final int getResult() {
        return this.answer;
    }
}
