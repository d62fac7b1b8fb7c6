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

	public Session(int id, MessageOutput output)
	{
		super();
		this.id = id;
		this.output = output;
		return;
	}
}
