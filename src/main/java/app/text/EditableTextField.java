/*
 * Single-line editable text field that holds its text in a fixed 1024-char buffer. It tracks a
 * cursor index, an optional selection anchor and a horizontal scroll offset into that buffer. Key
 * and mouse events edit the buffer or move the cursor and then request a repaint. Before draw
 * paints the text, the selection highlight and the cursor, it recomputes the scroll offset so the
 * cursor stays visible. Font metrics are only set in attach, so attach must run before draw or
 * getBaseHeight. Enter sends an ACTION_EVENT that carries the current text.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;

/**
 * A custom single-line text field.
 */
public final class EditableTextField extends Widget
{
    /**
     * Fixed capacity: setText truncates longer strings, and typed chars are dropped once
     * textLength reaches 1024.
     */
    private char chars[] = new char[1024];
    private int cursor = 0;
    /**
     * Selection anchor index; -1 means no selection, otherwise the selection spans from here to
     * cursor in either direction.
     */
    private int selectionStart = -1;
    private int textLength = 0;
    /**
     * Index of the first visible char, kept within range by fitScrollOffset.
     */
    private int scrollOffset = 0;
    private int extraWidth;
    private FontMetrics metrics;

    private boolean hasFocus;

    /**
     * When false, the field draws no bevel or cursor, and key and focus events bypass the editing
     * code and go straight to the superclass.
     */
    boolean editable = true;

    public final void attach()
    {
        super.attach();
        // Metrics stay null until this point, yet draw, getBaseHeight and click-to-cursor
        // placement all need them.
        metrics = getFontMetrics(Widget.defaultFont);
    }

    /**
     * Public constructor.
     */
    public EditableTextField()
    {
        this(0);
    }

    /**
     * Public constructor, allowing control over size.
     * @param   extraWidth The extra base width of the EditableTextField.
     */
    public EditableTextField(int extraWidth)
    {
        this("", extraWidth);
    }

    /**
     * Private constructor.
     * @param   extraWidth The extra base width of the EditableTextField.
     */
    private EditableTextField(String value, int extraWidth)
    {
        setFillColor(Color.white);
        setInkColor(Color.black);
        this.extraWidth = extraWidth;
        setText(value);
    }

    /**
     * Sets the contents of this text field.
     * @param string The value of this text field
     */
    public final void setText(String string)
    {
        // The cursor goes to the end of the new text; for example, a 2000-char string keeps its
        // first 1024 chars and leaves the cursor at 1024.
        cursor = textLength = Math.min(chars.length, string.length());
        scrollOffset = 0;
        string.getChars(0, cursor, chars, 0);
        repaint();
    }

    public final int getBaseWidth()
    {
        // The 6 pixels are the 3-pixel inset on each side that draw leaves around the text.
        return extraWidth + 6;
    }

    public final int getBaseHeight()
    {
        return metrics.getHeight() + 6;
    }

    /**
     * Fits the scrollOffset so that the cursor is visible, one character at a time.
     */
    private void fitScrollOffset()
    {
        // Clamp first, since deletions can leave the cursor or the scroll offset past the end of
        // the text.
        if (cursor > textLength) cursor = textLength;
        // The first loop scrolls right until the chars from scrollOffset to cursor fit in width -
        // 6. The second scrolls back left while the text from one char earlier to the end still
        // fits, so no empty space is left on the right.
        if (scrollOffset > textLength) scrollOffset = textLength;
        while ((cursor > scrollOffset) && (metrics.charsWidth(chars, scrollOffset, cursor - scrollOffset) > (width - 6))) scrollOffset++;
        while ((scrollOffset > 0) && (metrics.charsWidth(chars, scrollOffset - 1, textLength - scrollOffset + 1) < (width - 6))) scrollOffset--;
        // Snaps the view to the cursor when the cursor lies left of it, e.g. Home with
        // scrollOffset 10 sets it to 0.
        if (cursor < scrollOffset) scrollOffset = cursor;
    }

