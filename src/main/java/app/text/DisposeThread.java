/*
 * Disposes frames on its own thread in queue order: AppFrame.dispose enqueues, and run calls
 * disposeNow. The thread starts itself on construction, waits while the queue is empty, and stops
 * at the first null, leaving any later entries undisposed.
 */
package app.text;

import java.util.Vector;

/**
 * Thread that disposes queued frames in order until a null entry is queued.
 */
public final class DisposeThread extends Thread {
	private Vector queue = new Vector();

	public DisposeThread() {
		this.start();
	}

	final synchronized void enqueue(AppFrame frame) {
		this.queue.addElement(frame);
		this.notifyAll();
	}

	final synchronized void enqueueStop() {
		this.queue.addElement(null);
		this.notifyAll();
	}

	public final void run() {
		while (true) {
			AppFrame frame;
			synchronized (this) {
				while (this.queue.size() == 0) {
					try {
						// Interrupts are swallowed and the wait is retried.
						this.wait();
					} catch (InterruptedException ie) {
					}
				}
				frame = (AppFrame) this.queue.elementAt(0);
				this.queue.removeElementAt(0);
			}
			if (frame == null) {
				break;
			} else {
				// Runs outside the lock, so callers of enqueue are not blocked while a frame is
				// disposed.
				frame.disposeNow();
			}
		}
	}
}
