package app.text;

/**
 * Maps a small index to a fixed resource key; index must be 0 to 3 or the array access throws.
 */
public abstract class KeyedStrings extends RoundFactory
{
	private int[] directionKeys;

	public KeyedStrings()
	{
		super();
		int[] arr = new int[4];
		arr[0] = 1716518999;
		arr[1] = 1716518997;
		arr[2] = 1716518996;
		arr[3] = 1716518998;
		this.directionKeys = arr;
		return;
	}

	public final String directionName(ResourceReader reader, int seat)
	{
		return reader.getString(this.directionKeys[seat]);
	}
}
