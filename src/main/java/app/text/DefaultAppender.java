package app.text;

/** Writes log entries to the console, with the stack trace of any error. */
public final class DefaultAppender implements LogListener {

    public final void handle(LogEntry entry) {
        // The entry prints through its toString; the stack trace goes to standard error.
        System.out.println(entry);
        if (entry.error != null)
            entry.error.printStackTrace();
    }
}
