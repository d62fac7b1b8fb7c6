package app.text;

/** Looks up a localized string by its numeric key. */
public interface ResourceReader {
	/**
	 * RoomClient answers this from the dictionary loaded from strings.dat.
	 */
	String getString(int key);
}
