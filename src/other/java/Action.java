/**
 * Component whose behaviour is chosen by the byte `state`, which each constructor sets from its
 * `type` argument before calling ByteTools.initAction with the dialog and both Options. onEvent
 * uses `phase` for timed actions: it counts down a lifetime and disposes the action, or reacts to
 * channel 1 of the current session's keys. invalidate refreshes a part chosen by state: the
 * target, the active item, one member of the active item, the display, or a reselected target
 * item. handleChildEvent routes child events by state. Events that no state-specific rule consumes
 * go through dispatchEvent, which notifies eventHandler, then tries activeItem, then the Component
 * superclass.
 */
public final class Action extends Component {
    public Component[] panels;
    public Component background;
    public Component overlay;
    public Component childLayer;
    public Component display;
    public EventHandler eventHandler;
    public Dialog stage;
    public Options shape;
    public Options effect;
    public Model[] parts;
    public Model marker;
    public Model view;
    public SpriteTile[] frames;
    public SpriteView origin;
    public SpriteView pivot;
    public SpriteView anchor;
    public SpriteView base;
    public Interpolator body;
    public SpriteTile cursor;
    public SpriteTile spriteA;
    public SpriteTile spriteB;
    public SpriteTile spriteC;
    public ScrollState palette;
    public Scroller path;
    public ByteString[] steps;
    public Selector target;
    public Selector activeItem;
    public Selector[] units;
    public byte kind;
    public byte state;
    public boolean paused;
    public int counter;
    public int timer;
    public int phase;
    public int selected;
    public int lifetime;

    /**
     * In phase 2, lifetime shrinks by dt each tick and disposal happens on the tick it first
     * reaches zero or below. For example, lifetime 100 with dt 40 gives 60, 20, -20, so the third
     * tick disposes. After that, lifetime is not positive, so later ticks skip the block. A
     * lifetime that starts at zero or below is never disposed here.
     */
    public final void onEvent(int t, int dt) {
        if (this.phase == 2) {
            if (this.lifetime > 0) {
                this.lifetime -= dt;
                if (this.lifetime <= 0) {
                    Engine.dispose(this);
                }
            }
        } else if (this.phase == 1) {
            // The current display must be a GameCore, or the cast throws ClassCastException. Phase
            // 1 dismisses the action and phase 3 advances it when channel 1 is set.
            if (Engine.isChannelSet((byte)1, ((GameCore)Engine.display.current).session.keys)) {
                ByteTools.dismiss(this);
            }
        } else if (this.phase == 3) {
            if (Engine.isChannelSet((byte)1, ((GameCore)Engine.display.current).session.keys)) {
                Engine.advance(this);
            }
        }
    }

    public final void invalidate() {
        switch (this.state) {
            case 17:
                this.target.invalidate();
                break;
            
            case 7:
            case 19:
            case 24:
                Selector item = this.activeItem;
                // instanceof is also false for a null activeItem, so a missing item falls back to
                // refreshing the target.
                if (item instanceof Selector && Engine.testFlag(item.flags, (byte)1)) {
                    Selector unit = activeItem;
                    // When activeItem carries flag 1, only its member at selectedIndex is
                    // refreshed, not the whole item.
                    ByteTools.getMember(unit.selectedIndex, unit).invalidate();
                } else {
                    this.target.invalidate();
                }
                break;
            
            case 16:
            case 23:
                this.activeItem.invalidate();
                break;
            
            case 1:
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 18:
            case 20:
            case 25:
                // All these states repaint through `display`, so it must be non-null for them.
                this.display.invalidate();
                break;
            
            case 0:
                // States 0, 5 and 14 reselect item 0, state 3 reselects item `counter`, and every
                // unlisted state reselects `selected`.
                Engine.selectItem(0, true, this.target);
                break;
            
            case 3:
                Engine.selectItem(this.counter, true, this.target);
                break;
            
            case 5:
                Engine.selectItem(0, true, this.target);
                break;
            
            case 14:
                Engine.selectItem(0, true, this.target);
                break;
            
            default:
                Engine.selectItem(this.selected, true, this.target);
        }
    }

