package app.text;

import java.awt.Image;

// A picture shown centred in a fixed box (a seat's picture); presses bubble to the parent.
public final class PictureBox extends Widget
{
	private Image image;

	public PictureBox(Image image, int w, int h)
	{
		this(image, w, h, false);
	}

	public PictureBox(Image image, int w, int h, boolean opaque)
	{
		super(opaque, w, h);
		this.image = image;
	}

	public final void setImage(Image image)
	{
		this.image = image;
		// Repaints at once so a new or null image shows.
		repaint();
	}

	public final void draw(GraphicsContext g)
	{
		drawBackground(g);
		// A picture larger than the box gets negative offsets and is clipped equally on both
		// sides.
		if (image != null)
			g.drawImage(image, (width - image.getWidth(null)) / 2,
					(height - image.getHeight(null)) / 2, null);
	}
}
