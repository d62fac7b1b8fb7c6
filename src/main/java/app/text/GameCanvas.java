/*
 * Draws a CanvasView's widget tree through off-screen images and feeds AWT events into it as
 * widget-local events. Each entry point holds the dispatcher's lock, so painting, resizing, layout
 * queries and event handling never overlap, and each one passes any Throwable to the dispatcher's
 * reportError instead of letting it reach AWT. reshape drops the images so that the next paint
 * recreates them at the new size. handleEvent picks the pressed, hovered or focused widget as the
 * target and shifts the event coordinates into that widget's space.
 */
package app.text;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * A double-buffered AWT {@link Canvas} that hosts a {@link CanvasView}.
 * <p>
 * The canvas owns two off-screen images: the widget tree is rendered into the
 * first one, the clipped region is copied into the second one and presented
 * from there. After painting, queued {@link QueuedCall}s are run.
 * {@link #handleEvent(Event)} routes incoming AWT events into the widget tree.
 */
public final class GameCanvas extends Canvas {
    private CanvasView view;

    /**
     * Full rendering of the view; it stays null until the first paint after a size is known, and
     * reshape resets it to null.
     */
    private Image buffer;
    /**
     * Composition target for presenting: the clipped part of buffer plus paintAt's overlay.
     */
    private Image backgbuffer;

    private Graphics bufferGraphics;
    private Graphics backgbuffergraphics;
    private int width;
    private int height;

    /**
     * Toggled by Ctrl with key code 17 in handleEvent; while set, each larger repaint shows an
     * average frame time and records a new sample.
     */
    private boolean showStats = false;

    public GameCanvas() {
    }

    protected GameCanvas(CanvasView view) {
        this.view = view;
    }

    /**
     * Paints straight away without AWT's default background clear; the off-screen images cover the
     * whole area.
     */
    final public void update(final Graphics g) {
        this.paint(g);
    }

    final public void paint(final Graphics painter) {
        synchronized (view.dispatcher.lock) {
            reap: {
                try {
                    long startTime = System.currentTimeMillis();

                    // The images are created here because createImage needs a size, and paint does
                    // nothing until width and height are positive. markNeedsPaint makes the
                    // following draw fill the fresh buffer completely.
                    if (buffer == null) {
                        if (width <= 0 || height <= 0) {
                            return;
                        }
                        buffer = createImage(width, height);
                        bufferGraphics = buffer.getGraphics();

                        backgbuffer = createImage(width, height);
                        backgbuffergraphics = backgbuffer.getGraphics();

                        view.markNeedsPaint();
                    }

                    // The tree is drawn into the full buffer, with the origin reset to 0,0, before
                    // the clip is consulted.
                    view.paintContext.graphics = bufferGraphics;
                    view.paintContext.originX = 0;
                    view.paintContext.originY = 0;
                    view.draw(view.paintContext);

                    Rectangle bounds = painter.getClipRect();

                    if (null == bounds) {
                        return;
                    }

                    // create translates to the clip corner, so drawing buffer at -x,-y keeps
                    // pixels aligned; with a clip at (20,30), buffer pixel (20,30) lands on
                    // backgbuffer pixel (20,30). paintAt then draws over that region, given
                    // inclusive absolute bounds.
                    Graphics clippedbuffer = backgbuffergraphics.create(bounds.x, bounds.y, bounds.width, bounds.height);

                    clippedbuffer.drawImage(buffer, -bounds.x, -bounds.y, null);

                    view.paintAt(clippedbuffer, bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);

                    // The whole back buffer is drawn, but the painter's clip limits what actually
                    // changes on screen.
                    painter.drawImage(backgbuffer, 0, 0, null);
                    clippedbuffer.dispose();

                    Toolkit.getDefaultToolkit().sync();

                    // statistics are only shown for repaints larger than one pixel
                    if (showStats && (bounds.width > 1 || bounds.height > 1) && null != painter) {
                        painter.setColor(Color.blue);
                        String msg = Integer.toString(view.frameTimes.average());
                        painter.fillRect(bounds.x, bounds.y, 36, 12);
                        painter.setColor(Color.yellow);
                        painter.drawString(msg, bounds.x, bounds.y + 10);

                        // record this frame's rendering time in the ring buffer
                        int time = (int) (System.currentTimeMillis() - startTime);
                        // Subtracting the slot's old sample before storing the new one keeps total
                        // equal to the sum of all samples; with four slots, index 3 wraps to 0.
                        view.frameTimes.total -= view.frameTimes.samples[view.frameTimes.index];
                        view.frameTimes.samples[view.frameTimes.index] = time;
                        view.frameTimes.total += time;
                        view.frameTimes.index = (view.frameTimes.index + 1) % view.frameTimes.samples.length;
                        view.frameTimes.count++;
                    }

                    // Stops a nested paint on this thread from draining the queue again while
                    // queued calls are still running; Java monitors are reentrant, so the lock
                    // alone would not prevent this.
                    if (view.dispatcher.runningCalls) {
                        return;
                    }

                    view.dispatcher.runningCalls = true;

                    // Take every call queued so far and run them all.
                    CallQueue queue = view.dispatcher.queue;
                    // Calls are moved into batch under the queue's own lock, so calls queued while
                    // the batch runs land in calls and wait for the next paint. A closed queue
                    // jumps past the loop straight to clearing runningCalls.
                    synchronized (queue) {
                        if (queue.closed) {
                            break reap;
                        }

                        queue.batch.removeAllElements();
                        queue.batch.transferFrom(queue.calls);
                        queue.calls.removeAllElements();
                    }

                    // Each call's target and data are cleared before it goes back to the pool, so
                    // pooled objects keep no references alive.
                    for (int i = 0; i < queue.batch.size(); i++) {
                        QueuedCall qc = (QueuedCall) queue.batch.elementAt(i);
                        qc.target.invoke(qc.code, qc.data);
                        qc.data = null;
                        qc.target = null;
                        QueuedCall.pool.release(qc);
                    }
                } catch (Throwable t) {
                    this.view.dispatcher.reportError(t);
                }
            }

            // Reached after the loop, after break reap or after a caught error; the early returns
            // skip it, but they all happen before runningCalls is set.
            view.dispatcher.runningCalls = false;
        }
    }

    /**
     * Releases the old graphics and drops buffer so that the next paint allocates images at the
     * new size; the view is resized to match.
     */
    final public void reshape(int x, int y, int w, int h) {
        synchronized (view.dispatcher.lock) {
            try {
                if (buffer != null) {
                    bufferGraphics.dispose();
                    backgbuffergraphics.dispose();
                }
                buffer = null;
                width = w;
                height = h;
                super.reshape(x, y, w, h);
                view.setSize(w, h);
            } catch (Throwable t) {
                view.dispatcher.reportError(t);
            }
        }
    }

    final public void addNotify() {
        synchronized (view.dispatcher.lock) {
            try {
                super.addNotify();
                view.attach();
            } catch (Throwable t) {
                view.dispatcher.reportError(t);
            }
        }
    }

    /**
     * On an error, falls back to a 1x1 size so that layout can still proceed.
     */
    final public Dimension preferredSize() {
        synchronized (view.dispatcher.lock) {
            try {
                return view.getPreferredSize();
            } catch (Throwable t) {
                view.dispatcher.reportError(t);
                return new Dimension(1, 1);
            }
        }
    }

    final public Dimension minimumSize() {
        // The preferred size is reported as the minimum as well.
        return preferredSize();
    }

    /**
     * Always returns true, so AWT treats every event as handled here.
     */
    final public boolean handleEvent(final Event evt) {
        synchronized (view.dispatcher.lock) {
            try {
                // Ctrl with key 17 only toggles the stats display and is not passed on to any
                // widget.
                if (evt.id == Event.KEY_PRESS && evt.key == 17 && (evt.modifiers & Event.CTRL_MASK) != 0) {
                    showStats = !showStats;
                } else {
                    Widget target = null;
                    Widget focused = view.focusTarget;
                    switch (evt.id) {
                    case Event.KEY_PRESS:
                    case Event.KEY_RELEASE:
                    case Event.KEY_ACTION:
                    case Event.KEY_ACTION_RELEASE:
                        // Key events go to the focused widget; if the view has a key listener, it
                        // also receives a KeyEvent built from the old event's key and modifiers.
                        target = view.focusTarget;
                        if (null != view.keyListener) {
                            int modifiers = evt.modifiers;
                            int key = evt.key;
                            switch (evt.id) {
                            case Event.KEY_PRESS:
                            case Event.KEY_ACTION:
                                view.keyListener.keyPressed(new KeyEvent(view.canvas, KeyEvent.KEY_PRESSED,
                                        System.currentTimeMillis(), modifiers, key));
                                break;
                            case Event.KEY_RELEASE:
                            case Event.KEY_ACTION_RELEASE:
                                view.keyListener.keyReleased(new KeyEvent(view.canvas, KeyEvent.KEY_RELEASED,
                                        System.currentTimeMillis(), modifiers, key));
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    case Event.MOUSE_DOWN:
                        // The widget under the press is remembered so that the matching release
                        // and any drags reach it, even after the pointer leaves it. With
                        // dropFocusOnPress, a press on another widget sends LOST_FOCUS to the
                        // focused one and clears the focus.
                        target = view.pressedWidget = view.childAt(evt.x, evt.y);
                        if (view.dropFocusOnPress && focused != null && focused != target) {
                            focused.dispatchEvent(new Event(focused, Event.LOST_FOCUS, null));
                            view.focusTarget = null;
                        }
                        view.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_UP:
                        target = view.pressedWidget;
                        view.pressedWidget = null;
                        view.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_MOVE:
                        target = view.childAt(evt.x, evt.y);
                        // The exit event uses the last recorded pointer position and the enter
                        // event the current one, each shifted into the receiving widget's
                        // coordinates.
                        if (view.hoverWidget != target) {
                            // synthesize exit/enter events for the widgets under the pointer
                            if (view.hoverWidget != null) {
                                Event exit = new Event(view.hoverWidget, evt.when, Event.MOUSE_EXIT, view.lastMouseX,
                                        view.lastMouseY, evt.key, evt.modifiers);
                                exit.x -= view.hoverWidget.offsetX(view);
                                exit.y -= view.hoverWidget.offsetY(view);
                                view.hoverWidget.dispatchEvent(exit);
                                view.fireMouseEvent(exit);
                            }
                            Event enter = new Event(target, evt.when, Event.MOUSE_ENTER, evt.x, evt.y, evt.key,
                                    evt.modifiers);
                            enter.x -= target.offsetX(view);
                            enter.y -= target.offsetY(view);
                            target.dispatchEvent(enter);
                            view.fireMouseEvent(enter);
                            view.hoverWidget = target;
                            view.lastMouseX = evt.x;
                            view.lastMouseY = evt.y;
                        }
                        break;
                    case Event.MOUSE_ENTER:
                        target = view.childAt(evt.x, evt.y);
                        view.hoverWidget = target;
                        view.lastMouseX = evt.x;
                        view.lastMouseY = evt.y;
                        view.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_EXIT:
                        target = view.hoverWidget;
                        view.hoverWidget = null;
                        view.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_DRAG:
                        target = view.pressedWidget;
                        break;
                    case Event.GOT_FOCUS:
                        // When the canvas regains focus, the event is retargeted to the remembered
                        // focus widget, and this view becomes the dispatcher's active view.
                        if (!view.focused) {
                            view.focused = true;
                            if (view.focusTarget != null) {
                                evt.target = target = view.focusTarget;
                            }
                        }
                        view.dispatcher.activeView = view;
                        break;
                    case Event.LOST_FOCUS:
                        if (view.focused) {
                            view.focused = false;
                            if (focused != null) {
                                target = focused;
                                evt.target = focused;
                            }
                        }
                        break;
                    default:
                        break;
                    }

                    // Converts canvas coordinates into the target's own: a click at (50,40) on a
                    // widget offset by (30,10) arrives as (20,30). Events without a target go to
                    // the view itself.
                    if (target != null) {
                        evt.x -= target.offsetX(view);
                        evt.y -= target.offsetY(view);
                        evt.target = target;
                        target.dispatchEvent(evt);
                    } else {
                        view.handleEvent(evt);
                    }
                }
            } catch (Throwable t) {
                this.view.dispatcher.reportError(t);
            }
        }

        return true;
    }

}
