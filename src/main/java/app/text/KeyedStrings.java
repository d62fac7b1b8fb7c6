package app.text;

/**
 * Names a seat's direction by a fixed resource key; the seat must be 0 to 3 or the array access throws.
 */
public abstract class KeyedStrings extends RoundFactory
{
	private int[] directionKeys;

	public KeyedStrings()
	{
		int[] arr = new int[4];
		arr[0] = 1716518999;
		arr[1] = 1716518997;
		arr[2] = 1716518996;
		arr[3] = 1716518998;
		this.directionKeys = arr;
	}

	public final String directionName(ResourceReader reader, int seat)
	{
		return reader.getString(this.directionKeys[seat]);
	}
}
