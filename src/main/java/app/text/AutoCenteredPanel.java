package app.text;

/**
 * Panel that centres its base size inside its parent whenever it is resized.
 */
public class AutoCenteredPanel extends GridPanel
{
	public AutoCenteredPanel()
	{
		super((byte) 0);
	}

	// Keeps the panel centered in its parent after each resize.
	public final void onResize()
	{
		// Lays out the children before the origin is moved.
		super.onResize();
		// A parent smaller than the panel gives a negative origin, so the panel overflows evenly
		// on both sides.
		setOrigin((getParent().getWidth() - getBaseWidth()) / 2, (getParent().getHeight() - getBaseHeight()) / 2);
	}
}
