/*
 * Shows the given content widget above one button; the constructor opens the dialog itself, and
 * pressing the button closes it.
 */
package app.text;

import java.awt.Event;

/**
   Dialog box with a widget and a single button.
*/
final class SingleButtonDialog extends DialogPanel {

    SingleButtonDialog(GridPanel owner, RoomClient client, Widget content) {

        super(owner, client.getString(1716518962));
        okButton = new PushButton(client.getString(1716519232));

        addAligned(content, 1, 1, 0, 0);
        addAligned(okButton, 1, 1, 0, 2);
        open();
    }

    /**
     * Actions from any other target go to the DialogPanel handling.
     */
    public final boolean onAction(Event e, Object arg) {

        if (e.target == okButton) {
            close();
            return true;
        }

        return super.onAction(e, arg);
    }

    private PushButton okButton;
}
