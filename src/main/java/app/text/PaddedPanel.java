package app.text;

/**
 * Grid that places its children into an inner grid.
 */
public final class PaddedPanel extends GridPanel {
	private GridPanel inner = new GridPanel((byte) 0);
	
	final void placeComponent(Widget component, int align, int x, int y, int colSpan, int rowSpan, int stretchFlags, int weight, int top, int left, int bottom, int right, boolean stretchX, boolean stretchY) {
		this.inner.placeComponent(component, align, x, y, colSpan, rowSpan, stretchFlags, weight, top, left, bottom, right, stretchX, stretchY);
	}

	public PaddedPanel() {
		super((byte) 0);
		super.placeComponent(this.inner, 10, 1, 1, 1, 1, 0, 1, 8, 8, 8, 8, false, false);
	}
}
