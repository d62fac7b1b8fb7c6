package app.text;

/**
 * Dispatcher that defers its running state and error reporting to the given Listener.
 */
final class RunnerErrorHandler extends Dispatcher
{
	private Listener task;

	RunnerErrorHandler(Listener task)
	{
		super(task);
		this.task = task;
		return;
	}

	public final boolean hasPending()
	{
		return this.task.isActive();
	}

	public final void reportError(Throwable error)
	{
		this.task.reportError(error);
		return;
	}
}
