/*
 * Paints the trick area for a given number of seats, using one layout for five seats and another
 * for any other count. Each seat has a fixed card slot, an arrow marker and a top and a score
 * label. Setters for cards, labels, counts, highlight, active seat and caption repaint. setDelay
 * starts per-seat countdowns that update lowers on each call; while any countdown runs, draw shows
 * the snapshot cards of the counting seats and hides the other cards and the markers.
 */
package app.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Polygon;

public final class TrickView extends Widget
{
    /**
     * Shared by all instances and fixed to the width of a 13-card row; the layout below is derived
     * from it.
     */
    private static int panelWidth = CardRow.widthFor(13);
    private int panelHeight;
    private int centerX;
    private int topRowY;
    private int middleRowY;
    private int bottomRowY;
    private int rightColumnX;
    private CardPainter renderer;
    private Card[] seatCards;
    /**
     * Five entries each, so these arrays cover at most five seats.
     */
    private String[] topLabels = new String[] { "", "", "", "", "" };
    private String[] bottomLabels = new String[] { "", "", "", "", "" };
    private int[] trickCounts;
    private int highlightedSeat = -1;
    private int activeSeat = -1;
    private int activeIndex = -1;
    private FontMetrics metrics;
    private String caption;
    private Polygon[] seatShapes;
    private int seatCount;
    private IntPair[] seatOrigins;
    /**
     * Per-seat countdowns measured in update calls; timedCards holds the card each seat showed
     * when its countdown was set.
     */
    private int[] timers;
    /**
     * Largest countdown still running; a non-zero value puts draw in its delayed phase.
     */
    private int maxTimer;
    private Card[] timedCards;
    private ResourceReader strings;

    TrickView(CardPainter renderer_, boolean compact, int newSeats, ResourceReader strings_)
    {
        seatCount = newSeats;
        renderer = renderer_;
        strings = strings_;
        trickCounts = new int[newSeats];
        seatShapes = new Polygon[newSeats];
        seatOrigins = new IntPair[newSeats];
        seatCards = new Card[newSeats];
        timers = new int[newSeats];
        timedCards = new Card[newSeats];
        // Base height times 1.5 for five seats: 160 gives 160 for four seats and 240 for five, and
        // 124 gives 124 and 186.
        panelHeight = (compact ? 124 : 160) * (newSeats == 5 ? 3 : 2) / 2;
        // Portrait slots are 54 wide (three quarters of 72), so this centres a portrait slot
        // horizontally.
        centerX = (panelWidth - (2 * 27)) / 2;
        // Row of the left and right seats: centred vertically when the count is not five (53 for a
        // height of 160), two thirds down for five seats (133 for 240).
        topRowY = (newSeats == 5) ? (panelHeight * 2) / 3 - (2 * 27) / 2 : (panelHeight - (2 * 27)) / 2;
        middleRowY = panelHeight / 4 - (2 * 27) / 2;
        // The bottom seat and the right column keep a 5-pixel margin from a 72-pixel slot edge.
        bottomRowY = panelHeight - 72 - 5;
        rightColumnX = panelWidth - 72 - 5;
        seatShapes[0] = ShapeFactory.createArrow(centerX + 2 * 2, panelHeight - 5 - 72 / 2 - 1, 46, 72 / 2, 2);
        seatShapes[1] = ShapeFactory.createArrow(5 + 1, topRowY + 2 * 2, 46, 72 / 2, 3);
        if (newSeats != 5)
        {
            seatShapes[2] = ShapeFactory.createArrow(centerX + 2 * 2, 5 + 1, 46, 72 / 2, 0);
        }
        else
        {
            seatShapes[2] = ShapeFactory.createArrow(5 + 1, middleRowY + 2 * 2, 46, 72 / 2, 3);
            if (newSeats > 3) seatShapes[3] = ShapeFactory.createArrow(panelWidth - 5 - 72 / 2 - 1, middleRowY + 2 * 2, 46, 72 / 2, 1);
        }
        // The last seat always sits on the right, overwriting index 2 when there are three seats.
        seatShapes[newSeats - 1] = ShapeFactory.createArrow(panelWidth - 5 - 72 / 2 - 1, topRowY + 2 * 2, 46, 72 / 2, 1);
        seatOrigins[0] = new IntPair(centerX, bottomRowY);
        seatOrigins[1] = new IntPair(5, topRowY);
        if (newSeats != 5)
        {
            seatOrigins[2] = new IntPair(centerX, 5);
        }
        else
        {
            seatOrigins[2] = new IntPair(5, middleRowY);
            if (newSeats > 3) seatOrigins[3] = new IntPair(rightColumnX, middleRowY);
        }
        seatOrigins[newSeats - 1] = new IntPair(rightColumnX, topRowY);
    }

