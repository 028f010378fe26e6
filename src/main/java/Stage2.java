/**
 * Base panel shown over a Screen2 host, driven by phase. In phase 2, tick counts elapsed down and
 * calls fail at zero; in phases 1 and 3 it waits for CardSlots slot 1 to be ready, then shows or
 * resets. The static create methods lock the app lock and build a subclass by id, and show unlocks
 * it. finish lays the panel out, restarts the countdown from duration and shows it, which routes
 * keys to this stage; reset hides the buttons and routes keys back to the host's renderer. cleanup
 * releases what init, attach and layoutPanel created.
 */
public class Stage2 extends UiNode {

    // メンバ変数
    public UiNode target;
    public MenuBarLayout buttons;
    public ListMenu overlay;
    public boolean active;
    public Screen2 host;
    public SoftKey startAnchor;
    public SoftKey endAnchor;
    public int phase;
    public ScrollBarView timer;
    public ResourceHandle cursor;
    public int duration;
    public NextPiecePanel panel;
    public UiNode view;
    public MenuBarLayout rewardView;
    public int elapsed;

    public final void tick(int i, int dt) {
        if (phase == 2) {
            // A countdown at zero or below never fires, so duration 0 means no timeout. For
            // example, elapsed 100 with dt 60 then 50 goes to 40 and then -10, so fail runs on the
            // second tick.
            if (elapsed > 0) {
                elapsed -= dt;
                if (elapsed <= 0) {
                    fail();
                }
            }
            return;
        }
        if (phase == 1) {
            if (GameApp.instance().getSlots().isReadySlot((byte) 1))
                show();
            return;
        }
        if (phase == 3) {
            if (GameApp.instance().getSlots().isReadySlot((byte) 1))
                reset();
            return;
        }
    }

    public void init() {

        timer = new ScrollBarView();
        timer.acquireResource();
        panel = new NextPiecePanel();
        GameApp.instance().clearHeldKey();
    }
    public final void reset() {
        buttons.setVisible(false);
        clear();
        // The keys go back to the screen.
        GameApp.instance().current = host.renderer;
        host.onDraw();
        phase = 0;
        // Phase is back to 0 before the event is dispatched.
        dispatch(this, 1, 0);
    }
    public void stop() {
        view.invalidate();
    }
    public void onEnter() {
    }
    public void cleanup() {
        // Unlocks the lock that create sets, in case show never ran to clear it.
        if (GameApp.instance().getLock().isLocked()) {
            GameApp.instance().getLock().setLocked(false);
        }
        if (overlay != null) {
            overlay = null;
        }
        target = null;
        if (timer != null) {
            timer.release();
            timer = null;
        }
        if (panel != null) {
            panel.setParent((UiNode) null);
            panel = null;
        }
        if (buttons != null) {
            buttons.dispose();
            buttons = null;
        }
        if (rewardView != null) {
            rewardView.dispose();
            rewardView = null;
        }
        NodeUtil.detach(this);
        if (view != null) {
            view.setParent((UiNode) null);
            view = null;
        }
        if (cursor != null) {
            ResourceManager.release(cursor);
            cursor = null;
        }
        clear();
    }
    public final boolean isFinished() {
        // A null cursor gives false without asking the timer.
        if ((cursor != null && cursor.isLoaded()) && timer.isReady()) {
            return true;
        } else {
            return false;
        }
    }
    public final void applyFrame(short[] frame) {
        setBounds(frame);
        buttons.setPosition((short) 0, (short) 0);
        buttons.fitTo(getBounds());
        view.setSize(width, height);
        if (overlay != null) {
            // The overlay fills the frame from its top down, less margins of 5 and 4; frame height
            // 200 with overlay top 40 gives 151.
            short overlayHeight = (short) (RectUtil.heightOf(frame) - overlay.top - 5 - 4);
            overlay.setSize(overlay.width, overlayHeight);
            overlay.layer.setSize(overlay.width, overlayHeight);
        }
    }
    public boolean handleEvent(Item node, int i, int j) {
        // The timer sees every event while both are set, even ones the overlay then consumes.
        if (timer != null && target != null)
            timer.onCommand(node, i, j);
        // Returns true when the overlay or the base class handles the event, and false only when
        // neither does.
        if (overlay == null || !overlay.handleEvent(node, i, j)) {
            if (!super.handleEvent(node, i, j))
                return false;
        }
        return true;
    }

