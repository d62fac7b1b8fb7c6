package app.text;

import java.awt.Event;

final class ViewportAdapter extends Widget {

	private ScrollingList owner;

	ViewportAdapter(ScrollingList owner1) {
		super(true);
		owner = owner1;
	}

	public final void draw(GraphicsContext g) {
		// The origin is shifted by the owner's left and top offsets so that paintContent draws in
		// content coordinates.
		g.originX -= owner.leftOffset;
		g.originY -= owner.topIndex;
		owner.paintContent(g, owner.leftOffset,
				owner.leftOffset + owner.visibleWidth, owner.topIndex,
				owner.topIndex + owner.visibleCount);
	}

	public final void onResize() {
		super.onResize();
		owner.onViewportChanged(width, height);
		// The viewport size becomes the owner's visible height and width; topIndex is clamped and the
		// scrollbar updated.
		owner.visibleCount = height;
		owner.visibleWidth = width;
		owner.clampTopIndex();
		owner.updateScrollbar();
	}

	public final boolean onMouseDown(Event event, int x, int y) {
		// The y position is converted to content coordinates by adding the top row offset; x is
		// passed unchanged.
		owner.handleMouseDown(event, x, y + owner.topIndex);
		return true;
	}

	public final boolean onMouseUp(Event event, int x, int y) {
		owner.handleMouseUp(event, x, y + owner.topIndex);
		return true;
	}

	public final int getBaseWidth() {
		return owner.getViewportWidth();
	}

	public final int getBaseHeight() {
		return owner.getViewportHeight();
	}
}
