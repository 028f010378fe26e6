public class Model extends Widget {

    public final void save(Node lbb) {
        ByteTools.loadWidget(lbb, (Widget) this);
        Engine.readShorts(lbb, this.coords);
    }

    public final void readFrom(Node lbb) {
        ByteTools.loadWidget(lbb, (Widget) this);
        this.bounds = (ImageResource) Engine.loadResource((byte)21, true, false, lbb);
        byte idx = Engine.readByte(lbb);
        this.visible3 = (idx & 1) != 0;
        this.solid = (idx & 2) != 0;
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

    public final void paint(Clip lb) {
        switch (mode) {
            case 1:
                ByteTools.fillClippedRect(this.x, this.y, this.width, this.height, true, this.coords[0], this.coords[1], this.coords[2], lb);
                break;
            case 0:
                if (this.bounds == null) return;
                ImageResource br = this.bounds;
                boolean flip = this.visible3;
                boolean isFlag = this.solid;
                if (flip || isFlag) {
                    Engine.drawImageRegion(br, br.width, br.height, (short) 0, (short) 0, (short) 0, (short) 0, br.width, br.height, this.x, this.y, this.width, this.height, lb);
                } else {
                    Engine.drawImage(br, this.x, this.y, (short) 0, (short) 0, this.width, this.height, lb);
                }
                break;
            default:
                Font font = this.anim;
                if (font == null) return;
                Engine.drawValue(this.baseValue, lb, this.x, this.y, this.width, this.height, this.visible3, this.solid, font);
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

    public Model(Component las, int behaviorMode) {
        this.mode = (byte) behaviorMode;
        this.coords = new short[3];
        this.values = new int[1];
        ByteTools.addChild(las, this);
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
