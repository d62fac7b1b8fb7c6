package app.text;

/** Receives a call queued on the dispatcher: a code and its data. */
public interface CommandHandler {
    /**
     * data is the object queued together with code.
     */
    void invoke(int code, Object data);
}
