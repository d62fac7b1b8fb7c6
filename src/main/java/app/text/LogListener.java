package app.text;

/**
   Receives log entries.
*/

public interface LogListener {
    /**
     * Called once for each entry logged.
     */
    void handle(LogEntry entry);
}
