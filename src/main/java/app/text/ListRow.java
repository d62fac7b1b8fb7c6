package app.text;

import java.awt.Color;

// One row of a ListPanel; a selected row is filled navy.
final class ListRow extends Widget
{
	boolean selected;

	/**
	 * Call this after changing selected, because the flag alone does not recolour the row.
	 */
	final void applySelection()
	{
		setFillColor(selected ? Widget.navy : Color.white);
	}
}