    public final short[] buildBounds() {
        return RectUtil.make(left, (short) (top + buttons.top), width, buttons.height);
    }
    public boolean isBlocked(int i) {
        return false;
    }
    public void update() {
    }

    public Stage2(Screen2 screen, SoftKey start, SoftKey end) {
        host = screen;
        startAnchor = start;
        endAnchor = end;
        active = true;
        phase = 0;
    }
    /**
     * Needs view set by a subclass and panel created by init before it runs.
     */
    public final void attach(UiNode tgt) {
        view.setParent(tgt);
        NodeUtil.reparent(this, view);
        buttons = MenuBarLayout.forType(view);
        panel.setParent(tgt);
    }
    public void finish() {
        if (overlay != null) {
            // Buttons go onto the overlay only while active, but the timer attaches whenever there
            // is an overlay.
            if (active)
                buttons.attachTo(overlay);
            timer.attach(overlay, target);
        }
        layoutPanel();
        view.invalidate();
        // The countdown restarts from duration on every finish.
        elapsed = duration;
        show();
    }
    public final void fail() {
        GameApp.instance().clearHeldKey();
        phase = 3;
        reset();
    }
    public void onStart() {
    }
    public void show() {
        buttons.setVisible(true);
        host.onDraw();
        // The panel takes the keys; what it leaves goes up to the screen.
        GameApp.instance().current = this;
        GameApp.instance().getLock().setLocked(false);
        // Phase 2 starts the countdown in tick.
        phase = 2;
    }
    public final void layoutPanel() {

        TextBlock text = ResourceLoader.readTextBlock(cursor.data, 0);
        UiNode box = ResourceLoader.readWidgetFromSlot(851994, 61);
        short boxWidth = (short) (text.width - 22);
        short textWidth = text.getFirst();
        if (textWidth > 0 && textWidth < boxWidth) {
            // テキストの右側に空きがあれば配置する
            short base = text.left;
            short off = 5;
            short x = (short) (base + textWidth + off);
            boxWidth = (short) (text.width - (textWidth + off));
            short h = (short) (text.height / 2);
            short y = (short) (h / 2 + text.top);
            box.setBounds(x, y, boxWidth, h);
            box.setParent(view);
            // rewardView stays null when the box is not placed, which cleanup allows for.
            rewardView = MenuBarLayout.forType(box);
        }
    }
    /**
     * The lock is set for every id, and any id not listed returns null.
     */
    public static Stage2 create(byte id, Screen2 screen, SoftKey start, SoftKey end) {
        GameApp.instance().getLock().setLocked(true);
        Stage2 content = null;
        switch (id) {
            case 0:
                content = new ListStage(screen, start, end);
                break;
            case 1:
                content = new MenuScreen(screen, start, end);
                break;
            case 2:
                content = new HintScreen((byte) 1, screen, 0, start, end);
                break;
            case 3:
                content = new BattleMenu(screen, start, end);
                break;
            case 4:
                content = new BattleStage(screen, start, end);
                break;
            default:
                break;
        }
        return content;
    }

    public static Stage2 create(byte id, Screen2 screen, SoftKey start, SoftKey end, StateMachine machine) {
        GameApp.instance().getLock().setLocked(true);
        Stage2 content = null;
        switch (id) {
            case 1:
                content = new StageSprite(screen, start, end);
                break;
            case 2:
                content = new DetailStage(screen, start, end);
                break;
            case 3:
                content = new ListStage(screen, start, end);
                break;
            case 4:
                content = new MenuScreen(screen, start, end);
                break;
            case 5:
                content = new ProgressScene(screen, start, end);
                break;
            case 6:
                content = new BattleMenu(screen, start, end);
                break;
            case 7:
                content = new ResultStage(screen, start, end);
                break;
            case 8:
                content = new TitleScreen(screen, start, end);
                break;
            // The messages of keys 24 to 27 are entries 6 to 9 of the same resource.
            case 10:
            case 11:
            case 12:
            case 13:
                // Ids 9 and 14 are not listed and give null; machine is used only by id 15.
                content = new TitleScreen(screen, start, end, id - 4);
                break;
            case 15:
                content = new EventStage(screen, start, end, machine.eventMode);
                break;
            case 16:
                content = new GameScreen3(screen, start, end);
                break;
            default:
                break;
        }
        return content;
    }
}
