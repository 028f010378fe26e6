/**
 * The program's subsystems, created together; the root object (GameApp) owns them and gives them
 * out through its getters.
 */
public final class Services
{
    public SaveSlotSync saveSync;

    public ScreenStack stack;

    public ScreenView screenView;

    public PlayerCursor cursor;

    public InputRouter keyHandler;

    public CardSlots cards;

    public ComponentList records;

    public SoundPlayer soundPlayer;

    public OptionsState options;

    public GameState state;

    public ResourceManager dataStore;

    public SceneHolder scenes;

    /**
     * This resets the sound settings and empties the record list.
     */
    public final void stopAll()
    {
        GameState.resetFlags();
        records.clear();
    }

    public final void createAll()
    {
        options = new OptionsState();
        soundPlayer      = new SoundPlayer();
        state      = new GameState();
        dataStore    = new ResourceManager();
        cursor     = new PlayerCursor();
        scenes  = new SceneHolder();
        saveSync  = new SaveSlotSync();
        screenView  = new ScreenView();
        stack    = new ScreenStack();
        keyHandler   = new InputRouter();
        cards    = new CardSlots();
        // bind needs screenView and stack, so both are created above before this call.
        keyHandler.bind( screenView, stack );
        records     = new ComponentList();
    }
}
