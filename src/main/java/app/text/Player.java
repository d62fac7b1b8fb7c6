/*
 * Holds one member of the room: their name, description, list row and the tables they are at.
 * classify ranks a flags value so the player list can be ordered.
 */
package app.text;

import java.awt.Color;
import java.util.Vector;

public final class Player {

    public String name;
    int flags = 0;
    int index;
    public String description;
    String tooltip = "";
    Color color = null;
    TextTableRow listRow;
    TextTableRow tailLink;
    Vector tables = new Vector();

    boolean expanded;

    Player(String playerName, String desc) {
        name     = playerName;
        description = desc;
    }

    /**
     * Bit 2 or bit 4 gives 1, otherwise bit 8 gives -1, otherwise 0. For example, 12 gives 1 and 8
     * gives -1.
     */
    static int classify(int n) {
        if ((n & 4) != 0 || (n & 2) != 0) {
            return 1;
        }

        if ((n & 8) != 0) {
            return -1;
        }

        return 0;
    }

}
