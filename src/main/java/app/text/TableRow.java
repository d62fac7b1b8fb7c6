package app.text;

import java.util.Hashtable;
import java.util.Vector;

final class TableRow
{
    Vector seatList = new Vector();
    int seatCount, limit;
    Player[] seats;
    int seatedCount = 0;
    Hashtable properties;
    BaseGame parent;
    int state;
    int gridCols, height, gridRows;
    int top;
    int number;
    long timeStamp;
    boolean dirty;
    String detailValue;

    TableRow(RoomClient listener, int slot_, Hashtable properties_, long timeStamp_)
    {
        this.number = slot_;
        this.properties = properties_;
        // Every row starts with four seat entries.
        seatCount = 4;
        limit = 4;
        seats = new Player[4];
        // The label is built once, from the properties given at construction.
        detailValue = listener.factory.buildLabel(properties_, listener);
        this.timeStamp = timeStamp_;
    }
}
