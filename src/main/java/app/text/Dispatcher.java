package app.text;

import java.awt.Container;

public class Dispatcher {
	public CallQueue queue = new CallQueue();
	public TimerThread worker;
	public Object lock = new Object();
	public CanvasView mainView;
	/**
	 * The initializer runs before the constructor assigns mainView, so this starts out null and
	 * getActiveView falls back to mainView.
	 */
	public CanvasView activeView = mainView;
	public DisposeThread frames = new DisposeThread();
	boolean paintPending;
	public Dispatcher(Container parent, byte tag) {
		this(parent);
	}
	public Dispatcher(Container parent) {
		// The timer thread starts before mainView exists.
		worker = new TimerThread(15);
		worker.handler = this;
		worker.start();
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
		getActiveView().computeSizes();
	}
	public boolean hasPending() {
		return true;
	}
	public void reportError(Throwable throwable) {
		throwable.printStackTrace();
	}
}
