/**
 * Steps through one row of a 128-entry table, driven by tick. Each time countdown drops below
 * zero, it sends the current entry to the game menu through Toolkit.visitChain, alternating
 * between two codes, and then picks a fresh random delay. When pos reaches 128, row 0 starts again
 * from the beginning and is rescheduled with Engine.schedule. Any other row stops the timer and
 * removes the sequence task from the display. Ticks do nothing until running is set, and the
 * constructor leaves tableRow at -1, so a caller must choose a row first.
 */
public final class AnimationTimer extends Task
{

    public final void tick(int i, int deltaTime)
    {
        if(!running)
            return;
        // The countdown falls by the elapsed time. For example, a countdown of 30 with a deltaTime
        // of 50 leaves -20, which fires this step.
        countdown -= deltaTime;
        if(countdown < 0)
        {
            GameCore gamecore = (GameCore)Engine.instance.game;
            Widget menu = gamecore.menu;
            int entry = table[tableRow][pos];
            // Each entry gets two calls: -119 first, while toggle is false, then -121. So pos
            // advances once every two firings, and a full row of 128 entries takes 256 firings.
            if(toggle)
            {
                Toolkit.visitChain(menu, -121, entry, menu);
                toggle = false;
                pos++;
            } else
            {
                Toolkit.visitChain(menu, -119, entry, menu);
                toggle = true;
            }
            countdown = Engine.random((short)0, (short)100);
            if(pos < 128)
                return;
            if(tableRow == 0)
            {
                pos = 0;
                countdown = Engine.random((short)0, (short)100);
                Engine.schedule(this);
                return;
            } else
            {
                // A tableRow of -1 marks that no row is selected, which matches the state the
                // constructor sets up.
                running = false;
                tableRow = -1;
                Toolkit.removeTask(sequence, Engine.instance.game.display);
                return;
            }
        }
    }

    public AnimationTimer()
    {
        table = null;
        patterns = null;
        tableRow = -1;
        table = new int[1][128];
        patterns = new int[6];
        patterns[0] = 1;
        patterns[1] = 2;
        patterns[2] = 3;
        patterns[3] = 4;
        patterns[4] = 5;
        patterns[5] = 6;
        sequence = new Buffer();
        // sequence is the handle later passed to Toolkit.removeTask, and its owner field links
        // back to this timer.
        sequence.owner = this;
    }

    public int table[][];
    public int pos;
    public boolean toggle;
    public int patterns[];
    public int countdown;
    public int tableRow;
    public boolean running;
    public Buffer sequence;
}
