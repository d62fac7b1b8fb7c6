/*
 * Shows text split into lines by LineEnumeration inside a padded box: each line is aligned by the
 * label's alignment, and the lines are centred vertically as a block. Font metrics are fetched on
 * attach and on each draw, and the size getters build width and height from them plus the padding.
 * When disabled, a hatch is painted over the text.
 */
package app.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

public final class TextLabel extends Widget {

    public static int ALIGN_LEFT = 1;
    private static int PADDING = 2;
    private String text;
    private String[] lines;
    private boolean enabled;
    private FontMetrics metrics;
    private int alignment;
    /**
     * -1 means the width is measured from the widest line; any other value is returned as the
     * width unchanged.
     */
    private int fixedWidth;
    private Font font;

    public TextLabel() {
        this("");
    }

    public TextLabel(String str) {
        this(str, ALIGN_LEFT);
    }

    public TextLabel(String str, int align) {
        this(str, align, -1);
    }

    public TextLabel(String str, int align, int pixelWidth) {
        super(true);
        font = Widget.defaultFont;
        enabled = true;
        alignment = align;
        fixedWidth = pixelWidth;
        setText(str);
    }

    public final String firstLine() {
        return lines[0];
    }

    /**
     * Returns true and repaints only when the text differs from the current one; str must not be
     * null because equals is called on it.
     */
    public final boolean setText(String str) {
        if (!str.equals(text)) {
            text = str;
            LineEnumeration le = new LineEnumeration(str);
            lines = new String[le.countLines()];

            for (int i = 0; i < le.countLines(); i++) {
                lines[i] = le.nextLine();
            }
            repaint();
            return true;
        }
        return false;
    }

    public final void draw(GraphicsContext g) {
        drawBackground(g);
        g.setFont(font);
        g.setColor(getInkColor());
        metrics = getFontMetrics(font);
        // Centres the block of lines: with height 30 and two lines of line height 12, the base
        // height is 28, so the first baseline sits at 1 + ascent + 2.
        int y = (getHeight() - getBaseHeight()) / 2 + metrics.getAscent() + PADDING;

        for (int i = 0; i < lines.length; i++) {
            int x;
            // 0 centres each line, ALIGN_LEFT places it at the padding, and any other value aligns
            // it against the right padding.
            if (alignment == 0) {
                x = (getWidth() - metrics.stringWidth(lines[i])) / 2;
            } else {
                if (alignment == ALIGN_LEFT) {
                    x = PADDING;
                } else {
                    x = getWidth() - PADDING - metrics.stringWidth(lines[i]);
                }
            }
            g.drawText(lines[i], x, y);
            y += metrics.getHeight();
        }

        if (!enabled) {
            g.setColor(getFillColor());
            PushButton.drawHatch(g, PADDING, PADDING, getWidth() - 2 * PADDING, getHeight() - 2 * PADDING);
        }
    }

    public final void useBoldFont() {
        String nameString = Toolkit.getDefaultToolkit().getFontList()[0];
        font = new Font(nameString, Font.BOLD, 12);
        repaint();
    }

    /**
     * metrics is only set in attach and draw, so the size getters fail until one of them has
     * run.
     */
    public final void attach() {
        super.attach();
        metrics = getFontMetrics(font);
    }

    public final int getBaseWidth() {
        if (fixedWidth != -1) {
            return fixedWidth;
        }
        int width = 0;

        for (int i = 0; i < lines.length; i++) {
            int w = metrics.stringWidth(lines[i]);
            if (w > width) {
                width = w;
            }
        }
        return width + (PADDING << 1);
    }

    public final int getBaseHeight() {
        return metrics.getHeight() * lines.length + 2 * PADDING;
    }
}
