/**
 * Chooses a hint text id in loadTarget and steps a phase machine in onKey that loads and opens the
 * next screen. loadTarget shows a turn-specific hint when the turn has facing set and its type is
 * unset in the saved grid. Otherwise, it cycles the shared Score state through general, stat-based
 * and unlock tips. While autoPlay is set, key 4 in isHandled walks every id in order instead.
 * onKey moves phase from 0 toward 3, and key -30 forces phase 4. Most list and audio hooks from
 * MenuScreen2 are empty here.
 */
public final class TutorialScreen extends MenuScreen2
{

    public final void onHide()
    {
    }

    public final boolean handleKey(int k)
    {
        // Phase 4 falls into the default case of onKey, so the phase machine stops advancing.
        if(k == -30)
            phase = 4;
        return super.handleKey(k);
    }

    public final void clearList()
    {
    }

    public final void loadTarget()
    {
        super.loadTarget();
        Score score = ((GameCore)Engine.instance.game).board.score;
        GameCore gamecore = (GameCore)Engine.instance.game;
        Grid unlocks = Engine.savedGrid();
        TurnState turnstate = gamecore.board.turn;
        int turnType = turnstate.turnType;
        int hintId = -1;
        // For example, turnType 3 gives the turn hint 37.
        if(turnstate.facing != 0 && unlocks.slots[turnType] == -1)
        {
            hintId = 34 + turnType;
        } else
        {
            // Rotates through general tips, stat-based tips and unlock tips until one applies.
            while(hintId == -1)
            {
                // Category 0 sets hintId to 7 + tipIndex, giving ids 7 to 24 while tipIndex is in
                // 0 to 17, which ends the loop.
                if(score.category == 0)
                {
                    hintId = 7 + score.tipIndex;
                    score.tipIndex++;
                    if(score.tipIndex == 18)
                        score.tipIndex = 0;
                    score.category = 1;
                    continue;
                }
                if(score.category == 1)
                {
                    int txtId = -1;
                    boolean flag = false;
                    Grid currentUnlocks = Toolkit.currentGrid();
                    Stats stats = ((GameCore)Engine.instance.game).board.stats;
                    Grid savedUnlocks = Engine.savedGrid();
                    switch(score.statIndex)
                    {
                    case 0:
                        if(Toolkit.getStat((byte)1, stats) < 100)
                            flag = true;
                        break;

                    case 1:
                        // True when stat 1 is below 5% of stat 0; for example, with stat 0 at
                        // 1000, stat 1 must be below 50.
                        if(Toolkit.getStat((byte)1, stats) * 4 * 100 < Toolkit.getStat((byte)0, stats) * 20)
                            flag = true;
                        break;

                    case 2:
                        if(Toolkit.getStat((byte)0, stats) < 1000)
                            flag = true;
                        break;

                    case 3:
                        // True when the sum of stats 5 to 10 is below 1% of stat 0.
                        if((Toolkit.getStat((byte)5, stats) + Toolkit.getStat((byte)6, stats) + Toolkit.getStat((byte)7, stats) + Toolkit.getStat((byte)8, stats)
                                + Toolkit.getStat((byte)9, stats) + Toolkit.getStat((byte)10, stats)) * 100 < Toolkit.getStat((byte)0, stats) * 1)
                            flag = true;
                        break;

                    case 4:
                        // True when stat 24 is below 2% of stat 0.
                        if(Toolkit.getStat((byte)24, stats) * 100 < Toolkit.getStat((byte)0, stats) * 2)
                            flag = true;
                        break;

                    case 5:
                        if(Toolkit.getStat((byte)18, stats) < 3000)
                            flag = true;
                        break;

                    case 6:
                        if(!currentUnlocks.flagsF[2])
                            flag = true;
                        break;

                    case 7:
                        if(savedUnlocks.count < 100)
                            flag = true;
                        break;

                    case 8:
                        if(Toolkit.getStat((byte)4, stats) < 35)
                            flag = true;
                        break;

                    default:
                        break;
                    }
                    // If the check fails, txtId stays -1, and the loop moves on to the unlock
                    // category.
                    if(flag)
                        txtId = 25 + score.statIndex;
                    score.statIndex++;
                    if(score.statIndex == 9)
                        score.statIndex = 0;
                    hintId = txtId;
                    score.category = 2;
                    continue;
                }
                // With facing 0, category 2 adds no hint and just returns to category 0, which
                // then supplies a general tip.
                if(turnstate.facing != 0)
                {
                    hintId = -1;
                    // An unlock tip is used only if the current grid flags that index; for
                    // example, unlockIndex 2 gives id 36.
                    if(Toolkit.currentGrid().flagsE[score.unlockIndex])
                        hintId = 34 + score.unlockIndex;
                    score.unlockIndex++;
                    if(score.unlockIndex == 12)
                        score.unlockIndex = 0;
                }
                score.category = 0;
            }
        }
        Engine.showHint(hintId, this);
    }

