/*
 * Handles a press through onMouseDown, onMouseDrag and onMouseUp. armed records a press that began
 * while the button was enabled. pressed holds only while armed and the pointer is inside the
 * bounds. Releasing while pressed sends MOUSE_UP to the parent and then ACTION_EVENT through
 * dispatchEvent, and then disarms. A disabled button takes no new presses and is drawn hatched.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;

/**
 * Button that shows its content inside an inner panel with a 3-pixel inset and draws a raised or
 * sunken bevel depending on the pressed state.
 */
public final class PushButton extends GridPanel
{
	private Widget content;
	private GridPanel insetPanel;
	private boolean pressed;
	private boolean armed;
	private int mouseX;
	private int mouseY;
	private boolean enabled;

	public PushButton(String text)
	{
		this(new TextLabel(text));
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		repaint();
	}

	public PushButton(Widget content)
	{
		super((byte) 0);
		this.insetPanel = new GridPanel((byte) 0);
		this.pressed = false;
		this.armed = false;
		this.enabled = true;
		this.content = content;
		addPlaced(this.insetPanel, 10, 1, 1, 1, 1, 0, 0, 3, 3, 3, 3);
		this.insetPanel.addGrid(content, 10, 0, 1, 1, 1, 0, 0);
	}

	// Recomputes the pressed state and shifts the content by one pixel while pressed.
	private void updatePressed()
	{
		boolean wasPressed;

		wasPressed = this.pressed;
		// Dragging out of the bounds clears pressed but keeps armed, so dragging back in presses
		// the button again.
		this.pressed = (this.armed && this.mouseX >= 0
				&& this.mouseX < getWidth() && this.mouseY >= 0 && this.mouseY < getHeight());
		if (wasPressed != this.pressed)
		{
			if (this.pressed)
			{
				// The shift happens only when the state changes, so the content moves by at most
				// one pixel and returns to its place on release.
				this.content.originX++;
				this.content.originY++;
			}
			else
			{
				this.content.originX--;
				this.content.originY--;
			}
			this.repaint();
		}
	}

	public final void draw(GraphicsContext gc)
	{
		int i;

		this.insetPanel.fillColor = getHilite();
		super.draw(gc);
		gc.drawBevelBox(0, getWidth(), getHeight(), getBorder(), getFocus());
		for (i = 0; i < 2; i++)
		{
			gc.setColor(getFocus());
			gc.drawRotatedLine(0, 0, 3, 1, getWidth() - 4, 1, getWidth(), getHeight(), i << 1);
			gc.drawRotatedLine(0, 0, 1, 3, 1, getHeight() - 4, getWidth(), getHeight(), i << 1);
			// There are two passes, with rotation arguments 0 and 2. When released, the first pass
			// gets white; when pressed, the second pass does, which swaps the light and dark
			// edges.
			gc.setColor((this.pressed ^ i % 2 == 0) ? Color.white : getShadow());
			gc.drawRotatedLine(0, 0, 3, 2, getWidth() - 4, 2, getWidth(), getHeight(), i << 1);
			gc.drawRotatedLine(0, 0, 2, 3, 2, getHeight() - 4, getWidth(), getHeight(), i << 1);
		}
		// The hatch uses the fill colour and covers only the area inside the 3-pixel border.
		if (!this.enabled)
		{
			gc.setColor(getFillColor());
			drawHatch(gc, 3, 3, getWidth() - 6, getHeight() - 6);
		}
	}

	public static void drawHatch(GraphicsContext gc, int x, int y, int w, int h)
	{
		int i;
		int len;

		for (i = 0; i < w; i += 2)
		{
			// Diagonals start every two pixels along the top edge, then along the left edge, each
			// cut to the box. With w=6 and h=4, the first runs from (x,y) to (x+3,y+3), since
			// min(4,6)-1=3.
			len = Math.min(h, w - i) - 1;
			gc.drawLine(x + i, y, x + i + len, y + len);
		}
		for (i = 0; i < h; i += 2)
		{
			len = Math.min(w, h - i) - 1;
			gc.drawLine(x, y + i, x + len, y + len + i);
		}
	}

	public final boolean onMouseDown(Event event, int x, int y)
	{
		// A disabled button still returns true, so the press is consumed.
		if (this.enabled)
		{
			this.armed = true;
			this.mouseX = x;
			this.mouseY = y;
			updatePressed();
		}
		return true;
	}

	public final boolean onMouseDrag(Event event, int x, int y)
	{
		// There is no check of enabled here; while unarmed, updatePressed keeps pressed false.
		this.mouseX = x;
		this.mouseY = y;
		updatePressed();
		return true;
	}

	public final boolean onMouseUp(Event event, int x, int y)
	{
		// A release outside the bounds sends no event.
		if (this.pressed)
		{
			// The parent gets a mouse-up event first, then the action event is dispatched.
			this.parent.dispatchEvent(new Event(this, Event.MOUSE_UP, null));
			dispatchEvent(new Event(this, Event.ACTION_EVENT, null));
			this.armed = false;
			updatePressed();
		}
		return true;
	}
}
