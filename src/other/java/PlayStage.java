/**
 * Stage where each key opens a layer dialog through startNewLayer and records the dialog in mode.
 * Keys 12, 35, 37 and 31 also work with the world's cursor slot, and key 4 backs out. update
 * re-homes the primary widget into the container once it has a valid owner, no layer and no
 * secondary widget. The intro and outro animate the hud button through a signal channel. The
 * margins are widened by one and the minimum size is clamped to 200. prepareItems drops the -42
 * menu item when the world status count is zero, shifting the later items up.
 */
public final class PlayStage extends Stage {

    public int mode;
    public ActionState primary;
    public Button hud;
    public ActionState secondary;

    public final void update(int i, int i1) {
        super.update(i, i1);
        // Runs only when primary exists, has a valid owner and no layer, and no secondary widget
        // is open.
        if (primary == null || !BattleRules.hasValidOwner(primary) || primary.layer != null || secondary != null)
            return;
        RenderUtil.bindCamera(content, RenderUtil.instance.runner.camera);
        RenderUtil.detach(primary);
        BattleRules.releaseOwner(primary);
        RenderUtil.attach(container, primary);
        if (mode == 1)
            BattleRules.setAvailable(BattleRules.currentState().index, false, primary.view);
        BattleRules.unbindOwner(primary);
    }

    public final void dispose() {
        if (primary != null) {
            BattleRules.clearWidget(primary);
            primary = null;
        }
        if (secondary != null) {
            BattleRules.clearWidget(secondary);
            secondary = null;
        }
        // Content is bound to the camera again before Stage disposes.
        if (content != null) {
            RenderUtil.bindCamera(content, RenderUtil.instance.runner.camera);
        }
        super.dispose();
        return;
    }

    public final void enter() {
        super.enter();
        ((GameRunner) RenderUtil.instance.runner).world.cursorSlot.flipped = false;
        // hud is the first child of the container's first child; the intro and outro bind their
        // channels to it.
        hud = (Button) RenderUtil.getChild(0, (Node) RenderUtil.getChild(0, container));
        BattleRules.setSoftKey(0, -10, leftKey);
        BattleRules.setSoftKey(2, -24, rightKey);
        mode = 0;
    }

    public PlayStage(int i, int i1) {
        super(i, i1);
        mode = 0;
    }

    // each key opens a layer dialog and records which one is open in mode
    public final boolean handleKey(int key) {
        if (!isInteractive()) {
            return true;
        }
        boolean flag = false;
        switch (key) {
            default:
                break;

            case -27:
                // mode is set even when startNewLayer returns false; the key then also reaches
                // primary.
                flag = BattleRules.startNewLayer((byte)5, this);
                mode = 5;
                break;

            case -20:
                flag = BattleRules.startNewLayer((byte)1, this);
                mode = 6;
                break;

            case -19:
                flag = BattleRules.startNewLayer((byte)0, this);
                mode = 4;
                break;

            case -24:
                flag = BattleRules.startNewLayer((byte)4, this);
                mode = 7;
                break;

            case -15:
                // flag stays false, so the same key is still dispatched to primary afterwards.
                BattleRules.refreshLayout(primary);
                break;

            case 12:
            {
                mode = 3;
                flag = true;
                SpriteSlot slot = ((GameRunner)RenderUtil.instance.runner).world.cursorSlot;
                // An active but invisible cursor slot is sent down the key 37 path, which turns
                // mode 3 into 8; otherwise layer 2 opens and the slot is flipped.
                if (!slot.visible && slot.active) {
                    flag = handleKey(37);
                    break;
                }
                BattleRules.startNewLayer((byte)2, this);
                slot.flipped = true;
                break;
            }

            case 37:
            case 31:
            {
                mode = 8;
                GameRunner runner = (GameRunner)RenderUtil.instance.runner;
                SpriteSlot slot = runner.world.cursorSlot;
                // Only a slot flipped by key 12 is reactivated.
                if (slot.flipped) {
                    slot.active = true;
                }
                BattleRules.refreshLayout(primary);
                RenderUtil.setScreen(8, runner.world.panel);
                flag = true;
                break;
            }

            case 34:
                BattleRules.setSoftKey(0, -10, leftKey);
                BattleRules.setSoftKey(2, -24, rightKey);
                flag = BattleRules.startNewLayer((byte)3, this);
                mode = 1;
                break;

            case 4:
                // From mode 5 this steps back to the layer-0 dialog in mode 4; from any other mode
                // it returns to mode 0 and resets the soft keys.
                if (mode == 5) {
                    mode = 4;
                    flag = BattleRules.startNewLayer((byte)0, this);
                    break;
                }
                mode = 0;
                BattleRules.refreshLayout(primary);
                BattleRules.setSoftKey(0, -10, leftKey);
                BattleRules.setSoftKey(2, -24, rightKey);
                flag = true;
                break;

            case 35:
            {
                // Without a primary the key is ignored here and then goes to Stage.
                if (primary == null)
                    break;
                mode = 2;
                SpriteSlot slot = ((GameRunner)RenderUtil.instance.runner).world.cursorSlot;
                // Copies primary's view layerId into the cursor slot and the current state, clears
                // alpha and offset, then runs the key 12 path, which replaces mode 2 with 3 or 8.
                int layerId = primary.view.layerId;
                slot.alpha = 0;
                slot.offsetX2 = 0;
                slot.zOrder = layerId;
                BattleRules.currentState().index = layerId;
                flag = handleKey(12);
                break;
            }
        }
        // Keys that nothing above handled go to primary when it exists, then to Stage.
        if (!flag && primary != null) {
            flag = RenderUtil.dispatchKey(key, primary);
        }
        if (flag || super.handleKey(key))
            return true;
        return false;
    }

