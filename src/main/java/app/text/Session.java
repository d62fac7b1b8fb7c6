package app.text;

/**
 * A request on the link: its id and the session output it writes to.
 */
public final class Session
{
	public int id;
	public MessageOutput output;

	protected Session()
	{
		super();
		return;
	}

	public Session(int index, MessageOutput seat)
	{
		super();
		this.id = index;
		this.output = seat;
		return;
	}
}
