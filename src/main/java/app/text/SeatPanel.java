/*
 * Lays out one seat: the row the trick table creates for this slot, a hand panel, and a status
 * line whose grid position and span depend on bottom.
 */
package app.text;

public final class SeatPanel extends GridPanel {

  public HandPanel handPanel;
  TextLabel statusLine;

  public SeatPanel( int slot, boolean bottom, TrickTable owner ) {
    super( (byte)0 );
    handPanel = new HandPanel(
      owner, !bottom, 13 );
    SeatRow seatRow = owner.createSlot( slot );
    statusLine = new TextLabel();
    addGrid( seatRow, 10, 2, 0, 2, 1, 1, 1 );
    addAligned( handPanel, 4, 1, 0, (slot == 0) ? 0 : 2 );
    addGrid( statusLine, 10, 2, 2, bottom ? 1 : 4, 1, bottom ? 3 : 0, bottom ? 1 : 0 );
    // Only bottom seats get an extra empty widget in the grid.
    if( bottom ) {
      addGrid( new Widget(), 10, 2, 2, 1, 1, 0, 1 );
    }
  }
}
