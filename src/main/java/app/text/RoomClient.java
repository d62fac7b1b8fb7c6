/*
 * Reads its parameters and string table in init, builds the table list, player list and buttons,
 * and schedules a timer task that ticks open tables. start opens the ServerConnection, and stop or
 * a lost link closes every table window. Each request is written to conn.writer as a command byte
 * and its fields, then sent with sendRequest. handleData takes the server's room messages and
 * keeps playersByName and tables in step with the lists shown. It hands '+' messages to the
 * table's game. Subclasses extend init and destroy through the initialize, setUp and dispose
 * hooks.
 */
package app.text;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** The room client: the applet that logs in, lists the tables and players, and opens the table windows. */
public abstract class RoomClient extends Applet implements ResourceReader, Refreshable {
	public Dispatcher dispatcher;
	public GameDescription factory;
	public String ownName;
	public String roomName;
	/**
	 * This maps a name to its Player. 'U' and 'Q' messages keep it up to date, and it is read for
	 * seats, invitations and the invite list.
	 */
	public Hashtable playersByName = new Hashtable();
	public ImageSet imageSet;
	public boolean border;
	public boolean optionsVisible;
	public String emptyValue = "";
	public String optionsParam;
	public ToggleBox ignoreInvitesBox;
	public Widget activeWidget;

	private StringDictionary dict;
	private String host;
	private int port;
	/**
	 * A bit set taken from the flags parameter and tested by hasFlag.
	 */
	private long flags;
	private boolean spectator;
	private ServerConnection conn;
	private Task tickTask;
	/**
	 * Maps an Integer table number to its TableRow. A row with a non-null game has an open table
	 * window.
	 */
	private Hashtable tables = new Hashtable();
	private Hashtable chats = new Hashtable();
	/**
	 * Options stored by addTableProperty are merged into the next createTable and then cleared.
	 */
	private Hashtable pendingProperties = new Hashtable();
	private Vector ignored = new Vector();
	private boolean ignoreInvites;
	private boolean chatSound;
	/**
	 * This is the table of the last 'J' message, and invitePlayer needs it. It is cleared when
	 * that table is left, closed or removed.
	 */
	private TableRow currentTable;
	private TableList tableList;
	private TextTable players;
	private PushButton createButton;
	private PushButton inviteButton;

	public void init() {
		this.ownName = getParameter("user");
		this.roomName = getParameter("room");
		this.optionsParam = getParameter("options");
		// A missing flags parameter gives 0, and a non-numeric one makes parseLong throw.
		this.flags = getParameter("flags") == null ? 0L : Long.parseLong(getParameter("flags"));
		this.spectator = "true".equals(getParameter("spectator"));
		this.border = true;
		this.optionsVisible = true;
		this.host = getParameter("host");
		// Without a host parameter, the host of the code base is used.
		if (this.host == null && getCodeBase() != null) {
			this.host = getCodeBase().getHost();
		}
		// -1 marks a missing port, which start reports.
		this.port = getParameter("port") == null ? -1 : Integer.parseInt(getParameter("port"));

		this.dispatcher = new AppletDispatcher(this);
		this.dict = new StringDictionary();
		// A missing strings.dat leaves the dictionary empty. A read error is reported and init
		// goes on.
		InputStream in = RoomClient.class.getResourceAsStream("strings.dat");
		if (in != null) {
			try {
				this.dict.load(in);
				in.close();
			} catch (IOException e) {
				reportError(e);
			}
		}
		String[] specs = new String[45];
		for (int i = 0; i < specs.length; i++) {
			specs[i] = "";
		}
		this.imageSet = new ImageSet(specs);
		// initialize runs once the dictionary and image set exist, before any room widget is made.
		initialize();

		GridPanel room = new GridPanel((byte) 0);
		this.dispatcher.mainView.addFilledPadded(room, 1, 1, 0, 0, true, 4, 4, 4, 4);
		this.tableList = new TableList(this, getString(1716519138), "");
		room.addFilled(this.tableList, 1, 1, 0, 0, true);
		this.players = new TextTable(10, 120, 1, 0, new PlayerRowComparator(true, false, this), false, true, true);
		room.addFilled(this.players, 1, 1, 1, 0, false);
		GridPanel buttons = new GridPanel(1);
		room.addAligned(buttons, 2, 1, 0, 1);
		buttons.addSpanned(this.createButton = new PushButton(getString(1716521453)), 0, 0, 4);
		buttons.addSpanned(this.inviteButton = new PushButton(getString(1716519036)), 1, 0, 4);
		this.ignoreInvitesBox = new ToggleBox(getString(1716519035));
		room.addGrid(this.ignoreInvitesBox, 17, 0, 0, 2, 1, 0, 2);
		setUp();
		// The task is kept so that destroy can cancel it before the timer shuts down.
		this.tickTask = this.dispatcher.timer.schedule(this, -1);
	}

