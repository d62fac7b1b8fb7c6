package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Game jobs at one table of four clients: start, bid, play, undo, score. Each test opens its own table. */
public class GameTest {
	/**
	 * Index i is both the seat taken and the window used for that seat in every helper below.
	 */
	private static final String[] NAMES = {"ann", "bob", "cat", "dan"};
	private static TestRoom room;
	private static RoomClient[] players = new RoomClient[4];
	/**
	 * The table number the next seatFour expects. It counts the tables this class has created, so
	 * the room must number tables 1, 2, 3 in creation order.
	 */
	private static int tableCount;

	@BeforeClass
	public static void startRoom() throws Exception {
		room = new TestRoom();
		for (int i = 0; i < 4; i++) {
			players[i] = room.player(NAMES[i]);
		}
		// Tables are created only after ann's list holds all four players.
		TestRoom.waitFor("ann sees everyone", () -> players[0].playersByName.size() == 4);
	}

	@AfterClass
	public static void stopRoom() throws Exception {
		room.close();
	}

	// ---- helpers: the user's actions ----

	/** Creates a table as the options dialog's OK does and seats player i at seat i from the table list. */
	private static SpadesTable[] seatFour(String... options) throws Exception {
		// Each test takes the next table number. Every helper and wait below looks the table up by
		// this number.
		final int n = ++tableCount;
		final Hashtable props = new Hashtable();
		for (String o : options) {
			// Each option counts by its key alone, with an empty value.
			props.put(o, "");
		}
		TestRoom.ui(() -> { players[0].createTable(props); return null; });
		SpadesTable[] t = new SpadesTable[4];
		for (int i = 0; i < 4; i++) {
			final RoomClient p = players[i];
			final int seat = i;
			TestRoom.sit(p, n, seat);
			// Each player is seen in its seat on its own client before the next one sits, so seat
			// i goes to players[i].
			TestRoom.waitFor(NAMES[i] + " seated", () -> TestRoom.table(p, n) != null && TestRoom.table(p, n).getOwnSeat() == seat);
			t[i] = (SpadesTable) TestRoom.table(p, n);
		}
		onAll(t, "all four seated", g -> g.isFull());
		return t;
	}

	/** Seats four, fixes the deal's seed on every client (the same on all), and presses start. */
	private static SpadesTable[] startGame(long seed, String... options) throws Exception {
		final SpadesTable[] t = seatFour(options);
		// A seed of 0 leaves the deal unfixed. Any other seed is written on every client before
		// start, so all four deal alike.
		if (seed != 0) {
			TestRoom.ui(() -> { for (SpadesTable b : t) b.game.seed = seed; return null; });
		}
		TestRoom.click(t[2], (Widget) TestRoom.get(t[2], "startButton"));
		// Phase 1 is bidding, with 13 cards in every hand. The tests also use phase 2 for play and
		// phase 0 for a finished match.
		onAll(t, "the deal", g -> g.phase == 1 && g.hands[0].cards.size() == 13 && g.hands[3].cards.size() == 13);
		return t;
	}

	interface Check {
		boolean on(SpadesRound g) throws Exception;
	}

	/**
	 * Polls until the check holds on all four clients' copies of the game, not just on one.
	 */
	private static void onAll(final SpadesTable[] t, String what, final Check c) throws Exception {
		TestRoom.waitFor(what, () -> {
			for (SpadesTable b : t) {
				if (!c.on(b.game)) {
					return false;
				}
			}
			return true;
		});
	}

	private static <T> T ui(Callable<T> c) throws Exception {
		return TestRoom.ui(c);
	}

	private static SpadesBoard panels(SpadesTable t) throws Exception {
		return (SpadesBoard) TestRoom.get(t, "view");
	}

	/** A click on an enabled button of the table view, as PushButton delivers it. */
	private static void press(final PushButton button) throws Exception {
		ui(() -> {
			// A disabled button fails the test here, because a user could not press it.
			assertTrue("button enabled", (Boolean) TestRoom.get(button, "enabled"));
			button.dispatchEvent(new Event(button, Event.ACTION_EVENT, null));
			return null;
		});
	}

