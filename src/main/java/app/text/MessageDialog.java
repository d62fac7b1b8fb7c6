/*
 * Shows a dialog titled by one string resource, with the given detail text above a button labeled
 * by another resource, and opens itself during construction. Pressing that button closes the
 * dialog; other actions go to the superclass.
 */
package app.text;

import java.awt.Event;

/**
 * A message dialog with a confirmation button.
 */
public final class MessageDialog extends DialogPanel
{
    /**Confirmation button that dismisses this panel.*/
    private Widget confirmButton;

    public MessageDialog(GridPanel parentLayout, String detail, ResourceReader strings)
    {
        super(parentLayout, strings.getString(1716519268));
        addAligned(new TextLabel(detail), 1, 1, 0, 0);
        addAligned(confirmButton = new PushButton(strings.getString(1716519269)), 1, 1, 0, 1);
        open();
    }

    public final boolean onAction(Event event, Object arg)
    {
        if (event.target == confirmButton)
        {
            close();
            return true;
        }
        return super.onAction(event, arg);
    }
}
