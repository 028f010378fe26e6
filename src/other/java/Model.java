/**
 * Widget whose `mode` picks one of three behaviours. Mode 1 fills its box with a three-channel
 * colour from coords. Mode 0 draws the image held in bounds. Any other mode draws baseValue
 * through the font `anim`. onAction sends actions to applyPose, the superclass or applyCounter
 * according to mode, and the one-argument constructor allocates only the array that its mode
 * needs.
 */
public class Model extends Widget {

    /**
     * Reads widget fields from node, then fills coords, so coords must already be allocated (mode
     * 1 or the two-argument constructor).
     */
    public final void save(Node node) {
        ByteTools.loadWidget(node, (Widget) this);
        Engine.readShorts(node, this.coords);
    }

    public final void readFrom(Node node) {
        ByteTools.loadWidget(node, (Widget) this);
        this.bounds = (ImageResource) Engine.loadResource((byte)21, true, false, node);
        // Bit 0 of the flags byte sets visible3 and bit 1 sets solid. For example, 3 sets both.
        byte flags = Engine.readByte(node);
        this.visible3 = (flags & 1) != 0;
        this.solid = (flags & 2) != 0;
    }

    public void onAction(int actionId, boolean isStart, Interpolator context) {
        switch (mode) {
            case 1:
                applyPose(actionId, isStart, context);
                break;
            case 0:
                super.onAction(actionId, isStart, context);
                break;
            default:
                applyCounter(actionId, isStart, context);
                break;
        }
    }

    public final void applyPose(int actionId, boolean isStart, Interpolator context) {
        switch (actionId) {
            // On start, each channel is the context value plus, when enabled, the offset stored in
            // coords[4..6], cut to its low 8 bits. For example, 250+10 gives 4. On end, the
            // current colour is written back into coords[4..6] as the next offset.
            case 8:
                if (isStart) {
                    int[] ctxCoords = context.coords;
                    short[] newCoords = new short[3];
                    if (context.enabled != 0) {
                        newCoords[0] = (short) ((byte) (ctxCoords[0] + ctxCoords[4]) & 0xff);
                        newCoords[1] = (short) ((byte) (ctxCoords[1] + ctxCoords[5]) & 0xff);
                        newCoords[2] = (short) ((byte) (ctxCoords[2] + ctxCoords[6]) & 0xff);
                    } else {
                        newCoords[0] = (short) ((byte) ctxCoords[0] & 0xff);
                        newCoords[1] = (short) ((byte) ctxCoords[1] & 0xff);
                        newCoords[2] = (short) ((byte) ctxCoords[2] & 0xff);
                    }
                    Engine.setColor(newCoords, this);
                } else {
                    short[] currentCoords = this.coords;
                    int[] ctxCoords = context.coords;
                    ctxCoords[4] = currentCoords[0];
                    ctxCoords[5] = currentCoords[1];
                    ctxCoords[6] = currentCoords[2];
                }
                break;
            default:
                super.onAction(actionId, isStart, context);
                break;
        }
    }

    public final void applyCounter(int actionId, boolean isStart, Interpolator context) {
        // Action 7 on start sets values[0] from context coords[0], plus coords[4] when enabled,
        // and passes it to setValue. On end, baseValue is stored in coords[4]. values must exist,
        // which the one-argument constructor ensures only for modes other than 0 and 1.
        if (actionId == 7) {
            if (isStart) {
                int[] values = this.values;
                for (int i = 0; i < 1; i++) {
                    values[i] = context.coords[i];
                    if (context.enabled != 0) {
                        values[i] += context.coords[4 + i];
                    }
                }
                Engine.setValue(values[0], this);
            } else {
                int[] baseArr = new int[1];
                baseArr[0] = this.baseValue;
                for (int i = 0; i < 1; i++) {
                    context.coords[4 + i] = baseArr[i];
                }
            }
        } else {
            super.onAction(actionId, isStart, context);
        }
    }

    public final void paint(Clip clip) {
        switch (mode) {
            case 1:
                ByteTools.fillClippedRect(this.x, this.y, this.width, this.height, true, this.coords[0], this.coords[1], this.coords[2], clip);
                break;
            case 0:
                if (this.bounds == null) return;
                ImageResource image = this.bounds;
                boolean flip = this.visible3;
                boolean isFlag = this.solid;
                // If either flag is set, the full image region is drawn into the widget's box
                // through drawImageRegion. Otherwise drawImage is used from source origin 0,0.
                if (flip || isFlag) {
                    Engine.drawImageRegion(image, image.width, image.height, (short) 0, (short) 0, (short) 0, (short) 0, image.width, image.height, this.x, this.y, this.width, this.height, clip);
                } else {
                    Engine.drawImage(image, this.x, this.y, (short) 0, (short) 0, this.width, this.height, clip);
                }
                break;
            default:
                Font font = this.anim;
                if (font == null) return;
                // Nothing is drawn without a font. The two flags are passed on to drawValue.
                Engine.drawValue(this.baseValue, clip, this.x, this.y, this.width, this.height, this.visible3, this.solid, font);
                break;
        }
    }

    public Model(int behaviorMode) {
        this.mode = (byte) behaviorMode;
        switch (behaviorMode) {
            case 1:
                this.coords = new short[3];
                break;
            case 0:
                break;
            default:
                this.values = new int[1];
                break;
        }
    }

    /**
     * Allocates both coords and values whatever the mode, then attaches the model to parent.
     */
    public Model(Component parent, int behaviorMode) {
        this.mode = (byte) behaviorMode;
        this.coords = new short[3];
        this.values = new int[1];
        ByteTools.addChild(parent, this);
    }

    public byte mode;
    public ImageResource bounds;
    public boolean visible3;
    public Font anim;
    public boolean solid;
    public short[] coords;
    public int baseValue;
    public int[] values;
}
