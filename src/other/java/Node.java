/**
 * A container of Actors.
 */
public class Node extends Actor {

    /**
     * Starts at -1 from the instance initializer and is overwritten by readFrom.
     */
    public byte kind;
    /**
     * When true, draw limits children to where the current clip and the content area overlap.
     */
    public boolean clip;
    public short offsetX; // horizontal offset of the content
    public short offsetY; // vertical offset of the content
    public Actor firstChild; // the first child Actor
    /**
     * The child walk in hitTest starts here and steps with RenderUtil.prevSibling.
     */
    public Actor children;

    {
        this.kind = -1;
    }

    public Node() {
    }

    /**
     * A hidden node, or a point outside its rect, returns null without testing children. Otherwise
     * the point is turned into content coordinates by subtracting the position and adding the
     * offset, and the first child hit wins. With no child hit, the Actor test decides. Example:
     * posX 10, offsetX 5 and px 30 give localX 25.
     */
    public Actor hitTest(short px, short py) {
        if (this.shown && BattleRules.isInRect(px, py, (Actor) this)) {
            final short localX = (short) (px - this.posX + this.offsetX);
            final short localY = (short) (py - this.posY + this.offsetY);
            Actor child = this.children;
            while (child != null) {
                Actor hit = child.hitTest(localX, localY);
                if (hit != null) {
                    return hit;
                }
                child = RenderUtil.prevSibling(child, this);
            }
            return super.hitTest(px, py);
        }
        return null;
    }

    public final void setFocused(final boolean focused) {
        Actor child = this.firstChild;
        while (child != null) {
            child.setFocused(focused);
            child = child.parent;
        }
        super.setFocused(focused);

        RenderUtil.fireEvent(this, -122, (focused ? 1 : 0), this);
    }

    /**
     * The viewport is shifted by the position minus the scroll offset before children draw and
     * shifted back at the end. The two translate calls must stay paired, or later drawing is
     * displaced.
     */
    public void draw(final Viewport vp) {
        int px = posX - offsetX;
        int py = posY - offsetY;
        RenderUtil.translate((short) px, (short) py, vp);
        // Sums are done in int and narrowed to short. Children are drawn only when the overlap has
        // positive width and height, and the previous clip is restored afterwards. Example: clip x
        // 0 with width 100 and content left 20 with width 120 give a visible width of 80.
        if (clip) {
            final short clipX = (short) (vp.height - vp.width);
            final short clipY = (short) (vp.cursorY - vp.left);
            final short clipWidth = BattleRules.clipWidth(vp);
            final short clipHeight = RenderUtil.clipHeight(vp);
            short innerLeft = offsetX;
            short innerTop = offsetY;
            final short innerWidth = this.width;
            final int clipRight = clipX + clipWidth;
            int right = innerLeft + innerWidth;
            final int clipBottom = clipY + clipHeight;
            int bottom = innerTop + height;
            if (clipX > innerLeft) {
                innerLeft = clipX;
            }
            if (clipY > innerTop) {
                innerTop = clipY;
            }
            if (clipRight < right) {
                right = clipRight;
            }
            if (clipBottom < bottom) {
                bottom = clipBottom;
            }

            final short visibleWidth = (short) (right - innerLeft);
            final short visibleHeight = (short) (bottom - innerTop);
            if (visibleWidth > 0 && visibleHeight > 0) {
                RenderUtil.setClip(innerLeft, innerTop, visibleWidth, visibleHeight, vp);
                BattleRules.drawChildren(vp, this);
                RenderUtil.setClip(clipX, clipY, clipWidth, clipHeight, vp);
            }
        } else {
            BattleRules.drawChildren(vp, this);
        }
        RenderUtil.translate((short) (-px), (short) (-py), vp);
    }

    /**
     * Property 14 is the bounds rect. Applying it sets the bounds and scrolls the content by how
     * far the position moved, so x going from 10 to 15 scrolls by 5. Reading it writes x, y, width
     * and height to the filter. Every other property is passed to Actor.
     */
    public final void onInput(final int property, final boolean apply, final SignalFilter filter) {
        boolean passOn = false;
        if (apply) {
            switch (property) {
                case 14: {
                    final short[] rect = RenderUtil.readRect(filter);
                    final int x = rect[0];
                    final int y = rect[1];
                    final int w = rect[2];
                    final int h = rect[3];
                    final int oldX = this.posX;
                    final int oldY = this.posY;
                    BattleRules.setBounds((short) x, (short) y, (short) w, (short) h, this);
                    BattleRules.scrollBy((short) (x - oldX), (short) (y - oldY), this);
                    return;
                }
                default: {
                    passOn = true;
                    break;
                }
            }
        } else {
            switch (property) {
                case 14: {
                    RenderUtil.writeRect((short) this.posX, (short) this.posY, this.width, (short) this.height, filter);
                    return;
                }
                default: {
                    passOn = true;
                    break;
                }
            }
        }
        if (passOn) {
            super.onInput(property, apply, filter);
        }
    }

    /**
     * The new node is added to owner as a child during construction.
     */
    public Node(final Node owner) {
        RenderUtil.addChild(owner, (Actor) this);
    }

    /**
     * The read order is fixed: base fields, both offsets, clip, kind, then a short child count
     * followed by that many objects read with type byte 67, each added as a child. A count of zero
     * or below adds no children.
     */
    public void readFrom(ByteReader reader) {
        RenderUtil.readBase(reader, this);
        offsetX = BattleRules.readShort(reader);
        offsetY = BattleRules.readShort(reader);
        clip = RenderUtil.readBoolean(reader);
        kind = RenderUtil.readByte(reader);
        final short count = BattleRules.readShort(reader);
        for (int i = 0; i < count; ++i) {
            RenderUtil.addChild(this, (Actor) BattleRules.readObject((byte) 67, true, false, reader));
        }
    }
}
