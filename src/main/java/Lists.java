/*
 * Static wrappers that each forward one call to a java.util.Vector method, with the vector as the
 * last argument. readInto is the one that does more: it reads an int count from a SaveReader and
 * then appends that many objects in the order read.
 */
import java.util.Vector;

/**
 * Static helpers over Vector; arguments come value first, vector last.
 */
public final class Lists {
    public static Vector create() {
        return new Vector();
    }

    public static int size(Vector v) {
        return v.size();
    }

    public static boolean isEmpty(Vector v) {
        return v.isEmpty();
    }

    public static Object elementAt(int index, Vector v) {
        return v.elementAt(index);
    }

    public static int indexOf(Object value, Vector v) {
        return v.indexOf(value);
    }

    public static void append(Object value, Vector v) {
        v.addElement(value);
    }

    public static void set(Object value, int index, Vector v) {
        v.setElementAt(value, index);
    }

    /**
     * removeElementAt shifts the later elements down, so each index above this one drops by one.
     */
    public static void removeAt(int index, Vector v) {
        v.removeElementAt(index);
    }

    public static void remove(Object value, Vector v) {
        v.removeElement(value);
    }

    /**
     * Growing pads the vector with nulls and shrinking drops the tail.
     */
    public static void setSize(int size, Vector v) {
        v.setSize(size);
    }

    /**
     * Appends a count (int) of entries read from the reader.
     */
    public static void readInto(SaveReader reader, Vector v) {
        // A count of zero or less appends nothing.
        int n = reader.readInt();
        for (int i = 0; i < n; i++) {
            v.addElement(reader.readObject((byte)'C', true, false));
        }
    }
}