    /**
     * Counts down the seat timers and records the largest remaining one.
     */
    final void update()
    {
        // Reset first, so maxTimer ends as the largest count left after this decrement; a seat
        // going from 1 to 0 no longer counts.
        maxTimer = 0;
        for (int i = 0; i < seatCount; i++)
        {
            if (timers[i] > 0)
            {
                timers[i]--;
                // Repaint only when a timer expires, so the timed card gives way to the live one.
                if (timers[i] == 0) repaint();
                if (timers[i] > maxTimer) maxTimer = timers[i];
            }
        }
    }

    public final int getMaxTimer()
    {
        return maxTimer;
    }

    public final void setDelay(int seat, int timer)
    {
        // Raising maxTimer here starts the delayed phase in draw at once, without waiting for the
        // next update.
        if (timer > maxTimer) maxTimer = timer;
        timers[seat] = timer;
        // Snapshots the seat's current card, which draw keeps showing until this countdown ends,
        // even if setCard changes the live card.
        timedCards[seat] = seatCards[seat];
    }

    public final void setLabel(int seat, String topLabel)
    {
        topLabels[seat] = topLabel;
        repaint();
    }

    private void setScoreLabel(int seat, int score)
    {
        // A zero score clears the label instead of showing a zero.
        if (score == 0)
        {
            bottomLabels[seat] = "";
            return;
        }
        bottomLabels[seat] = new StringBuffer().append(strings.getString(1716519102)).append(score).toString();
    }

    public final void setHighlight(int seat)
    {
        highlightedSeat = seat;
        repaint();
    }

    public final void setCaption(String s)
    {
        caption = s;
        repaint();
    }

    public final void setTrickCount(int seat, int count)
    {
        trickCounts[seat] = count;
        // With an active index, the label shows the total of this seat and the seat two places on,
        // written to activeIndex's label for the same parity or to (activeIndex + 3) % 4
        // otherwise; for example, activeIndex 1, seat 2 with 3 tricks and seat 0 with 4 puts 7 on
        // seat 0.
        if (activeIndex != -1)
        {
            int teamTotal = trickCounts[seat] + trickCounts[(seat + 2) % 4];
            if ((seat) % 2 == activeIndex % 2)
            {
                setScoreLabel(activeIndex, teamTotal);
            }
            else
            {
                setScoreLabel((activeIndex + 3) % 4, teamTotal);
            }
        }
        else
        {
            setScoreLabel(seat, trickCounts[seat]);
        }
        repaint();
    }

    public final void setCard(int i, Card card)
    {
        seatCards[i] = card;
        repaint();
    }

    public final void setActiveSeat(int seat)
    {
        activeSeat = seat;
        repaint();
    }

    public final int getBaseWidth()
    {
        return panelWidth;
    }

    public final int getBaseHeight()
    {
        return panelHeight;
    }

    public final void attach()
    {
        super.attach();
        metrics = getFontMetrics(Widget.defaultFont);
    }

