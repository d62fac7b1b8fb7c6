/*
 * Shows a spades match to the local player and applies bid, card-pass and reveal messages to the
 * SpadesRound taken from getMatch. The round calls back through the GameListener methods to drive
 * the board view, the score window and the chat log. The local hand stays hidden behind an empty
 * hand until revealHand sets ownHandShown. reset clears that flag and the bid controls between
 * hands.
 */
package app.text;

import java.awt.Color;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.IOException;

public final class SpadesTable extends TrickTable implements GameListener {
    private SpadesBoard view;
    private ScoreWindow scoreWindow;
    /**
     * Set in initialize; handleMessage reads and writes its bids, revealed flags and hands
     * directly, then calls back through round.table.
     */
    SpadesRound game;
    /**
     * Stays false until revealHand runs for the local seat. While it is false, showHand hides the
     * local hand, and reset clears it again.
     */
    private boolean ownHandShown;
    private static Hand emptyHand = new Hand ((byte) 0);

    public final Frame getScoreFrame () {
        return scoreWindow;
    }

    public final GridPanel getBoardView () {
        return view;
    }

    public final void initialize () {
        // The cast expects a SpadesRound whose setup has already read bonusRule and peekEnabled,
        // since each of them adds a label only when it is set.
        game = (SpadesRound) getMatch ();
        if (game.bonusRule) {
            addControl (new TextLabel (getRoom ().getString (1716521466)));
        }
        if (game.peekEnabled) {
            addControl (new TextLabel (getRoom ().getString (1716521472)));
        }
        scoreWindow = new ScoreWindow (getRoom ());
        view = new SpadesBoard (this);
        // Runs after scoreWindow and view exist, so anything the superclass does during setup can
        // already reach them.
        super.initialize ();
    }

    public final void reset () {
        super.reset ();
        setTurnEnabled (false);
        ownHandShown = false;
        // Column 1 holds the bidding controls. setTurn switches to it on the local seat's bid
        // turn, and showBid switches back once that bid is shown.
        view.topLayout.selectColumn (0);
        view.bottomLayout.selectColumn (0);
        // Back to the between-hands state: the bid and nil buttons are locked, and only blind nil and
        // show cards can be pressed.
        for (int i = 0; i < 13; ++i) view.bidButtons[i].setEnabled (false);
        view.nilButton.setEnabled (false);
        view.blindNilButton.setEnabled (true);
        view.showCardsButton.setEnabled (true);
    }

    /**
     * Marks the two cards just passed to the receiving seat, but only when that seat is the local
     * one.
     */
    public final void showCards (int seat, Card card1, Card card2) {
        if (seat == getOwnSeat ()) {
            view.seatPanels[0].handPanel.cardView.selectCard (card1);
            view.seatPanels[0].handPanel.cardView.selectCard (card2);
        }
    }

    /**
     * The local seat gets its real hand only once ownHandShown is set; before that the empty hand is
     * passed on instead.
     */
    public final void showHand (int seat, Hand hand) {
        if (getOwnSeat () != seat)
            super.showHand (seat, hand);
        else if (ownHandShown)
            super.showHand (seat, hand);
        else
            super.showHand (seat, emptyHand);
    }

    /**
     * Only acts for the local seat. ownHandShown is set before showHand so that the real hand
     * goes through and not the empty hand.
     */
    public final void revealHand (int seat, Hand hand) {
        if (getOwnSeat () == seat) {
            ownHandShown = true;
            showHand (seat, hand);
            // Once the hand is seen, the thirteen bid buttons and nil open and blind nil locks.
            // This matches handleMessage, which takes a negative bid only from an unrevealed seat.
            for (int i = 0; i < 13; ++i) view.bidButtons[i].setEnabled (true);
            view.nilButton.setEnabled (true);
            view.blindNilButton.setEnabled (false);
            view.showCardsButton.setEnabled (false);
        }
    }

    public final void setTurn (int seat) {
        // Seat -1, sent by SpadesRound.nextTurn when bidding ends, only clears the active seat
        // marker.
        if (seat == -1) {
            view.trickView.setActiveSeat (-1);
            return;
        }
        view.trickView.setCaption (getRoom ().getString (1716521470));
        view.trickView.setActiveSeat (slotIndex (seat));
        if (seat == getOwnSeat ()) {
            view.topLayout.selectColumn (1);
            view.bottomLayout.selectColumn (1);
            alertTurn ();
        }
    }