    /**
     * Paints this text field.
     */
    public final void draw(GraphicsContext g)
    {
        drawBackground(g);
        g.setFont(Widget.defaultFont);
        // Recomputed before painting, so the cursor and selection x positions below are measured
        // from a valid visible start.
        fitScrollOffset();
        if (editable)
        {
            g.setColor(Color.white);
            g.drawRect(0, 0, width - 1, height - 1);
            g.setColor(Color.black);
            g.drawLine(1, 1, width - 2, 1);
            g.drawLine(1, 1, 1, height - 2);
            g.setColor(Color.lightGray);
            g.drawLine(width - 2, 1, width - 2, height - 2);
            g.drawLine(1, height - 2, width - 2, height - 2);
        }
        // paint all the text
        int y = 3 + metrics.getAscent();
        g.setColor(getInkColor());
        g.drawChars(chars, scrollOffset, textLength - scrollOffset, 3, y, width - 6, metrics);
        // paint the selection
        g.setColor(Widget.navy);
        // cx is the cursor's x offset from the text start, i.e. the width of the visible chars
        // before it.
        int cx = metrics.charsWidth(chars, scrollOffset, cursor - scrollOffset);
        if (selectionStart >= 0)
        {
            // A selection anchor scrolled off the left edge is drawn from x = 0.
            int sx = ((selectionStart < scrollOffset) ? 0 : metrics.charsWidth(chars, scrollOffset, selectionStart - scrollOffset));
            int fromIndex;
            int startX;
            // The highlight starts at whichever end lies further left; for example, with anchor 2
            // and cursor 5 it starts at sx.
            if (cursor < selectionStart)
            {
                fromIndex = cursor;
                startX = cx;
            }
            else
            {
                fromIndex = selectionStart;
                startX = sx;
            }
            // The width is the gap between the two ends, cut short so the highlight stops at the
            // right inset.
            int sw = Math.min(Math.abs(cx - sx), width - 6 - startX);
            g.fillRect(startX + 3, 3, sw, metrics.getHeight());
            g.setColor(Color.white);
            // The selected chars are redrawn in white over the navy fill, limited to sw pixels.
            g.drawChars(chars, fromIndex, textLength - fromIndex, startX + 3, y, sw, metrics);
        }
        // paint the cursor
        if (editable && hasFocus)
        {
            g.setColor(getInkColor());
            // Shifts by the 3-pixel inset; the cursor is drawn as an I-beam spanning from ascent
            // to descent.
            cx += 3;
            int y1 = y - metrics.getAscent();
            int y2 = y + metrics.getDescent();
            g.drawLine(cx, y2, cx, y1);
            g.drawLine(cx - 2, y2, cx + 2, y2);
            g.drawLine(cx - 2, y1, cx + 2, y1);
        }
    }

    /**
     * Moves the cursor to the specified x coordinate in pixels.
     */
    private void moveCursorTo(int x)
    {
        // The click x is turned into text coordinates by adding the width of the scrolled-off
        // chars and subtracting the inset.
        int scrollX = metrics.charsWidth(chars, 0, scrollOffset);
        int i;
        // Stops at the first i whose prefix width exceeds that position, or at textLength. For
        // example, with 7-pixel chars, no scroll and x = 12, the limit is 9: i = 1 gives 7 and i =
        // 2 gives 14, so the cursor becomes 2.
        for (i = 0; i < textLength && metrics.charsWidth(chars, 0, i) <= x + scrollX - 3; i++)
        {
            // do nothing
        }
        cursor = i;
        repaint();
    }

    /**
     * Returns the string representing the contents of this text field.
     */
    public final String getText()
    {
        return new String(chars, 0, textLength);
    }

    public final boolean onMouseDown(Event event, int x, int y)
    {
        if (editable)
        {
            giveFocus(this, false);
            moveCursorTo(x);
            // The press point becomes the selection anchor; dragging and releasing then move only
            // the cursor, which stretches the selection.
            selectionStart = cursor;
        }
        return true;
    }

    public final boolean onMouseUp(Event event, int x, int y)
    {
        moveCursorTo(x);
        return true;
    }

