/**
 * phase selects the branch that tick takes each frame. state is the id of the stage in currentState,
 * and savedMode holds the outer stage's id while a second stage is stacked on it.
 */
public final class GameScene extends Screen2 {
    /**
     * Starts with no stage (state and savedMode 0) and phase 0, which no case in tick handles, so
     * nothing runs until another phase is set. With isReady set, the first checkRound that finds
     * the world in state 0 starts it directly.
     */
    public GameScene(int id, int resourceId) {
        super(id, resourceId);
        state = 0;
        savedMode = 0;
        phase = (byte) 0;
        firstRun = true;
        isReady = true;
        // Field initialisers, including cardSlots from GameApp.instance(), have already run at this point.
        flags = (short) 16;
        controls = new StateMachine();
    }

    /**
     * Builds the five HUD parts again on each onEnter; attachWorld later sets their owner, and
     * onDispose finishes them and drops them.
     */
    private void initObjects() {
        timerDisplay = new TimerDisplay();
        levelDisplay = new LevelDisplay();
        levelLabel = new GameOverScreen();
        pointsDisplay = new CounterStage();
        effects = new EffectList();
    }

    /**
     * HitChecker is built around one world, so it is dropped and rebuilt whenever world is
     * replaced.
     */
    private void createLevel() {
        if (hitChecker != null) {
            hitChecker = null;
        }
        // The world comes from the host's switchTo.
        world = GameApp.instance().getHost().switchTo();
        hitChecker = new HitChecker(world);
    }

    /**
     * The mode table starts loading here; tick's phase 2, attachWorld and isActive all wait on
     * isModeTableLoaded.
     */
    private void beginPlay() {
        world.loadModeTable();
    }

    public final void onEnter() {
        super.onEnter();
        GameApp app = GameApp.instance();
        // isActive depends on the notes opened here, and onDispose closes them.
        app.getSoundPlayer().notes.open(327690);
        initObjects();
        // A world kept from an earlier entry is reused rather than rebuilt.
        if (world == null) {
            createLevel();
        }
        beginPlay();
    }

    /**
     * While the world is in state 0 this arms awaitingTurn, and tick sends the pause key
     * once the state changes.
     */
    private void checkRound() {
        if (world == null) return;

        int worldState = world.getState();
        // In world state 0 the round has not started. If a rebuild is pending (isReady false),
        // phase 2 waits for it instead of starting the old world.
        if (worldState == 0) {
            awaitingTurn = true;
            if (isReady) {
                world.enterStateOne();
            } else {
                setPhase((byte) 2);
            }
            return;
        }

        // From here the round has begun, so finishPlay may later clear hasTarget and restart the
        // music.
        hasTarget = true;
        if (!controls.isActive()) {
            // Without active controls the pause key -18 is sent, which opens stage 2.
            handleKey(getPauseKey());
        } else {
            // With active controls, their stored result goes through handleKey in place of the
            // pause key.
            handleKey(controls.result);
        }
    }

    /**
     * Order matters: the old world's resources are released before createLevel replaces it. Phase
     * 2 then waits in tick until the new world is ready.
     */
    private void restartRound() {
        // The seed changes before createLevel, so the new world is built with the new seed.
        GameApp.instance().newSeed();
        releaseResources();
        hitChecker = null;
        createLevel();
        beginPlay();
        // isReady stays false until tick's phase 2 attaches the new world, so a checkRound in
        // between goes to phase 2 rather than starting the world.
        isReady = false;
        setPhase((byte) 2);
    }

