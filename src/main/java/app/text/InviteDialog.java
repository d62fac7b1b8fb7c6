package app.text;

import java.awt.Event;

/**
 * Invitation dialog. Join accepts, the box stops all invitations, and any other close declines
 * with the typed message.
 */
final class InviteDialog extends AppFrame {
    private PushButton joinButton;
    private ToggleBox ignoreBox;
    private EditableTextField textInput = new EditableTextField(240);
    private RoomClient room;
    private int tableNumber;
    private String inviterName;

    /**
     * Built and shown at once. The table number and inviter name are copied, so later changes to
     * the row or player do not alter the reply.
     */
    InviteDialog(TableRow row, Player inviter, RoomClient room) {
        super(room.getString(1716519036), true, room);
        this.joinButton = new PushButton(room.getString(1716519033));
        this.ignoreBox = new ToggleBox(room.getString(1716519035));
        this.tableNumber = row.number;
        this.inviterName = inviter.name;
        this.room = room;
        // The inviter's tooltip is shown in parentheses only when it is non-empty. The options text part is
        // omitted when the table has none.
        super.view.addAligned(new TextLabel(inviter.description + (inviter.tooltip.equals("") ? "" : "(" + inviter.tooltip + ")") + room.getString(1716519040) + this.tableNumber + "." + (row.optionsText == null ? "" : room.getString(1716519037) + row.optionsText) + room.getString(1716519041)), 2, 1, 0, 0);
        super.view.addAligned(new TextLabel(room.getString(1716519038), 2), 1, 1, 0, 2);
        super.view.addGrid(new TextLabel(room.getString(1716519039)), 17, 0, 0, 1, 1, 1, 3);
        super.view.addPlaced(this.textInput, 10, 2, 0, 1, 1, 1, 2, 0, 0, 0, 8);
        super.view.addPlaced(this.ignoreBox, 17, 0, 0, 1, 1, 1, 4, 6, 0, 6, 0);
        GridPanel buttonRow = new GridPanel(1);
        super.view.addAligned(buttonRow, 2, 1, 0, 5);
        buttonRow.addSpanned(this.joinButton, 0, 0, 2);
        PushButton cancel = new PushButton(room.getString(1716519042));
        // Cancel is stored as the frame's closeButton and is not handled in action.
        super.closeButton = cancel;
        buttonRow.addSpanned(cancel, 1, 0, 2);
        // Packed before being shown, so the window opens at its laid-out size.
        pack();
        show();
    }

    public final void hideFrame() {
        String text = this.textInput.getText().trim();
        // Closing declines: blank or whitespace-only input is sent as the literal "None" to the
        // inviter named when the dialog opened.
        this.room.declineInvitation(this.inviterName, text.equals("") ? "None" : text);
        super.hideFrame();
    }

    public final boolean action(Event event, Object arg) {
        // The join button accepts the invitation to the table number, then closes through the
        // parent hideFrame, skipping this class's hideFrame, which would decline.
        if (event.target == this.joinButton) {
            this.room.acceptInvitation(this.tableNumber);
            super.hideFrame();
            return true;
        } else if (event.target == this.ignoreBox) {
            // The box sets ignore-invitations in the room client and checks the room's own box, so both stay
            // in step.
            this.room.setIgnoreInvites(this.ignoreBox.checked);
            this.room.ignoreInvitesBox.setChecked(this.ignoreBox.checked);
            return true;
        } else {
            // Other events are left unhandled for the caller.
            return false;
        }
    }
}
