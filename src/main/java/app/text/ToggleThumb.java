package app.text;

import java.awt.Color;

// The tick square of a ToggleBox; clicks on it bubble to the box.
final class ToggleThumb extends Widget
{
	private ToggleBox box;

	ToggleThumb(ToggleBox box)
	{
		// The thumb is always a 13 by 13 square.
		super(13, 13);
		this.box = box;
	}

	public final void draw(GraphicsContext g)
	{
		// A pressed box shows a light gray face.
		g.setColor(box.pressed ? Color.lightGray : Color.white);
		g.fillRect(0, 0, width, height);
		// A sunken frame: dark on the top and left, light on the bottom and right.
		g.setColor(Color.black);
		g.drawLine(0, 0, width - 1, 0);
		g.drawLine(0, 0, 0, height - 1);
		g.setColor(Color.lightGray);
		g.drawLine(width - 1, 1, width - 1, height - 1);
		g.drawLine(1, height - 1, width - 1, height - 1);
		if (box.checked)
			g.drawImage(box.icon, (width - box.icon.getWidth(null)) / 2,
					(height - box.icon.getHeight(null)) / 2, null);
	}
}
