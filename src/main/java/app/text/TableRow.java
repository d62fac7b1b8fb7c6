package app.text;

import java.util.Hashtable;
import java.util.Vector;

final class TableRow
{
    Vector children = new Vector();
    int capacity, limit;
    Seat2[] entries;
    int cursor = 0;
    Hashtable properties;
    BaseGame parent;
    int kind;
    int width, height, depth;
    int slot;
    long timeStamp;
    boolean dirty;
    String label;

    TableRow(Listener listener, int slot_, Hashtable properties_, long timeStamp_)
    {
        this.slot = slot_;
        this.properties = properties_;
        // Every row starts with four seat entries.
        capacity = 4;
        limit = 4;
        entries = new Seat2[4];
        // The label is built once, from the properties given at construction.
        label = listener.labelMaker.makeLabel(properties_, listener);
        this.timeStamp = timeStamp_;
    }
}