    /**
     * The engine must reach all five displays before they are attached. engine.initialize runs
     * only on the first pass, which is why firstRun is cleared before it.
     */
    private void attachWorld() {
        GameEngine engine = world;
        // The engine is reset before any display is bound to it.
        engine.onReset();
        timerDisplay.owner = engine;
        levelDisplay.owner = engine;
        levelLabel.owner = engine;
        pointsDisplay.owner = engine;
        effects.owner = engine;
        // Under classic settings the level label shows and the timer is hidden; otherwise it is
        // the other way round.
        if (!GameApp.instance().getSettings().isClassic()) {
            levelLabel.setVisible(false);
            timerDisplay.setVisible(true);
        } else {
            levelLabel.setVisible(true);
            timerDisplay.setVisible(false);
        }
        timerDisplay.resetTimer();
        refreshControls();
        VibrationController.getInstance().cancelVibration();
        // The item slots are rebuilt from the store on each attach and start hidden; clearMessages
        // and slotPool are rebuilt alongside, and releaseResources drops all three.
        itemSlots = new ItemSlots();
        itemSlots.loadSlots(store);
        itemSlots.setVisibleAll(false);
        clearMessages = new ScrollList(itemSlots);
        slotPool = new SlotPool();
        slotPool.register(store);
        // The hold box tiles are loaded only when the engine supports hold.
        if (GameEngine.supportsHold()) {
            loadTiles();
        }
        // levelDisplay is entered under the same GameEngine.isEnabled check that
        // refreshLevelDisplay uses.
        if (GameEngine.isEnabled()) {
            levelDisplay.onEnter(this);
        }
        timerDisplay.onEnter(this);
        levelLabel.onEnter(this);
        pointsDisplay.onEnter(this);
        effects.onEnter(this);
        if (firstRun) {
            firstRun = false;
            engine.initialize();
        }
        // Phase 6 means stage 2 is showing, so it is kept. Otherwise, once the table is loaded,
        // classic rules go straight to play (3), and other rules go to phase 7, which pushes stage
        // 1 once card slot 4 is done.
        if (phase != 6 && world.isModeTableLoaded()) {
            if (GameApp.instance().getSettings().isClassic()) {
                setPhase((byte) 3);
            } else {
                setPhase((byte) 7);
            }
        }
        refreshLevelDisplay();
        syncTiles();
        // The engine is bound to this scene last, after every display and slot is ready.
        engine.bindHost(this);
    }

    private void loadTiles() {
        // Store object 16 becomes the tile set. A hold piece already in the world goes into slot 5
        // and is laid out there.
        tileSet = UiNode.create(store.getObject(16));
        Piece piece = world.holdPiece;
        if (piece != null) {
            itemSlots.applyAndRefresh(piece, (byte) 5);
        }
    }

    private void clearLeftSoftKey() {
        // Label 7 with key 0 leaves the left soft key without an action.
        leftKey.set(7, 0);
    }

    private void showPauseSoftKey() {
        rightKey.set(getPauseLabel(), getPauseKey());
    }

    /**
     * Puts the pause key (-18, label 4) back on the right soft key and resumes play (phase 3),
     * unless stage 2 is the current stage.
     */
    private void restoreSoftKeys() {
        rightKey.set(4, -18);
        leftKey.set(7, 0);
        if (state != 2) {
            setPhase((byte) 3);
        }
    }

    /**
     * Runs when handleEvent gets key code 1 and pops one stage level.
     */
    private void resolveAction() {
        // Tells the save sync that play is back (phase 2); showStage sets 3 while a stage shows.
        GameApp.instance().getSaveSync().setPhase(2);
        // The mode shown is the saved one while a stage is stacked on top
        byte mode;
        if (savedMode == 0) {
            mode = state;
        } else {
            mode = savedMode;
        }
        // Stage 16 is assumed to be a GameScreen3; any other stage type under that id makes this
        // cast throw. A result other than 1 sends -16, which handleKey passes on to the remaining
        // stage or the base class.
        if (state == 16 && phase != 8) {
            int result = ((GameScreen3) currentState).getResult();
            clearPending();
            if (mode == 16 && result != 1) {
                handleKey(-16);
            }
        } else {
            // Closes the top stage, or the pending one beneath it. With no stage left and mode 2,
            // or with mode 1, the soft keys are restored. For modes other than 3 to 6, with
            // nothing left and not disposing, the next control key is handled.
            clearPending();
            if (currentState == null && mode == 2) {
                restoreSoftKeys();
            } else if (mode == 1) {
                restoreSoftKeys();
            } else if (mode != 4 && mode != 3 && mode != 6 && mode != 5 && currentState == null && phase != 9) {
                handleKey(controls.next());
            }
        }
        // Runs after every stage change, so the hit checker and world state match whatever stage
        // is left.
        refreshControls();
    }

    /**
     * Needs both hitChecker and world to be set; onDispose and restartRound null hitChecker only
     * just before createLevel or disposal.
     */
    private void refreshControls() {
        hitChecker.reset();
        world.refreshState();
    }

    /**
     * One frame of play: the keys held, the engine, then the HUD. A round still idle starts here,
     * unless the panel before it (stage 1) started it with key 7.
     */
    private void playFrame(int delta) {
        if (world.isIdle()) {
            world.enterStateOne();
        }
        // Held moves repeat by the elapsed delta before the engine drops the piece and steps, and
        // the HUD updates last so it shows this frame's result.
        hitChecker.repeatHeldMove(delta);
        world.onDrop(0, delta);
        world.processFrame();
        updateHud(delta);
    }

