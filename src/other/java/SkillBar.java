/**
 * ButtonBar with six slots: open, onExit, prepareAll and finishAll call setSlotState with 86 to
 * 89. touchAt calls setActiveIndex(90, i) for each button whose flag bit 1 is set and that
 * contains the point.
 */
public final class SkillBar extends ButtonBar {

    public void open() {
        BattleRules.setSlotState(86, 6, (byte)2, this);
    }

    public void onExit() {
        BattleRules.setSlotState(87, 6, (byte)2, this);
    }

    public void prepareAll() {
        BattleRules.setSlotState(88, 6, (byte)4, this);
    }

    public void finishAll() {
        BattleRules.setSlotState(89, 6, (byte)4, this);
    }

    public void touchAt(short x, short y) {
        for (int i = 0; i < 6; i++) {
            if (buttons[i] != null && (buttons[i].flags & 1) == 1 && RenderUtil.contains(x, y, buttons[i])) {
                setActiveIndex(90, i);
            }
        }

    }

    public SkillBar() {
    }
}
