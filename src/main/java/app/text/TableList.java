/*
 * Shows a scrollable list of game tables as boxed rows: a numbered cell, a watch cell, a grid of
 * seat cells, a text area naming people present but not seated, and an optional options line.
 * addRow keeps the rows sorted, and layoutRows gives each row a pixel top and height.
 * paintContent, hitTest and the scroll extent all use these with the same fixed geometry: number
 * cell 0–32, watch cell 32–72, and 78-pixel seat columns from 72. attach must run before painting,
 * since it creates the font metrics and row heights. A press selects a cell, and a release on the
 * same cell dispatches an event.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public final class TableList extends ScrollingList
{
    /**
     * Rows in display order: higher rowSortKey first, then ascending table number. Each row holds
     * the pixel top and height that layoutRows gives it.
     */
    private Vector rows;
    private RoomClient room;
    private GameDescription labelSource;
    /**
     * Either an Image or a String, drawn centred in each row's watch cell; drawCellContent casts
     * anything that is not an Image to String.
     */
    private Object watchLabel;
    private TextLabel[] headerCells;
    /**
     * Index into rows of the pressed row, or -1 when nothing is pressed. addRow and removeRow
     * shift it so it keeps pointing at the same row.
     */
    private int selectedRow = -1;
    /**
     * Pressed cell within selectedRow: -1 for the watch cell, otherwise a seat index.
     */
    private int selectedCol;
    /**
     * Pixel height of the options line; like rowHeight, it stays zero until attach measures the
     * fonts.
     */
    private int detailHeight;
    private int rowHeight;
    private Font smallFont;
    private FontMetrics fontMetrics;
    private FontMetrics smallMetrics;
    private static final int MAX_COLS = 5;
    private static final int ICON_SIZE = 4;
    private static Color cellColor = new Color(14474460);
    private static Color borderColor = new Color(10066329);

    public TableList(RoomClient room, Object watchLabel, String title)
    {
	rows = new Vector();
	setFillColor(Color.white);
	this.watchLabel = watchLabel;
	labelSource = room.factory;
	this.room = room;
	headerCells = new TextLabel[MAX_COLS];
	GridPanel grid = new GridPanel((byte) 0);
	addFilled(grid, 2, 1, 0, 0, false);
	Color bgColor = room.color("yahoo.games.tablelist_bg",
				              16777164);
	Color fgColor = room.color("yahoo.games.tablelist_fg",
				       0);
	grid.setFillColor(bgColor);
	grid.setInkColor(fgColor);
	grid.addAligned(new TextLabel(room.getString(1716519137), TextLabel.ALIGN_LEFT, 32), 1, 1,
		0, 0);
	grid.addAligned(new TextLabel("", TextLabel.ALIGN_LEFT, 40), 1, 1, 1, 0);
	// count is always 4 here, so the header gets four direction labels in columns 2 to 5, and the
	// title fills the rest. The 32, 40 and 78 widths line up with the row geometry in
	// paintContent.
	int count = Math.min(MAX_COLS, 4);
	int i = 0;
	for (i = 0; i < count; i++) {
	    headerCells[i] = new TextLabel(labelSource.directionName(room, i), 0,
				      78);
	    grid.addAligned(headerCells[i], 1, 1, i + 2, 0);
	}
	grid.addFilled(new TextLabel(title, TextLabel.ALIGN_LEFT, 1),
		       1, 1, count + 2, 0, true);
    }

    public final synchronized void clearRows()
    {
	rows.removeAllElements();
	selectedRow = -1;
	repaint();
    }

    /**
     * Ranks rows for sorting. A state-0 table with someone seated gets 2, state 2 gets 0, and
     * every other case gets 1. Example: a state-0 table with nobody seated gets 1.
     */
    private static int rowSortKey(TableRow r)
    {
	if (r.seatedCount > 0 && r.state == 0)
	    return 2;
	else if (r.state != 2)
	    return 1;
	else
	    return 0;
    }

    /**
     * Returns the first row whose span, widened by one pixel above, contains y, or -1 when y is
     * past all rows. Because the bounds are inclusive, a boundary pixel can match two rows, and
     * the earlier row wins.
     */
    private int rowIndexAt(int top)
    {
	for (int i = 0; i < rows.size(); i++) {
	    TableRow row = (TableRow)rows.elementAt(i);
	    if (top + 1 >= row.top && top <= row.top + row.height)
		return i;
	}
	return -1;
    }

    public final synchronized void paintContent(GraphicsContext g, int left, int right,
	    int top, int bottom)
    {
	// Painting starts at the row under the clip's top edge and stops at the first row starting at
	// or below bottom.
	int rowIdx = rowIndexAt(top);
	g.setColor(getFillColor());
	g.fillRect(left, top, right - left, bottom - top);
	if (rowIdx == -1)
	    return;

	while (rowIdx < rows.size()) {
	    TableRow row = (TableRow)rows.elementAt(rowIdx);
	    if (row.top >= bottom)
		break;
	    // Height of the seat grid alone, without the options line.
	    int rowPx = row.gridRows * rowHeight;

	    // Draw box
	    g.setColor(Color.black);
	    g.drawLine(0, row.top - 1, right - 1, row.top - 1);
	    g.drawLine(0, row.top, 0, row.top + row.height - 2);
	    g.drawLine(right - 1, row.top, right - 1,
		       row.top + row.height - 2);
	    g.drawLine(0, row.top + row.height - 2, right - 1,
		       row.top + row.height - 2);

	    // Draw row number
	    g.drawLine(32, row.top, 32, row.top + row.height - 2);
	    g.setColor(cellColor);
	    g.fillRect(1, row.top, 31, row.height - 2);
	    g.setColor(Color.black);
	    String msg = new StringBuffer().append("#").
		append(Integer.toString(row.number)).toString();
	    g.drawText(msg, (32 - fontMetrics.stringWidth(msg)) / 2,
		    row.top + (row.height - 1 + fontMetrics.getAscent()) / 2);

	    // Draw all the cells
	    int seatIdx = 0;
	    while (seatIdx < row.seatCount) {
		drawCellContent(g, row.top, row, rowIdx, seatIdx, rowPx);
		seatIdx++;
	    }
	    drawCellContent(g, row.top, row, rowIdx, -1, rowPx);

	    // Draw details
	    g.setColor(cellColor);
	    // The details area starts just right of the last seat column; with 3 grid columns that is
	    // 72 + 234 + 1 = 307.
	    int detailLeft = 72 + row.gridCols * 78 + 1;
	    int detailWidth = right - detailLeft - 1;
	    g.fillRect(detailLeft, row.top, detailWidth, rowPx - 1);

	    StringBuffer[] details = new StringBuffer[row.gridRows];
	    int i;
	    for (i = 0; i < row.gridRows; i++)
		details[i] = new StringBuffer();
	    i = 0;
	    // Collects people who sit in none of this row's seats and spreads their names round-robin
	    // over the grid lines. The comma goes onto the line holding the previous name, so with two
	    // lines and A, B, C the lines become "A,C" and "B,".
	    for (int j = 0; j < row.people.size(); j++) {
		Player player = (Player)row.people.elementAt(j);
		int k = 0;
		for ( ; k < row.seats.length && (row.seats[k] == null
					         || player != row.seats[k]); k++)
		    ;
		if (k == row.seats.length) {
		    if (i > 0)
			(details[(i - 1) % row.gridRows]).append(",");
		    (details[i % row.gridRows]).append(player.name);
		    i++;
		}
	    }
	    g.setColor(Color.black);
	    int ascent = (rowHeight + fontMetrics.getAscent()) / 2;
	    for (i = 0; i < row.gridRows; i++)
		g.drawText(ScrollingList.truncateToWidth(details[i], fontMetrics,
					     detailWidth),
			   72 + row.gridCols * 78 + 2,
			   row.top + i * rowHeight + ascent);

	    // Draw the detail line
	    if (row.optionsText != null) {
		g.setColor(borderColor);
		g.drawLine(33, row.top + rowPx - 1, right - 2,
			   row.top + rowPx - 1);
		g.setColor(cellColor);
		g.fillRect(33, row.top + rowPx, right - 34, detailHeight - 1);
		g.setColor(borderColor);
		g.drawLine(33, row.top + rowPx - 1, right - 2,
			   row.top + rowPx - 1);
		g.setFont(smallFont);
		g.setColor(Color.black);
		g.drawText(new StringBuffer().append(room.getString(1716519139)).
			   append(row.optionsText).toString(), 36, row.top +
		       rowPx + (detailHeight + smallMetrics.getAscent()) / 2);
		g.setFont(Widget.defaultFont);
	    }

	    // Draw the grid
	    g.setColor(borderColor);
	    // Vertical separators mark the left edge of each seat column and the grid's right edge;
	    // horizontal ones separate the grid lines.
	    for (i = 0; i < row.gridCols; i++) {
		if (i < row.seatCount)
		    g.drawLine(72 + i * 78, row.top, 72 + i * 78,
			       row.top + rowPx - 2);
	    }
	    g.drawLine(72 + row.gridCols * 78, row.top,
		       72 + row.gridCols * 78, row.top + rowPx - 2);
	    for (i = 1; i < row.gridRows; i++)
		g.drawLine(73, row.top + rowHeight * i - 1,
			   (32 + 40 + 78 * row.gridCols) - 1,
			   row.top + rowHeight * i - 1);

	    rowIdx++;
	}
    }

    /**
     * Stacks rows from y = 1. A row's grid is a single line for up to five seats and two balanced
     * lines above that: 7 seats gives gridCols 4 and gridRows 2, and a row with no seats gets 2
     * empty lines. Height is the grid lines times rowHeight, plus detailHeight when there is an
     * options line, plus 1.
     */
    private void layoutRows()
    {
	int top = 1;
	for (int i = 0; i < rows.size(); i++) {
	    TableRow row = (TableRow)rows.elementAt(i);
	    row.top = top;
	    row.gridCols = row.seatCount > 5 ? (row.seatCount + 1) / 2 :
						row.seatCount;
	    row.gridRows = row.seatCount == 0 ? 2 :
		(row.seatCount + row.gridCols - 1) / row.gridCols;
	    row.height = rowHeight * row.gridRows + (row.optionsText == null ?
						0 : detailHeight) + 1;
	    top += row.height;
	}
    }

    /**
     * Binary search for the insertion point. It moves right past rows with a higher sort key, or
     * with an equal key and a lower number. Example: inserting key 1 #5 into [key 2 #3, key 1 #2,
     * key 1 #7] lands at index 2, between #2 and #7.
     */
    public final synchronized void addRow(TableRow row)
    {
	int index = 0;
	if (rows.size() == 0)
	    index = 0;
	else {
	    int low = 0;
	    int high = rows.size();
	    while (low < high) {
		int i = (low + high) / 2;
		TableRow r = (TableRow)rows.elementAt(i);
		int val1 = rowSortKey(r);
		int val2 = rowSortKey(row);
		boolean predicate;
		if (val1 == val2)
		    predicate = r.number < row.number;
		else
		    predicate = val1 > val2;
		if (predicate)
		    low = i + 1;
		else
		    high = i;
	    }
	    index = low;
	}
	// Every later row moves down, so the layout is redone before the new row's final span is added
	// to the scroll extent.
	rows.insertElementAt(row, index);
	layoutRows();
	if (selectedRow != -1 && selectedRow >= index)
	    selectedRow++;
	addItems(row.top, row.height);
    }

    /**
     * The row must be in the list. layoutRows only updates rows still listed, so the removed row
     * keeps its old top and height, and removeItems gets the span it occupied.
     */
    public final synchronized void removeRow(TableRow row)
    {
	int index = rows.indexOf(row);
	rows.removeElementAt(index);
	layoutRows();
	removeItems(row.top, row.height);
	if (selectedRow != -1)
	    if (selectedRow == index)
		selectedRow = -1;
	    else if (selectedRow > index)
		selectedRow--;
    }

    /**
     * Repaints the whole list only when the row's pixel span overlaps the visible window, which
     * starts at topIndex and is visibleCount pixels tall.
     */
    final void repaintRow(TableRow row)
    {
	if (row.top + row.height > topIndex && row.top < topIndex + visibleCount)
	    repaint();
    }

    /**
     * Removing and re-adding re-sorts the row and lays out all rows again; callers use this when
     * the row's sort key may have changed.
     */
    private void updateRow(TableRow row)
    {
	removeRow(row);
	addRow(row);
    }

    /**
     * rowSortKey only distinguishes empty from occupied tables, so the row is re-sorted when
     * seatedCount reaches 1 or 0 and simply repainted otherwise. The count moves by one on every
     * call, so callers pass a player for an empty seat or null for an occupied one.
     */
    public final synchronized void setSeat(TableRow row, int index,
	    Player seat)
    {
	boolean needsLayout = false;
	row.seats[index] = seat;
	if (seat != null) {
	    row.seatedCount++;
	    needsLayout = row.seatedCount == 1;
	} else {
	    row.seatedCount--;
	    needsLayout = row.seatedCount == 0;
	}
	if (needsLayout)
	    updateRow(row);
	else
	    repaintRow(row);
    }

    public final synchronized void setDetails(TableRow row, Hashtable details)
    {
	row.properties = details;
	row.optionsText = labelSource.buildLabel(details, room);
	repaintRow(row);
    }

    /**
     * Walks only the player's own tables and repaints each one where the player holds a seat, so
     * the colour square beside the name is redrawn.
     */
    public final synchronized void setSeatColor(Player player, Color color)
    {
	player.color = color;
	for (int i = 0; i < player.tables.size(); i++) {
	    TableRow row = (TableRow)player.tables.elementAt(i);
	    for (int j = 0; j < row.seats.length; j++)
		if (row.seats[j] == player)
		    repaintRow(row);
	}
    }

    public final synchronized void setRowState(TableRow row, int state)
    {
	row.state = state;
	updateRow(row);
    }

    /**
     * Centres msg in a 78-pixel seat column after reserving leftPad pixels on the left, and
     * returns the text's x. Example: text 40 wide with leftPad 12 in column 0 gives 72 + (38 −
     * 12)/2 + 12 = 97, leaving room for the colour square at 87.
     */
    private int drawText(GraphicsContext g, int top, int row, int col,
			 String msg, int leftPad, Color color)
    {
	g.setColor(color);
	int rightPad = 78 - fontMetrics.stringWidth(msg);
	int hLoc = 32 + 40 + 78 * col + (rightPad - leftPad) / 2 + leftPad;
	int vLoc = top + row * rowHeight + (rowHeight +
					    fontMetrics.getAscent()) / 2;
	g.drawText(msg, hLoc, vLoc);
	return hLoc;
    }

    /**
     * Metrics and heights need the attached component. Rows added earlier were laid out with zero
     * heights, so they are laid out again, and the full stacked height becomes the scroll extent.
     */
    public final void attach()
    {
	super.attach();
	repaint();
	fontMetrics = getFontMetrics(Widget.defaultFont);
	smallFont = new Font(Widget.defaultFont.getName(), Font.PLAIN, 8);
	smallMetrics = getFontMetrics(smallFont);
	detailHeight = smallMetrics.getHeight() + 2;
	rowHeight = fontMetrics.getHeight() + 4;
	setScrollStep(rowHeight);
	layoutRows();
	if (rows.size() > 0) {
	    TableRow last = (TableRow)rows.lastElement();
	    addItems(0, last.top + last.height);
	}
    }

    /**
     * colIdx -1 draws the watch cell. Any other value draws seat colIdx at grid line colIdx /
     * gridCols and column colIdx % gridCols. The watch cell, and an empty seat at a state-0 table,
     * are raised 3D buttons that sink while pressed; a state-2 table shows no watch button.
     */
    private void drawCellContent(GraphicsContext g, int top, TableRow row,
				 int rowIdx, int colIdx, int rowPx)
    {
	int row2, col2;
	if (colIdx == -1) {
	    g.setColor(cellColor);
	    g.fillRect(33, top, 39, rowPx - 1);
	    g.setColor(Color.lightGray);
	    if (row.state != 2) {
		g.fill3DRect(33, top, 39, rowPx - 1,
			     selectedRow != rowIdx || selectedCol != -1);
		g.setColor(Color.black);
		if (watchLabel instanceof Image) {
		    Image icon = (Image)watchLabel;
		    int vLoc = top + (rowPx - icon.getHeight(null)) / 2;
		    int hLoc = 32 + (40 - icon.getWidth(null)) / 2;
		    g.drawImage(icon, hLoc, vLoc, null);
		} else {
		    String txt = (String)watchLabel;
		    int hLoc = 32 + (40 - fontMetrics.stringWidth(txt)) / 2;
		    int vLoc = top + (rowPx + fontMetrics.getAscent()) / 2;
		    g.drawText(txt, hLoc, vLoc);
		}
		return;
	    }
	} else {
	    row2 = colIdx / row.gridCols;
	    col2 = colIdx % row.gridCols;
	    int leftPad = 72 + 78 * col2;
	    if (colIdx < row.seatCount) {
		// An empty seat at a state-0 table becomes a button labelled with a string from room.
		if (row.seats[colIdx] == null && row.state == 0) {
		    g.setColor(Color.lightGray);
		    g.fill3DRect(1 + leftPad, top + row2 * rowHeight, 77,
				 rowHeight - 1, selectedRow != rowIdx ||
						selectedCol != colIdx);
		    String txt = room.getString(1716519140);
		    drawText(g, top, row2, col2, txt, 0, Color.black);
		    return;
		}
		else {
		    g.setColor(cellColor);
		    int rightPad = 1;
		    g.fillRect(leftPad + rightPad, top + row2 * rowHeight, 77,
			       rowHeight - 1);
		    // An occupied seat shows the name, red while pressed. The name is shortened to leave
		    // 12 pixels for the colour square when the player has a colour.
		    if (row.seats[colIdx] != null) {
			StringBuffer buf = new StringBuffer(row.seats[colIdx].name);
			int width = 78 - (row.seats[colIdx].color != null ?
					  12 : 0);
			String fitted = ScrollingList.truncateToWidth(buf, fontMetrics, width);
			int hLoc = drawText(g, top, row2, col2, fitted,
				(row.seats[colIdx].color != null) ? 12 : 0,
				(selectedRow == rowIdx && selectedCol == colIdx) ?
						Color.red : Color.black);
			if (row.seats[colIdx].color != null) {
			    int vLoc = top + row2 * rowHeight + (rowHeight) / 2 - 4;
			    g.setColor(row.seats[colIdx].color);
			    g.fillRect(hLoc - 10, vLoc, ICON_SIZE * 2, ICON_SIZE * 2);
			}
			return;
		    }
		}
	    } else {
		g.setColor(cellColor);
		g.fillRect(leftPad, top + row2 * rowHeight, 78, rowHeight - 1);
	    }
	}
    }

    private IntPair hitTest(int x, int y)
    {
	int rowIdx;
	if ((rowIdx = rowIndexAt(y)) == -1)
	    return null;

        TableRow row = (TableRow)rows.elementAt(rowIdx);
	int colIdx;
	if (x >= 32 && x < (32 + 40))
	    colIdx = -1;
	else {
	    // Truncating division also maps x from 0 to 31 to column 0, so the x < 72 test is what
	    // rejects the number cell.
	    int col2 = (x - 72) / 78;
	    if (col2 >= row.gridCols || x < 72)
		return null;
	    int row2 = (y - row.top) / rowHeight;
	    colIdx = col2 + row2 * row.gridCols;
	    if (colIdx < 0 || colIdx >= row.seatCount)
		return null;
	}
	return new IntPair(colIdx, rowIdx);
    }

    /**
     * Records the pressed cell so drawCellContent draws it sunken or red.
     */
    public final synchronized void handleMouseDown(Event evt, int x, int y)
    {
	IntPair pos = hitTest(x, y);
	if (pos != null) {
	    selectedRow = pos.y;
	    selectedCol = pos.x;
	    repaint();
	}
    }

    /**
     * A click completes only when the release lands on the pressed cell. The event is built under
     * the lock but dispatched after the lock is released, and the selection is cleared in every
     * case.
     */
    public final void handleMouseUp(Event evt, int x, int y)
    {
	Event event = null;
	synchronized(this) {
	    IntPair pos = hitTest(x, y);
	    if (pos != null && pos.y == selectedRow && pos.x == selectedCol) {
		TableRow row = (TableRow)rows.elementAt(selectedRow);
		// An action event carrying the row and column is sent for the watch cell of a table not in
		// state 2, or for an empty seat at a state-0 table. An occupied seat sends LIST_SELECT
		// with the player's name.
		if (((row.state != 2) &&
		     (selectedCol == -1)) ||
		    ((row.state == 0) &&
		     (row.seats[selectedCol] == null) &&
		     (selectedCol < row.seatCount)))
		    event = new Event(this, Event.ACTION_EVENT,
				      new CopyableVector(rows.elementAt(
					selectedRow), new Integer(selectedCol)));
		else if (selectedCol != -1 && (row.seats[selectedCol] != null))
		    event = new Event(this, Event.LIST_SELECT,
				      row.seats[selectedCol].name);
	    }
	    selectedRow = -1;
	    repaint();
	}
	if (event != null)
	    dispatchEvent(event);
    }

    public final int getViewportWidth()
    {
	return 10;
    }

    public final int getViewportHeight()
    {
	return 10;
    }
}
