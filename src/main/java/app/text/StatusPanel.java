package app.text;

import java.awt.Color;
import java.awt.Event;

/**
   Panel showing a given widget, or, while a countdown runs, a page holding a heading,
   a picture and the countdown text.
 */

public final class StatusPanel extends GridPanel {

    private PictureBox picture;
    private GridPanel countdownPage;
    TextLabel countdownLabel;
    String countdownPrefix;
    int countdownMillis;

    /**
     * The given widget is column 0 and the countdown page column 1; prefix goes before the countdown.
     */
    public StatusPanel(Widget content, RoomClient room, String prefix) {
        
        // Two columns: the given widget in column 0 and the countdown page in column 1.
        super(2);

        picture = new PictureBox(null, 300, 200, true);

        this.countdownMillis = 0;
        countdownPage = new GridPanel((byte) 0);
        countdownLabel = new TextLabel("", 0);

        super.addInRow(content,0);
        addInRow(countdownPage, 1);

        countdownPage.addGrid(new TextLabel(room.getString(1716523313)), 15, 0, 3, 1, 1, 0, 0);
        countdownPage.addSized(picture, 1, 0, 1, 0, 0);
            
        // The whole countdown page gets a white fill, not only the picture.
        countdownPage.setFillColor(Color.white);

        countdownPage.addGrid(countdownLabel, 15, 2, 3, 2, 1, 0, 2);

        // The prefix may be empty; createStatus passes "".
        countdownPrefix = prefix;
    }

    /**
     * Always returns false so that clicks pass on to the parent.
     */
    public final boolean onMouseDown(Event e, int x, int y) {
        return false;
    }
}
