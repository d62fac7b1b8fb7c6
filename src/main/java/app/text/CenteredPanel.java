package app.text;

public class CenteredPanel extends GridPanel {
	GridPanel ownerPanel;
	int grabX;
	int grabY;
	boolean dragging;
	public boolean fixedPosition = false;

	public CenteredPanel(GridPanel panel) {
		super('\0');
		ownerPanel = panel;
	}

	/**
	 * open adds this panel to its owner panel and close removes it; that is how it is shown and hidden.
	 */
	public final void open() {
		ownerPanel.add(this, 0, 0);
	}

	public final void close() {
		ownerPanel.removeChild(this);
	}

	/**
	 * Keeps the panel centred in its owner panel unless fixedPosition is set; bounds are reset only
	 * when the centre moves.
	 */
	public final void onResize() {
		super.onResize();
		if (!fixedPosition) {
			int x = (ownerPanel.getWidth() - getWidth()) / 2;
			int y = (ownerPanel.getHeight() - getHeight()) / 2;
			if (x != originX || y != originY) {
				super.setBounds(x, y, getWidth(), getHeight());
			}
		}
	}
}
