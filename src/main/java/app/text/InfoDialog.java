/*
 * Shows a message above one button, stores that button as the frame's closeButton, then sizes and
 * displays itself from the constructor.
 */
package app.text;

public final class InfoDialog extends AppFrame {

    public InfoDialog(String message, RoomClient room) {
        super(room.getString(1716518912), true, room);
        view.addAligned(new TextLabel(message), 1, 1, 0, 0);

        PushButton button = new PushButton(room.getString(1716518913));
        closeButton = button;
        view.addAligned(button, 1, 1, 0, 1);
        pack();
        show();
    }
}
