/**
 * Moves Tasks on and off the stage by stepping each one through numbered phases on every tick. A
 * ProxyLayer whose target is this controller forwards ticks and key events here. A closing task is
 * torn down first, and the queued task becomes the opening task only on the tick the closing one
 * finishes. The opening task advances only while nothing is closing. When it reaches phase 6 it
 * becomes current and then either links to a task queued meanwhile or is activated. The
 * constructor builds a stage node and a full-size cover button sized from the shared settings; the
 * cover is detached once the stage reaches its target size.
 */
public final class BattleController extends Control {

    // advances the closing task, then the opening task, through their phases
    public final void tick(int dt, int skip) {
        GameRunner runner = (GameRunner) RenderUtil.instance.runner;
        Clock clock = runner.world.clock;

        if (closing != null) {

            Task task = closing;
            // Closing runs 6, then 7 (outro and exit started), then 8 (clock paused), then 2, then
            // 9. The 7 and 8 steps are if/else-if, so reaching 8 waits one tick, but 8 flows into
            // the phase-2 check on the same tick.
            if(task.phase == 6) {
                task.startOutro(0);
                task.beginExit();
                task.phase = 7;
            }
            if (task.phase == 7 && task.canClose() && !RenderUtil.isBusy(clock)) {
                BattleRules.setPaused(true, clock);
                task.phase = 8;
            } else if (task.phase == 8) {
                task.applyOptions();
                task.phase = 2;
            }
            // isReady(1) is the closing-side readiness check; PlayStage ties it to options flags.
            if (task.phase == 2 && task.isReady(1)) {
                task.phase = 9;
            }
            if (task.phase == 9) {
                // Detaches the content, disposes the task and resets phase to 0 and content to
                // null so the Task object can be reused.
                Task closed = closing;
                if (closed.content != null) {
                    RenderUtil.attach((Node) null, (Actor) closed.content);
                }
                closed.dispose();
                closed.phase = 0;
                closed.content = null;
                closing = null;
                task = null;
                Layout layout = runner.world.layout;
                // Scans 68 asset slots of the layout; an asset with flag 0x4000 is hidden when its
                // field extracted with mask 16711680 and shift 16, read as a short, differs from
                // readKey().
                for (int i = 0; i < 68; i++) {
                    Asset asset = layout.assets[i];
                    if (asset != null && asset.frame != null && RenderUtil.isAssetReady(asset)) {
                        boolean hide = false;
                        if ((asset.flags & 0x4000) != 0 && (short) BattleRules.extractBits(asset.flags, 16711680, 16) != RenderUtil.readKey()) {
                            hide = true;
                        }
                        if (hide) {
                            BattleRules.hideAsset(asset);
                        }
                    }
                }

            }
            // task is null only when phase 9 just ran, so a queued task is promoted exactly once,
            // right after the closing one ends.
            if (task == null && queued != null) {
                opening = queued;
                queued = null;
            }
        }
        if (opening != null) {
            // An opening task waits while any closing task remains.
            if (closing == null) {
                Task task = opening;
                if (task.phase == 0) {
                    Layout layout = runner.world.layout;
                    // Suspends the layout only for the setup below and restores the saved value
                    // afterwards, not simply false.
                    boolean wasSuspended = layout.suspended;
                    layout.suspended = true;
                    EventState events = ((GameRunner) RenderUtil.instance.runner).world.events;
                    // Without any of option bits 2, 1 or 4 the events are cleared; otherwise the
                    // asset groups are added once each, guarded by events.flags bits 1 and 2.
                    if (!BattleRules.isSet(2, task) && !BattleRules.isSet(1, task) && !BattleRules.isSet(4, task)) {
                        RenderUtil.clearEvents(events);
                    } else {
                        if ((events.flags & 1) == 0) {
                            Layout runnerLayout = ((GameRunner) RenderUtil.instance.runner).world.layout;
                            RenderUtil.addAsset(-2145222592, runnerLayout);
                            RenderUtil.addAsset(2064447, runnerLayout);
                            RenderUtil.addAsset(1212453, runnerLayout);
                            events.flags |= 1;
                        }
                        if ((events.flags & 2) == 0) {
                            Layout runnerLayout = ((GameRunner) RenderUtil.instance.runner).world.layout;
                            RenderUtil.addAsset(-2145025983, runnerLayout);
                            RenderUtil.addAsset(491535, runnerLayout);
                            events.flags |= 2;
                        }
                        GameRunner f = (GameRunner) RenderUtil.instance.runner;
                        Asset asset = BattleRules.lookupAsset(1212453);
                        Frame frame = asset.frame;
                        boolean slotTaken = false;
                        if (f.world.screen.slots[0] != null) {
                            slotTaken = true;
                        }
                        // The frame goes to screen slot 0 only when that slot is empty; the asset
                        // is shown either way.
                        if (!slotTaken) {
                            RenderUtil.setFrame(frame, (byte) 0, 134, 1, f.world.screen);
                        }
                        BattleRules.showAsset(asset);
                    }
                    Counter counter = ((GameRunner) RenderUtil.instance.runner).world.counter;
                    // Counter mode is 3 when bit 2 or 4 is set; otherwise 2 with bit 16 and 4
                    // without it.
                    if (!BattleRules.isSet(2, task) && !BattleRules.isSet(4, task)) {
                        if (BattleRules.isSet(16, task)) {
                            BattleRules.setCounterMode(2, counter);
                        } else {
                            BattleRules.setCounterMode(4, counter);
                        }
                    } else {
                        BattleRules.setCounterMode(3, counter);
                    }
                    task.prepare();
                    task.phase = 1;
                    layout.suspended = wasSuspended;
                    short[] settings = RenderUtil.settings.values;
                    // The target size is captured here; phase 4 compares stageNode against it.
                    targetWidth = settings[2];
                    targetHeight = settings[3];
                    task.applyOptions();
                }
                // Phase 1 can become 2, and 2 can become 3, on the same tick; after that the
                // if/else-if chain allows one step per tick.
                if (task.phase == 1 && task.isPrepared()) {
                    task.phase = 2;
                }
                if (task.phase == 2 && task.isReady(0)) {
                    task.phase = 3;
                }
                else if(task.phase == 3) {
                    task.enter();
                    task.startIntro();
                    task.phase = 4;
                }
                else if(task.phase == 4) {
                    Node node = stageNode;
                    if (task.content != null) {
                        RenderUtil.attach(node, (Actor) task.content);
                    }
                    // Only when stageNode has reached the target size is it attached to the runner
                    // and the cover removed; otherwise both stay as they are.
                    if (stageNode.width == targetWidth && stageNode.height == targetHeight) {
                        RenderUtil.attach((Node) (GameRunner) RenderUtil.instance.runner, (Actor) stageNode);
                        RenderUtil.attach((Node) null, (Actor) cover);
                    }
                    task.show();
                    BattleRules.setPaused(false, clock);
                    task.phase = 5;
                    task.onShown();
                }
                else if(task.phase == 5 && task.isShown()) {
                    // Completion makes this task current and clears opening; a task queued
                    // meanwhile is linked via initLink instead of being activated.
                    task.finishShow();
                    RenderUtil.setBounds(runner.renderer, 0, 29);
                    runner.frameCount = 0;
                    current = task;
                    opening = null;
                    task.phase = 6;
                    if (queued != null) {
                        BattleRules.initLink(queued, task, this);
                        queued = null;
                    } else {
                        task.activate();
                        BattleRules.getRenderPool().pending = true;
                    }
                }
            }
        }
        // Checked every tick after both chains; whenever isRegistered is false, the proxy is bound
        // to the runner's camera again.
        if (!RenderUtil.isRegistered(this)) {
            RenderUtil.bindCamera(proxy, RenderUtil.instance.runner.camera);
        }
    }

