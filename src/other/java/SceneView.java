/**
 * Screen view that owns a model and a progress bar and runs their lifecycle and animations
 * alongside the base component. open creates or reuses the model, binds it to the selector and
 * makes a new bar. release disposes both and nulls them, so the callbacks that use them must run
 * between these two calls. Focus and select animate the bar and three equal groups of model parts;
 * suspend and close take the model out of the root and put it back.
 */
public class SceneView extends TimedComponent {

    public ProgressBar animator;
    public Player2 model;

    public void onFocus() {
        super.onFocus();
        Engine.animateBar(0, originX, animator);
        Interpolator[] arr
            = Engine.getFocusParts(model);
        // Parts come in three groups of model.index each, stored back to back at i, i + count and
        // i + 2*count.
        int count = model.index;
        for (int i = 0; i < count; i++) {
            Utils.animate(arr[i], 541, 741, originX);
            Utils.animate(arr[i + count], 541, 741, originX);
            Utils.animate(arr[i + count * 2], 541, 741, originX);
        }
    }

    public final void onLeave() {
        super.onLeave();
        Utils.addBar(animator, Utils.game.core.root);
    }

    public int getRowCount() {
        // Three per model index plus seven fixed, on top of the base count.
        return 0 + model.index * 3 + 7 + super.getRowCount();
    }

    public void onSelect(int i) {
        // Passes the index offset by 650 to the base.
        super.onSelect(i + 450 + 200);
        Utils.animateBar(200, originX,
                 animator);
        Interpolator[] arr
            = Utils.getSelectParts(model);
        int count = model.index;
        for (int index = 0; index < count; index++) {
            Utils.animate(arr[index], 0, 400, originX);
            Utils.animate(arr[index + count], 0, 400, originX);
            Utils.animate(arr[index + count * 2], 0, 400, originX);
        }
    }

    public void open() {
        super.open();
        // Reset the selector, then reselect at the last tick before the onReady hook runs.
        Selector selector = owner;
        int tick = lastTick;
        Engine.resetSelector(selector, 0);
        Utils.select(tick, false, selector);
        onReady();
        // The model is kept across opens; only the bar is recreated each time.
        if (model == null)
            model = new Player2();
        Utils.bindModel(owner, model);
        animator = new ProgressBar(host);
    }

    public void release() {
        // Stops first, then disposes; nulling makes the null guards here and in suspend and close
        // skip objects already gone.
        stop();
        if (model != null) {
            Utils.disposeModel(model);
            model = null;
        }
        if (animator != null) {
            Utils.disposeBar(animator);
            animator = null;
        }
        super.release();
    }

    public final boolean isReady() {
        // Never ready while flag 2 is set in flags.
        if (super.isReady() && !Engine.hasFlag((byte) 2, flags))
            return true;
        return false;
    }

    public final void onPause() {
        super.onPause();
        Utils.resetModel(model);
        Utils.resetBar(animator);
        Engine.removeBar(animator, Utils.game.core.root);
    }

    public final void onShow() {
        Engine.setVisible(false, owner.upIcon.view);
        // The sound is hidden only when the model is active.
        if (model.active)
            Engine.setVisible(false, model.sound);
        super.onShow();
    }

    public void onReady() {}

    public int getColumnCount() {
        return 0 + model.index * 3 + 7 + super.getColumnCount();
    }

    public final boolean canClose() {
        if (super.canClose() && !Engine.hasFlag((byte) 2, flags))
            return true;
        return false;
    }

    public final void onSuspend() {
        if (model != null) {
            Engine.removeModel(model, Utils.game.core.root);
            Engine.setVisible(false, model);
        }
        super.onSuspend();
    }

    public final void onClose() {
        if (model != null) {
            Widget menu = ((GameCore) Utils.game.core).menu;
            Utils.addModel(model, Utils.game.core.root);
            Engine.setVisible(true, model);
            Utils.restoreMenu(menu, ((GameCore) Utils.game.core));
        }
        super.onClose();
    }

    public int getOffsetX() {
        int i = super.getOffsetX();
        // Enforces a minimum of 1013; larger base values pass through.
        if (1013 > i)
            i = 1013;
        return i;
    }

    public int getOffsetY() {
        int i = super.getOffsetY();
        // Enforces a minimum of 850.
        if (850 > i)
            i = 850;
        return i;
    }

    public SceneView(int i, int height) {
        super(i, height);
    }
}
