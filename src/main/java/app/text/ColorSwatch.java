/*
 * A 12-by-12 widget whose draw fills a centered 8-by-8 square in its ink color.
 */
package app.text;

import java.awt.Color;

final class ColorSwatch extends app.text.Widget {

	ColorSwatch(Color color) {
		super(12, 12);
		setInkColor(color);
	}

	public final void draw(GraphicsContext g) {
		super.draw(g);
		g.setColor(getInkColor());
		g.fillRect(2, 2, 8, 8);
	}
}
