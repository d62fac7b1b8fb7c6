/*
 * Lays out a LabelPainter, given this panel, beside the supplied widget, which is added filled;
 * the label text and both colors stay in package fields.
 */
package app.text;

import java.awt.Color;

public final class ColorLabel extends app.text.GridPanel {
	Color textColor;
	Color boxColor;
	String label;

	public ColorLabel(String label, Widget widget, Color textColor, Color boxColor) {
		super((byte) 0);
		this.label = label;
		this.textColor = textColor;
		this.boxColor = boxColor;
		addPlaced(new LabelPainter(this), 17, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0);
		addFilled(widget, 1, 1, 1, 0, true);
	}
}
