/*
 * Keeps an inner grid at column 0, row 1 of the outer grid with an 8-pixel inset on every side.
 * Every child placed on the panel goes into that inner grid.
 */
package app.text;

/**
 * Grid that places its children into an inner grid.
 */
public final class PaddedPanel extends GridPanel {
	private GridPanel inner = new GridPanel((byte) 0);
	
	/**
	 * This override sends each placement to the inner grid. The constructor calls
	 * super.placeComponent, so only the inner grid lands in the outer one.
	 */
	final void placeComponent(Widget component, int anchor, int fill, int grow, int colSpan, int rowSpan, int col, int row, int top, int left, int bottom, int right, boolean fixed, boolean overlay) {
		this.inner.placeComponent(component, anchor, fill, grow, colSpan, rowSpan, col, row, top, left, bottom, right, fixed, overlay);
	}

	public PaddedPanel() {
		super((byte) 0);
		super.placeComponent(this.inner, 10, 1, 1, 1, 1, 0, 1, 8, 8, 8, 8, false, false);
	}
}
