/**
 * Serves as the base for a game screen that loads a frame from the asset cache, builds a view and
 * a target node from it, binds two slots to controls in that frame, and routes key and pointer
 * events. The expected order is loadAsset, then prepare, then event handling, with reset to tear
 * down; createTarget and onDestroy rely on the frame and view set by the earlier steps. Key
 * presses also feed a shared queue that matches recorded key runs against up to 26 behaviour
 * patterns before the overridable hooks and the two slots get a chance. Most event methods are
 * empty defaults for subclasses.
 */
public class Task extends TaskBase
{
    public int count;
    public int priority;
    public int slot;
    public int phase;

    public Node target;
    public Asset asset;
    public Frame frame;
    public Task parentTask;

    public Slot rightSlot;
    public Slot leftSlot;
    public SpriteSlot queue;
    public DefaultProxyLayer view;

    /**
     * ordinal becomes the priority and offset becomes the cache slot that loadAsset reads. Both
     * slots and a four-entry sprite slot are created up front, so reset and prepare can use the
     * slots directly.
     */
    public Task(int ordinal, int offset)
    {
        this.slot = offset;
        this.phase = 0;
        this.priority = ordinal;
        this.count = 0;
        this.rightSlot = new Slot();
        this.leftSlot = new Slot();
        this.queue = new SpriteSlot(4);
    }

    public void reset()
    {
        // Only the view's attachment to the camera is undone. The field stays set, so a later
        // prepare skips creating the view and the target.
        if (this.view != null)
        {
            Engine.detachView(this.view, Engine.context.game.camera);
        }
        // Unbinds the controls that prepare put in the slots.
        this.rightSlot.object = null;
        this.leftSlot.object = null;
        if (this.queue != null)
        {
            Engine.reparent(null, this.queue);
        }
        if (this.target != null)
        {
            Engine.reparent(null, this.target);
            this.target = null;
        }
        GameRunner game = Engine.context.game;
        // Detaches the shared board from the camera and resets render slot 0 with a clean pool, as
        // CancelOp does when it clears its input.
        Engine.detachBoard(game.world.board, game.camera);
        RenderPool pool = Support.getRenderPool();
        pool.dirty = false;
        Engine.resetSlot((byte)0, pool);
        // Asset and frame are cleared together, so isReady returns false until loadAsset runs
        // again.
        if (this.frame != null)
        {
            Support.releaseQuietly(this.asset);
            this.asset = null;
            this.frame = null;
        }
    }

    public void prepare()
    {
        // The view and the target are created only while the view is null. createTarget reads
        // this.frame, so loadAsset must run before the first prepare.
        if (this.view == null)
        {
            Actor game = Engine.context.game;
            Engine.attach(Engine.display.surface, game);
            this.view = new DefaultProxyLayer();
            this.view.owner = this;
            // Sizes the view to the game actor's bounds.
            Support.placeView(game.x, game.y, game.width, game.height, this.view);
            this.createTarget();
        }
        if (this.queue != null)
        {
            // On every prepare, the sprite slot is reparented to null and given one new Entry
            // labelled from lookup 12, 98, 195.
            SpriteSlot items = this.queue;
            Engine.reparent(null, items);
            Entry entry = new Entry(2);
            Support.setLabel(Engine.lookup(12, 98, 195), entry);
            Engine.addEntry(items, entry);
        }
        if (this.target != null)
        {
            // Controls 2 and 3 from layout 1 of the frame feed the right and left slots, which
            // handleEvent drives for keys 5 and 6. The target is then placed inside the view.
            Node layout = Support.getLayoutAt(this.frame, 1);
            this.rightSlot.object = (Control) Engine.findControl(2, layout);
            this.leftSlot.object = (Control) Engine.findControl(3, layout);
            Engine.reparent((Node) this.view, this.target);
        }
    }

    // ------------------ Event Handlers -----------------

    public void onUpdate(int value, int delta)
    {
    }

    /**
     * Reports no hit by default; like the empty handlers around it, this is meant to be
     * overridden.
     */
    public boolean checkRegion(int offX, int offY, short[] buffer, short[] dir)
    {
        return false;
    }

    public void onReset()
    {
    }

    public void onLoad()
    {
    }

    public void onPause()
    {
    }

    public void onSuspend()
    {
    }

    public void onStop()
    {
    }

    public void onExit()
    {
    }

    public void onEnter()
    {
    }

    public void onBlur()
    {
    }

    /**
     * Accepts every key by default; handleEvent uses acceptsKeyCode, not this method.
     */
    public boolean acceptsKey(int code)
    {
        return true;
    }

    /**
     * handleEvent consults this for presses (-120) the queue did not consume; returning true skips
     * the slot handling for keys 5 and 6.
     */
    public boolean shouldBlockKey(int code)
    {
        return false;
    }

