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
	 * The sit button and picture are added only when the room client has a border; the name text is
	 * always added.
	 */
	SeatRow(Color color, BaseGame baseGame, int i) {
		super((byte) 0);
		buttonOrPicture = new GridPanel(2);
		owner = baseGame;
		// The slot is passed back on every call to the owner, so the owner knows which seat acted.
		slot = i;
		sitButton = new PushButton (baseGame
				.getRoom().getString(1716518935));
		nameText = new ClickableText(80);
		nameText.setInkColor(color);
		nameText.setFillColor(BaseGame.defaultBackground());
		picture = new PictureBox(null,
				34, 23);
		// The sit button and picture are always created, so the fields are never null even when
		// they are not shown.
		if (baseGame.getRoom().border) {
			addAligned(buttonOrPicture, 1, 1, 0, 0);
			// The sit button and picture share one row, in columns 0 and 1.
			buttonOrPicture.addInRow(sitButton, 0);
			buttonOrPicture.addInRow(picture, 1);
		}
		addAligned(nameText, 1, 1, 1, 0);
	}

	/**
	 * Replaces only the first line of the name text.
	 */
	final void setText(String s) {
		// The other lines of the name text stay unchanged, and lines must have at least one entry.
		nameText.lines[0] = s;
		nameText.repaint();
	}

	/**
	 * A click on the picture moves on to the next picture, if this row shows the local seat.
	 */
	public final boolean onMouseDown(Event event, int x, int y) {
		if (event.target == picture) {
			owner.nextPicture(slot);
			return true;
		} else {
			// Clicks on anything else go to GridPanel's handling.
			return super.onMouseDown(event, x, y);
		}
	}

	/**
	 * An action event from the name text opens a chat with the seat's player; one from the sit button
	 * takes the seat.
	 */
	public final boolean handleEvent(Event event) {
		if (event.id == Event.ACTION_EVENT && event.target == nameText) {
			owner.openSeatChat(slot);
			return true;
		} else if (event.id == Event.ACTION_EVENT && event.target == sitButton) {
			owner.takeSeat(slot);
			return true;
		} else {
			return super.handleEvent(event);
		}
	}
}
