/*
 * Draws and drives a scrollbar with 15-pixel arrow buttons at each end of a track and a thumb
 * sized by pageSize over total. Arrows step by step, presses beside the thumb page by pageSize,
 * and a thumb drag maps pixels back to a value. Each change is clamped to the range 0 to total
 * minus pageSize and is sent as a SCROLL_ABSOLUTE event. onResize must run before drawing so that
 * the track sizes match the widget.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;

public final class Scrollbar extends Widget
{
	int value;
	int pageSize;
	int step;
	int total;
	private int orientation;
	private int trackLength;
	private int trackRange;
	private int thumbSize;
	private int thumbPos;
	private int dragStartThumb;
	private int dragOffset;
	private int dragAnchor;
	private int pressedArrow;

	public Scrollbar()
	{
		this.step = 1;
		this.pressedArrow = -1;
		this.dragAnchor = -1;
		this.orientation = 1;
		setInkColor(Color.lightGray);
	}

	public final void onResize()
	{
		this.trackLength = (this.orientation == 0) ? this.width : this.height;
		// trackRange is the track minus both 15-pixel arrow buttons; for a height of 100 it is 70.
		this.trackRange = this.trackLength - 15 * 2;
	}

	private void drawBevel(GraphicsContext gc, int x, int y, int w, int h, boolean pressed)
	{
		int i;

		gc.setColor(Color.black);
		gc.drawRect(x, y, w - 1, h - 1);
		for (i = 0; i < 2; i++)
		{
			gc.setColor((pressed ^ i % 2 == 0) ? Color.white : getShadow());
			gc.drawRotatedLine(x, y, 1, 1, w - 2, 1, w, h, i << 1);
			gc.drawRotatedLine(x, y, 1, 1, 1, h - 2, w, h, i << 1);
		}
	}

	private void drawArrowButton(GraphicsContext gc, int pos, int length, boolean pressed)
	{
		gc.setColor(getHilite());
		if (this.orientation == 0)
		{
			gc.fillRect(pos, 0, length, 15);
			drawBevel(gc, pos, 0, length, 15, pressed);
		}
		else
		{
			gc.fillRect(0, pos, 15, length);
			drawBevel(gc, 0, pos, 15, length, pressed);
		}
	}

	public final void draw(GraphicsContext gc)
	{
		int i;

		drawBackground(gc);
		gc.setColor(Color.black);
		gc.setColor(this.getInkColor());
		if (this.orientation == 1)
		{
			PushButton.drawHatch(gc, 0, 15 - 1, 15 - 1, this.trackRange + 1);
			gc.setColor(Color.black);
			gc.drawRect(0, 15 - 1, 15 - 1, this.trackRange + 1);
		}
		else
		{
			PushButton.drawHatch(gc, 15 - 1, 0, this.trackRange + 1, 15 - 1);
			gc.setColor(Color.black);
			gc.drawRect(15 - 1, 0, this.trackRange + 1, 15 - 1);
		}
		// Compute the thumb size and position within the track.
		if (this.total == 0)
		{
			this.thumbSize = this.trackRange;
			i = 0;
		}
		else
		{
			// Example: trackRange 70, pageSize 10 and total 35 give a 20-pixel thumb, placed at
			// value 7 times 70 over 35, which is 14.
			this.thumbSize = Math.min(this.trackRange, this.pageSize * this.trackRange / this.total);
			if (this.dragAnchor >= 0)
			{
				i = Math.min(this.thumbPos + this.dragOffset, this.trackRange - this.thumbSize);
			}
			else
			{
				i = this.value * this.trackRange / this.total;
			}
		}
		if (this.thumbSize > this.trackRange - i)
		{
			this.thumbSize = this.trackRange - i;
		}
		// An 8-pixel minimum keeps the thumb large enough to press when the page is small against
		// total.
		if (this.thumbSize < 8)
		{
			this.thumbSize = 8;
		}
		// On the last page the thumb is pinned to the track's end, which hides rounding error.
		if (this.value + this.pageSize == this.total)
		{
			i = this.trackRange - this.thumbSize;
		}
		if (i < 0)
		{
			i = 0;
		}
		if (this.thumbSize + i > this.trackRange)
		{
			i = this.trackRange - this.thumbSize;
		}
		this.drawArrowButton(gc, i + 15, this.thumbSize, false);
		if (this.dragAnchor == -1)
		{
			// During a drag thumbPos keeps the start position; the drawn spot comes from thumbPos
			// plus dragOffset.
			this.thumbPos = i;
		}
		drawArrowButton(gc, 0, 15, this.pressedArrow == 0);
		drawArrowButton(gc, this.trackLength - 15, 15, this.pressedArrow == 1);
		// Arrow glyphs on both end buttons.
		for (i = 0; i < 2; i++)
		{
			gc.setColor(Color.black);
			int j;
			for (j = 0; j < 4; j += 1)
			{
				// Each glyph is four lines of growing length; the last argument adds 0 or 2 to
				// orientation for the two glyphs.
				gc.drawRotatedLine(0, 0, j + 5, 7 - j, j + 5, j + 7, this.trackLength, 15, this.orientation
						+ (i << 1));
			}
		}
	}

	// A scroll-absolute event carrying the new value.
	private Event scrollEvent()
	{
		return new Event(this, Event.SCROLL_ABSOLUTE, new Integer(this.value));
	}

	private void clampValue()
	{
		// If total is below pageSize, the first test makes the value negative and the second then
		// resets it to 0.
		if (this.value > this.total - this.pageSize)
		{
			this.value = this.total - this.pageSize;
		}
		if (this.value < 0)
		{
			this.value = 0;
		}
	}

	public final boolean onMouseDown(Event event, int x, int y)
	{
		int pos;
		Event event1;

		pos = ((this.orientation == 0) ? x : y) - 15;
		event1 = null;
		// Both edges of the thumb are excluded, so a press exactly on an edge pages instead of
		// dragging.
		if (pos > this.thumbPos && pos < this.thumbPos + this.thumbSize)
		{
			this.dragAnchor = pos;
			this.dragStartThumb = this.thumbPos;
		}
		else
		{
			this.dragAnchor = -1;
			if (pos < 0)
			{
				this.pressedArrow = 0;
				this.value -= this.step;
			}
			else if (pos > this.trackRange)
			{
				this.pressedArrow = 1;
				this.value += this.step;
			}
			else if (pos < this.thumbPos)
			{
				this.value -= this.pageSize;
			}
			else
			{
				this.value += this.pageSize;
			}
			this.clampValue();
			event1 = this.scrollEvent();
			this.repaint();
		}
		if (event1 != null)
		{
			dispatchEvent(event1);
		}
		return true;
	}

	public final boolean onMouseDrag(Event event, int x, int y)
	{
		int pos;
		Event event1;

		pos = ((this.orientation == 0) ? x : y) - 15;
		event1 = null;
		// The trackRange check keeps the division below from dividing by zero.
		if (this.dragAnchor != -1 && this.trackRange != 0)
		{
			this.dragOffset = pos - this.dragAnchor;
			// Example: a thumb that started at 14, a pointer moved 6 pixels, trackRange 70 and
			// total 35 give 20 times 35 over 70, which is 10.
			this.value = (this.dragStartThumb + this.dragOffset) * this.total / this.trackRange;
			this.clampValue();
			event1 = this.scrollEvent();
			this.repaint();
		}
		if (event1 != null)
		{
			dispatchEvent(event1);
		}
		return true;
	}

	public final boolean onMouseUp(Event event, int x, int y)
	{
		if (this.pressedArrow != -1)
		{
			this.pressedArrow = -1;
			repaint();
		}
		else if (this.dragAnchor != -1)
		{
			this.dragAnchor = -1;
			repaint();
		}
		return true;
	}

	public final int getBaseWidth()
	{
		// The short side is 15 pixels; the long side of 38 fits both arrow buttons and the 8-pixel
		// minimum thumb.
		if (this.orientation == 1)
		{
			return 15;
		}
		return 38;
	}

	public final int getBaseHeight()
	{
		if (this.orientation == 0)
		{
			return 15;
		}
		return 38;
	}
}
