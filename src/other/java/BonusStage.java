/**
 * Stage whose menu is driven by a key state machine in mode. From mode 0, keys 65, 68, 69 and 70
 * start fades and enter modes 1, 4, 5 and 6. In mode 1, keys 66 and 67 record the list selection
 * and view layer, then enter modes 2 and 3. In mode 6, key 28 records the selection and enters
 * mode 7. Key 4 steps back from 2 or 3 to 1 and from 7 to 6. update re-homes the primary widget
 * into the container once it has a valid owner and pending is set, then restores the saved state.
 * Event 1 closes whichever of the two widgets is on top.
 */
public final class BonusStage extends Stage {
    public int mode;
 
    public BonusStage(int i, int j) {
        super(i, j);
        mode = 0;
    }

    public final void update(int i, int j) {
        super.update(i, j);
        // Acts only when no secondary widget is open and primary has a valid owner; pending limits
        // it to one pass.
        if (secondary == null && primary != null && BattleRules.hasValidOwner(primary)) {
            if (pending) {
                pending = false;
                RenderUtil.bindCamera(content, RenderUtil.instance.runner.camera);
                RenderUtil.detach(primary);
                BattleRules.releaseOwner(primary);
                RenderUtil.attach(container, primary);
                // Mode 0 leaves selection unchanged; any other mode copies the menu's current
                // index.
                if (mode != 0) {
                    selection = menu.selectedIndex;
                }
                BattleRules.unbindOwner(primary);
                // Mode 1 marks savedMode unavailable in primary's view and restores savedValue;
                // mode 6 only restores the value.
                if (mode == 1) {
                    BattleRules.setAvailable(savedMode, false, primary.view);
                    RenderUtil.setState(savedValue, primary);
                } else if (mode == 6) {
                    RenderUtil.setState(savedValue, primary);
                }
            }
        }

        // a reset request re-arms the refresh for the next tick
        if (resetPending) {
            pending = true;
            resetPending = false;
        }
    }

    public final void activate() {
        // An open secondary widget hands focus back to the runner.
        if (secondary != null) {
            ((GameRunner) RenderUtil.instance.runner).select();
            return;
        }
        // A nonzero mode focuses primary and disables the key bar; mode 0 uses Stage's activation
        // and enables the key bar.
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

    public final void dispose() {
        // Both widgets are cleared and nulled before Stage disposes its own parts.
        if (primary != null) {
            BattleRules.clearWidget(primary);
            primary = null;
        }
        if (secondary != null) {
            BattleRules.clearWidget(secondary);
            secondary = null;
        }
        super.dispose();
    }

    public final boolean onEvent(Actor actor, int i, int j) {
        boolean handled = false;
        // Event 1 closes secondary if it is open, otherwise primary, and counts as handled without
        // asking Stage.
        if (i == 1) {
            if (secondary == null) {
                BattleRules.clearWidget(primary);
                primary = null;
            } else {
                BattleRules.clearWidget(secondary);
                secondary = null;
            }
            handled = true;
        }
        if (handled || super.onEvent(actor, i, j)) {
            return true;
        } else {
            return false;
        }
    }

    public final void enter() {
        super.enter();
        // initScene runs after Stage's own enter; key 4 calls it again when nothing else handled
        // that key.
        BattleRules.initScene(this);
    }
    /**
     * List index recorded in modes 1 and 6 and applied back to primary by update.
     */
    public int savedValue;
    /**
     * primary's view layerId, recorded together with savedValue in mode 1.
     */
    public int savedMode;
    public ActionState primary;
    public ActionState secondary;

    /**
     * Gates update's single re-homing pass and is cleared inside it.
     */
    public boolean pending;
    public boolean resetPending;

    public final boolean handleKey(int key) {
        // A non-interactive stage swallows every key by returning true.
        if (!isInteractive()) {
            return true;
        }
        boolean handled = false;
        if (mode == 0) {
            switch (key) {
                case 65:
                    handled = RenderUtil.startFade((byte) 0, this);
                    // mode advances whether or not startFade reports the key as handled.
                    mode = 1;
                    break;
                case 68:
                    handled = RenderUtil.startFade((byte) 3, this);
                    mode = 4;
                    break;
                case 69:
                    handled = RenderUtil.startFade((byte) 4, this);
                    mode = 5;
                    break;
                case 70:
                    handled = RenderUtil.startFade((byte) 5, this);
                    mode = 6;
                    break;
                default:
                    break;
            }
        }
        else if (mode == 1) {
            switch (key) {
                case 66: {
                    savedValue = ((ListBox) primary.choices).selectedIndex;
                    savedMode = primary.view.layerId;
                    // The selection index is narrowed to a byte for kind2, so indexes above 127
                    // wrap to negative values.
                    byte kind = (byte) savedValue;
                    handled = RenderUtil.startFade((byte) 1, this);
                    primary.kind2 = kind;
                    mode = 2;
                    break;
                }
                case 67: {
                    savedValue = ((ListBox) primary.choices).selectedIndex;
                    savedMode = primary.view.layerId;
                    byte kind = (byte) savedValue;
                    handled = RenderUtil.startFade((byte) 2, this);
                    primary.kind2 = kind;
                    mode = 3;
                    break;
                }
                default:
                    break;
            }

        } else if (mode == 6) {
            if (key == 28) {
                savedValue = ((ListBox) primary.choices).selectedIndex;
                int value = savedValue;
                handled = RenderUtil.startFade((byte) 6, this);
                primary.savedValue = value;
                mode = 7;
            }
        }

        else if (mode != 2 && mode != 3) {
            if (mode == 7 && key == 4) {
                handled = RenderUtil.startFade((byte) 5, this);
                mode = 6;
            }
        } else if (key == 4) {
            handled = RenderUtil.startFade((byte) 0, this);
            mode = 1;
        }
        if (!handled) {
            // Fallback for keys not handled above: key 4 reinitialises the scene, and key -10
            // re-enters handleKey with the selected menu item's command while there is no primary,
            // or goes to primary otherwise.
            if (key == 4) {
                BattleRules.initScene(this);
                handled = true;
            } else if (key == -10) {
                if (primary == null) {
                    handled = handleKey(RenderUtil.getItem(menu.selectedIndex, menu).command);
                } else {
                    handled = RenderUtil.dispatchKey(key, primary);
                }

            }
        }

        if (handled || super.handleKey(key)) {
            return true;

        } else {

            return false;
        }
    }
}
