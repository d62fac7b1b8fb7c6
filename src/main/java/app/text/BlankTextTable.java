package app.text;

/**
 * Version of the parent that is built from four empty Strings.
 */
public final class BlankTextTable extends Factory {
	private static String[] blanks = { "", "", "", "" };

	public BlankTextTable() {
		super(blanks);
	}
}
