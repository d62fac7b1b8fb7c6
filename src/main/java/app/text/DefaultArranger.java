package app.text;

// Hand order for the card rows: spades, hearts, diamonds, clubs, each from high rank to low.
final class DefaultArranger extends Arranger {
    private static final int[] SUIT_ORDER = { 3, 2, 0, 1 };

    public int compare(Object a, Object b) {
        Card c1 = (Card) a;
        Card c2 = (Card) b;
        if (c1.suit != c2.suit) {
            // Lower keys sort first: suit 2, then 3, then 1, then 0.
            return SUIT_ORDER[c1.suit] - SUIT_ORDER[c2.suit];
        }
        // Operands are reversed so that higher ranks come first.
        return c2.rank - c1.rank;
    }
}
