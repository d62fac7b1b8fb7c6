/*
 * A badge that shows one text label inside a padded container. While the label's first line is
 * non-empty, it paints a filled box with a cut-corner border under the label. With an empty first
 * line it draws nothing at all. Events that reach it are retargeted to the badge itself.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;

public final class TextBadge extends AutoCenteredPanel {

    private TextLabel label;

    static {
        new Color(11580601);
        new Color(5661038);
        new Color(9742270);
    }

    public TextBadge() {
        this("", false);
    }

    /**
     * The public constructor passes empty text, so a new badge draws nothing until setText gives
     * it content.
     */
    private TextBadge(String str, boolean is) {
        PaddedPanel container = new PaddedPanel();

        addAligned(container, 1, 1, 0, 0);
        hideBackground();

        container.hideBackground();
        label = new TextLabel("", 0);
        // The label takes the badge's fill colour, matching the box drawn in draw().
        label.setFillColor(getFillColor());
        container.addFilled(label, 1, 1, 0, 0, true);
        setText(str);
    }

    public final void setText(String text) {
        // Layout is invalidated only when label.setText returns true.
        if (label.setText(text)) {
            label.invalidateLayout();
        }
    }

    /**
     * Returning false lets the event carry on up with the badge as its target.
     */
    public final boolean handleEvent(Event evt) {
        evt.target = this;
        return false;
    }

    public final void draw(GraphicsContext gc) {
        if (!label.firstLine().equals("")) {
            gc.setColor(getFillColor());
            // The fill is inset by one pixel to leave room for the border, e.g. a 40x20 badge
            // fills 38x18 starting at (1,1).
            gc.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
            gc.setColor(getInkColor());
            int w = getWidth();
            int h = getHeight();
            int x = w;
            int y = 0;
            // The eight segments trace a rectangle whose corners are cut by 2 pixels, drawn in the
            // ink colour over the filled area.
            gc.drawLine(2, y, x - 2 - 1, y);
            gc.drawLine(x - 2 - 1, y, x - 1, y + 2);
            gc.drawLine(x - 1, y + 2, x - 1, y + (h - 1 - 2));
            gc.drawLine(x - 1, y + (h - 1 - 2), x - 1 - 2, y + (h - 1));
            gc.drawLine(x - 1 - 2, y + (h - 1), 2, y + (h - 1));
            // x - x is always 0, the left edge, and y stays 0 at the top.
            gc.drawLine(2, y + (h - 1), x - x, y + (h - 1) - 2);
            gc.drawLine(x - x, y + (h - 1) - 2, x - x, y + 2);
            gc.drawLine(x - x, y + 2, 2, y);
            super.draw(gc);
        }
    }
}
