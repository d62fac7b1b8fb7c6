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
	 * Adding and removing this panel on the parent is how it is shown and hidden.
	 */
	public final void open() {
		ownerPanel.add(this, 0, 0);
	}

	public final void close() {
		ownerPanel.removeChild(this);
	}

	/**
	 * Keeps the panel centred in the parent unless fixedPosition is set; bounds are reset only
	 * when the centre moves.
	 */
	public final void onResize() {
		super.onResize();
		if (!fixedPosition) {
			int x = (ownerPanel.getWidth() - getWidth()) / 2;
			int y = (ownerPanel.getHeight() - getHeight()) / 2;
			if (x != originX || y != ((Widget) this).originY) {
				super.setBounds(x, y, getWidth(), getHeight());
			}
		}
	}
}
