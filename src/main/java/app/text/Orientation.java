/*
 * Two fixed instances, horizontal as 0 and vertical as 1; the private constructor allows no
 * others.
 */
package app.text;

public final class Orientation
{
	public static final Orientation HORIZONTAL;
	public static final Orientation VERTICAL;
	private int value;

	static
	{
		HORIZONTAL = new Orientation(0);
		VERTICAL = new Orientation(1);
	}

	private Orientation(int value)
	{
		this.value = value;
	}

	final int getValue()
	{
		return this.value;
	}
}
