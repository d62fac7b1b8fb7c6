package app.text;

import java.util.Hashtable;

public class AppContext {
    public AppController platform;
    public GridLayout panel;

    public void init() {
        if (platform.hasFeature(32L)) {
            timer = new ActionPanel(this, panel);
        } else {
            flushProperties();
        }
    }

    public void stop() {
        if (this.timer != null) timer.shutdown();
    }

    private Hashtable properties = new Hashtable(7);
    private Screen timer;

    public final void flushProperties() {
        platform.applyProperties(properties);
    }

    public final void setProperty(String key, String value) {
        properties.put(key, value);
    }
}
