package app.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import org.junit.Test;

/** The wire framing, the string table and the grid layout the jobs rest on. */
public class PlumbingTest {

	/** Accepts the applet's link and reads its login ('o', UTF name). */
	private static Socket accept(ServerSocket server, String user) throws Exception {
		Socket s = server.accept();
		// A frame that never arrives fails the test instead of hanging it.
		s.setSoTimeout(20000);
		DataInputStream in = new DataInputStream(s.getInputStream());
		assertEquals('o', in.read());
		assertEquals(user, in.readUTF());
		return s;
	}

	private static byte[] d(byte[] payload) throws Exception {
		// A 'd' frame is 'd', the four-byte session id, a two-byte length, then the payload.
		return RulesTest.msg('d', new byte[] {0, 0, 0, 1}, (short) payload.length, payload);
	}

	private static void closedByTheClient(RoomClient applet, Socket s) throws Exception {
		TestRoom.waitFor("onClosed", () -> TestRoom.get(applet, "conn") == null);
		assertEquals("the client closed the socket", -1, s.getInputStream().read());
		s.close();
	}

	@Test
	public void framesAreHandledInOrderAndABadLengthEndsTheLink() throws Exception {
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(20000);
		Vector frames = new Vector();
		try {
			final RoomClient ann = TestRoom.applet("ann", server.getLocalPort(), new java.util.Hashtable(), frames);
			Socket s = accept(server, "ann");
			OutputStream out = s.getOutputStream();
			// the session opens, then four 'd' frames in one write: handled all, in order
			out.write(RulesTest.msg('o', new byte[] {0, 0, 0, 1}, d(RulesTest.msg('U', "ann", "ann")),
					d(RulesTest.msg('U', "bob", "bob")), d(RulesTest.msg('Q', "bob")), d(RulesTest.msg('U', "cid", "cid"))));
			out.flush();
			TestRoom.waitFor("cid listed", () -> ann.playersByName.containsKey("cid"));
			assertTrue(ann.playersByName.containsKey("ann"));
			// Bob was added and then removed, which proves the frames ran in order.
			assertFalse("bob left after he came", ann.playersByName.containsKey("bob"));
			// the client's own frame: 'd', the session id, the length, the payload
			TestRoom.ui(() -> {
				ann.sendSeatPicture(7);
				return null;
			});
			// 9 bytes are 1 for 'd', 4 for the session, 2 for the length and 2 for the payload
			// ('I', 7).
			byte[] sent = new byte[9];
			new DataInputStream(s.getInputStream()).readFully(sent);
			assertArrayEquals(RulesTest.msg('d', new byte[] {0, 0, 0, 1}, (short) 2, 'I', 7), sent);
			// a table packet for a table with no open window (sent as its window closed) is dropped whole
			out.write(d(RulesTest.msg('T', 1, 0L, (short) 0)));
			out.write(d(RulesTest.msg('+', 1, 52, 0, "late")));
			// an 'e' frame (four-byte length)
			byte[] dan = RulesTest.msg('U', "dan", "dan");
			// Here the length takes four bytes instead of two.
			out.write(RulesTest.msg('e', new byte[] {0, 0, 0, 1, 0, 0, 0, (byte) dan.length}, dan));
			out.flush();
			// Dan's arrival also shows the link survived the two dropped table packets.
			TestRoom.waitFor("dan listed", () -> ann.playersByName.containsKey("dan"));
			// a payload longer than its handler reads
			out.write(d(RulesTest.msg('U', "eve", "eve", 0)));
			out.flush();
			closedByTheClient(ann, s);

			// a payload shorter than its handler reads
			TestRoom.ui(() -> {
				ann.start();
				return null;
			});
			s = accept(server, "ann");
			s.getOutputStream().write(RulesTest.msg('o', new byte[] {0, 0, 0, 2}, d(RulesTest.msg('U', "fay"))));
			closedByTheClient(ann, s);

			// a negative 'e' length
			TestRoom.ui(() -> {
				ann.start();
				return null;
			});
			s = accept(server, "ann");
			// The length bytes FF FF FF F0 read as the int -16.
			s.getOutputStream().write(RulesTest.msg('o', new byte[] {0, 0, 0, 3}, 'e', new byte[] {0, 0, 0, 3, -1, -1, -1, -16}));
			closedByTheClient(ann, s);
		} finally {
			TestRoom.close(frames);
			server.close();
		}
	}

