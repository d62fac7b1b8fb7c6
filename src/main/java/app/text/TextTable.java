/*
 * A scrolling table of text rows that paints itself straight into a graphics context. It serves
 * both as a multi-column list, kept in order by an optional sorter, and as a word-wrapped log
 * capped at 256 rows. Rows live in the rows Vector, and each insert or removal is mirrored in
 * contents as a vertical range of rowHeight pixels starting at index times rowHeight, so the two
 * must always change together. Font metrics and row height exist only after attach, which rebuilds
 * the contents ranges from the rows. Painting computes column edges lazily from the weights, then
 * draws each visible row's cell components and labels.
 */
package app.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

public final class TextTable extends GridPanel {
    long lastClickTime;
    /**
     * Rows in display order. The row at index i covers y from i*rowHeight up to (i+1)*rowHeight
     * inside contents.
     */
    public Vector rows = new Vector();
    int visibleRows;
    int preferredWidth;
    /**
     * Stays 0 until attach reads it from the font metrics, so every range added to contents before
     * then has zero height.
     */
    int rowHeight;
    int columnCount;
    String[] columnNames;
    /**
     * Relative column widths, each 1.0 by default. Column i gets weight/totalWeight of the content
     * width.
     */
    private double[] columnWeights;
    /**
     * Holds columnCount+1 pixel x positions, the first always 0. Column i spans edges i to i+1.
     */
    int[] columnEdges;
    public boolean[] rightAligned;
    /**
     * Sum of all weights, cached by computeColumnEdges and also used by drawAt as the divisor for
     * each label's width budget.
     */
    private double totalWeight = 0.0;
    /**
     * The row painted with a filled background. It is reset to null when that row is removed or
     * the table is cleared.
     */
    public TextTableRow selected = null;
    public int sortColumn;
    boolean selectable;
    boolean wrapping;
    ColumnHeaderRenderer header;
    FontMetrics metrics;
    private Font font = defaultFont;
    public RowSorter sorter;
    int nextRowIndex = 0;
    private boolean layoutValid = false;
    /**
     * Pixel width that insertLine wraps to. A value of 0 turns wrapping off.
     */
    int wrapWidth;
    Color gridColor = Color.lightGray;
    public TextTableBody contents;
    /**
     * The one-pixel edge and divider widgets created by the constructor.
     */
    private Vector borders = new Vector();
    /**
     * When true, insertLine leaves the scroll position alone. scrollToEnd resets it to false.
     */
    boolean scrolledBack;

    /**
     * Defaults: 4 visible rows, preferred width 50, one column, no sort column or sorter, no
     * header, rows selectable, with a scrollbar.
     */
    public TextTable() {
        this(4, 50, 1, -1, null, false, true, true);
    }

