package app.text;

/**
 * A request on the link: its id and the session output it writes to.
 */
public final class Request
{
	public int id;
	public Seat3 output;

	protected Request()
	{
		super();
		return;
	}

	public Request(int index, Seat3 seat)
	{
		super();
		this.id = index;
		this.output = seat;
		return;
	}
}
