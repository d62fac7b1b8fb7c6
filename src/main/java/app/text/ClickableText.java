/*
 * A clickable text label that is one fixed-width line. attach fetches the font metrics that
 * sizing, drawing and hit testing rely on. A press and a release both inside the label send an
 * ACTION_EVENT through dispatchEvent, and while pressed the text paints red instead of the ink
 * colour.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;

/**
	A label of stacked text lines that sends an action event when clicked.
*/
public final class ClickableText extends Widget {

	String[] lines;
	private int fixedWidth = 80;
	private int lineCount; /* Must set in the constructor to fill lines. */
	private boolean pressed;
	private Color pressedColor = Color.red;
	private Font font = BaseGame.createFont();
	private FontMetrics metrics;

	/**
	 * The argument is not read; the label starts with one empty line at the fixed 80-pixel width.
	 */
	ClickableText( int unusedWidth ) {
		super( true );
		lineCount = 1;
		lines = new String[ lineCount ];
		for( int i = 0 ; i < lineCount ; i++ ) {
			lines[ i ] = "";
		}
	}

	public final void draw( GraphicsContext g ) {
		drawBackground( g );
		g.setFont( font );
		g.setColor( pressed ? pressedColor : getInkColor() );
		// Each baseline is the ascent plus one line height per earlier line.
		for( int i = 0 ; i < lineCount ; i++ ) {
			g.drawText
			(
				 lines[ i ]
				, 0
				,   i * metrics.getHeight()
				  + metrics.getAscent()
			);
		}
	}

	public final void attach() {
		super.attach();
		metrics = getFontMetrics( font );
	}

	public final int getBaseWidth() { return fixedWidth; }

	/**
	 * Needs attach to have run first, since metrics is null until then.
	 */
	public final int getBaseHeight() {
		return lineCount * metrics.getHeight();
	}

	/**
	 * Answers false until attach has set the metrics.
	 */
	private boolean isInside( int x, int y ) {
		return
		(  metrics != null
		&& x >= 0
		&& y >= 0
		&& x < getWidth()
		&& y < getHeight()
		);
	}

	public final boolean onMouseDown( Event e, int x, int y ) {
		if( isInside( x, y ) ) {
			pressed = true;
			repaint();
		}
		return true;
	}

	public final boolean onMouseUp( Event e, int x, int y ) {
		// An action fires only when the press started inside and the release is inside too;
		// dragging out before releasing cancels it. Both handlers consume the event.
		if( pressed && isInside( x, y ) ) {
			dispatchEvent( new Event( this, Event.ACTION_EVENT, null ) );
		}
		pressed = false;
		repaint();
		return true;
	}
}
