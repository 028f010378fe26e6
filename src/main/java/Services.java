/**
 * The program's subsystems, created together; the root object (GameApp) owns them and gives them
 * out through its getters.
 */
public final class Services
{
    public SaveSlotSync cutscenes;

    public ScreenStack stack;

    public ScreenView table;

    public PlayerCursor effects;

    public InputRouter decorations;

    public CardSlots cards;

    public ComponentList fonts;

    public SoundPlayer cursors;

    public OptionsState viewports;

    public GameState state;

    public ResourceManager dataStore;

    public SceneHolder scenes;

    /**
     * This resets the sound settings and empties the record list.
     */
    public final void stopAll()
    {
        GameState.resetFlags();
        fonts.clear();
    }

    public final void createAll()
    {
        viewports = new OptionsState();
        cursors      = new SoundPlayer();
        state      = new GameState();
        dataStore    = new ResourceManager();
        effects     = new PlayerCursor();
        scenes  = new SceneHolder();
        cutscenes  = new SaveSlotSync();
        table  = new ScreenView();
        stack    = new ScreenStack();
        decorations   = new InputRouter();
        cards    = new CardSlots();
        // bind needs table and stack, so both are created above before this call.
        decorations.bind( table, stack );
        fonts     = new ComponentList();
    }
}
