/**
 * Builds and runs a selection screen: a backdrop grid, a layer that slides in inside a clipping
 * menu bar, a band panel with twelve buttons and a HUD, and a progress bar. onInit must run before
 * isReady and start, since it creates the panel whose cached frame both of them read. start then
 * builds the rest, and reset releases it all and nulls each field. Keys move the state field
 * through a chain that ends in startGame, which stores the selected slot in the runner's world
 * slot, where the next start reads it back. openMenu and openMenuAt slide the panel and layer in
 * and out on the timeline, and layoutButtons places parts around the panel's resting spot, which
 * all three compute the same way.
 */
public final class GameScreen extends BaseScreen {
    public Backdrop backdrop;
    /**
     * Flow state set by onKey: 0 after start, 1 after key 4, 2 on 32, 3 on 33, 4 on 34, 5 on 35, 6
     * on 36, 8 after startGame; update hands frames to the dialog in 2, 3, 4 and 6.
     */
    public int state;
    /**
     * Built in start from four frames and attached inside menuBar, whose clipping hides it while
     * it is scrolled out to the left.
     */
    public Layer player;
    public Node menuBar;
    /**
     * Twelve buttons loaded from frame 1638450 in start; layoutButtons takes its button size from
     * the first.
     */
    public Button[] buttons;
    public ProgressBar bar;
    public HudPanel hud;
    /**
     * When set, update defers to the runner, onLayout skips, and handleEvent with mask 1 clears
     * this rather than the dialog.
     */
    public ActionState overlay;
    public ActionState dialog;
    public Node frame;
    public Layout2 panel;
    /**
     * Dialog bounds x, y, width, height kept by onLayout in state 3; a height (index 3) above zero
     * marks them as saved for state 4.
     */
    public short[] savedBounds;

    public GameScreen(int selector, int token) {
        super(selector, token);
        this.buttons = null;
        this.state = 0;
        this.savedBounds = new short[4];
    }

    @Override
    public final void reset() {
        // Each release below is guarded by a null or slot check, so reset can run when start never
        // did.
        this.buttons = null;
        if (this.backdrop != null) {
            Widgets.releaseResources(this.backdrop);
            this.backdrop = null;
        }
        if (this.bar != null) {
            Core.releaseBar(this.bar);
            this.bar = null;
        }
        if (this.dialog != null) {
            Widgets.clearWidget(this.dialog);
            this.dialog = null;
        }
        if (this.overlay != null) {
            Widgets.clearWidget(this.overlay);
            this.overlay = null;
        }
        if (this.player != null) {
            Core.clearLayer(this.player);
            if (this.player.label != null) {
                this.player.label = null;
            }
            Core.attachTo(null, this.player);
            Core.attachTo(null, this.player);
            this.player = null;
        }
        if (this.frame != null) {
            Core.attachTo(null, this.frame);
            this.frame = null;
        }
        if (this.panel != null) {
            Widgets.releasePanel(this.panel);
            // A mode 1 panel is bound back to the runner's stage before its content, bound in
            // start, is detached.
            if (this.panel.mode == 1) {
                Core.bindPanel(this.panel, Core.context.runner.stage);
            }
            if (this.panel.content != null) {
                Core.attachTo(null, this.panel.content);
                this.panel.content = null;
            }
            if (this.panel.indicator != null) {
                this.panel.indicator = null;
            }
            this.panel.controller = null;
            this.panel.animation = null;
            // The cache entry from onInit is let go only when the panel still holds its frame.
            if (this.panel.frame != null) {
                Widgets.releaseCacheItem(this.panel.cacheEntry);
                this.panel.cacheEntry = null;
                this.panel.frame = null;
            }
            this.panel = null;
        }
        if (this.hud != null) {
            // A slot of -1 means the HUD holds none to release.
            if (this.hud.slot != -1) {
                Widgets.releaseSlot(this.hud);
            }
            if (this.hud.frame != null) {
                this.hud.frame = null;
            }
            if (this.hud.part6 != null) {
                this.hud.part6 = null;
            }
            if (this.hud.part7 != null) {
                this.hud.part7 = null;
            }
            if (this.hud.part8 != null) {
                this.hud.part8 = null;
            }
            if (this.hud.part9 != null) {
                this.hud.part9 = null;
            }
            if (this.hud.part10 != null) {
                this.hud.part10 = null;
            }
            if (this.hud.part11 != null) {
                this.hud.part11 = null;
            }
            this.hud = null;
        }
        if (this.bar != null) {
            Core.releaseBar(this.bar);
            this.bar = null;
        }
        if (this.menuBar != null) {
            Core.attachTo(null, this.menuBar);
            this.menuBar = null;
        }
        super.reset();
    }