	@Test
	public void stringTableLoadsKeyTextPairs() throws Exception {
		StringDictionary dict = new StringDictionary();
		// a negative key is skipped (storing it would throw)
		dict.load(new ByteArrayInputStream(RulesTest.msg((short) 5, "five", (short) -3, "skipped", (short) 7, "")));
		assertEquals("five", dict.getString(5));
		// 0x66500005 has the low 16 bits 0x0005, which is 5.
		assertEquals("a program key is read by its low 16 bits", "five", dict.getString(0x66500005));
		assertEquals("", dict.getString(7));
		// A key with no entry reads as "X".
		assertEquals("X", dict.getString(6));
		StringDictionary cut = new StringDictionary();
		IOException e = assertThrows(IOException.class,
				() -> cut.load(new ByteArrayInputStream(RulesTest.msg((short) 1, "one", (short) 2, new byte[] {0, 5, 'a'}))));
		assertEquals("bad little dict", e.getMessage());
		assertEquals("one", cut.getString(1));

		StringDictionary shipped = new StringDictionary();
		InputStream in = RoomClient.class.getResourceAsStream("strings.dat");
		shipped.load(in);
		in.close();
		for (int key = 1716522455; key <= 1716522458; key++) assertEquals("art key " + key, "", shipped.getString(key));
		assertEquals("X", shipped.getString(1716519138));
		new CardPainter(shipped);
	}

	@Test
	public void gridSpansAndGrowingRows() throws Exception {
		GridPanel g = new GridPanel(0);
		g.attach();
		Widget a = new Widget(50, 20), b = new Widget(30, 20), c = new Widget(100, 10), d = new Widget(10, 10);
		g.addAligned(a, 1, 1, 0, 0);
		g.addAligned(b, 1, 1, 1, 0);
		g.addFilled(c, 2, 1, 0, 1, false);
		// c's 100 spans both columns. Column 0 stays at a's 50, so column 1 widens from b's 30 to
		// 50.
		assertEquals("the two-column span widens column 1", 100, g.getBaseWidth());
		assertEquals(30, g.getBaseHeight());
		// a row past the current two, with grow 3: the row grows, the columns do not
		g.addGrid(d, 10, 3, 3, 1, 1, 0, 2);
		assertEquals("the added row counts", 40, g.getBaseHeight());
		g.setBounds(0, 0, 140, 60);
		// Column 1 starts at 20 + 50 = 70. b is 30 wide, so it sits at 70 + (50 - 30) / 2 = 80.
		assertEquals("columns centred: (140 - 100) / 2", 20, a.originX);
		assertEquals("b centred in column 1 (50 wide)", 80, b.originX);
		assertEquals(20, c.originX);
		assertEquals("c fills both columns", 100, c.width);
		assertEquals("a growing row puts the rows at the top", 0, a.originY);
		assertEquals(20, c.originY);
		assertEquals(30, d.originY);
		// Rows total 40 of the 60 high bounds, and the spare 20 goes to d's row: 10 + 20 = 30.
		assertEquals("the growing row takes the spare 20", 30, d.height);

		// uniform cells (mode 1): a two-cell span at the end counts two cells, not three
		GridPanel u = new GridPanel(1);
		u.attach();
		Widget x = new Widget(20, 20), y = new Widget(40, 20), z = new Widget(20, 20);
		u.addAligned(x, 1, 1, 0, 0);
		u.addFilled(y, 2, 1, 1, 0, false);
		// Three 20-wide cells: x takes one, and y's 40 takes two.
		assertEquals(60, u.getBaseWidth());
		assertEquals(20, u.getBaseHeight());
		u.setBounds(0, 0, 60, 40);
		assertEquals(20, y.originX);
		assertEquals(40, y.width);
		assertEquals("one row: cells as high as the grid", 40, y.height);
		u.addFilled(z, 1, 1, 0, 1, false);
		// The same bounds are laid out again, so the new row counts.
		u.onResize();
		assertEquals("a second row halves the cells", 20, y.height);
		assertEquals(20, z.originY);
	}
}
