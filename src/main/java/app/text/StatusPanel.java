package app.text;

import java.awt.Color;
import java.awt.Event;

/**
   Panel with a given widget above a body holding a heading,
   a canvas and a text cell.
 */

public final class StatusPanel extends GridPanel {

    private PictureBox canvas;
    private GridPanel body;
    TextLabel text;
    String title;
    int count;

    /**
     * The given widget fills the first row and the body the second; message is kept as the title.
     */
    public StatusPanel(Widget p, RoomClient e, String message) {
        
        super(2);

        canvas = new PictureBox(null, 300, 200, true);

        this.count = 0;
        body = new GridPanel((byte) 0);
        text = new TextLabel("", 0);

        super.addInRow(p,0);
        addInRow(body, 1);

        body.addGrid(new TextLabel(e.getString(1716523313)), 15, 0, 3, 1, 1, 0, 0);
        body.addSized(canvas, 1, 0, 1, 0, 0);
            
        body.setForeground(Color.white);

        body.addGrid(text, 15, 2, 3, 2, 1, 0, 2);

        title = message;
    }

    /**
     * Always returns false so that clicks pass on to the parent.
     */
    public final boolean onMouseDown(Event e, int x, int y) {
        return false;
    }
}
