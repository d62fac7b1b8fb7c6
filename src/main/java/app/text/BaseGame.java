package app.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BaseGame implements Host {
	public static Color defaultColor = new Color(0x6699);
	Player[] entries;
	TableRow config;
	RoomClient world;
	Match board;
	private int messageCount = 0;
	private ServerConnection connection;
	private boolean ownTurn;
	private long serverTime;
	private long deadline;
	private boolean timerRunning;
	protected SeatRow[] slots;
	private int[] slotIds;
	private int selectedSlot;
	int selected = -1;
	Vector listeners = new Vector(1);
	private int blinkTicks = 0;
	StatusPanel statusBar;
	boolean statusShown = false;

	public final void addListener(TableListener listener) {
		this.listeners.addElement(listener);
	}

	final void setup(TableRow config, RoomClient world, ServerConnection connection) {
		this.connection = connection;
		this.ownTurn = world.isSpectator();
		this.config = config;
		this.world = world;
		this.board = world.factory.create(config.properties, this);
		
		int slotCount = this.config.seatCount;
		this.slots = new SeatRow[slotCount];
		this.entries = new Player[slotCount];
		this.slotIds = new int[slotCount];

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

	public int slotIndex(int slotId) {
		return slotId;
	}

	public int entryIndex(int pos) {
		return pos;
	}

	private void checkIndex(int index, int length) {
		if (index < 0 || index >= length) {
			throw new IllegalArgumentException("YOG protocol error: index " + index + " out of range 0.." + (length - 1));
		}
	}

	private void assignSlot(int slotId, int image) {
		this.slotIds[slotId] = image;

		this.slots[this.slotIndex(slotId)].actionButton.setImage(((ImageSet) this.world.imageSet).images[image]);
	}

	public void onSelectionChanged(int slotId) {
	}

	public void refreshEntry(int slotId) {
		updateSlot(slotId);
	}

	public void onActivate(int slotId) {
	}

	public void onEntryNamed(int pos, String name) {
		updateSlot(pos);
	}

	// A taken seat shows its picture (column 1), an empty one its button (column 0).
	void updateSlot(int pos) {
		int slot = this.slotIndex(pos);
		this.slots[slot].buttonRow.selectColumn(this.entries[pos] == null ? 0 : 1);
		if (this.entries[pos] == null) {
			this.slots[slot].textField.setForeground(Color.white);
			this.slots[slot].setText("");
			this.slots[slot].actionButton.setImage((Image)null);
		} else {
			this.slots[slot].textField.setForeground(null);
			this.slots[slot].setText(this.entries[pos].description);

			this.assignSlot(pos, this.slotIds[pos]);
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

	protected Color colorFor(int entry) {
		return Color.black;
	}

	public final SeatRow createSlot(int idx) {
		Color c = null, bgcolor = this.colorFor(idx);
		if (!bgcolor.equals(Color.black)) {
			c = bgcolor.brighter().brighter();
		}
		this.slots[idx] = new SeatRow(bgcolor.darker(), this, idx);

		return this.slots[idx];
	}

	public abstract StatusPanel createStatus();

	public void onReset() {
	}

	// Accessors

	public final int getMessageCount() {
		return this.messageCount;
	}

	public final RoomClient getWorld() {
		return this.world;
	}

	public final boolean isWatching() {
		return this.ownTurn;
	}

	public final String getTitle() {
		return this.world.ownName;
	}

	public final String getSubtitle() {
		return this.world.subtitle;
	}

	final boolean hasPlayer(String name) {
		return this.world.containsPlayer(name);
	}

	public final Player findEntry(String name) {
		return (Player) this.world.entriesByName.get(name);
	}

	public final long getStartTime() {
		return this.config.timeStamp;
	}

	public final Player readEntry(final DataInputStream msg) throws IOException {
		return this.findEntry(msg.readUTF());
	}

	public final int getLimit() {
		return this.config.number;
	}

	public final Hashtable getProperties() {
		return this.config.properties;
	}

	public final int getSlotCount() {
		return this.config.seatCount;
	}

	public final Match getBoard() {
		return this.board;
	}

	public final boolean isTimerRunning() {
		return this.timerRunning;
	}

	public final void restoreState() {
		long deadline = this.deadline;
		int count = this.messageCount;
		this.board.refresh();
		this.deadline = deadline;
		this.messageCount = count;
	}

	/**
	 * Passes a key-value pair on to the world.
	 */
	final void sendPair(String key, String value) {
		this.world.addPair(key, value);
	}

	private void beginMessage() {
		this.connection.writer.write('+');
		this.connection.writer.write(this.config.number);
	}

	/**
	 * Sends broadcast text to server for forwarding
	 */
	public final void sendText(String msg) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();
		this.connection.writer.write('C');
		this.connection.writer.writeUTF(msg);
		this.connection.sendRequest();
	}

	/**
	 * Sends a single object to the server.
	 */
	public final void sendEntry(Streamable entry) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();
		this.connection.writer.write('Y');
		this.connection.writer.writeObject(entry);
		this.connection.sendRequest();
	}

	public final void sendMove(Streamable mover, Streamable target) {
		if (this.connection == null) {
			return;
		}

		this.beginMessage();
		this.connection.writer.write('S');
		this.connection.writer.writeObject(mover);
		this.connection.writer.writeObject(target);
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
			byte slot = reader.readByte();
			byte image = reader.readByte();
			this.checkIndex(slot, this.entries.length);
			this.checkIndex(image, ((ImageSet) this.world.imageSet).images.length);

			this.entries[slot] = this.readEntry(reader);
			this.assignSlot(slot, image);
			this.board.markEntry(slot, true);

			if (this.entries[slot].name.equals(this.world.ownName)) {
				this.selected = slot;
				this.selectedSlot = image;
				this.onActivate(slot);
			}

			this.onEntryNamed(slot, this.entries[slot].name);
			break;
		}
		case 49:
			this.logColored("*** " + reader.readUTF(), Color.blue);
			break;
		case 100: {
			byte slot = reader.readByte();
			this.checkIndex(slot, this.entries.length);
			this.entries[slot] = null;
			this.board.markEntry(slot, false);

			if (slot == this.selected) {
				this.selected = -1;
				this.onSelectionChanged(slot);
			}

			this.refreshEntry(slot);
			break;
		}
		case 97:
			this.board.readState(reader);
			this.messageCount = reader.readInt();

			this.board.refresh();

			this.deadline -= this.serverTime;
			break;
		case 98:
			if (!this.board.dirty || this.board.canRestart()) {
				this.board.dirty = true;
				this.board.host.notifyChanged();
				this.board.reset();
				this.board.refresh();
			}
			break;
		case 53:
			this.showMessage(reader.readUTF());
			break;
		case 56: {
			byte slot = reader.readByte();
			byte image = reader.readByte();
			this.checkIndex(slot, this.entries.length);
			this.checkIndex(image, ((ImageSet) this.world.imageSet).images.length);
			this.assignSlot(slot, image);
			break;
		}
		case 52: {
			boolean highlight = (reader.read() == 1);
			this.logFlagged(reader.readUTF(), highlight);
			break;
		}
		default:
			throw new IllegalArgumentException("YOG protocol error: " + command + " " + (char) command);
		}
	}

	protected final void sendChat(final String text) {
		this.world.broadcast(text);
	}

	protected final void sendEntryChat(final int slot) {
		int entry = this.entryIndex(slot);
		if (this.entries[entry] != null) {
			this.sendChat(this.entries[entry].name);
		}
	}

	public final void sendProgress(int value) {
		this.sendCommand('%', (byte) value);
	}

	public final void sendBegin() {
		this.sendChar('B');
	}

	// The empty seat's button takes that seat, with the table list's request.
	final void takeSeat(int slot) {
		this.world.join(this.config.number, this.entryIndex(slot));
	}

	final void advanceSlot(int idx) {
		if (this.selected >= 0) {
			if (this.slotIndex(this.selected) == idx) {
				// 45 images when flag 4 is set, otherwise only the first 34
				this.selectedSlot = (this.selectedSlot + 1) % (45 - (this.world.hasFlag(4L) ? 0 : 11));
				this.blinkTicks = 533;
				this.slots[idx].actionButton.setImage(((ImageSet) this.world.imageSet).images[this.selectedSlot]);
			}
		}
	}

	abstract void onEntryAdded(Player entry);

	abstract void onEntryRemoved(Player seat);

	public abstract void onRound();

	public void tick() {
		if (this.blinkTicks > 0) {
			this.blinkTicks--;
			if (this.blinkTicks == 0) {
				this.world.notifyEntry(this.selectedSlot);
			}
		}

		if (this.timerRunning && this.board.dirty) {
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

		if (this.statusBar.count > 0) {
			this.statusShown = true;

			this.statusBar.count -= 15;
			StatusPanel p = this.statusBar;
			int count = this.statusBar.count;
			if (count < 0) {
				count = 0;
			}
			p.text.setText(p.title + TimeFormat.format((long) (count + 999)));
			if (this.statusBar.count <= 0) {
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

	public final int getSelected() {
		return this.selected;
	}

	public void notifyChanged() {
		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onRefresh();
		}
	}

	public void copyFrom(Streamable obj) {
		this.messageCount++;

		for (int i = 0; i < this.listeners.size(); i++) {
			((TableListener) this.listeners.elementAt(i)).onAdded();
		}
	}

	public final void startTimer(int duration) {
		this.deadline = System.currentTimeMillis() + duration;
		this.timerRunning = true;
	}

	public void onReady() {
	}

}