    public TextTable(int visibleRows, int preferredWidth, int columnCount, int sortColumn, RowSorter sorter, boolean showHeader, boolean selectable, boolean hasScrollbar) {
        super((byte) 0);
        this.contents = new TextTableBody(this, hasScrollbar);
        this.columnNames = new String[columnCount];
        this.columnWeights = new double[columnCount];
        this.rightAligned = new boolean[columnCount];
        for (int idx = 0; idx < columnCount; idx++) {
            columnNames[idx] = "";
            columnWeights[idx] = 1.0;
        }
        this.selectable = selectable;
        this.sortColumn = sortColumn;
        this.sorter = sorter;
        // A sort column other than -1 with no sorter given falls back to a LabelRowComparator, so
        // such tables always keep sorted order.
        if (sortColumn != -1 && sorter == null) {
            this.sorter = new LabelRowComparator();
        }
        this.preferredWidth = preferredWidth;
        // The header grid is always placed in the table, but it holds the header renderer and its
        // one-pixel divider only when showHeader is set.
        GridPanel headerGrid = new GridPanel((byte) 0);
        this.header = new ColumnHeaderRenderer(this);
        if (showHeader) {
            headerGrid.addGrid(header, 10, 2, 2, 1, 1, 0, 0);
            Widget divider = new Widget(1, 1);
            headerGrid.addGrid(divider, 10, 2, 2, 1, 1, 0, 1);
            divider.setFillColor(this.gridColor);
            this.borders.addElement(divider);
        }
        this.visibleRows = visibleRows;
        this.columnCount = columnCount;
        this.columnEdges = new int[this.columnCount + 1];
        // Four one-pixel widgets frame the header and the contents. Each is kept in borders.
        Widget topEdge = new Widget(1, 1);
        this.borders.addElement(topEdge);
        this.addFilled(topEdge, 3, 1, 0, 0, false);
        Widget leftEdge = new Widget(1, 1);
        this.borders.addElement(leftEdge);
        this.addFilled(leftEdge, 1, 2, 0, 1, false);
        Widget bottomEdge = new Widget(1, 1);
        this.borders.addElement(bottomEdge);
        this.addFilled(bottomEdge, 3, 1, 0, 3, false);
        Widget rightEdge = new Widget(1, 1);
        this.borders.addElement(rightEdge);
        this.addFilled(rightEdge, 1, 2, 2, 1, false);
        this.addGrid(headerGrid, 10, 2, 2, 1, 1, 1, 1);
        this.addFilled(this.contents, 1, 1, 1, 2, true);
        this.setFillColor(Color.white);
    }

    public final void setColumnWeight(int idx, double weight) {
        this.columnWeights[idx] = weight;
        this.layoutValid = false;
        this.repaint();
    }

    public final void enableWrapping() {
        this.wrapping = true;
        this.repaint();
    }

    /**
     * Only the first label is set. With a sorter, the sorter's indexFor decides the position from
     * the current rows.
     */
    public final TextTableRow addRow(String text, Object data) {
        TextTableRow item;
        (item = new TextTableRow(this, data)).labels[0] = text;
        // with a sorter the row goes to its sorted position, otherwise it is appended
        insertRow(item, this.sorter != null ? this.sorter.indexFor(this.rows, item) : this.rows.size());
        return item;
    }

    /**
     * The Vector and contents must stay in step: the new row's range starts at index*rowHeight and
     * later ranges shift down by one row.
     */
    private void insertRow(TextTableRow row, int index) {
        this.rows.insertElementAt(row, index);
        this.contents.addItems(index * this.rowHeight, this.rowHeight);
    }

    /**
     * The row's background field is used by drawAt as the text color, so the line is drawn in the
     * ink color.
     */
    public final void addLine(String text) {
        addColoredLine(text, this.getInkColor());
    }

    public final void addColoredLine(String text, Color color) {
        insertLine(text, this.rows.size(), color);
    }

    public final void scrollToEnd() {
        this.scrolledBack = false;
        this.contents.scrollToEnd();
    }

    /**
     * Without wrapping, or before attach has set metrics, the line goes through addRow, so it
     * lands at the sorted position or at the end rather than at index.
     */
    public final void insertLine(String text, int index, Color bg) {
        if (bg == null) {
            bg = this.getInkColor();
        }
        if (wrapWidth == 0 || metrics == null) {
            addRow(text, null).background = bg;
            return;
        }

        // word-wrap the text into rows that fit the wrap width
        while (text.length() > 0) {
            int length;
            // Shrinks length until the prefix fits within wrapWidth minus 4 and ends at a space or
            // at the end of the text, stopping at 1. For example, with wrapWidth 104 and "hello
            // world" measuring 120px, it backs off to length 5, where the next char is a space and
            // "hello" fits.
            for (length = text.length(); (metrics.stringWidth(text.substring(0, length)) > wrapWidth - 4 || length != text.length() && text.charAt(length) != ' ') && length > 1; length--);
            // No usable break point was found, so the whole remainder becomes one row, even if it
            // is wider than the wrap width.
            if (length == 1) {
                length = text.length();
            }
            String label = text.substring(0, length);
            TextTableRow line;
            (line = new TextTableRow(this, null)).labels[0] = label;
            insertRow(line, index);
            line.background = bg;
            index++;
            if (length == text.length()) {
                break;
            }

            // Skips the space at the break. Continuation rows get a two-space indent only when
            // wrapWidth is above 50.
            text = text.substring(length + 1);
            if (wrapWidth > 50) {
                text = "  " + text;
            }
        }

        // Keeps the log at 256 rows by dropping the oldest ones, as many as the wrap added.
        while (this.rows.size() > 256) {
            this.removeRow(0);
        }
        // While the user has scrolled back from the end, new lines leave the view where it is.
        if (!this.scrolledBack) {
            this.contents.scrollToEnd();
        }
    }

