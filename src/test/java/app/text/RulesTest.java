/*
 * Checks the rules of the game by feeding hand-built room and table packets straight into two
 * applets' RoomClient.handleData, then reading the SpadesRound state that results. msg encodes a
 * payload, room hands it over as one message, packet adds the '+' table prefix, and open builds a
 * whole table: four players, the table with its options, the join, a seeded deal, four seat
 * packets and the start. Tests then set round fields directly (inPlay, lastTrick) to reach a
 * position and send plays, bids, reveals, exchanges or undo votes as packets. The applets live for
 * the whole class, so tables persist from test to test, and each table number is used only once
 * per applet.
 */
package app.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Game rules the table jobs rest on: scoring, the bid and exchange checks, trick winners, undo,
 * the state packet and the seeded deal. Each test opens its own table in applets that are fed the
 * room packets the server would send, handed to RoomClient.handleData as the connection does.
 */
public class RulesTest {
	/**
	 * Seat order: NAMES[s] is placed in seat s by open.
	 */
	static final String[] NAMES = {"ann", "bob", "cid", "dan"};
	/**
	 * Collects the applets' windows so that stopApplets can close them all.
	 */
	private static final Vector frames = new Vector();
	private static RoomClient ann, bob;

	@BeforeClass
	public static void startApplets() throws Exception {
		// Both applets are created once for the class; tests share them and keep apart by table
		// number.
		ann = TestRoom.applet("ann", 0, new Hashtable(), frames);
		bob = TestRoom.applet("bob", 0, new Hashtable(), frames);
	}

	@AfterClass
	public static void stopApplets() throws Exception {
		TestRoom.close(frames);
	}

