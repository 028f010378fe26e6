/**
 * Text item that measures a RichText with a Modifier font source. While inactive it keeps one
 * measured width and draws a single line. While active, rebuild runs computeBreaks to wrap the
 * text to the item's width. It stores each line's start and break positions in packed, the line
 * widths in lineWidths and the line count in size, then resizes the item to fit. computeBreaks
 * works in an IntBuffer with three ints per line (start, break position, width), reached through
 * the read and write helpers. load, setActive, setSource and updateBounds trigger rebuilds, and
 * draw uses whichever result matches active.
 */
public final class TextBlock extends Item {

    // メンバ変数
    public boolean trimmable;
    public short[] lineWidths;
    /**
     * First line shown; setPos keeps it between 0 and size - 1.
     */
    public short pos;
    /**
     * 1 while inactive, otherwise the number of wrapped lines.
     */
    public short size;
    public int[] packed;
    public byte style;
    public boolean active;
    /**
     * Characters drawn on the single-line path; computeRuns trims trailing characters off it.
     */
    public int count;
    public Modifier source;
    public RichText layout;
    public short lastWidth;

    public static TextBlock cast(Object obj) {
        return (TextBlock)obj;
    }
    public TextBlock() {
        style = 0;
        layout = new RichText();
        size = 1;
    }
    private void setLayout(RichText buffer) {
        layout = buffer;
        // count is set to the full length before rebuild, so computeRuns trims from the whole
        // text.
        count = layout.length();
        rebuild();
        // Rewinds to the first line; setPos also invalidates.
        setPos(0);
    }
    public final void setStyle(byte style) {
        if (this.style != style) {
            this.style = style;
            invalidate();
        }
    }
    public final void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            // Only turning active rebuilds; turning inactive keeps the old lines, which draw then
            // ignores.
            if (this.active)
                rebuild();
            invalidate();
        }
    }

    public final void setSource(Modifier modifier) {
        if (source != modifier) {
            source = modifier;
            // A null source is stored without rebuilding or invalidating.
            if (source == null) {
                return;
            }
            rebuild();
            invalidate();
        }
    }

    private void setPos(int position) {
        short pos;
        if (position < 0) {
            pos = 0;
        } else if (position >= size && size > 0) {
            pos = (short) (size - 1);
        } else {
            pos = (short)position;
        }
        this.pos = pos;
        invalidate();
    }

    public final short getLineHeight() {
        return (short)source.getLineHeight();
    }

    public final short getFirst() {
        // After an active rebuild this is the first wrapped line's width; otherwise it is the
        // single measure.
        return getLineWidth(0);
    }
    private short getLineWidth(int i) {
        return lineWidths[i];
    }

    /**
     * Builds a single-line measure. Unless trimmable is set, trailing chars 32 and 29 are dropped
     * and count shrinks to match. If layout is null, count becomes 0. If source is null, lineWidths is
     * left as it was.
     */
    private void computeRuns(boolean useFullLayout) {
        RichText text;
        int end;
        text = layout;
        end = count;
        if (text == null || source == null) {
            if (text == null) {
                count = 0;
            }
            return;
        }
        if (!trimmable) {
            while (end > 0 && (text.charAt(end - 1) == 32 || text.charAt(end - 1) == 29)) {
                end--;
            }
            count = end;
        }
        lineWidths = new short[1];
        // The width covers characters 0 to end, which is the full count when trimmable is set.
        lineWidths[0] = (short) source.textWidth(text, 0, end, useFullLayout);
    }

    private void rebuild() {
        if (!active) {
            // Inactive items only remeasure as one line and keep their current size.
            size = 1;
            refresh();
            return;
        }
        short limit = width;
        Modifier modifier = source;
        // With zero width or no source nothing changes, so any old lines stay.
        if (limit == 0 || modifier == null) {
            return;
        }
        IntBuffer buf = new IntBuffer(192, 192);
        // breakCount is the number of lines; the buffer holds one more triple as an end marker.
        int breakCount = computeBreaks(modifier, limit, buf);

        // パック配列を構築（下位16ビット: 行頭位置、上位16ビット: 改行位置）
        int[] newPacked = new int[breakCount + 1];
        for (int i = 0; i <= breakCount; i++) {
            newPacked[i] = (newPacked[i] & 0xFFFF0000) | (short) readFirst(buf, i);
            int current = newPacked[i];
            int breakAt = readSecond(buf, i);
            // The end marker's break of -1 fills the high half with ones.
            newPacked[i] = (current & 0xFFFF) | (breakAt << 16);
        }

        // The end marker has no width, so only breakCount widths are copied.
        short[] newLevels = new short[breakCount];
        for (int i = 0; i < breakCount; i++) {
            newLevels[i] = (short) readThird(buf, i);
        }

        packed = newPacked;
        lineWidths = newLevels;
        // lastWidth records the width used, so updateBounds only rebuilds when the width changes.
        lastWidth = limit;
        size = (short) breakCount;
        // Height is lines times getLineHeight() minus getAlign(). For example, 3 lines at 12 with
        // getAlign 2 gives 34.
        setSize(limit, (short)(breakCount * getLineHeight() - getAlign()));
    }

    private static void ensureCapacity(IntBuffer buf, int required) {
        int cap = buf.capacity();
        // Grows to three ints per line when capacity is not already larger; required 5 asks for
        // 15.
        if (cap <= required * 3) {
            cap = required * 3;
        }
        buf.ensureCapacity(cap);
    }

    private static int tripleIndex(int line, byte ofs) {
        return line * 3 + ofs;
    }

    private static int readFirst(IntBuffer buf, int line) {
        return buf.get(tripleIndex(line, (byte)0));
    }
    private static void writeFirst(IntBuffer buf, int line, int val) {
        buf.set(val, tripleIndex(line, (byte)0));
    }

    private static int readSecond(IntBuffer buf, int line) {
        return buf.get(tripleIndex(line, (byte)1));
    }
    private static void writeSecond(IntBuffer buf, int line, int val) {
        buf.set(val, tripleIndex(line, (byte)1));
    }

    private static int readThird(IntBuffer buf, int line) {
        return buf.get(tripleIndex(line, (byte)2));
    }
    private static void writeThird(IntBuffer buf, int line, int val) {
        buf.set(val, tripleIndex(line, (byte)2));
    }

    /**
     * Scans characters up to a 0 character, keeping the running line width and the best break
     * candidate so far. On a newline, or when the current character no longer fits, it cuts at the
     * candidate, writes that line's triple and restarts just after the candidate. It returns the
     * number of lines.
     */
    private int computeBreaks(Modifier modifier, int limit, IntBuffer buf) {
        RichText text = layout;
        short lineCount = 1;
        // A candidate replaces the current one only when its class is the same or stronger; a
        // newline always replaces it.
        int breakClass = 4;
        short breakPos = -1;
        int lineWidth = 0;
        int breakWidth = 0;
        boolean crlf = false;
        short skip = 0;
        ensureCapacity(buf, 2);
        writeFirst(buf, 0, 0);
        short pos = 0;
        short ch = text.charAt(0);
        int category = CharClass.of(ch);
        // Text starting with 0 skips the loop and yields one line with its break at 0.
        if (ch == 0) {
            writeSecond(buf, 0, 0);
            writeFirst(buf, 1, 1);
            lineCount = 2;
        }
        while (ch != 0) {
            short prev = ch;
            int prevCategory = category;
            ch = text.charAt(pos + 1);
            category = CharClass.of(ch);
            boolean fits = true;
            // The fit test uses charWidth with its last flag true, while the running width adds
            // the false form.
            int widthWithChar = lineWidth + modifier.charWidth(prev, lineWidth == 0, true);
            if (widthWithChar > limit) {
                fits = false;
            } else if (widthWithChar == limit) {
                // A character that lands exactly on the limit fits only when the next character is
                // in a space class.
                fits = CharClass.isSpace(category);
            }
            lineWidth += modifier.charWidth(prev, lineWidth == 0, false);
            boolean found = false;
            // For CR followed by LF only crlf is noted; the LF then counts as a two-character
            // newline.
            if (prev == 13 && ch == 10) {
                crlf = true;
            } else {
                // 改行候補の種類: 0=改行, 1=空白, 2=文字間, 3=区切り, 4=なし
                if (CharClass.isNewline(prevCategory)) {
                    short newlineLength = (short) (1 + (crlf ? 1 : 0));
                    // A space or newline right after a space candidate adds to skip, so a whole
                    // run of trailing blanks is dropped from the line.
                    if (breakClass == 1 && breakPos == pos - newlineLength) {
                        skip += newlineLength;
                    } else {
                        skip = newlineLength;
                    }
                    breakClass = 0;
                    found = true;
                } else if (breakClass >= 1 && CharClass.isSpace(prevCategory)) {
                    // Character 173 becomes a candidate only when it fits, and it skips nothing,
                    // so it stays at the line end.
                    if (prev != 173 || fits) {
                        int spaceLength = 1;
                        if (prev == 173) {
                            spaceLength = 0;
                        }
                        if (breakClass == 1 && breakPos == pos - 1) {
                            skip += spaceLength;
                        } else {
                            skip = (short) spaceLength;
                        }
                        breakClass = 1;
                        found = true;
                    }
                } else if (breakClass >= 3 && CharClass.isBreakChar(prevCategory)) {
                    breakClass = 3;
                    skip = 1;
                    found = true;
                }
                if (fits) {
                    if (breakClass >= 2 && CharClass.breaksAfter(prevCategory) && CharClass.breaksBefore(category)) {
                        breakClass = 2;
                        skip = 0;
                        found = true;
                    }
                    // At the end of the text the line is closed as a forced break.
                    if (breakClass != 0 && ch == 0) {
                        breakClass = 0;
                        if (!found) {
                            skip = 0;
                        }
                        found = true;
                    }
                } else if (breakClass == 4) {
                    breakPos = (short) (pos - 1);
                    breakWidth = lineWidth - modifier.charWidth(prev, lineWidth == 0, false);
                }
                if (found) {
                    breakPos = pos;
                    breakWidth = lineWidth;
                }
                if (breakClass == 0 || !fits) {
                    pos = breakPos;
                    short last = text.charAt(breakPos);
                    // Walks breakPos back over the skipped characters and subtracts their widths;
                    // skip 2 at breakPos 10 ends at 8.
                    while (pos - skip < breakPos) {
                        breakWidth = breakWidth - modifier.charWidth(last, breakWidth == 0, false);
                        breakPos--;
                        if (breakPos >= 0) {
                            last = text.charAt(breakPos);
                        }
                    }
                    // For a non-empty line, the last character's width is swapped from the false
                    // form to the true form.
                    if (breakPos > readFirst(buf, lineCount - 1)) {
                        int trimmed = breakWidth - modifier.charWidth(last, breakWidth == 0, false);
                        breakWidth = trimmed + modifier.charWidth(last, trimmed == 0, true);
                    }
                    ensureCapacity(buf, lineCount + 1);
                    writeThird(buf, lineCount - 1, breakWidth);
                    writeSecond(buf, lineCount - 1, breakPos);
                    // The next line starts right after the old candidate, so skipped characters
                    // belong to neither line.
                    writeFirst(buf, lineCount, pos + 1);
                    lineCount++;
                    ch = text.charAt(pos + 1);
                    category = CharClass.of(ch);
                    breakPos = -1;
                    lineWidth = 0;
                    crlf = false;
                    breakClass = 4;
                    skip = 0;
                }
            }

            pos++;
        }

        ensureCapacity(buf, lineCount + 1);
        writeFirst(buf, lineCount, pos);
        // The closing triple starts at the end position and has break -1 as the end marker.
        writeSecond(buf, lineCount, -1);
        // lineCount includes the marker triple, hence the minus one.
        return lineCount - 1;
    }

    private byte getAlign() {
        return source.getLineGap();
    }

    public final void assignLayout(RichText buffer) {
        setLayout(buffer);
    }
    private void refresh() {
        computeRuns(true);
    }

    public final void draw(Renderer renderer) {
        RichText text = layout;
        Modifier modifier = source;
        if (text.isEmpty() || modifier == null) {
            return;
        }
        // Multi-line drawing applies only while active. Otherwise the single measure in lineWidths[0]
        // is used.
        if (active && size > 1) {
            renderer.drawLines(text, packed, size, left, top, width, height, pos, modifier, style, lineWidths);
        } else {
            short len = lineWidths[0];
            renderer.drawText(text, left, top, width, height, modifier, style, 0, count, len);
        }
    }

    public final void onLayoutChanged() {
        if (visible && active) {
            invalidate();
        }
        super.onLayoutChanged();
    }
    public final void updateBounds() {
        // Only active items rewrap, and only when the width has changed since the last rebuild.
        if (!active || lastWidth == width)
            return;
        rebuild();
    }

    public final void load(SaveReader reader) {
        super.load(reader);
        layout = null;
        // Reads, in order, the text, the font source, the style, a short that is skipped and the
        // active flag.
        Object obj = reader.readObject((byte)35, false, false);
        layout = RichText.cast(obj);
        count = layout.length();
        obj = reader.readObject((byte)36, false, false);
        source = Modifier.load(obj);
        style = reader.readByte();
        reader.readShort();
        active = reader.readBool();
        // Runs last, once every field it reads is set.
        rebuild();
    }

}
