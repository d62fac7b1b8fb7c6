package app.text;

import java.awt.Event;

/**
 * A dialog showing a header panel with apply and cancel buttons.
 * @see     CommentPanel
 */
final class CommentDialog extends DialogPanel
{
    private TableCreator controller;
    private CommentPanel listView;
    private PushButton applyButton;

    private PushButton cancelButton;

    CommentDialog(TableCreator control_, GridPanel parentLayout)
    {
        super(parentLayout, control_.app.getString(1716524898));
        controller = control_;
        addAligned(listView = new CommentPanel(control_.app), 1, 1, 0, 0);
        GridPanel buttonPanel = new GridPanel(1);
        addAligned(buttonPanel, 1, 1, 0, 1);
        buttonPanel.addSpanned(applyButton = new PushButton(control_.app.getString(1716524899)), 0, 0, 2);
        buttonPanel.addSpanned(cancelButton = new PushButton(control_.app.getString(1716524897)), 1, 0, 2);
        clearLayoutState();
    }

    /**
     * Handles the apply and cancel buttons.
     */
    public final boolean onAction(Event event, Object target)
    {
        if (event.target == applyButton)
        {
            // Apply renders the title into the context, saves the properties, then closes; the
            // order is as written here.
            listView.renderTitle(controller);
            controller.flushProperties();
            computeSizes();
            return true;
        }
        else if (event.target == cancelButton)
        {
            // Cancel stops the controller and does not dismiss this panel.
            controller.stop();
            return true;
        }
        // Other actions are reported as unhandled.
        return false;
    }
}
