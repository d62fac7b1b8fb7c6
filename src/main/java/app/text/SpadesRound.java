package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

/**
   A four-player partnership game with nil and blind nil bids.
*/
final public class SpadesRound extends Game {

    public SpadesRound() {
        // suit 2 (spades) is trump
        trumpSuit = 2;
    }

    /**
     * Only the presence of the key matters; its value is never read.
     */
    public static boolean hasSuKey(Hashtable info) {
        return null != info.get("su") ? true : false;
    }

    public static boolean hasPsKey(Hashtable info) {
        return null != info.get("ps") ? true : false;
    }

    /**
     * Seats four players and reads the two table options: "su" turns on the bonus rule, "ps" turns
     * on hand showing.
     */
    public final void setup(Hashtable info, Host host) {

        // game-specific initializers.
        super.setup(4, (GameEventSink) host);
        table = (GameListener)host;

        bonusRule = hasSuKey(info);
        peekEnabled = hasPsKey(info);
    }

    /**
     * During bidding (state 1), decides which seat may act for the seat whose turn it is; other
     * states defer to the base rule.
     */
    public final boolean hasTurn(int seat) {

        if (phase != 1) return super.hasTurn(seat);

        // a seat that has not bid yet acts for itself.
        if (bids[bidTurn] == -2) {
            return seat == bidTurn ? true : false;
        }

        // a hand still holding all 13 cards acts for itself.
        if (hands[bidTurn].cards.size() == 13) {
            return seat == bidTurn ? true : false;
        }

        // otherwise the partner acts.
        return seat == (bidTurn + 2) % 4 ? true : false;
    }

    /**
     * Ends a running match now and returns true, or returns false when none is running; on a tied
     * score the seated players win, else the higher team score wins.
     */
    public final boolean endNow() {
        // if a match is running, end it and determine the winner(s).
        if (running) {
            if (scores[0] == scores[1]) {
                ScoreSheet sb=scoreSheet;
                boolean anySeated=false;
                for (int i=0; i<seated.length; i++) {
                    // Seated seats get result 1 and empty seats get result 2.
                    sb.setResult(i, seated[i] ? 1 : 2);
                    if (seated[i]) anySeated=true;
                }
                // Passing null ends the match without a result sheet when no seat is taken; that leaves
                // no winner.
                endMatch(anySeated ? sb : null);
            } else {
                showResult();
            }
            return true;
        }

        return false;
    }

    public final void onMatchStart() {
        // Offsetting the seed by 7 keeps the dealer draw apart from other draws that use the same
        // seed.
        dealer = new Random(seed-7).nextInt(4);

        for (int i=0; i<2; i++) scores[i] = bags[i] = 0;
    }

    /**
     * Resets per-hand bids, trick counts and shown hands, and opens bidding at the dealer.
     */
    public final void dealCards() {
        super.dealCards();

        // The dealer bids first, and nextTurn ends bidding when the turn wraps back to the dealer.
        bidTurn = dealer;
        spadesBroken = false;

        for (int i=0; i<4; i++) {

            trickCounts[i] = 0;
            revealed[i] = false;

            // -2: no bid yet.
            bids[i] = -2;

            if (peekEnabled==false) continue;

            // the hand is shown unless its team trails by 200 or more.
            if (scores[(i+1)%2] - scores[i%2] < 200) {
                // Example for seat 1 with team scores 350 and 150: 350 - 150 = 200, so the hand
                // stays hidden.
                revealed[i] = true;
                table.revealHand(i, hands[i]);
            }
        }
        table.setTurn(bidTurn);
        // Gives the seat on turn 180 seconds to bid.
        table.startTimer(180000);
    }

    /**
     * Moves bidding clockwise; once it wraps back to the dealer, play starts with the dealer
     * leading.
     */
    public final void nextTurn() {

        bidTurn = (bidTurn + 1) % 4;

        // All four seats have bid once the turn is back at the dealer.
        if (bidTurn == dealer) {
            // -1 clears the bidding marker without naming a seat.
            table.setTurn(-1);
            leader = dealer;
            super.turn = dealer;
            phase = 2;
            panel.showTurn(super.turn);
            panel.startTimer(180000);
            phase = 2;
            return;
        }

        table.setTurn(bidTurn);
        table.startTimer(180000);

    }

