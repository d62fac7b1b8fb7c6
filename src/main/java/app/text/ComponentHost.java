/*
 * Hosted component lifecycle: attach to a container, activate, deactivate, set string properties,
 * refresh and release.
 */
package app.text;

import java.awt.Container;

public interface ComponentHost {

void activate();
void deactivate();
void setProperty( String id, String object );
void attachTo( Container container );
void refresh();
void release();
}
