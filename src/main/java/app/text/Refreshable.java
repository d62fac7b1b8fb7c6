package app.text;

/**
 * Implemented by views that can reload their contents.
 */
public interface Refreshable {
	void tick();
}
