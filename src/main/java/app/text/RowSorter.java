package app.text;

/**
 * Arranger that can also store a value in a row's flags.
 */
public abstract class RowSorter extends Arranger
{
	/**
	 * Each subclass decides how the given flags are stored on the row.
	 */
	public abstract void setRowFlags(TextTableRow row, int flags);
}
