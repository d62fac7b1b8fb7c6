/*
 * Seats four clients at one table through TestRoom, drives a spades game on them and checks that
 * every client agrees on what happened. seatFour starts the room and players, has ann create the
 * table, and has each player sit in the seat matching its index. It then fills tables with each
 * client's own view of the table. The helpers start, bidAll and playOne act on one client and then
 * wait until all four clients show the change, so the next step reads settled state. Every read of
 * client state goes through TestRoom.ui, so it runs on the AWT thread where packets are handled.
 * state serialises a client's game so that whole games can be compared byte for byte.
 */
package app.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Table jobs: the turn timer, the sound and music toggles, joining a game under way, the votes. */
public class TableTest {
	/**
	 * An index here is at once the player's seat and its slot in players and tables.
	 */
	private static final String[] NAMES = { "ann", "bob", "cat", "dan" };
	private TestRoom room;
	private final RoomClient[] players = new RoomClient[4];
	private final TrickTable[] tables = new TrickTable[4];

	/** Four players: ann opens table 1, each takes the seat of its index. */
	@Before
	public void seatFour() throws Exception {
		room = new TestRoom();
		for (int i = 0; i < 4; i++) {
			players[i] = room.player(NAMES[i]);
		}
		TestRoom.ui(() -> {
			players[0].createTable(new Hashtable());
			return null;
		});
		for (int i = 0; i < 4; i++) {
			final RoomClient p = players[i];
			// The table must be listed for this client before sit can click a seat in its row.
			TestRoom.waitFor(NAMES[i] + " sees table 1", () -> ((Hashtable) TestRoom.get(p, "tables")).get(1) != null);
			TestRoom.sit(p, 1, i);
		}
		for (int i = 0; i < 4; i++) {
			final int k = i;
			// Sitting is asynchronous, so this loop fills tables[k] only once the client's window
			// reports seat k and has all four players set.
			TestRoom.waitFor(NAMES[i] + " seated with all", () -> {
				tables[k] = (TrickTable) TestRoom.table(players[k], 1);
				if (tables[k] == null || tables[k].getOwnSeat() != k) {
					return false;
				}
				for (int s = 0; s < 4; s++) {
					if (tables[k].players[s] == null) {
						return false;
					}
				}
				return true;
			});
		}
	}

	@After
	public void stopAll() throws Exception {
		room.close();
	}

	private void start() throws Exception {
		TestRoom.click(tables[0], (Widget) TestRoom.get(tables[0], "startButton"));
		for (int i = 0; i < 4; i++) {
			final Game g = tables[i].gameState;
			// g is read once before waiting, and each client must reach phase 1 before any bid is
			// sent.
			TestRoom.waitFor(NAMES[i] + " dealt", () -> g.phase == 1);
		}
	}

	private static SpadesRound round(TrickTable t) {
		return (SpadesRound) t.gameState;
	}

	/** Each seat bids 3 in turn, the way the bid button does. */
	private void bidAll() throws Exception {
		for (int n = 0; n < 4; n++) {
			// The seat on turn is read from ann's view. Each bid is awaited on every client, so
			// the next read of bidTurn has already advanced.
			final int turn = TestRoom.ui(() -> round(tables[0]).bidTurn);
			tables[turn].sendCommand('M', (byte) 3);
			for (TrickTable t : tables) {
				TestRoom.waitFor("bid " + n + " seen", () -> round(t).bids[turn] == 3);
			}
		}
	}

	/** Cards played so far in this hand, as a client counts them. */
	private static int played(Game g) {
		// (turn - leader + 4) % 4 counts the cards already in the current trick. For example,
		// trick 2 with leader 3 and turn 1 gives 2*4 + 2 = 10. Any phase other than 2 counts as
		// 52, so the last card of a hand still counts as progress.
		return g.phase != 2 ? 52 : g.trickIndex * 4 + (g.turn - g.leader + 4) % 4;
	}

	/** The seat on turn plays a card it may play (following suit), as a double-click on it does. */
	private void playOne() throws Exception {
		final int before = TestRoom.ui(() -> {
			Game g = tables[0].gameState;
			Hand h = g.hands[g.turn];
			// The loop keeps the last matching card: on a lead, the last card not of suit 2; when
			// following, the last card of the led suit. If nothing matches, card 0 stays.
			Card card = h.cardAt(0);
			for (int i = 0; i < h.cards.size(); i++) {
				Card c = h.cardAt(i);
				if (g.turn == g.leader ? c.suit != 2 : c.suit == g.trick[g.leader].suit) {
					card = c;
				}
			}
			tables[g.turn].playCard(card);
			// The count is taken in the same AWT call as the play, so later waits compare against
			// the state just before this card.
			return played(g);
		});
		for (TrickTable t : tables) {
			TestRoom.waitFor("card " + before + " played", () -> played(t.gameState) > before);
		}
	}

