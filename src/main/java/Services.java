public final class Services
{
    public SaveSlotSync cutscenes;

    public ScreenStack stack;

    public ScoreList scores;

    public LookupTable table;

    public PlayerCursor effects;

    public InputRouter decorations;

    public CardSlots cards;

    public ComponentList fonts;

    public Panel audio;

    public SoundPlayer cursors;

    public OptionsState viewports;

    public GameState state;

    public ResourceManager dataStore;

    public UiManager ui;

    public TextRenderer textRenderer;

    public SceneHolder scenes;

    /**
     * This stops audio, resets the text renderer and sound settings, and empties the font list.
     */
    public final void stopAll()
    {
        audio.stop();
        textRenderer.reset();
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
        audio= new Panel();
        ui= new UiManager();
        textRenderer = new TextRenderer();
        scenes  = new SceneHolder();
        scores  = new ScoreList();
        cutscenes  = new SaveSlotSync();
        table  = new LookupTable();
        stack    = new ScreenStack();
        decorations   = new InputRouter();
        cards    = new CardSlots();
        // bind needs table and stack, so both are created above before this call.
        decorations.bind( table, stack );
        fonts     = new ComponentList();
    }
}
