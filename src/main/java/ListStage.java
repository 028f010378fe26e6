/**
 * The options panel (main menu -19, in-game stage 3): a list of lines, each sending its command
 * when selected with -10; the records line (-27) opens their panel. Lines that switch a setting
 * (sound 62, option 61) show its state in their label frame: 0 on, 1 off.
 */
public class ListStage extends Stage2 {
    public ItemList list;
    public int resourceId;

    public ListStage(Screen2 screen, SoftKey start, SoftKey end) {
        this(screen, start, end, 1114146);
    }

    public ListStage(Screen2 screen, SoftKey start, SoftKey end, int resourceId) {
        super(screen, start, end);
        this.resourceId = resourceId;
    }

    public final void init() {
        super.init();
        cursor = ResourceManager.load(resourceId);
    }

    public final void update() {
        super.update();
        SaveReader reader = cursor.data;
        view = ResourceLoader.readWidget(reader, 1);
        list = ItemList.cast(reader.getObject(2));
        // In play the lines that would take the player off the round's screen, language (-36)
        // and records (-27), are not offered.
        if (host instanceof GameScene) {
            for (int i = 0; i < list.itemCount; i++) {
                ButtonWidget line = (ButtonWidget)list.getItem(i);
                if (line.code == -36 || line.code == -27) {
                    line.setVisible(false);
                    line.selectable = false;
                }
            }
        }
    }

    public final void onEnter() {
        super.onEnter();
        startAnchor.set(0, -10);
        endAnchor.set(1, 4);
        showStates();
    }

    public final void show() {
        super.show();
        // The lines take the keys; what they leave goes up to the panel.
        GameApp.instance().current = list;
    }

    public final boolean isBlocked(int cmd) {
        if (cmd != -10) {
            return false;
        }
        int code = ((ButtonWidget)list.getItem(list.selectedIndex)).code;
        // In play a line that closes the panel (4, the exit panel's No) goes back to the pause
        // list, as Back (-18) does.
        host.handleKey(code == 4 && host instanceof GameScene ? -18 : code);
        showStates();
        return true;
    }

    private void showStates() {
        for (int i = 0; i < list.itemCount; i++) {
            ButtonWidget line = (ButtonWidget)list.getItem(i);
            if (line.code == 62) {
                line.setFrame(GameState.isSoundOn() ? 0 : 1);
            } else if (line.code == 61) {
                line.setFrame(GameApp.instance().getSettings().classic ? 0 : 1);
            }
        }
    }
}
