/**
 * Allocates storage that depends on the type given at construction. Type 0 gets twelve slots, type
 * 2 gets a six-byte buffer and six boolean arrays of sizes 5, 6 or 12, and any other type
 * allocates nothing.
 */
public final class Grid {
    public int[] slots;
    public int count;
    public int cursor;
    public byte kind;
    public boolean locked;
    public boolean dirty;
    public byte[] bytes;
    public boolean[] flagsA;
    public boolean[] flagsB;
    public boolean[] flagsC;
    public boolean[] flagsD;
    public boolean[] flagsE;
    public boolean[] flagsF;

    public Grid(int type) {
        this.kind = (byte)type;
        switch(type) {
            case 0:
                this.slots = null;
				this.cursor = 0;
				// Slots start at -1 instead of Java's default 0, and cursor starts at the first
				// slot.
				this.slots = new int[12];
				for(int ix = 0; ix < this.slots.length; ++ix) {
					this.slots[ix] = -1;
				}

				return;
            case 1:
            default:
                break;
            case 2:
                this.bytes = null;
				this.flagsF = null;
				this.flagsA = null;
				this.flagsC = null;
				this.flagsD = null;
				this.flagsE = null;
				this.flagsB = null;
				this.bytes = new byte[6];
				this.flagsF = new boolean[5];
				this.flagsA = new boolean[6];
				this.flagsC = new boolean[6];
				this.flagsD = new boolean[5];
				this.flagsE = new boolean[12];
				this.flagsB = new boolean[12];
				// kind was just set from type, which is 2 in this branch, so Engine.initGrid
				// receives the grid.
				if(this.kind != 2) {
					EngineUtil.resetBuffer(this);
				} else {
					Engine.initGrid(this);
				}
        }
    }
}
