/**
 * Fills this component's rectangle with repeated copies of tile, shifted by shiftX and shiftY.
 * paint intersects the component bounds with the visible clip area and limits the clip to that
 * intersection. It draws tile at each grid position by translating the clip, then restores the
 * clip to the full visible area. setSize also sets tile to the new width, keeping the tile's
 * height.
 */
public final class RepeatingLayer extends Component
{

    public final void paint(Clip clip)
    {
        // The visible region in local coordinates is the clip position minus the current
        // translation.
        short left = (short)(clip.clipX - clip.translateX);
        short top = (short)(clip.clipY - clip.translateY);
        short visibleW = Engine.visibleWidth(clip);
        short visibleH = Toolkit.visibleHeight(clip);
        short startX = x;
        short startY = y;
        int right = left + visibleW;
        int endX = x + width;
        int bottom = top + visibleH;
        int endY = y + height;
        if(left > x)
            startX = left;
        if(top > y)
            startY = top;
        if(right < endX)
            endX = right;
        if(bottom < endY)
            endY = bottom;
        short spanW = (short)(endX - startX);
        short spanH = (short)(endY - startY);
        // Returns early when the intersection is empty or tile has no size; a tile width or height
        // of 0 would stop the loops from advancing.
        if(spanW <= 0 || spanH <= 0 || tile.height <= 0 || tile.width <= 0)
            return;
        Toolkit.setClip(startX, startY, spanW, spanH, clip);
        // Tile positions are relative to the component's x and y and step by the tile size until
        // they reach width and height.
        for(short tileX = Toolkit.wrap(shiftX, tile.width, (short)-tile.width); tileX < width; tileX += tile.width)
        {
            for(short tileY = Toolkit.wrap(shiftY, tile.height, (short)-tile.height); tileY < height; tileY += tile.height)
            {
                Engine.translate((short)(tileX + x), (short)(tileY + y), clip);
                tile.paint(clip);
                // Undoes the translation after each copy, so every tile starts from the same clip
                // origin.
                Engine.translate((short)(-tileX - x), (short)(-tileY - y), clip);
            }

        }

        // Puts back the full visible clip that was narrowed before drawing.
        Toolkit.setClip(left, top, visibleW, visibleH, clip);
    }

    public RepeatingLayer(Component component)
    {
        super(component);
        shiftX = 0;
        shiftY = 0;
    }

    public Component tile;
    public short shiftX;
    public short shiftY;

    public final void setSizeFrom(short sizes[])
    {
        super.setSizeFrom(sizes);
    }

    public final void setSize(short w, short h)
    {
        super.setSize(w, h);
        tile.setSize(w, tile.height);
    }
}
