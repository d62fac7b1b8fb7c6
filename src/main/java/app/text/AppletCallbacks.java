/*
 * Callbacks for rotating ads, the window title and closing, and exiting the table applet.
 */
package app.text;

public interface AppletCallbacks {

void onRotateAd();
void onSetWindowTitle( String title );
void onRequestWindowClose();
void onSetExitComponent( Object object );
void onExitTableApplet();
}
