package app.text;

/**
 * Arranger that also renders one row at a given index.
 */
public abstract class RowRenderer extends Arranger
{
	public abstract void renderRow(GridCellData row, int index);
}
