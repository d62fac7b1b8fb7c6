/*
 * Builds a draggable dialog inside an owner panel, with a title label on row 0 and a contents grid
 * on row 1. Widgets placed on the dialog are routed into that grid. Drawing adds a bevel border.
 * Pressing the border or the title starts a drag that moves the panel and revalidates the owner.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;

/**
 * Movable dialog frame with a navy title strip in white text above a contents grid and a two-pixel bevel
 * border.
 */
public class DialogPanel extends CenteredPanel
{
	private TextLabel titleLabel;
	private GridPanel contents;

	public DialogPanel(GridPanel owner)
	{
		this(owner, "");
	}

	public DialogPanel(GridPanel owner, String title)
	{
		super(owner);
		this.contents = new GridPanel((byte) 0);
		this.ownerPanel = owner;
		// The title and the contents go through super because this class's own placeComponent
		// forwards into the contents grid.
		super.placeComponent(this.titleLabel = new TextLabel(title), 10, 1, 0, 1, 1, 0, 0, 4, 4, 0, 4, false, false);
		this.titleLabel.setFillColor(Widget.navy);
		this.titleLabel.useBoldFont();
		this.titleLabel.setInkColor(Color.white);
		super.placeComponent(this.contents, 10, 0, 1, 1, 1, 0, 1, 4, 4, 4, 4, false, false);
		setColors(Color.black, Color.lightGray, Color.lightGray, Color.black, Color.white, Color.darkGray);
	}

	/**
	 * Redirects placement into the contents grid, so callers' widgets land below the title and
	 * never beside it.
	 */
	final void placeComponent(Widget w, int anchor, int fill, int grow, int colSpan, int rowSpan, int col, int row,
			int padTop, int padLeft, int padBottom, int padRight, boolean fixed, boolean overlay)
	{
		this.contents.placeComponent(w, anchor, fill, grow, colSpan, rowSpan, col, row, padTop, padLeft,
				padBottom, padRight, fixed, overlay);
	}

	public final void draw(GraphicsContext gc)
	{
		int width;
		int height;

		super.draw(gc);
		width = super.width;
		height = super.height;

		// Two nested rings give a raised look: light gray and white on the top and left, dark gray
		// and black on the bottom and right, with the outer ring on the edge pixels.
		gc.setColor(Color.lightGray);
		gc.drawRotatedLine(0, 0, 0, 0, width - 2, 0, 0, 0, 0);
		gc.drawRotatedLine(0, 0, 0, 1, 0, height - 2, 0, 0, 0);

		gc.setColor(Color.white);
		gc.drawRotatedLine(0, 0, 1, 1, width - 3, 1, 0, 0, 0);
		gc.drawRotatedLine(0, 0, 1, 2, 1, height - 3, 0, 0, 0);

		gc.setColor(Color.darkGray);
		gc.drawRotatedLine(0, 0, 1, height - 2, width - 2, height - 2, 0, 0, 0);
		gc.drawRotatedLine(0, 0, width - 2, height - 3, width - 2, 1, 0, 0, 0);

		gc.setColor(Color.black);
		gc.drawRotatedLine(0, 0, 0, height - 1, width - 1, height - 1, 0, 0, 0);
		gc.drawRotatedLine(0, 0, width - 1, height - 2, width - 1, 0, 0, 0, 0);
	}

	// Starts dragging when the border or the title is pressed.
	public final boolean onMouseDown(Event event, int x, int y)
	{
		if (y >= getHeight() - 4 || y < 4 || x < 4 || x >= getWidth() - 4 || event.target == this.titleLabel)
		{
			this.dragging = true;
			super.grabX = x;
			this.grabY = y;
		}
		return true;
	}

	public final boolean onMouseDrag(Event event, int x, int y)
	{
		int newX;
		int newY;

		if (this.dragging)
		{
			// The offset gives the panel's place in the owner, and x minus grabX is how far the
			// pointer moved since the press; for example, offset 50, grab at 10 and pointer at 30
			// give 70.
			newX = super.offsetX(this.ownerPanel) + x - super.grabX;
			newY = super.offsetY(this.ownerPanel) + y - this.grabY;

			// Keep at least 4 pixels of the panel inside the owner.
			if (newX + getWidth() < 4)
			{
				newX = -getWidth() + 4;
			}
			if (newY + getHeight() < 4)
			{
				newY = -getHeight() + 4;
			}
			if (newX + 4 >= this.ownerPanel.getWidth())
			{
				newX = this.ownerPanel.getWidth() - 4;
			}
			if (newY + 4 >= this.ownerPanel.getHeight())
			{
				newY = this.ownerPanel.getHeight() - 4;
			}
			setOrigin(newX, newY);
			// fixedPosition is set before validate, so the owner's relayout already sees it as
			// true.
			this.fixedPosition = true;
			this.ownerPanel.validate();
		}
		return true;
	}

	public final boolean onMouseUp(Event event, int x, int y)
	{
		// Release ends any drag, so later drag events do nothing until the next qualifying press.
		this.dragging = false;
		return true;
	}
}
