/**
 * Holds the state of one level: anchors, a collision grid, actors, tiles, a spawner, a stream,
 * camera and HUD references, and many counters and flags. The constructor stores the type in kind
 * and first runs BattleRules.initLevel on the values array, then sets defaults for that type.
 * Several types start some indexes at -1, types 0, 3 and 11 create a Spawner, and each type except
 * 10 gets its own fixed seed.
 */
public final class Level {

    public boolean locked;
    public Counter2 header;
    public FlagSet scroller;
    public byte speed;
    public Anchor anchor;
    public boolean visible;
    public int palette;
    public Button audio;
    public Request kind2;
    public int lives;
    public int levelNumber;
    public boolean paused;
    public byte kind;
    public boolean hasExit;
    public TypedNode current;
    public boolean won;
    public Anchor leftAnchor;
    public Anchor rightAnchor;
    public int timeLeft;
    public Actor focusNode;
    public byte direction;
    public int distance;
    public boolean armed;
    public int delay;
    public int gravity;
    public boolean jumping;
    public int energy;
    public Anchor topAnchor;
    public int cellCount;
    public int startIndex;
    public int endIndex;
    public int frameIndex;
    public boolean looping;
    public boolean[][] collisionGrid;
    public Node[] actors;
    public int actorCount;
    public Spawner spawner;
    public Anchor bottomAnchor;
    public int pendingIndex;
    public byte phase;
    public int rowCount;
    public TypedNode[] tiles;
    public int tileCount;
    public int rowOffset;
    public boolean needsRedraw;
    public Stream stream;
    public int spawnTimer;
    public boolean soundOn;
    public CameraRig cameraRig;
    public HudState hud;
    public Anchor midAnchor;
    public int zoneIndex;
    public int[] markers;
    public boolean inverted;
    public FlagSet stateFlags;
    public TypedNode selectedNode;
    public Anchor goal;
    public int scoreDelta;
    public boolean bonusActive;
    public Anchor startAnchor;
    public byte lastKey;
    public boolean fading;
    public int fadeTimer;
    public boolean shaking;
    public int seed;
    public SpriteSlot sprite;
    public TypedNode lastNode;
    public Actor target;
    public Node container;
    public boolean ended;
    public Anchor endAnchor;
    public boolean checkpoint;
    public int checkpointX;
    public int checkpointY;
    public int lastIndex;
    public Anchor exitAnchor;
    public Anchor spawnAnchor;
    public int anchorCount;
    public Anchor cameraAnchor;
    public Element element;

    /**
     * kind is the type narrowed to a byte, so types above 127 wrap there, while the switch uses
     * the full int. Any type outside 0..11, negative ones included, takes the default branch.
     */
    public Level(final int[] values, final int type) {
        kind = (byte) type;
        switch (type) {
            // Creating a Spawner reads the current host runner's world flag set, so types 0, 3 and
            // 11 need that world to exist already.
            case 0:
                BattleRules.initLevel(values, this);
                checkpointX = -1;
                startIndex = -1;
                pendingIndex = -1;
                delay = -1;
                seed = 688149;
                spawner = new Spawner();
                return;
            // Type 1 is the only type that starts with ended and fading true; it also sets the
            // lastKey and phase bytes to -1 and speed and direction to 6.
            case 1:
                BattleRules.initLevel(values, this);
                checkpointX = -1;
                lastKey = -1;
                phase = -1;
                speed = 6;
                direction = 6;
                seed = 786456;
                ended = true;
                fading = true;
                return;
            // Type 2 starts the most indexes at -1: cellCount, startIndex, endIndex, delay,
            // frameIndex, pendingIndex and checkpointX.
            case 2:
                BattleRules.initLevel(values, this);
                cellCount = -1;
                startIndex = -1;
                endIndex = -1;
                delay = -1;
                frameIndex = -1;
                pendingIndex = -1;
                checkpointX = -1;
                seed = 753687;
                return;
            case 3:
                BattleRules.initLevel(values, this);
                pendingIndex = -1;
                seed = 819225;
                spawner = new Spawner();
                return;
            // Setting shaking to false here gives the same result as the field default.
            case 4:
                BattleRules.initLevel(values, this);
                shaking = false;
                seed = 950301;
                return;
            case 5:
                BattleRules.initLevel(values, this);
                seed = 851994;
                return;
            case 6:
                BattleRules.initLevel(values, this);
                seed = 589842;
                return;
            case 7:
                BattleRules.initLevel(values, this);
                seed = 655380;
                return;
            case 8:
                BattleRules.initLevel(values, this);
                checkpointX = -1;
                delay = -1;
                pendingIndex = -1;
                seed = 720918;
                return;
            case 9:
                BattleRules.initLevel(values, this);
                seed = 917532;
                return;
            // Type 10 sets no seed, so seed keeps whatever initLevel left in it.
            case 10:
                BattleRules.initLevel(values, this);
                return;
            case 11:
                BattleRules.initLevel(values, this);
                checkpointX = -1;
                seed = 884763;
                spawner = new Spawner();
                return;
            default:
                BattleRules.initLevel(values, this);
                seed = 622611;
                return;
        }
    }
}
