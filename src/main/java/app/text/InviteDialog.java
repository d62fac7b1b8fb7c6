package app.text;

import java.awt.Event;

final class InviteDialog extends AppFrame {
    private PushButton joinButton;
    private ToggleBox ignoreBox;
    private EditableTextField textInput = new EditableTextField(240);
    private RoomClient room;
    private int tableNumber;
    private String inviterName;

    InviteDialog(TableRow row, Player inviter, RoomClient room) {
        super(room.getString(1716519036), true, room);
        this.joinButton = new PushButton(room.getString(1716519033));
        this.ignoreBox = new ToggleBox(room.getString(1716519035));
        this.tableNumber = row.number;
        this.inviterName = inviter.name;
        this.room = room;
        // The qualifier is shown in parentheses only when it is non-empty. The row label part is
        // omitted when the label is null.
        super.view.addAligned(new TextLabel(inviter.description + (inviter.tooltip.equals("") ? "" : "(" + inviter.tooltip + ")") + room.getString(1716519040) + this.tableNumber + "." + (row.optionsText == null ? "" : room.getString(1716519037) + row.optionsText) + room.getString(1716519041)), 2, 1, 0, 0);
        super.view.addAligned(new TextLabel(room.getString(1716519038), 2), 1, 1, 0, 2);
        super.view.addGrid(new TextLabel(room.getString(1716519039)), 17, 0, 0, 1, 1, 1, 3);
        super.view.addPlaced(this.textInput, 10, 2, 0, 1, 1, 1, 2, 0, 0, 0, 8);
        super.view.addPlaced(this.ignoreBox, 17, 0, 0, 1, 1, 1, 4, 6, 0, 6, 0);
        GridPanel buttonRow = new GridPanel(1);
        super.view.addAligned(buttonRow, 2, 1, 0, 5);
        buttonRow.addSpanned(this.joinButton, 0, 0, 2);
        PushButton cancel = new PushButton(room.getString(1716519042));
        super.closeButton = cancel;
        buttonRow.addSpanned(cancel, 1, 0, 2);
        pack();
        show();
    }

    public final void hideFrame() {
        String text = this.textInput.getText().trim();
        // Blank or whitespace-only input is submitted as the literal "None", keyed by the seat
        // name captured when the dialog opened.
        this.room.declineInvitation(this.inviterName, text.equals("") ? "None" : text);
        super.hideFrame();
    }

    public final boolean action(Event event, Object arg) {
        // The close button submits the row number rather than the text, then closes through the
        // parent hideFrame, skipping this class's hideFrame.
        if (event.target == this.joinButton) {
            this.room.acceptInvitation(this.tableNumber);
            super.hideFrame();
            return true;
        } else if (event.target == this.ignoreBox) {
            // The toggle is applied both to the context and to its stored settings, so both stay
            // in step.
            this.room.setIgnoreInvites(this.ignoreBox.checked);
            this.room.ignoreInvitesBox.setChecked(this.ignoreBox.checked);
            return true;
        } else {
            return false;
        }
    }
}
