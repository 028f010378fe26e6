/**
 * Provides a timed dialog whose first six entries map commands to a stored setting value. open
 * preselects the entry matching the current setting, or index 0 if none matches, and binds the
 * keys, with a different up action for kind 15. handleKey stores a value for commands -96 to -77
 * that the parent rejects.
 */
public final class OptionsDialog extends TimedComponent {
    public final boolean handleKey(int command) {
        boolean handled = super.handleKey(command);
        // Only commands that the parent did not handle and that lie from -96 to -77 are converted
        // and stored, both in settings and in the board's options.
        if(!handled && command <= -77 && command >= -96) {
            SettingStore settings = ((GameCore)Engine.session.core).board.settings;
            short value = (short)Engine.codeToValue(command);
            Engine.setValue(value, settings);
            ((GameCore)Engine.session.core).board.options.value = value;
            // After storing, the result of the parent's handleKey for -2 becomes the returned
            // value.
            handled = super.handleKey(-2);
        }

        return handled;
    }

    public final void open() {
        super.open();
        short current = Engine.currentSetting();
		int selectedIndex = 0;

        for(int ix = 0; ix < 6; ++ix) {
            // Compares the converted command of each entry with the current setting; the first
            // match wins.
            if(current == Engine.codeToValue(EngineUtil.getByIndex(ix, this.owner).command)) {
                selectedIndex = ix;
                break;
            }
        }

        this.lastTick = selectedIndex;
        EngineUtil.selectOption(this.owner, this.lastTick, true, true);
        Engine.bindAction(0, -10, this.downButton);
        if(this.kind == 15) {
            Engine.bindAction(1, -12, this.upButton);
        } else {
            Engine.bindAction(2, -11, this.upButton);
        }

    }

    public final void onLeave() {}

    public OptionsDialog(int kind, int resourceId) {
        super(kind, resourceId);
        this.state = 4;
    }

    public final void onFocus() {}

    public final void onSelect(int index) {}

    public final void onShow() {}

    public final void release() {
        // Kind 15 hands target back to the owner and refreshes it before the base release detaches
        // the target.
        if(this.kind == 15 && this.owner != null) {
            EngineUtil.attach(this.target, (Widget)this.owner);
            Widget body = this.owner;
            EngineUtil.linkAndRefresh(body, body.child);
            EngineUtil.repaint(body);
        }

        EngineUtil.releaseWidget(((GameCore)Engine.session.core).board.timer);
        Timer timer = ((GameCore)Engine.session.core).board.timer;
        // When the timer's low flag bit is set, the palette and three colors are reset and the bit
        // is cleared, so this runs once per setting.
        if((timer.flags & 1) != 0) {
            GameCore context = (GameCore)Engine.session.core;
            ResourceSet resources = context.board.resources;
            Engine.setPalette((byte)0, 1, context.board.palette);
            Engine.setColor(-2145255361, resources);
            Engine.setColor(2031678, resources);
            Engine.setColor(1212453, resources);
            timer.flags &= ~1;
        }

        super.release();
    }
}