    public final boolean handleChildEvent(Widget w, int id, int action) {
        switch (this.state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 18:
            case 20:
            case 23:
            case 25:
                return dispatchEvent(w, id, action);

            case 7:
            case 19:
            case 24:
                // A confirm (id -127, action 1) coming from the target's focused widget swaps the
                // visible unit to units[idx]. units must already hold more than idx entries,
                // because the constructors for states 7, 19 and 24 leave it null.
                if (id == -127 && action == 1 && target.focusedId == w.id) {
                    int idx = target.selectedIndex;
                    // The old item is hidden before the new one is shown, so only the chosen unit
                    // is visible.
                    ByteTools.setVisible(false, activeItem);
                    activeItem = units[idx];
                    ByteTools.setVisible(true, activeItem);
                    
                    Selector unit = activeItem;
                    if (unit instanceof Selector && Engine.testFlag(unit.flags, (byte)1)) {
                        Engine.selectItem(0, true, unit);
                        // For a flagged unit, its first member is selected and linked to the
                        // target member at the same index, so the two lists stay paired.
                        ByteTools.getMember(idx, this.target).linked = ByteTools.getMember(0, unit);
                    } else {
                        Engine.refreshSelector(activeItem);
                    }
                    // The handler is rebound on each swap so it follows the unit that is now
                    // active.
                    Engine.bindHandler(activeItem, this.eventHandler);
                }
                boolean handled = false;
                // The target gets the first chance, then dispatchEvent. If neither consumes the
                // event, control breaks out and the method returns false.
                if (this.target != null && this.target.handleEvent(w, id, action)) handled = true;
                if (!handled) {
                    handled = dispatchEvent(w, id, action);
                }
                if (handled) return true;
                break;

            case 17:
                if (id == -127 && action == 1) {
                    // State 17 accepts on confirm but still dispatches, so the return value
                    // reflects only dispatchEvent.
                    ByteTools.accept(this);
                }
                return dispatchEvent(w, id, action);

            case 14:
                boolean consumed = false;
                // States 14 and 5 try Engine.handleKey for id -127 first, then activeItem, then
                // dispatchEvent, which itself starts by notifying the handler and asking
                // activeItem.
                if (id == -127) {
                    consumed = Engine.handleKey(action, this);
                }
                if (!consumed && ((activeItem == null || !activeItem.handleEvent(w, id, action)) && !dispatchEvent(w, id, action))) {
                    return false;
                } 
                return true;

            case 5:
                boolean consumed2 = false;
                if (id == -127) {
                    consumed2 = Engine.handleKey(action, this);
                }
                if (!consumed2 && ((activeItem == null || !activeItem.handleEvent(w, id, action)) && !dispatchEvent(w, id, action))) {
                    return false;
                } 
                return true;

            default:
                boolean handledEvent = false;
                // For other states, a confirm from the focused target widget records the target's
                // selectedIndex in `selected` and consumes the event. invalidate later reselects
                // that index.
                if (id == -127 && action == 1 && target.focusedId == w.id) {
                    int idx = target.selectedIndex;
                    if (idx != selected) {
                        selected = idx;
                    }
                    handledEvent = true;
                }
                if (!handledEvent && !dispatchEvent(w, id, action)) {
                    return false;
                }
                return true;
        }
        return false; 
    }

    /**
     * eventHandler is notified only when both it and childLayer are set, and its return value is
     * ignored. Only activeItem or the superclass can report the event as consumed.
     */
    private boolean dispatchEvent(Widget w, int id, int action) {
        if (this.eventHandler != null && this.childLayer != null) {
            this.eventHandler.handleChildEvent(w, id, action);
        }
        if (activeItem != null && activeItem.handleEvent(w, id, action)) return true;
        if (super.handleChildEvent(w, id, action)) return true;
        return false;
    }
    