    /**
     * handleEvent consults this for every release (-121); returning true keeps keys 5 and 6 from
     * reaching the slots.
     */
    public boolean handleSoftKey(int code)
    {
        return false;
    }

    /**
     * True when the game's focus points at some actor other than the game runner itself.
     */
    public boolean isFocusedElsewhere()
    {
        GameRunner game = Engine.context.game;
        return game.focus != game;
    }

    public boolean onControlEvent(Control control, int id)
    {
        return false;
    }

    public void onPaint()
    {
    }

    /**
     * Needs a view, so it is valid only after prepare has created one. It also resets the phase of
     * the shared board.
     */
    public void onDestroy()
    {
        this.view.release();
        Support.resetPhase(Engine.context.game.world.board);
    }

    public void onRecycle()
    {
    }

    public void onValue(int value)
    {
    }
    // ------------------ State Checks -------------------

    public boolean isActive()
    {
        return true;
    }

    public boolean canProceed()
    {
        return true;
    }

    public boolean isReady()
    {
        // Ready only after loadAsset has stored an asset and the engine reports it loaded.
        return this.asset != null && Engine.isLoaded(this.asset);
    }

    public void loadAsset()
    {
        // Fetches the cached asset for the slot given to the constructor; a null result fails on
        // the frame read.
        this.asset = Support.getCacheItem(this.slot);
        this.frame = this.asset.frame;
    }

    public void createTarget()
    {
        Frame source = this.frame;
        // Builds a kind-0 node from the frame, then writes status 2 back to the frame.
        this.target = (Node) Engine.createNode(0, source);
        source.status = 2;
    }

    public void attachLayout()
    {
        // With a target, places layout 120 of frame 1212453 under it, prepends that layout in its
        // layer and marks it dirty.
        if (this.target != null)
        {
            Frame source = Engine.frameFor(1212453);
            Actor layout = Support.getLayoutAt(source, 120);
            Engine.reparent(this.target, layout);
            Support.prependChild(layout, layout.layer);
            Support.markDirty(layout);
        }
    }

    public boolean acceptsKeyCode(int code)
    {
        // Code 0 is never accepted; other codes pass only when the world key map has them.
        if (code == 0)
        {
            return false;
        }

        GameRunner game = Engine.context.game;
        return Engine.isMapped(code, game.world.keyMap);
    }

