package app.text;

import java.awt.Event;

final class InviteDialog extends AppFrame {
    private PushButton closeButton;
    private ToggleBox picker;
    private EditableTextField textInput = new EditableTextField(240);
    private RoomClient resources;
    private int index;
    private String originalName;

    InviteDialog(TableRow row, Player seat, RoomClient resources) {
        super(resources.getString(1716519036), true, resources);
        this.closeButton = new PushButton(resources.getString(1716519033));
        this.picker = new ToggleBox(resources.getString(1716519035));
        this.index = row.number;
        this.originalName = seat.name;
        this.resources = resources;
        // The qualifier is shown in parentheses only when it is non-empty. The row label part is
        // omitted when the label is null.
        super.controller.addAligned(new TextLabel(seat.description + (seat.tooltip.equals("") ? "" : "(" + seat.tooltip + ")") + resources.getString(1716519040) + this.index + "." + (row.detailValue == null ? "" : resources.getString(1716519037) + row.detailValue) + resources.getString(1716519041)), 2, 1, 0, 0);
        super.controller.addAligned(new TextLabel(resources.getString(1716519038), 2), 1, 1, 0, 2);
        super.controller.addGrid(new TextLabel(resources.getString(1716519039)), 17, 0, 0, 1, 1, 1, 3);
        super.controller.addPlaced(this.textInput, 10, 2, 0, 1, 1, 1, 2, 0, 0, 0, 8);
        super.controller.addPlaced(this.picker, 17, 0, 0, 1, 1, 1, 4, 6, 0, 6, 0);
        GridPanel buttonRow = new GridPanel(1);
        super.controller.addAligned(buttonRow, 2, 1, 0, 5);
        buttonRow.addSpanned(this.closeButton, 0, 0, 2);
        PushButton cancel = new PushButton(resources.getString(1716519042));
        super.closeButton = cancel;
        buttonRow.addSpanned(cancel, 1, 0, 2);
        pack();
        show();
    }

    public final void hideFrame() {
        String text = this.textInput.getText().trim();
        // Blank or whitespace-only input is submitted as the literal "None", keyed by the seat
        // name captured when the dialog opened.
        this.resources.submitValue(this.originalName, text.equals("") ? "None" : text);
        super.hideFrame();
    }

    public final boolean action(Event event, Object arg) {
        // The close button submits the row number rather than the text, then closes through the
        // parent hideFrame, skipping this class's hideFrame.
        if (event.target == this.closeButton) {
            this.resources.submitIndex(this.index);
            super.hideFrame();
            return true;
        } else if (event.target == this.picker) {
            // The toggle is applied both to the context and to its stored settings, so both stay
            // in step.
            this.resources.setToggle(this.picker.checked);
            this.resources.settings.setChecked(this.picker.checked);
            return true;
        } else {
            return false;
        }
    }
}
