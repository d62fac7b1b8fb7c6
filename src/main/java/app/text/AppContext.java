package app.text;

import java.util.Hashtable;

public class AppContext {
    public Listener app;
    public GridLayout panel;

    public void init() {
        if (app.hasFlag(32L)) {
            timer = new ActionPanel(this, panel);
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