    /**
     * Rejects a lead of suit 2 until a card of that suit has been played, when the leader still
     * holds suits 0, 1 or 3.
     */
    public final boolean canPlay(int player, Card c) {
        if (!super.canPlay(player, c)) return false;
        // suit 2 may not be led before it has been played,
        // unless the hand holds no other suit.
        if (player == leader && !spadesBroken && c.suit==2) {
            if (hands[player].hasSuit(3) || hands[player].hasSuit(1) || hands[player].hasSuit(0)) {
                table.showMessage(1716521431);
                return false;
            }
        }
        return true;
    }

    public final void restart() {
        // Clears only the team totals; per-hand state is reset by dealCards.
        scores[0] = scores[1] = bags[0] = bags[1] = 0;
    }

    /**
     * Runs after each finished trick, before the trick is cleared; canPlay reads the flag on the next
     * lead.
     */
    public final void onTrickComplete() {
        // set once a card of suit 2 is on the table.
        for (int i=0; i<4; i++) if (trick[i].suit == 2) spadesBroken = true;
    }

    /**
     * Partners share a result: seats 0 and 2 against seats 1 and 3; a tie counts as a team 1 win.
     */
    private void showResult() {

        ScoreSheet sb=scoreSheet;

        if (scores[0] > scores[1]) {
            sb.setResult(0, 1);
            sb.setResult(2, 1);
            sb.setResult(1, 2);
            sb.setResult(3, 2);
        } else {
            sb.setResult(0, 2);
            sb.setResult(2, 2);
            sb.setResult(1, 1);
            sb.setResult(3, 1);
        }

        // Phase 0 means no match is in play, so refresh skips its redraw.
        phase = 0;
        endMatch(sb);
    }

    /**
     * Scores the hand per team, then either ends the match or deals the next hand.
     */
    public final void scoreHand() {

        // The dealer moves one seat on even when this hand ends the match.
        dealer = (dealer+1)%4;

        // Seat -1 makes showNote log its fixed header line before the team notes.
        table.showNote(-1,-1);
        for (int i=0; i<2; i++) {
            // A blind nil bid (-1) counts as zero toward the team contract.
            int bid = bids[i] == -1 ? 0 : bids[i];
            bid += bids[i+2] == -1 ? 0 : bids[i+2];

            // Example: bids 4 and 3 with 5 and 4 tricks give bid 7, made 9 and surplus 2, so the
            // team gains 72 points and 2 bags.
            int made = trickCounts[i] + trickCounts[i+2],
              surplus = made - bid;

            if (made >= bid) {
                scores[i] += bid * 10;
                // Overtricks count one point each and also pile up in bags.
                bags[i] += surplus;
                scores[i] += surplus;
                table.showMade(i, bid, surplus);

                // every 10 overtricks cost 100 points
                while (bags[i] >= 10) {
                    // Example: 9 bags plus a surplus of 3 gives 12, so the team loses 100 and
                    // keeps 2 bags.
                    scores[i] -= 100;
                    bags[i] -= 10;
                }
            } else {
                // A missed contract costs ten points per trick bid. Bags do not change.
                scores[i] -= bid * 10;
                table.showPenalty(i, bid*10);
            }

            for (int j=0; j<2; j++) {

                // j<<1 selects seat i, then its partner i+2.
                if (bids[i+(j<<1)] == 0) {
                    // Nil (0) gains 100 with no trick taken and loses 100 otherwise. Blind nil
                    // (-1) doubles both to 200.
                    if (trickCounts[i+(j<<1)] == 0) {
                        scores[i] += 100;
                        table.showNote(i, 1716521435);
                    } else {
                        scores[i] -= 100;
                        table.showNote(i, 1716521426);
                    }
                } else if (bids[i+(j<<1)] == -1) {
                    if (trickCounts[i+(j<<1)] == 0) {
                        scores[i] += 200;
                        table.showNote(i, 1716521438);
                    } else {
                        scores[i] -= 200;
                        table.showNote(i, 1716521432);
                    }
                }
            }

            // Without the bonus rule a team score never drops below -200.
            if (bonusRule==false) scores[i] = Math.max(-200,scores[i]);
        }

        table.showScores(scores, bags);

        // if match is over, determine game winner(s).
        for (int i=0; i<2; i++) {
            // The tie check keeps play going while the scores are level.
            if ((scores[i] >= 500 ||
                (bonusRule && Math.abs(scores[0]-scores[1]) >= 500)
                ) && scores[0] != scores[1]) {
                    // A team at 500 or more, or a 500-point lead under the bonus rule, ends the
                    // match, and showResult picks the higher score.
                    table.showFinalScores(scores);
                    showResult();
                    return;
            }
        }

        // next hand
        dealCards();
    }

