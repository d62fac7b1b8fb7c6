package app.text;

/** A log level; a lower rank is more severe. */
public final class Seat {
    public static final Seat FATAL = new Seat("FATAL", 0);
    public static final Seat ERROR = new Seat("ERROR", 1);
    public static final Seat WARN = new Seat("WARN", 2);
    public static final Seat INFO = new Seat("INFO", 3);
    public static final Seat DEBUG = new Seat("DEBUG", 4);
    public static final Seat DEFAULT = WARN;

    private static final Seat[] LEVELS = { FATAL, ERROR, WARN, INFO, DEBUG };

    private final String name;
    private final int rank;

    private Seat(String name, int rank) {
        this.name = name;
        this.rank = rank;
    }

    /** The level with the given name in any case; null or an unknown name gives def. */
    public static Seat parse(String name, Seat def) {
        if (name != null)
            for (int i = 0; i < LEVELS.length; i++)
                if (LEVELS[i].name.equalsIgnoreCase(name))
                    return LEVELS[i];
        return def;
    }

    /** True when this level is at least as severe as threshold. */
    public final boolean isEnabledFor(Seat threshold) {
        return this.rank <= threshold.rank;
    }

    public final String toString() {
        return this.name;
    }
}