	public void start() {
		// While a connection exists, a second start keeps it and returns at once.
		if (this.conn != null) {
			return;
		}
		try {
			// A missing host, port or user is shown in an InfoDialog with the exception's message,
			// and no connection is made.
			if (this.host == null || this.host.length() == 0) {
				throw new ConfigException("host");
			}
			if (this.port < 0) {
				throw new ConfigException("port");
			}
			if (this.ownName == null) {
				throw new ConfigException("user");
			}
			this.conn = new ServerConnection(this.host, this.port, this.ownName, this);
		} catch (ConfigException e) {
			new InfoDialog(e.getMessage(), this);
		}
	}

	public void stop() {
		// conn is cleared before the link closes. A later onClosed for this connection then finds
		// it is no longer current and shows no dialog.
		ServerConnection c = this.conn;
		this.conn = null;
		if (c != null && c.link != null) {
			c.link.close();
		}
		closeTables();
	}

	public void destroy() {
		stop();
		// The subclass hook runs after the tick is cancelled and before the timer, queue and
		// disposer are stopped.
		this.dispatcher.timer.cancel(this.tickTask);
		dispose();
		this.dispatcher.timer.shutdown();
		this.dispatcher.queue.close();
		this.dispatcher.disposer.enqueueStop();
	}

	/** Hook run by init before the room is built. */
	public void initialize() {
	}

	/** Hook run by init after the room is built. */
	public void setUp() {
	}

	/** Hook run by destroy. */
	public void dispose() {
	}

	public final String getString(int key) {
		return this.dict.getString(key);
	}

	public final Color color(String key, int rgb) {
		String value = getParameter(key);
		// Integer.decode accepts forms such as 0xFF8000 or #FF8000. A malformed value throws
		// NumberFormatException.
		return new Color(value == null ? rgb : Integer.decode(value).intValue());
	}

	public final boolean hasFlag(long flag) {
		return (this.flags & flag) != 0;
	}

	public final boolean isSpectator() {
		return this.spectator;
	}

	public final boolean containsPlayer(String name) {
		return this.playersByName.containsKey(name);
	}

	public final void setActiveWidget(Widget widget) {
		this.activeWidget = widget;
	}

	/** Orders the player list: by the class of the player's flags, then by name ignoring case. */
	static int compare(Player a, Player b, TextTableRow cellA, TextTableRow cellB) {
		// Higher classify values come first. With a's flags 8 (-1) and b's flags 4 (1), comp is 2,
		// so a sorts after b. Equal classes fall back to names in lower case.
		int comp = Player.classify(b.flags) - Player.classify(a.flags);
		if (comp != 0) {
			return comp;
		}
		return a.name.toLowerCase().compareTo(b.name.toLowerCase());
	}

	/** The timer task: ticks every open table. */
	public final void tick() {
		for (Enumeration e = this.tables.elements(); e.hasMoreElements();) {
			TableRow row = (TableRow) e.nextElement();
			// Only tables with an open window are ticked.
			if (row.game != null) {
				row.game.tick();
			}
		}
	}

	// Room requests