    /**
     * Called from onCleanup when not placing (phase other than 3). In phase 6 it sends key -18
     * through handleKey and starts a world that is back in state 0.
     */
    private void endBonusPhase() {
        world.processFrame();
        if (phase == 6) {
            handleKey(-18);
            if (world.getState() == 0) {
                world.enterStateOne();
            }
        }
    }

    /**
     * isNotPlacing is derived here only: setPhase(3) makes it false, and setPhase(7), for example,
     * makes it true.
     */
    private void setPhase(byte newPhase) {
        phase = newPhase;
        isNotPlacing = newPhase != 3;
    }

    /**
     * Only the timer, points and effects take the frame delta; levelDisplay and levelLabel update
     * through refreshLevelDisplay and updateLevelLabel.
     */
    private void updateHud(int delta) {
        timerDisplay.onKeyInput(0, delta);
        pointsDisplay.onKeyInput(0, delta);
        effects.onKeyInput(0, delta);
    }

    public final void beginCatch() {
        // Phase 4 makes tick reset the controls and handle their next key each frame. When time is
        // up, the timer shows the world's limit.
        setPhase((byte) 4);
        if (world.timeUp) {
            timerDisplay.setTime(world.getTimeLimit());
        }
    }

    /**
     * Key 7 passes reset true, so the world also re-enters state one; keys 1 and 5 pass false.
     */
    private void restartLevel(boolean reset) {
        clearLeftSoftKey();
        rightKey.set(4, -18);
        GameApp.instance().getSaveSync().setPhase(2);
        if (reset) {
            world.enterStateOne();
        }
        refreshControls();
    }

    /**
     * Pushes a stage. An existing stage becomes pending and its id goes to savedMode. Phase 8 then
     * waits in tick until the new stage reports finished.
     */
    private void pushStage(byte stageId) {
        // The stage already open is failed and kept as pendingState, so at most two stages are
        // stacked; a third push would overwrite pendingState.
        if (currentState != null) {
            currentState.fail();
            savedMode = state;
            pendingState = currentState;
        }
        state = stageId;
        // The new stage shares this scene's soft keys and controls. Phase 8 is set before init, so
        // tick does not run showStage until the stage reports finished.
        currentState = Stage2.create(stageId, this, leftKey, rightKey, controls);
        setPhase((byte) 8);
        currentState.init();
    }

    /**
     * With two stages stacked, the lower (pending) stage is cleaned up and the top one stays
     * current with its state. With one stage, that stage is cleaned up and state goes back to 0.
     * Expects currentState to be set when nothing is pending.
     */
    private void clearPending() {
        if (pendingState == null) {
            currentState.cleanup();
            currentState = null;
            state = 0;
            return;
        }
        pendingState.cleanup();
        pendingState = null;
        savedMode = 0;
    }

    private void showStage() {
        world.refreshState();
        // With no pending world action, the right key shows label 1 with the pause key; otherwise
        // it has no action.
        if (world.pendingAction == 0) {
            rightKey.set(1, -18);
        } else {
            rightKey.set(7, 0);
        }
        currentState.attach(renderer);
        currentState.finish();
        currentState.stop();
        GameApp.instance().getSaveSync().setPhase(3);
        // Stage 2 runs in phase 6, which attachWorld and endBonusPhase check; any other stage runs
        // in phase 5.
        if (state == 2) {
            setPhase((byte) 6);
        } else {
            setPhase((byte) 5);
        }
        // The first stage shown after play stops all sound; finishPlay clears hasTarget again.
        if (!hasTarget) {
            hasTarget = true;
            SoundPlayer.getInstance().stopAll();
        }
    }

