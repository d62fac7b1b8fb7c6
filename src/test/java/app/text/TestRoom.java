package app.text;

import static org.junit.Assert.fail;

import com.yahoo.games.client.spades.SpadesApplet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Test helper playing the host's part: runs the stand-in server from stubs/ and starts
 * applets in frames with the parameters an applet host would give them.
 */
final class TestRoom {
	final int port;
	private final Process server;
	private final Vector frames = new Vector();
	/** The stand-in server's output lines: it logs each command it drops. */
	final Vector serverLines = new Vector();

	TestRoom() throws Exception {
		// Binds port 0 to get a free port, then releases it so the server process can bind it.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// stderr is merged into stdout, so the server's log lines end up in serverLines.
		server = new ProcessBuilder(java, "stubs/StandInServer.java", "" + port).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line = out.readLine();
		// Blocks until the first output line, which must be the server's "listening" line, so no
		// applet connects before the server accepts.
		if (line == null || !line.startsWith("listening")) {
			throw new IllegalStateException("stand-in server did not start: " + line);
		}
		// Keeps reading the server's output until it ends, so the process never stalls on a full
		// output pipe.
		new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null;) {
					serverLines.addElement(l);
				}
			} catch (Exception e) {
			}
		}).start();
	}

	/** Starts a player's applet, as the host does, and waits until it is logged in; more = extra name, value params. */
	RoomClient player(final String user, String... more) throws Exception {
		final Hashtable params = new Hashtable();
		// A trailing name without a value is ignored.
		for (int i = 0; i + 1 < more.length; i += 2) {
			params.put(more[i], more[i + 1]);
		}
		final RoomClient applet = applet(user, port, params, frames);
		// A player counts as logged in once their own name is in playersByName.
		waitFor(user + " logged in", () -> applet.playersByName.containsKey(user));
		return applet;
	}

	/** Starts a SpadesApplet in a frame as the host does; with port 0 it is not connected. */
	static RoomClient applet(String user, int port, final Hashtable params, Vector frames) throws Exception {
		params.put("user", user);
		// With port 0 the applet gets no host or port, and start() is never called, so it never
		// connects.
		if (port > 0) {
			params.put("host", "localhost");
			params.put("port", "" + port);
		}
		final RoomClient applet = new SpadesApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return (String) params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) {}
		});
		final Frame frame = new Frame(user);
		frame.setLayout(new BorderLayout());
		frame.add("Center", applet);
		frame.setSize(640, 480);
		frames.addElement(frame);
		ui(() -> {
			applet.init();
			frame.setVisible(true);
			if (port > 0) {
				applet.start();
			}
			return null;
		});
		return applet;
	}

	/** Runs on the AWT thread, where the applet handles its server packets. */
	static <T> T ui(final Callable<T> call) throws Exception {
		// Slot 0 holds the result and slot 1 the throwable. Exceptions are rethrown as they are;
		// any other throwable is wrapped in a RuntimeException.
		final Object[] result = new Object[2];
		// invokeAndWait throws if it is called on the AWT thread itself, so ui and waitFor must
		// run on the test thread.
		EventQueue.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		if (result[1] instanceof Exception) {
			throw (Exception) result[1];
		}
		if (result[1] != null) {
			throw new RuntimeException((Throwable) result[1]);
		}
		return (T) result[0];
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms and fails the test after 20 seconds. The condition itself runs on the
		// AWT thread.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (ui(condition).booleanValue()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for: " + what);
	}

	/** Sends a control's action event the way the toolkit delivers a click. */
	static void click(final Object owner, final Widget control) throws Exception {
		ui(() -> {
			Event e = new Event(control, Event.ACTION_EVENT, null);
			if (owner instanceof RoomClient) {
				((RoomClient) owner).handleEvent(e);
			} else if (owner instanceof BaseGame) {
				((TableWindow) owner).handleEvent(e);
			} else {
				control.handleEvent(e);
			}
			return null;
		});
	}

	/** A click in the room's table list on a seat of the table (seat -1 is the watch column). */
	static void sit(final RoomClient p, final int table, final int seat) throws Exception {
		waitFor("table " + table + " listed for " + p.ownName, () -> row(p, table) != null);
		final TableList list = (TableList) get(p, "tableList");
		ui(() -> {
			// The event's argument pairs the table's row with the seat, as the list's own click
			// handler builds it.
			list.dispatchEvent(new Event(list, Event.ACTION_EVENT, new CopyableVector(row(p, table), new Integer(seat))));
			return null;
		});
	}

	/** A mouse press and release on the canvas inside a widget: the canvas finds the shown widget there. */
	static void mouseClick(final Widget w) throws Exception {
		ui(() -> {
			Widget root = w;
			// The widget must sit under a CanvasView; the loop climbs parents until it finds one.
			while (!(root instanceof CanvasView)) {
				root = root.parent;
			}
			GameCanvas canvas = (GameCanvas) ((CanvasView) root).canvas;
			// One pixel in from the widget's top-left corner, so the canvas hit test lands inside
			// the widget.
			int x = w.offsetX(root) + 1, y = w.offsetY(root) + 1;
			canvas.handleEvent(new Event(canvas, 0, Event.MOUSE_DOWN, x, y, 0, 0));
			canvas.handleEvent(new Event(canvas, 0, Event.MOUSE_UP, x, y, 0, 0));
			return null;
		});
	}

	static TableRow row(RoomClient p, int number) throws Exception {
		return (TableRow) ((Hashtable) get(p, "tables")).get(new Integer(number));
	}

	/** The open table window of a player, or null. */
	static TableWindow table(RoomClient player, int number) throws Exception {
		TableRow row = row(player, number);
		return row == null ? null : (TableWindow) row.game;
	}

	static Object get(Object target, String name) throws Exception {
		// Walks up the superclass chain, so private fields of superclasses are reachable; the
		// nearest declaring class wins.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object call(Object target, String name, Class[] types, Object... args) throws Exception {
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m.invoke(target, args);
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException(name);
	}

	static void close(Vector frames) throws Exception {
		for (int i = 0; i < frames.size(); i++) {
			final Frame f = (Frame) frames.elementAt(i);
			// The applet is the frame's first component, as added in applet().
			final RoomClient applet = (RoomClient) f.getComponent(0);
			ui(() -> {
				applet.stop();
				applet.destroy();
				return null;
			});
			f.dispose();
		}
	}

	/**
	 * Applets are stopped before the server is killed, and the process is waited for so no server
	 * outlives the test.
	 */
	void close() throws Exception {
		close(frames);
		server.destroy();
		server.waitFor();
	}
}
