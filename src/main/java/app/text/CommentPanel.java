/*
 * One row: the label in column 0 and the comment field top-aligned in column 1; addComment copies
 * the text into the creator's properties.
 */
package app.text;

/**
 * Comment row: a label followed by the comment field.
 */
public final class CommentPanel extends GridPanel {
	private EditableTextField commentField = new EditableTextField(180);

	public CommentPanel(ResourceReader bundle) {
		super((byte) 0);
		TextLabel cell = new TextLabel(bundle.getString(1716524728));
		this.addAligned(cell, 1, 1, 0, 0);
		this.addGrid(this.commentField, 11, 0, 0, 1, 1, 1, 0);
	}

	public final void addComment(final TableCreator creator) {
		String text;
		// Text that is empty or only whitespace adds nothing; otherwise the trimmed text is stored
		// under dc.
		if ((text = this.commentField.getText().trim()).length() > 0) {
			creator.addProperty("dc", text);
		}
	}
}
