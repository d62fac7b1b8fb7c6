package app.text;

/**
 * Dispatcher that defers its running state and error reporting to the given AppConfig.
 */
final class RunnerErrorHandler extends Dispatcher
{
	private AppConfig task;

	RunnerErrorHandler(AppConfig task)
	{
		super(task);
		this.task = task;
		return;
	}

	public final boolean isRunning()
	{
		return this.task.isActive();
	}

	public final void onError(Throwable error)
	{
		this.task.reportError(error);
		return;
	}
}