    /**
     * Bids 0 and -1 get their own room strings; any other value, such as 4, is shown as digits
     * after the prefix.
     */
    public final void showBid (int seat, int value) {
        if (seat == getOwnSeat ()) {
            view.topLayout.selectColumn (0);
            view.bottomLayout.selectColumn (0);
        }
        String label;
        if (value == 0)
            label = getRoom ().getString (1716521477);
        else if (value == -1)
            label = getRoom ().getString (1716521476);
        else
            label = Integer.toString (value);
        view.trickView.setLabel (slotIndex (seat), getRoom ().getString (1716521468) + label);
    }

    public final void showPlayer (int seat) {
        // Negative seats never enable the turn, even when getOwnSeat() is negative too.
        setTurnEnabled (seat >= 0 && seat == getOwnSeat ());
        // Seat -1, sent when a card exchange ends, leaves the active marker and caption as they
        // were.
        if (seat != -1) {
            view.trickView.setActiveSeat (slotIndex (seat));
            view.trickView.setCaption (getRoom ().getString (1716521469));
        }
    }

    public final void showFinalScores (int[] scores) {
        String message = getRoom ().getString (1716521474);
        // Team 0 joins the directions of seats 0 and 2; team 1 joins those of seats 1 and 3.
        for (int i = 0; i < 2; ++i)
            message = message + "\n" + directionName (i) + "/" + directionName (i + 2) + ": " +
                    scores[i];
        showMessage (message);
    }

    public final void refreshPanels () {
        scoreWindow.teamTables[0].requestFocus ();
        scoreWindow.teamTables[1].requestFocus ();
        super.refreshPanels ();
    }

    public final void showScores (int[] scores, int[] bags) {
        for (int i = 0; i < 2; ++i) {
            String[] s = {Integer.toString (scores[i]), Integer.toString (bags[i])};
            // Each call appends one row per team, including the calls from SpadesRound.refresh, so
            // the table keeps every total shown.
            scoreWindow.teamTables[i].addRow (Integer.toString (scores[i]), null);
            // The bags go into the last row, column 1, of that team's table.
            scoreWindow.teamTables[i].setCellText (Integer.toString (bags[i]), scoreWindow.teamTables[i].rows.size () - 1, 1);
            scoreWindow.teamTables[i].contents.scrollToEnd ();
        }
    }

    private void showStatus (int seat, String message) {
        logColored ("*** " + directionName (seat) + "/" + directionName (seat + 2) + " " + message, Color.blue);
    }

    public final void showNote (int seat, int code) {
        if (seat == -1)
            logColored (getRoom ().getString (1716521475), Color.blue);
        else
            showStatus (seat, getRoom ().getString (code));
    }

    /**
     * score is the team's combined bid and is shown times 10; points are the overtricks. For
     * example, a bid of 5 with 2 over shows 50 plus the overtrick text with 2, and 0 over ends
     * with a period.
     */
    public final void showMade (int seat, int score, int points) {
        showStatus (seat, getRoom ().getString (1716521893) + (score * 10) + getRoom ().getString (1716521895) + (points == 0 ? "." : getRoom ().getString (1716521891) + points + getRoom ().getString (1716521890)));
    }

    public final void showPenalty (int seat, int count) {
        showStatus (seat, getRoom ().getString (1716521894) + count + getRoom ().getString (1716521892));
    }

    public final void refreshDisplay () {
        scoreWindow.teamTables[0].requestFocus ();
        scoreWindow.teamTables[1].requestFocus ();
    }

