/*
 * Holds one numbered table's state: people, seats, properties, game and layout values. The
 * constructor fixes four seats with a limit of four, keeps the given properties and timestamp, and
 * builds the options label through the room's factory.
 */
package app.text;

import java.util.Hashtable;
import java.util.Vector;

final class TableRow
{
    Vector people = new Vector();
    int seatCount, limit;
    Player[] seats;
    int seatedCount = 0;
    Hashtable properties;
    BaseGame game;
    int state;
    int gridCols, height, gridRows;
    int top;
    int number;
    long timeStamp;
    boolean dirty;
    String optionsText;

    TableRow(RoomClient room, int number_, Hashtable properties_, long timeStamp_)
    {
        this.number = number_;
        this.properties = properties_;
        seatCount = 4;
        limit = 4;
        seats = new Player[4];
        // The options text is built from the properties given at construction; TableList.setDetails rebuilds it.
        optionsText = room.factory.buildLabel(properties_, room);
        this.timeStamp = timeStamp_;
    }
}
