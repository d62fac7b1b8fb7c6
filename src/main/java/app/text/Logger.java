/*
 * A single shared logger, built once in static initialisation at the default level with one
 * DefaultAppender attached. Every public method funnels into log(). log() builds a LogEntry only
 * when the entry's level is enabled for the current level, and passes it to each appender in the
 * order they were added. setLevel parses a string with a fallback level.
 */
package app.text;

import java.util.Vector;

public final class Logger {

    private static Logger instance;
    private LogLevel level;
    private Vector appenders;

    static {
        instance = new Logger(LogLevel.DEFAULT);
    }

    private Logger(LogLevel level) {
        this.level = level;
        appenders = new Vector();
        DefaultAppender consoleAppender = new DefaultAppender();
        appenders.addElement(consoleAppender);
    }

    public static Logger getInstance() {
        return instance;
    }

    /**
     * Appenders are never removed, and adding the same one twice makes it receive each entry
     * twice.
     */
    public final void addAppender(LogListener appender) {
        appenders.addElement(appender);
    }

    /**
     * The notice is logged through error() after the new level is stored, so the new level decides
     * whether it appears.
     */
    public final void setLevel(String levelStr, LogLevel defaultLevel) {
        LogLevel newLevel = LogLevel.parse(levelStr, defaultLevel);
        level = newLevel;
        error(
            new StringBuffer()
                .append("Setting log level to ")
                .append(newLevel.toString())
                .toString()
        );
    }

    /**
     * No entry is built when the level check fails. An exception from one appender propagates and
     * skips the appenders after it.
     */
    private void log(LogLevel entryLevel, Object msg, Throwable t) {
        if (entryLevel.isEnabledFor(level)) {
            LogEntry entry = new LogEntry(entryLevel, msg, t);

            for (int i = 0; i < appenders.size(); i++) {
                ((LogListener)appenders.elementAt(i)).handle(entry);
            }
        }
    }

    /**
     * Only warn, info and debug have overloads that carry a Throwable; the rest pass null.
     */
    public final void fatal(Object msg) {
        log(LogLevel.FATAL, msg, null);
    }

    public final void error(Object msg) {
        log(LogLevel.ERROR, msg, null);
    }

    public final void warn(Object msg) {
        log(LogLevel.WARN, msg, null);
    }

    public final void info(Object msg) {
        log(LogLevel.INFO, msg, null);
    }

    public final void debug(Object msg) {
        log(LogLevel.DEBUG, msg, null);
    }

    public final void warn(Object msg, Throwable err) {
        log(LogLevel.WARN, msg, err);
    }

    public final void info(Object msg, Throwable err) {
        log(LogLevel.INFO, msg, err);
    }

    public final void debug(Object msg, Throwable err) {
        log(LogLevel.DEBUG, msg, err);
    }
}
