package app.text;

import java.awt.Event;

final class SpadesBoard extends Board {

    PushButton passButton;
    PushButton[] bidButtons;
    PushButton blindNilButton;
    PushButton showCardsButton;
    PushButton nilButton;

    GridPanel topLayout;
    GridPanel bottomLayout;

    SpadesBoard(SpadesTable table) {
        super(table);

        bidButtons = new PushButton[13];
        topLayout = new GridPanel(2);
        bottomLayout = new GridPanel(2);

        passButton = new PushButton(table.getRoom().getString(1716521481));
        blindNilButton = new PushButton(table.getRoom().getString(1716521480));
        showCardsButton = new PushButton(table.getRoom().getString(1716521478));
        nilButton = new PushButton(table.getRoom().getString(1716521482));

        topPanel.addFilled(topLayout, 1, 1, 0, 0, false);

        GridPanel topInner = new GridPanel((byte)0);
        topLayout.addInRow(topInner, 0);
        // Every button starts disabled; SpadesTable enables them.
        passButton.setEnabled(false);

        // Without peekEnabled the pass button is still created but never shown.
        if (table.game.peekEnabled) {
            topInner.addAligned(passButton, 1, 1, 0, 0);
        }

        GridPanel blindPanel = new GridPanel((byte)0);
        topLayout.addInRow(blindPanel, 1);
        blindNilButton.setEnabled(false);
        showCardsButton.setEnabled(false);

        topLayout.selectColumn(0);

        // Blind nil and show cards go in the top panel in the compact layout (isCompact); otherwise they go
        // in a row under the bid grid. Either way each is added only once.
        if (table.isCompact()) {
            blindPanel.addGrid(blindNilButton, 10, 2, 0, 1, 1, 0, 0);
            blindPanel.addGrid(showCardsButton, 10, 2, 0, 1, 1, 0, 1);
        }

        bottomPanel.addFilled(bottomLayout, 1, 1, 0, 0, false);

        Widget spacer = new Widget();
        bottomLayout.addInRow(spacer, 0);

        GridPanel grid = new GridPanel((byte)0);
        bottomLayout.addInRow(grid, 1);

        // Buttons 1 to 13 fill a 5-column grid, with i % 5 as the column and i / 5 as the row, so
        // button 13 lands at column 2, row 2, and the nil button takes columns 3 and 4 of that
        // row.
        for (int i = 0; i < 13; ++i) {
            bidButtons[i] = new PushButton(Integer.toString(i + 1));
            bidButtons[i].setEnabled(false);
            grid.addGrid(bidButtons[i], 10, 2, 2, 1, 1, i % 5, i / 5);
        }

        nilButton.setEnabled(false);
        grid.addGrid(nilButton, 10, 2, 2, 2, 1, 3, 2);

        if (!table.isCompact()) {
            GridPanel row = new GridPanel((byte)0);
            // The blind nil and show cards row sits at row 3, under the bids, and spans all five
            // columns.
            grid.addGrid(row, 10, 2, 1, 5, 1, 0, 3);
            row.addAligned(blindNilButton, 1, 1, 0, 0);
            row.addAligned(showCardsButton, 1, 1, 1, 0);
        }

        bottomLayout.selectColumn(0);
    }

    public final boolean onAction(Event evt, Object arg) {
        if (evt.target == passButton) {
            // Only the hand of seat panel 0 is read for the pass.
            Card[] result = seatPanels[0].handPanel.cardView.selectedCards();

            // Exactly two cards must be selected; any other count shows a message, and the event
            // is still counted as handled.
            if (result.length != 2) {
                // The message dialog is not stored; it is built against the game's main view.
                new MessageDialog(
                    game.getMainView(),
                    game.getRoom().getString(1716521479),
                    game.getRoom()
                );
                return true;
            }

            // The two cards are sent in the order selectedCards returns them.
            game.sendPassedCards(result[0], result[1]);
            return true;
        }

        if (evt.target == blindNilButton) {
            // A bid of -1 is blind nil, 0 is nil, and 1 to 13 follow the bid button pressed.
            game.sendCommand('M', (byte)-1);
            return true;
        }

        if (evt.target == showCardsButton) {
            // Show cards sends only the character, with no bid value.
            game.sendChar('V');
            return true;
        }

        if (evt.target == nilButton) {
            game.sendCommand('M', (byte)0);
            return true;
        }

        // Button index i sends bid i + 1, so the first button bids 1.
        for (int i = 0; i < 13; ++i) {
            if (evt.target == bidButtons[i]) {
                game.sendCommand('M', (byte)(i + 1));
                return true;
            }
        }

        // Actions from any other target go to Board.
        return super.onAction(evt, arg);
    }
}
