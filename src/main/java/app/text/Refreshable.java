package app.text;

/**
 * Implemented by timer targets; tick is called each time their Task is due.
 */
public interface Refreshable {
	void tick();
}
