import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The table of one data file: its entries in order, read by index. The file /r<file>.txt is text:
 * entries follow one another, each a class token and its payload; "@n" moves on to entry n (the
 * entries skipped are null); '#' starts a comment that runs to the end of the line. Payload
 * values are tokens: numbers (decimal or 0x hex, true/false for flags) and quoted strings (\" \\
 * \n, backslash-u and 4 hex digits). The payload reads below take the next tokens while loadState parses the file.
 * "=n" before an object inside another (a container's child) makes it entry n as well, so a
 * screen can read a widget that its root container shows; "*n" stands for that object again.
 */
public final class SaveReader {
    /**
     * Class names the data may use in place of the class id.
     */
    private static final String[] CLASS_NAMES = {"null", "int", "shorts", "image", "bytes", "ref", "text", "font", "frames", "sound"};
    private static final byte[] CLASS_IDS = {0, 1, 2, 21, 33, 34, 35, 36, 37, 38};

    /**
     * The entry that getObject(-1) and getInt(-1) return next.
     */
    public int readIndex;
    /**
     * 0 while not loaded, 2 once the entries are read.
     */
    public int state;
    public int file;
    private Object[] entries;
    private String text;
    private int pos;
    /**
     * The objects named "=n" while the file is read.
     */
    private Hashtable shared;

    public SaveReader(int file) {
        this.file = file;
    }

    /**
     * Entry index, or -1 for the entry at readIndex, which then moves on by one.
     */
    public final Object getObject(int index) {
        if (index == -1) {
            index = readIndex++;
        }
        return entries[index];
    }

    public final int getInt(int index) {
        return ((Integer)getObject(index)).intValue();
    }

    /**
     * Reads the whole file at once, so a task is done after its first step.
     */
    public final void loadState() {
        if (state == 2) {
            return;
        }
        text = readText("/r" + file + ".txt");
        pos = 0;
        Vector list = new Vector();
        shared = new Hashtable();
        String token;
        while ((token = peek()) != null) {
            if (token.charAt(0) == '@') {
                next();
                int at = Integer.parseInt(token.substring(1));
                if (at < list.size()) {
                    throw new RuntimeException("r" + file + ": @" + at + " after entry " + (list.size() - 1));
                }
                while (list.size() < at) {
                    list.addElement(null);
                }
            } else {
                list.addElement(readObject((byte)0, true, false));
            }
        }
        int size = list.size();
        for (Enumeration e = shared.keys(); e.hasMoreElements();) {
            int at = ((Integer)e.nextElement()).intValue();
            if (at >= size) {
                size = at + 1;
            }
        }
        entries = new Object[size];
        list.copyInto(entries);
        for (Enumeration e = shared.keys(); e.hasMoreElements();) {
            Object at = e.nextElement();
            entries[((Integer)at).intValue()] = shared.get(at);
        }
        shared = null;
        text = null;
        state = 2;
    }

    public final boolean isDone() {
        return state == 2;
    }

    /**
     * A cancelled task loads again from the start when it is queued anew.
     */
    public final void markPending() {
        state = 0;
    }

    /**
     * The relayout switch of loaded lists.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean hasData() {
        return true;
    }

    /**
     * Reads a class id (a number or a name from CLASS_NAMES) and that class's payload. 0 is null.
     * The tag is the base type the caller expects; the data carries the concrete class.
     */
    public final Object readObject(byte tag, boolean nullable, boolean b2) {
        String token = peek();
        if (token.charAt(0) == '=') {
            next();
            Object object = readObject(tag, nullable, b2);
            shared.put(new Integer(Integer.parseInt(token.substring(1))), object);
            return object;
        }
        if (token.charAt(0) == '*') {
            next();
            return shared.get(new Integer(Integer.parseInt(token.substring(1))));
        }
        int id = readClassId();
        switch (id) {
            case 0:
                return null;
            case 1:
                return new Integer(readInt());
            case 2:
                return readShorts(readShort());
            case 21: {
                // A blank image of the given width and height stands in for the art.
                PngImage image = new PngImage();
                image.width = readShort();
                image.height = readShort();
                image.pngImage = Image.createImage(image.width, image.height);
                return image;
            }
            case 38:
                // A sound of a bank: type (0 MIDI, 1 WAV), byte count, bytes.
                return new MediaItem().readFrom(this);
            case 33:
                return readBytes(readInt());
            case 34:
                // Entry n of another table, e.g. a text of the language chosen.
                return ResourceManager.getReader(readInt()).getObject(readInt());
            case 35:
                return new RichText(readString());
            case 36: {
                // Font style (Font.STYLE_*), size (Font.SIZE_*), gap between lines, RGB colour.
                int style = readByte();
                int size = readByte();
                return new Modifier(Font.getFont(Font.FACE_SYSTEM, style, size), readByte(), readInt());
            }
            case 37: {
                // Frame set: image, frame count, then x y width height of each frame.
                FrameSet frames = new FrameSet();
                frames.load(this);
                return frames;
            }
        }
        return newWidget(id, this);
    }

    /**
     * Creates the widget of class id 64..127 and has it read its payload from reader (load).
     * Widget class ids and payloads (after the Item payload: left top width height visible
     * selectable id):
     *   67 Item
     *   68 UiNode: + viewX viewY clip kind count, then count widgets
     *   69 TextBlock: + text font style (short, unused) multiLine
     *   70 ListMenu: UiNode payload + arrow arrow container horizontal centered itemCount maxItems,
     *      then itemCount widgets
     *   71 Drawable: + image flags (1 flipped, 2 mirrored)
     *   72 ButtonWidget: UiNode payload + code frame
     *   73 SelectorStage: Drawable payload + frame set + frame index
     *   74 NextPiecePanel: + colour (3 numbers 0..255)
     *   75 EntityList (a timeline, not a widget): position active timer(16.16) count, then count
     *      timelines
     *   76 BoundedItem: EntityList payload + n, then n shorts (start, length pairs; 32767 = open)
     *   77 ItemList: ListMenu payload
     *   97 Arrow: UiNode payload + enabled
     */
    static Object newWidget(int classId, SaveReader reader) {
        if (classId == 75 || classId == 76) {
            EntityList list = classId == 75 ? new EntityList() : new BoundedItem();
            list.load(reader);
            return list;
        }
        Item widget = null;
        switch (classId) {
            case 67:
                widget = new Item();
                break;
            case 68:
                widget = new UiNode();
                break;
            case 69:
                widget = new TextBlock();
                break;
            case 70:
                widget = new ListMenu();
                break;
            case 71:
                widget = new Drawable();
                break;
            case 72:
                widget = new ButtonWidget();
                break;
            case 73:
                widget = new SelectorStage();
                break;
            case 74:
                widget = new NextPiecePanel();
                break;
            case 77:
                widget = new ItemList();
                break;
            case 97:
                widget = new Arrow();
                break;
            default:
                throw new RuntimeException("r" + reader.file + ": no widget class " + classId);
        }
        widget.load(reader);
        return widget;
    }

    public final int readInt() {
        return parseNumber(next());
    }

    public final short readShort() {
        return (short)readInt();
    }

    public final byte readByte() {
        return (byte)readInt();
    }

    public final boolean readBool() {
        return readInt() != 0;
    }

    /**
     * An int that holds a 16.16 fixed-point value.
     */
    public final int readChecksum() {
        return readInt();
    }

    public final short[] readShorts(int n) {
        short[] values = new short[n];
        for (int i = 0; i < n; i++) {
            values[i] = readShort();
        }
        return values;
    }

    public final byte[] readBytes(int n) {
        byte[] values = new byte[n];
        read(values, 0, n);
        return values;
    }

    public final int read(byte[] buf, int off, int len) {
        for (int i = 0; i < len; i++) {
            buf[off + i] = readByte();
        }
        return len;
    }

    private String readString() {
        return next().substring(1);
    }

    private int readClassId() {
        String token = next();
        for (int i = 0; i < CLASS_NAMES.length; i++) {
            if (CLASS_NAMES[i].equals(token)) {
                return CLASS_IDS[i];
            }
        }
        return parseNumber(token);
    }

    private static int parseNumber(String token) {
        if (token.equals("true")) {
            return 1;
        }
        if (token.equals("false")) {
            return 0;
        }
        if (token.startsWith("0x")) {
            return (int)Long.parseLong(token.substring(2), 16);
        }
        return Integer.parseInt(token);
    }

    private String peek() {
        int at = pos;
        String token = next();
        pos = at;
        return token;
    }

    /**
     * The next token, or null at the end. A quoted string comes back with its leading quote.
     */
    private String next() {
        String s = text;
        int n = s.length();
        int i = pos;
        while (i < n) {
            char c = s.charAt(i);
            if (c == '#') {
                while (i < n && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (c <= ' ') {
                i++;
            } else {
                break;
            }
        }
        if (i >= n) {
            pos = i;
            return null;
        }
        StringBuffer token = new StringBuffer();
        if (s.charAt(i) == '"') {
            token.append('"');
            i++;
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'n') {
                        c = '\n';
                    } else if (c == 'u') {
                        c = (char)Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    }
                }
                token.append(c);
            }
        } else {
            while (i < n && s.charAt(i) > ' ') {
                token.append(s.charAt(i++));
            }
        }
        pos = i;
        return token.toString();
    }

    private static String readText(String path) {
        InputStream in = SaveReader.class.getResourceAsStream(path);
        if (in == null) {
            throw new RuntimeException("missing " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(path + ": " + e);
        }
    }
}