    public final void onDispose() {
        // Phase 9 is set first: hasOtherScreen then returns true and onDraw skips its stop branch
        // while teardown runs.
        setPhase((byte) 9);

        GameApp app = GameApp.instance();
        app.clearHeldKey();
        app.getSoundPlayer().stopAll();
        app.getSoundPlayer().notes.close();

        // Two calls close a stacked pair: the first cleans up the pending stage, the second the
        // current one. With a single stage, only the second call runs.
        if (pendingState != null) {
            clearPending();
        }
        if (currentState != null) {
            clearPending();
        }

        if (timerDisplay != null) {
            timerDisplay.onFinish();
            timerDisplay = null;
        }
        if (levelDisplay != null) {
            levelDisplay.onFinish();
            levelDisplay = null;
        }
        if (levelLabel != null) {
            levelLabel.onFinish();
            levelLabel = null;
        }
        if (pointsDisplay != null) {
            pointsDisplay.onFinish();
            pointsDisplay = null;
        }
        if (effects != null) {
            effects.onFinish();
            effects = null;
        }
        if (tileSet != null) {
            tileSet.setParent(null);
            tileSet = null;
        }
        if (hitChecker != null) {
            hitChecker = null;
        }

        // Runs while world is still set, because releaseResources calls world.release.
        releaseResources();
        if (cardSlots != null) {
            cardSlots.clearRange((byte) 4, 1);
        }
        if (clearMessages != null) {
            clearMessages.release();
        }

        // The host disposes its world before the reference is dropped, and the base dispose runs
        // last.
        GameApp.instance().getHost().dispose();
        world = null;
        super.onDispose();
    }

    public final boolean isActive() {
        GameApp app = GameApp.instance();
        boolean active = super.isActive();
        // True only when the base is active, a world exists, its mode table is loaded and the
        // notes are open.
        return active &&
                world != null &&
                world.isModeTableLoaded() &&
                app.getSoundPlayer().notes.isOpen();
    }

    /**
     * Stops all sound, releases the world and slot pool, detaches the board's cells from the item
     * slots, then drops the slot objects so attachWorld can rebuild them.
     */
    private void releaseResources() {
        GameApp.instance().getSoundPlayer().stopAll();
        world.release();
        if (slotPool != null) {
            slotPool.release();
        }

        if (itemSlots != null) {
            itemSlots.clearSlots();
        }

        slotPool = null;
        itemSlots = null;

        if (clearMessages != null) {
            clearMessages.release();
            clearMessages = null;
        }
    }

    /**
     * Fails any open stage and resets effects and points. If play had a target and the world has
     * no pending action, the target is cleared and onScroll restarts the music.
     */
    private void finishPlay() {
        if (currentState != null) {
            currentState.fail();
        }
        effects.onReset();
        pointsDisplay.onReset();
        if (hasTarget && world.pendingAction == 0) {
            hasTarget = false;
            onScroll();
        }
    }

    public final void tick(int time, int delta) {
        // A round armed by checkRound sends the pause key once the world leaves state 0; that
        // frame skips the phase switch and super.tick.
        if (awaitingTurn && world.getState() != 0) {
            awaitingTurn = false;
            handleKey(getPauseKey());
            return;
        }

        switch (phase) {
            // Phase 2 waits for the new world's mode table. firstRun is set again, so attachWorld
            // reinitialises the engine, and isReady comes back on.
            case 2:
                if (world.isModeTableLoaded()) {
                    firstRun = true;
                    levelDisplay.clearSprite();
                    attachWorld();
                    resumePlay();
                    GameApp app = GameApp.instance();
                    if (app.getSettings().isClassic()) {
                        setPhase((byte) 3);
                    } else {
                        setPhase((byte) 7);
                    }
                    cardSlots.showSlot((byte) 4);
                    isReady = true;
                }
                break;
            // Phase 3 is normal play.
            case 3:
                playFrame(delta);
                break;
            // Phase 7 waits until card slot 4 is no longer partial, then pushes stage 1.
            case 7:
                if (!cardSlots.isPartialSlot((byte) 4)) {
                    pushStage((byte) 1);
                }
                break;
            // Phase 8 waits for a single new stage to finish loading, then updates and enters it
            // and shows it through showStage, which leaves phase 8.
            case 8:
                if (pendingState == null && currentState.isFinished()) {
                    currentState.update();
                    currentState.onEnter();
                    showStage();
                }
                break;
            // Phase 4 feeds the next control key into handleKey every frame until a handled key
            // changes the phase.
            case 4:
                if (phase != 9) {
                    controls.reset();
                    int next = controls.next();
                    handleKey(next);
                }
                break;
            // Phase 1, set by keys 1 and 5, restarts the round at once; restartRound moves on to
            // phase 2.
            case 1:
                restartRound();
                break;
        }

        // The base tick runs for every phase, including those the switch does not handle.
        super.tick(time, delta);
    }

    public final void onInit() {
        super.onInit();
        clearLeftSoftKey();
        showPauseSoftKey();
        // The soft keys are set first, and attachWorld may then change the phase.
        attachWorld();
    }

