/*
 * Holds the shared call queue, lock, main canvas view and helper threads. The constructor starts a
 * TimerThread with 15, linked back to this dispatcher, before creating the main view. post
 * enqueues a handler call and asks the active view to repaint.
 */
package app.text;

import java.awt.Container;

public class Dispatcher {
	public CallQueue queue = new CallQueue();
	public TimerThread timer;
	public Object lock = new Object();
	public CanvasView mainView;
	/**
	 * Field initializers run before the constructor assigns mainView, so this starts null and
	 * getActiveView falls back to mainView.
	 */
	public CanvasView activeView = mainView;
	public DisposeThread disposer = new DisposeThread();
	boolean runningCalls;
	public Dispatcher(Container parent, byte tag) {
		this(parent);
	}
	public Dispatcher(Container parent) {
		timer = new TimerThread(15);
		timer.dispatcher = this;
		timer.start();
		mainView = new CanvasView(parent, this);
	}
	public final CanvasView getActiveView(){
		CanvasView view = activeView;
		if (view == null) {
			view = mainView;
		}
		return view;
	}
	public final void post(CommandHandler handler, int code, Object data) {
		queue.add(handler, code, data);
		getActiveView().requestRepaint();
	}
	public boolean isRunning() {
		return true;
	}
	public void reportError(Throwable throwable) {
		throwable.printStackTrace();
	}
}
