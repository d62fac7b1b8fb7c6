package app.text;

import java.util.Hashtable;

public abstract class RoundFactory {
    public abstract Match createRound();

    /**
     * Creates a round, gives it a host and four cleared winner flags, then runs its setup.
     */
    public final Match create(Hashtable properties, Host owner) {
        // The round gets its host and a fresh four-entry flag array before setup runs, so setup
        // can already read both.
        Match round = createRound();
        round.host = owner;
        round.seated = new boolean[4];
        round.setup(properties, owner);
        return round;
    }

    public abstract String buildText(Hashtable properties, ResourceReader reader);

    public final String buildLabel(Hashtable properties, ResourceReader reader) {
        String value = buildText(properties, reader);
        // A "dc" property is appended after a space, or used alone when no text was built.
        if (properties.get("dc") != null) {
            value = (value != null ? value + " " : "") + ((String) properties.get("dc"));
        }
        // Returns null when no text was built and there is no "dc" property.
        return value;
    }
}
