/*
 * In column 0, rows are ordered by RoomClient.compare on the Player stored as userData. In every
 * other column, the cell text is compared as an integer.
 */
package app.text;

/**
   Orders table cells by the sort column; ties fall back to the cell index.
*/
final class PlayerRowComparator extends RowSorter {
  private boolean ascending, emptyIsMax;
  private RoomClient owner;

  PlayerRowComparator( boolean ascending, boolean emptyIsMax, RoomClient owner ) {
    this.ascending = ascending;
    this.emptyIsMax = emptyIsMax;
    this.owner = owner;
  }

  /**
   * Blank text or the room's emptyValue sorts as Integer.MAX_VALUE or as -1, depending on
   * emptyIsMax. Any other text that is not an integer makes parseInt throw NumberFormatException.
   */
  private final int parseValue( String string ) {
    if( string.equals( "" ) || string.equals( owner.emptyValue ) ) {
      return emptyIsMax ? Integer.MAX_VALUE : -1;
    } else {
      return Integer.parseInt( string );
    }
  }

  public final void setRowFlags( TextTableRow cell, int flags ) {
    cell.flags = flags;
  }

  public final int compare( Object v1, Object v2 ) {
    TextTableRow cell1 = (TextTableRow)v1;
    TextTableRow cell2 = (TextTableRow)v2;
    Player player1 = (Player)cell1.userData;
    Player player2 = (Player)cell2.userData;
    int comp = 0;
    int sortColumn = cell1.owner.sortColumn;
    if( sortColumn == 0 ) {
      comp = RoomClient.compare( player1, player2, cell1, cell2 );
    } else {
      int i1 = parseValue( cell1.labels[sortColumn] );
      int i2 = parseValue( cell2.labels[sortColumn] );
      comp = ( i1 == i2 ) ? 0 : (i1 > i2) ? 1 : -1 ;
    }
    // Only column 1, when ascending and with empty not counted as max, is reversed. For values 3
    // and 7 the raw -1 becomes 1, so larger numbers come first.
    if( ascending && (sortColumn == 1) && !emptyIsMax ) {
      comp = -comp;
    }
    if( comp == 0 ) {
      if( cell1.index == cell2.index ) return 0;
      else return (cell1.index > cell2.index) ? 1 : -1;
    }
    return comp;
  }
}