    public final boolean onMouseDrag(Event event, int x, int y)
    {
        moveCursorTo(x);
        return true;
    }

    /**
     * Removes the chars between anchor and cursor in either order, leaves the cursor at the lower
     * end and clears the anchor; does nothing when there is no selection.
     */
    private void deleteSelection()
    {
        if (selectionStart >= 0)
        {
            int fromIndex, toIndex;
            if (cursor < selectionStart)
            {
                fromIndex = cursor;
                toIndex = selectionStart;
            }
            else
            {
                fromIndex = selectionStart;
                toIndex = cursor;
            }
            // Shifts the tail left over the removed range; for example, "abcdef" with anchor 1 and
            // cursor 4 becomes "aef" with the cursor at 1.
            System.arraycopy(chars, toIndex, chars, fromIndex, textLength - toIndex);
            textLength -= (toIndex - fromIndex);
            cursor = fromIndex;
            selectionStart = -1;
            fitScrollOffset();
        }
    }

    public final boolean handleEvent(Event event)
    {
        Event messageEvent = null;
        if (editable)
        {
            if (event.id == Event.KEY_PRESS)
            {
                // Every key press first deletes any selection, so typing replaces the selected
                // text.
                deleteSelection();
                if (event.key == 0) // ignore keys without a character
                {
                    return true;
                }
                if (event.key == Event.BACK_SPACE) // backspace
                {
                    if (cursor > 0)
                    {
                        // Shifts the tail left over the char just before the cursor.
                        System.arraycopy(chars, cursor, chars, cursor - 1, textLength - cursor);
                        cursor--;
                        textLength--;
                    }
                }
                else if (event.key == Event.ENTER)
                {
                    // The event is only built here; it is dispatched after the repaint below, and
                    // the key press itself then never reaches the superclass.
                    messageEvent = new Event(this, Event.ACTION_EVENT, this.getText());
                }
                else if (event.key == 1) // control+A (move to start)
                {
                    cursor = 0;
                }
                else if (event.key == 4 || event.key == Event.DELETE) // control+D or delete (forward delete)
                {
                    if (cursor < textLength)
                    {
                        // Removes the char at the cursor, which stays where it is.
                        System.arraycopy(chars, cursor + 1, chars, cursor, textLength - cursor - 1);
                        textLength--;
                    }
                }
                else if (event.key == 5) // control+E (move to end)
                {
                    cursor = textLength;
                }
                else
                {
                    // Inserts only defined chars, and only while below capacity; all other keys
                    // are ignored.
                    if (Character.isDefined((char) event.key) && (textLength < chars.length))
                    {
                        // Opens a gap at the cursor by shifting the tail right one place.
                        System.arraycopy(chars, cursor, chars, cursor + 1, textLength - cursor);
                        chars[cursor] = (char) event.key;
                        cursor++;
                        textLength++;
                    }
                }
            }
            else if (event.id == Event.KEY_ACTION)
            {
                // Arrow, Home and End keys also delete any selection before moving the cursor.
                deleteSelection();
                if (event.key == Event.LEFT)
                {
                    if (cursor > 0)
                    {
                        cursor--;
                    }
                }
                else if (event.key == Event.RIGHT)
                {
                    if (cursor < textLength)
                    {
                        cursor++;
                    }
                }
                else if (event.key == Event.HOME)
                {
                    cursor = 0;
                }
                else if (event.key == Event.END)
                {
                    cursor = textLength;
                }
            }
            else if (event.id == Event.LOST_FOCUS)
            {
                // The focus flag only controls whether draw shows the cursor.
                hasFocus = false;
            }
            else if (event.id == Event.GOT_FOCUS)
            {
                hasFocus = true;
            }
            else
            {
                // Other events skip the repaint and go straight to the superclass.
                return super.handleEvent(event);
            }
            // Every handled event repaints, which in turn reruns fitScrollOffset.
            repaint();
        }
        if (messageEvent != null)
        {
            dispatchEvent(messageEvent);
            return true;
        }
        return super.handleEvent(event);
    }
}
