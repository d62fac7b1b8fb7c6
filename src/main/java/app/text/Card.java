package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

// One playing card: rank 2..14 (ace 14), suit 0..3 (2 is spades); one byte on the wire.
public final class Card implements Streamable {
    public int rank;
    public int suit;
    private static final int NAME_KEY = 1716519400;

    public Card(int rank, int suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public static Card read(DataInput input) throws IOException {
        Card card = new Card(0, 0);
        card.readState(input);
        return card;
    }

    public void writeTo(DataOutput output) throws IOException {
        output.write(Game.cardValue(this));
    }

    public void readState(DataInput input) throws IOException {
        // readByte is signed, so bytes above 127 arrive negative and are rejected.
        int value = input.readByte();
        if (value < 0 || value >= 52) {
            throw new DeckFormatException("card " + value);
        }
        // Value v gives rank v/4+2 and suit v%4. 0 is rank 2 suit 0, and 51 is rank 14 suit 3.
        this.rank = value / 4 + 2;
        this.suit = value % 4;
    }

    public static boolean matches(Card a, Card b) {
        return a.rank == b.rank && a.suit == b.suit;
    }

    public boolean equals(Object other) {
        return other instanceof Card && matches(this, (Card) other);
    }

    // The card's wire value; its name is a text of the string reader (label).
    public String toString() {
        return "" + Game.cardValue(this);
    }

    // One string key a card, from NAME_KEY up by wire value.
    public String label(ResourceReader reader) {
        return reader.getString(NAME_KEY + Game.cardValue(this));
    }
}
