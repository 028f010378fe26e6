/**
 * Base object whose Task draws it at its origin and extent on each tick, and which adds itself to
 * or removes itself from the ObjectRegistry of the current GameRunner's world. register and
 * unregister find the object by its position in registry.entries. A locked registry defers removal
 * by marking pendingRemoval; otherwise the slot is nulled and the slots are compacted. init, step,
 * prepare, finish and moveTo are empty hooks for subclasses.
 */
public class GameObject extends Component {

    public int id;
    public byte state;
    public Task task;
    public short frameIndex;
    public short[] extent;
    public Particle[] particles;
    public short[] origin;
    public short frameX;
    public short frameY;
    public short frameCount;

    {
        this.particles = null;
        this.origin = RenderUtil.makePair((short) 0, (short) 0);
        this.origin = BattleRules.copyPair(this.origin);
    }

    public void unregister() {
        boolean removeNow = true;
        final ObjectRegistry registry = ((GameRunner) RenderUtil.host.current).world.registry;
        if (this.isRegistered()) {
            if (registry.locked) {
                removeNow = false;
            }
            if (!removeNow) {
                // While the registry is locked the entries array is left unchanged, and only the
                // flag at this object's index is set.
                registry.pendingRemoval[BattleRules.indexOfEntry(this, registry)] = true;
            } else {
                final int index = BattleRules.indexOfEntry(this, registry);
                registry.entries[index] = null;
                // Compaction is skipped when the freed index is the registry's next free slot; any
                // other index is compacted.
                if (index != RenderUtil.nextSlot(registry)) {
                    BattleRules.compactSlots(registry);
                }
            }
        }
    }

    public GameObject() {
        this.extent = RenderUtil.makePair((short) 0, (short) 0);
        this.extent = BattleRules.copyPair(this.extent);
        this.state = 0;
    }

    public void onTick(final int frame, final int time) {
        this.task.draw(frame, time, this.origin, this.extent);
    }

    public void init() {
    }

    public void step() {
    }

    public void prepare() {
    }

    public void finish() {
    }

    public void moveTo(final short x, final short y) {
    }

    public boolean isRegistered() {
        return BattleRules.indexOfEntry(this, ((GameRunner) RenderUtil.host.current).world.registry) != -1;
    }

    /**
     * Registering an object that is already present does nothing, so calling this twice never
     * gives it two slots.
     */
    public void register() {
        final ObjectRegistry registry = ((GameRunner) RenderUtil.host.current).world.registry;
        if (!this.isRegistered()) {
            final int index = RenderUtil.nextSlot(registry);
            registry.entries[index] = this;
        }
    }
}
