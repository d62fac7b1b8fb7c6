package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

/**
   A four-player partnership game with nil and blind nil bids.
*/
final public class BridgeRound extends Game {

    public BridgeRound() {}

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
        super.attach(4, (GameHost) host);
        view = (GameListener)host;

        bonusRule = hasSuKey(info);
        peekEnabled = hasPsKey(info);
    }

    /**
     * During bidding (state 1), decides which seat may act for the seat whose turn it is; other
     * states defer to the base rule.
     */
    public final boolean isPlayable(int seat) {

        if (state != 1) return super.isPlayable(seat);

        // a seat that has not bid yet acts for itself.
        if (bids[turn] == -2) {
            return seat == turn ? true : false;
        }

        // a hand still holding all 13 cards acts for itself.
        if (hands[turn].cards.size() == 13) {
            return seat == turn ? true : false;
        }

        // otherwise the partner acts.
        return seat == (turn + 2) % 4 ? true : false;
    }

    /**
     * Returns true only when the match is finished; on a tied score the winners come from the
     * Match flags, else from the higher team score.
     */
    public final boolean tryEndBidding() {
        // if match is over, determine game winner(s).
        if (finished) {
            if (scores[0] == scores[1]) {
                ScoreSheet sb=scoreSheet;
                boolean didwinner=false;
                Match m=(Match)this;
                for (int i=0; i<m.winners.length; i++) {
                    sb.setResult(i, m.winners[i] ? 1 : 2);
                    if (m.winners[i]) didwinner=true;
                }
                // Passing null ends the match without a result sheet when no player was flagged a
                // winner.
                m.endMatch(didwinner ? sb : null);
            } else {
                showResult();
            }
            return true;
        }

        return false;
    }

    public final void newDeal() {
        // Offsetting the seed by 7 keeps the dealer draw apart from other draws that use the same
        // seed.
        dealer = new SeededRandom(seed-7).nextInt(4);

        for (int i=0; i<2; i++) scores[i] = scoreTenths[i] = 0;
    }

    /**
     * Resets per-hand bids, trick counts and shown hands, and opens bidding at the dealer.
     */
    public final void startTrick() {
        super.startTrick();

        turn = dealer;
        dummyVisible = false;

        for (int i=0; i<4; i++) {

            tricks[i] = 0;
            revealed[i] = false;

            // -2: no bid yet.
            bids[i] = -2;

            if (peekEnabled==false) continue;

            // the hand is shown unless its team trails by 200 or more.
            if (scores[(i+1)%2] - scores[i%2] < 200) {
                revealed[i] = true;
                view.showHand(i, hands[i]);
            }
        }
        view.setTurn(turn);
        view.startTimer(180000);
    }

    /**
     * Moves bidding clockwise; once it wraps back to the dealer, play starts with the dealer
     * leading.
     */
    public final void advanceTurn() {

        turn = (turn + 1) % 4;

        if (turn == dealer) {
            view.setTurn(-1);
            leader = dealer;
            current = dealer;
            state = 2;
            clock.setLeader(current);
            clock.startTimer(180000);
            phase = 2;
            return;
        }

        view.setTurn(turn);
        view.startTimer(180000);

    }

    /**
     * Rejects a lead of suit 2 until a card of that suit has been played, when the leader still
     * holds suits 0, 1 or 3.
     */
    public final boolean acceptCard(int player, Card c) {
        if (!super.acceptCard(player, c)) return false;
        // suit 2 may not be led before it has been played,
        // unless the hand holds no other suit.
        if (player == leader && !dummyVisible && c.suit==2) {
            if (hands[player].hasSuit(3) || hands[player].hasSuit(1) || hands[player].hasSuit(0)) {
                view.showMessage(1716521431);
                return false;
            }
        }
        return true;
    }

    public final void clearScores() {
        scores[0] = scores[1] = scoreTenths[0] = scoreTenths[1] = 0;
    }

    /**
     * Must run after each card reaches the table, since acceptCard reads the flag on the next
     * lead.
     */
    public final void checkDummy() {
        // set once a card of suit 2 is on the table.
        for (int i=0; i<4; i++) if (seats[i].suit == 2) dummyVisible = true;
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

        state = 0;
        endMatch(sb);
    }

    /**
     * Scores the hand per team, then either ends the match or deals the next hand.
     */
    public final void endTrick() {

        dealer = (dealer+1)%4;

        view.showNote(-1,-1);
        for (int i=0; i<2; i++) {
            // A blind nil bid (-1) counts as zero toward the team contract.
            int bid = bids[i] == -1 ? 0 : bids[i];
            bid += bids[i+2] == -1 ? 0 : bids[i+2];

            int made = tricks[i] + tricks[i+2],
              surplus = made - bid;

            if (made >= bid) {
                scores[i] += bid * 10;
                // Overtricks count one point each and also pile up in scoreTenths.
                scoreTenths[i] += surplus;
                scores[i] += surplus;
                view.showMade(i, bid, surplus);

                // every 10 overtricks cost 100 points
                while (scoreTenths[i] >= 10) {
                    scores[i] -= 100;
                    scoreTenths[i] -= 10;
                }
            } else {
                scores[i] -= bid * 10;
                view.showPenalty(i, bid*10);
            }

            for (int j=0; j<2; j++) {

                // j<<1 selects seat i, then its partner i+2.
                if (bids[i+(j<<1)] == 0) {
                    if (tricks[i+(j<<1)] == 0) {
                        scores[i] += 100;
                        view.showNote(i, 1716521435);
                    } else {
                        scores[i] -= 100;
                        view.showNote(i, 1716521426);
                    }
                } else if (bids[i+(j<<1)] == -1) {
                    if (tricks[i+(j<<1)] == 0) {
                        scores[i] += 200;
                        view.showNote(i, 1716521438);
                    } else {
                        scores[i] -= 200;
                        view.showNote(i, 1716521432);
                    }
                }
            }

            // Without the bonus rule a team score never drops below -200.
            if (bonusRule==false) scores[i] = Math.max(-200,scores[i]);
        }

        view.showScores(scores, scoreTenths);

        // if match is over, determine game winner(s).
        for (int i=0; i<2; i++) {
            // The tie check keeps play going while the scores are level.
            if ((scores[i] >= 500 ||
                (bonusRule && Math.abs(scores[0]-scores[1]) >= 500)
                ) && scores[0] != scores[1]) {
                    view.showFinalScores(scores);
                    showResult();
                    return;
            }
        }

        // next hand
        startTrick();
    }

    /**
     * Bids, dealer, turn and overtrick counts are written as single bytes, so load must read them
     * back in this same order.
     */
    public final void save(DataOutput out) throws IOException {

        out.write(dealer);

        for (int i=0; i<4; i++) {
            out.write(bids[i]);
            out.writeBoolean(revealed[i]);
        }

        out.writeBoolean(dummyVisible);

        for (int i=0; i<2;i++) {
            out.writeInt(scores[i]);
            out.write(scoreTenths[i]);
        }

        out.write(turn);
    }

    public final void load(DataInput in) throws IOException {

        dealer = in.readByte();

        for (int i=0; i<4; i++) {
            bids[i] = in.readByte();
            revealed[i] = in.readBoolean();
        }

        dummyVisible = in.readBoolean();

        for (int i=0; i<2; i++) {
            scores[i] = in.readInt();
            scoreTenths[i] = in.readByte();
        }

        turn = in.readByte();
    }

    /**
     * Rebuilds the whole table from saved state, e.g. after load.
     */
    public final void redraw() {
        super.redraw();

        if (state != 0) {
            if (state == 1) {

                if (peekEnabled && bids[turn] == -1) {
                    Hand hand = hands[turn];
                    // A blind nil seat still holding all 13 cards acts for itself; otherwise its
                    // partner acts.
                    view.setBlindTurn(
                            hand.cards.size() == 13 ?
                            turn : (turn+2)%4
                           );
                    view.startTimer(180000);
                } else {
                    view.setTurn(turn);
                    view.startTimer(180000);
                }

                // the bids made so far this hand.
                for (int i=dealer; i!=turn; i=(i+1)%4)
                    view.showBid(i, bids[i]);

                if (bids[turn] == -1) view.showBid(turn, -1);

            } else {
                for (int i=0; i<4; i++)
                    view.showBid(i, bids[i]);
            }

            for (int i=0;i<4; i++)
                if (revealed[i]) view.showHand(i, hands[i]);

            view.showScores(scores, scoreTenths);
        }
    }

    public int dealer;

    public int[] bids=new int[4];
    public boolean[] revealed=new boolean[4];
    private boolean dummyVisible;
    public int[] scores=new int[2];

    private int[] scoreTenths = new int[2];
    public int turn;
    public boolean bonusRule, peekEnabled;
    public GameListener view;
}
