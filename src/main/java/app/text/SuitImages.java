package app.text;

/**
 * Version of the parent that is built from four empty Strings.
 */
public final class SuitImages extends ImageSet {
	/**
	 * One array is shared by every instance and passed to the parent each time.
	 */
	private static String[] blanks = { "", "", "", "" };

	public SuitImages() {
		super(blanks);
	}
}