	/** Asks the server for a new table with the given options. */
	public final void createTable(Hashtable properties) {
		Hashtable all = new Hashtable();
		// Pending options go in first and the argument's after, so a key in both takes the
		// argument's value.
		for (Enumeration e = this.pendingProperties.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			all.put(key, this.pendingProperties.get(key));
		}
		this.pendingProperties.clear();
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			all.put(key, properties.get(key));
		}
		// The wire form is 'N', a short count, then each key and value as UTF strings in hashtable
		// order.
		this.conn.writer.write('N');
		this.conn.writer.writeShort(all.size());
		for (Enumeration e = all.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			this.conn.writer.writeUTF(key);
			this.conn.writer.writeUTF((String) all.get(key));
		}
		this.conn.sendRequest();
	}

	/** Keeps a table option for the next create request. */
	public final void addTableProperty(String key, String value) {
		this.pendingProperties.put(key, value);
	}

	/** Sends the chosen seat picture. */
	public final void sendSeatPicture(int icon) {
		this.conn.writer.write('I');
		this.conn.writer.write(icon);
		this.conn.sendRequest();
	}

	void join(int table, int seat) {
		this.conn.writer.write('J');
		this.conn.writer.write(table);
		this.conn.writer.write(seat);
		this.conn.sendRequest();
	}

	/** Leaves a table: tells the server and closes its window. */
	public final void leaveTable(BaseGame game) {
		for (Enumeration e = this.tables.elements(); e.hasMoreElements();) {
			TableRow row = (TableRow) e.nextElement();
			// Every row holding this game is cleared. The 'L' request goes out only while
			// connected, but the window closes either way.
			if (row.game == game) {
				row.game = null;
				if (this.currentTable == row) {
					this.currentTable = null;
				}
				if (this.conn != null) {
					this.conn.writer.write('L');
					this.conn.writer.write(row.number);
					this.conn.sendRequest();
				}
				game.closeTable();
			}
		}
	}

	/** Accepts an invitation: joins the table as a watcher. */
	public final void acceptInvitation(int table) {
		join(table, -1);
	}

	/** Declines an invitation with a message to the player who sent it. */
	public final void declineInvitation(String name, String message) {
		this.conn.writer.write('A');
		this.conn.writer.writeUTF(name);
		this.conn.writer.writeUTF(message);
		this.conn.sendRequest();
	}

	/** Ignores or accepts invitations from now on. */
	public final void setIgnoreInvites(boolean ignore) {
		this.ignoreInvites = ignore;
	}

	/** Mode 0 invites the named player to the table the user is at. */
	public final void invitePlayer(String name, int mode) {
		// Any other mode, no current table, or an empty name sends nothing.
		if (mode == 0 && this.currentTable != null && name.length() > 0) {
			this.conn.writer.write('V');
			this.conn.writer.writeUTF(name);
			this.conn.writer.write(this.currentTable.number);
			this.conn.sendRequest();
		}
	}

	public final void sendCommand(int table, int command) {
		sendTableBytes(table, command, 1);
	}

	public final void sendBackCommand(int table, int command) {
		sendTableBytes(table, command, 0);
	}

	private void sendTableBytes(int table, int command, int arg) {
		// Both commands share this form. The last byte is 1 for sendCommand and 0 for
		// sendBackCommand.
		this.conn.writer.write('+');
		this.conn.writer.write(table);
		this.conn.writer.write('X');
		this.conn.writer.write(command);
		this.conn.writer.write(arg);
		this.conn.sendRequest();
	}

	// Private chat

	/** Opens (or brings up) the private chat with a player. */
	public final void openChat(String name) {
		ChatDialog chat = (ChatDialog) this.chats.get(name);
		// There is one dialog per name. The chat sound setting is read only when the dialog is
		// made.
		if (chat == null) {
			chat = new ChatDialog(this, name, this.chatSound);
			this.chats.put(name, chat);
		}
		chat.show();
	}

	/** Hands a private message on to a player through the server. */
	public final void sendMessage(String name, String text) {
		this.conn.writer.write('P');
		this.conn.writer.writeUTF(name);
		this.conn.writer.writeUTF(text);
		this.conn.sendRequest();
	}

	public final void closeChat(String name) {
		ChatDialog chat = (ChatDialog) this.chats.remove(name);
		if (chat != null) {
			chat.hide();
			chat.dispose();
		}
	}

	/** Ignores the player's private messages and invitations from now on. */
	public final void ignorePlayer(String name) {
		if (!this.ignored.contains(name)) {
			this.ignored.addElement(name);
		}
	}

	/** Drops the conversation and starts a new, empty one with the player. */
	public final void deleteChat(String name) {
		// Closing removes and disposes the old dialog, so openChat then makes a fresh one.
		closeChat(name);
		openChat(name);
	}

	/** A beep when a private message arrives. */
	public final void setChatSound(boolean sound) {
		this.chatSound = sound;
	}

	// Connection

	public final void reportError(Throwable error) {
		error.printStackTrace();
		// Only on the event thread: a window made on the reader or timer thread deadlocks with a repaint;
		// a lost link is told by onClosed.
		if (isActive() && EventQueue.isDispatchThread()) {
			new InfoDialog(String.valueOf(error), this);
		}
	}

	public final void onClosed(ServerConnection connection, boolean hadSession) {
		// Table windows close for any connection. Only the current connection is dropped and
		// reported with its host and port.
		closeTables();
		if (connection == this.conn) {
			this.conn = null;
			new InfoDialog(this.host + ":" + this.port, this);
		}
	}

	/** Closes every open table window. */
	private void closeTables() {
		for (Enumeration e = this.tables.elements(); e.hasMoreElements();) {
			TableRow row = (TableRow) e.nextElement();
			if (row.game != null) {
				BaseGame game = row.game;
				// game leaves the row before closeTable. If that leads to leaveTable, no row
				// matches any more, so no 'L' request is sent.
				row.game = null;
				game.closeTable();
			}
		}
		this.currentTable = null;
	}

	/** One room message from the server. */
	public final void handleData(DataInputStream in, int packet) throws IOException {
		// The first byte picks the message, and an unknown one throws IOException. Table numbers
		// are read as signed bytes.
		int type = in.readByte();
		switch (type) {
		case 'U': {
			String name = in.readUTF();
			Player player = new Player(name, in.readUTF());
			Player old = (Player) this.playersByName.put(name, player);
			// A repeated 'U' for a known name replaces both the Player and its list row.
			if (old != null) {
				this.players.removeRowObject(old.listRow);
			}
			player.listRow = this.players.addRow(name, player);
			break;
		}
		case 'Q': {
			Player player = (Player) this.playersByName.remove(in.readUTF());
			if (player != null) {
				this.players.removeRowObject(player.listRow);
			}
			break;
		}
		case 'T': {
			int number = in.readByte();
			long time = in.readLong();
			Hashtable properties = new Hashtable();
			// A short count of key and value string pairs follows.
			for (int n = in.readShort(); n > 0; n--) {
				String key = in.readUTF();
				properties.put(key, in.readUTF());
			}
			TableRow row = (TableRow) this.tables.get(new Integer(number));
			// A new number adds a row. A known number only updates its details and keeps the first
			// time value.
			if (row == null) {
				row = new TableRow(this, number, properties, time);
				this.tables.put(new Integer(number), row);
				this.tableList.addRow(row);
			} else {
				this.tableList.setDetails(row, properties);
			}
			break;
		}
		case 'X': {
			TableRow row = (TableRow) this.tables.remove(new Integer(in.readByte()));
			this.tableList.removeRow(row);
			// The table's window closes too, and currentTable is cleared when it was this table.
			if (row.game != null) {
				BaseGame game = row.game;
				row.game = null;
				game.closeTable();
			}
			if (this.currentTable == row) {
				this.currentTable = null;
			}
			break;
		}
		case 'S': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			int seat = in.readByte();
			String name = in.readUTF();
			// An empty name frees the seat; a name not in playersByName also gives null.
			this.tableList.setSeat(row, seat, name.equals("") ? null : (Player) this.playersByName.get(name));
			break;
		}
		case 'W': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			Player player = (Player) this.playersByName.get(in.readUTF());
			// A non-zero byte means the player came to the table, and zero that they left. Both
			// the row's people and the player's tables change, and an open game is told.
			if (in.readByte() != 0) {
				row.people.addElement(player);
				player.tables.addElement(row);
				if (row.game != null) {
					row.game.onPlayerJoined(player);
				}
			} else {
				row.people.removeElement(player);
				player.tables.removeElement(row);
				if (row.game != null) {
					row.game.onPlayerLeft(player);
				}
			}
			this.tableList.repaintRow(row);
			break;
		}
		case 'G': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			this.tableList.setRowState(row, in.readByte());
			break;
		}
		case 'J': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			// The window is made only once per table; a repeated 'J' only makes that table current
			// again.
			if (row.game == null) {
				TableWindow game = (TableWindow) this.factory.newTableWindow();
				row.game = game;
				game.setup(row, this, this.conn);
				game.initialize();
			}
			this.currentTable = row;
			break;
		}
		case '+': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			byte command = in.readByte();
			if (row.game != null) {
				// The game reads the rest of the message from in.
				row.game.handleMessage(command, in);
			} else {
				// sent before the server took our leave: the window is closed, so the rest is dropped
				while (in.read() >= 0) {
				}
			}
			break;
		}
		case 'E':
			new InfoDialog(in.readUTF(), this);
			break;
		case 'P': {
			String name = in.readUTF();
			String text = in.readUTF();
			// Messages from ignored names are dropped. Otherwise openChat runs first, so the
			// lookup below always finds a dialog.
			if (!this.ignored.contains(name)) {
				openChat(name);
				((ChatDialog) this.chats.get(name)).appendMessage(name, text);
				if (this.chatSound) {
					Toolkit.getDefaultToolkit().beep();
				}
			}
			break;
		}
		case 'V': {
			String name = in.readUTF();
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			Player player = (Player) this.playersByName.get(name);
			// The invitation shows only when invitations are not ignored, the sender is not
			// ignored, and both the table and the sender are known.
			if (!this.ignoreInvites && !this.ignored.contains(name) && row != null && player != null) {
				new InviteDialog(row, player, this);
			}
			break;
		}
		case 'A': {
			String name = in.readUTF();
			new InfoDialog(name + ": " + in.readUTF(), this);
			break;
		}
		default:
			throw new IOException("room protocol error: " + type);
		}
	}

	// Room controls

	public boolean handleEvent(Event event) {
		if (event.target == this.tableList && event.id == Event.ACTION_EVENT) {
			// The table list's action carries a Vector of the TableRow and the seat as an Integer.
			Vector pair = (Vector) event.arg;
			join(((TableRow) pair.elementAt(0)).number, ((Integer) pair.elementAt(1)).intValue());
			return true;
		} else if (event.target == this.tableList && event.id == Event.LIST_SELECT) {
			// LIST_SELECT from the table list carries a player name.
			openChat((String) event.arg);
			return true;
		} else if (event.target == this.createButton && event.id == Event.ACTION_EVENT) {
			TableCreator creator = this.factory.newTableCreator();
			creator.app = this;
			creator.panel = this.dispatcher.mainView;
			creator.open();
			return true;
		} else if (event.target == this.inviteButton && event.id == Event.ACTION_EVENT) {
			// The invite list is built fresh from every known player each time the button is
			// pressed.
			TextTable list = new TextTable(8, 150, 1, 0, new PlayerRowComparator(true, false, this), false, true, true);
			for (Enumeration e = this.playersByName.elements(); e.hasMoreElements();) {
				Player player = (Player) e.nextElement();
				list.addRow(player.name, player);
			}
			new PlayerNameDialog(this, list, getString(1716519036), false).open(0);
			return true;
		} else if (event.target == this.ignoreInvitesBox && event.id == Event.ACTION_EVENT) {
			// Only the room's own setting changes here; an open InviteDialog's box is not updated.
			setIgnoreInvites(this.ignoreInvitesBox.checked);
			return true;
		}
		return super.handleEvent(event);
	}
}