	/** A payload: Integer/Character as a byte, Short as a short, Long as a long, String as UTF, byte[] raw. */
	static byte[] msg(Object... parts) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object p : parts) {
			if (p instanceof Integer) out.write((Integer) p);
			else if (p instanceof Character) out.write((Character) p);
			else if (p instanceof Short) out.writeShort((Short) p);
			else if (p instanceof Long) out.writeLong((Long) p);
			else if (p instanceof String) out.writeUTF((String) p);
			else out.write((byte[]) p);
		}
		return bytes.toByteArray();
	}

	/** One room message, handled as ServerConnection.invoke hands it to the applet. */
	static void room(final RoomClient l, Object... parts) throws Exception {
		// The bytes are built outside TestRoom.ui, and only the handling runs inside it.
		final byte[] p = msg(parts);
		TestRoom.ui(() -> {
			l.handleData(new DataInputStream(new ByteArrayInputStream(p)), 0);
			return null;
		});
	}

	/** One table packet ('+' table cmd args), as the stand-in relays it. */
	static void packet(RoomClient l, int table, int cmd, Object... args) throws Exception {
		// Layout: '+', table number, command, then the arguments in the order given.
		Object[] parts = new Object[args.length + 3];
		parts[0] = '+';
		parts[1] = table;
		parts[2] = cmd;
		System.arraycopy(args, 0, parts, 3, args.length);
		room(l, parts);
	}

	/** Opens table n with the options, seats the four players, and starts the game from seed. */
	static SpadesTable open(RoomClient l, int n, long seed, String... options) throws Exception {
		// Registers each player with the same string as both fields, so the seat packets below
		// refer to known players.
		for (String name : NAMES) room(l, 'U', name, name);
		// Four fixed parts and then a name and value pair per option, each option given the value
		// "1"; for example open(l, 2, s, "su") sends {'T', 2, 0L, (short) 1, "su", "1"}.
		Object[] t = new Object[4 + 2 * options.length];
		t[0] = 'T';
		t[1] = n;
		t[2] = 0L;
		t[3] = (short) options.length;
		for (int i = 0; i < options.length; i++) {
			t[4 + 2 * i] = options[i];
			t[5 + 2 * i] = "1";
		}
		room(l, t);
		room(l, 'J', n);
		packet(l, n, 97, 0, seed, new byte[4]);
		for (int s = 0; s < 4; s++) packet(l, n, 116, s, 0, NAMES[s]);
		packet(l, n, 98);
		SpadesTable table = (SpadesTable) TestRoom.table(l, n);
		// Phase 1 after the start is bidding; the bid test below sees phase 2 once play starts.
		assertEquals(1, table.game.phase);
		return table;
	}

	static int c(Card card) {
		return Game.cardValue(card);
	}

	static void play(RoomClient l, int n, int seat, Card card) throws Exception {
		packet(l, n, 121, seat, c(card));
	}

	/**
	 * Reads the field declared on SpadesRound itself, including a private one; a field declared
	 * only in a superclass would not be found.
	 */
	static void set(Object target, String name, Object value) throws Exception {
		Field f = SpadesRound.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** Puts the round in play with the given hands, seat 0 to lead the trick of trickIndex. */
	static void inPlay(final SpadesRound r, final int trickIndex, final Card[]... hands) throws Exception {
		TestRoom.ui(() -> {
			r.phase = 2;
			r.leader = 0;
			((Game) r).turn = 0;
			r.trickIndex = trickIndex;
			set(r, "spadesBroken", false);
			for (int i = 0; i < 4; i++) {
				r.hands[i].cards.removeAllElements();
				for (Card card : hands[i]) r.hands[i].addCard(card);
				r.trick[i] = null;
				r.trickCounts[i] = 0;
				r.undoVotes[i] = false;
			}
			return null;
		});
	}

	/**
	 * Plays the last trick of a hand: the bids, the tricks each seat ends with, and the scores and
	 * bags before it; the winning seat holds the ace of spades, the others low clubs.
	 */
	static void lastTrick(RoomClient l, int n, int[] bids, int[] tricks, int[] scores, int[] bags) throws Exception {
		// The winner is the first seat with a nonzero trick count; its ace of spades beats the
		// clubs of ranks 2 to 5 the others hold. trickIndex 12 makes this trick the last of the
		// hand, and the winner starts one trick short so that it ends on the target. Example:
		// tricks {5, 4, 4, 0} gives winner 0 and starting counts {4, 4, 4, 0}.
		final SpadesRound r = ((SpadesTable) TestRoom.table(l, n)).game;
		int winner = 0;
		while (tricks[winner] == 0) winner++;
		Card[][] hands = new Card[4][];
		for (int i = 0; i < 4; i++) hands[i] = new Card[] {i == winner ? new Card(14, 2) : new Card(2 + i, 0)};
		inPlay(r, 12, hands);
		final int w = winner;
		TestRoom.ui(() -> {
			for (int i = 0; i < 4; i++) {
				r.bids[i] = bids[i];
				r.trickCounts[i] = tricks[i] - (i == w ? 1 : 0);
			}
			for (int i = 0; i < 2; i++) {
				r.scores[i] = scores[i];
				((int[]) TestRoom.get(r, "bags"))[i] = bags[i];
			}
			return null;
		});
		// Seats play in order 0 to 3 because inPlay makes seat 0 the leader.
		for (int s = 0; s < 4; s++) play(l, n, s, hands[s][0]);
	}

	@Test
	public void handScoringContractsBagsNilsFloorAndMatchEnd() throws Exception {
		SpadesTable plain = open(ann, 1, 1001L);
		SpadesTable su = open(ann, 2, 1002L, "su");
		// bids, tricks at the end, scores and bags before -> scores and bags after, phase after
		// (1: next hand dealt, 0: match over), on the plain table and on the "su" table.
		int[][][] cases = {
			// made 7 with 9 (+70, 2 bags); set 5 with 4 (-50)
			{{4, 3, 3, 2}, {5, 4, 4, 0}, {0, 0}, {0, 0}, {72, -50}, {2, 0}, {1}, {72, -50}, {2, 0}, {1}},
			// bags 9 + 2 pass ten: -100, one bag left
			{{4, 3, 3, 2}, {5, 4, 4, 0}, {200, 100}, {9, 0}, {172, 50}, {1, 0}, {1}, {172, 50}, {1, 0}, {1}},
			// nil made +100 (seat 0), nil failed -100 (seat 1)
			{{0, 0, 4, 3}, {0, 1, 5, 7}, {0, 0}, {0, 0}, {141, -65}, {1, 5}, {1}, {141, -65}, {1, 5}, {1}},
			// blind nil made +200 (seat 0), blind nil failed -200 (seat 1)
			{{-1, -1, 4, 3}, {0, 1, 5, 7}, {0, 0}, {0, 0}, {241, -165}, {1, 5}, {1}, {241, -165}, {1, 5}, {1}},
			// the floor: -180 - 50 stops at -200 without "su", not with it
			{{4, 3, 3, 2}, {5, 4, 4, 0}, {0, -180}, {0, 0}, {72, -200}, {2, 0}, {1}, {72, -230}, {2, 0}, {1}},
			// a 572 lead ends the match only under "su"
			{{4, 3, 3, 2}, {5, 4, 4, 0}, {300, -150}, {0, 0}, {372, -200}, {2, 0}, {1}, {372, -200}, {2, 0}, {0}},
			// both at 530: a tie plays on
			{{4, 3, 3, 2}, {4, 4, 3, 2}, {460, 479}, {0, 0}, {530, 530}, {0, 1}, {1}, {530, 530}, {0, 1}, {1}},
			// 522 against 20 ends the match
			{{4, 3, 3, 2}, {5, 4, 4, 0}, {450, 70}, {0, 0}, {522, 20}, {2, 0}, {0}, {522, 20}, {2, 0}, {0}},
		};
		// Each case holds bids, tricks, scores and bags before, then scores, bags and phase after,
		// first for the plain table (indices 4 to 6) and then for "su" (7 to 9).
		for (int k = 0; k < cases.length; k++) {
			int[][] t = cases[k];
			for (int v = 0; v < 2; v++) {
				SpadesTable table = v == 0 ? plain : su;
				int n = v == 0 ? 1 : 2;
				// A case that ended the match leaves phase 0, so the table is started again before
				// the next case.
				if (table.game.phase == 0) packet(ann, n, 98);
				lastTrick(ann, n, t[0], t[1], t[2], t[3]);
				String what = "case " + k + (v == 0 ? " plain" : " su");
				assertArrayEquals(what + " scores", t[4 + 3 * v], table.game.scores);
				assertArrayEquals(what + " bags", t[5 + 3 * v], (int[]) TestRoom.get(table.game, "bags"));
				assertEquals(what + " phase", t[6 + 3 * v][0], table.game.phase);
				assertEquals(what + " match running", t[6 + 3 * v][0] != 0, table.game.running);
			}
		}
	}

	@Test
	public void bidChecksOfPacket109() throws Exception {
		SpadesRound r = open(ann, 3, 3003L).game;
		// The dealer bids first, as the next assertion checks.
		int d = r.dealer;
		assertEquals(d, r.bidTurn);
		packet(ann, 3, 109, (d + 1) % 4, 3);
		// -2 is what an unset bid holds, so the out-of-turn bid was ignored.
		assertEquals("out of turn", -2, r.bids[(d + 1) % 4]);
		// Revealing the dealer's cards makes a blind nil no longer allowed for the dealer.
		packet(ann, 3, 118, d);
		assertTrue(r.revealed[d]);
		packet(ann, 3, 109, d, -1);
		assertEquals("blind nil after the reveal", -2, r.bids[d]);
		// A refused bid leaves the turn where it was.
		assertEquals(d, r.bidTurn);
		packet(ann, 3, 109, d, 0);
		assertEquals("nil", 0, r.bids[d]);
		assertEquals((d + 1) % 4, r.bidTurn);
		packet(ann, 3, 109, d, 4);
		assertEquals("a second bid", 0, r.bids[d]);
		packet(ann, 3, 109, (d + 1) % 4, -1);
		assertEquals("blind nil before the reveal", -1, r.bids[(d + 1) % 4]);
		assertTrue(r.revealed[(d + 1) % 4]);
		packet(ann, 3, 109, (d + 2) % 4, 5);
		packet(ann, 3, 109, (d + 3) % 4, 2);
		// The fourth bid starts play, with the dealer leading.
		assertEquals("play starts after four bids", 2, r.phase);
		assertEquals(d, r.leader);
		assertEquals(d, ((Game) r).turn);
		packet(ann, 3, 109, d, 3);
		assertEquals("no bid in play", 0, r.bids[d]);

		// "su": the third and fourth bidders may not bid a number when the partner already did
		r = open(ann, 4, 4004L, "su").game;
		d = r.dealer;
		packet(ann, 4, 109, d, 3);
		packet(ann, 4, 109, (d + 1) % 4, 0);
		packet(ann, 4, 109, (d + 2) % 4, 4);
		assertEquals("su: partner bid 3", -2, r.bids[(d + 2) % 4]);
		assertEquals((d + 2) % 4, r.bidTurn);
		packet(ann, 4, 109, (d + 2) % 4, 0);
		assertEquals(0, r.bids[(d + 2) % 4]);
		packet(ann, 4, 109, (d + 3) % 4, 5);
		assertEquals("su: partner bid nil", 5, r.bids[(d + 3) % 4]);
		assertEquals(2, r.phase);

		// "ps": blind nil only for a team 200 behind
		final SpadesRound p = open(ann, 5, 5005L, "ps").game;
		final int pd = p.dealer;
		// Under "ps" the hands start revealed unless the team is 200 behind; this one is reset so
		// the test below checks the score rule alone.
		assertTrue("ps shows the hands of a team not 200 behind", p.revealed[pd]);
		TestRoom.ui(() -> p.revealed[pd] = false);
		packet(ann, 5, 109, pd, -1);
		assertEquals("ps: blind nil level", -2, p.bids[pd]);
		// Setting the other team to 200 while this team is at 0 leaves it exactly 200 behind.
		TestRoom.ui(() -> p.scores[(pd + 1) % 2] = 200);
		packet(ann, 5, 109, pd, -1);
		assertEquals("ps: blind nil 200 behind", -1, p.bids[pd]);
		// After a blind nil the bidder keeps the turn to pass cards, which the exchange test below
		// exercises.
		assertEquals("ps: the blind nil seat keeps the turn for the pass", pd, p.bidTurn);
	}

	@Test
	public void exchangeChecksOfPacket115() throws Exception {
		final SpadesRound r = open(ann, 6, 6006L, "ps").game;
		// p is the partner of the dealer, two seats on.
		final int d = r.dealer, p = (d + 2) % 4;
		final Card[] own = {r.hands[d].cardAt(0), r.hands[d].cardAt(1)};
		packet(ann, 6, 115, d, c(own[0]), c(own[1]));
		assertEquals("no pass before a blind nil", 13, r.hands[d].cards.size());
		TestRoom.ui(() -> {
			r.revealed[d] = false;
			// Opponents at 300 against 0 put the dealer's team more than 200 behind, so the blind
			// nil is allowed.
			r.scores[(d + 1) % 2] = 300;
			return null;
		});
		packet(ann, 6, 109, d, -1);
		assertEquals(-1, r.bids[d]);
		packet(ann, 6, 115, p, c(r.hands[p].cardAt(0)), c(r.hands[p].cardAt(1)));
		assertEquals("the partner may not pass first", 13, r.hands[p].cards.size());
		packet(ann, 6, 115, d, c(own[0]), c(own[0]));
		assertEquals("the same card twice", 13, r.hands[d].cards.size());
		packet(ann, 6, 115, d, c(own[0]), c(r.hands[p].cardAt(0)));
		assertEquals("a card not held", 13, r.hands[d].cards.size());
		// A valid pass moves two cards from the bidder to the partner: 13 − 2 = 11 and 13 + 2 =
		// 15.
		packet(ann, 6, 115, d, c(own[0]), c(own[1]));
		assertEquals(11, r.hands[d].cards.size());
		assertEquals(15, r.hands[p].cards.size());
		assertTrue(r.hands[p].containsCard(own[0]) && r.hands[p].containsCard(own[1]));
		assertTrue(r.revealed[p]);
		assertEquals(d, r.bidTurn);
		packet(ann, 6, 115, d, c(r.hands[d].cardAt(0)), c(r.hands[d].cardAt(1)));
		assertEquals("the bidder passes once", 11, r.hands[d].cards.size());
		// own[0] is now in the partner's hand, so it may be returned together with another of the
		// partner's cards.
		Card back = r.hands[p].cardAt(5);
		packet(ann, 6, 115, p, c(own[0]), c(back));
		assertEquals(13, r.hands[d].cards.size());
		assertEquals(13, r.hands[p].cards.size());
		assertTrue(r.hands[d].containsCard(own[0]) && r.hands[d].containsCard(back));
		// Once the partner returns two cards, both hands are back to 13 and bidding moves to the
		// next seat.
		assertEquals("the turn moves on after the return", (d + 1) % 4, r.bidTurn);
		packet(ann, 6, 115, p, c(r.hands[p].cardAt(0)), c(r.hands[p].cardAt(1)));
		assertEquals("no pass after the exchange", 13, r.hands[p].cards.size());
	}

	@Test
	public void trickWinnerWithSpadesAsTrumps() throws Exception {
		SpadesRound r = open(ann, 7, 7007L).game;
		// hearts 3, spades 2, diamonds 1, clubs 0
		Card h5 = new Card(5, 3), hK = new Card(13, 3), cA = new Card(14, 0), s2 = new Card(2, 2);
		Card d9 = new Card(9, 1), dJ = new Card(11, 1), s3 = new Card(3, 2), s4 = new Card(4, 2);
		Card c7 = new Card(7, 0), dA = new Card(14, 1), c10 = new Card(10, 0), c8 = new Card(8, 0);
		// Each hand gives every seat the card needed for three scripted tricks; seat 0 leads.
		inPlay(r, 0, new Card[] {h5, dJ, c10}, new Card[] {hK, s3, c8}, new Card[] {cA, s4, c7}, new Card[] {s2, d9, dA});
		play(ann, 7, 0, h5);
		play(ann, 7, 1, s3);
		// Seat 1 holds the heart king, so its spade is refused and the trick slot stays empty.
		assertNull("a seat holding the led suit must follow", r.trick[1]);
		play(ann, 7, 1, hK);
		play(ann, 7, 2, cA);
		play(ann, 7, 3, s2);
		// The trick winner becomes the leader of the next trick.
		assertEquals("the low spade trumps the heart king and the club ace", 3, r.leader);
		assertArrayEquals(new int[] {0, 0, 0, 1}, r.trickCounts);
		play(ann, 7, 3, d9);
		play(ann, 7, 0, dJ);
		// Seat 1 has no diamonds left, so its spade is accepted.
		play(ann, 7, 1, s3);
		play(ann, 7, 2, s4);
		assertEquals("the higher spade wins", 2, r.leader);
		play(ann, 7, 2, c7);
		play(ann, 7, 3, dA);
		play(ann, 7, 0, c10);
		play(ann, 7, 1, c8);
		assertEquals("without trumps the highest card of the led suit wins", 0, r.leader);
		assertArrayEquals(new int[] {1, 0, 1, 1}, r.trickCounts);
	}

	@Test
	public void undoRightAfterATrickReopensIt() throws Exception {
		SpadesRound r = open(ann, 8, 8008L).game;
		Card h5 = new Card(5, 3), hK = new Card(13, 3), cA = new Card(14, 0), s2 = new Card(2, 2), d9 = new Card(9, 1);
		Card s9 = new Card(9, 2), c3 = new Card(3, 0);
		inPlay(r, 0, new Card[] {h5}, new Card[] {hK, s9, c3}, new Card[] {cA}, new Card[] {s2, d9});
		// An undo vote before any card has been played is not recorded.
		packet(ann, 8, 107, 0);
		assertFalse("no undo before the first card", r.undoVotes[0]);
		play(ann, 8, 0, h5);
		play(ann, 8, 1, hK);
		play(ann, 8, 2, cA);
		play(ann, 8, 3, s2);
		assertEquals(1, r.trickIndex);
		assertEquals(3, r.leader);
		// Three votes are not enough; the undo needs all four seats.
		for (int s = 0; s < 3; s++) packet(ann, 8, 107, s);
		assertEquals("three of four agree: nothing undone", 1, r.trickIndex);
		packet(ann, 8, 107, 3);
		assertEquals(0, r.trickIndex);
		assertEquals("the trick's leader is back", 0, r.leader);
		assertEquals("the last seat is on turn", 3, ((Game) r).turn);
		// The trick goes back to the state before its last card, and s2 returns to seat 3's hand.
		assertArrayEquals(new Card[] {h5, hK, cA, null}, r.trick);
		assertArrayEquals(new int[] {0, 0, 0, 0}, r.trickCounts);
		assertTrue(r.hands[3].containsCard(s2));
		assertEquals(52, r.playedCards[3][0]);
		assertFalse(r.undoVotes[3]);
		play(ann, 8, 3, d9);
		// With s2 taken back and d9 played instead, no spade is in the trick, so the heart king
		// wins.
		assertEquals("replayed: the heart king wins now", 1, r.leader);
		assertArrayEquals(new int[] {0, 1, 0, 0}, r.trickCounts);
	}

	@Test
	public void statePacketRestoresTheSameTable() throws Exception {
		final SpadesRound a = open(ann, 9, 9009L).game;
		inPlay(a, 0, new Card[] {new Card(5, 3), new Card(9, 0)}, new Card[] {new Card(13, 3), new Card(3, 2)},
				new Card[] {new Card(14, 0), new Card(12, 1)}, new Card[] {new Card(2, 2), new Card(10, 1)});
		// Seat 3's low spade wins the first trick; it then leads the ten of diamonds, so the saved
		// position has one card on the table and seat 0 on turn.
		play(ann, 9, 0, new Card(5, 3));
		play(ann, 9, 1, new Card(13, 3));
		play(ann, 9, 2, new Card(14, 0));
		play(ann, 9, 3, new Card(2, 2));
		play(ann, 9, 3, new Card(10, 1));
		final ByteArrayOutputStream saved = new ByteArrayOutputStream();
		TestRoom.ui(() -> {
			// Distinctive values that a faulty read would be unlikely to reproduce by chance.
			a.bids[0] = -1;
			a.bids[1] = 3;
			a.bids[2] = 0;
			a.bids[3] = 5;
			a.revealed[0] = false;
			a.revealed[1] = true;
			a.scores[0] = -120;
			a.scores[1] = 230;
			((int[]) TestRoom.get(a, "bags"))[1] = 7;
			DataOutputStream out = new DataOutputStream(saved);
			a.writeTo(out);
			// The games-played count follows the state, and the reading side takes it as
			// getGamesPlayed, which is checked to be 7 below.
			out.writeInt(7);
			return null;
		});
		// Bob's table has a different seed, so every value checked below has to come from the
		// state packet and not from the deal.
		SpadesTable tb = open(bob, 9, 1L);
		final SpadesRound b = tb.game;
		packet(bob, 9, 97, saved.toByteArray());
		assertEquals(7, tb.getGamesPlayed());
		assertEquals(2, b.phase);
		assertEquals(3, b.leader);
		assertEquals(0, ((Game) b).turn);
		assertArrayEquals(new int[] {-1, 3, 0, 5}, b.bids);
		assertArrayEquals(new int[] {-120, 230}, b.scores);
		assertArrayEquals(a.trick, b.trick);
		for (int i = 0; i < 4; i++) assertEquals(a.hands[i].toString(), b.hands[i].toString());
		assertTrue(Arrays.deepEquals(a.playedCards, b.playedCards));
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(again);
		TestRoom.ui(() -> {
			b.writeTo(out);
			out.writeInt(tb.getGamesPlayed());
			return null;
		});
		// Writing the restored round back gives the same bytes, so the state format loses nothing
		// in a round trip.
		assertArrayEquals("the read state writes back the same bytes", saved.toByteArray(), again.toByteArray());
	}

	@Test
	public void theSameSeedDealsTheSameCards() throws Exception {
		SpadesRound a = open(ann, 10, 424242L).game;
		// A different applet with the same seed deals the same hands.
		SpadesRound b = open(bob, 10, 424242L).game;
		// A seed differing by one deals different hands.
		SpadesRound other = open(ann, 11, 424243L).game;
		String dealA = "", dealB = "", dealO = "";
		for (int i = 0; i < 4; i++) {
			assertEquals(13, a.hands[i].cards.size());
			dealA += a.hands[i] + "|";
			dealB += b.hands[i] + "|";
			dealO += other.hands[i] + "|";
		}
		assertEquals(dealA, dealB);
		assertEquals(a.dealer, b.dealer);
		assertNotEquals(dealA, dealO);
	}
}
