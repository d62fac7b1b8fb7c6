package app.text;

/**
 * Arranger that also renders one row at a given index.
 */
public abstract class RowSorter extends Arranger
{
	public abstract void setRowFlags(TextTableRow row, int flags);
}
