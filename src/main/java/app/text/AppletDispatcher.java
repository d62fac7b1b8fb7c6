package app.text;

/**
 * Dispatcher that defers its running state and error reporting to the given RoomClient.
 */
final class AppletDispatcher extends Dispatcher
{
	private RoomClient task;

	AppletDispatcher(RoomClient task)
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
