package app.text;

/** A call waiting in the CallQueue: its handler, code and data; spent calls go back to a pool. */
public final class QueuedCall {
    /** Head of the free list; it is never handed out itself. */
    public static final QueuedCall pool = new QueuedCall();

    public CommandHandler target;
    public int code;
    public Object data;
    private QueuedCall next;

    public static QueuedCall create(CommandHandler target, int code, Object data) {
        QueuedCall call;
        synchronized (pool) {
            // The lock covers only the list, so creating and filling the call happen outside it.
            call = pool.next;
            if (call != null)
                pool.next = call.next;
        }
        if (call == null)
            call = new QueuedCall();
        // Cleared so a reused call keeps no link into the free list.
        call.next = null;
        call.target = target;
        call.code = code;
        call.data = data;
        return call;
    }

    /**
     * Call this as pool.release(call). The call must not be used afterwards, because create may
     * hand it out again.
     */
    public final void release(QueuedCall call) {
        synchronized (pool) {
            call.next = this.next;
            this.next = call;
        }
    }
}