	/** A legal card for the seat on turn: follows the led suit, leads a non-spade while it has one. */
	private static Card legal(Game g) {
		int seat = g.turn;
		Hand h = g.hands[seat];
		// Null when the seat on turn leads; otherwise the card the leader put down.
		Card led = seat == g.leader ? null : g.trick[g.leader];
		Card pick = null;
		for (int i = 0; i < h.cards.size(); i++) {
			Card c = h.cardAt(i);
			// Suit 2 is spades. A leader takes its first non-spade, and a follower takes its first
			// card of the led suit.
			if (led == null ? c.suit != 2 : c.suit == led.suit) {
				return c;
			}
			// With no such card, a spade is preferred if the hand holds one; otherwise the first
			// card. This is also how a leader holding only spades still gets a card.
			if (pick == null || c.suit == 2) {
				pick = c;
			}
		}
		return pick;
	}

	/** Plays a card from the seat's own window (what a double-click in its card row calls) and waits for it on all. */
	private static void play(final SpadesTable[] t, final int seat, final Card c) throws Exception {
		ui(() -> { t[seat].playCard(c); return null; });
		// The phase test ends the wait after the last trick. The next deal may put the same card
		// back in the hand.
		onAll(t, seat + " played " + c, g -> !g.hands[seat].containsCard(c) || g.phase != 2);
	}

	/** Double-clicks the card in the seat's own card row, as a user plays it, and waits for it on all. */
	private static void doubleClick(final SpadesTable[] t, final int seat, final Card c) throws Exception {
		final CardRow row = panels(t[seat]).seatPanels[0].handPanel.cardView;
		ui(() -> {
			int i = ((Hand) TestRoom.get(row, "hand")).cards.indexOf(c);
			assertTrue("the card shows in the own row", i >= 0);
			// Two pixels into the card's slot at index i, so the click lands on that card and not
			// on its neighbour.
			int x = (Integer) TestRoom.call(row, "leftMargin", new Class[0]) + i * (Integer) TestRoom.call(row, "spacing", new Class[0]) + 2;
			long now = System.currentTimeMillis();
			row.handleEvent(new Event(row, now, Event.MOUSE_DOWN, x, 5, 0, 0));
			// Two presses 100 ms apart on the same card make the double-click.
			row.handleEvent(new Event(row, now + 100, Event.MOUSE_DOWN, x, 5, 0, 0));
			return null;
		});
		onAll(t, seat + " played " + c, g -> !g.hands[seat].containsCard(c) || g.phase != 2);
	}

	/** Plays the rest of the current trick into cards (by seat) and checks its winner on all; returns the winner. */
	private static int playTrick(final SpadesTable[] t, final Card[] cards) throws Exception {
		final Game g = t[0].game;
		final int lead = ui(() -> g.leader);
		for (int k = 0; k < 4; k++) {
			final int seat = (lead + k) % 4;
			// Cards already on the table, such as a lead played by doubleClick, are kept. Only the
			// empty seats play.
			cards[seat] = ui(() -> g.trick[seat]);
			if (cards[seat] == null) {
				cards[seat] = ui(() -> legal(g));
				play(t, seat, cards[seat]);
			}
		}
		int w = lead;
		for (int k = 1; k < 4; k++) {
			Card c = cards[(lead + k) % 4];
			// The current best loses to a higher card of its own suit, or to a spade if the best
			// is not a spade. Example: hearts led 5, K, then spade 2, then hearts A; the spade 2
			// wins.
			if (c.suit == cards[w].suit ? c.rank > cards[w].rank : c.suit == 2) {
				w = (lead + k) % 4;
			}
		}
		final int winner = w;
		// The trick's winner leads next, so every client must show it as leader.
		onAll(t, "trick won by " + winner, x -> x.leader == winner);
		return winner;
	}

	private static void playHand(SpadesTable[] t) throws Exception {
		while (ui(() -> t[0].game.phase == 2)) {
			playTrick(t, new Card[4]);
		}
	}

	/** Every seat bids n, in turn from the dealer, with its bid button. */
	private static void bidAll(final SpadesTable[] t, int n) throws Exception {
		for (int k = 0; k < 4; k++) {
			// The bid order is read from the game each time, starting from whoever it names.
			final int seat = ui(() -> t[0].game.bidTurn);
			// A hidden hand must be shown before a number can be bid.
			if (!ui(() -> t[0].game.revealed[seat])) {
				press(panels(t[seat]).showCardsButton);
				onAll(t, seat + " revealed", g -> g.revealed[seat]);
			}
			// bidButtons[0] bids 1, so index n - 1 bids n.
			press(panels(t[seat]).bidButtons[n - 1]);
			onAll(t, seat + " bid", g -> g.bids[seat] == n);
		}
		onAll(t, "play starts", g -> g.phase == 2);
	}

