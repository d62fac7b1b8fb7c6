package app.text;

import java.awt.Color;
import java.awt.Event;

public final class SeatRow extends GridPanel {
	public PushButton titleLabel;
	public ClickableText textField;
	public GridPanel buttonRow;
	public PictureBox actionButton;
	private BaseGame owner;
	private int index;

	/**
	 * The title and action button are added only when the world has a border; the text field is
	 * always added.
	 */
	SeatRow(Color color, BaseGame baseGame, int i) {
		super((byte) 0);
		buttonRow = new GridPanel(2);
		owner = baseGame;
		index = i;
		titleLabel = new PushButton (baseGame
				.getWorld().getString(1716518935));
		textField = new ClickableText(80);
		textField.setBackground(color);
		textField.setForeground(BaseGame.defaultBackground());
		actionButton = new PictureBox(null,
				34, 23);
		if (baseGame.getWorld().border) {
			addAligned(buttonRow, 1, 1, 0, 0);
			buttonRow.addInRow(titleLabel, 0);
			buttonRow.addInRow(actionButton, 1);
		}
		addAligned(textField, 1, 1, 1, 0);
	}

	/**
	 * Replaces only the first line of the text field.
	 */
	final void setText(String s) {
		ClickableText textLine = textField;
		int j = 0;
		Widget widget = textLine;
		textLine.lines[j] = s;
		widget.relayout();
	}

	/**
	 * The action button advances this row's slot on the owner.
	 */
	public final boolean onMouseDown(Event event, int i, int j) {
		if (event.target == actionButton) {
			owner.advanceSlot(index);
			return true;
		} else {
			return super.onMouseDown(event, i, j);
		}
	}

	/**
	 * An action event from the text field sends this row's chat entry; one from the seat's button
	 * takes the seat.
	 */
	public final boolean handleEvent(Event event) {
		if (event.id == 1001 && event.target == textField) {
			owner.sendEntryChat(index);
			return true;
		} else if (event.id == 1001 && event.target == titleLabel) {
			owner.takeSeat(index);
			return true;
		} else {
			return super.handleEvent(event);
		}
	}
}
