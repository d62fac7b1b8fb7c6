/*
 * Adds a card painter and a shared image to the room client; the painter is created on initialize,
 * and both are released after the superclass disposes.
 */
package app.text;

import java.awt.Image;

public abstract class AppletBase extends RoomClient {
	public CardPainter painter;
	public Image image = ShapeCodec.createImage( "" );

	public void initialize() {
		painter = new CardPainter( this );
		super.initialize();
	}

	public void dispose() {
		super.dispose();
		painter.release();
		image.flush();
	}
}