    @Override
    public final boolean isReady() {
        // The panel is dereferenced here, so onInit must have run; the screen waits until its
        // cached asset (1638450) has loaded.
        if (super.isReady() && this.panel.cacheEntry != null && Core.isAssetReady(this.panel.cacheEntry)) {
            return true;
        }
        return false;
    }

    @Override
    public final void start() {
        super.start();
        this.state = 0;
        Widgets.setAssetOffset(7, 0, this.primaryAsset);
        Widgets.setAssetOffset(1, -12, this.secondaryAsset);
        GameRunner runner = (GameRunner) Core.context.runner;
        SpriteSlot slot = runner.world.slot;
        // Resets the shared world slot; offsetY2 holds the selection startGame last stored, so it
        // seeds both offsetX2 and savedIndex.
        slot.flipped = false;
        slot.alpha = 1;
        slot.zOrder = 0;
        slot.offsetX2 = slot.offsetY2;
        this.savedIndex = slot.offsetY2;
        this.backdrop = new Backdrop(false);
        GroupOp group = this.target2;
        Core.resetGroup(group, 0);
        Widgets.setLayerFlag(this.savedIndex, false, group);
        Widgets.attachBackdrop(this.target2, this.backdrop);
        Core.setFlag(false, this.target2.primary.surface);
        ChannelSet mc = Core.channelSet();
        // Each entry of target2 whose channel flag is set gets command 33, which onKey runs when
        // select (-10) is pressed on it.
        for (int index = 0; index < this.target2.size; ++index) {
            if (mc.flags[index]) {
                Core.slotAt(index, this.target2).command = 33;
            }
        }
        Frame screenFrame = Core.loadFrame(this.layoutId);
        this.player = new Layer(0, 0, Core.loadFrames(Core.loadFrame(2064447), 4), false);
        Widgets.assignImage(Widgets.getBytesAt(screenFrame, 3), this.player);
        Widgets.initLayout(this.root, this.player);
        // Puts the bar's right edge at x 346 and centres it on target2 below a 23 offset: width
        // 100, height 100, target2.height 300 give (246, 123).
        int menuBarX = 346 - this.player.width;
        int menuBarY = 23 + (this.target2.height - this.player.height) / 2;
        // Scrolls the layer out by its own width, the hidden start that openMenu slides it in
        // from.
        this.player.scrollX = -this.player.width;
        Widgets.updateWithOffset(this.player);
        this.player.scrollY = 0;
        Widgets.updateWithOffset(this.player);
        (this.menuBar = new Node(this.root)).clip = true;
        Core.placeAt((short)menuBarX, (short)menuBarY, this.menuBar);
        this.menuBar.setSize(this.player.width, this.player.height);
        Core.attachTo(this.menuBar, this.player);
        Layout2 band = this.panel;
        band.target = this.target2;
        Frame bandFrame = band.frame;
        // The band frame supplies the layout (0), the indicator (1), the two key frames (2, 3) and
        // the button ids 4 to 15.
        band.content = Widgets.getLayoutAt(bandFrame, 0);
        Core.attachTo(this.root, band.content);
        Core.bindPanel(band, band.content);
        band.indicator = Widgets.getParamAt(bandFrame, 1);
        ArrayPairChunk leftKeyFrame = Widgets.getKeyAt(bandFrame, 2);
        ArrayPairChunk rightKeyFrame = Widgets.getKeyAt(bandFrame, 3);
        int buttonId = 4;
        ChannelSet msc = Core.channelSet();
        for (int stripI = 0; stripI < 12; ++stripI) {
            Button button = Core.loadButton(bandFrame, buttonId);
            // A button takes the right key frame when its channel flag is set, the left one
            // otherwise.
            button.keyFrame = msc.flags[stripI] ? rightKeyFrame : leftKeyFrame;
            Widgets.setChannel(button.owner, button);
            ++buttonId;
        }
        band.style = 21845334;
        band.animation = (Animation)Core.loadAnimation(16, bandFrame);
        if (band.mode == 1) {
            band.selected = band.target.selected;
            int val = Core.clampValue(band.selected - 3, 0, 12, 12);
            // band.offset is val + 3, and the indicator shows image val + 12 of the animation.
            band.offset = val - -3;
            band.indicator.setImage(0, band.animation.images[val + 12]);
            Widgets.bindSprite(band, Core.context.runner.stage);
        }
        // Placed at y 640, the same y that openMenu's first panel keyframe starts from.
        Core.placeAt((short)0, (short)640, band);
        Core.attachPanel(this.target2, band, this.root);
        Frame stripFrame = Core.loadFrame(1638450);
        this.frame = Widgets.getLayoutAt(screenFrame, 5);
        Core.setFrameFlag(false, this.frame);
        Core.attachTo(this.panel, this.frame);
        this.hud = new HudPanel(this);
        HudPanel ui = this.hud;
        ui.frame = this.frame;
        ui.part6 = Core.loadPart(screenFrame, 6);
        ui.part7 = Core.loadPart(screenFrame, 7);
        ui.part8 = Core.loadPart(screenFrame, 8);
        ui.part9 = Core.loadPart(screenFrame, 9);
        ui.part10 = Core.loadPart(screenFrame, 10);
        ui.part11 = Core.loadPart(screenFrame, 11);
        this.panel.controller = this.hud;
        this.buttons = new Button[12];
        int stripId = 4;
        for (int stripI = 0; stripI < 12; ++stripI) {
            // Ids 4 to 15 again, now from frame 1638450, the frame the panel's cache entry also
            // refers to.
            this.buttons[stripI] = Core.loadButton(stripFrame, stripId++);
        }
        this.bar = new ProgressBar(this.root);
        Widgets.initScreen(this, runner.world.prefs);
    }

