/**
 * Gathers references to the shared game subsystems (configuration, input, audio, rendering and
 * battle state) so that code can reach them through one holder; the class has no behaviour, and
 * every field starts null.
 */
public final class ContextHolder
{
    public Holder holder;
    public Config config;
    public GridConfig grid;
    public Layout layout;
    public Stats stats;
    public Country country;
    public Counter tally;
    public Counter2 counter;
    public TimerState timer;
    public ChannelState channel;
    public ChannelState audioState;
    public KeyMap keyMap;
    public SoftKeys softKeys;
    public Deque deque;
    public Queue queue;
    public ShotState shot;
    public Behavior[] behaviors;
    public SpriteSlot spriteSlot;
    public SpriteSlot cursorSlot;
    public Bank bank;
    public Resources game;
    public SkillBar skillBar;
    public BattleController battle;
    public ChannelSet[] channelSets;
    public ResourcePair pair;
    public BoardRenderer board;
}
