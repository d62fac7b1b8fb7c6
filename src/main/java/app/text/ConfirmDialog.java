/*
 * Shows a message with OK and Cancel buttons, reports the choice to a ConfirmListener, then
 * closes. The listener receives the dialog itself, so payload carries whatever object the caller
 * wants back in the callback.
 */
package app.text;

import java.awt.Event;

public final class ConfirmDialog extends DialogPanel {
    private TextLabel messageLabel;
    private PushButton cancelButton;
    private ConfirmListener listener;
    private PushButton okButton;

    public Object payload;

    public ConfirmDialog(ResourceReader resources, GridPanel parent, String message, ConfirmListener handler) {
        this(resources, parent, message, handler, null);
    }

    public ConfirmDialog(ResourceReader resources, GridPanel parent, String message, ConfirmListener handler, Object payload) {
        // Both button labels come from the resource reader.
        this(resources.getString(1716518977), resources.getString(1716518978), parent, message, handler, payload);
    }

    private ConfirmDialog(String okText, String cancelText, GridPanel parent, String message, ConfirmListener handler, Object data) {
        super(parent);
        listener = handler;
        payload = data;
        messageLabel = new TextLabel(message);
        // The message fills its row's width below a 16-pixel top pad; the button row sits under it
        // with a 16-pixel bottom pad.
        addPlaced(messageLabel, 10, 2, 0, 1, 1, 0, 0, 16, 0, 0, 0);
        GridPanel buttons = new GridPanel(1);
        addPlaced(buttons, 10, 0, 0, 1, 1, 0, 1, 0, 0, 16, 0);
        okButton = new PushButton(okText);
        buttons.addSpanned(okButton, 0, 0, 2);
        cancelButton = new PushButton(cancelText);
        // addSpanned gives the second button a 2-pixel left gap.
        buttons.addSpanned(cancelButton, 1, 0, 2);
        // open runs last, after every child is in place.
        open();
    }

    /**
     * OK calls onConfirm and Cancel calls onCancel; both then close the dialog. Other
     * events go to the base class.
     */
    public final boolean onAction(Event e, Object action) {
        if (e.target == okButton) {
            // The listener runs before close, so it can still read payload and the dialog's state.
            listener.onConfirm(this);
        } else if (e.target == cancelButton) {
            listener.onCancel(this);
        } else {
            return super.onAction(e, action);
        }
        close();
        return true;
    }
}
