/*
 * Holds the client-side state of one game table: its seated players, per-seat pictures, the match
 * object and a countdown, and links them to the server connection and the room. setup must run
 * first, because it builds the match through the room's factory, sizes the seat arrays from the
 * table's seat count and creates the status panel that tick later reads. Incoming server commands
 * go through handleMessage, which offers each one to the registered listeners before decoding it
 * itself. Outgoing requests all start with the header written by beginMessage. Listeners are also
 * called on init, setup, refresh, match end, countdown and every tick.
 */
package app.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BaseGame implements Host {
	/**
	 * Shared default colour; the packed RGB value 0x6699 gives red 0, green 0x66 and blue 0x99.
	 */
	public static Color defaultColor = new Color(0x6699);
	/**
	 * Indexed by seat; a null entry marks an empty seat, which updateSlot and openSeatChat test
	 * for.
	 */
	Player[] players;
	TableRow config;
	RoomClient room;
	Match match;
	private int gamesPlayed = 0;
	private ServerConnection connection;
	private boolean watching;
	private long serverTime;
	private long deadline;
	private boolean timerRunning;
	/**
	 * Indexed by slot, not seat; slotIndex and seatIndex convert between the two, and here both
	 * are identity mappings that subclasses can override.
	 */
	protected SeatRow[] slots;
	/**
	 * Last picture index received for each seat, kept so that updateSlot can reapply it whenever a
	 * seat's row is redrawn.
	 */
	private int[] seatPictures;
	private int ownPicture;
	/**
	 * Seat taken by the local user, or -1 while not seated; handleMessage sets and clears it.
	 */
	int ownSeat = -1;
	Vector listeners = new Vector(1);
	/**
	 * Ticks left before the locally chosen picture is sent to the room; nextPicture restarts it on
	 * each click, so quick clicks send only the final choice.
	 */
	private int pictureDelay = 0;
	StatusPanel statusBar;
	boolean statusShown = false;

	/**
	 * Only listeners added before setup receive onInit and onSetup.
	 */
	public final void addListener(TableListener listener) {
		this.listeners.addElement(listener);
	}

	/**
	 * Must run once before any message or tick: it stores the collaborators, asks the room's
	 * factory for a Match built from the table properties with this object as host, and allocates
	 * the per-seat arrays. Listeners get onInit before the status panel exists and onSetup after
	 * it, so an onInit handler cannot use statusBar.
	 */
	final void setup(TableRow config, RoomClient room, ServerConnection connection) {
		this.connection = connection;
		this.watching = room.isSpectator();
		this.config = config;
		this.room = room;
		this.match = room.factory.create(config.properties, this);
		
		int slotCount = this.config.seatCount;
		this.slots = new SeatRow[slotCount];
		this.players = new Player[slotCount];
		this.seatPictures = new int[slotCount];

		this.fireStart();

		this.statusBar = this.createStatus();

		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onSetup();
		}
	}

	public void fireStart() {
		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onInit();
		}
	}

	public int slotIndex(int seat) {
		return seat;
	}

	public int seatIndex(int slot) {
		return slot;
	}

	/**
	 * Guards seat and picture indexes read from the network; for example, index 5 with length 4
	 * throws IllegalArgumentException here instead of failing later on an array access.
	 */
	private void checkIndex(int index, int length) {
		if (index < 0 || index >= length) {
			throw new IllegalArgumentException("YOG protocol error: index " + index + " out of range 0.." + (length - 1));
		}
	}

	/**
	 * Records the picture first so that a later updateSlot can reapply it, then shows the image in
	 * the seat's slot; callers range-check both values beforehand.
	 */
	private void setSeatPicture(int seat, int picture) {
		this.seatPictures[seat] = picture;

		this.slots[this.slotIndex(seat)].picture.setImage(this.room.imageSet.images[picture]);
	}

	public void onUnseated(int seat) {
	}

	public void refreshEntry(int seat) {
		updateSlot(seat);
	}

	public void onSeated(int seat) {
	}

	public void onEntryNamed(int seat, String name) {
		updateSlot(seat);
	}

	// A taken seat shows its picture (column 1), an empty one its button (column 0).
	void updateSlot(int seat) {
		int slot = this.slotIndex(seat);
		this.slots[slot].buttonOrPicture.selectColumn(this.players[seat] == null ? 0 : 1);
		if (this.players[seat] == null) {
			this.slots[slot].nameText.setFillColor(Color.white);
			this.slots[slot].setText("");
			this.slots[slot].picture.setImage(null);
		} else {
			this.slots[slot].nameText.setFillColor(null);
			this.slots[slot].setText(this.players[seat].description);

			this.setSeatPicture(seat, this.seatPictures[seat]);
		}
	}

	void logFlagged(String text, boolean highlight) {
	}

	protected void showMessage(final String msg) {
	}

	protected static Font createFont() {
		String[] fonts = Toolkit.getDefaultToolkit().getFontList();
		return new Font(fonts[0], Font.BOLD, 14);
	}

	protected static Color defaultBackground() {
		return Color.white;
	}

	protected Color colorFor(int slot) {
		return Color.black;
	}

	/**
	 * Builds the row with a darker shade of colorFor's colour and stores it in slots, so each slot
	 * must be created this way before updateSlot or setSeatPicture touches it.
	 */
	public final SeatRow createSlot(int slot) {
		Color c = null, bgcolor = this.colorFor(slot);
		if (!bgcolor.equals(Color.black)) {
			c = bgcolor.brighter().brighter();
		}
		this.slots[slot] = new SeatRow(bgcolor.darker(), this, slot);

		return this.slots[slot];
	}

	public abstract StatusPanel createStatus();

	public void onReset() {
	}

	// Accessors

	public final int getGamesPlayed() {
		return this.gamesPlayed;
	}

	public final RoomClient getRoom() {
		return this.room;
	}

	public final boolean isWatching() {
		return this.watching;
	}

	public final String getOwnName() {
		return this.room.ownName;
	}

	public final String getRoomName() {
		return this.room.roomName;
	}

	final boolean hasPlayer(String name) {
		return this.room.containsPlayer(name);
	}

	public final Player findPlayer(String name) {
		return (Player) this.room.playersByName.get(name);
	}

	public final long getStartTime() {
		return this.config.timeStamp;
	}

	public final Player readPlayer(final DataInputStream in) throws IOException {
		return this.findPlayer(in.readUTF());
	}

	public final int getTableNumber() {
		return this.config.number;
	}

	public final Hashtable getProperties() {
		return this.config.properties;
	}

	public final int getSeatCount() {
		return this.config.seatCount;
	}

	public final Match getMatch() {
		return this.match;
	}

	public final boolean isTimerRunning() {
		return this.timerRunning;
	}

	/**
	 * Saves the deadline and the game count around match.refresh and writes them back, so anything
	 * refresh changes in them through this host is undone.
	 */
	public final void restoreState() {
		long deadline = this.deadline;
		int count = this.gamesPlayed;
		this.match.refresh();
		this.deadline = deadline;
		this.gamesPlayed = count;
	}

	/**
	 * Passes a key-value pair on to the room client.
	 */
	final void sendPair(String key, String value) {
		this.room.addTableProperty(key, value);
	}

	/**
	 * Header of every outgoing table message: a '+' marker and then the table number; each send
	 * method writes its command after it and finishes with sendRequest.
	 */
	private void beginMessage() {
		this.connection.writer.write('+');
		this.connection.writer.write(this.config.number);
	}

	/**
	 * Sends broadcast text to server for forwarding
	 */
	public final void sendText(String msg) {
		// Without a connection, every send method returns without writing anything.
		if (this.connection == null) {
			return;
		}

		this.beginMessage();
		this.connection.writer.write('C');
		this.connection.writer.writeUTF(msg);
		this.connection.sendRequest();
	}

	/**
	 * Sends the card the local player plays.
	 */
	public final void sendCard(Streamable card) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();
		this.connection.writer.write('Y');
		this.connection.writer.writeObject(card);
		this.connection.sendRequest();
	}

	public final void sendPassedCards(Streamable first, Streamable second) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();
		this.connection.writer.write('S');
		this.connection.writer.writeObject(first);
		this.connection.writer.writeObject(second);
		this.connection.sendRequest();
	}

	/**
	 * Forwards given command and byte to server.
	 */
	public final void sendCommand(final char command, final byte arg) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();

		this.connection.writer.write(command);
		this.connection.writer.write(arg);
		this.connection.sendRequest();
	}

	/**
	 * Forwards bytes to server.
	 */
	public final void sendBytes(final byte command, final byte arg) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();

		this.connection.writer.write('X');
		this.connection.writer.write(command);
		this.connection.writer.write(arg);
		this.connection.sendRequest();
	}

	public final void sendChar(char ch) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();

		this.connection.writer.write(ch);
		this.connection.sendRequest();
	}

	/**
	 * Listeners are asked in order, and the first one that returns true consumes the message, so
	 * the built-in cases below run only when no listener claims it. Any command not handled here
	 * throws IllegalArgumentException.
	 */
	public void handleMessage(final byte command, final DataInputStream reader) throws IOException {
		boolean fired = false;
		for (int i = 0; i < this.listeners.size(); i++) {
			if (((TableListener) this.listeners.elementAt(i)).handleMessage(command, reader)) {
				fired = true;
				break;
			}
		}
		if (fired) {
			return;
		}

		switch (command) {
		case 48:
			this.serverTime = reader.readLong();
			break;
		case 116: {
			byte seat = reader.readByte();
			byte picture = reader.readByte();
			this.checkIndex(seat, this.players.length);
			this.checkIndex(picture, this.room.imageSet.images.length);

			// The player name follows the two bytes in the stream and is looked up in the room's
			// player table, not created.
			this.players[seat] = this.readPlayer(reader);
			this.setSeatPicture(seat, picture);
			this.match.setSeated(seat, true);

			// Matching the room's own name is how the local seat is detected; the picture received
			// becomes the starting point for nextPicture.
			if (this.players[seat].name.equals(this.room.ownName)) {
				this.ownSeat = seat;
				this.ownPicture = picture;
				this.onSeated(seat);
			}

			this.onEntryNamed(seat, this.players[seat].name);
			break;
		}
		case 49:
			this.logColored("*** " + reader.readUTF(), Color.blue);
			break;
		case 100: {
			byte seat = reader.readByte();
			this.checkIndex(seat, this.players.length);
			this.players[seat] = null;
			this.match.setSeated(seat, false);

			// Only when the cleared seat is the local user's does ownSeat go back to -1 and
			// onUnseated run.
			if (seat == this.ownSeat) {
				this.ownSeat = -1;
				this.onUnseated(seat);
			}

			this.refreshEntry(seat);
			break;
		}
		case 97:
			// Match state is read before the game count because that is their order in the stream;
			// the deadline is then shifted by the last server time received.
			this.match.readState(reader);
			this.gamesPlayed = reader.readInt();

			this.match.refresh();

			this.deadline -= this.serverTime;
			break;
		case 98:
			// A new round starts only when the match is idle or reports that it can restart;
			// listeners hear notifyChanged before reset runs.
			if (!this.match.running || this.match.canRestart()) {
				this.match.running = true;
				this.match.host.notifyChanged();
				this.match.reset();
				this.match.refresh();
			}
			break;
		case 53:
			this.showMessage(reader.readUTF());
			break;
		case 56: {
			byte seat = reader.readByte();
			byte picture = reader.readByte();
			this.checkIndex(seat, this.players.length);
			this.checkIndex(picture, this.room.imageSet.images.length);
			this.setSeatPicture(seat, picture);
			break;
		}
		case 52: {
			// Highlighting is on only when the byte equals 1; any other value, including -1 at end
			// of stream, leaves it off.
			boolean highlight = (reader.read() == 1);
			this.logFlagged(reader.readUTF(), highlight);
			break;
		}
		default:
			throw new IllegalArgumentException("YOG protocol error: " + command + " " + (char) command);
		}
	}

	protected final void openChat(final String name) {
		this.room.openChat(name);
	}

	/**
	 * Converts the clicked slot to a seat and opens chat only if someone sits there.
	 */
	protected final void openSeatChat(final int slot) {
		int seat = this.seatIndex(slot);
		if (this.players[seat] != null) {
			this.openChat(this.players[seat].name);
		}
	}

	public final void sendProgress(int value) {
		// The value is cast to byte, so values above 127 wrap around; for example, 200 is sent as
		// -56.
		this.sendCommand('%', (byte) value);
	}

	public final void sendBegin() {
		this.sendChar('B');
	}

	// The empty seat's button takes that seat, with the table list's request.
	final void takeSeat(int slot) {
		this.room.join(this.config.number, this.seatIndex(slot));
	}

	/**
	 * Only the local user's own slot reacts. Each call advances to the next picture, shows it at
	 * once and restarts the send delay; without flag 4, picture 33 wraps to 0 because (33 + 1) %
	 * 34 = 0.
	 */
	final void nextPicture(int slot) {
		if (this.ownSeat >= 0) {
			if (this.slotIndex(this.ownSeat) == slot) {
				// 45 images when flag 4 is set, otherwise only the first 34
				this.ownPicture = (this.ownPicture + 1) % (45 - (this.room.hasFlag(4L) ? 0 : 11));
				this.pictureDelay = 533;
				this.slots[slot].picture.setImage(this.room.imageSet.images[this.ownPicture]);
			}
		}
	}

	abstract void onPlayerJoined(Player player);

	abstract void onPlayerLeft(Player player);

	public abstract void closeTable();

	/**
	 * Each call counts down the picture delay, updates the match countdown and the status panel
	 * countdown, then gives every listener onUpdate.
	 */
	public void tick() {
		if (this.pictureDelay > 0) {
			this.pictureDelay--;
			if (this.pictureDelay == 0) {
				this.room.sendSeatPicture(this.ownPicture);
			}
		}

		// Listeners see 0 instead of a negative remaining time; once the deadline passes the timer
		// stops, so '(' is sent only once per startTime.
		if (this.timerRunning && this.match.running) {
			int delta = (int) (this.deadline - System.currentTimeMillis());
			int remaining = Math.max(delta, 0);
			for (int i = 0; i < this.listeners.size(); i++) {
				((TableListener) this.listeners.elementAt(i)).onCountdown(remaining);
			}

			if (delta <= 0) {
				this.timerRunning = false;
				this.sendChar('(');
			}
		}

		// Each tick removes 15 ms: 1000 becomes 985, and the label is formatted from 985 + 999 =
		// 1984. When the count reaches zero or less, the panel switches to column 0 and onReset
		// runs.
		if (this.statusBar.countdownMillis > 0) {
			this.statusShown = true;

			this.statusBar.countdownMillis -= 15;
			int count = this.statusBar.countdownMillis;
			if (count < 0) {
				count = 0;
			}
			this.statusBar.countdownLabel.setText(this.statusBar.countdownPrefix + TimeFormat.format((long) (count + 999)));
			if (this.statusBar.countdownMillis <= 0) {
				this.statusBar.selectColumn(0);
				this.onReset();
			}
		}

		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onUpdate();
		}
	}

	public final void applyProperties(Hashtable table) {
		for (int i = 0; i < this.listeners.size(); i++) {
			this.listeners.elementAt(i);
		}
	}

	public final void logLine(String text) {
		this.logColored(text, null);
	}

	public abstract void logColored(String text, Color color);

	public final int getOwnSeat() {
		return this.ownSeat;
	}

	public void notifyChanged() {
		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onRefresh();
		}
	}

	public void onMatchEnd(Streamable result) {
		// The match is counted before listeners are notified, so getGamesPlayed already includes
		// it inside their onMatchEnd.
		this.gamesPlayed++;

		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onMatchEnd();
		}
	}

	public final void startTimer(int duration) {
		// The deadline is absolute wall-clock time, which tick compares with
		// System.currentTimeMillis.
		this.deadline = System.currentTimeMillis() + duration;
		this.timerRunning = true;
	}

	public void onReady() {
	}

}
