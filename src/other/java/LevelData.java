/**
 * Holds one level's strings, packed strings and short arrays. The constructor leaves most
 * references null and numbers zero, creates only two eleven-element arrays, and sets value5 and
 * value6 to -1.
 */
public final class LevelData {

    public String[] flags;
    public int type;
    public int index;
    public PackedString level2;
    public short[] codes;
    public PackedString[] level0;
    public String[] skill1;
    public String title;
    public int level;
    public String[][] action;
    public short[] value;
    public short[][] value12;
    public short[][] value11;
    public short[][] value10;
    public int[] values;
    public PackedString level3;
    public short[] pairs;
    public String[] message;
    public String[] sceneList = null;
    public PackedString[] texts;
    public PackedString skill2;
    public PackedString level1;
    public String value7;
    public short[] content = null;
    public short value5;
    public short value6;
    public String[] values2;
    public short[] title2;
    public int status2;
    public int phase;

    public LevelData() {
        pairs = null;
        value = null;
        values = null;
        message = null;
        flags = null;
        // Only codes and texts are allocated here, both with eleven elements; every other array
        // field stays null until assigned, so code reading them must allow for null.
        codes = new short[11];
        texts = new PackedString[11];
        type = 0;
        status2 = 0;
        level = 0;
        value7 = null;
        title = null;
        // These two start at -1 rather than 0, unlike every other numeric field.
        value6 = -1;
        value5 = -1;
        skill2 = null;
        level1 = null;
        level2 = null;
        index = 0;
        value10 = null;
        value11 = null;
        title2 = null;
        value12 = null;
        action = null;
        level0 = null;
        level3 = null;
        phase = 0;
        skill1 = null;
        values2 = null;
    }
}