    /**
     * Every type stores kind. Type 12 skips the counter reset, so counter keeps whatever
     * initAction left in it.
     */
    public Action(Dialog dialog, Options o, Options e, byte kind, int type) {
        state = (byte)type;
        switch (type) {
            case 11: {
                ByteTools.initAction(dialog, o, e, this);
                this.kind = kind;
                counter = 0;
                break;
            }
            
            case 12: {
                ByteTools.initAction(dialog, o, e, this);
                this.kind = kind;
                break;
            }
            
            default:
                ByteTools.initAction(dialog, o, e, this);
                this.kind = kind;
                counter = 0;
        }
    }
    
    /**
     * Per-type defaults: type 2 starts with no selection (selected -1) and counter 1. Types 11 and
     * 13 set kind -1 and counter 1. Types 5 and 14 set counter -1. Type 25 starts timer at 6000.
     */
    public Action(Dialog dialog, Options o, Options e, int type) {
        state = (byte)type;
        switch (type) {
            case 2: {
                ByteTools.initAction(dialog, o, e, this);
                selected = -1;
                counter = 1;
                break;
            }

            case 4:
            case 6:
            case 21:
            case 22: {
                ByteTools.initAction(dialog, o, e, this);
                timer = 0;
                break;
            }

            case 5: {
                ByteTools.initAction(dialog, o, e, this);
                steps = null;
                panels = null;
                counter = -1;
                paused = false;
                break;
            }

            case 7: {
                ByteTools.initAction(dialog, o, e, this);
                units = null;
                paused = false;
                frames = null;
                parts = null;
                break;
            }

            case 8:
            case 16: {
                ByteTools.initAction(dialog, o, e, this);
                timer = 0;
                break;
            }

            case 9:
            case 10:
            case 20:
            case 12: {
                ByteTools.initAction(dialog, o, e, this);
                break;
            }

            case 11: {
                ByteTools.initAction(dialog, o, e, this);
                kind = -1;
                counter = 1;
                break;
            }

            case 13: {
                ByteTools.initAction(dialog, o, e, this);
                kind = -1;
                counter = 1;
                break;
            }

            case 14: {
                ByteTools.initAction(dialog, o, e, this);
                steps = null;
                counter = -1;
                paused = false;
                break;
            }

            case 19: {
                ByteTools.initAction(dialog, o, e, this);
                units = null;
                paused = false;
                break;
            }

            case 23: {
                ByteTools.initAction(dialog, o, e, this);
                paused = false;
                break;
            }

            case 24: {
                ByteTools.initAction(dialog, o, e, this);
                units = null;
                paused = false;
                break;
            }

            case 25: {
                ByteTools.initAction(dialog, o, e, this);
                timer = 6000;
                break;
            }

            default:
                ByteTools.initAction(dialog, o, e, this);
        }
    }

    /**
     * Every type stores count in counter after initAction.
     */
    public Action(Dialog dialog, int count, Options o, Options e, int type) {
        state = (byte)type;
        switch (type) {
            case 20:
                ByteTools.initAction(dialog, o, e, this);
                counter = count;
                break;
            
            default:
                ByteTools.initAction(dialog, o, e, this);
                counter = count;
        }
    }

    public Action(byte kind, Dialog dialog, int count, Options o, Options e, int type) {
        state = (byte)type;
        ByteTools.initAction(dialog, o, e, this);
        this.kind = kind;
        counter = count;
    }

    /**
     * The initial selection goes into `selected`, which the default invalidate branch reselects.
     */
    public Action(Dialog dialog, Options o, Options e, int selection, int type) {
        state = (byte)type;
        ByteTools.initAction(dialog, o, e, this);
        selected = selection;
        counter = 0;
    }
}
