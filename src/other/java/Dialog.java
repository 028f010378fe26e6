/**
 * Provides the base dialog, which builds a view, loads a target component from a resource and
 * routes input to hooks that subclasses override. loadTarget opens the resource and sets reader;
 * it must run before the first open, because open calls loadResource, which reads entry 0 from
 * that reader. open places the view, refreshes the controller's model and binds the up and down
 * keys to buttons in the loaded container. release undoes these attachments and drops the
 * resource. handleEvent forwards some codes to the engine, sends item and key commands to hooks,
 * and matches digit key sequences against the board's combos before it falls back to the subclass
 * hooks and the up and down bindings.
 */
public class Dialog extends Task {
    /**
     * Set by loadTarget and read by loadResource and open; release clears it together with
     * resource.
     */
    public DataReader reader;
    /**
     * Starts at 0; the subclasses shown here set it to 4.
     */
    public int state;
    /**
     * Subtype code: onClose skips onHide when it is 40, and OptionsDialog branches on 15.
     */
    public int kind;
    public int flags;
    public int resourceId;
    /**
     * Handle from Engine.openResource; hasResource asks the engine whether it is still loaded.
     */
    public ResourceHandle resource;
    /**
     * Bindings for the down key (value 5) and the up key (value 6); open fills their buttons from
     * children 2 and 3 of the container, and release clears them.
     */
    public KeyBinding downButton;
    public KeyBinding upButton;
    public Controller controller;
    public Dialog parent;
    /**
     * Component read as entry 0 of the resource; open attaches it under view, and syncTarget
     * attaches it into a looked-up window.
     */
    public Component target;
    /**
     * Created once by open and owned by this dialog; while it is non-null, open skips rebuilding
     * the view and reloading the target.
     */
    public Message view;

    public boolean hasResource() {
        // A handle that exists but that the engine does not report as loaded counts as false.
        ResourceHandle handle = this.resource;
        return handle != null && Engine.isLoaded(handle);
    }

    public void refreshView() {
        this.view.invalidate();
    }

    public void onShow() {}

    public boolean canClose() {
        return true;
    }

    /**
     * Undoes what open set up: it detaches the view from the display, drops the bound buttons,
     * empties the controller, detaches and forgets target, and then releases the resource.
     */
    public void release() {
        if(this.view != null) {
            EngineUtil.detachView(this.view, Engine.session.core.display);
        }

        this.downButton.button = null;
        this.upButton.button = null;
        if(this.controller != null) {
            EngineUtil.attach((Component)null, (Widget)this.controller);
        }

        if(this.target != null) {
            EngineUtil.attach((Component)null, (Widget)this.target);
            this.target = null;
        }

        // The resource step is keyed on reader, which loadTarget sets together with resource;
        // nulling both makes a second release skip it.
        if(this.reader != null) {
            Engine.releaseResource(this.resource);
            this.resource = null;
            this.reader = null;
        }
    }

    public boolean acceptsKey(int key) {
        return true;
    }

    public void onUpdate(int first, int second) {}

    public void loadTarget() {
        // Opens the resource by resourceId and takes the reader from the new handle; open depends
        // on this having run first.
        this.resource = Engine.openResource(this.resourceId);
        this.reader = this.resource.reader;
    }

