package app.text;

import java.awt.Color;

// The drop-down arrow of a ComboBox; it has no handlers, so its presses bubble to the combo.
final class ComboArrow extends Widget
{
	private ComboBox combo;

	ComboArrow(ComboBox combo)
	{
		super(15, 15);
		this.combo = combo;
	}

	public final void draw(GraphicsContext gc)
	{
		int i;
		int cx;
		int cy;

		gc.setColor(getHilite());
		gc.fillRect(0, 0, width, height);
		gc.setColor(Color.black);
		gc.drawRect(0, 0, width - 1, height - 1);
		// Two passes light opposite corners, swapped while the combo is pressed.
		for (i = 0; i < 2; i++)
		{
			gc.setColor((combo.pressed ^ i % 2 == 0) ? Color.white : getShadow());
			// Turn 0 draws the top and left edges; turn 2 puts the same lines on the bottom and
			// right.
			gc.drawRotatedLine(0, 0, 1, 1, width - 2, 1, width, height, i << 1);
			gc.drawRotatedLine(0, 0, 1, 1, 1, height - 2, width, height, i << 1);
		}
		// A down-pointing arrow, 7 pixels wide and 4 high, in the middle.
		gc.setColor(Color.black);
		cx = width / 2;
		cy = height / 2;
		// Each row is two pixels shorter than the one above: 7, 5, 3, then 1.
		for (i = 0; i < 4; i++)
			gc.drawLine(cx - 3 + i, cy - 2 + i, cx + 3 - i, cy - 2 + i);
		// The hatch is drawn over the finished arrow.
		if (combo.disabled)
		{
			gc.setColor(getFillColor());
			PushButton.drawHatch(gc, 1, 1, width - 2, height - 2);
		}
	}
}