    public final boolean handleEvent(Item source, int keyCode, int press) {
        // Only key code 1 is consumed here, and it closes a stage level; other codes go to the
        // base handler.
        boolean consumed = keyCode == 1;
        if (consumed) {
            resolveAction();
        }

        return consumed || super.handleEvent(source, keyCode, press);
    }

    public final void onScroll() {
        SoundPlayer soundPlayer = GameApp.instance().getSoundPlayer();
        if (soundPlayer.notes.isOpen()) {
            // Nothing plays for stages 7 and 8 or while the notes are closed. Stage 3 plays track
            // 0 with false, and any other state plays track 1 with true.
            if (state != 7 && state != 8) {
                if (state == 3) {
                    soundPlayer.play(0, false);
                } else {
                    soundPlayer.play(1, true);
                }
            }
        }
    }

    public final boolean handleKey(int key) {
        // While hasOtherScreen is false (phases 8 and 2 or the base's answer), every key is
        // swallowed.
        if (!hasOtherScreen()) return true;

        boolean consumed = true;
        // Most keys push a stage; for example -18, the pause key, pushes stage 2 and 21 pushes
        // stage 16.
        switch (key) {
            case -25:
                pushStage((byte) 5);
                break;
            case -24:
                pushStage((byte) 6);
                break;
            case -20:
                pushStage((byte) 4);
                break;
            case -19:
                pushStage((byte) 3);
                break;
            case -18:
                pushStage((byte) 2);
                break;
            // Key 1 ends play without resetting the world, stops the controls and sets phase 1, so
            // the next tick rebuilds the round.
            case 1:
                finishPlay();
                restartLevel(false);
                controls.stop();
                setPhase((byte) 1);
                hasTarget = false;
                SoundPlayer.getInstance().stopAll();
                break;
            // Key 5 closes the open stage before the round is rebuilt.
            case 5:
                if (currentState != null) {
                    clearPending();
                }
                // cleanup leaves the keys with the panel; under the classic rules no panel before
                // the round takes them and hands them back to the play screen, so this does.
                GameApp.instance().current = renderer;
                restartLevel(false);
                setPhase((byte) 1);
                hasTarget = false;
                SoundPlayer.getInstance().stopAll();
                break;
            // Keys 2, 3 and 4 only end play and leave the phase as it is.
            case 2:
            case 3:
            case 4:
                finishPlay();
                break;
            // Key 7 ends play and re-enters world state one on the same world.
            case 7:
                finishPlay();
                restartLevel(true);
                break;
            case 19:
                pushStage((byte) 7);
                break;
            case 20:
                pushStage((byte) 8);
                break;
            case 21:
                pushStage((byte) 16);
                break;
            case 28:
                pushStage((byte) 15);
                break;
            case 27:
                pushStage((byte) 13);
                break;
            case 25:
                pushStage((byte) 11);
                break;
            case 26:
                pushStage((byte) 12);
                break;
            case 24:
                pushStage((byte) 10);
                break;
            default:
                consumed = false;
                break;
        }

        // An unhandled key is offered to the open stage, then to the base handler.
        if (!consumed && currentState != null) {
            consumed = currentState.isBlocked(key);
        }
        return consumed || super.handleKey(key);
    }

    public final void onBuild() {
        super.onBuild();
        // Requires initObjects (from onEnter) to have run, since each HUD part is started here.
        cardSlots.loadSlots(store, (byte) 4, 3, 1);
        timerDisplay.onStart();
        levelDisplay.onStart();
        levelLabel.onStart();
        pointsDisplay.onStart();
        effects.onStart();
        store.getObject(2);
    }

    public final void onCleanup() {
        super.onCleanup();
        // Leaving the scene plays the music under classic rules and finishes card slot 4 through
        // resumePlay; outside phase 3, endBonusPhase also runs.
        resumePlay();
        if (isNotPlacing) {
            endBonusPhase();
        }
        GameApp app = GameApp.instance();
        // The shared cursor is moved to a fixed point each time.
        app.getCursor().setPosition((short) 56, (short) 67);
    }

    public final void onRelease() {
        super.onRelease();
        // Both stages are cleaned up directly, and phase 9 then blocks later stage handling.
        if (currentState != null) {
            currentState.cleanup();
            currentState = null;
        }
        if (pendingState != null) {
            pendingState.cleanup();
            pendingState = null;
        }
        setPhase((byte) 9);
    }

    public final void onPause() {
        // The round check runs before the base pause.
        checkRound();
        super.onPause();
    }

