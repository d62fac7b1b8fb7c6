package app.text;

import java.awt.Color;

/**
 * Container for a static function that draws the standard widget border.
 */
public final class BorderPainter {
	/**
	 * Light border color
	 */
	public static final Color lightColor;
	
	private static Color darkColor;

	static {
		darkColor = new Color(0x330000);
		lightColor = new Color(0x999966);
	}
	
	/**
	 * Draws the standard frame around a widget.
	 * 
	 * @param g drawing context
	 * @param widget widget to frame
	 */
	public static void drawFrame(GraphicsContext g, final Widget widget) {
		int w = widget.getWidth(), h = widget.getHeight();
		g.setColor(widget.getFillColor());
        g.drawRect(0, 0, w - 1, h - 1);
        g.setColor(lightColor);
    	g.drawRect(3, 3, w - 7, h - 7);
    	g.setColor(darkColor);
        g.drawRect(1, 1, w - 3, h - 3);
        
        g.setColor(new Color(102, 102, 0));
    	g.drawRect(2, 2, w - 5, h - 5);
    	g.drawRect(4, 4, w - 9, h - 9);

        g.drawBevel(w, h, 1, 1, 4, 1);
        g.setColor(darkColor);
        g.drawBevel(w, h, 0, 0, 5, 0);
        g.setColor(lightColor);
        g.drawBevel(w, h, 2, 2, 2, 2);
	}
}