    /**
     * Task being torn down; while it is non-null, the opening task does not advance.
     */
    public Task closing;
    /**
     * Task being brought in from phase 0 to phase 6.
     */
    public Task opening;
    /**
     * Set from settings[3] in the opening task's phase 0.
     */
    public short targetHeight;
    /**
     * Last task whose opening completed.
     */
    public Task current;
    public ProxyLayer proxy = new ProxyLayer();
    /**
     * Waiting task: it becomes opening when a closing task ends, or is handed to initLink when an
     * opening completes.
     */
    public Task queued;
    public boolean busy;
    public short targetWidth;
    /**
     * Stage container; task content is attached to it in phase 4.
     */
    public Node stageNode;
    public Button cover;

    public BattleController() {
        // Lets the proxy forward ticks and key events to this controller.
        proxy.target = this;
        GameRunner runner = (GameRunner) RenderUtil.instance.runner;
        short[] bounds = RenderUtil.settings.values;
        stageNode = new Node();
        RenderUtil.applyBounds(bounds, stageNode);
        RenderUtil.attach((Node) runner, (Actor) stageNode);
        // The cover is given an empty frame, sized to the same bounds as stageNode and attached on
        // top of it.
        cover = new Button(2);
        BattleRules.applyFrame(RenderUtil.createFrame(0, 0, 0), cover);
        RenderUtil.applyBounds(bounds, cover);
        RenderUtil.attach(runner, cover);
        Actor coverActor = cover;
        BattleRules.setOwner(coverActor, coverActor.layer);
        BattleRules.markDirty(coverActor);
    }
}
