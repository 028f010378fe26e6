/**
 * Holds one sprite's state, chosen by which constructor runs. The three-argument constructor reads
 * the facing of the running game's turn and allocates a 29-int property array, four attack flags
 * with the third set, and a two-int secondary array. The one-argument constructor picks its
 * buffers by the direction code instead.
 */
public final class SpriteState {

    public boolean keep;

    public byte cnAi;

    public byte dirAi;

    public int totalAi;

    public int delayAi;

    public boolean active;

    public int[] propertiesAi;

    public boolean[] attackAi;

    public int[] propertiesAi2;

    public int totalAi2;

    public int targetAi;

    public boolean show;

    public SpriteState(int delay, int total, int direction) {
        totalAi2 = 0;
        propertiesAi2 = null;
        propertiesAi = null;
        attackAi = null;
        // The game must already be a GameCore with its board and turn set up before this runs.
        cnAi = ((GameCore) Engine.instance.game).board.turn.facing;
        totalAi = total;
        delayAi = delay;
        targetAi = -1;
        propertiesAi = new int[29];
        attackAi = new boolean[4];
        propertiesAi2 = new int[2];
        // This final value overwrites the -1 assigned above.
        targetAi = 100;
        attackAi[2] = true;
        keep = false;
        show = false;
        totalAi2 = 0;
        dirAi = (byte)direction;
    }

    public SpriteState(int i) {
        propertiesAi2 = null;
        attackAi = null;
        propertiesAi = null;
        dirAi = (byte)i;
        if (i != 2)
        {
            propertiesAi = null;
            int ai[] = new int[8];
            for (int j = 0; j < 8; j++)
                ai[j] = 0;

            propertiesAi = ai;
            // dirAi holds the byte cast, so an argument such as 258, whose low byte is 2, clears
            // the channel buffers instead of resetting the sprite.
            if (dirAi != 2)
                Engine.resetSprite(this);
            else
                ByteTools.clearChannelBuffers(this);
            return;
        } else
        {
            attackAi = null;
            propertiesAi = null;
            // Direction 2 gets 65 property slots and three attack flags, and neither the reset nor
            // the clear runs.
            propertiesAi = new int[65];
            attackAi = new boolean[3];
            return;
        }
    }
}