    @Override
    public final boolean onKey(int keyCode) {
        // A screen that is not interactive swallows every key.
        if (!this.isInteractive()) {
            return true;
        }
        boolean handled = false;
        // States 0 and 8 skip the flow keys and leave them to the base class.
        if (this.state != 0 && this.state != 8) {
            switch (keyCode) {
                case -10: {
                    // Select resolves to the command of the selected target2 entry and re-enters
                    // onKey with it, for flagged entries 33.
                    handled = this.onKey(Core.slotAt(this.target2.selected, this.target2).command);
                    break;
                }
                case 32: {
                    this.state = 2;
                    handled = Core.runAction((byte)0, this);
                    break;
                }
                case 34: {
                    this.state = 4;
                    // Entry 11 skips action 3 and goes straight on to key 35.
                    if (this.target2.selected == 11) {
                        handled = this.onKey(35);
                        break;
                    }
                    handled = Core.runAction((byte)3, this);
                    break;
                }
                case 35: {
                    this.state = 5;
                    int sel = this.target2.selected;
                    SpriteSlot slot = ((GameRunner) Core.context.runner).world.slot;
                    slot.offsetX2 = sel;
                    if (sel == 11) {
                        slot.zOrder = 14;
                    } else {
                        // Any other entry reads the dialog's view index, so the dialog must exist
                        // by this step.
                        slot.zOrder = this.dialog.view.index;
                    }
                    // Entry 11 starts the game at once through 37; others pass through 36 first.
                    if (sel == 11) {
                        handled = this.onKey(37);
                        break;
                    }
                    handled = this.onKey(36);
                    break;
                }
                case 33: {
                    handled = Core.runAction((byte)1, this);
                    this.state = 3;
                    break;
                }
                case 31:
                case 37: {
                    handled = this.startGame();
                    this.state = 8;
                    break;
                }
                case 36: {
                    this.state = 6;
                    handled = true;
                    SpriteSlot slot = ((GameRunner) Core.context.runner).world.slot;
                    // When the slot is visible or inactive, action 2 runs and the slot is marked
                    // flipped, which startGame turns into active; otherwise the game starts.
                    if (slot.visible || !slot.active) {
                        Core.runAction((byte)2, this);
                        slot.flipped = true;
                        break;
                    }
                    handled = this.onKey(37);
                    break;
                }
                case 4: {
                    this.state = 7;
                    Widgets.refreshLayout(this.dialog);
                    Widgets.setAssetOffset(1, -12, this.secondaryAsset);
                    Widgets.setAssetOffset(0, -10, this.primaryAsset);
                    // State 7 lasts only for the refresh; the flow then returns to state 1.
                    this.state = 1;
                    handled = true;
                    break;
                }
            }
        }
        // Keys this screen did not handle go to the base class.
        if (!handled && !super.onKey(keyCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Runs before isReady and start, which both read the panel and its cached frame.
        this.panel = new Layout2((byte) 1);
        this.panel.cacheEntry = Widgets.getCacheItem(1638450);
        this.panel.frame = this.panel.cacheEntry.frame;
    }

    @Override
    public final void onRestore() {
        super.onRestore();
        Widgets.bindSprite(this.bar, Core.context.runner.stage);
    }

    @Override
    public final boolean canSubmit() {
        // Submitting is blocked while bit 2 of the world flags is set; canCancel below uses the
        // same rule.
        if (super.canSubmit() && !Core.isSet((byte)2, ((GameRunner) Core.context.runner).world.flags)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onShow() {
        super.onShow();
        Core.resetBackdrop(this.backdrop);
        Widgets.layoutProgressBar(this.bar);
        Core.bindSprite(this.bar, Core.context.runner.stage);
        Core.setFlag(false, this.target2.primary.surface);
    }

    @Override
    public final void openMenu() {
        super.openMenu();
        SignalFilter[] cellFilters = Widgets.getFilters(this.backdrop);
        SignalFilter centerFilter = Core.sweepFilterRoot(false, this.backdrop);
        int panelOffset = this.backdrop.columns;
        // The backdrop's filters form three rows of columns cells, indices col, col + columns and
        // col + 2 * columns; each sweeps over 400 to 600 ms.
        for (int panelCol = 0; panelCol < panelOffset; ++panelCol) {
            Core.sweepFilter(cellFilters[panelCol], 400, 600, this.timeline);
            Core.sweepFilter(cellFilters[panelCol + panelOffset], 400, 600, this.timeline);
            Core.sweepFilter(cellFilters[panelCol + panelOffset * 2], 400, 600, this.timeline);
        }
        Core.sweepFilter(centerFilter, 400, 600, this.timeline);
        Widgets.drawBarLayer(0, this.timeline, this.bar);
        int[] bounds = new int[4];
        SignalFilter panelFilter = new SignalFilter(1);
        short[] bandInit = Core.newShortArray((short)3, (byte)2, (byte)0, (byte)4);
        Core.linkFilter(this.panel, panelFilter.channel, panelFilter);
        bandInit[4] = 1;
        panelFilter.keyframes = bandInit;
        Core.setFilterListener(panelFilter.events, 4, panelFilter);
        // The panel animates over 0 to 400 ms, with keyframes at 0, 175 and 400 set by the
        // layoutPart calls below.
        Core.sweepFilter(panelFilter, 0, 400, this.timeline);
        short sw = this.panel.width;
        short sh = this.panel.height;
        // tx is the height left below target2 after the panel and margins 66 and 46:
        // target2.height 300, panel.height 100 give 128, so panelY is 300 + 23 + 64 = 387; with no
        // room, the panel sits on the bottom at 640 - sh.
        int tx = 640 - this.target2.height - this.panel.height - 66 - 46;
        int panelY = (tx > 0) ? (this.target2.height + 23 + tx / 2) : (640 - sh);
        // Centres the panel and bar together across 360: panel width 200, bar width 40 give x 60.
        int panelX = (360 - sw - this.bar.width) / 2;
        bounds[0] = panelX;
        bounds[1] = 640;
        bounds[2] = sw;
        bounds[3] = sh;
        // The panel rises from y 640 to a quarter of its height below panelY, then settles at
        // panelY.
        Core.layoutPart(0, (short)0, bounds, bandInit);
        bounds[1] = panelY + sh / 4;
        Core.layoutPart(1, (short)175, bounds, bandInit);
        bounds[1] = panelY;
        Core.layoutPart(2, (short)400, bounds, bandInit);
        SignalFilter playerFilter = new SignalFilter(1);
        Core.linkFilter(this.player, playerFilter.channel, playerFilter);
        short[] playerInit = Core.newShortArray((short)3, (byte)2, (byte)0, (byte)4);
        playerInit[4] = 1;
        playerFilter.keyframes = playerInit;
        Core.setFilterListener(playerFilter.events, 4, playerFilter);
        // After the panel, the layer slides in over 600 to 750 ms, from x -width through -width /
        // 4 to 0.
        Core.sweepFilter(playerFilter, 600, 750, this.timeline);
        bounds[0] = -this.player.width;
        bounds[1] = 0;
        bounds[2] = this.player.width;
        bounds[3] = this.player.height;
        Core.layoutPart(0, (short)0, bounds, playerInit);
        bounds[0] = -(this.player.width / 4);
        Core.layoutPart(1, (short)25, bounds, playerInit);
        bounds[0] = 0;
        Core.layoutPart(2, (short)150, bounds, playerInit);
    }

    @Override
    public final void openMenuAt(int duration) {
        // The base close runs 550 ms longer, covering this screen's 150 to 550 ms sweeps.
        super.openMenuAt(duration + 150 + 400);
        Core.resetBackdropAt(0, this.timeline, this.bar);
        SignalFilter[] cellFilters = Core.sweepFilters(this.backdrop);
        SignalFilter centerFilter = Core.sweepFilterRoot(true, this.backdrop);
        int panelOffset = this.backdrop.columns;
        for (int panelCol = 0; panelCol < panelOffset; ++panelCol) {
            Core.sweepFilter(cellFilters[panelCol], 150, 550, this.timeline);
            Core.sweepFilter(cellFilters[panelCol + panelOffset], 150, 550, this.timeline);
            Core.sweepFilter(cellFilters[panelCol + panelOffset * 2], 150, 550, this.timeline);
        }
        Core.sweepFilter(centerFilter, 150, 350, this.timeline);
        int[] bounds = new int[4];
        SignalFilter panelFilter = new SignalFilter(1);
        short[] bandInit = Core.newShortArray((short)3, (byte)2, (byte)0, (byte)4);
        Core.linkFilter(this.panel, panelFilter.channel, panelFilter);
        bandInit[4] = 1;
        panelFilter.keyframes = bandInit;
        Core.setFilterListener(panelFilter.events, 4, panelFilter);
        Core.sweepFilter(panelFilter, 0, 400, this.timeline);
        short sw = this.panel.width;
        short sh = this.panel.height;
        int tx = 640 - this.target2.height - this.panel.height - 66 - 46;
        int panelY = (tx > 0) ? (this.target2.height + 23 + tx / 2) : (640 - sh);
        int panelX = (360 - sw - this.bar.width) / 2;
        bounds[0] = panelX;
        bounds[1] = panelY;
        bounds[2] = sw;
        bounds[3] = sh;
        // The reverse of openMenu: the panel drops from panelY through 640 - sh / 4 to 640 while
        // the layer slides out to -width over the first 150 ms.
        Core.layoutPart(0, (short)0, bounds, bandInit);
        bounds[1] = 640 - sh / 4;
        Core.layoutPart(1, (short)175, bounds, bandInit);
        bounds[1] = 640;
        Core.layoutPart(2, (short)400, bounds, bandInit);
        SignalFilter playerFilter = new SignalFilter(1);
        Core.linkFilter(this.player, playerFilter.channel, playerFilter);
        short[] playerInit = Core.newShortArray((short)3, (byte)2, (byte)0, (byte)4);
        playerInit[4] = 1;
        playerFilter.keyframes = playerInit;
        Core.setFilterListener(playerFilter.events, 4, playerFilter);
        Core.sweepFilter(playerFilter, 0, 150, this.timeline);
        bounds[0] = 0;
        bounds[1] = 0;
        bounds[2] = this.player.width;
        bounds[3] = this.player.height;
        Core.layoutPart(0, (short)0, bounds, playerInit);
        bounds[0] = -(this.player.width / 4);
        Core.layoutPart(1, (short)25, bounds, playerInit);
        bounds[0] = -this.player.width;
        Core.layoutPart(2, (short)150, bounds, playerInit);
    }

    @Override
    public final void update() {
        // Keeps savedIndex following the selection every frame.
        this.savedIndex = this.target2.selected;
        // With an overlay the runner updates; in states 2, 3, 4 and 6 only the dialog runs and the
        // backdrop is made inactive; otherwise the base class runs with the backdrop active.
        if (this.overlay != null) {
            ((GameRunner) Core.context.runner).update();
        } else if (this.state == 2 || this.state == 3 || this.state == 6 || this.state == 4) {
            this.dialog.update();
            Widgets.setActive(false, this.backdrop);
        } else {
            super.update();
            Widgets.setActive(true, this.backdrop);
        }
    }

    @Override
    public final void onClose() {
        super.onClose();
        Core.bindSprite(this.bar, Core.context.runner.stage);
        if (this.backdrop.active) {
            Core.setFlag(false, this.backdrop.layer);
        }
    }

    @Override
    public final boolean canCancel() {
        if (super.canCancel() && !Core.isSet((byte)2, ((GameRunner) Core.context.runner).world.flags)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean checkKey(int stripId) {
        if (stripId == 0) {
            // Strip 0 applies option 1 of the world's audio options instead of the base handling.
            return Widgets.applyOption(1, ((GameRunner) Core.context.runner).world.audio.options);
        }
        return super.checkKey(stripId);
    }

    @Override
    public final void playSounds() {
        Core.playEffect(3, ((GameRunner) Core.context.runner).world.audio);
        Core.playEffect(2, ((GameRunner) Core.context.runner).world.audio);
        Core.playEffect(4, ((GameRunner) Core.context.runner).world.audio);
    }

    @Override
    public final void layoutButtons() {
        GamePrefs prefs = ((GameRunner) Core.context.runner).world.prefs;
        short bx = this.target2.posX;
        short by = this.target2.posY;
        short bw = this.target2.width;
        short bh = this.target2.height;
        short pw = this.buttons[0].width;
        short ph = this.buttons[0].height;
        short bkw = this.bar.width;
        // Same panelY as openMenu, so the parts line up with where the panel comes to rest.
        int tx = 640 - this.target2.height - this.panel.height - 66 - 46;
        int panelY = (tx > 0) ? (this.target2.height + 23 + tx / 2) : (640 - this.panel.height);
        short panelX = (short)((360 - pw - bkw) / 2);
        // Centres a button vertically in the panel; panelX centres one button plus the bar across
        // 360.
        short panelRY = (short)(panelY + (this.panel.height - ph) / 2);
        short playerY = (short)(by + bh);
        short playerRY = (short)(panelRY - playerY);
        short menuTop = (short)(panelRY + ph);
        short menuRY = (short)(640 - menuTop - 66);
        short backW = (short)(360 - bkw);
        // Part 2 fills from target2's bottom to the button row, part 3 from below the buttons to
        // 66 above 640, parts 4 and 5 flank the button, part 1 is the button and part 0 is
        // target2.
        Core.placePart(2, (short)0, playerY, backW, playerRY, (byte)1, prefs);
        Core.placePart(3, (short)0, menuTop, backW, menuRY, (byte)1, prefs);
        Core.placePart(4, (short)0, panelRY, panelX, ph, (byte)1, prefs);
        Core.placePart(5, (short)(panelX + pw), panelRY, panelX, ph, (byte)1, prefs);
        Core.placePart(1, panelX, panelRY, pw, ph, (byte)1, prefs);
        Core.placePart(0, bx, by, bw, bh, (byte)7, prefs);
    }

    @Override
    public final int getMenuColumns() {
        // With 4 backdrop columns this is 2 + 16 + 7 = 25 plus the base count; getMenuRows uses
        // the same sum.
        return 2 + (this.backdrop.columns * 3 + 3 + 1) + 7 + super.getMenuColumns();
    }

    @Override
    public final int getMenuRows() {
        return 2 + (this.backdrop.columns * 3 + 3 + 1) + 7 + super.getMenuRows();
    }

    @Override
    public final int getMenuX() {
        int menuX = super.getMenuX();
        // getMenuX never returns less than 1013, and getMenuY below never less than 550.
        return (1013 > menuX) ? 1013 : menuX;
    }

    @Override
    public final int getMenuY() {
        int menuY = super.getMenuY();
        return (550 > menuY) ? 550 : menuY;
    }

    @Override
    public final void onLayout(int width, int height) {
        super.onLayout(width, height);
        // Only a valid dialog shown without an overlay is laid out again.
        if (this.overlay != null || this.dialog == null || !Widgets.isValidDialog(this.dialog)) {
            return;
        }
        Core.bindSprite(this.titleView, Core.context.runner.stage);
        Core.clearDialog(this.dialog);
        Widgets.prepareDialog(this.dialog);
        Core.runDialog(this.root, this.dialog);
        if (this.state == 4) {
            this.savedIndex = this.target2.selected;
            // Saved bounds are reapplied, and the dialog fits its content only when none were
            // saved.
            boolean hasSavedBounds = this.savedBounds[3] > 0;
            if (hasSavedBounds) {
                Core.applyBounds(this.savedBounds, this.dialog);
            }
            this.dialog.fitContent = !hasSavedBounds;
        }
        Widgets.compileStatement(this.dialog);
        if (this.state != 3) {
            return;
        }
        short[] currentBounds = Core.copyBounds(Core.boundsOf(this.dialog));
        // Height 83 plus node 2 of frame 1835064, rounded up to a multiple of 14: a node of 40
        // gives 123, then 126.
        int target = 83 + Core.getNodeAt(Core.loadFrame(1835064), 2).height;
        if (target % 14 != 0) {
            target = (target / 14 + 1) * 14;
        }
        // Template at x 17, width 326, height target + 70, centred in 476 and moved down 49:
        // target 126 gives height 196 and y 189.
        short[] template = Core.copyBounds(Core.newBounds((short)17, (short)((476 - (target + 70)) / 2 + 49), (short)326, (short)(target + 70)));
        // A taller dialog keeps its size and has its bounds saved for state 4; a shorter one takes
        // the template and clears the saved height; an equal one changes nothing.
        if (currentBounds[3] != template[3]) {
            if (currentBounds[3] > template[3]) {
                this.savedBounds[0] = currentBounds[0];
                this.savedBounds[1] = currentBounds[1];
                this.savedBounds[2] = currentBounds[2];
                this.savedBounds[3] = currentBounds[3];
            } else {
                Core.applyBounds(template, this.dialog);
                this.savedBounds[3] = 0;
            }
        }
    }

    private boolean startGame() {
        int selected = this.target2.selected;
        SpriteSlot slot = ((GameRunner) Core.context.runner).world.slot;
        Widgets.refreshLayout(this.dialog);
        // A slot flipped by key 36 is made active before the game starts.
        if (slot.flipped) {
            slot.active = true;
        }
        // The selection stored here is what start reads back into savedIndex.
        slot.offsetY2 = selected;
        return super.onKey(8);
    }

    @Override
    public final boolean handleTouch(int keyCode, int clickCount, short[] lastPoint, short[] touchPoint) {
        boolean handled = false;
        if (this.isInteractive()) {
            // Move keys go to the backdrop first and then to the base class; a screen that is not
            // interactive reports touches as unhandled.
            if (!Widgets.handleMoveKey(keyCode, clickCount, lastPoint, touchPoint, this.backdrop) && !super.handleTouch(keyCode, clickCount, lastPoint, touchPoint)) {
                handled = false;
            } else {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void onRelease() {
        if (this.backdrop != null) {
            Widgets.setActive(false, this.backdrop);
            Core.bindSprite(this.backdrop, Core.context.runner.stage);
        }
        super.onRelease();
    }

    @Override
    public final void onAttach() {
        if (this.backdrop != null) {
            // The runner's focus is read before the backdrop is rebound and handed back to
            // restoreFocus afterwards.
            Actor focused = ((GameRunner) Core.context.runner).focus;
            Widgets.setActive(true, this.backdrop);
            Widgets.bindSprite(this.backdrop, Core.context.runner.stage);
            Core.restoreFocus(focused, (GameRunner) Core.context.runner);
        }
        super.onAttach();
    }

    @Override
    public final boolean handleEvent(Actor sender, int mask, int keyCode) {
        boolean handled = false;
        // Mask 1 closes the overlay when one is shown, otherwise the dialog.
        if (mask == 1) {
            if (this.overlay == null) {
                Widgets.clearWidget(this.dialog);
                this.dialog = null;
            } else {
                Widgets.clearWidget(this.overlay);
                this.overlay = null;
            }
            handled = true;
        }
        if (!handled && !super.handleEvent(sender, mask, keyCode)) {
            return false;
        }
        return true;
    }
}
