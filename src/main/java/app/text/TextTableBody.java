package app.text;

import java.awt.Event;

final class TextTableBody extends ScrollingList {
	private TextTable list;

	TextTableBody(TextTable table, boolean hasScrollbar) {
		super(hasScrollbar, (byte) 0);
		list = table;
	}

	public final void paintContent(GraphicsContext g, int left, int right, int top, int bottom) {
		list.drawAt(g, left, right, top, bottom);
	}

	public final int getViewportHeight() {
		return list.visibleRows * list.rowHeight;
	}

	public final int getViewportWidth() {
		return list.preferredWidth;
	}

	/**
	 * A second click on the same row within 500 ms sends an action event (1001); any other click
	 * on a row sends a select event (701). Clicks above the top or below the last row hit no row.
	 */
	public final void handleMouseDown(Event event, int x, int y) {
		TextTable textTable = list;
		int k = y;
		int selectedRow = 0;
		Event event2 = event;
		TextTable table = textTable;
		Object clickEvent = null;
		selectedRow = table.selected != null ? table.indexOfRow(table
				.selected) : -1;
		int clickedRow = 0;
		int j1 = selectedRow;
		if (k < 0) {
			clickedRow = -1;
		} else {
			clickedRow = k / table.rowHeight;
		}
		if (clickedRow >= table.rows.size()) {
			clickedRow = -1;
		}
		table.repaint();
		// The timestamp is zeroed on a double click, so a third click is a plain select.
		if (event2.when - table.lastClickTime < 500L && j1 == clickedRow && j1 != -1) {
			clickEvent = new Event(((Object) (table)), 1001, new Integer(j1));
			table.lastClickTime = 0L;
		} else {
			if (clickedRow != -1) {
				clickEvent = new Event(((Object) (table)), 701, new Integer(clickedRow));
			}
			table.lastClickTime = event2.when;
		}
		if (table.selectable) {
			if (clickedRow >= 0) {
				table.selected = (TextTableRow) table.rows
						.elementAt(clickedRow);
			} else {
				table.selected = null;
			}
		}
		if (clickEvent != null) {
			table.dispatchEvent(((Event) (clickEvent)));
		}
	}

	/**
	 * Rows whose first label is wider than the width minus 4 pixels are re-added so their text
	 * wraps.
	 */
	public final void onViewportChanged(int newWidth, int newHeight) {
		TextTable textTable = list;
		textTable.computeColumnEdges(newWidth);
		textTable.wrapWidth = newWidth;
		if (textTable.wrapping) {
			for (int k = 0; k < textTable.rows.size(); k++) {
				TextTableRow textRow = (TextTableRow) textTable.rows.elementAt(k);
				if (textTable.metrics.stringWidth(textRow.labels[0]) > newWidth - 4) {
					textTable.removeRow(k);
					textTable.insertLine (textRow.labels[0], k,
							textRow.background);
				}
			}
			textTable.contents.scrollToEnd();
		}
		textTable.repaint();
		textTable.header.repaint();
	}

	public final void onTopIndexChanged(int i) {
		// Repaint is deferred only while there are more items than fit from position i onward.
		list.scrolledBack = ((ScrollingList) list.contents).itemCount > i
				+ list.contents.visibleCount;
	}

	public final void handleMouseUp(Event event, int i, int j) {
	}
}
