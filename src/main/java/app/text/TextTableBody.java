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
		// For example, 10 visible rows of 16 pixels give 160.
		return list.visibleRows * list.rowHeight;
	}

	public final int getViewportWidth() {
		return list.preferredWidth;
	}

	/**
	 * A second click on the same row within 500 ms sends an action event; any other click
	 * on a row sends a list select event. Clicks above the top or below the last row hit no row.
	 */
	public final void handleMouseDown(Event event, int x, int y) {
		int selectedRow = 0;
		TextTable table = list;
		Event clickEvent = null;
		// This is -1 with no selection, so a double click needs a row that is already selected.
		selectedRow = table.selected != null ? table.indexOfRow(table
				.selected) : -1;
		int clickedRow = 0;
		if (y < 0) {
			clickedRow = -1;
		} else {
			// Integer division maps the pixel to a row: y = 35 with a row height of 16 gives row
			// 2.
			clickedRow = y / table.rowHeight;
		}
		if (clickedRow >= table.rows.size()) {
			clickedRow = -1;
		}
		table.repaint();
		// The last click time is zeroed on a double click, so a third click is a plain select.
		if (event.when - table.lastClickTime < 500L && selectedRow == clickedRow && selectedRow != -1) {
			clickEvent = new Event(table, Event.ACTION_EVENT, new Integer(selectedRow));
			table.lastClickTime = 0L;
		} else {
			if (clickedRow != -1) {
				clickEvent = new Event(table, Event.LIST_SELECT, new Integer(clickedRow));
			}
			table.lastClickTime = event.when;
		}
		// Events are sent even on tables that are not selectable; only the stored selection is
		// skipped.
		if (table.selectable) {
			if (clickedRow >= 0) {
				table.selected = (TextTableRow) table.rows
						.elementAt(clickedRow);
			} else {
				table.selected = null;
			}
		}
		if (clickEvent != null) {
			// The event is sent after the selection is updated, so handlers see the new selection.
			table.dispatchEvent(clickEvent);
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
					// The row is replaced at the same index k, so the loop goes on with the row
					// after it.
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
		// Scrolled back while some content lies below the viewport.
		list.scrolledBack = list.contents.itemCount > i
				+ list.contents.visibleCount;
	}

	public final void handleMouseUp(Event event, int i, int j) {
	}
}
