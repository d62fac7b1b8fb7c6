package app.text;

import java.awt.Color;
import java.awt.FontMetrics;

// The list a ComboBox opens at the root; the combo tracks the pointer and sets hoverIndex.
final class PopupList extends Widget
{
	private ComboBox combo;

	PopupList(ComboBox combo, int w, int h)
	{
		// Two pixels of margin above and below the rows.
		super(true, w, h + 4);
		this.combo = combo;
	}

	public final void draw(GraphicsContext gc)
	{
		FontMetrics fm = combo.fontMetrics;
		int lineHeight = fm.getHeight();

		// The whole list is filled in the highlight colour first, then the hovered row is painted
		// navy over it.
		gc.setColor(combo.getHilite());
		gc.fillRect(0, 0, width, height);
		gc.setFont(Widget.defaultFont);
		for (int i = 0; i < combo.items.size(); i++)
		{
			// Rows start at y = 2, the offset ComboBox.onMouseDrag takes off the pointer.
			int y = 2 + i * lineHeight;
			if (i == combo.hoverIndex)
			{
				gc.setColor(Widget.navy);
				gc.fillRect(2, y, width - 4, lineHeight);
				gc.setColor(Color.white);
			}
			else
				gc.setColor(combo.getInkColor());
			gc.drawText((String) combo.items.elementAt(i), 4, y + fm.getAscent());
		}
		gc.setColor(Color.black);
		// Drawn at width - 1 and height - 1 so the border lands on the last pixel column and row.
		gc.drawRect(0, 0, width - 1, height - 1);
	}
}