    public final void startIntro() {
        super.startIntro();
        // Opens a mode-3 channel, binds it to hud and sets its range from 0 to 741 over animTime;
        // startOutro does the same with mode 4 and the range 0 to 200.
        SignalFilter channel = BattleRules.openChannel(RenderUtil.getFont(1376298), 3);
        RenderUtil.bindChannel(hud, channel.mode, channel);
        RenderUtil.setRange(channel, 0, 741, animTime);
    }

    public final void startOutro(int i) {
        super.startOutro(i);
        SignalFilter channel = BattleRules.openChannel(RenderUtil.getFont(1376298), 4);
        RenderUtil.bindChannel(hud, channel.mode, channel);
        RenderUtil.setRange(channel, 0, 200, this.animTime);
    }

    public final void activate() {
        if (secondary != null) {
            ((GameRunner)RenderUtil.instance.runner).select();
            return;
        }
        if (mode != 0) {
            primary.select();
            BattleRules.setActive(false, keyBar);
            return;
        } else {
            super.activate();
            BattleRules.setActive(true, keyBar);
            return;
        }
    }

    /**
     * Steps 0 and 1 both use checkMode(1, options.flags); BattleController asks for step 0 while
     * opening and step 1 while closing.
     */
    public final boolean isReady(int i) {
        if (i == 0)
            return BattleRules.checkMode(1, ((GameRunner)RenderUtil.instance.runner).world.options.flags);
        if (i == 1)
            return BattleRules.checkMode(1, ((GameRunner)RenderUtil.instance.runner).world.options.flags);
        else
            return super.isReady(i);
    }

    public final void applyOptions() {
        // Registers options 3, 2, 4 and 0 in that order; BattleController calls this in the
        // opening phase 0 and the closing phase 8.
        RenderUtil.registerOption(3, ((GameRunner)RenderUtil.instance.runner).world.options);
        RenderUtil.registerOption(2, ((GameRunner)RenderUtil.instance.runner).world.options);
        RenderUtil.registerOption(4, ((GameRunner)RenderUtil.instance.runner).world.options);
        RenderUtil.registerOption(0, ((GameRunner)RenderUtil.instance.runner).world.options);
    }

    public final boolean onEvent(Actor actor, int i, int j) {
        boolean flag = false;
        if (i == 1) {
            if (secondary == null) {
                BattleRules.clearWidget(primary);
                primary = null;
            } else {
                BattleRules.clearWidget(secondary);
                secondary = null;
            }
            flag = true;
        }
        if (!flag && !super.onEvent(actor, i, j))
            return false;
        else
            return true;
    }

    /**
     * Both margins are one more than Stage's.
     */
    public final int leftMargin()
    {
        return super.leftMargin() + 1;
    }

    public final int rightMargin()
    {
        return super.rightMargin() + 1;
    }

    /**
     * At least 200: a base of 150 gives 200, while 240 stays 240.
     */
    public final int minWidth() {
        int mw = super.minWidth();
        if (mw < 200) mw = 200;
        return mw;
    }

    public final int minHeight() {
        int mh = super.minHeight();
        if (mh < 200) mh = 200;
        return mh;
    }

    // drops the item bound to key -42 from the menu when no status is set
    public final void prepareItems()
    {
        super.prepareItems();
        boolean flag = false;
        if (((GameRunner)RenderUtil.instance.runner).world.status.count != 0) {
            flag = true;
        }
        if (!flag) {
            ListBox list = this.menu;
            // The index from indexOfKey is used directly, so the -42 item must be present.
            int k = RenderUtil.indexOfKey(this.menu, -42);
            RenderUtil.setItemEnabled(false, RenderUtil.getItem(k, list));
            RenderUtil.setFlag(false, list.items[k]);
            int count = list.count;
            short itemHeight = list.items[k].height;
            // Shifts each later item up one row and moves it to y = j*itemHeight; with count 5 and
            // k 1, items 2 to 4 land in rows 1 to 3.
            for (int j = k; j < count - 1; j++) {
                list.items[j] = list.items[j + 1];
                RenderUtil.moveTo((short)0, (short)(j * itemHeight), list.items[j]);
            }

            // count shrinks by one before the slots are compacted and the list is finished.
            list.count = count - 1;
            BattleRules.compactSlots(list);
            RenderUtil.finish(list);
        }
        return;
    }
}
