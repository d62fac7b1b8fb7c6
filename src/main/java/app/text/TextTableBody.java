package app.text;

import java.awt.Event;

final class TextTableBody extends ScrollingList {
	private TextTable list;

	TextTableBody(TextTable table, boolean flag) {
		super(flag, (byte) 0);
		list = table;
	}

	public final void paintItem(GraphicsContext g, int i, int j, int k, int l) {
		list.drawAt(g, i, j, k, l);
	}

	public final int getItemHeight() {
		return list.limit * list.rowHeight;
	}

	public final int getItemWidth() {
		return list.padding;
	}

	/**
	 * A second click on the same row within 500 ms sends an action event (1001); any other click
	 * on a row sends a select event (701). Clicks above the top or below the last row hit no row.
	 */
	public final void handleMouseDown(Event event, int i, int j) {
		TextTable textTable = list;
		int k = j;
		int l = 0;
		Event event2 = event;
		TextTable textTable2 = textTable;
		Object obj = null;
		l = textTable2.selected != null ? textTable2.indexOfRow(textTable2
				.selected) : -1;
		int i1 = 0;
		int j1 = l;
		if (k < 0) {
			i1 = -1;
		} else {
			i1 = k / textTable2.rowHeight;
		}
		if (i1 >= textTable2.rows.size()) {
			i1 = -1;
		}
		textTable2.relayout();
		// The timestamp is zeroed on a double click, so a third click is a plain select.
		if (event2.when - textTable2.timestamp < 500L && j1 == i1 && j1 != -1) {
			obj = new Event(((Object) (textTable2)), 1001, new Integer(j1));
			textTable2.timestamp = 0L;
		} else {
			if (i1 != -1) {
				obj = new Event(((Object) (textTable2)), 701, new Integer(i1));
			}
			textTable2.timestamp = event2.when;
		}
		if (textTable2.sortEnabled) {
			if (i1 >= 0) {
				textTable2.selected = (TextTableRow) textTable2.rows
						.elementAt(i1);
			} else {
				textTable2.selected = null;
			}
		}
		if (obj != null) {
			textTable2.dispatchEvent(((Event) (obj)));
		}
	}

	/**
	 * Rows whose first label is wider than the width minus 4 pixels are re-added so their text
	 * wraps.
	 */
	public final void onViewportChanged(int i, int j) {
		TextTable textTable = list;
		textTable.computeColumnEdges(i);
		textTable.wrapWidth = i;
		if (textTable.dirty2) {
			for (int k = 0; k < textTable.rows.size(); k++) {
				TextTableRow textRow = (TextTableRow) textTable.rows.elementAt(k);
				if (textTable.metrics.stringWidth(textRow.labels[0]) > i - 4) {
					textTable.removeRow(k);
					textTable.insertLine (textRow.labels[0], k,
							textRow.background);
				}
			}
			textTable.contents.reset();
		}
		textTable.relayout();
		textTable.viewport.relayout();
	}

	public final void onTopIndexChanged(int i) {
		// Repaint is deferred only while there are more items than fit from position i onward.
		list.deferRepaint = ((ScrollingList) list.contents).itemCount > i
				+ list.contents.visibleCount;
	}

	public final void handleMouseUp(Event event, int i, int j) {
	}
}