    public boolean handleEvent(Actor actor, int op, int arg)
    {
        boolean handled = false;
        // These five ops are passed to notifyEvent first, except -122 with arg 0; the switch still
        // runs afterwards.
        boolean notify = op == -127 || op == -126 || op == -128 || op == -125 || op == -122;
        if (notify)
        {
            if (op != -122 || arg != 0)
            {
                Engine.notifyEvent(this, actor, op, arg);
            }
        }

        switch (op)
        {
            case -127:
            {
                handled = onControlEvent((Control) actor, arg);
                break;
            }

            case -125:
            {
                Control control = (Control) actor;
                // Only arg 0 can be accepted, and then only when the control's code is mapped.
                handled = arg == 0 ? this.acceptsKeyCode(control.code) : false;
                break;
            }

            case -121:
            case -120:
            case -119:
            {
                // -121 is handled as a release and -120 and -119 as presses. -119 skips both the
                // queue and shouldBlockKey below.
                boolean isRelease = op == -121;
                int released = isRelease ? 1 : 0;
                handled = false;
                if (op != -119)
                {
                    Queue keys = Engine.context.game.world.queue;
                    boolean consumed = false;
                    if (released == 0)
                    {
                        if (keys.enabled)
                        {
                            // While the queue is enabled, every press is consumed, even one that
                            // matches nothing.
                            keys.spent = 0;
                            int resetBuffer = 1;
                            matching:
                            {
                                // Keys 7 to 16 are recorded; any other key leaves resetBuffer at
                                // 1, so the buffer is cleared.
                                if (arg >= 7 && arg <= 16)
                                {
                                    keys.counts[keys.ticks++] = arg;
                                    Behavior[] behaviors = Engine.context.game.world.behaviors;
                                    // Each non-null behaviour of the 26 compares the first
                                    // min(ticks, length) recorded keys with its pattern.
                                    for (int b = 0; b < 26; b++)
                                    {
                                        Behavior behavior = behaviors[b];
                                        if (behavior != null)
                                        {
                                            int[] counts = keys.counts;
                                            int ticks = keys.ticks;
                                            int[] pattern = behavior.pattern;
                                            int length = behavior.length;
                                            int tail = behavior.tail;
                                            int limit = length;
                                            if (ticks < length)
                                            {
                                                limit = ticks;
                                            }
                                            // 0: mismatch, 1: prefix matches, 2: complete sequence
                                            int match;
                                            int k = 0;
                                            while (true)
                                            {
                                                if (k >= limit)
                                                {
                                                    // A run is complete only when exactly length + tail
                                                    // keys are recorded. For length 3 and tail 2, ticks
                                                    // 3 and 4 still report a prefix, and tick 5
                                                    // completes the run.
                                                    if (ticks == length + tail)
                                                    {
                                                        match = 2;
                                                    }
                                                    else
                                                    {
                                                        match = 1;
                                                    }
                                                    break;
                                                }
                                                if (counts[k] != pattern[k])
                                                {
                                                    match = 0;
                                                    break;
                                                }
                                                k++;
                                            }

                                            // The first complete behaviour wins. It fires, the
                                            // buffer is reset, and the labelled break skips the
                                            // later behaviours and the resetBuffer check.
                                            if (match == 2)
                                            {
                                                if (behavior.oneShot)
                                                {
                                                    behavior.fire();
                                                }
                                                else
                                                {
                                                    // the trailing keys form a decimal number
                                                    int[] digits = keys.counts;
                                                    int total = keys.ticks;
                                                    int width = behavior.tail;
                                                    int value = 0;
                                                    // Reads the last tail keys oldest first, mapping key
                                                    // 7 to digit 0 and key 16 to 9. For tail 2 with keys
                                                    // 8 then 12, the value is 1*10 + 5 = 15.
                                                    for (int d = width - 1; d >= 0; d--)
                                                    {
                                                        int shifted = value * 10;
                                                        int key = digits[total - 1 - d];
                                                        int digit;
                                                        if (key >= 7 && key <= 16)
                                                        {
                                                            digit = key - 7;
                                                        }
                                                        else
                                                        {
                                                            digit = -1;
                                                        }
                                                        value = shifted + digit;
                                                    }
                                                    behavior.fireValue(value);
                                                }
                                                Engine.resetKeys(keys);
                                                break matching;
                                            }
                                            // Any prefix match keeps the buffer so later keys can
                                            // extend it; when nothing matches, the buffer is
                                            // reset.
                                            if (match == 1)
                                            {
                                                resetBuffer = 0;
                                            }
                                        }
                                    }
                                }
                                if (resetBuffer != 0)
                                {
                                    Engine.resetKeys(keys);
                                }
                            }
                            consumed = true;
                        }
                        else if (arg == 7 && keys.phase == 0)
                        {
                            // With the queue disabled, pressing key 7 while phase is 0 starts
                            // phase 7, restarts elapsed and resolves timerDone against the camera.
                            // Any release clears the phase.
                            keys.phase = arg;
                            keys.elapsed = 0;
                            Support.resolveIndex(keys.timerDone, Engine.context.game.camera);
                        }
                    }
                    else
                    {
                        keys.phase = 0;
                    }
                    // Only an enabled queue consumes. Releases and presses while the queue is
                    // disabled fall through to the hooks.
                    handled = consumed;
                }

                if (!handled)
                {
                    if (released != 0)
                    {
                        handled = this.handleSoftKey(arg);
                    }
                    else if (op != -119)
                    {
                        handled = this.shouldBlockKey(arg);
                    }
                }

                if (!handled)
                {
                    // Unhandled keys 6 and 5 drive the left and right slots, passing whether the
                    // event was a press.
                    if (arg == 6)
                    {
                        Slot left = this.leftSlot;
                        boolean pressed = released == 0;
                        Support.applyToChild(pressed, left);
                        handled = true;
                    }
                    else if (arg == 5)
                    {
                        Slot right = this.rightSlot;
                        boolean pressed = released == 0;
                        Support.applyToChild(pressed, right);
                        handled = true;
                    }
                }
                break;
            }

            case -118:
            case -117:
            case -116:
            {
                BoardRenderer board = Engine.context.game.world.board;
                // dispatching stays true while sprites receive the event, and the slots are
                // compacted only after it is cleared.
                board.dispatching = true;
                // A board target takes the event alone. Otherwise every sprite not flagged
                // disabled receives it, in index order.
                if (board.target != null)
                {
                    Support.handlePointerEvent(board.target, op, arg, board);
                }
                else
                {
                    int total = Engine.spriteCount(board);
                    int n = 0;
                    while (n < total)
                    {
                        if (!board.disabled[n])
                        {
                            Support.handlePointerEvent(board.sprites[n], op, arg, board);
                        }
                        n++;
                    }
                }
                board.dispatching = false;
                Support.compactSlots(board);
                break;
            }

            default:
                break;
        }
        // Pointer events always return false, because handled is never set for them.
        return handled;
    }
}
