package app.text;

import java.awt.Event;

/**
 * A dialog with the comment field and apply and cancel buttons.
 * @see     CommentPanel
 */
final class CommentDialog extends DialogPanel
{
    private TableCreator creator;
    private CommentPanel commentPanel;
    private PushButton applyButton;

    private PushButton cancelButton;

    CommentDialog(TableCreator creator_, GridPanel parentLayout)
    {
        super(parentLayout, creator_.app.getString(1716524898));
        creator = creator_;
        addAligned(commentPanel = new CommentPanel(creator_.app), 1, 1, 0, 0);
        // Uniform-cell row, so apply and cancel get equal widths, 2 pixels apart.
        GridPanel buttonPanel = new GridPanel(1);
        addAligned(buttonPanel, 1, 1, 0, 1);
        buttonPanel.addSpanned(applyButton = new PushButton(creator_.app.getString(1716524899)), 0, 0, 2);
        buttonPanel.addSpanned(cancelButton = new PushButton(creator_.app.getString(1716524897)), 1, 0, 2);
        // The constructor shows the dialog, so building it is enough to open it.
        open();
    }

    /**
     * Handles the apply and cancel buttons.
     */
    public final boolean onAction(Event event, Object target)
    {
        if (event.target == applyButton)
        {
            // Apply adds the comment to the creator's properties, sends the create request, then closes; the
            // order is as written here.
            commentPanel.addComment(creator);
            // The comment is added first so that the create request carries the dc property.
            creator.createTable();
            close();
            return true;
        }
        else if (event.target == cancelButton)
        {
            // Cancel closes this dialog through the creator.
            creator.close();
            return true;
        }
        // Other actions are reported as unhandled.
        return false;
    }
}