	// ---- job tests ----

	@Test
	public void startDealsTheSameHandsOnAllFourClients() throws Exception {
		SpadesTable[] t = startGame(0);
		ui(() -> {
			HashSet all = new HashSet();
			for (int s = 0; s < 4; s++) {
				assertEquals(13, t[0].game.hands[s].cards.size());
				for (int i = 0; i < 13; i++) {
					all.add(Game.cardValue(t[0].game.hands[s].cardAt(i)));
				}
				for (int j = 1; j < 4; j++) {
					assertEquals(t[0].game.hands[s].cards, t[j].game.hands[s].cards);
					assertEquals(t[0].game.bidTurn, t[j].game.bidTurn);
				}
			}
			// 52 distinct card values mean the whole deck was dealt with no card twice.
			assertEquals(52, all.size());
			return null;
		});
		// every window marks the dealer's bid turn
		ui(() -> {
			for (SpadesTable b : t) {
				// activeSeat holds a window slot, so the seat is mapped through slotIndex.
				assertEquals(b.slotIndex(b.game.bidTurn), TestRoom.get(panels(b).trickView, "activeSeat"));
			}
			return null;
		});
	}

	@Test
	public void bidNumberNilRevealAndBlindNilWithTheTwoCardPass() throws Exception {
		final SpadesTable[] t = startGame(0, "ps");
		// hand 1: "ps" shows every hand; north/south bid 13 each (set, floored at -200), east/west 1 each
		onAll(t, "all revealed", g -> g.revealed[0] && g.revealed[1] && g.revealed[2] && g.revealed[3]);
		for (int k = 0; k < 4; k++) {
			final int seat = ui(() -> t[0].game.bidTurn);
			// North/south are seats 0 and 2, and east/west are seats 1 and 3.
			final int n = seat % 2 == 0 ? 13 : 1;
			press(panels(t[seat]).bidButtons[n - 1]);
			onAll(t, seat + " bid " + n, g -> g.bids[seat] == n);
		}
		onAll(t, "play starts", g -> g.phase == 2);
		// east/west ahead by 100 more, so north/south end at least 200 behind
		ui(() -> { for (SpadesTable b : t) b.game.scores[1] = 100; return null; });
		playHand(t);
		onAll(t, "hand 2 dealt", g -> g.phase == 1 && g.scores[0] == -200 && g.scores[1] - g.scores[0] >= 200);
		// The side 200 or more behind has its hands hidden for hand 2. The other side's hands stay
		// shown.
		onAll(t, "north/south hidden", g -> !g.revealed[0] && !g.revealed[2] && g.revealed[1] && g.revealed[3]);
		boolean revealedOne = false;
		for (int k = 0; k < 4; k++) {
			final int seat = ui(() -> t[0].game.bidTurn);
			final int partner = (seat + 2) % 4;
			final SpadesBoard v = panels(t[seat]);
			// A partner at -2 has shown its cards but not yet bid. So the first east/west seat
			// bids nil and the second bids 2.
			if (seat % 2 == 1 && ui(() -> t[0].game.bids[partner] == -2)) {
				press(v.nilButton);
				onAll(t, seat + " nil", g -> g.bids[seat] == 0);
			} else if (seat % 2 == 1) {
				press(v.bidButtons[1]);
				onAll(t, seat + " bid 2", g -> g.bids[seat] == 2);
			} else if (!revealedOne) {
				revealedOne = true;
				press(v.showCardsButton);
				onAll(t, seat + " revealed", g -> g.revealed[seat] && g.bids[seat] == -2);
				// The own row must show all 13 cards before the bid press, or the test would race
				// the redraw.
				TestRoom.waitFor("own hand shown", () -> ((Hand) TestRoom.get(v.seatPanels[0].handPanel.cardView, "hand")).cards.size() == 13);
				press(v.bidButtons[2]);
				onAll(t, seat + " bid 3", g -> g.bids[seat] == 3);
			} else {
				press(v.blindNilButton);
				// Blind nil keeps the bid turn until the two-card exchange is done.
				onAll(t, seat + " blind nil, keeps the turn", g -> g.bids[seat] == -1 && g.bidTurn == seat);
				// the pass: two cards to the partner, two back
				final Card[] out = passTwo(t, seat);
				onAll(t, "partner holds 15", g -> g.hands[partner].cards.size() == 15 && g.hands[partner].containsCard(out[0])
						&& g.hands[partner].containsCard(out[1]) && !g.hands[seat].containsCard(out[0]));
				final Card[] back = passTwo(t, partner);
				onAll(t, "exchange done", g -> g.hands[partner].cards.size() == 13 && g.hands[seat].cards.size() == 13
						&& g.hands[seat].containsCard(back[0]) && g.hands[seat].containsCard(back[1]) && g.bidTurn != seat);
			}
		}
		onAll(t, "play starts", g -> g.phase == 2);
		assertTrue(revealedOne);
	}

