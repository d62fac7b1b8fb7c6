package app.text;

public final class TableDialog extends AppFrame {

  public TextTable table;

  /**
     Creates a dialog that shows a single table.

     @param caption for dialog
     @param room the room client
  */
  public TableDialog(
    int numColumns, String caption, RoomClient room
  )
  {
    super( caption, room );
    view.addFilled( table = new TextTable(
      numColumns,
      490,
      14,
      -1, null,
      true, false, false
    ), 1, 1, 0, 0, true );
    pack();
  }

  public final void setValue( String value, int index, int column )
  {
    table.setCellText( value, index, column );
  }
}
