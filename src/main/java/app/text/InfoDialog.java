package app.text;

public final class InfoDialog extends AppFrame {

    public InfoDialog(String message, RoomClient config) {
        super(config.getString(1716518912), true, config);
        // Built with disposeOnHide true, so the dialog is disposed when closeButton is pressed or
        // the window is closed.
        controller.addAligned(new TextLabel(message), 1, 1, 0, 0);

        PushButton button = new PushButton(config.getString(1716518913));
        closeButton = button;
        controller.addAligned(button, 1, 1, 0, 1);
        pack();
        show();
    }
}
