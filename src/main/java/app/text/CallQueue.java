package app.text;

import java.util.Vector;

/**
   Holds queued calls for their handlers.
*/
public final class CallQueue {

  public Vector calls = new Vector();
  public boolean closed = false;
  public CopyableVector batch = new CopyableVector();

  /** Queues a call with its handler, code and data. */
  public final synchronized void add( CommandHandler target, int code, Object data ) {
    // Appends at the end, so calls keep the order in which they were added.
    final QueuedCall call = QueuedCall.create( target, code, data );
    calls.addElement( call );
  }

  /** Marks the queue as closed. */
  public final synchronized void close() { closed = true; }
}
