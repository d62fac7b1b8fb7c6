package app.text;

/** What a Match calls on the table that holds it. */
public interface Host {
	void notifyChanged();

	/**
	 * Gives the table the match's result when the match ends.
	 */
	void onMatchEnd(Streamable result);

	void refresh();
}