    public final void onDraw() {
        // Outside phases 8 and 9, a current stage whose own phase is not 3 is stopped and the base
        // draw is skipped for that frame.
        if (phase != 8) {
            if (currentState != null && currentState.phase != 3 && phase != 9) {
                currentState.stop();
                return;
            }
        }
        super.onDraw();
    }

    public final boolean hasOtherScreen() {
        // Phase 9 lets keys through during teardown; phases 8 and 2 block them while a stage or
        // world loads.
        if (phase == 9) return true;
        if (phase == 8) return false;
        if (phase == 2) return false;
        return super.hasOtherScreen();
    }

    public final boolean isBlocked(int key) {
        boolean blocked = false;
        // The hit checker is asked only during play (phase 3).
        if (phase == 3) {
            blocked = hitChecker.isBlocked(key);
        }
        return blocked || super.isBlocked(key);
    }

    public final boolean isLocked(int key) {
        boolean locked = false;
        if (phase == 3) {
            locked = hitChecker.isLocked(key);
        }
        return locked || super.isLocked(key);
    }

    /**
     * needsRefresh is one-shot. When it fires in phase 3 it sends the pause key and returns.
     */
    private void resumePlay() {
        GameApp app = GameApp.instance();
        // Music restarts here only under classic rules; otherwise it is left to finishPlay.
        if (app.getSettings().isClassic()) {
            onScroll();
        }

        cardSlots.finishSlot((byte) 4);
        // The pause key is sent only during play (isNotPlacing false); in any other phase the flag
        // is just cleared.
        if (needsRefresh) {
            needsRefresh = false;
            if (!isNotPlacing) {
                handleKey(-18);
                return;
            }
        }
    }

    /**
     * Shared with checkRound and tick; handleKey maps -18 to stage 2.
     */
    private static int getPauseKey() { return -18; }

    /**
     * Does nothing until the world has a first piece and the item slots exist. The loop covers
     * index 0 only, placing that piece in child 0 of slot 4 with cell style 1.
     */
    public final void syncTiles() {
        Piece first = world.getFirstPiece();
        ItemSlots slots = this.itemSlots;
        if (first != null && slots != null) {
            for (int i = 0; i < 1; i++) {
                Piece piece = world.pickPiece(i);
                piece.setCellStyle((byte) 1);
                slots.setTileSlot(piece, i);
            }
        }
    }

    public final void refreshLevelDisplay() {
        if (GameEngine.isEnabled()) {
            levelDisplay.onUpdate();
        }
    }

    public final void updateLevelLabel() {
        levelLabel.onUpdate();
    }

    /**
     * The hold piece goes to slot 5 and is laid out for its box; the active piece moves to slot 2
     * without being laid out again.
     */
    public final void refreshHud() {
        GameEngine engine = world;
        ItemSlots slots = itemSlots;

        slots.applyAndRefresh(engine.holdPiece, (byte) 5);
        slots.applyState(engine.activePiece, (byte) 2);
    }

    /**
     * Shows line-clear message 29 + column of resource 38; EffectList plays it out.
     */
    public final void showClearMessage(int column) {
        // Needs clearMessages, which attachWorld creates.
        clearMessages.addEntry(column, world.pointsTracker);
        clearMessages.refresh();
    }

    private static int getPauseLabel() { return 4; }

    public LevelDisplay levelDisplay;
    public GameOverScreen levelLabel;
    public TimerDisplay timerDisplay;
    public SlotPool slotPool;
    public ItemSlots itemSlots;
    public EffectList effects;
    public StateMachine controls;
    public HitChecker hitChecker;
    public GameEngine world;
    public CardSlots cardSlots = GameApp.instance().getSlots();
    public Stage2 currentState;
    /**
     * The lower stage while a second is stacked on it; clearPending cleans it up first.
     */
    public Stage2 pendingState;
    public byte state;
    public byte savedMode;
    /**
     * Set when a round begins and cleared by finishPlay or keys 1 and 5; showStage uses it to stop
     * sound only once.
     */
    public boolean hasTarget;
    /**
     * Set by checkRound while the world is in state 0 and cleared by tick once it leaves that
     * state.
     */
    public boolean awaitingTurn;
    public boolean firstRun;
    /**
     * Read and cleared by resumePlay.
     */
    public boolean needsRefresh;
    public byte phase;
    public boolean isNotPlacing;
    /**
     * False from restartRound until tick's phase 2 attaches the new world.
     */
    public boolean isReady;
    public CounterStage pointsDisplay;
    public UiNode tileSet;
    public ScrollList clearMessages;
}