    public boolean handleEvent(Widget source, int code, int value) {
        boolean handled = false;
        // Codes -128, -127, -126 and -125 are always forwarded to EngineUtil.dispatchEvent, but
        // -122 only with a non-zero value; the forwarding does not change the returned result.
        if((code == -127 || code == -126 || code == -128 || code == -125 || code == -122) && (code != -122 || value != 0)) {
            EngineUtil.dispatchEvent(this, source, code, value);
        }

        switch(code) {
            case -127:
                // Item events go to the handleItem hook, which returns false in this base class.
                handled = this.handleItem((Button)source, value);
                break;
            case -125: {
                Button button = (Button)source;
                boolean accepted = false;
                // Only value 0 reaches handleKey; any other value on -125 returns false.
                if(value == 0) {
                    accepted = this.handleKey(button.command);
                }
                handled = accepted;
                break;
            }
            case -121:
            case -120:
            case -119: {
                // -121 counts as a release and the other two codes as presses; -119 skips the
                // key-sequence logic and both subclass hooks, and reaches only the up and down
                // bindings.
                boolean released = code == -121;
                boolean consumed = false;
                if(code != -119) {
                    KeySequence keySequence = ((GameCore)Engine.session.core).board.keySequence;
                    boolean sequenceHandled = false;
                    if(!released) {
                        // While a sequence is active, it takes every press (sequenceHandled is set
                        // even when nothing matches), and the idle counter restarts.
                        if(keySequence.active) {
                            keySequence.idle = 0;
                            boolean reset = true;
                            matching: {
                                // keys 7..16 are digits; they are matched against the known combos
                                if(value >= 7 && value <= 16) {
                                    // The digit is appended before matching, so count includes the
                                    // key just pressed.
                                    keySequence.keys[keySequence.count++] = value;
                                    KeyCombo[] combos = ((GameCore)Engine.session.core).board.combos;

                                    // Checks the 26 combo slots in order and skips empty ones; the
                                    // first full match ends the search.
                                    for(int i = 0; i < 26; ++i) {
                                        KeyCombo combo = combos[i];
                                        if(combo != null) {
                                            int[] keys = keySequence.keys;
                                            int cursor = keySequence.count;
                                            int[] prefix = combo.prefix;
                                            int prefixLength = combo.prefixLength;
                                            int digitCount = combo.digitCount;
                                            // Compares only as many keys as both the typed
                                            // sequence and the prefix have. The result is 0 on any
                                            // mismatch, 2 when the typed length equals prefix plus
                                            // digit count, and 1 otherwise. Example: with a 2-key
                                            // prefix and 2 digits, four matching keys give 2 and
                                            // three give 1.
                                            int compareLength = prefixLength < cursor ? prefixLength : cursor;
                                            int start = 0;
                                            int result;
                                            while(true) {
                                                if(start >= compareLength) {
                                                    if(cursor == prefixLength + digitCount) {
                                                        result = 2;
                                                    } else {
                                                        result = 1;
                                                    }
                                                    break;
                                                }

                                                if(keys[start] != prefix[start]) {
                                                    result = 0;
                                                    break;
                                                }

                                                ++start;
                                            }

                                            if(result == 2) {
                                                if(combo.simple) {
                                                    combo.activate();
                                                } else {
                                                    int[] seq = keySequence.keys;
                                                    int length = keySequence.count;
                                                    int digits = combo.digitCount;
                                                    int number = 0;

                                                    // Reads the last digitCount keys as a decimal
                                                    // number, most significant first. Example:
                                                    // digitCount 2 and a sequence ending in keys 9 and 8
                                                    // give digits 2 and 1, so number is 21.
                                                    for(int ix = digits - 1; ix >= 0; --ix) {
                                                        int key = seq[length - 1 - ix];
                                                        int digit = key >= 7 && key <= 16 ? key - 7 : -1;
                                                        number = number * 10 + digit;
                                                    }

                                                    combo.activateWith(number);
                                                }

                                                // Clears the sequence after a match; break matching
                                                // then skips the reset below.
                                                EngineUtil.resetPending(keySequence);
                                                break matching;
                                            }

                                            // A partial match keeps the sequence open for more
                                            // digits. When no combo is a candidate, or the key is
                                            // not a digit, reset stays true and the sequence is
                                            // cleared.
                                            if(result == 1) {
                                                reset = false;
                                            }
                                        }
                                    }
                                }

                                if(reset) {
                                    EngineUtil.resetPending(keySequence);
                                }
                            }

                            sequenceHandled = true;
                        } else if(value == 7 && keySequence.pendingKey == 0) {
                            keySequence.pendingKey = value;
                            keySequence.elapsed = 0;
                            Engine.startTimer(keySequence.timerHandle, Engine.session.core.display);
                        }
                    } else {
                        // A release only clears the pending start key; the sequence logic never
                        // consumes it.
                        keySequence.pendingKey = 0;
                    }

                    consumed = sequenceHandled;
                }

                // Unconsumed events go to the subclass hooks: releases to isCaptured and presses
                // to isHandled, while -119 goes to neither.
                if(!consumed) {
                    if(released) {
                        consumed = this.isCaptured(value);
                    } else if(code == -119) {
                        consumed = false;
                    } else {
                        consumed = this.isHandled(value);
                    }
                }

                // If the event is still unconsumed, keys 6 and 5 set the up and down binding flags
                // (true on a press or -119, false on a release), and the event counts as handled.
                if(!consumed) {
                    if(value == 6) {
                        EngineUtil.setBindingFlag(!released, this.upButton);
                        handled = true;
                        break;
                    }

                    if(value == 5) {
                        EngineUtil.setBindingFlag(!released, this.downButton);
                        handled = true;
                        break;
                    }
                }

                handled = consumed;
                break;
            }
            default:
                break;
        }

        return handled;
    }

