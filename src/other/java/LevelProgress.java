/**
 * Task driven by `phase`: in phase 7 it accumulates time until 3000 ms, then stores counter 1 of
 * the session progress in result, sets finished and clears score and idle time. In any other
 * phase, once finished it idles 3000 ms before finishTask. Otherwise it removes its own buffer,
 * which the constructor creates with this task as owner, from the current display's tasks.
 */
public final class LevelProgress extends Task {
    
    public int phase;

    public int idleTime;

    public boolean finished;

    public int[] levels = null;

    public Buffer state;

    public int result;

    public int score;

    public int elapsed;

    public final void update(int t, int dt) {
        if (this.phase == 7 && !this.finished) {
            this.elapsed += dt;
            if (this.elapsed >= 3000) {
                this.result = Engine.readCounter(1, ((GameCore)Engine.display.current).session.progress);
                this.finished = true;
                this.score = 0;
                this.idleTime = 0;
            }
        } else if (this.phase == 7 || this.finished) {
            if (this.phase != 7) {
                this.idleTime += dt;
                if (this.idleTime >= 3000) {
                    ByteTools.finishTask(this);
                }
            }
        } else {
            ByteTools.remove(this.state, Engine.display.current.tasks);
        }
    }

    public LevelProgress() {
        this.phase = 0;
        this.state = new Buffer();
        this.state.owner = this;
        this.levels = new int[13];
    }
}
