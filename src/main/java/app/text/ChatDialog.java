/*
 * A chat window for one conversation, keyed by the name passed to every RoomClient call. Its title
 * joins two looked-up strings, that name and the current time. Below the title it shows a wrapping
 * message history, an input field, a sound toggle and four buttons. action() routes each control's
 * event to the host. Closing the window, whether by cancel or by hideFrame, always goes through
 * host.closeChat instead of hiding the frame directly.
 */
package app.text;

import java.awt.Event;
import java.util.Date;

public final class ChatDialog extends AppFrame {

    private ToggleBox soundBox;
    private PushButton ignoreButton;
    private PushButton deleteButton;
    private PushButton submitButton;
    private PushButton cancelButton;
    private RoomClient host;
    private String chatName;
    private TextTable previousMessages;
    private EditableTextField inputField = new EditableTextField(320);

    /**
     * sound only sets the toggle's starting state; name is passed unchanged to every host call
     * below.
     */
    ChatDialog(RoomClient room, String name, boolean sound) {
        super(
            new StringBuffer().append(room.getString(1716519045))
                .append(name)
                .append(room.getString(1716519046))
                .append(new Date(System.currentTimeMillis()))
                .toString(),
            room
        );

        ignoreButton = new PushButton(room.getString(1716519044));
        deleteButton = new PushButton(room.getString(1716519047));
        submitButton = new PushButton(room.getString(1716519048));
        cancelButton = new PushButton(room.getString(1716519049));

        GridPanel layout = new GridPanel((byte)0);
        super.view.addFilledPadded(layout, 1, 1, 0, 0, true, 4, 4, 4, 4);

        host = room;
        chatName = name;

        // Wrapping is turned on so that long messages wrap.
        previousMessages = new TextTable(6, 380, 1, -1, null, false, false, true);
        previousMessages.enableWrapping();
        layout.addFilled(previousMessages, 4, 1, 0, 0, true);
        layout.addFilled(inputField, 4, 1, 0, 1, false);

        // This reads host rather than room, so it depends on host being assigned above.
        soundBox = new ToggleBox(host.getString(1716519043), null, sound);

        layout.addGrid(soundBox, 17, 0, 2, 4, 1, 0, 2);
        layout.addGrid(ignoreButton, 17, 0, 0, 1, 1, 0, 3);
        layout.addPlaced(deleteButton, 17, 0, 2, 1, 1, 1, 3, 0, 4, 0, 0);
        layout.addPlaced(submitButton, 17, 0, 0, 1, 1, 2, 3, 0, 0, 0, 4);
        layout.addAligned(cancelButton, 1, 1, 3, 3);
        // pack() runs last so the frame is sized after every component is added.
        pack();
    }

    /**
     * Returns true for the six controls handled here and false otherwise, so unrelated events stay
     * unhandled.
     */
    public final boolean action(Event evt, Object arg) {
        if (evt.target == cancelButton) {
            host.closeChat(chatName);
        } else if (evt.target == submitButton || evt.target == inputField) {
            String message = inputField.getText();
            // The text is shown locally under host.ownName, then sent, then the field is cleared;
            // empty text is not filtered.
            appendMessage(host.ownName, message);
            host.sendMessage(chatName, message);
            inputField.setText("");
        } else if (evt.target == ignoreButton) {
            // The player is ignored first and the chat closed second.
            host.ignorePlayer(chatName);
            host.closeChat(chatName);
        } else if (evt.target == soundBox) {
            host.setChatSound(soundBox.checked);
        } else if (evt.target == deleteButton) {
            host.deleteChat(chatName);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Each message becomes one history line, e.g. sender "A" and message "hi" give "A: hi".
     */
    public final void appendMessage(String sender, String message) {
        previousMessages.addLine(new StringBuffer().append(sender).append(": ").append(message).toString());
    }

    public final void hideFrame() {
        host.closeChat(chatName);
    }
}
