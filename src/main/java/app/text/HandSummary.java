/*
 * Draws a hand as small lettered card boxes grouped by suit, each group led by a suit icon.
 * Without compact mode there are four rows; in compact mode there are two rows of two suits each.
 * setCards copies and sorts the cards, and draw splits them by suit on each paint. attach must run
 * before draw, because the font metrics used to place the text are read there.
 */
package app.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;

public final class HandSummary extends Widget {

    /**
     * Maps drawing position to suit index, so suit 2 is drawn first and suit 0 last. The same
     * index selects the suit icon.
     */
    private static int[] SLOT_ORDER = { 2, 3, 1, 0 };
    private Hand cards;
    private Image[] images;
    private FontMetrics metrics;
    private boolean compact;
    private Arranger arranger;
    private ResourceReader nameSource;

    public HandSummary(Image[] imgs, boolean fitted, ResourceReader src) {
        cards = new Hand((byte)0);

        arranger = new DefaultArranger();
        nameSource = src;
        images = imgs;
        compact = fitted;
    }

    public final void setCards(Hand newHand) {
        // Rebuilds this widget's own list from newHand's cards instead of keeping newHand itself.
        cards.cards.removeAllElements();

        for (int i = 0; i < newHand.cards.size(); i++) {
            cards.addCard(newHand.cardAt(i));
        }

        if (arranger != null) {
            cards.sort(arranger);
        }
        repaint();
    }

    public final void draw(GraphicsContext g) {
        drawBackground(g);
        g.setFont(Widget.defaultFont);

        Hand[] handGroups = new Hand[4];

        for (int i = 0; i < 4; i++) {
            handGroups[i] = new Hand((byte)0);
        }

        for (int i = 0; i < cards.cards.size(); i++) {
            handGroups[cards.cardAt(i).suit].addCard(cards.cardAt(i));
        }

        int xIdx = 0;

        for (int i = 0; i < 4; i++) {
            // In compact mode, positions 0 and 2 start a new row, so x goes back to 0 for each
            // pair of suits.
            if (i % 2 == 0) {
                xIdx = 0;
            }

            int actualY;
            if (compact) {
                actualY = i / 2;
            } else {
                actualY = i;
            }

            Image img = images[SLOT_ORDER[i]];
            // Centres the icon vertically in its 18-pixel row; for example, a 12-pixel icon is
            // drawn 3 pixels down.
            g.drawImage(img, compact ? xIdx : 0, actualY * 18 + (18 - img.getHeight(null)) / 2, null);

            if (compact) {
                xIdx += 16;
            }

            for (int j = 0; j < handGroups[SLOT_ORDER[i]].cards.size(); j++) {
                if (!compact) {
                    // Card j sits at 16 + 12j, so the third card is at x 40, and each 15-wide box
                    // overlaps the next by 3.
                    xIdx = j * 12 + 16;
                }

                g.setColor(Color.white);
                g.fillRect(xIdx, actualY * 18, 15, 17);
                g.setColor(Color.black);
                g.drawRect(xIdx, actualY * 18, 15, 17);

                Card crd = handGroups[SLOT_ORDER[i]].cardAt(j);

                if (crd.suit == 2 || crd.suit == 0) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(Color.red);
                }

                g.drawText(
                        crd.label(nameSource).substring(0, 1),
                        xIdx + 2,
                        actualY * 18 + (18 + metrics.getAscent()) / 2 - 1
                    );

                // In compact mode, x moves 16 past the icon, 12 for each card, then 4 more as a
                // gap between groups.
                if (compact) {
                    xIdx += 12;
                }
            }

            if (compact) {
                xIdx += 4;
            }
        }
    }

    public final void attach() {
        super.attach();
        metrics = getFontMetrics(Widget.defaultFont);
    }

    public final int getBaseWidth() {
        return 136;
    }

    public final int getBaseHeight() {
        // Gives 36 pixels in compact mode and 72 otherwise.
        return 18 * (compact ? 2 : 4);
    }
}