    public final void syncTarget()
    {
        super.syncTarget();
        // Places the board's hud with its centre at (160, 356).
        Engine.centerAt((short)160, (short)356, ((GameCore)Engine.instance.game).board.hud);
    }

    public final void open()
    {
        super.open();
        Engine.addTask(view, Engine.instance.game.display);
        Engine.setButton(7, 0, upButton);
        Engine.setButton(7, 0, downButton);
    }

    public final void onClose()
    {
        // Clears the active flag that onInit set before the superclass closes.
        Toolkit.setActive(false, this);
        super.onClose();
    }

    public final void onLeave()
    {
    }

    public final boolean isReady()
    {
        return true;
    }

    public final void onPause()
    {
        super.onPause();
        Options options = upButton;
        Toolkit.setEnabled(false, options.label);
        Toolkit.setVisible(false, (Widget)options.label);
        Engine.show(true, ((GameCore)Engine.instance.game).board.hud);
        // Returns phase to 1, so the next onKey goes back through the loading step, which started
        // then skips.
        phase = 1;
    }

    public final void onFocus()
    {
    }

    public final void onSelect(int i)
    {
    }

    public final void onInit()
    {
        Toolkit.setActive(true, this);
        super.onInit();
    }

    public final void onShow()
    {
    }

    public final boolean canClose()
    {
        return true;
    }

    public final void onRefresh()
    {
        Toolkit.select(5, ((GameCore)Engine.instance.game).board.messages);
    }

    public final boolean isHandled(int k)
    {
        if(autoPlay && k == 4)
        {
            Score score = ((GameCore)Engine.instance.game).board.score;
            int txtId;
            // Walks ids in a fixed order: 7 to 24, then 25 to 33, then 34 to 45. A single
            // cycleIndex is shared across the categories and wraps at each category's end.
            if(score.category == 0)
            {
                txtId = 7 + score.cycleIndex;
                score.cycleIndex++;
                if(score.cycleIndex == 18)
                {
                    score.cycleIndex = 0;
                    score.category = 1;
                }
            } else
            if(score.category == 1)
            {
                txtId = 25 + score.cycleIndex;
                score.cycleIndex++;
                if(score.cycleIndex == 9)
                {
                    score.cycleIndex = 0;
                    score.category = 2;
                }
            } else
            {
                txtId = 34 + score.cycleIndex;
                score.cycleIndex++;
                if(score.cycleIndex == 12)
                {
                    score.cycleIndex = 0;
                    score.category = 0;
                }
            }
            Engine.showHint(txtId, this);
            return true;
        } else
        {
            return super.isHandled(k);
        }
    }

    public final void onKey(int k, int i)
    {
        switch(phase)
        {
        case 0:
            phase = 1;
            break;

        case 1:
            phase = 2;
            // started ensures the next screen is fetched and opened only once.
            if(!started)
            {
                nextScreen = ((GameCore)Engine.instance.game).board.screens.next;
                // If no next screen is queued, key -29 is sent, then the next screen is read again
                // and its resources are requested.
                if(nextScreen == null)
                {
                    handleKey(-29);
                    nextScreen = ((GameCore)Engine.instance.game).board.screens.next;
                    nextScreen.loadResource();
                }
            }
            break;

        case 2:
            // Stays in phase 2 until the next screen reports its resources are ready. It then
            // hides the hud and binds the down button to -30, which moves phase to 4.
            if(nextScreen.hasResource())
            {
                phase = 3;
                Engine.show(false, ((GameCore)Engine.instance.game).board.hud);
                if(!started)
                    nextScreen.open();
                Engine.setButton(3, -30, downButton);
                started = true;
            }
            break;

        default:
            break;
        }
        // The superclass onKey runs on every call, whatever the phase.
        super.onKey(k, i);
    }

    public final void release()
    {
        // view may be null, so the task is removed only when it exists.
        if(view != null)
            Toolkit.removeTask(view, Engine.instance.game.display);
        super.release();
    }

    public TutorialScreen()
    {
        super(19, 1703988);
        phase = 0;
        mode = 8;
    }

    public int phase;
    public boolean started;
    public boolean autoPlay;
    public Dialog nextScreen;
}
