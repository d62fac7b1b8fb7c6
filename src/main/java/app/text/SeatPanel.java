package app.text;

public final class SeatPanel extends GridPanel {

  public HandPanel scrollBar;
  TextLabel list;

  public SeatPanel( int left, boolean bottom, TrickTable owner ) {
    super( (byte)0 );
    scrollBar = new HandPanel(
      owner, !bottom, Math.max( 13, 13 ) );
    SeatRow prompt = owner.createSlot( left );
    list = new TextLabel();
    addGrid( prompt, 10, 2, 0, 2, 1, 1, 1 );
    addAligned( scrollBar, 4, 1, 0, (left == 0) ? 0 : 2 );
    addGrid( list, 10, 2, 2, bottom ? 1 : 4, 1, bottom ? 3 : 0, bottom ? 1 : 0 );
    if( bottom ) {
      addGrid( new Widget(), 10, 2, 2, 1, 1, 0, 1 );
    }
  }
}
