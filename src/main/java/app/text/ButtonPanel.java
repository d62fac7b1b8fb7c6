/*
 * Builds a panel with a text label, a close button, a choice list filled from the itemKeys
 * strings, and a row holding the prev and next buttons, all placed through the GridPanel layout
 * calls. onAction routes clicks to the RoomClient. Next and prev send the table number together
 * with the itemIds entry at the list's lastChosen position. Close sends a fixed code instead.
 */
package app.text;

import java.awt.Event;
import java.util.Hashtable;

final class ButtonPanel extends GridPanel {
    private PushButton closeButton, prevButton, nextButton;
    private ComboBox choiceList = new ComboBox();
    private RoomClient client;
    private TableRow table;

    private static int[] itemKeys = {
    };
    private static int[] itemIds = {
    };

    ButtonPanel(RoomClient client, TableRow table) {
        super((byte) 0);
        new Hashtable();
        this.client = client;
        this.table = table;
        closeButton = new PushButton(client.getString(1716524594));
        prevButton = new PushButton(client.getString(1716524595));
        nextButton = new PushButton(client.getString(1716524593));
        // The list entries follow itemKeys order, and onAction reads itemIds at the same position
        // as lastChosen.
        for (int i = 0; i < itemKeys.length; ++i) {
            choiceList.addItem(client.getString(itemKeys[i]));
        }

        GridPanel buttonRow;
        addGrid(new TextLabel(client.getString(1716524596)), 11, 0, 1, 1, 1, 0, 0);
        addGrid(closeButton, 17, 0, 0, 1, 1, 0, 1);
        addPlaced(choiceList, 17, 15, 3, 1, 1, 0, 2, 32, 0, 0, 0);
        buttonRow = new GridPanel(1);
        buttonRow.addSpanned(prevButton, 0, 0, 0);
        buttonRow.addSpanned(nextButton, 1, 0, 0);
        addGrid(buttonRow, 17, 0, 0, 1, 1, 0, 3);
    }

    public final boolean onAction(Event event, Object arg) {
        if (event.target == nextButton) {
            // The bound check keeps lastChosen inside itemIds. When it is out of range nothing is
            // sent, but the event still counts as handled because the method falls through to
            // return true.
            if (choiceList.lastChosen < itemIds.length)
                client.sendCommand(table.number, itemIds[choiceList.lastChosen]);
        } else if (event.target == prevButton) {
            if (choiceList.lastChosen < itemIds.length)
                client.sendBackCommand(table.number, itemIds[choiceList.lastChosen]);
        } else {
            // Events from any other component return false, so this panel does not consume them.
            if (event.target != closeButton) {
                return false;
            }

            client.sendCommand(table.number, 10);
        }

        return true;
    }
}
