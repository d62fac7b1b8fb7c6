/*
 * Sorts TextTableRows by the text in the owner's sort column using String.compareTo. Rows with
 * equal text keep their index order. setRowFlags does nothing here.
 */
package app.text;

final class LabelRowComparator extends RowSorter {
    public final void setRowFlags(TextTableRow row, int flags) {
    }
    public final int compare(Object obj1, Object obj2) {
        TextTableRow row1 = (TextTableRow) obj1;
        TextTableRow row2 = (TextTableRow) obj2;
        int column = row1.owner.sortColumn;
        int tempDifference;
        if ((tempDifference = row1.labels[column].compareTo(row2.labels[column])) == 0) {
            if (row1.index == row2.index) {
                return 0;
            }
            return ((row1.index > row2.index) ? 1 : -1);
        }
        return tempDifference;
    }
}
