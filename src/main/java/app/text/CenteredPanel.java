package app.text;

public class CenteredPanel extends GridPanel {
	GridPanel parent2;
	int savedX;
	int savedY;
	boolean needsLayout2;
	public boolean fixedPosition = false;

	public CenteredPanel(GridPanel panel) {
		super('\0');
		parent2 = panel;
	}

	/**
	 * Adding and removing this panel on the parent is how it is shown and hidden.
	 */
	public final void clearLayoutState() {
		parent2.add(this, 0, 0);
	}

	public final void computeSizes() {
		parent2.removeChild(this);
	}

	/**
	 * Keeps the panel centred in the parent unless fixedPosition is set; bounds are reset only
	 * when the centre moves.
	 */
	public final void onResize() {
		super.onResize();
		if (!fixedPosition) {
			int i = (parent2.getWidth() - getWidth()) / 2;
			int j = (parent2.getHeight() - getHeight()) / 2;
			if (i != originX || j != ((Widget) this).originY) {
				super.setBounds(i, j, getWidth(), getHeight());
			}
		}
	}
}
