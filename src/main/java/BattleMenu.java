/**
 * The exit panel (main menu -24, in-game stage 6): a question with the lines Yes (-11, leave the
 * program) and No (4, close the panel).
 */
public final class BattleMenu extends ListStage {
    public BattleMenu(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end, 1146915);
    }
}