	// These two run on the AWT thread.
	private static byte[] state(TrickTable t) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		t.gameState.writeTo(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	/** The log lines announcing one of the given players. */
	private static int logLines(TrickTable t, String... names) throws Exception {
		// A row that starts with several of the given names counts once for each of them.
		Vector rows = ((TextTable) TestRoom.get(t, "log")).rows;
		int n = 0;
		for (int i = 0; i < rows.size(); i++) {
			for (String name : names) {
				n += ((TextTableRow) rows.elementAt(i)).labels[0].startsWith("*** " + name) ? 1 : 0;
			}
		}
		return n;
	}

	// (12)
	@Test
	public void turnTimerRunsDownAndSendsTheTimeOut() throws Exception {
		start();
		for (TrickTable t : tables) {
			assertTrue(TestRoom.ui(() -> t.isTimerRunning()));
		}
		// The model starts it with 180000 ms; a short run lets the RoomClient's ticks run it out.
		TestRoom.ui(() -> {
			tables[1].startTimer(300);
			return null;
		});
		TestRoom.waitFor("the server got bob's '('", () -> room.serverLines.toString().contains("bob at table 1: '('"));
		assertFalse(TestRoom.ui(() -> tables[1].isTimerRunning()));
		assertTrue(TestRoom.ui(() -> tables[0].isTimerRunning()));
	}

	// (13)
	@Test
	public void soundAndMusicTogglesReachTheTable() throws Exception {
		final RoomClient eve = room.player("eve");
		// Seat -1 makes eve a watcher, so her view is the fifth client checked below.
		TestRoom.sit(eve, 1, -1);
		TestRoom.waitFor("eve watches", () -> TestRoom.table(eve, 1) != null);
		final TrickTable watcher = (TrickTable) TestRoom.table(eve, 1);
		start();
		final TrickTable[] all = { tables[0], tables[1], tables[2], tables[3], watcher };

		TestRoom.mouseClick((Widget) TestRoom.get(tables[1], "shareHandBox"));
		for (TrickTable t : all) {
			// All five clients must see handHidden[1] set after bob's click.
			TestRoom.waitFor("bob's sound flag", () -> t.handHidden[1]);
		}
		TestRoom.mouseClick((Widget) TestRoom.get(watcher, "watchHandsBox"));
		for (TrickTable t : all) {
			// Exactly one log line starting "*** eve" must appear on each client.
			TestRoom.waitFor("eve's music line", () -> logLines(t, "eve") == 1);
		}
		assertTrue(TestRoom.ui(() -> watcher.seesHands));
		assertFalse(TestRoom.ui(() -> tables[1].seesHands));
		// The watcher now sees every hand but bob's.
		TestRoom.ui(() -> {
			Board b = (Board) watcher.getBoardView();
			for (int s = 0; s < 4; s++) {
				Hand shown = (Hand) TestRoom.get(b.seatPanels[s].handPanel.cardView, "hand");
				// Thirteen cards are expected because no card has been played since the deal.
				assertEquals("seat " + s, s == 1 ? 0 : 13, shown.cards.size());
			}
			return null;
		});
	}

	// (14)
	@Test
	public void joiningAGameUnderWayRestoresIt() throws Exception {
		start();
		bidAll();
		playOne();
		// The snapshot follows one bid round and one card. Eve joins only afterwards, so her state
		// can match only if the server replays the moves to her.
		final byte[] played = TestRoom.ui(() -> state(tables[0]));
		final RoomClient eve = room.player("eve");
		TestRoom.sit(eve, 1, -1);
		TestRoom.waitFor("eve watches", () -> TestRoom.table(eve, 1) != null);
		final TrickTable watcher = (TrickTable) TestRoom.table(eve, 1);
		TestRoom.waitFor("eve's game caught up", () -> Arrays.equals(played, state(watcher)));
		assertArrayEquals(round(tables[0]).bids, round(watcher).bids);
	}

	// (15)
	@Test
	public void restartAndConfirmVotesApplyWhenAllSeatsVote() throws Exception {
		start();
		bidAll();
		// Fifty-two single plays finish the hand, which is why played() stops waiting once the
		// phase leaves 2.
		for (int n = 0; n < 52; n++) {
			playOne();
		}
		assertTrue("a hand was scored", TestRoom.ui(() -> round(tables[0]).scores[0] != 0 && round(tables[0]).scores[1] != 0));
		for (int i = 0; i < 4; i++) {
			TestRoom.mouseClick(((Board) tables[i].getBoardView()).restartButton);
		}
		for (TrickTable t : tables) {
			// Four restart lines are counted across all names, and each client's scores must be
			// back to zero.
			TestRoom.waitFor("four restart votes", () -> logLines(t, NAMES) == 4);
			assertArrayEquals(new int[2], TestRoom.ui(() -> round(t).scores));
		}
		final byte[] dealt = TestRoom.ui(() -> state(tables[0]));
		for (int i = 0; i < 4; i++) {
			TestRoom.mouseClick(((Board) tables[i].getBoardView()).confirmButton);
		}
		for (TrickTable t : tables) {
			// The count reaches 8 here because the four restart lines are still in the log.
			TestRoom.waitFor("four confirms", () -> logLines(t, NAMES) == 8);
		}
		// A new deal must change the state, and then every client must hold the same bytes as
		// ann's.
		assertFalse("dealt again", Arrays.equals(dealt, TestRoom.ui(() -> state(tables[0]))));
		for (TrickTable t : tables) {
			assertArrayEquals(TestRoom.ui(() -> state(tables[0])), TestRoom.ui(() -> state(t)));
		}
	}
}
