package app.text;

import java.awt.Color;
import java.awt.Event;

public final class SeatRow extends GridPanel {
	public PushButton sitButton;
	public ClickableText nameText;
	public GridPanel buttonOrPicture;
	public PictureBox picture;
	private BaseGame owner;
	private int slot;

	/**
	 * The title and action button are added only when the world has a border; the text field is
	 * always added.
	 */
	SeatRow(Color color, BaseGame baseGame, int i) {
		super((byte) 0);
		buttonOrPicture = new GridPanel(2);
		owner = baseGame;
		slot = i;
		sitButton = new PushButton (baseGame
				.getWorld().getString(1716518935));
		nameText = new ClickableText(80);
		nameText.setInkColor(color);
		nameText.setFillColor(BaseGame.defaultBackground());
		picture = new PictureBox(null,
				34, 23);
		if (baseGame.getWorld().border) {
			addAligned(buttonOrPicture, 1, 1, 0, 0);
			buttonOrPicture.addInRow(sitButton, 0);
			buttonOrPicture.addInRow(picture, 1);
		}
		addAligned(nameText, 1, 1, 1, 0);
	}

	/**
	 * Replaces only the first line of the text field.
	 */
	final void setText(String s) {
		ClickableText textLine = nameText;
		int j = 0;
		Widget widget = textLine;
		textLine.lines[j] = s;
		widget.repaint();
	}

	/**
	 * The action button advances this row's slot on the owner.
	 */
	public final boolean onMouseDown(Event event, int x, int y) {
		if (event.target == picture) {
			owner.nextPicture(slot);
			return true;
		} else {
			return super.onMouseDown(event, x, y);
		}
	}

	/**
	 * An action event from the text field sends this row's chat entry; one from the seat's button
	 * takes the seat.
	 */
	public final boolean handleEvent(Event event) {
		if (event.id == 1001 && event.target == nameText) {
			owner.openSeatChat(slot);
			return true;
		} else if (event.id == 1001 && event.target == sitButton) {
			owner.takeSeat(slot);
			return true;
		} else {
			return super.handleEvent(event);
		}
	}
}
