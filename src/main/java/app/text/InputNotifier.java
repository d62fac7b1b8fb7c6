/*
 * Passes key presses and mouse presses on to InputListeners. Each Orientation picks one of two
 * listener lists through getValue. A key press goes to the VERTICAL list and a mouse press to the
 * HORIZONTAL list. Every other key and mouse event is ignored.
 */
package app.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public final class InputNotifier implements KeyListener, MouseListener {
    private Vector[] listeners;

    public InputNotifier() {
        listeners = new Vector[2];

        for (int i = 0; i < 2; ++i) {
            listeners[i] = new Vector();
        }

    }

    /**
     * The listener is added once for each entry in kinds. Listing a kind twice, or registering
     * again, makes it run that many times for each event.
     */
    public final void register(InputListener listener, Orientation[] kinds) {
        for (int i = 0; i < kinds.length; ++i) {
            Orientation kind = kinds[i];
            int slot = kind.getValue();
            listeners[slot].addElement(listener);
        }

    }

    /**
     * Listeners run in the order they registered. getValue must give 0 or 1, since only two lists
     * exist.
     */
    private void dispatch(Orientation kind) {
        int slot = kind.getValue();
        Vector targets = listeners[slot];

        for (int i = 0; i < targets.size(); ++i) {
            ((InputListener) targets.elementAt(i)).onInput();
        }

    }

    public final void keyTyped(KeyEvent event) {
    }

    public final void keyPressed(KeyEvent event) {
        this.dispatch(Orientation.VERTICAL);
    }

    public final void keyReleased(KeyEvent event) {
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mousePressed(MouseEvent event) {
        this.dispatch(Orientation.HORIZONTAL);
    }

    public final void mouseReleased(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseExited(MouseEvent event) {
    }
}
