package app.text;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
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
	public String subtitle;
	public Hashtable entriesByName = new Hashtable();
	public ImageSet imageSet;
	public boolean border;
	public boolean optionsVisible;
	public String emptyValue = "";
	public String paramList;
	public ToggleBox settings;
	public Widget activeWidget;

	private StringDictionary dict;
	private String host;
	private int port;
	private long flags;
	private boolean spectator;
	private ServerConnection conn;
	private Task tickTask;
	private Hashtable tables = new Hashtable();
	private Hashtable chats = new Hashtable();
	private Hashtable pairs = new Hashtable();
	private Vector ignored = new Vector();
	private boolean ignoreInvites;
	private boolean chatSound;
	private TableRow current;
	private TableList tableList;
	private TextTable players;
	private PushButton createButton;
	private PushButton inviteButton;

	public void init() {
		this.ownName = getParameter("user");
		this.subtitle = getParameter("room");
		this.paramList = getParameter("options");
		this.flags = getParameter("flags") == null ? 0L : Long.parseLong(getParameter("flags"));
		this.spectator = "true".equals(getParameter("spectator"));
		this.border = true;
		this.optionsVisible = true;
		this.host = getParameter("host");
		if (this.host == null && getCodeBase() != null) {
			this.host = getCodeBase().getHost();
		}
		this.port = getParameter("port") == null ? -1 : Integer.parseInt(getParameter("port"));

		this.dispatcher = new AppletDispatcher(this);
		this.dict = new StringDictionary();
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
		this.settings = new ToggleBox(getString(1716519035));
		room.addGrid(this.settings, 17, 0, 0, 2, 1, 0, 2);
		setUp();
		this.tickTask = this.dispatcher.worker.schedule(this, -1);
	}

	public void start() {
		if (this.conn != null) {
			return;
		}
		try {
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
		ServerConnection c = this.conn;
		this.conn = null;
		if (c != null && c.protocol != null) {
			c.protocol.close();
		}
		closeTables();
	}

	public void destroy() {
		stop();
		this.dispatcher.worker.cancel(this.tickTask);
		dispose();
		this.dispatcher.worker.shutdown();
		this.dispatcher.queue.close();
		this.dispatcher.frames.enqueueStop();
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
		return new Color(value == null ? rgb : Integer.decode(value).intValue());
	}

	public final boolean hasFlag(long flag) {
		return (this.flags & flag) != 0;
	}

	public final boolean isSpectator() {
		return this.spectator;
	}

	public final boolean containsPlayer(String name) {
		return this.entriesByName.containsKey(name);
	}

	public final void setActiveWidget(Widget widget) {
		this.activeWidget = widget;
	}

	/** Orders the player list: by the class of the player's flags, then by name ignoring case. */
	static int compare(Player a, Player b, TextTableRow cellA, TextTableRow cellB) {
		int comp = Player.classify(b.flags) - Player.classify(a.flags);
		if (comp != 0) {
			return comp;
		}
		return a.name.toLowerCase().compareTo(b.name.toLowerCase());
	}

	/** The timer task: ticks every open table. */
	public final void reload() {
		for (Enumeration e = this.tables.elements(); e.hasMoreElements();) {
			TableRow row = (TableRow) e.nextElement();
			if (row.parent != null) {
				row.parent.tick();
			}
		}
	}

	// Room requests

	/** Asks the server for a new table with the given options. */
	public final void applyProperties(Hashtable properties) {
		Hashtable all = new Hashtable();
		for (Enumeration e = this.pairs.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			all.put(key, this.pairs.get(key));
		}
		this.pairs.clear();
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			all.put(key, properties.get(key));
		}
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
	public final void addPair(String key, String value) {
		this.pairs.put(key, value);
	}

	/** Sends the chosen seat picture. */
	public final void notifyEntry(int icon) {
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
			if (row.parent == game) {
				row.parent = null;
				if (this.current == row) {
					this.current = null;
				}
				if (this.conn != null) {
					this.conn.writer.write('L');
					this.conn.writer.write(row.number);
					this.conn.sendRequest();
				}
				game.onRound();
			}
		}
	}

	/** Accepts an invitation: joins the table as a watcher. */
	public final void submitIndex(int table) {
		join(table, -1);
	}

	/** Declines an invitation with a message to the player who sent it. */
	public final void submitValue(String name, String message) {
		this.conn.writer.write('A');
		this.conn.writer.writeUTF(name);
		this.conn.writer.writeUTF(message);
		this.conn.sendRequest();
	}

	/** Ignores or accepts invitations from now on. */
	public final void setToggle(boolean ignore) {
		this.ignoreInvites = ignore;
	}

	/** Mode 0 invites the named player to the table the user is at. */
	public final void setPlayerName(String name, int mode) {
		if (mode == 0 && this.current != null && name.length() > 0) {
			this.conn.writer.write('V');
			this.conn.writer.writeUTF(name);
			this.conn.writer.write(this.current.number);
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
		this.conn.writer.write('+');
		this.conn.writer.write(table);
		this.conn.writer.write('X');
		this.conn.writer.write(command);
		this.conn.writer.write(arg);
		this.conn.sendRequest();
	}

	// Private chat

	/** Opens (or brings up) the private chat with a player. */
	public final void broadcast(String name) {
		ChatDialog chat = (ChatDialog) this.chats.get(name);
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
	public final void reload(String name) {
		if (!this.ignored.contains(name)) {
			this.ignored.addElement(name);
		}
	}

	/** Drops the conversation and starts a new, empty one with the player. */
	public final void deleteChat(String name) {
		closeChat(name);
		broadcast(name);
	}

	/** A beep when a private message arrives. */
	public final void setOption(boolean sound) {
		this.chatSound = sound;
	}

	// Connection

	public final void reportError(Throwable error) {
		error.printStackTrace();
		// Only on the event thread: a window made on the reader or timer thread deadlocks with a repaint;
		// a lost link is told by onClosed.
		if (isActive() && java.awt.EventQueue.isDispatchThread()) {
			new InfoDialog(String.valueOf(error), this);
		}
	}

	public final void onClosed(ServerConnection connection, boolean hadRequest) {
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
			if (row.parent != null) {
				BaseGame game = row.parent;
				row.parent = null;
				game.onRound();
			}
		}
		this.current = null;
	}

	/** One room message from the server. */
	public final void handleData(DataInputStream in, int packet) throws IOException {
		int type = in.readByte();
		switch (type) {
		case 'U': {
			String name = in.readUTF();
			Player seat = new Player(name, in.readUTF());
			Player old = (Player) this.entriesByName.put(name, seat);
			if (old != null) {
				this.players.removeRowObject(old.headLink);
			}
			seat.headLink = this.players.addRow(name, seat);
			break;
		}
		case 'Q': {
			Player seat = (Player) this.entriesByName.remove(in.readUTF());
			if (seat != null) {
				this.players.removeRowObject(seat.headLink);
			}
			break;
		}
		case 'T': {
			int number = in.readByte();
			long time = in.readLong();
			Hashtable properties = new Hashtable();
			for (int n = in.readShort(); n > 0; n--) {
				String key = in.readUTF();
				properties.put(key, in.readUTF());
			}
			TableRow row = (TableRow) this.tables.get(new Integer(number));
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
			if (row.parent != null) {
				BaseGame game = row.parent;
				row.parent = null;
				game.onRound();
			}
			if (this.current == row) {
				this.current = null;
			}
			break;
		}
		case 'S': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			int seat = in.readByte();
			String name = in.readUTF();
			this.tableList.setSeat(row, seat, name.equals("") ? null : (Player) this.entriesByName.get(name));
			break;
		}
		case 'W': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			Player seat = (Player) this.entriesByName.get(in.readUTF());
			if (in.readByte() != 0) {
				row.seatList.addElement(seat);
				seat.rows.addElement(row);
				if (row.parent != null) {
					row.parent.onEntryAdded(seat);
				}
			} else {
				row.seatList.removeElement(seat);
				seat.rows.removeElement(row);
				if (row.parent != null) {
					row.parent.onEntryRemoved(seat);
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
			if (row.parent == null) {
				TableWindow game = (TableWindow) this.factory.getModel();
				row.parent = game;
				game.setup(row, this, this.conn);
				game.initialize();
			}
			this.current = row;
			break;
		}
		case '+': {
			TableRow row = (TableRow) this.tables.get(new Integer(in.readByte()));
			byte command = in.readByte();
			if (row.parent != null) {
				row.parent.handleMessage(command, in);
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
			if (!this.ignored.contains(name)) {
				broadcast(name);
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
			Player seat = (Player) this.entriesByName.get(name);
			if (!this.ignoreInvites && !this.ignored.contains(name) && row != null && seat != null) {
				new InviteDialog(row, seat, this);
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
			Vector pair = (Vector) event.arg;
			join(((TableRow) pair.elementAt(0)).number, ((Integer) pair.elementAt(1)).intValue());
			return true;
		} else if (event.target == this.tableList && event.id == Event.LIST_SELECT) {
			broadcast((String) event.arg);
			return true;
		} else if (event.target == this.createButton && event.id == Event.ACTION_EVENT) {
			TableCreator context = this.factory.getPanel();
			context.app = this;
			context.panel = this.dispatcher.mainView;
			context.init();
			return true;
		} else if (event.target == this.inviteButton && event.id == Event.ACTION_EVENT) {
			TextTable list = new TextTable(8, 150, 1, 0, new PlayerRowComparator(true, false, this), false, true, true);
			for (Enumeration e = this.entriesByName.elements(); e.hasMoreElements();) {
				Player seat = (Player) e.nextElement();
				list.addRow(seat.name, seat);
			}
			new PlayerNameDialog(this, list, getString(1716519036), false).open(0);
			return true;
		} else if (event.target == this.settings && event.id == Event.ACTION_EVENT) {
			setToggle(this.settings.checked);
			return true;
		}
		return super.handleEvent(event);
	}
}
