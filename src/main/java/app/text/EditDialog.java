package app.text;

import java.awt.Event;

final class EditDialog extends Sprite {
    private LocalizedLabel closeButton;
    private ToggleBox picker;
    private InputField textInput = new InputField(240);
    private ClientContext resources;
    private int index;
    private String originalName;

    EditDialog(TableRow row, Seat2 seat, ClientContext resources) {
        super(resources.getString(1716519036), true, resources);
        this.closeButton = new LocalizedLabel(resources.getString(1716519033));
        this.picker = new ToggleBox(resources.getString(1716519035));
        this.index = row.number;
        this.originalName = seat.name;
        this.resources = resources;
        // The qualifier is shown in parentheses only when it is non-empty. The row label part is
        // omitted when the label is null.
        super.content.addAligned(new Cell(seat.displayName + (seat.qualifier.equals("") ? "" : "(" + seat.qualifier + ")") + resources.getString(1716519040) + this.index + "." + (row.label == null ? "" : resources.getString(1716519037) + row.label) + resources.getString(1716519041)), 2, 1, 0, 0);
        super.content.addAligned(new Cell(resources.getString(1716519038), 2), 1, 1, 0, 2);
        super.content.addGrid(new Cell(resources.getString(1716519039)), 17, 0, 0, 1, 1, 1, 3);
        super.content.addPlaced(this.textInput, 10, 2, 0, 1, 1, 1, 2, 0, 0, 0, 8);
        super.content.addPlaced(this.picker, 17, 0, 0, 1, 1, 1, 4, 6, 0, 6, 0);
        GridLayout buttonRow = new GridLayout(1);
        super.content.addAligned(buttonRow, 2, 1, 0, 5);
        buttonRow.add(this.closeButton, 0, 0, 2);
        LocalizedLabel cancel = new LocalizedLabel(resources.getString(1716519042));
        super.cancelButton = cancel;
        buttonRow.add(cancel, 1, 0, 2);
        pack();
        show();
    }

    protected final void save() {
        String text = this.textInput.getText().trim();
        // Blank or whitespace-only input is submitted as the literal "None", keyed by the seat
        // name captured when the dialog opened.
        this.resources.submitValue(this.originalName, text.equals("") ? "None" : text);
        super.save();
    }

    public final boolean action(Event event, Object arg) {
        // The close button submits the row number rather than the text, then closes through the
        // parent save, skipping this class's save.
        if (event.target == this.closeButton) {
            this.resources.submitIndex(this.index);
            super.save();
            return true;
        } else if (event.target == this.picker) {
            // The toggle is applied both to the context and to its stored settings, so both stay
            // in step.
            this.resources.setToggle(this.picker.checked);
            this.resources.settings.setToggle(this.picker.checked);
            return true;
        } else {
            return false;
        }
    }
}