    /**
     * Bids, dealer, bidding turn and bags are written as single bytes, so readExtra must read them
     * back in this same order.
     */
    public final void writeExtra(DataOutput out) throws IOException {

        // write keeps only the low 8 bits, and readByte sign-extends, so -2 and -1 come back
        // unchanged. Values outside -128..127 do not survive.
        out.write(dealer);

        for (int i=0; i<4; i++) {
            out.write(bids[i]);
            out.writeBoolean(revealed[i]);
        }

        out.writeBoolean(spadesBroken);

        for (int i=0; i<2;i++) {
            // Scores are written as full ints because they can go negative and grow past the byte
            // range.
            out.writeInt(scores[i]);
            out.write(bags[i]);
        }

        out.write(bidTurn);
    }

    public final void readExtra(DataInput in) throws IOException {

        // Each readByte must match the write of the same field in writeExtra.
        dealer = in.readByte();

        for (int i=0; i<4; i++) {
            bids[i] = in.readByte();
            revealed[i] = in.readBoolean();
        }

        spadesBroken = in.readBoolean();

        for (int i=0; i<2; i++) {
            scores[i] = in.readInt();
            bags[i] = in.readByte();
        }

        bidTurn = in.readByte();
    }

    /**
     * Rebuilds the whole table from saved state, e.g. after readState.
     */
    public final void refresh() {
        super.refresh();

        if (phase != 0) {
            if (phase == 1) {

                if (peekEnabled && bids[bidTurn] == -1) {
                    Hand hand = hands[bidTurn];
                    // A blind nil seat still holding all 13 cards acts for itself; otherwise its
                    // partner acts.
                    table.showPlayer(
                            hand.cards.size() == 13 ?
                            bidTurn : (bidTurn+2)%4
                           );
                    table.startTimer(180000);
                } else {
                    table.setTurn(bidTurn);
                    table.startTimer(180000);
                }

                // the bids made so far this hand.
                for (int i=dealer; i!=bidTurn; i=(i+1)%4)
                    table.showBid(i, bids[i]);

                // A blind nil from the seat on turn is shown as well, because that seat keeps the
                // turn during the exchange.
                if (bids[bidTurn] == -1) table.showBid(bidTurn, -1);

            } else {
                // During play all four bids are final.
                for (int i=0; i<4; i++)
                    table.showBid(i, bids[i]);
            }

            for (int i=0;i<4; i++)
                if (revealed[i]) table.revealHand(i, hands[i]);

            table.showScores(scores, bags);
        }
    }

    public int dealer;

    /**
     * Per seat: -2 means no bid yet, -1 blind nil, 0 nil, and any other value the number of tricks
     * bid.
     */
    public int[] bids=new int[4];
    public boolean[] revealed=new boolean[4];
    private boolean spadesBroken;
    /**
     * Indexed by team, which is seat % 2.
     */
    public int[] scores=new int[2];

    /**
     * After scoreHand each value is below 10, which fits the single byte that writeExtra uses.
     */
    private int[] bags = new int[2];
    public int bidTurn;
    /**
     * Set from the "su" and "ps" keys in setup.
     */
    public boolean bonusRule, peekEnabled;
    public GameListener table;
}
