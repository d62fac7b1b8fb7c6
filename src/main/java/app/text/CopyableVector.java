package app.text;

import java.util.Vector;

/** A Vector whose contents can be replaced by a copy of another Vector. */
public class CopyableVector extends Vector {

    public CopyableVector() {
    }

    public CopyableVector(Object first, Object second) {
        addElement(first);
        addElement(second);
    }

    /** Replaces the contents with the elements of source, in order. */
    public final synchronized void transferFrom(Vector source) {
        // The contents are cleared before source is read, so passing this vector itself leaves it
        // empty.
        removeAllElements();
        int size = source.size();
        for (int i = 0; i < size; i++)
            addElement(source.elementAt(i));
    }
}
