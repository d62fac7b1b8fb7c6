package app.text;

/**
 * Dispatcher that defers its running state and error reporting to the given RoomClient.
 */
final class AppletDispatcher extends Dispatcher
{
	private RoomClient client;

	AppletDispatcher(RoomClient client)
	{
		super(client);
		this.client = client;
	}

	public final boolean isRunning()
	{
		// The dispatcher counts as running exactly while the client reports itself active.
		return this.client.isActive();
	}

	public final void reportError(Throwable error)
	{
		this.client.reportError(error);
	}
}
