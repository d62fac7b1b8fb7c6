package app.text;

import java.awt.Event;
import java.awt.Frame;

/**
 * Base frame for the application's windows. Closing the window or pressing its close button hides it,
 * and optionally disposes it.
 */
public class AppFrame extends Frame {
    // The root view of this frame, holding its widgets
    public CanvasView view;
    // Closing button for the frame, used to hide the frame when clicked
    public Widget closeButton;
    // Flag to determine if the frame should be disposed when hidden
    private boolean disposeOnHide;

    /**
     * Constructor for the AppFrame class
     * 
     * @param context The context for the frame, containing the layout state and other information
     */
    public AppFrame(RoomClient context) {
        // Empty title, with disposeOnHide false.
        this("", context);
    }

    /**
     * Constructor for the AppFrame class
     * 
     * @param title The title of the frame
     * @param context The context for the frame, containing the layout state and other information
     */
    public AppFrame(String title, RoomClient context) {
        this(title, false, context);
    }
    /**
     * Constructor for the AppFrame class, taking its view from a new dispatcher
     */
    public AppFrame() {
        // Builds a dispatcher around this frame and takes its main view; the title stays empty and
        // disposeOnHide stays false.
        Dispatcher dispatcher = new Dispatcher(this, (byte)0);
        view = dispatcher.mainView;
    }

    /**
     * Constructor for the AppFrame class
     * 
     * @param title The title of the frame
     * @param disposeOnHide Whether the frame should be disposed when hidden
     * @param context The context for the frame, containing the layout state and other information
     */
    public AppFrame(String title, boolean disposeOnHide, RoomClient context) {
        super(title);
        view = new CanvasView(this, context);
        this.disposeOnHide = disposeOnHide;
    }

    /**
     * Hide the frame
     */
    public void hideFrame() {
        this.hide();

        // The override of dispose() is what runs here: it disposes the view and hands the
        // frame to the dispose thread, which disposes it.
        if (disposeOnHide) {
            this.dispose();
        }
    }

    /**
     * Dispose the frame
     */
    public void dispose() {
        // The view is disposed before the frame is queued, so it is gone before the frame itself
        // is released.
        view.dispose();
        // Frame.dispose is not called here; it runs later through disposeNow, so the frame is
        // released only when the queue reaches it.
        view.dispatcher.disposer.enqueue(this);
    }

    /**
     * Disposes the frame now; the dispose thread calls this.
     */
    final void disposeNow() {
        // Package-private, so only code in this package can reach the real Frame.dispose past the
        // override above.
        super.dispose();
    }

    /**
     * Handle an event
     * 
     * @param evt The event to handle
     * @return Whether the event was handled
     */
    public boolean handleEvent(Event evt) {
        // Only a window-destroy event on this frame or an action event from
        // closeButton hides the frame; everything else goes to Frame.
        if ((evt.id != Event.WINDOW_DESTROY || evt.target != this) && (evt.id != Event.ACTION_EVENT || evt.target != closeButton)) {
            return super.handleEvent(evt);
        } else {
            hideFrame();
            return true;
        }
    }

}
