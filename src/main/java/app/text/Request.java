package app.text;

/**
 * Pairs a seat with its index.
 */
public final class Request
{
	public int seatIndex;
	public Seat3 seat;

	protected Request()
	{
		super();
		return;
	}

	public Request(int index, Seat3 seat)
	{
		super();
		this.seatIndex = index;
		this.seat = seat;
		return;
	}
}
