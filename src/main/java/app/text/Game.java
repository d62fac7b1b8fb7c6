/*
 * Holds the state of a four-seat trick-taking card game on top of Match. setup must run first,
 * because it allocates every per-seat array that dealing, play checks, serialization and refresh
 * index into. reset advances the seed, lets the subclass start the match, then deals. Dealing
 * copies the deck into a draw pile, shuffles it with a Random seeded from seed, and gives 13 cards
 * to each seat. canPlay and canVoteUndo only accept moves in phase 2. writeTo and readState share
 * one field order, with the subclass's extra data last, and refresh replays the stored state onto
 * the GameEventSink.
 */
package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public abstract class Game extends Match {
    public abstract void restart();

    abstract void onMatchStart();

    public void onTrickComplete() {
    }

    public void dealCards() {
        phase = 1;
        panel.reset();

        int i;
        for (i = 0; i < playerCount; ++i) {
            hands[i].cards.removeAllElements();
            trickCounts[i] = 0;
        }

        for (i = 0; i < playerCount; ++i) {
            confirmed[i] = false;
            restartVotes[i] = false;
            undoVotes[i] = false;
            trick[i] = null;

            // Each seat's 13 play slots start at 52, one past the highest value cardValue gives
            // for the cards cardFor builds (0..51).
            for (int slot = 0; slot < 13; ++slot) {
                playedCards[i][slot] = 52;
            }
        }

        drawPile.cards.removeAllElements();

        for (i = 0; i < deck.cards.size(); ++i) {
            drawPile.addCard(deck.cardAt(i));
        }

        // Each deal uses a new seed, so consecutive deals shuffle differently. java.util.Random is
        // deterministic, so the same seed and deck order always give the same shuffle.
        ++seed;

        // shuffle the draw pile with a generator seeded from the current seed
        Vector pile = drawPile.cards;
        Random random = new Random(seed);
        // Fisher-Yates shuffle: position i swaps with a random index in [i, size-1]. With 52
        // cards, i=0 picks from 0..51. The last position is skipped because it could only swap
        // with itself.
        for (i = 0; i < pile.size() - 1; ++i) {
            int swapIndex = random.nextInt(pile.size() - i) + i;
            Object card = pile.elementAt(i);
            pile.setElementAt(pile.elementAt(swapIndex), i);
            pile.setElementAt(card, swapIndex);
        }

        // Takes 13 cards per seat from the end of the pile, 52 in all. With fewer cards,
        // lastElement throws NoSuchElementException on the emptied Vector.
        for (i = 0; i < playerCount; ++i) {
            for (int count = 0; count < 13; ++count) {
                Vector cards = drawPile.cards;
                Object top = cards.lastElement();
                cards.removeElementAt(cards.size() - 1);
                hands[i].addCard((Card) top);
            }

            panel.showHand(i, hands[i]);
        }

        trickIndex = 0;
    }

    /**
     * (rank-2)*4+suit, because the shift binds looser than the minus. Rank 10, suit 2 gives
     * 8*4+2=34, and cardFor(34) gives back rank 34/4+2=10, suit 34%4=2.
     */
    public static int cardValue(Card card) {
        return (card.rank - 2 << 2) + card.suit;
    }

    public static Card cardFor(int index) {
        return new Card(index / 4 + 2, index % 4);
    }

    /**
     * Only a running match can be abandoned. It ends with no score sheet.
     */
    public final boolean abandon() {
        if (super.running) {
            phase = 0;
            endMatch(null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The losing seat is recorded with result 2 and every other seat with 1, then the match ends
     * with that sheet.
     */
    public final boolean forfeit(int loser) {
        if (super.running) {
            phase = 0;

            for (int seat = 0; seat < playerCount; ++seat) {
                scoreSheet.setResult(seat, loser == seat ? 2 : 1);
            }

            endMatch(scoreSheet);
            return true;
        } else {
            return false;
        }
    }

    public final boolean canRestart() {
        return true;
    }

    public boolean hasTurn(int seat) {
        if (this.phase == 2) {
            return this.turn == seat;
        } else {
            return false;
        }
    }

    /**
     * The seat count is fixed at 4 whatever the arguments, and playedCards gets 13 slots per seat
     * to match the 13 cards dealt.
     */
    public final void setup(int variant, GameEventSink panel) {
        this.panel = panel;
        playerCount = 4;
        hands = new Hand[4];
        trick = new Card[4];
        confirmed = new boolean[4];
        restartVotes = new boolean[4];
        undoVotes = new boolean[4];
        trickCounts = new int[4];
        scoreSheet = new ScoreSheet();

        for (int seat = 0; seat < 4; ++seat) {
            hands[seat] = new Hand((byte) 0);
        }

        deck = new Hand(2, false);
        playedCards = new byte[4][13];
    }

    public final void reset() {
        // dealCards adds 1 more, so every reset moves the seed forward by 102 in total.
        seed += 101L;
        onMatchStart();
        dealCards();
    }

    /**
     * Enforces following suit. A seat other than the leader may play off-suit only when its hand
     * holds none of the led card's suit. Otherwise a message is shown and the play is refused.
     * This reads trick[leader], so the leader's card must already be set.
     */
    public boolean canPlay(int seat, Card card) {
        if (this.phase == 2 && this.turn == seat && this.hands[this.turn].containsCard(card)) {
            if (this.turn != this.leader && card.suit != this.trick[this.leader].suit && this.hands[this.turn].hasSuit(this.trick[this.leader].suit)) {
                this.panel.showMessage(1716519111);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Refuses a second vote from the same seat. It also refuses at the very start of play, when
     * the leader is on turn in trick 0, and in any phase other than 2.
     */
    public final boolean canVoteUndo(int seat) {
        if (this.phase == 2) {
            if (this.undoVotes[seat]) {
                return false;
            } else if (this.turn == this.leader && this.trickIndex == 0) {
                this.panel.showMessage(1716519112);
                return false;
            } else {
                return true;
            }
        } else {
            this.panel.showMessage(1716519112);
            return false;
        }
    }

    public abstract void scoreHand();

    /**
     * Wraps around the table: with 4 players, seat 3 is followed by seat 0.
     */
    public final int nextSeat(int seat) {
        return (seat + 1) % playerCount;
    }

    /**
     * Cards of the led suit score their rank (2..14). Trumps score rank+13 (15..27), so any trump
     * beats any led-suit card. Cards of other suits score -1 and never win. If trump itself was
     * led, trumps score their plain rank.
     */
    public final int cardStrength(Card led, Card card) {
        if (card.suit == led.suit) {
            return card.rank;
        } else {
            return card.suit == this.trumpSuit ? card.rank + 13 : -1;
        }
    }

    public abstract void writeExtra(DataOutput output) throws IOException;

    /**
     * The int fields go out as their low byte through write, and readState reads them back with
     * readByte. Those values must therefore fit in a signed byte. When phase is 0, only the phase
     * and seed are written.
     */
    public final void writeTo(DataOutput output) throws IOException {
        output.write(this.phase);
        output.writeLong(this.seed);
        if (this.phase != 0) {
            output.write(this.leader);
            output.write(this.turn);

            for (int seat = 0; seat < this.playerCount; ++seat) {
                this.hands[seat].writeTo(output);
                Card played = this.trick[seat];
                output.writeBoolean(played != null);
                if (played != null) {
                    played.writeTo(output);
                }

                output.writeBoolean(this.confirmed[seat]);
                output.write(this.trickCounts[seat]);
            }

            output.write(this.trickIndex);
            output.write(this.trumpSuit);

            for (int seat = 0; seat < this.playerCount; ++seat) {
                for (int slot = 0; slot < 13; ++slot) {
                    output.write(this.playedCards[seat][slot]);
                }
            }

            this.writeExtra(output);
        }

    }

    public abstract void readExtra(DataInput input) throws IOException;

    /**
     * Must mirror writeTo field for field. It relies on setup having allocated the arrays and
     * hands. running is derived from the phase read in.
     */
    public final void readState(DataInput input) throws IOException {
        this.phase = input.readByte();
        this.seed = input.readLong();
        super.running = this.phase != 0;
        if (super.running) {
            this.leader = input.readByte();
            this.turn = input.readByte();

            for (int seat = 0; seat < this.playerCount; ++seat) {
                this.hands[seat].readState(input);
                this.trick[seat] = input.readBoolean() ? Card.read(input) : null;
                this.confirmed[seat] = input.readBoolean();
                this.trickCounts[seat] = input.readByte();
            }

            this.trickIndex = input.readByte();
            this.trumpSuit = input.readByte();

            for (int seat = 0; seat < this.playerCount; ++seat) {
                for (int slot = 0; slot < 13; ++slot) {
                    this.playedCards[seat][slot] = input.readByte();
                }
            }

            this.readExtra(input);
        }

    }

    public int playerCount;
    private Hand deck;
    public Hand[] hands;
    private Hand drawPile = new Hand((byte) 0);
    public Card[] trick;
    public boolean[] confirmed;
    public boolean[] restartVotes;
    public boolean[] undoVotes;
    public int[] trickCounts;
    public int trickIndex;

    /**
     * Starts from the clock. It is advanced by reset and dealCards and carried through writeTo and
     * readState.
     */
    long seed = System.currentTimeMillis();

    public int phase;
    public int leader;
    public int turn;
    int trumpSuit;

    public GameEventSink panel;
    public byte[][] playedCards;
    protected ScoreSheet scoreSheet;

    /**
     * Nothing is redrawn while phase is 0. Hands and confirmations are shown in any other phase.
     * Trick counts, turn, timer and the current trick are added only in phase 2.
     */
    public void refresh() {
        super.refresh();
        if (this.phase != 0) {
            this.panel.reset();

            for (int seat = 0; seat < this.playerCount; ++seat) {
                this.panel.showHand(seat, this.hands[seat]);
            }

            if (this.phase == 2) {
                int seat;
                for (seat = 0; seat < this.playerCount; ++seat) {
                    this.panel.showTrickCount(seat, this.trickCounts[seat]);
                }

                this.panel.showTurn(this.turn);
                this.panel.startTimer(180000);

                // Shows the cards played so far in play order, starting at the leader and stopping
                // at the first seat with no card.
                for (seat = this.leader; this.trick[seat] != null; seat = this.nextSeat(seat)) {
                    this.panel.setCard(seat, this.trick[seat]);
                }
            }

            for (int seat = 0; seat < this.playerCount; ++seat) {
                if (this.confirmed[seat]) {
                    this.panel.announceConfirm(seat);
                }
            }

        }
    }
}
