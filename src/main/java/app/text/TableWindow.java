package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.Toolkit;

// The table window: board, seat rows, status, chat log, people at the table and the controls.
public abstract class TableWindow extends BaseGame {
	private TableFrame frame;
	private GridPanel controls = new GridPanel((byte) 0);
	private int controlCount = 0;
	private TextTable log;
	private EditableTextField input;
	private TextTable people;
	private PushButton startButton;
	private InputNotifier inputNotifier;

	public abstract GridPanel getBoardView();

	/**
	 * The chat log and its input field; the status panel shows them except while its countdown
	 * runs.
	 */
	public StatusPanel createStatus() {
		GridPanel chat = new GridPanel((byte) 0);
		this.log = new TextTable(8, 300, 1, -1, null, false, false, true);
		this.log.enableWrapping();
		chat.addFilled(this.log, 1, 1, 0, 0, true);
		this.input = new EditableTextField(300);
		chat.addGrid(this.input, 10, 2, 2, 1, 1, 0, 1);
		// Empty prefix: nothing goes before the countdown text.
		return new StatusPanel(chat, this.getRoom(), "");
	}

	/**
	 * Builds and shows the window. It runs after setup, last in the initialize chain of the
	 * subclasses, so the board view and every control exist.
	 */
	public void initialize() {
		this.frame = new TableFrame(this);
		GridPanel view = this.frame.view;
		this.startButton = new PushButton(this.getRoom().getString(1716519006));
		// Only a seated player can start; onSeated and onUnseated switch the button later.
		this.startButton.setEnabled(this.getOwnSeat() >= 0);
		this.addControl(this.startButton);
		this.people = new TextTable(4, 120, 1, -1, null, false, false, true);
		this.people.enableWrapping();
		// People already at the table get rows before the window is shown.
		for (int i = 0; i < this.config.people.size(); i++) {
			this.onPlayerJoined((Player) this.config.people.elementAt(i));
		}
		view.addGrid(this.getBoardView(), 10, 0, 0, 1, 2, 0, 0);
		view.addPlaced(this.controls, 18, 2, 0, 1, 1, 1, 0, 4, 4, 4, 4);
		view.addFilledPadded(this.people, 1, 1, 1, 1, true, 4, 4, 4, 4);
		view.addFilledPadded(this.statusBar, 2, 1, 0, 2, true, 4, 4, 4, 4);
		this.frame.pack();
		this.frame.show();
	}

	/**
	 * Appends a control to the column beside the board.
	 */
	public final void addControl(Widget control) {
		// controlCount gives each control the next row, so controls appear in the order they are
		// added.
		this.controls.addGrid(control, 10, 2, 0, 1, 1, 0, this.controlCount++);
	}

	public void handleEvent(Event event) {
		if (event.id == Event.ACTION_EVENT) {
			if (event.target == this.input) {
				String text = this.input.getText();
				// Empty input is not sent, but the field is still cleared.
				if (text.length() > 0) {
					this.sendText(text);
				}
				this.input.setText("");
			} else if (event.target == this.startButton) {
				this.sendBegin();
			}
		}
	}

	public final GridPanel getMainView() {
		return this.frame.view;
	}

	public final InputNotifier getInputNotifier() {
		// Created on first use, so the TableFrame built in initialize and later callers share the
		// same notifier.
		if (this.inputNotifier == null) {
			this.inputNotifier = new InputNotifier();
		}
		return this.inputNotifier;
	}

	public final Widget getChatInput() {
		return this.input;
	}

	public final boolean isFitted() {
		return !this.getRoom().border;
	}

	// SpadesBoard puts the blind-nil and show-cards buttons beside the pass button in the compact layout.
	public final boolean isCompact() {
		return this.isFitted();
	}

	public void logColored(String text, Color color) {
		this.log.addColoredLine(text, color);
	}

	void logFlagged(String text, boolean highlight) {
		// Highlighted lines are red; others pass a null color.
		this.logColored(text, highlight ? Color.red : null);
	}

	protected void showMessage(String msg) {
		new MessageDialog(this.getMainView(), msg, this.getRoom());
	}

	/**
	 * The status line under a seat; seat -2 clears every seat.
	 */
	public final void setStatus(int seat, String text) {
		// -2 sets every seat's line. Other negative seats, as for a viewer with no seat, change
		// nothing.
		if (seat == -2) {
			for (int i = 0; i < this.slots.length; i++) {
				((SeatPanel) this.slots[i].parent).statusLine.setText(text);
			}
		} else if (seat >= 0) {
			((SeatPanel) this.slots[this.slotIndex(seat)].parent).statusLine.setText(text);
		}
	}

	/**
	 * The local seat is to act now.
	 */
	public final void alertTurn() {
		this.frame.toFront();
		Toolkit.getDefaultToolkit().beep();
	}

	public final String getPlayerName(int seat) {
		// An empty seat gives "".
		return this.players[seat] == null ? "" : this.players[seat].description;
	}

	public final String directionName(int seat) {
		return this.getRoom().factory.directionName(this.getRoom(), seat);
	}

	public void refreshPanels() {
		this.frame.view.invalidateLayout();
	}

	public void refresh() {
		this.refreshPanels();
	}

	// The local seat is shown in slot 0 (bottom), the others follow in seat order.
	public int slotIndex(int seat) {
		// Example with 4 slots and ownSeat 2: seat 3 goes to slot (3 - 2 + 4) % 4 = 1 and seat 0
		// to slot 2. With no own seat the mapping is unchanged.
		return this.ownSeat < 0 ? seat : (seat - this.ownSeat + this.slots.length) % this.slots.length;
	}

	public int seatIndex(int slot) {
		// The inverse of slotIndex: slot 1 with ownSeat 2 gives seat 3.
		return this.ownSeat < 0 ? slot : (slot + this.ownSeat) % this.slots.length;
	}

	public void onSeated(int seat) {
		this.startButton.setEnabled(true);
		// Slot positions depend on the own seat, so every seat is redrawn.
		this.moveSeats();
		super.onSeated(seat);
	}

	public void onUnseated(int seat) {
		this.startButton.setEnabled(false);
		this.moveSeats();
		super.onUnseated(seat);
	}

	// Shows every seat again in the slot it now maps to.
	private void moveSeats() {
		for (int i = 0; i < this.players.length; i++) {
			this.updateSlot(i);
		}
		// Game state is restored only while a match is running.
		if (this.match.running) {
			this.restoreState();
		}
	}

	void onPlayerJoined(Player player) {
		this.people.addRow(player.description, player);
	}

	void onPlayerLeft(Player player) {
		// Matches rows by identity and removes only the first match.
		for (int i = 0; i < this.people.rows.size(); i++) {
			if (((TextTableRow) this.people.rows.elementAt(i)).userData == player) {
				this.people.removeRow(i);
				return;
			}
		}
	}

	/**
	 * The table is closed (left, removed or the connection lost): the window closes.
	 */
	public void closeTable() {
		// Hides the frame first, then releases its resources.
		this.frame.hide();
		this.frame.dispose();
	}

	// OK hooks of DialogButtons, which nothing opens.
	void commit() {
	}

	void finish() {
	}
}
