package app.text;

/**
 * Arranger that also renders one row at a given index.
 */
public abstract class RowSorter extends Arranger
{
	public abstract void renderRow(TextTableRow row, int index);
}