    /**
     * idx must be the row's position from before its sort key changed. The row is taken out,
     * indexFor finds its new place among the rest, and the contents ranges move only if that place
     * differs. Without a sorter, only a repaint happens.
     */
    public final void moveRow(TextTableRow item, int idx) {
        if (this.sorter != null) {
            this.rows.removeElementAt(idx);
            int newIdx = this.sorter.indexFor(this.rows, item);
            if (idx != newIdx) {
                this.contents.removeItems(idx * this.rowHeight, this.rowHeight);
            }
            this.rows.insertElementAt(item, newIdx);
            if (idx != newIdx) {
                this.contents.addItems(newIdx * this.rowHeight, this.rowHeight);
            }
        }
        this.repaint();
    }

    public final void setCellText(String text, int row, int column) {
        this.setCellTextAt(text, (TextTableRow) this.rows.elementAt(row), column);
    }

    /**
     * The index is looked up before the label changes, because a sorted lookup depends on the old
     * key.
     */
    public final void setCellTextAt(String text, TextTableRow item, int column) {
        int idx = this.indexOfRow(item);
        item.labels[column] = text;
        moveRow(item, idx);
    }

    /**
     * Does nothing if the slot is already filled. A component added while the table is attached is
     * attached at once; otherwise attach() attaches it later.
     */
    public final void setCellComponent(Widget component, TextTableRow rowItem, int row, int column) {
        if (rowItem.components[0][column] == null) {
            int idx = this.indexOfRow(rowItem);
            rowItem.components[0][column] = component;
            if (this.attached) {
                component.attach();
            }
            this.moveRow(rowItem, idx);
        }
    }

    public final void removeCellComponent(TextTableRow rowItem, int row, int column) {
        Widget component;
        if ((component = rowItem.components[0][column]) != null) {
            int idx = this.indexOfRow(rowItem);
            rowItem.components[0][column] = null;
            if (this.attached) {
                component.detach();
            }
            this.moveRow(rowItem, idx);
        }
    }

    /**
     * Slot 3 holds a ColorSwatch as the row marker. Any old swatch is removed first, and a null
     * color leaves the slot empty.
     */
    public final void setRowHighlight(Color color, TextTableRow rowItem) {
        if (rowItem.components[0][3] != null) {
            removeCellComponent(rowItem, 0, 3);
        }
        if (color != null) {
            setCellComponent(new ColorSwatch(color), rowItem, 0, 3);
        }
    }

    public final void setRowColor(Color bgColor, TextTableRow rowItem) {
        int idx = this.indexOfRow(rowItem);
        rowItem.background = bgColor;
        this.moveRow(rowItem, idx);
    }

    /**
     * An index of -1 is ignored, so removeRowObject on a row that is not found does nothing.
     */
    public final void removeRow(int row) {
        if (row == -1) {
            return;
        }
        if (this.rows.elementAt(row) == this.selected) {
            this.selected = null;
        }
        this.rows.removeElementAt(row);
        this.contents.removeItems(row * this.rowHeight, this.rowHeight);
    }

    public final void removeRowObject(TextTableRow item) {
        this.removeRow(this.indexOfRow(item));
    }

