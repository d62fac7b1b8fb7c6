package app.text;

import java.awt.Event;
import java.awt.FontMetrics;

/**
 * A component which shows a long list of items in a viewport next to a scrollbar.
 * <P>
 * The scrollbar stores and sets topIndex as the user scrolls.
 * <P>
 * Subclasses implement the paintContent method.
 */
public abstract class ScrollingList extends GridPanel
{
    /**
     * The viewport.
     */
    ViewportAdapter viewport;

    /**
     * The scrollbar.
     */
    private Scrollbar scrollbar;

    /**
     * Index of the first item visible in the viewport.
     */
    public int topIndex = 0;

    /**
     * The total number of items which exist.
     */
    int itemCount = 0;

    /**
     * Horizontal scroll offset: the content x shown at the viewport's left edge.
     */
    int leftOffset = 0;

    /**
     * The number of items which fit into the viewport.
     */
    public int visibleCount = 0;

    int visibleWidth = 0;

    /**
     * Returns the number of items that can fit in the current viewport.
     */
    public final int getVisibleCount()
    {
        return visibleCount;
    }

    /** Paints the content between the given edges, in content coordinates. */
    public abstract void paintContent(GraphicsContext g, int left, int right, int top, int bottom);

    /**
     * w is the available width in pixels, with 2 pixels kept free. If the text already fits, it is
     * returned unchanged. If nothing fits, the buffer ends empty and ".." is returned. An empty
     * buffer returns an empty string.
     */
    public static String truncateToWidth(StringBuffer buffer, FontMetrics fm, int w)
    {
        if (buffer == null) throw new IllegalArgumentException("null list");
        if (fm == null) throw new IllegalArgumentException("null fm");
        String string = new String(buffer);
        // Removes one character at a time and appends "..", until the result fits in w - 2 pixels
        // or the buffer is empty; this shortens the caller's buffer.
        while ((fm.stringWidth(string) > (w - 2)) && (buffer.length() > 0))
        {
            buffer.setLength(buffer.length() - 1);
            string = new StringBuffer().append(buffer).append("..").toString();
        }
        return string;
    }

    public ScrollingList()
    {
        // By default the list shows a scrollbar.
        this(true, (byte) 0);
    }

    public ScrollingList(boolean hasScrollbar, byte unused)
    {
        // The byte argument is ignored; only hasScrollbar affects the layout.
        this(hasScrollbar);
    }

    private ScrollingList(boolean hasScrollbar)
    {
        // The viewport fills column 0 and the optional scrollbar sits in column 1.
        super((byte) 0);
        this.viewport = new ViewportAdapter(this);
        addFilled(viewport, 1, 1, 0, 1, true);
        // The scrollbar is always created, even when it is not shown, so updateScrollbar and
        // setScrollStep can always use it.
        scrollbar = new Scrollbar();
        if (hasScrollbar) addFilled(scrollbar, 1, 1, 1, 1, false);
    }

    /**
     * Sets the state of this list's scrollbar.
     */
    final void updateScrollbar()
    {
        // Copies the list position into the scrollbar; the page size is the viewport height in
        // pixels, not in items.
        scrollbar.value = topIndex;
        scrollbar.pageSize = viewport.height;
        scrollbar.total = itemCount;
        scrollbar.repaint();
    }

    public void onViewportChanged(int newWidth, int newHeight)
    {
    }

    /**
     * Notification that the topIndex changed.
     */
    public void onTopIndexChanged(int i)
    {
    }

    /**
     * Adds items at the specified index.
     */
    public final void addItems(int index, int howMany)
    {
        // topIndex is not moved, so items inserted above it push the shown rows down, which is why
        // such inserts repaint.
        itemCount += howMany;
        // Adding items in or above the visible range shifts what is shown, so a repaint is
        // needed.
        if (index < topIndex + visibleCount) repaint();
        updateScrollbar();
    }

    final boolean clampTopIndex()
    {
        // When removing items leaves the bottom of the viewport past the end, topIndex moves back,
        // e.g. 10 items and 8 visible give topIndex 2.
        if (itemCount < topIndex + visibleCount)
        {
            topIndex = Math.max(0, itemCount - visibleCount);
            return true;
        }
        return false;
    }

    /**
     * Removes howMany items at the specified index.
     */
    public final void removeItems(int index, int howMany)
    {
        itemCount -= howMany;
        // clampTopIndex comes first in the condition, so it runs on every removal even when the
        // removed range is below the viewport.
        if (clampTopIndex() || (index < topIndex + visibleCount)) repaint();
        updateScrollbar();
    }

    /**
     * Sets how far one press on a scrollbar arrow scrolls.
     */
    public final void setScrollStep(int step)
    {
        scrollbar.step = step;
    }

    /**
     * Removes all items from this List.
     */
    public final void clear()
    {
        // With no items this still refreshes the scrollbar.
        removeItems(0, itemCount);
    }

    /**
     * Scrolls the window up or down on SCROLL_ABSOLUTE events from the scrollbar; such an event
     * without a target sets the horizontal offset (leftOffset).
     */
    public final boolean handleEvent(Event event)
    {
        if ((event.target == scrollbar) && (event.id == Event.SCROLL_ABSOLUTE))
        {
            // The scrollbar reports the new top index as an Integer argument.
            topIndex = ((Integer) event.arg).intValue();
            // topIndex is stored before the subclass is notified, so onTopIndexChanged can read
            // the new value.
            onTopIndexChanged(topIndex);
            repaint();
        }
        else if ((event.target == null) && (event.id == Event.SCROLL_ABSOLUTE))
        {
            // A targetless SCROLL_ABSOLUTE event carries the horizontal offset instead of the top
            // index.
            leftOffset = ((Integer) event.arg).intValue();
            repaint();
        }
        else
        {
            // Events that are not handled return false so they can propagate.
            return false;
        }
        return true;
    }

    public abstract int getViewportHeight();

    public abstract void handleMouseUp(Event e, int x, int y);

    public abstract void handleMouseDown(Event e, int x, int y);

    public abstract int getViewportWidth();

    public final void scrollToEnd()
    {
        // Scrolls so the last items fill the viewport, never above index 0.
        topIndex = Math.max(0, itemCount - visibleCount);
        updateScrollbar();
        repaint();
    }
}
