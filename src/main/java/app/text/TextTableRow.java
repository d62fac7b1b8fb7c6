/*
 * Holds one table row: a label and a four-slot widget array per column, empty highlight range
 * lists, a caller-supplied payload and an index taken from the table's counter.
 */
package app.text;

import java.awt.Color;
import java.util.Vector;

public final class TextTableRow {
    public Color background;
    public Widget[][] components;
    public String[] labels;
    public Object userData;
    public int flags;
    IntList highlightStarts;
    IntList highlightEnds;
    Vector highlightColors;
    public int index;
    public TextTable owner;

    TextTableRow(TextTable table, Object payload) {
        highlightStarts = new IntList();
        highlightEnds = new IntList();
        highlightColors = new Vector();
        owner = table;
        // Both arrays are sized from the table's columnCount when the row is built, and each
        // column then gets an empty label and a four-slot widget array.
        components = new Widget[table.columnCount][];
        labels = new String[table.columnCount];
        int column = 0;
        while (column < table.columnCount) {
            labels[column] = "";
            components[column] = new Widget[4];
            column++;
        }
        // Takes the table's nextRowIndex as its index and advances it, so each new row gets the
        // next number.
        index = table.nextRowIndex;
        table.nextRowIndex++;
        userData = payload;
    }
}
