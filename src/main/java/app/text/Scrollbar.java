package app.text;

import java.awt.Color;
import java.awt.Event;

/**
 * Scrollbar with 15-pixel arrow buttons at each end; orientation 0 is horizontal and 1 vertical.
 */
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
		super();
		this.step = 1;
		this.pressedArrow = -1;
		this.dragAnchor = -1;
		this.orientation = 1;
		setInkColor(Color.lightGray);
		return;
	}

	public final void onResize()
	{
		this.trackLength = (this.orientation == 0) ? this.width : this.height;
		// The track is the length minus both arrow buttons; for a height of 100 it is 70.
		this.trackRange = this.trackLength - 15 * 2;
		return;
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
		return;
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
		return;
	}

	public final void draw(GraphicsContext gc)
	{
		int i;
		GraphicsContext gc2;
		Scrollbar self;

		drawBackground(gc);
		gc.setColor(Color.black);
		gc2 = gc;
		self = this;
		gc2.setColor(self.getInkColor());
		if (self.orientation == 1)
		{
			PushButton.drawHatch(gc2, 0, 15 - 1, 15 - 1, self.trackRange + 1);
			gc2.setColor(Color.black);
			gc2.drawRect(0, 15 - 1, 15 - 1, self.trackRange + 1);
		}
		else
		{
			PushButton.drawHatch(gc2, 15 - 1, 0, self.trackRange + 1, 15 - 1);
			gc2.setColor(Color.black);
			gc2.drawRect(15 - 1, 0, self.trackRange + 1, 15 - 1);
		}
		// Compute the thumb size and position within the track.
		if (self.total == 0)
		{
			// With no content the thumb fills the whole track.
			self.thumbSize = self.trackRange;
			i = 0;
		}
		else
		{
			// The thumb is the visible fraction of the track: page 10 of total 40 over a 70-pixel
			// track gives 17.
			self.thumbSize = Math.min(self.trackRange, self.pageSize * self.trackRange / self.total);
			if (self.dragAnchor >= 0)
			{
				// While dragging, the thumb follows the pointer from where the drag began, not
				// from the value.
				i = Math.min(self.thumbPos + self.dragOffset, self.trackRange - self.thumbSize);
			}
			else
			{
				i = self.value * self.trackRange / self.total;
			}
		}
		if (self.thumbSize > self.trackRange - i)
		{
			self.thumbSize = self.trackRange - i;
		}
		// A minimum of 8 pixels keeps the thumb grabbable, even if it then extends past the track.
		if (self.thumbSize < 8)
		{
			self.thumbSize = 8;
		}
		// At the end of the range the thumb is pinned to the end of the track, so rounding never
		// leaves a gap.
		if (self.value + self.pageSize == self.total)
		{
			i = self.trackRange - self.thumbSize;
		}
		if (i < 0)
		{
			i = 0;
		}
		if (self.thumbSize + i > self.trackRange)
		{
			i = self.trackRange - self.thumbSize;
		}
		self.drawArrowButton(gc2, i + 15, self.thumbSize, false);
		if (self.dragAnchor == -1)
		{
			// The position is saved only when not dragging, so it stays the drag's starting point.
			self.thumbPos = i;
		}
		gc2 = gc;
		drawArrowButton(gc2, 0, 15, this.pressedArrow == 0);
		drawArrowButton(gc2, this.trackLength - 15, 15, this.pressedArrow == 1);
		// Arrow glyphs on both end buttons.
		for (i = 0; i < 2; i++)
		{
			gc2.setColor(Color.black);
			int j;
			for (j = 0; j < 4; j += 1)
			{
				gc2.drawRotatedLine(0, 0, j + 5, 7 - j, j + 5, j + 7, this.trackLength, 15, this.orientation
						+ (i << 1));
			}
		}
		return;
	}

	// 605 is a scroll-absolute event carrying the new value.
	private Event scrollEvent()
	{
		return new Event(this, 605, new Integer(this.value));
	}

	private void clampValue()
	{
		// The upper bound is checked first, so if total is below pageSize the value ends at 0.
		if (this.value > this.total - this.pageSize)
		{
			this.value = this.total - this.pageSize;
		}
		if (this.value < 0)
		{
			this.value = 0;
		}
		return;
	}

	public final boolean onMouseDown(Event event, int x, int y)
	{
		int pos;
		Scrollbar self;
		Event event1;

		pos = ((this.orientation == 0) ? x : y) - 15;
		self = this;
		event1 = null;
		// Pressing inside the thumb starts a drag; elsewhere, the arrows move by step and the
		// track either side by a page.
		if (pos > self.thumbPos && pos < self.thumbPos + self.thumbSize)
		{
			self.dragAnchor = pos;
			self.dragStartThumb = self.thumbPos;
		}
		else
		{
			self.dragAnchor = -1;
			if (pos < 0)
			{
				self.pressedArrow = 0;
				self.value -= self.step;
			}
			else if (pos > self.trackRange)
			{
				self.pressedArrow = 1;
				self.value += self.step;
			}
			else if (pos < self.thumbPos)
			{
				self.value -= self.pageSize;
			}
			else
			{
				self.value += self.pageSize;
			}
			self.clampValue();
			event1 = self.scrollEvent();
			self.repaint();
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
		Scrollbar self;
		Event event1;

		pos = ((this.orientation == 0) ? x : y) - 15;
		self = this;
		event1 = null;
		// A zero track would divide by zero, so dragging is ignored then.
		if (self.dragAnchor != -1 && self.trackRange != 0)
		{
			self.dragOffset = pos - self.dragAnchor;
			// Converts the thumb's pixel position back to a value in proportion to total over
			// trackRange.
			self.value = (self.dragStartThumb + self.dragOffset) * self.total / self.trackRange;
			self.clampValue();
			event1 = self.scrollEvent();
			self.repaint();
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

	/**
	 * Thickness is 15; the length is at least two 15-pixel arrows plus 8 pixels of track, 38.
	 */
	public final int getBaseWidth()
	{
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
