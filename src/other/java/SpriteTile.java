/**
 * Paints text using the palette stored in the field named clip. It draws either one aligned run
 * or, when animated with more than one line, one line at a time using spans and frameOffsets.
 * Nothing is drawn when the text's first byte is 0 or the palette is missing. The single-run path
 * draws textLength glyphs when the widget overlaps the clip, marking the clip unclipped if the
 * widget lies fully inside. The multi-line path finds the first line visible below the clip's top
 * and draws lines until it passes the clip's bottom. When animated, onAttach and onResize update
 * the layout.
 */
public final class SpriteTile extends Widget
{

    public final void onAttach()
    {
        if(visible && animated)
            Toolkit.refresh(this);
        super.onAttach();
    }

    public final void onResize()
    {
        // Width is recomputed only when the current width differs from lastFrame.
        if(animated && lastFrame != width)
            Toolkit.totalWidth(this);
    }

    public SpriteTile()
    {
        alpha = 0;
        text = new ByteString();
        // With frameCount at 1, paint uses the single-run path until more lines are set.
        frameCount = 1;
    }

    public final void paint(Clip clip)
    {
        ByteString byteString = text;
        Palette palette = this.clip;
        int empty;
        // A first byte of 0 marks empty text, so bytes must hold at least one element.
        if(byteString.bytes[0] == 0)
            empty = 1;
        else
            empty = 0;
        if(empty == 0 && palette != null)
        {
            if(animated && frameCount > 1)
            {
                // Draws only the lines that fall inside the clip.
                int spans[] = this.spans;
                short lines = frameCount;
                short left = x;
                short top = y;
                short w = width;
                short h = height;
                short firstLine = offsetX;
                byte align = alpha;
                short offsets[] = frameOffsets;
                if(palette == null)
                    return;
                // lineHeight is sizes[1] of the palette metrics, and the first line is shorter by
                // sizes[2].
                byte lineHeight = ((Metrics)palette.metrics).sizes[1];
                int firstHeight = lineHeight - ((Metrics)palette.metrics).sizes[2];
                short screenX = (short)(left + clip.translateX);
                short translateY = clip.translateY;
                short screenY = (short)(top + translateY);
                int insideX;
                // A line can be drawn unclipped only if the widget's whole width lies inside the
                // clip horizontally.
                if(screenX >= clip.clipX && (short)(screenX + w - 1) <= (short)(clip.clipX + clip.clipWidth - 1))
                    insideX = 1;
                else
                    insideX = 0;
                short clipTop = clip.clipY;
                short clipBottom = (short)(clip.clipY + clip.clipHeight - 1);
                short bottom = (short)(screenY + h - 1);
                // hidden is the number of widget rows above the clip's top edge.
                int hidden = clipTop - screenY;
                int line = firstLine;
                int visibleTop = screenY;
                if(hidden > 0)
                {
                    visibleTop = screenY + hidden;
                    if(hidden > firstHeight)
                    {
                        // Skips the lines hidden above the clip. For example, with firstHeight 10,
                        // lineHeight 12 and 30 rows hidden, line = firstLine + 1 + 20/12 =
                        // firstLine + 2, and lines after that are full height.
                        line = firstLine + 1 + (hidden - firstHeight) / lineHeight;
                        firstHeight = lineHeight;
                    }
                }
                // If every line lies above the clip, nothing is drawn.
                if(line > lines - 1)
                    return;
                short visibleBottom = bottom;
                if(bottom > clipBottom)
                    visibleBottom = clipBottom;
                // skipped is the pixel offset of the first drawn line, and drawY is that line's y
                // in local coordinates.
                int skipped = (line - firstLine) * lineHeight;
                short drawY = (short)(screenY - clip.translateY + skipped);
                int limitTop = visibleTop - translateY;
                int limitBottom = visibleBottom - translateY;
                int index = line;
                int lineTop = top + skipped;
                int lineEnd = lineTop + firstHeight;
                do
                {
                    boolean inside;
                    if(insideX != 0 && lineTop >= limitTop && lineEnd - 1 <= limitBottom)
                        inside = true;
                    else
                        inside = false;
                    clip.unclipped = inside;
                    // Each spans entry packs the inclusive end index in its high 16 bits and the
                    // start index in its low 16 bits. For example, 0x00050002 draws glyphs 2 to 5,
                    // which is 4 glyphs.
                    int end = spans[index] >> 16;
                    int start = spans[index] & 0xffff;
                    // Each line is aligned separately, using alpha as the alignment and that
                    // line's own offset.
                    Toolkit.drawGlyphs(clip, byteString, (short)(left + Engine.alignX(align, w, offsets[index])), drawY, start, end - start + 1, palette);
                    drawY += lineHeight;
                    index++;
                    lineTop = lineEnd;
                    lineEnd += lineHeight;
                } while(index < lines && lineTop <= limitBottom);
                // Resets the flag so later drawing is not treated as unclipped.
                clip.unclipped = false;
                return;
            }
            short left = x;
            short top = y;
            short w = width;
            short h = height;
            byte align = alpha;
            int length = textLength;
            short offset = frameOffsets[0];
            if(byteString.bytes[0] == 0)
                return;
            short screenX = (short)(left + clip.translateX);
            short screenY = (short)(top + clip.translateY);
            short clipX = clip.clipX;
            short clipY = clip.clipY;
            short clipW = clip.clipWidth;
            short clipH = clip.clipHeight;
            // If the widget is fully inside, it is drawn unclipped. If it only partly overlaps, it
            // is drawn with clipping. If it does not overlap at all, nothing is drawn.
            if(screenX >= clipX && screenY >= clipY && (short)(screenX + w - 1) <= (short)(clipX + clipW - 1)
                    && (short)(screenY + h - 1) <= (short)(clipY + clipH - 1))
            {
                clip.unclipped = true;
            } else
            {
                int overlaps;
                if(screenX + w > clipX && screenY + h > clipY && clipX + clipW > screenX && clipY + clipH > screenY)
                    overlaps = 1;
                else
                    overlaps = 0;
                if(overlaps == 0)
                    return;
            }
            Toolkit.drawGlyphs(clip, byteString, (short)(left + Engine.alignX(align, w, offset)), top, 0, length, palette);
            clip.unclipped = false;
            return;
        }
    }

    public ByteString text;
    public short frameCount;
    public int textLength;
    public short frameOffsets[];
    public int spans[];
    public short lastFrame;
    public byte alpha;
    public boolean flipped;
    public Palette clip;
    public short offsetX;
    public boolean animated;
}
