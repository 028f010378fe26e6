/**
 * Listener that takes the current runner's world flag set when it is constructed. While it is
 * active, each tick checks flag 6; once that flag is set, it clears the flag and detaches itself
 * from the host bounds.
 */
public final class Spawner extends Listener {

    public Node source;
    public Node target;
    public int spawnCount;
    public FlagSet list;
    public short[] spawnBuffer;
    public int index;
    public Node parent;
    public boolean active;
    public boolean looping;

    {
        this.spawnBuffer = null;
    }

    public Spawner() {
        this.list = ((GameRunner) RenderUtil.host.current).world.flagSet;
    }

    public final void onTick(final int frame, final int time) {
        if (!this.active) {
            return;
        }
        if (BattleRules.isEnabled((byte) 6, this.list)) {
            RenderUtil.clearFlag((byte) 6, this.list);
            RenderUtil.detachListener(this, RenderUtil.host.current.bounds);
        }
    }
}
