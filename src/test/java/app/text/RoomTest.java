package app.text;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Room jobs: start and log in. */
public class RoomTest {
	private TestRoom room;

	@Before
	public void startServer() throws Exception {
		room = new TestRoom();
	}

	@After
	public void stopAll() throws Exception {
		room.close();
	}

	@Test
	public void startAndLogInShowsTheRoomWithThePlayers() throws Exception {
		final Listener ann = room.player("ann");
		final Listener bob = room.player("bob");
		TestRoom.waitFor("ann sees bob", () -> ann.entriesByName.containsKey("bob"));
		TextTable players = (TextTable) TestRoom.get(ann, "players");
		TestRoom.waitFor("the room's player list shows both", () -> players.rows.size() == 2);
		assertTrue(ann.dispatcher.mainView.getWidth() > 0);
	}
}
