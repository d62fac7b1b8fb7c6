/*
 * Sizes itself to the owner's label plus two pixels of margin on each side.
 */
package app.text;

import java.awt.FontMetrics;

// Draws a ColorLabel's text in its textColor on a box filled with its boxColor.
final class LabelPainter extends Widget
{
	private ColorLabel owner;
	private FontMetrics metrics;

	LabelPainter(ColorLabel owner)
	{
		this.owner = owner;
	}

	public final void attach()
	{
		super.attach();
		// Metrics are set only here, so getBaseWidth, getBaseHeight and draw need attach to have
		// run first.
		metrics = getFontMetrics(Widget.defaultFont);
	}

	public final int getBaseWidth()
	{
		return metrics.stringWidth(owner.label) + 4;
	}

	public final int getBaseHeight()
	{
		return metrics.getHeight() + 4;
	}

	public final void draw(GraphicsContext g)
	{
		g.setColor(owner.boxColor);
		g.fillRect(0, 0, width, height);
		g.setFont(Widget.defaultFont);
		g.setColor(owner.textColor);
		// The baseline sits at the two-pixel top margin plus the font ascent.
		g.drawText(owner.label, 2, 2 + metrics.getAscent());
	}
}
