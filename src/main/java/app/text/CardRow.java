/*
 * Shows a hand of cards as an overlapping row and turns mouse presses into selection and action
 * events for enclosing widgets. setHand copies and optionally sorts the cards, draw lays them out
 * centred using the same spacing and margin arithmetic that onMouseDown uses to map a press back
 * to a card index. The selected flags, the last clicked index and the click time are shared
 * between draw, the selection methods and the mouse handler under the row's lock.
 */
package app.text;

import java.awt.Event;
import java.util.Vector;

/**
   Row of cards the user can select from.
   Selected cards are reported as events to the enclosing widgets.
 */

final public class CardRow extends Widget {

    /**
     * Cards are 54 wide and each extra card adds a 16 pixel step, since the subtraction binds
     * before the shift; for 5 cards this gives 54 + 64 = 118.
     */
    public static int widthFor(int count) { return 54 + (count-1 << 4); }

    /**
       Create new Card Row object instance wide enough for the given number of cards.
       @param count the number of cards to display in this row
       @param renderer renderer for the cards
       @param compact halves the height of the row
     */
    public CardRow(CardPainter renderer, int count, boolean compact) {
        // Hands set on this row are always sorted with a DefaultArranger.
        this(renderer, count, new DefaultArranger(), compact);
    }

    private CardRow(CardPainter renderer, int count, Arranger arranger, boolean compact)
    {
            super(true);
            this.compact = compact;
            this.arranger = arranger;
        this.renderer = renderer;
        rowWidth = widthFor(count);
    }

    public final synchronized void setSelectMode(boolean b) {
        selectMode = b;
    }

    private void clearSelection() {
        for (int index = 0; index < selected.length; index++) {
            selected[index] = false;
        }

        // forget that something was clicked before.
        lastClicked = -1;
    }

    /**
     * The next press in select mode clears the existing selection before toggling its card.
     */
    public final synchronized void deferSelectionReset() {
        deferReset = true;
    }

    /**
     * Steps narrow when the hand has more cards than the row was sized for; at width 118 with 7
     * cards this is min(16, 64 / 6) = 10.
     */
    private int spacing() {
        return hand.cards.size() > 1 ?
        Math.min(16,
                    (rowWidth-54) / (hand.cards.size()-1)) : 16;
    }

    /**
     * Centres the row; with width 118, 7 cards and step 10 the margin is (118 - 114) / 2 = 2.
     */
    private int leftMargin() {
        return (rowWidth - (54 + (hand.cards.size()-1) * spacing())) / 2;
    }

    /**
       Paints the background, then the cards, highlighting the selected ones.
     */
    public final synchronized void draw(GraphicsContext g) {

        this.drawBackground(g);

        int viewedX = leftMargin();

        for (int i = 0; i < hand.cards.size(); i++) {

            int left = viewedX + i * spacing();

            Card c = hand.cardAt(i);

            // Outside select mode, the card last clicked is also highlighted.
            boolean hilite = selected[i] || (!selectMode && lastClicked == i) ?
                true: false;

            // Highlighted cards are drawn at y 0 and the others at y 2, so they appear raised.
            renderer.paint(c, g, left,
                (hilite ?
                 0 : 2), hilite, false);
        }
    }

    public final synchronized void setHand(Hand h) {

        hand.cards.removeAllElements();
        hand.addAll(h);
        // The flag array only ever grows, so it stays at least as long as the hand.
        if (hand.cards.size() > selected.length) selected = new boolean[hand.cards.size()];
        clearSelection();
        // The selection is cleared before sorting, so no flag points at a moved card.
        if (arranger != null) hand.sort(arranger);
        repaint();
    }

    public final synchronized void selectCard(Card c) {

        for (int i=0; i<hand.cards.size ();i++) {
            // Only the first equal card is marked; with no match nothing changes but the row still
            // repaints.
            if (c.equals(hand.cardAt(i))) {
                selected[i] = true;
                break;
            }
        }

        repaint();
    }

    public final synchronized Card[] selectedCards() {
        Card[] card = null;
        Vector cards = new Vector();

        // Cards come back in row order; an empty selection yields an empty array.
        for(int x = 0; x < hand.cards.size(); x++) {
            if (selected[x]) cards.addElement(hand.cardAt(x));
        }

        cards.copyInto(card = new Card[cards.size()]);
        return card;
    }

    public final boolean onMouseDown(Event evt, int x, int y)
    {
        Event toDispatch = null;

        synchronized (this) {
            if (!enabled || hand.cards.size() == 0) return true;

            // find hand object index
            int cardx = x,
            currentcards = hand.cards.size(), cardWidth=54;
            int cardNum = cardx-leftMargin();
            int spacing=spacing();

            if (cardx>=leftMargin() &&
                cardx<leftMargin()+cardWidth+(hand.cards.size()-1)*spacing) {
                // The last card is a full 54 wide, so a press on its right part divides past the
                // last index and is clamped; with step 16 and 5 cards, x 100 gives 6, clamped to
                // 4.
                cardNum/=spacing;
                if (cardNum>currentcards-1) cardNum=currentcards-1;
            } else cardNum=-1;

            if (cardNum == -1) {
                clearSelection();
                repaint();

            } else {

                if (selectMode) {

                    if (deferReset) {
                        clearSelection();
                        deferReset = false;
                    }

                    selected[cardNum] = !selected[cardNum];

                    toDispatch = new Event(this, Event.LIST_SELECT, hand.cardAt(cardNum));

                } else {

                    // clearSelection resets lastClicked, so the previous value is saved first.
                    int prevClickedCard = lastClicked;

                    clearSelection();

                    selected[cardNum] = true;

                    // a second click on the same card within two seconds is an action.
                    if (evt.when - lastClickTime < 2000 && (prevClickedCard) == cardNum) {
                        toDispatch = new Event(this, Event.ACTION_EVENT, hand.cardAt(cardNum));
                        // Resetting means a third click starts a new selection rather than another
                        // action.
                        lastClicked = -1;
                    }
                    else {
                        toDispatch = new Event(this, Event.LIST_SELECT, hand.cardAt(cardNum));
                        lastClicked = cardNum;
                    }
                }

                lastClickTime = evt.when;
                repaint();
            }
        }

        // The event is dispatched after the lock is released.
        if (toDispatch != null) dispatchEvent(toDispatch);

        return true;
    }

    public final int getBaseWidth() { return this.rowWidth; }

    /**
     * 74 pixels, or 37 when compact.
     */
    public final int getBaseHeight() { return 74/(compact ? 2 : 1); }

    private Hand hand = new Hand((byte) 0);

    // grown in setHand when a hand has more cards.
    private boolean selected[] = new boolean[20];
    private boolean selectMode = false;

    private boolean enabled = true;

    private CardPainter renderer;

    private long lastClickTime = 0;
    private int lastClicked = -1;
    private Arranger arranger;

    private boolean deferReset = false;
    private int rowWidth;
    private boolean compact;

}
