package app.text;

import java.awt.Event;

/**
 * The table view: one seat panel per player around the trick area, the panels a game fills with
 * its own controls, and the confirm, restart and undo vote buttons. Slot 0 is the local seat at
 * the bottom, then left, top and right, as in TrickView.
 */
class Board extends GridPanel {

    // Grid cell (column, row) of each slot's seat panel.
    private static int[][] SLOT_CELLS = { { 1, 3 }, { 0, 1 }, { 1, 0 }, { 2, 1 } };

    TrickTable game;
    int playerCount;
    SeatPanel[] seatPanels;
    TrickView trickView;
    GridPanel topPanel;
    GridPanel bottomPanel;
    PushButton confirmButton;
    PushButton restartButton;
    PushButton undoButton;

    Board(TrickTable game) {
        super((byte) 0);
        this.game = game;
        // The round exists once the table is set up; gameState is only set after the view is built.
        playerCount = ((Game) game.getMatch()).playerCount;
        boolean compact = game.isFitted();
        trickView = new TrickView(((AppletBase) game.getRoom()).painter, compact, playerCount, game.getRoom());
        addAligned(trickView, 1, 1, 1, 1);

        seatPanels = new SeatPanel[playerCount];
        // playerCount must not exceed four, the number of entries in SLOT_CELLS.
        for (int i = 0; i < playerCount; i++) {
            // Only the local seat gets the full row of cards.
            seatPanels[i] = new SeatPanel(i, i == 0, game);
            addAligned(seatPanels[i], 1, 1, SLOT_CELLS[i][0], SLOT_CELLS[i][1]);
        }

        topPanel = new GridPanel((byte) 0);
        // topPanel sits between the trick view (row 1) and the local seat (row 3). bottomPanel
        // sits below the local seat.
        addAligned(topPanel, 1, 1, 1, 2);
        bottomPanel = new GridPanel((byte) 0);
        addAligned(bottomPanel, 1, 1, 1, 4);

        // The buttons are labelled with the texts announcing the vote each one casts.
        confirmButton = new PushButton(game.getRoom().getString(1716519009));
        restartButton = new PushButton(game.getRoom().getString(1716519007));
        undoButton = new PushButton(game.getRoom().getString(1716519010));
        // Enabled once the local player takes a seat (TrickTable.onSeated).
        confirmButton.setEnabled(false);
        restartButton.setEnabled(false);
        undoButton.setEnabled(false);
        GridPanel buttons = new GridPanel((byte) 0);
        // Fill 2 stretches each button to the column width, so the three stacked buttons line up.
        buttons.addGrid(confirmButton, 10, 2, 0, 1, 1, 0, 0);
        buttons.addGrid(restartButton, 10, 2, 0, 1, 1, 0, 1);
        buttons.addGrid(undoButton, 10, 2, 0, 1, 1, 0, 2);
        // The button column spans rows 3 and 4, beside the local seat and the bottom panel.
        addAligned(buttons, 1, 2, 2, 3);
    }

    /**
     * Shows the hand in the slot's card row and in its by-suit summary.
     */
    final void setHand(Hand hand, int slot) {
        // slot indexes seatPanels, so it must be below playerCount.
        seatPanels[slot].handPanel.cardView.setHand(hand);
        seatPanels[slot].handPanel.infoView.setCards(hand);
    }

    /**
     * A double-click on a card of the local row plays it; the buttons send their votes.
     */
    public boolean onAction(Event evt, Object arg) {
        // Only the local row's card view is checked. arg is the Card it reports, and other targets
        // fall through.
        if (evt.target == seatPanels[0].handPanel.cardView) {
            game.playCard((Card) arg);
            return true;
        }
        if (evt.target == confirmButton) {
            game.sendChar('J');
            return true;
        }
        if (evt.target == restartButton) {
            game.sendChar('Z');
            return true;
        }
        if (evt.target == undoButton) {
            game.sendUndoVote();
            return true;
        }
        return super.onAction(evt, arg);
    }
}
