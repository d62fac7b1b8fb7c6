/*
 * Runs a live room end to end through TestRoom and drives it the way a user would, by dispatching
 * AWT events (clicks, key presses, action events) at the clients' own widgets. Each test logs
 * players in as RoomClient instances, acts for one of them, and checks what every client ends up
 * showing. Updates from other clients arrive through the server at some later point, so those
 * checks poll with TestRoom.waitFor, while widget reads and event dispatch are wrapped in
 * TestRoom.ui. Private fields of clients and windows are reached by name with TestRoom.get or
 * plain reflection. The helpers at the bottom press buttons, type text, create tables, send
 * invitations and scan the open frames for a given player's dialogs, telling players apart by
 * their dispatcher.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Room jobs: start and log in, create, join/sit/watch, seat pictures, chat, invitations, leave. */
public class RoomTest {
	/**
	 * Replaced before every test and closed after it, so players, tables and table numbers start
	 * over in each test, and the first table created is always number 1.
	 */
	private TestRoom room;

	@Before
	public void startServer() throws Exception {
		room = new TestRoom();
	}

	@After
	public void stopAll() throws Exception {
		// JUnit runs this even when the test failed, so the server and the client windows of a
		// failed test do not leak into the next one.
		room.close();
	}

	@Test
	public void startAndLogInShowsTheRoomWithThePlayers() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		// Bob's login reaches ann only through the server, so this polls rather than checking
		// once.
		TestRoom.waitFor("ann sees bob", () -> ann.playersByName.containsKey("bob"));
		TextTable players = (TextTable) TestRoom.get(ann, "players");
		TestRoom.waitFor("the room's player list shows both", () -> players.rows.size() == 2);
		// A nonzero width shows that the main view was actually laid out, not just built.
		assertTrue(ann.dispatcher.mainView.getWidth() > 0);
	}

	// Job 2
	@Test
	public void createTableWithOptionsShowsItWithItsOptionsOnBothClients() throws Exception {
		// Per the rule stated further down, the flag value 32 is what gives the create dialog the
		// comment field this test fills in.
		final RoomClient ann = room.player("ann", "flags", "32");
		final RoomClient bob = room.player("bob");
		TestRoom.click(ann, (Widget) TestRoom.get(ann, "createButton"));
		final OptionsPanel dialog = TestRoom.ui(() -> optionsPanel(ann));
		assertNotNull("the create dialog opens", dialog);
		ToggleBox[] boxes = (ToggleBox[]) TestRoom.get(dialog, "optionBoxes");
		TestRoom.mouseClick(boxes[1]); // su (the radio partner of regular)
		TestRoom.mouseClick(boxes[2]); // ps
		TestRoom.mouseClick(boxes[3]); // rd
		TestRoom.mouseClick((ToggleBox) TestRoom.get(dialog, "extraOption")); // unchecked: ff
		// No Enter here, so the text stays in the field until OK is pressed.
		type((EditableTextField) TestRoom.get(TestRoom.get(dialog, "commentPanel"), "commentField"), "late game", false);
		press((Widget) TestRoom.get(dialog, "okButton"));
		// The expected summary is built from the client's own string table, so it follows whatever
		// wording the client uses; the comment is appended after a single space.
		final String shown = ann.getString(1716521441) + ", " + ann.getString(1716521452) + ", "
				+ ann.getString(1716521447) + " late game";
		for (final RoomClient p : new RoomClient[] {ann, bob}) {
			// The row can still be null on the other client, so the test waits for it before
			// reading it on the UI side.
			TestRoom.waitFor("table 1 listed", () -> TestRoom.row(p, 1) != null);
			TableRow row = TestRoom.ui(() -> TestRoom.row(p, 1));
			assertTrue(((Vector) TestRoom.get(TestRoom.get(p, "tableList"), "rows")).contains(row));
			assertEquals(shown, row.optionsText);
			// The picked options plus "dc", the key that carries the comment text.
			assertEquals(new HashSet(Arrays.asList("su", "ps", "rd", "ff", "dc")), row.properties.keySet());
			assertEquals("late game", row.properties.get("dc"));
		}
		assertNull("the dialog is closed", TestRoom.ui(() -> optionsPanel(ann)));
		TestRoom.waitFor("the creator's table window opens", () -> TestRoom.table(ann, 1) != null);
	}

	// Job 3
	@Test
	public void sitStandAndWatchThroughTheTableList() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		createTable(ann);
		// Seat numbers start at 0; sitting at a seat of a table that has no open window also opens
		// that window.
		TestRoom.sit(bob, 1, 0);
		TestRoom.waitFor("bob's window opens", () -> TestRoom.table(bob, 1) != null);
		for (final RoomClient p : new RoomClient[] {ann, bob}) {
			// Both views have to agree: the table window shows the name, and the list row holds
			// the very Player object found in playersByName.
			TestRoom.waitFor("seat 0 is bob's", () -> "bob".equals(TestRoom.table(p, 1).getPlayerName(0))
					&& TestRoom.row(p, 1).seats[0] == p.playersByName.get("bob"));
		}
		assertEquals(0, TestRoom.ui(() -> TestRoom.table(bob, 1).getOwnSeat()).intValue());
		// Seat -1 means standing up: the player leaves the seat but stays at the table as a
		// watcher, which the next checks confirm.
		TestRoom.sit(bob, 1, -1);
		for (final RoomClient p : new RoomClient[] {ann, bob}) {
			TestRoom.waitFor("seat 0 is free", () -> "".equals(TestRoom.table(p, 1).getPlayerName(0))
					&& TestRoom.row(p, 1).seats[0] == null);
			// The people lists are read inside TestRoom.ui, and a failed assertion there still
			// fails the test.
			TestRoom.ui(() -> {
				Player watcher = (Player) p.playersByName.get("bob");
				assertTrue("bob is listed at the table", TestRoom.row(p, 1).people.contains(watcher));
				assertTrue(peopleAt(TestRoom.table(p, 1)).contains("bob"));
				return null;
			});
		}
		assertEquals(-1, TestRoom.ui(() -> TestRoom.table(bob, 1).getOwnSeat()).intValue());
		// the watcher takes seat 2 with its button in the table window
		TestRoom.mouseClick(TestRoom.ui(() -> TestRoom.table(bob, 1).slots[2].sitButton));
		for (final RoomClient p : new RoomClient[] {ann, bob}) {
			TestRoom.waitFor("seat 2 is bob's", () -> "bob".equals(TestRoom.table(p, 1).getPlayerName(2)));
		}
	}

	// Job 4
	@Test
	public void aNewSeatPictureReachesTheOthers() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		createTable(ann);
		TestRoom.sit(ann, 1, 0);
		TestRoom.sit(bob, 1, 1);
		TestRoom.waitFor("bob sees ann seated", () -> TestRoom.table(bob, 1) != null
				&& "ann".equals(TestRoom.table(bob, 1).getPlayerName(0)));
		final TableWindow game = TestRoom.ui(() -> TestRoom.table(ann, 1));
		// slotIndex maps a seat number to the window's slot, so this clicks the picture of ann's
		// own seat.
		TestRoom.mouseClick(TestRoom.ui(() -> game.slots[game.slotIndex(0)].picture));
		TestRoom.ui(() -> {
			// Runs tick until pictureDelay reaches 0, instead of waiting in real time for the
			// delayed picture change to be sent.
			while (((Integer) TestRoom.get(game, "pictureDelay")).intValue() > 0) {
				game.tick();
			}
			return null;
		});
		final TableWindow other = TestRoom.ui(() -> TestRoom.table(bob, 1));
		// Seat 0 is ann's, so bob's window should show picture 1 there.
		TestRoom.waitFor("bob's row for ann shows picture 1",
				() -> ((int[]) TestRoom.get(other, "seatPictures"))[0] == 1);
	}

	// Job 5
	@Test
	public void tableChatReachesEveryoneAtTheTable() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		createTable(ann);
		// Bob only watches, so the check below also shows that table chat reaches watchers, not
		// only seated players.
		TestRoom.sit(bob, 1, -1);
		TestRoom.waitFor("bob's window opens", () -> TestRoom.table(bob, 1) != null);
		final EditableTextField input = (EditableTextField) TestRoom.get(TestRoom.table(ann, 1), "input");
		// Enter sends the line, and the field is cleared afterwards, as the assertion below
		// checks.
		type(input, "hello all", true);
		for (final RoomClient p : new RoomClient[] {ann, bob}) {
			TestRoom.waitFor(p.ownName + " logs the line", () -> lines(TestRoom.table(p, 1), "log").contains("ann: hello all"));
		}
		assertEquals("", TestRoom.ui(() -> input.getText()));
		// dragging over "XX" from left to right, then typing, replaces it at the start
		type(input, "XX all", false);
		TestRoom.ui(() -> {
			java.awt.FontMetrics m = (java.awt.FontMetrics) TestRoom.get(input, "metrics");
			// The release point is taken from the field's own FontMetrics, so the end of the
			// selection does not depend on the font in use.
			input.dispatchEvent(new Event(input, 0, Event.MOUSE_DOWN, 0, 5, 0, 0));
			input.dispatchEvent(new Event(input, 0, Event.MOUSE_UP, 3 + m.charWidth('X'), 5, 0, 0));
			return null;
		});
		type(input, "hello", false);
		// Typing replaced the selected "XX", leaving the rest of the text as it was.
		assertEquals("hello all", TestRoom.ui(() -> input.getText()));
		// a long log keeps its last 256 rows, also when every line wraps into several
		final TableWindow t = TestRoom.table(ann, 1);
		// Forty copies joined by spaces give a 199-character line (40 × 4 letters + 39 spaces).
		final String line = String.join(" ", java.util.Collections.nCopies(40, "word"));
		// 300 lines go in and 256 rows remain, so the oldest rows are dropped even though each
		// line takes up more than one row.
		assertEquals(Integer.valueOf(256), TestRoom.ui(() -> {
			for (int i = 0; i < 300; i++) {
				t.logColored(line, null);
			}
			return ((TextTable) TestRoom.get(t, "log")).rows.size();
		}));
	}

	// Job 6
	@Test
	public void privateChatAndAnInvitationDeclinedThenAccepted() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		final RoomClient cat = room.player("cat");
		createTable(ann);
		TestRoom.sit(ann, 1, 0);
		TestRoom.sit(bob, 1, 1);
		// The list select below needs bob in ann's list, so this waits until seat 1 is filled
		// there.
		TestRoom.waitFor("ann's list shows bob seated", () -> TestRoom.row(ann, 1).seats[1] != null);
		final TableList list = (TableList) TestRoom.get(ann, "tableList");
		TestRoom.ui(() -> {
			// A LIST_SELECT carrying a player's name opens a private chat with that player, which
			// the next line picks up from the chats table.
			list.dispatchEvent(new Event(list, Event.LIST_SELECT, "bob"));
			return null;
		});
		final ChatDialog toBob = TestRoom.ui(() -> chat(ann, "bob"));
		assertTrue(TestRoom.ui(() -> toBob.isShowing()));
		type((EditableTextField) TestRoom.get(toBob, "inputField"), "hi bob", false);
		press((Widget) TestRoom.get(toBob, "submitButton"));
		TestRoom.waitFor("bob's window opens with the line", () -> {
			ChatDialog d = chat(bob, "ann");
			return d != null && d.isShowing() && lines(d, "previousMessages").contains("ann: hi bob");
		});
		// The sender's own dialog logs the line too, not only the receiver's.
		assertTrue(TestRoom.ui(() -> lines(toBob, "previousMessages").contains("ann: hi bob")));

		invite(ann, "cat");
		TestRoom.waitFor("cat is asked", () -> showing(cat, InviteDialog.class) != null);
		AppFrame asked = TestRoom.ui(() -> showing(cat, InviteDialog.class));
		// Closing the invitation dialog turns the typed text into the answer, so ann is shown
		// "cat: busy".
		type((EditableTextField) TestRoom.get(asked, "textInput"), "busy", false);
		press(asked.closeButton);
		TestRoom.waitFor("ann hears the answer", () -> infoShowing(ann, "cat: busy"));
		assertNull(TestRoom.ui(() -> showing(cat, InviteDialog.class)));

		invite(ann, "cat");
		TestRoom.waitFor("cat is asked again", () -> showing(cat, InviteDialog.class) != null);
		// The join button accepts, and the check below waits for cat's table window and for cat in
		// ann's people list.
		press((Widget) TestRoom.get(TestRoom.ui(() -> showing(cat, InviteDialog.class)), "joinButton"));
		TestRoom.waitFor("cat joins the table", () -> TestRoom.table(cat, 1) != null
				&& peopleAt(TestRoom.table(ann, 1)).contains("cat"));
	}

	// Job 16
	@Test
	public void closingTheTableWindowLeavesTheTable() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		createTable(ann);
		TestRoom.sit(ann, 1, 0);
		TestRoom.sit(bob, 1, 1);
		TestRoom.waitFor("ann sees bob seated", () -> "bob".equals(TestRoom.table(ann, 1).getPlayerName(1)));
		final Frame window = window(TestRoom.table(bob, 1));
		// WINDOW_DESTROY is the event a window close sends, handled here by the frame itself.
		TestRoom.ui(() -> window.handleEvent(new Event(window, Event.WINDOW_DESTROY, null)));
		assertFalse(TestRoom.ui(() -> window.isShowing()));
		// The client forgets the table right away, without waiting for the server; the other
		// client's view is checked after that.
		assertNull(TestRoom.table(bob, 1));
		for (final RoomClient p : new RoomClient[] {ann, bob}) {
			TestRoom.waitFor("the list shows bob gone", () -> TestRoom.row(p, 1).seats[1] == null
					&& !TestRoom.row(p, 1).people.contains(p.playersByName.get("bob")));
		}
		TestRoom.waitFor("ann sees the seat free", () -> "".equals(TestRoom.table(ann, 1).getPlayerName(1))
				&& !peopleAt(TestRoom.table(ann, 1)).contains("bob"));
	}

	// Create dialog branches: cancel creates nothing; a category pre-checks rd; no comment field without flag 32.
	@Test
	public void createDialogCancelAndDefaults() throws Exception {
		final RoomClient ann = room.player("ann", "category", "rated");
		final Widget create = (Widget) TestRoom.get(ann, "createButton");
		TestRoom.click(ann, create);
		final OptionsPanel first = TestRoom.ui(() -> optionsPanel(ann));
		// This player has no flag 32, so the dialog has no comment panel.
		assertNull("no comment field", TestRoom.get(first, "commentPanel"));
		press((Widget) TestRoom.get(first, "cancelButton"));
		assertNull("cancel closes the dialog", TestRoom.ui(() -> optionsPanel(ann)));
		TestRoom.click(ann, create);
		press((Widget) TestRoom.get(TestRoom.ui(() -> optionsPanel(ann)), "okButton"));
		TestRoom.waitFor("a table is listed", () -> TestRoom.row(ann, 1) != null);
		// Only one table exists, so pressing Cancel earlier created nothing.
		assertEquals(Arrays.asList(1), TestRoom.ui(() -> order(ann)));
		assertEquals(new HashSet(Arrays.asList("rd")), TestRoom.row(ann, 1).properties.keySet());
		// Only the rd label is shown, with no comment text appended.
		assertEquals(ann.getString(1716521447), TestRoom.row(ann, 1).optionsText);
	}

	// Rules: TableList counts the seated players and lists tables with players first; a late login counts too.
	@Test
	public void tableListCountsSeatsAndSortsTablesWithPlayersFirst() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		createTable(ann);
		createTable(bob);
		// With nobody seated, tables are listed in number order.
		TestRoom.waitFor("both tables listed", () -> order(ann).equals(Arrays.asList(1, 2)));
		TestRoom.sit(bob, 2, 0);
		TestRoom.waitFor("table 2 goes first", () -> order(ann).equals(Arrays.asList(2, 1)) && TestRoom.row(ann, 2).seatedCount == 1);
		// Moving from seat 0 to seat 3 is a change of seat, not a second seat, so seatedCount
		// stays 1.
		TestRoom.sit(bob, 2, 3);
		TestRoom.waitFor("bob moved seats", () -> TestRoom.row(ann, 2).seats[3] != null && TestRoom.row(ann, 2).seats[0] == null);
		assertEquals(1, TestRoom.ui(() -> TestRoom.row(ann, 2).seatedCount).intValue());
		// Cat logs in after all of this, so her list has to be built from the room state sent at
		// login.
		final RoomClient cat = room.player("cat");
		TestRoom.waitFor("cat's list", () -> TestRoom.row(cat, 2) != null && TestRoom.row(cat, 2).seats[3] != null);
		assertEquals(Arrays.asList(2, 1), TestRoom.ui(() -> order(cat)));
		assertEquals(1, TestRoom.ui(() -> TestRoom.row(cat, 2).seatedCount).intValue());
		// Standing up leaves no one seated, so table 2 falls back behind table 1.
		TestRoom.sit(bob, 2, -1);
		for (final RoomClient p : new RoomClient[] {ann, cat}) {
			TestRoom.waitFor("back in number order", () -> TestRoom.row(p, 2).seatedCount == 0 && order(p).equals(Arrays.asList(1, 2)));
		}
	}

	// Error paths: a taken seat is refused by the server ('E'), and a lost link tells the user and closes the tables.
	@Test
	public void aTakenSeatIsRefusedAndALostLinkIsReported() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		createTable(ann);
		TestRoom.sit(ann, 1, 0);
		TestRoom.waitFor("bob sees ann seated", () -> TestRoom.row(bob, 1) != null && TestRoom.row(bob, 1).seats[0] != null);
		// Seat 0 is already taken by ann; the server refuses, bob sees a "seat taken" message and
		// ends up watching instead.
		TestRoom.sit(bob, 1, 0);
		TestRoom.waitFor("bob is told", () -> infoShowing(bob, "seat taken"));
		TestRoom.waitFor("bob watches", () -> TestRoom.table(bob, 1) != null);
		assertEquals("ann", TestRoom.ui(() -> TestRoom.table(bob, 1).getPlayerName(0)));
		assertEquals(-1, TestRoom.ui(() -> TestRoom.table(bob, 1).getOwnSeat()).intValue());

		// The window is captured before the link goes down, because afterwards TestRoom.table
		// returns null for ann.
		final Frame window = window(TestRoom.table(ann, 1));
		((Process) TestRoom.get(room, "server")).destroy();
		// The lost-link message shows the host and port of the server.
		TestRoom.waitFor("ann is told the link is lost", () -> infoShowing(ann, "localhost:" + room.port));
		assertFalse(TestRoom.ui(() -> window.isShowing()));
		assertNull(TestRoom.table(ann, 1));
	}

	// Invitation rules: ignore-invites in the room and in the invitation itself, and an ignored player.
	@Test
	public void invitationsCanBeIgnored() throws Exception {
		final RoomClient ann = room.player("ann");
		final RoomClient bob = room.player("bob");
		final RoomClient cat = room.player("cat");
		createTable(ann);
		// Bob switches on the room-wide ignore box before any invitation is sent, so only cat is
		// asked.
		TestRoom.mouseClick(bob.ignoreInvitesBox);
		invite(ann, "bob");
		invite(ann, "cat");
		TestRoom.waitFor("cat is asked", () -> showing(cat, InviteDialog.class) != null);
		final AppFrame catsDialog = TestRoom.ui(() -> showing(cat, InviteDialog.class));
		// Ticking the box inside the dialog also switches on cat's room box, as the assertion
		// below checks.
		TestRoom.mouseClick((ToggleBox) TestRoom.get(catsDialog, "ignoreBox"));
		assertTrue("the room box follows the dialog's", cat.ignoreInvitesBox.checked);
		press(catsDialog.closeButton);
		// An empty answer still reaches the inviter, shown as "None".
		TestRoom.waitFor("a blank answer reads None", () -> infoShowing(ann, "cat: None"));
		invite(ann, "cat");
		// Chat lines sent after the invitations work as markers: once they arrive, the invitations
		// had their chance to arrive too, so the null checks below are not just early.
		TestRoom.ui(() -> {
			ann.sendMessage("bob", "x");
			ann.sendMessage("cat", "x");
			return null;
		});
		TestRoom.waitFor("the lines after the invitations arrive", () -> chat(bob, "ann") != null && chat(cat, "ann") != null);
		assertNull(TestRoom.ui(() -> showing(bob, InviteDialog.class)));
		assertNull(TestRoom.ui(() -> showing(cat, InviteDialog.class)));

		// Unticking bob's box lets invitations through again.
		TestRoom.mouseClick(bob.ignoreInvitesBox);
		invite(ann, "bob");
		TestRoom.waitFor("bob is asked now", () -> showing(bob, InviteDialog.class) != null);
		press(TestRoom.ui(() -> showing(bob, InviteDialog.class)).closeButton);
		// Bob's chat with ann exists from the earlier line, and its ignore button also removes
		// that dialog from the chats table.
		press((Widget) TestRoom.get(chat(bob, "ann"), "ignoreButton")); // ignore ann
		assertNull(chat(bob, "ann"));
		invite(ann, "bob");
		TestRoom.ui(() -> {
			ann.sendMessage("bob", "y");
			cat.sendMessage("bob", "z");
			return null;
		});
		// Cat's line is the marker; by then ann's line and invitation, which were sent first,
		// would have arrived if they were not ignored.
		TestRoom.waitFor("cat's line arrives", () -> chat(bob, "cat") != null);
		assertNull("ann is ignored", TestRoom.ui(() -> chat(bob, "ann")));
		assertNull(TestRoom.ui(() -> showing(bob, InviteDialog.class)));
	}

	// ----- driving the controls as the user does

	/** A button press: the action event the button sends on release. */
	private static void press(final Widget button) throws Exception {
		// Dispatching ACTION_EVENT directly skips the mouse down and up; only the action a button
		// sends on release is reproduced.
		TestRoom.ui(() -> {
			button.dispatchEvent(new Event(button, Event.ACTION_EVENT, null));
			return null;
		});
	}

	/** Types the text key by key, then Enter if asked. */
	private static void type(final EditableTextField field, final String text, final boolean enter) throws Exception {
		// Each character becomes a KEY_PRESS handled by the field itself; Enter is sent as the
		// newline character.
		TestRoom.ui(() -> {
			for (char c : (enter ? text + "\n" : text).toCharArray()) {
				field.handleEvent(new Event(field, 0, Event.KEY_PRESS, 0, 0, c, 0));
			}
			return null;
		});
	}

	/** The create control with the default options; waits for the creator's window. */
	private static void createTable(final RoomClient p) throws Exception {
		// The table open before the click is remembered so that the wait below can tell the new
		// table apart from it.
		final Object open = TestRoom.ui(() -> TestRoom.get(p, "currentTable"));
		TestRoom.click(p, (Widget) TestRoom.get(p, "createButton"));
		press((Widget) TestRoom.get(TestRoom.ui(() -> optionsPanel(p)), "okButton"));
		TestRoom.waitFor(p.ownName + "'s new table opens", () -> {
			TableRow r = (TableRow) TestRoom.get(p, "currentTable");
			// A non-null game shows that the creator's table window has been built, not just that
			// the row exists.
			return r != null && r != open && r.game != null;
		});
	}

	/** The invite control: pick the player in the list, then OK. */
	private static void invite(final RoomClient p, final String name) throws Exception {
		TestRoom.click(p, (Widget) TestRoom.get(p, "inviteButton"));
		TestRoom.ui(() -> {
			PlayerNameDialog d = (PlayerNameDialog) showing(p, PlayerNameDialog.class);
			TextTable list = (TextTable) TestRoom.get(d, "listView");
			int i = 0;
			// Finds the row whose first label is the name; if the name is not listed, elementAt
			// throws once i runs past the end.
			while (!((TextTableRow) list.rows.elementAt(i)).labels[0].equals(name)) {
				i++;
			}
			// The y position i × rowHeight + 1 falls one pixel inside row i, so the mouse down
			// selects that player.
			list.contents.handleMouseDown(new Event(list, 0, Event.MOUSE_DOWN, 1, i * list.rowHeight + 1, 0, 0), 1, i * list.rowHeight + 1);
			// Calls the dialog's action handler directly with an OK event, as the OK button would.
			d.action(new Event(TestRoom.get(d, "okButton"), Event.ACTION_EVENT, null), null);
			return null;
		});
	}

	// ----- what the user sees

	/** The table window (TableWindow's private "frame"). */
	private static Frame window(TableWindow game) throws Exception {
		java.lang.reflect.Field f = TableWindow.class.getDeclaredField("frame");
		f.setAccessible(true);
		return (Frame) f.get(game);
	}

	private static OptionsPanel optionsPanel(RoomClient p) throws Exception {
		// Searches the children of the main view; the result is null once the dialog has closed.
		for (Object w : (Vector) TestRoom.get(p.dispatcher.mainView, "children")) {
			if (w instanceof OptionsPanel) {
				return (OptionsPanel) w;
			}
		}
		return null;
	}

	/** Table numbers in the order the table list shows them. */
	private static java.util.List order(RoomClient p) throws Exception {
		java.util.List numbers = new java.util.ArrayList();
		for (Object r : (Vector) TestRoom.get(TestRoom.get(p, "tableList"), "rows")) {
			numbers.add(((TableRow) r).number);
		}
		return numbers;
	}

	/**
	 * Collects the first label of every row of the named TextTable field of owner.
	 */
	private static java.util.List lines(Object owner, String table) throws Exception {
		java.util.List text = new java.util.ArrayList();
		for (Object r : ((TextTable) TestRoom.get(owner, table)).rows) {
			text.add(((TextTableRow) r).labels[0]);
		}
		return text;
	}

	private static java.util.List peopleAt(TableWindow game) throws Exception {
		return lines(game, "people");
	}

	/** The player's open window of that kind. */
	private static AppFrame showing(RoomClient p, Class kind) {
		// Frame.getFrames covers every client's windows in this process, so the dispatcher
		// comparison is what picks out the given player's window; the first match is returned.
		for (Frame f : Frame.getFrames()) {
			if (kind.isInstance(f) && f.isShowing() && ((AppFrame) f).view.dispatcher == p.dispatcher) {
				return (AppFrame) f;
			}
		}
		return null;
	}

	private static ChatDialog chat(RoomClient p, String name) throws Exception {
		// Null when the player has no chat dialog open with that name.
		return (ChatDialog) ((Hashtable) TestRoom.get(p, "chats")).get(name);
	}

	/** An InfoDialog of this player's is showing the message. */
	private static boolean infoShowing(RoomClient p, String message) throws Exception {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof InfoDialog && f.isShowing() && ((AppFrame) f).view.dispatcher == p.dispatcher) {
				for (Object w : (Vector) TestRoom.get(((AppFrame) f).view, "children")) {
					// Matches only the first line of a label, so the expected message must be
					// exactly that line.
					if (w instanceof TextLabel && message.equals(((TextLabel) w).firstLine())) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
