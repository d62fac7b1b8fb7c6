package app.text;

import java.util.Vector;

/**
   Holds queued events for their targets.
*/
public final class CallQueue {

  public Vector events = new Vector();
  public boolean closed = false;
  public CopyableVector monitor = new CopyableVector();

  /** Queues an event with its target, command and arguments. */
  public final synchronized void add( CommandHandler target, int command, Object arguments ) {
    final QueuedCall event = QueuedCall.create( target, command, arguments );
    events.addElement( event );
  }

  /** Marks the queue as closed. */
  public final synchronized void close() { closed = true; }
}
