package app.text;

public final class InfoDialog extends Sprite {

    public InfoDialog(String message, Listener config) {
        super(config.getString(1716518912), true, config);
        // Built with disposeOnHide true, so the dialog is disposed when closeButton is pressed or
        // the window is closed.
        controller.addAligned(new Cell(message), 1, 1, 0, 0);

        LocalizedLabel button = new LocalizedLabel(config.getString(1716518913));
        closeButton = button;
        controller.addAligned(button, 1, 1, 0, 1);
        pack();
        show();
    }
}