    /**
     * Synchronized, so only one message changes the round at a time. Types other than 109, 115 and
     * 118 go to the base class, and a request failing its checks changes no state.
     */
    public final synchronized void handleMessage (byte type, DataInputStream in) throws IOException {
        switch (type) {
            case 109: {
                // a bid from a seat
                byte seat = in.readByte ();
                byte bid = in.readByte ();
                SpadesRound round = game;
                // Needs the bidding phase, the seat on turn and no bid yet (-2). A negative bid
                // also needs an unrevealed hand. With peeking on, -1 needs the team to trail by at
                // least 200: own 100 against 300 passes.
                if (round.phase == 1 && round.bidTurn == seat && round.bids[seat] == -2 && (bid >= 0 || !round.revealed[seat])
                        && (!round.peekEnabled || bid != -1 || round.scores[(seat + 1) % 2] - round.scores[seat % 2] >= 200)) {
                    // Under bonusRule, a seat bidding third or fourth (the dealer bids first) may
                    // not bid above zero after its partner did. With dealer 1 and seat 3,
                    // (3+4-1)%4 is 2, so partner seat 1 is checked.
                    if ((round.bidTurn + 4 - round.dealer) % 4 >= 2 && round.bids[(round.bidTurn + 2) % 4] > 0 && round.bonusRule && bid > 0) {
                        round.table.showMessage (1716521428);
                        return;
                    }
                    round.bids[seat] = bid;
                    round.table.showBid (seat, bid);
                    if (!round.revealed[seat]) {
                        round.revealed[seat] = true;
                        round.table.revealHand (seat, round.hands[seat]);
                    }
                    // With peeking on, a bid of -1 keeps the turn here for the two-card exchange
                    // instead of moving to the next bidder.
                    if (!round.peekEnabled || bid != -1) {
                        round.nextTurn ();
                        return;
                    }
                    round.table.showPlayer (seat);
                    round.table.startTimer (180000);
                }
                break;
            }
            case 115: {
                // two cards passed between partners
                byte seat = in.readByte ();
                Card first = Card.read (in);
                Card second = Card.read (in);
                SpadesRound round = game;
                int partner = (round.bidTurn + 2) % 4;
                // The exchange runs in two steps. The bidder, still holding 13 cards, passes two
                // first; then the partner, now holding 15, passes two back. The cards must differ
                // and be held by the sender.
                if (round.phase == 1 && round.peekEnabled && round.bids[round.bidTurn] == -1
                        && (seat == round.bidTurn && round.hands[round.bidTurn].cards.size () == 13 || seat == partner && round.hands[partner].cards.size () == 15)
                        && !Card.matches (first, second) && round.hands[seat].containsCard (first) && round.hands[seat].containsCard (second)) {
                    if (seat == round.bidTurn) {
                        round.revealed[partner] = true;
                        round.table.revealHand (partner, round.hands[partner]);
                    }
                    round.hands[seat].removeCard (first);
                    round.hands[seat].removeCard (second);
                    round.hands[(seat + 2) % 4].addCard (first);
                    round.hands[(seat + 2) % 4].addCard (second);
                    round.table.showHand (round.bidTurn, round.hands[round.bidTurn]);
                    round.table.showHand (partner, round.hands[partner]);
                    round.table.showCards ((seat + 2) % 4, first, second);
                    // The partner's return ends the exchange and bidding moves on; otherwise the
                    // partner is prompted next.
                    if (seat != round.bidTurn) {
                        round.table.showPlayer (-1);
                        round.nextTurn ();
                        return;
                    }
                    round.table.showPlayer ((round.bidTurn + 2) % 4);
                    round.table.startTimer (180000);
                }
                break;
            }
            case 118: {
                // the seat on turn reveals its hand
                SpadesRound round = game;
                byte seat = in.readByte ();
                // Allowed only for the seat on turn during bidding, and only once. After that,
                // case 109 rejects a blind bid from it.
                if (round.phase == 1 && round.bidTurn == seat && !round.revealed[seat]) {
                    round.revealed[seat] = true;
                    round.table.revealHand (seat, round.hands[seat]);
                }
                break;
            }
            default:
                super.handleMessage (type, in);
                break;
        }
    }

    /**
     * The pass button and card selection switch together. setStatus ignores negative own seats
     * other than -2.
     */
    private void setTurnEnabled (boolean enabled) {
        view.passButton.setEnabled (enabled);
        if (enabled)
            view.seatPanels[0].handPanel.cardView.deferSelectionReset ();
        view.seatPanels[0].handPanel.cardView.setSelectMode (enabled);
        setStatus (getOwnSeat (), enabled ? getRoom ().getString (1716521467) : "");
    }

    private void setTeamLabel (int team) {
        scoreWindow.teamLabels[team].setText (directionName (team) + "/" + directionName (team + 2));
    }

    public final void onEntryNamed (int seat, String name) {
        // seat % 2 is the team, so seat 3 relabels team 1.
        setTeamLabel (seat % 2);
        super.onEntryNamed (seat, name);
    }

    public final void refreshEntry (int seat) {
        setTeamLabel (seat % 2);
        super.refreshEntry (seat);
    }

    public final void closeTable () {
        super.closeTable ();
    }

    public final boolean allowsJoin () {
        return true;
    }
}