    /**
     * Drops every row and contents range together, so the index-to-y mapping restarts from 0.
     */
    public final void clear() {
        this.rows.removeAllElements();
        this.selected = null;
        this.contents.clear();
    }

    public final void setColumnName(int column, String name) {
        this.columnNames[column] = name;
        this.header.repaint();
    }

    public final int indexOfRow(TextTableRow item) {
        int idx;
        if (this.sorter != null) {
            // With a sorter this is a lookup of the sorted position. It finds the row only if its
            // sort key has not changed since it was placed; otherwise -1 is returned even though
            // the row is present. A row that sorts last and is not there gets the size, also -1.
            if ((idx = this.sorter.indexFor(this.rows, item)) < this.rows.size() && this.rows.elementAt(idx) == item) {
                return idx;
            }
        } else {
            // Without a sorter, finds the row by an identity scan in display order.
            for (int row = 0; row < this.rows.size(); row++) {
                if (this.rows.elementAt(row) == item) {
                    return row;
                }
            }
        }
        return -1;
    }

    /**
     * Compares only the first label of each row with equals and returns the first match in display
     * order, or null.
     */
    public final TextTableRow findRow(String text, int column) {
        for (int row = 0; row < this.rows.size(); row++) {
            TextTableRow item;
            if ((item = (TextTableRow) this.rows.elementAt(row)).labels[0].equals(text)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Edge i is width times the sum of the weights before column i, divided by the total,
     * truncated to int. For example, width 300 with weights 1 and 2 gives edges 0, 100, 300.
     */
    final void computeColumnEdges(int width) {
        this.totalWeight = 0.0;
        for (int column = 0; column < this.columnCount; column++) {
            this.totalWeight += this.columnWeights[column];
        }
        double offset = 0.0;
        for (int column = 0; column <= this.columnCount; column++) {
            this.columnEdges[column] = (int) (width * offset / this.totalWeight);
            if (column < this.columnCount) {
                offset += this.columnWeights[column];
            }
        }
        this.layoutValid = true;
    }

    /**
     * Paints only the rows that intersect the band from top to bottom, clearing it first with the
     * contents fill color.
     */
    public final void drawAt(GraphicsContext g, int left, int right, int top, int bottom) {
        int contentWidth = right - left;
        g.setFont(this.font);
        g.setColor(this.contents.getFillColor());
        g.fillRect(left, top, contentWidth, bottom - top);
        // Edges are recomputed lazily after setColumnWeight clears layoutValid, from the content
        // width that the labels are truncated to.
        if (!this.layoutValid) {
            this.computeColumnEdges(contentWidth);
        }

        g.setColor(this.gridColor);
        for (int column = 1; column < this.columnCount; column++) {
            int x1 = this.columnEdges[column];
            int x2 = this.columnEdges[column + 1];
            g.drawLine(x1, top, x1, bottom);
            g.drawLine(x2, top, x2, bottom);
        }

        // The first row drawn is the one containing top. Drawing stops at the last row or the
        // first row starting at or below bottom.
        int rowIdx = top / this.rowHeight;
        int rowY = rowIdx * this.rowHeight;
        while (rowIdx < this.rows.size() && rowIdx * this.rowHeight < bottom) {
            TextTableRow item;
            Color bg;
            // The row's background is its text color. A selected row is instead filled with that
            // color, and its text is drawn in the contents fill color, which inverts it.
            if ((bg = (item = (TextTableRow) this.rows.elementAt(rowIdx)).background) == null) {
                bg = this.getInkColor();
            }
            if (item == this.selected) {
                g.setColor(bg);
                g.fillRect(0, rowY, contentWidth, this.rowHeight);
                bg = this.contents.getFillColor();
            }

            for (int column = 0; column < this.columnCount; column++) {
                int width = 0;
                // Each cell has up to 4 component slots. Their total width is taken out of the
                // label's width budget.
                for (int f = 0; f < 4; f++) {
                    Widget component;
                    if ((component = item.components[column][f]) != null) {
                        width += component.getBaseWidth();
                    }
                }

                String label = ScrollingList.truncateToWidth(new StringBuffer(item.labels[column]), this.metrics, (int) (contentWidth * this.columnWeights[column] / this.totalWeight) - width);
                // Right-aligned cells end 2px before the column's right edge, counting components.
                // Otherwise the cell starts 2px after the left edge. For example, with edges 0 and
                // 100, a 30px label and no components, right-aligned text starts at x 68.
                int cellX = this.rightAligned[column] ? this.columnEdges[column + 1] - 2 - this.metrics.stringWidth(label) - width : this.columnEdges[column] + 2;
                // Components are drawn by shifting the context origin to the cell, centered
                // vertically in the row. The origin is restored before the text is drawn.
                int savedOriginX = g.originX;
                int savedOriginY = g.originY;
                for (int fx = 0; fx < 4; fx++) {
                    Widget component;
                    if ((component = item.components[column][fx]) != null) {
                        g.originX = savedOriginX + cellX;
                        g.originY = savedOriginY + rowY + (this.rowHeight - component.getBaseHeight()) / 2;
                        component.draw(g);
                        cellX += component.getBaseWidth();
                    }
                }
                g.originX = savedOriginX;
                g.originY = savedOriginY;

                g.setColor(bg);
                if (item.highlightColors.size() == 0) {
                    g.drawText(label, cellX, rowY + this.rowHeight - this.metrics.getDescent());
                } else {
                    // draw the label in pieces, filling each highlighted range with its color
                    int offset = 0;
                    // Highlight ranges index into the truncated label and must come in increasing,
                    // non-overlapping order, or substring throws. Each range is filled with its
                    // color and drawn in white, and the text between ranges uses the row color.
                    for (int f = 0; f < item.highlightColors.size(); f++) {
                        int start = item.highlightStarts.get(f);
                        int end = item.highlightEnds.get(f);
                        Color highlightColor = (Color) item.highlightColors.elementAt(f);
                        String prefix = label.substring(offset, start);
                        g.drawText(prefix, cellX, rowY + this.rowHeight - this.metrics.getDescent());
                        int hlStart = cellX + this.metrics.stringWidth(prefix);
                        String highlight = label.substring(start, end);
                        g.setColor(highlightColor);
                        int hlWidth = this.metrics.stringWidth(highlight);
                        g.fillRect(hlStart, rowY, hlWidth, this.rowHeight);
                        g.setColor(Color.white);
                        g.drawText(highlight, hlStart, rowY + this.rowHeight - this.metrics.getDescent());
                        cellX = hlStart + hlWidth;
                        offset = end;
                    }
                    g.setColor(bg);
                    g.drawText(label.substring(offset), cellX, rowY + this.rowHeight - this.metrics.getDescent());
                }
            }
            rowIdx++;
            rowY += this.rowHeight;
        }
    }

    /**
     * Row height comes from the font, so every row range is rebuilt from scratch with the new
     * height. Cell components are then attached.
     */
    public final void attach() {
        this.metrics = this.getFontMetrics(this.font);
        this.rowHeight = this.metrics.getHeight();
        this.contents.setScrollStep(this.rowHeight);
        this.contents.clear();
        // One range covering every row replaces the per-row ranges, now measured with the real row
        // height.
        this.contents.addItems(0, this.rows.size() * this.rowHeight);
        for (int row = 0; row < this.rows.size(); row++) {
            TextTableRow item;
            item = (TextTableRow) this.rows.elementAt(row);
            for (int column = 0; column < this.columnCount; column++) {
                for (int f = 0; f < 4; f++) {
                    if (item.components[column][f] != null) {
                        item.components[column][f].attach();
                    }
                }
            }
        }

        // The parent attach runs last, after metrics and contents are ready.
        super.attach();
    }
}
