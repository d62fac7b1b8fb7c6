/*
 * Holds one log message with its level, an optional error and the creation time, and renders them
 * as text. toString yields the level, the wall-clock time in the default locale's long time style,
 * then the message, with the error's text appended directly after it.
 */
package app.text;

import java.text.DateFormat;
import java.util.Date;

/**
   Encapsulates a log message.
*/

public final class LogEntry {

    public LogEntry(LogLevel lvl, Object msg, Throwable err) {
        level = lvl;
        message = msg;
        error = err;

        // The time is taken here, so toString shows when the entry was created, not when it is
        // printed.
        timestamp = System.currentTimeMillis();
        timeFormat = DateFormat.getTimeInstance(DateFormat.LONG);
    }

    public final String toString() {

        StringBuffer sb = new StringBuffer(level.toString());

        Date date = new Date(timestamp);

        sb.append(": ");
        sb.append(timeFormat.format(date));
        sb.append(": ");

        // A null message is printed as the word null.
        if (null != message) sb.append(message.toString());
        else sb.append("null");

        if (null != error) sb.append(error.toString());

        return sb.toString();
    }

    Throwable error;

    private LogLevel level;
    private Object message;
    private long timestamp;
    private DateFormat timeFormat;
}
