package app.text;

/**
 * A session on the link: its id and the message output it writes to.
 */
public final class Session
{
	public int id;
	public MessageOutput output;

	/**
	 * Leaves id at 0 and output null until they are set.
	 */
	protected Session()
	{
	}

	public Session(int id, MessageOutput output)
	{
		this.id = id;
		this.output = output;
	}
}
