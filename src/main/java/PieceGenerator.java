/**
 * The queue of coming pieces. With seven kinds of preview each kind comes once per bag of seven;
 * with four (classic rules) a kind is drawn up to four times to avoid the last four given.
 */
public final class PieceGenerator {
    public GameEngine engine;
    public Piece[] queue;
    /**
     * A bit per kind still in the bag.
     */
    public int bag;
    public byte[] history = new byte[]{-1, -1, -1, -1};

    public PieceGenerator(GameEngine engine) {
        this.engine = engine;
    }

    public final void prepare(int count) {
        this.queue = new Piece[count];
        for(int i = 0; i < count; ++i) {
            this.queue[i] = this.engine.createPiece(this.nextKind());
        }
    }

    public final Piece peek(int index) {
        return this.queue[index];
    }

    public final Piece next() {
        Piece head = this.queue[0];
        int last = this.queue.length - 1;
        for(int i = 0; i < last; ++i) {
            this.queue[i] = this.queue[i + 1];
        }

        this.queue[last] = this.engine.createPiece(this.nextKind());
        return head;
    }

    private byte nextKind() {
        byte kind;
        if(this.engine.getPreviewCount() == 7) {
            if(this.bag == 0) {
                this.bag = 127;
            }

            do {
                kind = (byte)DisplayConfig.randomInRange(0, 6);
            } while((this.bag & 1 << kind) == 0);

            this.bag &= ~(1 << kind);
        } else {
            int tries = 0;
            do {
                kind = (byte)DisplayConfig.randomInRange(0, 6);
                ++tries;
            } while(tries < 4 && this.isRecent(kind));

            for(int i = 3; i > 0; --i) {
                this.history[i] = this.history[i - 1];
            }

            this.history[0] = kind;
        }

        return kind;
    }

    private boolean isRecent(byte kind) {
        for(int i = 0; i < 4; ++i) {
            if(this.history[i] == kind) {
                return true;
            }
        }

        return false;
    }
}
