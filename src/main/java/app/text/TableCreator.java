package app.text;

import java.util.Hashtable;

public class TableCreator {
    public RoomClient app;
    public GridPanel panel;

    public void init() {
        if (app.hasFlag(32L)) {
            timer = new CommentDialog(this, panel);
        } else {
            flushProperties();
        }
    }

    public void stop() {
        if (this.timer != null) timer.computeSizes();
    }

    private Hashtable properties = new Hashtable(7);
    private DialogPanel timer;

    public final void flushProperties() {
        app.applyProperties(properties);
    }

    public final void sendPair(String key, String value) {
        properties.put(key, value);
    }
}