	/** Clicks the first two cards in the seat's own row and presses its enter button. */
	private static Card[] passTwo(final SpadesTable[] t, final int seat) throws Exception {
		final SpadesBoard v = panels(t[seat]);
		final CardRow row = v.seatPanels[0].handPanel.cardView;
		// The row must show the whole hand, 15 cards for the partner, before the clicks. Otherwise
		// the first two positions could be different cards.
		TestRoom.waitFor(seat + " may pass", () -> (Boolean) TestRoom.get(v.passButton, "enabled")
				&& ((Hand) TestRoom.get(row, "hand")).cards.size() == t[seat].game.hands[seat].cards.size());
		Card[] c = ui(() -> {
			int left = (Integer) TestRoom.call(row, "leftMargin", new Class[0]);
			int step = (Integer) TestRoom.call(row, "spacing", new Class[0]);
			for (int i = 0; i < 2; i++) {
				row.handleEvent(new Event(row, 0, Event.MOUSE_DOWN, left + i * step + 2, 5, 0, 0));
			}
			return row.selectedCards();
		});
		assertEquals(2, c.length);
		press(v.passButton);
		return c;
	}

	/** The open dialogs (MessageDialog) in a table window. */
	private static int dialogs(SpadesTable b) throws Exception {
		int n = 0;
		for (Object w : (Vector) TestRoom.get(b.getMainView(), "children")) {
			n += w instanceof MessageDialog ? 1 : 0;
		}
		return n;
	}

	/** Tries a card the rules forbid: the window says so and nothing reaches the table. */
	private static void refused(SpadesTable b, int seat, Card c) throws Exception {
		ui(() -> {
			int before = dialogs(b);
			b.playCard(c);
			// The refusal is proven by one more MessageDialog in the window.
			assertEquals("a message is shown", before + 1, dialogs(b));
			return null;
		});
	}

	/**
	 * A fixed deal. The checks below need the leader to hold a spade, the second seat to hold the
	 * led suit plus another card, and some trick to be trumped.
	 */
	private static final long SEED = 42;

	@Test
	public void playATrickFollowingSuitSpadesTrumpAndTheTrickWindows() throws Exception {
		final SpadesTable[] t = startGame(SEED);
		bidAll(t, 3);
		final Game g = t[0].game;
		final int lead = ui(() -> g.leader);
		// spades are not led before they are broken
		Card spade = ui(() -> { for (int i = 0; i < 13; i++) if (g.hands[lead].cardAt(i).suit == 2) return g.hands[lead].cardAt(i); return null; });
		assertNotNull("deal with a spade in the leader's hand", spade);
		refused(t[lead], lead, spade);
		doubleClick(t, lead, ui(() -> legal(g)));
		// the next seat must follow suit
		final int next = (lead + 1) % 4;
		Card off = ui(() -> {
			Hand h = g.hands[next];
			for (int i = 0; i < h.cards.size(); i++) if (h.cardAt(i).suit != g.trick[lead].suit && h.hasSuit(g.trick[lead].suit)) return h.cardAt(i);
			return null;
		});
		assertNotNull("deal where the second seat can follow", off);
		refused(t[next], next, off);
		// The refused card never reached the table, and the turn stayed with the same seat.
		onAll(t, "only the lead on the table", x -> x.trick[next] == null && ((Game) x).turn == next);
		final Card[] first = new Card[4];
		final int winner = playTrick(t, first);
		onAll(t, "one trick counted", x -> x.trickCounts[winner] == 1 && x.trickIndex == 1);
		// the winner's trick count on every board; the last-trick window shows the four cards
		for (final SpadesTable b : t) {
			TestRoom.click(b, (Widget) TestRoom.get(b, "lastTrickButton"));
			ui(() -> {
				assertEquals(1, ((int[]) TestRoom.get(panels(b).trickView, "trickCounts"))[b.slotIndex(winner)]);
				LastTrickWindow last = (LastTrickWindow) TestRoom.get(b, "lastTrickWindow");
				for (int s = 0; s < 4; s++) {
					assertEquals(first[s], ((Card[]) TestRoom.get(last.board, "seatCards"))[b.slotIndex(s)]);
				}
				assertTrue(last.isShowing());
				return null;
			});
		}
		// the rest of the hand, each trick to the highest spade or else the highest of the led suit
		int trumped = 0;
		for (int k = 1; k < 13; k++) {
			Card[] c = new Card[4];
			int lead2 = ui(() -> g.leader);
			int w = playTrick(t, c);
			// Counts tricks won by a spade when a non-spade was led.
			trumped += c[w].suit == 2 && c[lead2].suit != 2 ? 1 : 0;
		}
		assertTrue("a trick was trumped", trumped > 0);
		// the trick-history window lists the first trick, its lead in brackets
		for (final SpadesTable b : t) {
			TestRoom.click(b, (Widget) TestRoom.get(b, "historyButton"));
			ui(() -> {
				TableDialog history = (TableDialog) TestRoom.get(b, "historyWindow");
				assertTrue(history.isShowing());
				for (int s = 0; s < 4; s++) {
					String shown = ((TextTableRow) history.table.rows.elementAt(s)).labels[1];
					assertEquals(s == lead ? "[X]" : "X", shown); // card names are string keys without text
				}
				return null;
			});
		}
	}