    public void onHide() {}

    public boolean handleKey(int command) {
        // Command 0 is never handled; any other command counts as handled only when it is among
        // the board's active slots.
        if(command == 0) {
            return false;
        }
        return EngineUtil.isSlotActive(command, ((GameCore)Engine.session.core).board.activeSlots);
    }

	public boolean handleItem(Button button, int value) {
        return false;
    }

    public void onInit() {}

    public void onClose() {
        // Kind 40 closes without calling the onHide hook.
        if(this.kind != 40) {
            this.onHide();
        }
    }

    public void loadResource() {
        // Requires reader from loadTarget; after target is read as entry 0, the reader's state is
        // set to 2.
        DataReader reader = this.reader;
        this.target = (Component)Engine.loadEntry(0, reader);
        reader.state = 2;
    }

    public void syncTarget() {
        // Without a target nothing happens; otherwise the target is attached into a window found
        // through the engine, and that window is relinked to its child and repainted.
        if(this.target != null) {
            Widget window = Engine.findWidget(EngineUtil.loadBlock(1212453), 115);
            EngineUtil.attach(this.target, window);
            EngineUtil.linkAndRefresh(window, window.child);
            EngineUtil.repaint(window);
        }
    }

    public Dialog(int kind, int resourceId) {
        this.resourceId = resourceId;
        this.state = 0;
        this.kind = kind;
        this.flags = 0;
        // release clears these bindings' buttons without null checks, so they are allocated here
        // rather than in open.
        this.downButton = new KeyBinding();
        this.upButton = new KeyBinding();

        this.controller = new Controller(1);

    }

    public void open() {
        // Only the first open builds the view, places it over the core's area and loads the
        // target; later opens reuse both.
        if(this.view == null) {
            GameCore core = (GameCore)Engine.session.core;
            this.view = new Message();
            this.view.owner = this;
            Engine.placeAt(core.x, core.y, core.width, core.height, this.view);
            this.loadResource();
        }

        // Each open replaces the controller's content: the old child is detached before a newly
        // loaded Model is attached.
        if(this.controller != null) {
            Controller control = this.controller;
            EngineUtil.attach((Component)null, (Widget)control);
            Model cap = new Model(1);
            Engine.loadModel(Engine.readRef(12, 98, 195), cap);
            EngineUtil.attach(control, cap);
        }

        // With a loaded target, the key bindings take their buttons from children 2 and 3 of
        // component 1, and the target is placed under the view.
        if(this.target != null) {
            Component container = Engine.findComponent(this.reader, 1);
            this.downButton.button = (Button)EngineUtil.findChild(2, container);
            this.upButton.button = (Button)EngineUtil.findChild(3, container);
            EngineUtil.attach((Component)this.view, (Widget)this.target);
        }
    }

    public void onLeave() {}

    public boolean isReady() {
        return true;
    }

    public void onPause() {}

    public void onFocus() {}

    public void onSelect(int index) {}

    public void onTimer() {}

    /**
     * Hook for unconsumed key presses; returning true stops the up and down binding handling.
     */
    public boolean isHandled(int key) {
        return false;
    }

    /**
     * Hook for unconsumed key releases; returning true stops the up and down binding handling.
     */
    public boolean isCaptured(int key) {
        return false;
    }
}
