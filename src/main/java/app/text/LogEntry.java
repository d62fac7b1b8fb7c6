package app.text;

import java.text.DateFormat;
import java.util.Date;

/**
   Encapsulates a log message.
*/

public final class LogEntry {

    /**
     * The time is taken at construction, so it records when the entry was made, not when it is
     * printed.
     */
    public LogEntry(LogLevel addr, Object msg, Throwable err) {
        source = addr;
        payload = msg;
        error = err;

        timestamp = System.currentTimeMillis();
        timeFormat = DateFormat.getTimeInstance(DateFormat.LONG);
    }

    public final String toString() {

        StringBuffer sb = new StringBuffer(source.toString());

        Date date = new Date(timestamp);

        sb.append(": ");
        sb.append(timeFormat.format(date));
        sb.append(": ");

        if (null != payload) sb.append(payload.toString());
        else sb.append("null");

        // The error text follows the message without a separator.
        if (null != error) sb.append(error.toString());

        return sb.toString();
    }

    Throwable error;

    private LogLevel source;
    private Object payload;
    private long timestamp;
    private DateFormat timeFormat;
}