    public final void draw(GraphicsContext g)
    {
        g.setFont(Widget.defaultFont);
        BorderPainter.drawFrame(g, this);
        g.setColor(BorderPainter.lightColor);
        g.fillRect(5, 5, panelWidth - 10, panelHeight - 10);
        for (int i = 0; i < seatCount; i++)
        {
            Card c;
            int CARD_WIDTH;
            int CARD_HEIGHT;
            // Seat 0 always gets a 54 by 72 portrait slot, and so do the even seats when the seat
            // count is even; the rest get 72 by 54 landscape slots, so with four seats, seats 0
            // and 2 are portrait and 1 and 3 landscape.
            if ((i % 2 == 0 && (seatCount % 2) != 1) || i == 0)
            {
                CARD_WIDTH = 3 * 72 / 4;
                CARD_HEIGHT = 4 * 72 / 4;
            }
            else
            {
                CARD_HEIGHT = 3 * 72 / 4;
                CARD_WIDTH = 4 * 72 / 4;
            }
            IntPair p = seatOrigins[i];
            //painting seat background
            g.setColor(BorderPainter.lightColor);
            g.fillRect(p.x, p.y, CARD_WIDTH, CARD_HEIGHT);
            //painting card
            if (timers[i] > 0)
            {
                c = timedCards[i];
            }
            else if (maxTimer > 0)
            {
                c = null;
            }
            else
            {
                c = seatCards[i];
            }
            if (c != null)
            {
                // The last flag is true exactly for the landscape seats chosen above.
                renderer.paint(c, g, p.x, p.y, false, ((seatCount % 2) == 1) ? (i != 0) : (i % 2 == 1));
            }
            else if (maxTimer == 0)
            {
                //painting border around the active seat
                if (activeSeat == i)
                {
                    g.setColor(Color.yellow);
                    g.drawRect(p.x, p.y, CARD_WIDTH - 1, CARD_HEIGHT - 1);
                }
                //painting marker shape
                if ((i == highlightedSeat) || (activeSeat == i))
                {
                    g.setColor(Color.cyan.darker());
                    Polygon p2 = seatShapes[i];
                    // The shapes are kept in panel coordinates; they are shifted by the context
                    // origin for the raw graphics call and shifted back, so the next paint and the
                    // caption position use the unshifted points.
                    int x = g.originX;
                    int y = g.originY;
                    for (int j = 0; j < p2.npoints; j++)
                    {
                        p2.xpoints[j] += x;
                        p2.ypoints[j] += y;
                    }
                    g.graphics.fillPolygon(p2);
                    for (int j = 0; j < p2.npoints; j++)
                    {
                        p2.xpoints[j] -= x;
                        p2.ypoints[j] -= y;
                    }
                    g.setColor(Color.black);
                    p2 = seatShapes[i];
                    for (int j = 0; j < p2.npoints; j++)
                    {
                        p2.xpoints[j] += x;
                        p2.ypoints[j] += y;
                    }
                    g.graphics.drawPolygon(p2);
                    for (int j = 0; j < p2.npoints; j++)
                    {
                        p2.xpoints[j] -= x;
                        p2.ypoints[j] -= y;
                    }
                    // The caption is centred between points 2 and 4 horizontally and points 2 and
                    // 5 vertically of the seat's arrow, and appears only on the highlighted seat.
                    int textCenterX = (seatShapes[i].xpoints[2] + seatShapes[i].xpoints[4]) / 2;
                    int textCenterY = (seatShapes[i].ypoints[2] + seatShapes[i].ypoints[5]) / 2;
                    if (caption != null)
                    {
                        if (i == highlightedSeat)
                        {
                            g.drawText(caption, textCenterX - metrics.stringWidth(caption) / 2, textCenterY + metrics.getHeight() / 2);
                        }
                    }
                }
            }
        }
        g.setColor(Color.black);
        // Label positions are chosen by later checks overwriting earlier ones, so the last seat
        // always ends up on the right, three seats included.
        for (int i = 0; i < seatCount; i++)
        {
            int x = 0;
            int y = 0;
            if (i == 0)
            {
                x = centerX + 54 + 1;
                y = panelHeight - 2 * 1 - 5;
            }
            else if (i == 1)
            {
                x = 5 + 1;
                y = topRowY + 54 + metrics.getHeight();
            }
            if (i == 2 && seatCount != 5)
            {
                x = centerX - metrics.stringWidth(topLabels[2]) - 1;
                y = 5 + metrics.getHeight();
            }
            if (seatCount == 5)
            {
                if (i == 2)
                {
                    x = 5 + 1;
                    y = middleRowY + 54 + metrics.getHeight();
                }
                else if (i == 3)
                {
                    x = panelWidth - metrics.stringWidth(topLabels[3]) - 1 - 5;
                    y = middleRowY - 1;
                }
            }
            if (i == seatCount - 1)
            {
                x = panelWidth - metrics.stringWidth(topLabels[seatCount - 1]) - 1 - 5;
                y = topRowY - 1;
            }
            g.drawText(topLabels[i], x, y);
            // The score label sits on the other side of the slot from the top label; for seat 0 it
            // goes left of the slot, while the top label goes right of it.
            if (i == 0)
            {
                x = centerX - metrics.stringWidth(bottomLabels[0]) - 1;
                y = panelHeight - 2 * 1 - 5;
            }
            else if (i == 1)
            {
                x = 5 + 1;
                y = topRowY - 1;
            }
            if (i == 2 && seatCount != 5)
            {
                x = centerX + 54 + 1;
                y = 5 + metrics.getHeight();
            }
            if (seatCount == 5)
            {
                if (i == 2)
                {
                    x = 5 + 1;
                    y = middleRowY - 1;
                }
                else if (i == 3)
                {
                    x = panelWidth - metrics.stringWidth(bottomLabels[3]) - 1 - 5;
                    y = middleRowY + 54 + metrics.getHeight();
                }
            }
            if (i == seatCount - 1)
            {
                x = panelWidth - metrics.stringWidth(bottomLabels[seatCount - 1]) - 1 - 5;
                y = topRowY + 54 + metrics.getHeight();
            }
            g.drawText((bottomLabels[i]), x, y);
        }
    }
}
