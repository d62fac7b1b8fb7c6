/*
 * A list widget that lays out a scroll view in a grid with three black-filled cells and tracks
 * which ListRow in items is selected.
 */
package app.text;

import java.awt.Color;
import java.util.Vector;

public final class ListPanel extends GridPanel {
	public Vector items;
	public Vector labels;
	public ScrollView scrollView;
	/**
	 * Starts at -1, meaning no row is selected.
	 */
	public int selectedIndex;

	public ListPanel(int length) {
		super(0);
		items = new Vector();
		labels = new Vector();
		selectedIndex = -1;
		scrollView = new ScrollView(length);
		Widget topEdge = new Widget(1, 1);
		Widget leftEdge = new Widget(1, 1);
		Widget bottomEdge = new Widget(1, 1);
		topEdge.setFillColor(Color.black);
		leftEdge.setFillColor(Color.black);
		bottomEdge.setFillColor(Color.black);
		addFilled(topEdge, 2, 1, 0, 0, false);
		addFilled(leftEdge, 1, 1, 0, 1, false);
		addFilled(bottomEdge, 2, 1, 0, 2, false);
		addFilled(scrollView, 1, 1, 1, 1, false);
	}

	/**
	 * Every row is updated, so the old selection is cleared in the same pass. An index outside the
	 * list, such as -1, clears all rows but is still stored.
	 */
	public final void selectIndex(int i) {
		for (int j = 0; j < items.size(); j++) {
			ListRow row = (ListRow) items.elementAt(j);
			row.selected = j == i;
			row.applySelection();
		}
		selectedIndex = i;
	}
}

// The scroll view of a ListPanel: an empty container that keeps its length.
final class ScrollView extends GridPanel
{
	int length;

	ScrollView(int length)
	{
		super((byte) 0);
		this.length = length;
	}
}
