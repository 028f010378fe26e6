/**
 * Holds the one running game engine. switchTo disposes the current engine before creating the next
 * one from the settings' mode and level. currentScene reaches the instance held by the app's host.
 */
public final class SceneHolder {
    /**
     * Null before the first switchTo, after dispose, and after a switch to an unmapped mode.
     */
    public GameEngine current;

    public static GameEngine currentScene() {
        return GameApp.instance().getHost().current;
    }

    /**
     * If the mode is outside 0 to 11, the old engine is still disposed and current ends up null.
     */
    public final GameEngine switchTo() {
        this.dispose();
        this.current = this.create();
        return this.current;
    }

    public final void dispose() {
        if (this.current != null) {
            this.current.dispose();
            // Nulling current makes a second dispose call do nothing.
            this.current = null;
        }
    }

    /**
     * Stats are seeded with the level and the mode's objective before construction. Modes 0 to 11 select an engine
     * class, and any other mode returns null.
     */
    private GameEngine create() {
        GameEngine gameEngine = null;
        Settings settings = GameApp.instance().getSettings();
        // Mode and level are each read once, before the engine is built.
        int mode = settings.mode;
        int level = settings.level;
        Stats stats = new Stats();
        stats.setLevel(level);
        stats.setObjective(GameApp.instance().getSettings().getObjective());
        // For example, mode 3 builds a ChainLevel and mode 11 a BonusLevel.
        switch (mode) {
            case 0: {
                gameEngine = new TitleState(stats);
                break;
            }
            case 1: {
                gameEngine = new TimerStage(stats);
                break;
            }
            case 2: {
                gameEngine = new Rapier(stats);
                break;
            }
            case 3: {
                gameEngine = new ChainLevel(stats);
                break;
            }
            case 4: {
                gameEngine = new LevelScreen(stats);
                break;
            }
            case 5: {
                gameEngine = new DrainLevel(stats);
                break;
            }
            case 6: {
                gameEngine = new SwitchLevel(stats);
                break;
            }
            case 7: {
                gameEngine = new TimedState(stats);
                break;
            }
            case 8: {
                gameEngine = new TogglingStage(stats);
                break;
            }
            case 9: {
                gameEngine = new ActionScreen(stats);
                break;
            }
            case 10: {
                gameEngine = new TimedSprite(stats);
                break;
            }
            case 11: {
                gameEngine = new BonusLevel(stats);
                break;
            }
            default: {
                break;
            }
        }
        return gameEngine;
    }
}
