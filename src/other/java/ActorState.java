/**
 * Runs one actor's battle screen as a Task. It creates a country menu item and five Handlers in
 * init, binds seven layout controls in setup, and advances the current Level each frame in tick,
 * with a branch for each stage and level kind. Input comes in three ways: handleAction maps
 * numeric codes to BattleRules.runPhase or to pane unlinking, handleEvent turns button presses
 * into option numbers, and tryAssignOption/tryRemoveOption track up to two held options in counter
 * and repeat them on a timer while stage is 3. The stage byte sets what isBusy, stopTimer and tick
 * do, and nextTarget takes over unhandled input when present. Most shared state lives on the
 * GameRunner reached through RenderUtil.app.game, and reset and cleanupTargets release what init,
 * setup and tick acquired there.
 */
public final class ActorState
    extends Task
{

    /**
     * Level being played; tick dereferences it whenever stage is 3 or 2 or interrupted is set, and
     * update does so while finished is true, so it must be non-null then. reset clears it.
     */
    public Level unit;
    public Path path;
    /**
     * smoke, dust, glow, shade and overlay are created in init with ids 2, 5, 4, 1 and 0, emptied
     * in setup, and detached and nulled in reset; tick steps only dust, smoke and overlay.
     */
    public Handler smoke;
    public Handler dust;
    public Handler glow;
    public Handler shade;
    public Handler overlay;
    public boolean active;
    /**
     * One-shot flag: the next tick clears it and issues action -18, but only once the unit's level
     * type is not 0, and that tick skips Task.tick.
     */
    public boolean interrupted;
    /**
     * Makes stage 7 release the country slot only once; actions 1 and 5 clear it so a later entry
     * releases it again.
     */
    public boolean spawned;
    /**
     * Seven controls bound in setup from layout ids 22 to 28; handleEvent compares the event's
     * actor against them by identity. reset nulls the array, so setup must run again before a -125
     * event arrives.
     */
    public Control buttons[] = null;
    /**
     * Cleared when tick handles stage 1 and set again in stage 2 once the unit's overlay is
     * visible.
     */
    public boolean ready;
    /**
     * Captured once from world.kind in the constructor; setup loads the layout with it and reset
     * passes it to updateBank.
     */
    public Bank frame;
    public Bank backupFrame;
    public Node sprite;
    public Node sprites[];
    /**
     * Held-option record used while stage is 3: value is the first held option, phase a second one
     * pressed over it, and limit a countdown in the tick's delta units before the held option
     * repeats.
     */
    public Counter counter;
    public Node cursor;
    /**
     * tick maps 1 to setMode(false) and 3 to setMode(true); onCancel treats 2 as resume-only.
     */
    public byte mode;
    /**
     * handleEvent uses pendingPhase when it is non-zero, otherwise activePhase. activePhase 9 or
     * 10 suppresses updateIndicator, 4 turns indicator flag 1 off, and 3 selects state code 6 on
     * entering stage 7.
     */
    public byte activePhase;
    public byte pendingPhase;
    public byte stage;
    public boolean animating;
    /**
     * When set, stopTimer may delegate to it, handleAction forwards unmatched codes to it, and
     * stage 7 attaches it to the scene.
     */
    public ActionState nextTarget;
    public ActionState target3;
    /**
     * Source of the next action code through RenderUtil.nextAction; action 1 sets kind 3 and index
     * -1, and stage 4 sets index 0 before each query.
     */
    public ActorStyle timer;
    /**
     * When true, update runs the level's per-frame updates and checks for stage 6.
     */
    public boolean finished;

    public ActorState(int i, int j)
    {
        super(i, j);
        // The constructor also marks the country as not shown.
        frame = ((GameRunner)RenderUtil.app.game).world.kind;
        activePhase = 0;
        pendingPhase = 0;
        stage = 0;
        active = true;
        ready = true;
        mode = 0;
        // phase is inherited from Task. Both phase bytes start at 0, so handleEvent's chosen phase
        // starts at 0 until one is set.
        phase = 16;
        timer = new ActorStyle();
        ((GameRunner)RenderUtil.app.game).world.country.shown = false;
    }

    /**
     * Undoes init and setup. It sets state code 8, clears the first 29 scratch entries and the
     * runner state, and releases the country slot and its diplomacy menu item. It then detaches
     * handlers, sprite, path and cursor, resets focus, and drops unit before Task.reset. Each
     * field is nulled after release, so a second call skips it.
     */
    public final void reset()
    {
        BattleRules.setStateCode((byte)8, this);
        GameRunner runner = (GameRunner)RenderUtil.app.game;
        RenderUtil.clearArray(runner.scratch, 0, 29);
        runner.state = 0;
        // Only entries equal to their own index are zeroed: mapFlags[5]==5 becomes 0, while
        // mapFlags[5]==7 is kept.
        for(short s = 0; s < 29; s++)
            if(runner.mapFlags[s] == s)
                runner.mapFlags[s] = 0;

        BattleRules.releaseSlot(runner.world.country);
        Deque diplomacy = runner.world.country.diplomacy;
        if(diplomacy.tail != null)
        {
            BattleRules.releaseNode(diplomacy.tail);
            diplomacy.tail = null;
        }
        // RenderUtil.detach takes this task rather than the target; each non-null target triggers
        // one such call.
        if(target3 != null)
            RenderUtil.detach(this);
        if(nextTarget != null)
            RenderUtil.detach(this);
        if(dust != null)
        {
            RenderUtil.detachHandler(dust);
            dust = null;
        }
        if(glow != null)
        {
            RenderUtil.detachHandler(glow);
            glow = null;
        }
        if(shade != null)
        {
            RenderUtil.detachHandler(shade);
            shade = null;
        }
        if(smoke != null)
        {
            RenderUtil.detachHandler(smoke);
            smoke = null;
        }
        if(overlay != null)
        {
            RenderUtil.detachHandler(overlay);
            overlay = null;
        }
        if(sprite != null)
        {
            RenderUtil.detachNode(null, sprite);
            sprite = null;
        }
        if(counter != null)
            counter = null;
        RenderUtil.resetFocus(this);
        if(frame != null)
            BattleRules.updateBank((byte)4, 2, frame);
        buttons = null;
        if(path != null)
            RenderUtil.releasePath(path);
        if(cursor != null)
        {
            RenderUtil.detachNode(null, cursor);
            cursor = null;
        }
        // cursorBank.slot is shared world state; it is released and cleared here so the next
        // session starts without a slot.
        CursorBank bank = ((GameRunner)RenderUtil.app.game).world.cursorBank;
        if(bank.slot != null)
        {
            BattleRules.releaseSlot(bank.slot);
            bank.slot = null;
        }
        unit = null;
        super.reset();
    }

    /**
     * True only when Task is ready and both the unit's overlay and the country's diplomacy menu
     * item exist and are visible; tick applies mode only in that case.
     */
    public final boolean isReady()
    {
        GameRunner runner = (GameRunner)RenderUtil.app.game;
        if(super.isReady() && unit != null && unit.overlay != null && RenderUtil.isVisible(unit.overlay) && runner.world.country.diplomacy.tail != null && RenderUtil.isVisible(runner.world.country.diplomacy.tail))
            return true;
        else
            return false;
    }

    /**
     * After Task.start it places the panel at (6, 36) and the icon at (4, -18), the same layout
     * handleEvent applies for chosen phase 7, then shows the controls.
     */
    public final void start()
    {
        super.start();
        BattleRules.updateSlot(6, 36, panel);
        BattleRules.updateSlot(4, -18, icon);
        RenderUtil.showControls(this);
    }

    /**
     * Maps unit.speed to a country flag in bands of five: speed-1 in 0..4 gives flag 2, 5..9 gives
     * 3, 10..14 gives 4. For example, speed 7 gives 6 and so flag 3, while speed 0 or speed 16
     * gives no flag. It does nothing when the menu item is missing or hidden, or when activePhase
     * is 9 or 10.
     */
    public final void updateIndicator()
    {
        Country country = ((GameRunner)RenderUtil.app.game).world.country;
        if(country.diplomacy.tail == null || !RenderUtil.isVisible(country.diplomacy.tail) || activePhase == 9 || activePhase == 10)
        {
            return;
        } else
        {
            int flag = -1;
            int speed = unit.speed - 1;
            if(speed >= 0 && speed <= 4)
                flag = 2;
            if(flag == -1 && speed >= 5 && speed <= 9)
                flag = 3;
            if(flag == -1 && speed >= 10 && speed <= 14)
                flag = 4;
            // This check comes after the band is computed, so with activePhase 4 the speed flag is
            // discarded and only flag 1 is turned off.
            if(activePhase == 4)
            {
                BattleRules.setFlagOn(1, false, country);
                return;
            }
            if(flag != -1)
                BattleRules.setFlagOn(flag, true, country);
            return;
        }
    }

    /**
     * When the task is not busy, every code is reported handled without any effect. Otherwise
     * known codes run a BattleRules phase or unlink the pane, unmatched codes go to nextTarget and
     * then to Task.handleAction, and false is returned only when all of them decline.
     */
    public final boolean handleAction(int i)
    {
        if(!isBusy())
            return true;
        boolean handled = true;
        // For example, -18 runs phase 3 and 36 runs phase 7; update and tick issue -18 themselves.
        switch(i)
        {
        case -25: 
            BattleRules.runPhase((byte)6, this);
            break;

        case -24: 
            BattleRules.runPhase((byte)8, this);
            break;

        case -20: 
            BattleRules.runPhase((byte)5, this);
            break;

        case -19: 
            BattleRules.runPhase((byte)4, this);
            break;

        case -18: 
            BattleRules.runPhase((byte)3, this);
            break;

        case 20:
            BattleRules.runPhase((byte)10, this);
            break;

        case 19:
            BattleRules.runPhase((byte)9, this);
            break;

        case 18:
            BattleRules.runPhase((byte)16, this);
            break;

        case 21:
            BattleRules.runPhase((byte)18, this);
            break;

        case 26:
            BattleRules.runPhase((byte)14, this);
            break;

        case 27:
            BattleRules.runPhase((byte)15, this);
            break;

        case 28:
            BattleRules.runPhase((byte)17, this);
            break;

        case 23:
            BattleRules.runPhase((byte)11, this);
            break;

        case 25:
            BattleRules.runPhase((byte)13, this);
            break;

        case 24:
            BattleRules.runPhase((byte)12, this);
            break;

        case 36:
            BattleRules.runPhase((byte)7, this);
            break;

        case 6:
            BattleRules.runPhase((byte)2, this);
            break;

        case 3:
        case 2:
            BattleRules.unlinkPane(this);
            break;

        case 7:
            BattleRules.unlinkPane(this);
            RenderUtil.setActive(true, this);
            break;

        // Ends the session: unlinks the pane, deactivates, sets timer to kind 3 and index -1, sets
        // state code 1, and clears spawned so stage 7 will release the country slot again. The
        // slot is also released immediately.
        case 1:
            BattleRules.unlinkPane(this);
            RenderUtil.setActive(false, this);
            timer.kind = 3;
            timer.index = -1;
            BattleRules.setStateCode((byte)1, this);
            spawned = false;
            BattleRules.releaseSlot(((GameRunner)RenderUtil.app.game).world.country);
            break;

        case 4:
        case 31:
            BattleRules.unlinkPane(this);
            break;

        // Like code 1, but it first disables the render pool and detaches only when nextTarget
        // exists; the pane and timer are left untouched.
        case 5:
            RenderPool pool = BattleRules.getRenderPool();
            pool.enabled = false;
            RenderUtil.applyPool((byte)0, pool);
            if(nextTarget != null)
                RenderUtil.detach(this);
            RenderUtil.setActive(false, this);
            BattleRules.setStateCode((byte)1, this);
            spawned = false;
            BattleRules.releaseSlot(((GameRunner)RenderUtil.app.game).world.country);
            break;

        // handled stays true here whatever dispatchKey returns, so -10 never reaches
        // Task.handleAction.
        case -10: 
            RenderUtil.dispatchKey(i, nextTarget);
            break;

        default:
            handled = false;
            break;
        }
        if(!handled && nextTarget != null)
            handled = RenderUtil.dispatchKey(i, nextTarget);
        if(!handled && !super.handleAction(i))
            return false;
        return true;
    }

    /**
     * The diplomacy menu item is created only when missing, so a repeated init reuses it, while
     * the five Handlers are replaced each time. Without a unit the phase is reset.
     */
    public final void init()
    {
        super.init();
        Deque diplomacy = ((GameRunner)RenderUtil.app.game).world.country.diplomacy;
        if(diplomacy.tail == null)
            diplomacy.tail = BattleRules.createMenuItem(0x80010);
        dust = new Handler(5);
        glow = new Handler(4);
        shade = new Handler(1);
        smoke = new Handler(2);
        overlay = new Handler(0);
        if(unit == null)
            BattleRules.resetPhase(this);
        RenderUtil.refresh(this);
    }

    public final void setup()
    {
        super.setup();
        RenderUtil.loadLayout(layout, (byte)4, 3, 2, frame);
        BattleRules.clearAll(dust);
        BattleRules.clearAll(glow);
        BattleRules.clearAll(shade);
        BattleRules.clearAll(smoke);
        BattleRules.clearAll(overlay);
        RenderUtil.findElement(2, layout);
        buttons = new Control[7];
        // buttons[i] is layout element 22+i, so buttons[0] is element 22 and buttons[6] is element
        // 28.
        for(int i = 0; i < 7; i++)
            buttons[i] = (Control)RenderUtil.findElement(22 + i, layout);

    }

    /**
     * While finished is true, the level's updates run each frame; kinds 0, 3 and 11 also tick the
     * level counter. In stage 6, update issues action -18, and for level type 0 it also sets the
     * unit's state frame. The viewport is resized to 164 by 304 on every call.
     */
    public final void update()
    {
        super.update();
        RenderUtil.redraw(this);
        if(finished)
        {
            Level level = unit;
            switch(level.kind)
            {
            case 0:
                BattleRules.updateAll(level);
                BattleRules.tickTimer(level.counter);
                break;

            case 3:
                BattleRules.updateAll(level);
                BattleRules.tickTimer(level.counter);
                break;

            case 11:
                BattleRules.updateAll(level);
                BattleRules.tickTimer(level.counter);
                break;

            default:
                BattleRules.updateAll(level);
                break;
            }
            if(stage == 6)
            {
                handleAction(-18);
                if(BattleRules.getLevelType(unit.registry) == 0)
                    BattleRules.setStateFrame((byte)1, false, unit);
            }
        }
        RenderUtil.resizeViewport((short)164, (short)304, ((GameRunner)RenderUtil.app.game).world.viewport);
    }

    /**
     * Delegates to nextTarget only when stage is neither 7 nor 8 and nextTarget exists with a
     * status other than 4; otherwise it stops this task's own timer.
     */
    public final void stopTimer()
    {
        if(stage == 7 || nextTarget == null || nextTarget.status == 4 || stage == 8)
        {
            super.stopTimer();
            return;
        } else
        {
            nextTarget.stopTimer();
            return;
        }
    }

    public final boolean isBusy()
    {
        // Reads as stage 8 OR (stage not 7 AND not 2 AND Task busy): stage 8 is always busy and
        // stages 7 and 2 never are. As a result, handleAction swallows every code in stages 7 and
        // 2.
        if(stage == 8 || stage != 7 && stage != 2 && super.isBusy())
            return true;
        else
            return false;
    }

    /**
     * Works only in stage 3. Options 3 and 4 form a pair (slots 0 and 1), and every other option
     * counts as slot 2. Pressing one of the pair while the other is held stores the new one in
     * phase; otherwise 3 or 4 replaces value. Both cases reset limit to a 300 delay. For example,
     * with value 3 held, pressing 4 sets phase to 4 and keeps value 3, and tick then repeats 4.
     * Task handles the option whenever no action is applied.
     */
    public final boolean tryAssignOption(int i)
    {
        boolean handled = false;
        if(stage == 3)
        {
            Counter current = counter;
            int heldSlot = 2;
            switch(current.value)
            {
            case 4:
                heldSlot = 1;
                break;

            case 3:
                heldSlot = 0;
                break;
            }
            int pressedSlot = 2;
            switch(i)
            {
            case 4:
                pressedSlot = 1;
                break;

            case 3:
                pressedSlot = 0;
                break;
            }
            if(heldSlot == 0 && pressedSlot == 1 || heldSlot == 1 && pressedSlot == 0)
            {
                current.phase = i;
                current.limit = 300;
            } else
            if(pressedSlot == 0 || pressedSlot == 1)
            {
                current.value = i;
                current.limit = 300;
            }
            boolean applied;
            // With the owner disabled, the press is still recorded in counter, but no action is
            // applied and Task decides.
            if(!BattleRules.isEnabled(current.owner))
            {
                applied = false;
            } else
            {
                // Each option maps to its own action slot
                switch(i)
                {
                case 1:
                    applied = BattleRules.applyAction((byte)3, true, current);
                    break;

                case 2:
                    applied = BattleRules.applyAction((byte)2, true, current);
                    break;

                case 3:
                    applied = BattleRules.applyAction((byte)0, true, current);
                    break;

                case 4:
                    applied = BattleRules.applyAction((byte)1, true, current);
                    break;

                case 7:
                    applied = BattleRules.applyAction((byte)6, true, current);
                    break;

                case 8:
                    applied = BattleRules.applyAction((byte)5, true, current);
                    break;

                case 20:
                    applied = BattleRules.applyAction((byte)4, true, current);
                    break;

                default:
                    applied = false;
                    break;
                }
            }
            if(applied)
                handled = true;
        }
        if(handled)
            return true;
        else
            return super.tryAssignOption(i);
    }

    /**
     * Releasing the phase option clears phase, fires value once, and restarts the 300 delay.
     * Releasing the value option promotes phase: with value 3 and phase 4, releasing 3 leaves
     * value 4 and phase 0, with limit unchanged. Only option 2 undoes an applied action.
     */
    public final boolean tryRemoveOption(int i)
    {
        boolean handled = false;
        if(stage == 3)
        {
            Counter current = counter;
            if(i == current.phase)
            {
                current.phase = 0;
                RenderUtil.repeatAction(current.value, current);
                current.limit = 300;
            } else
            if(i == current.value)
            {
                current.value = current.phase;
                current.phase = 0;
            }
            boolean removed = i == 2 ? BattleRules.applyAction((byte)2, false, current) : false;
            if(removed)
                handled = true;
        }
        if(handled)
            return true;
        else
            return super.tryRemoveOption(i);
    }

    /**
     * Runs in this order: mode is applied when focus is visible and isReady holds, the interrupted
     * check may return early, the stage-specific step runs, and Task.tick runs last.
     */
    public final void tick(int i, int delta)
    {
        if(focus != null && RenderUtil.isVisibleActor((Actor)focus) && isReady())
        {
            if(mode == 1)
                RenderUtil.setMode(false, this);
            else
            if(mode == 3)
                RenderUtil.setMode(true, this);
            ((GameRunner)RenderUtil.app.game).pending = false;
        }
        if(interrupted && BattleRules.getLevelType(unit.registry) != 0)
        {
            interrupted = false;
            handleAction(-18);
            return;
        }
        switch(stage)
        {
        // Stops the runner and drops counter; ready stays false until stage 2 sees the overlay.
        case 1:
            ((GameRunner)RenderUtil.app.game).stop();
            RenderUtil.resetFocus(this);
            counter = null;
            BattleRules.resetPhase(this);
            RenderUtil.refresh(this);
            ready = false;
            BattleRules.setStateCode((byte)2, this);
            break;

        case 3:
        {
            Counter current = counter;
            // The second held option wins over the first. Repeats fire when limit drops below 0
            // and limit then gains 33. With delta 16, limit goes from 300 to -4 after 19 ticks,
            // fires and becomes 29, then 13, then -3 fires again, so the key repeats about every
            // 33 units, at most once per tick.
            int key = current.phase == 0 ? current.value : current.phase;
            if(key != 0)
            {
                current.limit -= delta;
                if(current.limit < 0)
                {
                    RenderUtil.repeatAction(key, current);
                    current.limit += 33;
                }
            }
            Level level = unit;
            switch(level.kind)
            {
            // For kind 9, finished is used as a countdown; when it expires while something is
            // hovered, the hover is cleared. The countdown is skipped for level types 2, 6 and 7.
            case 9:
            {
                BattleRules.advance(delta, level);
                byte type = BattleRules.getLevelType(level.registry);
                if(type != 2 && type != 6 && type != 7 && level.finished > 0)
                {
                    level.finished -= delta;
                    if(level.finished < 0 && level.hovered != null)
                    {
                        RenderUtil.clearHover(level);
                        level.finished = 0;
                    }
                }
                break;
            }

            case 2:
                BattleRules.advance(delta, level);
                if(BattleRules.isAllClear(level))
                {
                    // While the level is all clear, finished counts down, and each expiry advances
                    // checkpointX and reloads finished from interval. With interval 500 and delta
                    // 100, checkpointX rises by one every 5 ticks until it reaches 39.
                    level.finished -= delta;
                    if(level.finished <= 0 && level.checkpointX < 39)
                    {
                        level.checkpointX++;
                        RenderUtil.advanceCheckpoint(level);
                        level.finished = level.interval;
                    }
                }
                if(BattleRules.isEnabled2((byte)12, level.icon))
                {
                    RenderUtil.stopFade((byte)12, level.icon);
                    RenderUtil.resetFrame((byte)12, level.frame);
                }
                break;

            case 3:
            {
                byte type = BattleRules.getLevelType(level.registry);
                // fading keeps this from scheduling more than once; skipped levels never schedule.
                if(!level.skipped && !level.fading && level.offset + delta >= level.marks[0])
                {
                    level.counter.schedule(0, level.finished);
                    level.fading = true;
                }
                if(type == 6 && level.counter.ready && !level.counter.interrupted)
                {
                    BattleRules.clearSlot(level.counter);
                    BattleRules.startFade((byte)9, (byte)1, level.icon);
                    if(level.checkpointX != 0)
                        BattleRules.startFade((byte)10, (byte)1, level.icon);
                }
                // Fades 10 and 9 that report enabled are stopped here, after any start calls above
                // in the same tick.
                if(BattleRules.isEnabled2((byte)10, level.icon))
                    RenderUtil.stopFade((byte)10, level.icon);
                if(BattleRules.isEnabled2((byte)9, level.icon))
                    RenderUtil.stopFade((byte)9, level.icon);
                BattleRules.advance(delta, level);
                break;
            }

            // Covers every kind not listed in the other cases. For level type 9, delay accumulates
            // delta; a step needs 100 units and needs finished below checkpointX.
            default:
                if(BattleRules.getLevelType(level.registry) == 9)
                {
                    level.delay += delta;
                    boolean wasFading = level.fading;
                    while(level.delay >= 100 && level.finished < level.checkpointX) 
                    {
                        // Excess delay is discarded rather than carried (130 becomes 0), so at
                        // most one step runs per tick.
                        level.delay = 0;
                        Scroller scroller = level.scroller;
                        // Nine single left rotations of a ten-cell row add up to one rotation
                        // right: the cell at index 0 ends at index 1 and the one at 9 ends at 0.
                        // Rows from 39 down to scroller.capacity are moved.
                        for(int k = 0; k < 9; k++)
                        {
                            for(int r = 39; r >= scroller.capacity; r--)
                            {
                                // Rotate the row's cells one place to the left
                                Row row = scroller.buffer[r];
                                // The mask is rebuilt on each rotation: bit c is set when column c
                                // holds a cell, and each cell's mode is set to its new column.
                                row.mask = 0;
                                Cell first = row.cells[0];
                                for(int c = 1; c < 10; c++)
                                    row.cells[c - 1] = row.cells[c];

                                row.cells[9] = first;
                                for(int c = 0; c < 10; c++)
                                    if(row.cells[c] != null)
                                    {
                                        Cell cell = row.cells[c];
                                        int y = row.cells[c].y;
                                        cell.mode = c;
                                        cell.y = y;
                                        RenderUtil.placeCell(cell);
                                        row.mask |= 1 << c;
                                    }

                            }

                        }

                        level.finished++;
                        level.fading = !level.fading ? true : false;
                    }
                    // Because a tick runs at most one step, the banner switches between 120 and
                    // 105 whenever a step ran.
                    if(level.fading != wasFading)
                    {
                        int k = level.fading ? 120 : 105;
                        RenderUtil.showBanner((short)k, level.banner.color, level.banner);
                    }
                }
                BattleRules.advance(delta, level);
                break;

            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                BattleRules.advance(delta, level);
                break;

            case 11:
                if(BattleRules.getLevelType(level.registry) == 9 && level.counter.ready && !level.counter.interrupted)
                    BattleRules.clearSlot(level.counter);
                BattleRules.advance(delta, level);
                break;
            }
            // glow and shade are not stepped here.
            dust.step(0, delta);
            smoke.step(0, delta);
            overlay.step(0, delta);
            break;
        }

        case 4:
            if(stage != 8)
            {
                // Pulls the next action from timer, starting at index 0, and feeds it to
                // handleAction.
                timer.index = 0;
                int action = RenderUtil.nextAction(timer);
                handleAction(action);
            }
            break;

        case 7:
            // Waits until there is no target3 and nextTarget is ready, then swaps nextTarget into
            // the scene. The icon slot depends on unit.stage, and the state code is 6 when
            // activePhase is 3, else 5.
            if(target3 == null && BattleRules.isReadyTo(nextTarget))
            {
                RenderUtil.releaseTarget(nextTarget);
                BattleRules.resetPhase(nextTarget);
                Level level = unit;
                if(BattleRules.getLevelType(level.registry) == 2)
                    RenderUtil.pulse((byte)5, level.owner.cursor.icon);
                BattleRules.setStateFrame(false, level.badge);
                BattleRules.setStateFrame(false, level);
                if(unit.stage == 0)
                    BattleRules.updateSlot(1, -18, icon);
                else
                    BattleRules.updateSlot(7, 0, icon);
                RenderUtil.attachTarget(scene, nextTarget);
                BattleRules.finishTarget(nextTarget);
                nextTarget.stopTimer();
                BattleRules.loadAll(3, ((GameRunner)RenderUtil.app.game).world.hud);
                if(activePhase == 3)
                    BattleRules.setStateCode((byte)6, this);
                else
                    BattleRules.setStateCode((byte)5, this);
                if(!spawned)
                {
                    spawned = true;
                    BattleRules.releaseSlot(((GameRunner)RenderUtil.app.game).world.country);
                }
            }
            break;

        case 2:
        {
            Level level = unit;
            // Waits for the unit's overlay to become visible, then reactivates, removes glow's
            // node, shows controls, stops the focus timer and sets ready. focus must be non-null
            // at that point.
            if(level.overlay != null && RenderUtil.isVisible(level.overlay))
            {
                active = true;
                Handler handler = glow;
                if(handler.node != null)
                    RenderUtil.detachNode(null, handler.node);
                RenderUtil.showControls(this);
                RenderUtil.redraw(this);
                focus.stopTimer();
                ready = true;
            }
            break;
        }

        default:
            break;
        }
        super.tick(i, delta);
    }

    /**
     * Detaches both targets from the game layer, clears their links, nulls them, and sets state
     * code 8, the same code reset uses.
     */
    public final void cleanupTargets()
    {
        super.cleanupTargets();
        if(nextTarget != null)
        {
            RenderUtil.detachFrom(nextTarget, RenderUtil.app.game.layer);
            BattleRules.clearLinks(nextTarget);
            nextTarget = null;
        }
        if(target3 != null)
        {
            RenderUtil.detachFrom(target3, RenderUtil.app.game.layer);
            BattleRules.clearLinks(target3);
            target3 = null;
        }
        BattleRules.setStateCode((byte)8, this);
    }

    public final void onCancel()
    {
        // In mode 2, a cancel only resumes the runner when its phase is 1; BattleRules.reset and
        // Task.onCancel are skipped.
        if(mode == 2)
        {
            GameRunner runner = (GameRunner)RenderUtil.app.game;
            if(runner.phase == 1)
                RenderUtil.resume(runner);
        } else
        {
            BattleRules.reset(this);
            super.onCancel();
        }
    }

    /**
     * Event 1 loads HUD set 2, acts on the chosen phase and always ends with commit. Event -125
     * turns a control into an option: j==1 assigns it and any other j removes it. Anything left
     * unhandled goes to Task.handleEvent.
     */
    public final boolean handleEvent(Actor actor, int i, int j)
    {
        boolean handled = true;
        int option = 0;
        if(i == 1)
        {
            BattleRules.loadAll(2, ((GameRunner)RenderUtil.app.game).world.hud);
            byte chosen = pendingPhase == 0 ? activePhase : pendingPhase;
            // nextTarget must be non-null here. After the detach, action -16 is issued only when
            // the chosen phase is 18 and the entry id is not 1; handleAction has no case for -16,
            // so it is forwarded.
            if(activePhase == 18 && stage != 7)
            {
                ActionState state = nextTarget;
                short entryId = RenderUtil.lookup(state.entry.id, state.entry).id;
                RenderUtil.detach(this);
                if(chosen == 18 && entryId != 1)
                    handleAction(-16);
            } else
            {
                RenderUtil.detach(this);
                if(nextTarget == null && chosen == 3)
                    BattleRules.setStateCode((byte)3, this);
                else
                if(chosen == 1)
                {
                    // Phases 1 and 2 place the panel at (6, 6), and phase 7 at (6, 36). Phases 7
                    // and 2 also refresh the level when they set state code 3, while phase 1 does
                    // not.
                    BattleRules.updateSlot(4, -18, icon);
                    BattleRules.updateSlot(6, 6, panel);
                    if(activePhase != 3)
                        BattleRules.setStateCode((byte)3, this);
                } else
                if(chosen == 7)
                {
                    BattleRules.updateSlot(6, 36, panel);
                    BattleRules.updateSlot(4, -18, icon);
                    if(activePhase != 3)
                    {
                        BattleRules.setStateCode((byte)3, this);
                        RenderUtil.refreshLevel(unit);
                    }
                } else
                if(chosen == 2)
                {
                    BattleRules.updateSlot(6, 6, panel);
                    BattleRules.updateSlot(4, -18, icon);
                    if(activePhase != 3)
                    {
                        BattleRules.setStateCode((byte)3, this);
                        RenderUtil.refreshLevel(unit);
                    }
                } else
                if(chosen != 5 && chosen != 4 && chosen != 8 && chosen != 6 && nextTarget == null && stage != 8)
                {
                    int action = RenderUtil.nextAction(timer);
                    handleAction(action);
                }
            }
            BattleRules.commit(this);
        } else
        if(i == -125)
        {
            Level level = unit;
            // buttons 2, 3 and 4 map to options 3, 4 and 2 on both press and release. The other
            // four act only on press while the level is all clear; a press that is not all clear
            // stays handled with option 0, so it is consumed without effect.
            if(actor == buttons[2])
                option = 3;
            else
            if(actor == buttons[3])
                option = 4;
            else
            if(actor == buttons[4])
                option = 2;
            else
            if(j == 1)
            {
                if(BattleRules.isAllClear(level))
                    if(actor == buttons[0])
                        option = 8;
                    else
                    if(actor == buttons[1])
                        option = 20;
                    else
                    if(actor == buttons[5])
                        option = 1;
                    else
                    if(actor == buttons[6])
                        option = 7;
                    else
                        handled = false;
            } else
            {
                handled = false;
            }
        } else
        {
            handled = false;
        }
        if(option != 0)
            if(j == 1)
                tryAssignOption(option);
            else
                tryRemoveOption(option);
        if(!handled && !super.handleEvent(actor, i, j))
            return false;
        return true;
    }
}
