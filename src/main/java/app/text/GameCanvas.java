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
    private CanvasView game;

    private Image buffer;
    private Image backgbuffer;

    private Graphics bufferGraphics;
    private Graphics backgbuffergraphics;
    private int width;
    private int height;

    private boolean showStats = false;

    public GameCanvas() {
    }

    protected GameCanvas(CanvasView game) {
        this.game = game;
    }

    final public void update(final Graphics g) {
        this.paint(g);
    }

    final public void paint(final Graphics painter) {
        synchronized (game.dispatcher.lock) {
            reap: {
                try {
                    long startTime = System.currentTimeMillis();

                    if (buffer == null) {
                        if (width <= 0 || height <= 0) {
                            return;
                        }
                        buffer = createImage(width, height);
                        bufferGraphics = buffer.getGraphics();

                        backgbuffer = createImage(width, height);
                        backgbuffergraphics = backgbuffer.getGraphics();

                        game.markNeedsPaint();
                    }

                    game.paintContext.graphics = bufferGraphics;
                    game.paintContext.originX = 0;
                    game.paintContext.originY = 0;
                    game.draw(game.paintContext);

                    Rectangle bounds = painter.getClipRect();

                    if (null == bounds) {
                        return;
                    }

                    Graphics clippedbuffer = backgbuffergraphics.create(bounds.x, bounds.y, bounds.width, bounds.height);

                    clippedbuffer.drawImage(buffer, -bounds.x, -bounds.y, null);

                    game.paintAt(clippedbuffer, bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);

                    painter.drawImage(backgbuffer, 0, 0, null);
                    clippedbuffer.dispose();

                    Toolkit.getDefaultToolkit().sync();

                    // statistics are only shown for repaints larger than one pixel
                    if (showStats && (bounds.width > 1 || bounds.height > 1) && null != painter) {
                        painter.setColor(Color.blue);
                        String msg = Integer.toString(game.frameTimes.average());
                        painter.fillRect(bounds.x, bounds.y, 36, 12);
                        painter.setColor(Color.yellow);
                        painter.drawString(msg, bounds.x, bounds.y + 10);

                        // record this frame's rendering time in the ring buffer
                        int time = (int) (System.currentTimeMillis() - startTime);
                        game.frameTimes.total -= game.frameTimes.samples[game.frameTimes.index];
                        game.frameTimes.samples[game.frameTimes.index] = time;
                        game.frameTimes.total += time;
                        game.frameTimes.index = (game.frameTimes.index + 1) % game.frameTimes.samples.length;
                        game.frameTimes.count++;
                    }

                    if (game.dispatcher.paintPending) {
                        return;
                    }

                    game.dispatcher.paintPending = true;

                    // Take every call queued so far and run them all.
                    CallQueue events = game.dispatcher.queue;
                    synchronized (events) {
                        if (events.closed) {
                            break reap;
                        }

                        events.monitor.removeAllElements();
                        events.monitor.transferFrom(events.events);
                        events.events.removeAllElements();
                    }

                    for (int i = 0; i < events.monitor.size(); i++) {
                        QueuedCall qc = (QueuedCall) events.monitor.elementAt(i);
                        qc.target.invoke(qc.argument, qc.extra);
                        qc.extra = null;
                        qc.target = null;
                        QueuedCall.pool.release(qc);
                    }
                } catch (Throwable t) {
                    this.game.dispatcher.reportError(t);
                }
            }

            game.dispatcher.paintPending = false;
        }
    }

    final public void reshape(int x, int y, int w, int h) {
        synchronized (game.dispatcher.lock) {
            try {
                if (buffer != null) {
                    bufferGraphics.dispose();
                    backgbuffergraphics.dispose();
                }
                buffer = null;
                width = w;
                height = h;
                super.reshape(x, y, w, h);
                game.setOffset(w, h);
            } catch (Throwable t) {
                game.dispatcher.reportError(t);
            }
        }
    }

    final public void addNotify() {
        synchronized (game.dispatcher.lock) {
            try {
                super.addNotify();
                game.invalidate();
            } catch (Throwable t) {
                game.dispatcher.reportError(t);
            }
        }
    }

    final public Dimension preferredSize() {
        synchronized (game.dispatcher.lock) {
            try {
                return game.getPreferredSize();
            } catch (Throwable t) {
                game.dispatcher.reportError(t);
                return new Dimension(1, 1);
            }
        }
    }

    final public Dimension minimumSize() {
        return preferredSize();
    }

    final public boolean handleEvent(final Event evt) {
        synchronized (game.dispatcher.lock) {
            try {
                if (evt.id == Event.KEY_PRESS && evt.key == 17 && (evt.modifiers & Event.CTRL_MASK) != 0) {
                    showStats = !showStats;
                } else {
                    Widget target = null;
                    Widget focused = game.focusTarget;
                    switch (evt.id) {
                    case Event.KEY_PRESS:
                    case Event.KEY_RELEASE:
                    case Event.KEY_ACTION:
                    case Event.KEY_ACTION_RELEASE:
                        target = game.focusTarget;
                        if (null != game.keyListener) {
                            int modifiers = evt.modifiers;
                            int key = evt.key;
                            switch (evt.id) {
                            case Event.KEY_PRESS:
                            case Event.KEY_ACTION:
                                game.keyListener.keyPressed(new KeyEvent(game.canvas, KeyEvent.KEY_PRESSED,
                                        System.currentTimeMillis(), modifiers, key));
                                break;
                            case Event.KEY_RELEASE:
                            case Event.KEY_ACTION_RELEASE:
                                game.keyListener.keyReleased(new KeyEvent(game.canvas, KeyEvent.KEY_RELEASED,
                                        System.currentTimeMillis(), modifiers, key));
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    case Event.MOUSE_DOWN:
                        target = game.pressedWidget = game.childAt(evt.x, evt.y);
                        if (game.keepFocus && focused != null && focused != target) {
                            focused.dispatchEvent(new Event(focused, Event.LOST_FOCUS, null));
                            game.focusTarget = null;
                        }
                        game.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_UP:
                        target = game.pressedWidget;
                        game.pressedWidget = null;
                        game.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_MOVE:
                        target = game.childAt(evt.x, evt.y);
                        if (game.hoverWidget != target) {
                            // synthesize exit/enter events for the widgets under the pointer
                            if (game.hoverWidget != null) {
                                Event exit = new Event(game.hoverWidget, evt.when, Event.MOUSE_EXIT, game.lastMouseX,
                                        game.lastMouseY, evt.key, evt.modifiers);
                                exit.x -= game.hoverWidget.offsetX(game);
                                exit.y -= game.hoverWidget.offsetY(game);
                                game.hoverWidget.dispatchEvent(exit);
                                game.fireMouseEvent(exit);
                            }
                            Event enter = new Event(target, evt.when, Event.MOUSE_ENTER, evt.x, evt.y, evt.key,
                                    evt.modifiers);
                            enter.x -= target.offsetX(game);
                            enter.y -= target.offsetY(game);
                            target.dispatchEvent(enter);
                            game.fireMouseEvent(enter);
                            game.hoverWidget = target;
                            game.lastMouseX = evt.x;
                            game.lastMouseY = evt.y;
                        }
                        break;
                    case Event.MOUSE_ENTER:
                        target = game.childAt(evt.x, evt.y);
                        game.hoverWidget = target;
                        game.lastMouseX = evt.x;
                        game.lastMouseY = evt.y;
                        game.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_EXIT:
                        target = game.hoverWidget;
                        game.hoverWidget = null;
                        game.fireMouseEvent(evt);
                        break;
                    case Event.MOUSE_DRAG:
                        target = game.pressedWidget;
                        break;
                    case Event.GOT_FOCUS:
                        if (!game.focused) {
                            game.focused = true;
                            if (game.focusTarget != null) {
                                evt.target = target = game.focusTarget;
                            }
                        }
                        game.dispatcher.activeView = game;
                        break;
                    case Event.LOST_FOCUS:
                        if (game.focused) {
                            game.focused = false;
                            if (focused != null) {
                                target = focused;
                                evt.target = focused;
                            }
                        }
                        break;
                    default:
                        break;
                    }

                    if (target != null) {
                        evt.x -= target.offsetX(game);
                        evt.y -= target.offsetY(game);
                        evt.target = target;
                        target.dispatchEvent(evt);
                    } else {
                        game.handleEvent(evt);
                    }
                }
            } catch (Throwable t) {
                this.game.dispatcher.reportError(t);
            }
        }

        return true;
    }

}
