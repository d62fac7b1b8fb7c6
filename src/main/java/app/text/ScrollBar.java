package app.text;

// The scroll view of a ListPanel: an empty container that keeps its length.
final class ScrollBar extends GridLayout
{
	int length;

	ScrollBar(int length)
	{
		super((byte) 0);
		this.length = length;
	}
}
