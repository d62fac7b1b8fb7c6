package app.text;

import java.awt.Image;

public abstract class AppletBase extends HostApplet {
	public CellPainter painter;
	public Image image = ImageLoader.load( "" );

	public void initialize() {
		painter = new CellPainter( this );
		super.initialize();
	}

	public void dispose() {
		super.dispose();
		painter.release();
		image.flush();
	}
}