	@Test
	public void undoVoteOfAllFourTakesTheLastCardBack() throws Exception {
		final SpadesTable[] t = startGame(0);
		bidAll(t, 1);
		final Game g = t[0].game;
		final int lead = ui(() -> g.leader);
		final Card c = ui(() -> legal(g));
		play(t, lead, c);
		for (int s = 0; s < 4; s++) {
			final int seat = s;
			press(panels(t[s]).undoButton);
			if (s < 3) {
				// Until the fourth vote, each vote is recorded and the card stays on the table.
				onAll(t, seat + "'s vote counted, the card stays", x -> x.undoVotes[seat] && c.equals(x.trick[lead]));
			}
		}
		// The fourth vote returns the card, gives the turn back to the leader and clears the
		// votes.
		onAll(t, "the card back in the leader's hand", x -> x.trick[lead] == null && x.hands[lead].containsCard(c)
				&& ((Game) x).turn == lead && !x.undoVotes[0]);
		ui(() -> {
			for (SpadesTable b : t) {
				assertNull(((Card[]) TestRoom.get(panels(b).trickView, "seatCards"))[b.slotIndex(lead)]);
			}
			return null;
		});
	}

	@Test
	public void handScoredAndMatchWonAt500() throws Exception {
		final SpadesTable[] t = startGame(0);
		bidAll(t, 3);
		// both sides near the end: whichever side makes its 6 passes 500
		ui(() -> { for (SpadesTable b : t) b.game.scores[0] = b.game.scores[1] = 490; return null; });
		playHand(t);
		onAll(t, "match over", x -> x.phase == 0 && !x.running);
		final Game g = t[0].game;
		final int[] want = new int[2];
		for (int side = 0; side < 2; side++) {
			int made = g.trickCounts[side] + g.trickCounts[side + 2];
			// Each side bids 3 + 3 = 6. Making it scores 60 plus one per extra trick; failing it
			// scores -60. Example: 8 tricks gives 490 + 62 = 552, and 5 tricks gives 430.
			want[side] = 490 + (made >= 6 ? 60 + made - 6 : -60);
		}
		// The sides' tricks add to 13, so one side makes at least 7 and reaches 550 or more.
		assertTrue(Math.max(want[0], want[1]) >= 500);
		for (final SpadesTable b : t) {
			assertEquals(want[0], b.game.scores[0]);
			assertEquals(want[1], b.game.scores[1]);
			TestRoom.click(b, (Widget) TestRoom.get(b, "scoresButton"));
			ui(() -> {
				ScoreWindow panel = (ScoreWindow) b.getScoreFrame();
				assertTrue(panel.isShowing());
				for (int side = 0; side < 2; side++) {
					TextTable sheet = panel.teamTables[side];
					assertEquals("" + want[side], ((TextTableRow) sheet.rows.lastElement()).labels[0]);
				}
				assertTrue("the final score is shown", dialogs(b) > 0);
				return null;
			});
		}
	}
}
