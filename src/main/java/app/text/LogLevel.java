package app.text;

/** A log level; a lower rank is more severe. */
public final class LogLevel {
    public static final LogLevel FATAL = new LogLevel("FATAL", 0);
    public static final LogLevel ERROR = new LogLevel("ERROR", 1);
    public static final LogLevel WARN = new LogLevel("WARN", 2);
    public static final LogLevel INFO = new LogLevel("INFO", 3);
    public static final LogLevel DEBUG = new LogLevel("DEBUG", 4);
    public static final LogLevel DEFAULT = WARN;

    /**
     * Kept in rank order, so LEVELS[i] has rank i.
     */
    private static final LogLevel[] LEVELS = { FATAL, ERROR, WARN, INFO, DEBUG };

    private final String name;
    private final int rank;

    private LogLevel(String name, int rank) {
        this.name = name;
        this.rank = rank;
    }

    /** The level with the given name in any case; null or an unknown name gives def. */
    public static LogLevel parse(String name, LogLevel def) {
        // Matching ignores case, so "warn" gives WARN.
        if (name != null)
            for (int i = 0; i < LEVELS.length; i++)
                if (LEVELS[i].name.equalsIgnoreCase(name))
                    return LEVELS[i];
        return def;
    }

    /** True when this level is at least as severe as threshold. */
    public final boolean isEnabledFor(LogLevel threshold) {
        // Example: ERROR (1) is enabled for threshold WARN (2), but DEBUG (4) is not.
        return this.rank <= threshold.rank;
    }

    public final String toString() {
        return this.name;
    }
}
