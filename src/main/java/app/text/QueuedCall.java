package app.text;

/** A call waiting in the CallQueue: its handler, code and data; spent calls go back to a pool. */
public final class QueuedCall {
    /** Head of the free list; it is never handed out itself. */
    public static final QueuedCall pool = new QueuedCall();

    public CommandHandler target;
    public int argument;
    public Object extra;
    private QueuedCall next;

    public static QueuedCall create(CommandHandler target, int argument, Object extra) {
        QueuedCall call;
        synchronized (pool) {
            call = pool.next;
            if (call != null)
                pool.next = call.next;
        }
        if (call == null)
            call = new QueuedCall();
        call.next = null;
        call.target = target;
        call.argument = argument;
        call.extra = extra;
        return call;
    }

    public final void release(QueuedCall call) {
        synchronized (pool) {
            call.next = this.next;
            this.next = call;
        }
    }
}
