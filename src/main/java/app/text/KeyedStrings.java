package app.text;

/**
 * Maps a small index to a fixed resource key; index must be 0 to 3 or the array access throws.
 */
public abstract class KeyedStrings extends RoundFactory
{
	private int[] keys;

	public KeyedStrings()
	{
		super();
		int[] arr = new int[4];
		arr[0] = 1716518999;
		arr[1] = 1716518997;
		arr[2] = 1716518996;
		arr[3] = 1716518998;
		this.keys = arr;
		return;
	}

	public final String lookup(ResourceReader reader, int index)
	{
		return reader.getString(this.keys[index]);
	}
}
