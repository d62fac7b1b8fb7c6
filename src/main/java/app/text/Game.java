package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public abstract class Game extends Match {
    public abstract void onRoundBegin();

    abstract void onDeal();

    public void onPlayStart() {
    }

    public void dealCards() {
        phase = 1;
        view.resetTable();

        int i;
        for (i = 0; i < playerCount; ++i) {
            hands[i].cards.removeAllElements();
            tricksWon[i] = 0;
        }

        for (i = 0; i < playerCount; ++i) {
            passed[i] = false;
            declared[i] = false;
            frozen[i] = false;
            playedCards[i] = null;

            for (int slot = 0; slot < 13; ++slot) {
                knownCards[i][slot] = 52;
            }
        }

        drawPile.cards.removeAllElements();

        for (i = 0; i < deck.cards.size(); ++i) {
            drawPile.addCard(deck.cardAt(i));
        }

        ++seed;

        // shuffle the draw pile with a generator seeded from the current seed
        Vector pile = drawPile.cards;
        RandomSource random = new RandomSource(seed);
        for (i = 0; i < pile.size() - 1; ++i) {
            int swapIndex = random.nextInt(pile.size() - i) + i;
            Object card = pile.elementAt(i);
            pile.setElementAt(pile.elementAt(swapIndex), i);
            pile.setElementAt(card, swapIndex);
        }

        for (i = 0; i < playerCount; ++i) {
            for (int count = 0; count < 13; ++count) {
                Hand hand = hands[i];
                Vector cards = drawPile.cards;
                Object top = cards.lastElement();
                cards.removeElementAt(cards.size() - 1);
                hand.addCard((Card) top);
            }

            view.showHand(i, hands[i]);
        }

        trickStep = 0;
    }

    public static int cardIndex(Card card) {
        return (card.rank - 2 << 2) + card.suit;
    }

    public static Card cardAt(int index) {
        return new Card(index / 4 + 2, index % 4);
    }

    public final boolean isValid() {
        if (super.dirty) {
            phase = 0;
            assign((Persistable2) null);
            return true;
        } else {
            return false;
        }
    }

    public final boolean canSelect(int selected) {
        if (super.dirty) {
            phase = 0;

            for (int seat = 0; seat < playerCount; ++seat) {
                slotStates.setByte(seat, selected == seat ? 2 : 1);
            }

            assign(slotStates);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isFinished() {
        return true;
    }

    public boolean canDeselect(int seat) {
        if (this.phase == 2) {
            return this.currentSeat == seat;
        } else {
            return false;
        }
    }

    public final void setup(int variant, GameEventSink view) {
        this.view = view;
        playerCount = 4;
        hands = new Hand[4];
        playedCards = new Card[4];
        passed = new boolean[4];
        declared = new boolean[4];
        frozen = new boolean[4];
        tricksWon = new int[4];
        slotStates = new ScoreSheet();

        for (int seat = 0; seat < 4; ++seat) {
            hands[seat] = new Hand((byte) 0);
        }

        deck = new Hand(2, false);
        knownCards = new byte[4][13];
    }

    public final void reset() {
        seed += 101L;
        onDeal();
        dealCards();
    }

    public boolean canPlay(int seat, Card card) {
        if (this.phase == 2 && this.currentSeat == seat && this.hands[this.currentSeat].containsCard(card)) {
            if (this.currentSeat != this.dealer && card.suit != this.playedCards[this.dealer].suit && this.hands[this.currentSeat].hasSuit(this.playedCards[this.dealer].suit)) {
                this.view.showMessage(1716519111);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public final boolean isPlayable(int seat) {
        if (this.phase == 2) {
            if (this.frozen[seat]) {
                return false;
            } else if (this.currentSeat == this.dealer && this.trickStep == 0) {
                this.view.showMessage(1716519112);
                return false;
            } else {
                return true;
            }
        } else {
            this.view.showMessage(1716519112);
            return false;
        }
    }

    public abstract void onRoundEnd();

    public final int nextSeat(int seat) {
        return (seat + 1) % playerCount;
    }

    public final int rankAgainst(Card led, Card card) {
        if (card.suit == led.suit) {
            return card.rank;
        } else {
            return card.suit == this.trumpSuit ? card.rank + 13 : -1;
        }
    }

    public abstract void writeExtra(DataOutput output) throws IOException;

    public final void writeState(DataOutput output) throws IOException {
        output.write(this.phase);
        output.writeLong(this.seed);
        if (this.phase != 0) {
            output.write(this.dealer);
            output.write(this.currentSeat);

            for (int seat = 0; seat < this.playerCount; ++seat) {
                this.hands[seat].write(output);
                Card played = this.playedCards[seat];
                output.writeBoolean(played != null);
                if (played != null) {
                    played.write(output);
                }

                output.writeBoolean(this.passed[seat]);
                output.write(this.tricksWon[seat]);
            }

            output.write(this.trickStep);
            output.write(this.trumpSuit);

            for (int seat = 0; seat < this.playerCount; ++seat) {
                for (int slot = 0; slot < 13; ++slot) {
                    output.write(this.knownCards[seat][slot]);
                }
            }

            this.writeExtra(output);
        }

    }

    public abstract void readExtra(DataInput input) throws IOException;

    public final void readState(DataInput input) throws IOException {
        this.phase = input.readByte();
        this.seed = input.readLong();
        super.dirty = this.phase != 0;
        if (super.dirty) {
            this.dealer = input.readByte();
            this.currentSeat = input.readByte();

            for (int seat = 0; seat < this.playerCount; ++seat) {
                this.hands[seat].read(input);
                this.playedCards[seat] = input.readBoolean() ? Card.read(input) : null;
                this.passed[seat] = input.readBoolean();
                this.tricksWon[seat] = input.readByte();
            }

            this.trickStep = input.readByte();
            this.trumpSuit = input.readByte();

            for (int seat = 0; seat < this.playerCount; ++seat) {
                for (int slot = 0; slot < 13; ++slot) {
                    this.knownCards[seat][slot] = input.readByte();
                }
            }

            this.readExtra(input);
        }

    }

    public int playerCount;
    private Hand deck;
    public Hand[] hands;
    private Hand drawPile = new Hand((byte) 0);
    public Card[] playedCards;
    public boolean[] passed;
    public boolean[] declared;
    public boolean[] frozen;
    public int[] tricksWon;
    public int trickStep;

    long seed = System.currentTimeMillis();

    public int phase;
    public int dealer;
    public int currentSeat;
    int trumpSuit;

    public GameEventSink view;
    public byte[][] knownCards;
    protected ScoreSheet slotStates;

    public void commit() {
        super.commit();
        if (this.phase != 0) {
            this.view.resetTable();

            for (int seat = 0; seat < this.playerCount; ++seat) {
                this.view.showHand(seat, this.hands[seat]);
            }

            if (this.phase == 2) {
                int seat;
                for (seat = 0; seat < this.playerCount; ++seat) {
                    this.view.showTricks(seat, this.tricksWon[seat]);
                }

                this.view.setTurn(this.currentSeat);
                this.view.startTimer(180000);

                for (seat = this.dealer; this.playedCards[seat] != null; seat = this.nextSeat(seat)) {
                    this.view.showPlayedCard(seat, this.playedCards[seat]);
                }
            }

            for (int seat = 0; seat < this.playerCount; ++seat) {
                if (this.passed[seat]) {
                    this.view.markPassed(seat);
                }
            }

        }
    }
}
