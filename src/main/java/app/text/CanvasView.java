/*
 * Hosts a GridPanel widget tree on an AWT canvas and turns repaint requests into throttled canvas
 * repaints. Changes grow a dirty rectangle kept in four edge fields. scheduleRepaint sets a
 * pending flag and sets the timer task's period from the running average of frame times. tick then
 * hands the pending rectangle to canvas.repaint. paintAt is the drawing side, and the view also
 * converts old-style AWT mouse events for a listener and tracks which widget has focus.
 */
package app.text;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class CanvasView extends GridPanel implements Refreshable {
  Canvas canvas;
  GraphicsContext paintContext;
  private Container host;
  Widget pressedWidget;
  private Task repaintTask;
  private boolean disposed;
  private boolean repaintPending;
  RunningAverage frameTimes;
  Dispatcher dispatcher;
  Widget hoverWidget;
  int lastMouseX;
  int lastMouseY;
  Widget focusTarget;
  boolean focused;
  boolean dropFocusOnPress;
  public MouseListener mouseListener;
  public KeyListener keyListener;
  private int dirtyLeft;
  private int dirtyRight;
  private int dirtyTop;
  private int dirtyBottom;
  private boolean needsFullRepaint;

  /**
   * Grows the dirty rectangle to cover the area, storing right and bottom as x+width and y+height;
   * a -1 right or bottom is replaced by any end above -1. From empty, (10,20,30,40) gives left 10,
   * top 20, right 40, bottom 60; adding (-5,0,5,5) then sets left to -5, clamped to 0, and top to
   * 0, leaving right and bottom as they were.
   */
  final void addDirtyArea(int x, int y, int width, int height) {
    if ((x < dirtyLeft) || (dirtyLeft == -1)) {
      dirtyLeft = x;
    }
    if ((y < dirtyTop) || (dirtyTop == -1)) {
      dirtyTop = y;
    }
    if (x + width > dirtyRight) {
      dirtyRight = (x + width);
    }
    if (y + height > dirtyBottom) {
      dirtyBottom = (y + height);
    }
    // Clamping happens after the minimum is taken, so areas reaching past the top-left edge never
    // leave a negative origin.
    if (dirtyLeft < 0) {
      dirtyLeft = 0;
    }
    if (dirtyTop < 0) {
      dirtyTop = 0;
    }
  }

  /**
   * Only the dispatcher is taken from the config.
   */
  public CanvasView(Container host, RoomClient config) {
    this(host, config.dispatcher);
  }

  public CanvasView(Container host, Dispatcher context) {
    super((byte) 0);
    this.paintContext = new GraphicsContext();

    this.focused = false;
    this.dropFocusOnPress = false;

    // All four edges at -1 is the empty dirty rectangle state that addDirtyArea and
    // repaintDirty test for.
    this.dirtyLeft = -1;
    this.dirtyRight = -1;
    this.dirtyTop = -1;
    this.dirtyBottom = -1;
    // These assign colour fields inherited from GridPanel, giving the view its default colours.
    fillColor = Color.lightGray;
    inkColor = Color.black;
    hilite = Color.lightGray;
    shadow = Color.darkGray;
    border = Color.white;
    focus = Color.black;
    this.frameTimes = new RunningAverage();
    this.canvas = new GameCanvas(this);
    this.host = host;
    this.dispatcher = context;
    // With a null host the canvas is placed nowhere until attachTo is called.
    if (null != host) {
      attachTo(host);
    }
    // The task built here drives scheduleRepaint; while it exists repaints are deferred by its
    // period rather than run at once.
    this.repaintTask = context.timer.schedule(this, -1);
  }

  public final void attachTo(Container host) {
    this.host = host;
    // The host's layout is replaced so the canvas fills its centre.
    host.setLayout(new BorderLayout());
    host.add("Center", this.canvas);
  }

  /**
   * Marking disposed first stops repaintDirty from drawing while children are detached and the
   * task is cancelled.
   */
  public final void dispose()
  {
    disposed = true;
    detach();
    if (this.repaintTask != null) {
      Task task = this.repaintTask;
      task.timer.cancel(task);
    }
    this.dispatcher.activeView = null;
  }

  public final void validate() {
    scheduleRepaint();
  }

  public final void requestRepaint() {
    // Without a dirty rectangle repaintDirty would request nothing, so this flag gives it
    // something to repaint.
    if (this.dirtyLeft == -1) {
      this.needsFullRepaint = true;
    }
    scheduleRepaint();
  }

  final void paintAt(Graphics graphics, int clipLeft, int clipTop, int clipRight, int clipBottom)
  {
    // The origin is the negated clip corner, so a clip starting at (50,20) gives origin (-50,-20).
    this.paintContext.graphics = graphics;
    this.paintContext.originX = (-clipLeft);
    this.paintContext.originY = (-clipTop);
    super.drawOverlays(this.paintContext, clipLeft, clipTop, clipRight, clipBottom);
  }

  protected final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    // onResize runs after both fields are set, so it sees the new size.
    onResize();
  }

  public final void invalidateLayout() {
    super.invalidateLayout();
    // The canvas is invalidated too, so the next AWT validation lays it out again.
    this.canvas.invalidate();
  }

  public final void tick() {
    // Only runs when scheduleRepaint has set the flag since the last tick, so idle ticks do no
    // drawing.
    if (this.repaintPending) {
      this.repaintPending = false;
      repaintDirty();
    }
  }

  protected final Dimension getPreferredSize() {
    return new Dimension(getBaseWidth(), getBaseHeight());
  }
  /**
   * Percentage used to scale the repaint period; at 50 the period is twice the average repaint
   * time.
   */
  private int paintTimePercent = 50;

  final void fireMouseEvent(Event event) {
    if (null != this.mouseListener) {
      // Ids other than the four mouse ones fall through with no call; each MouseEvent uses the
      // canvas as source, the current time and no popup trigger.
      int modifiers = event.modifiers;
      MouseEvent newEvent = null;
      switch (event.id) {
      case Event.MOUSE_ENTER:
        newEvent = new MouseEvent(this.canvas, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), modifiers, event.x, event.y, event.clickCount, false);

        this.mouseListener.mouseEntered(newEvent);
        break;
      case Event.MOUSE_EXIT:
        newEvent = new MouseEvent(this.canvas, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), modifiers, event.x, event.y, event.clickCount, false);

        this.mouseListener.mouseExited(newEvent);
        break;
      case Event.MOUSE_DOWN:
        newEvent = new MouseEvent(this.canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiers, event.x, event.y, event.clickCount, false);

        this.mouseListener.mousePressed(newEvent);
        break;
      case Event.MOUSE_UP:
        newEvent = new MouseEvent(this.canvas, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifiers, event.x, event.y, event.clickCount, false);

        this.mouseListener.mouseReleased(newEvent);
        break;
      }
    }
  }

  /**
   * Focus-lost and focus-gained events go out only when the canvas already has focus
   * and the target changed; otherwise focus is just requested.
   */
  public final void giveFocus(Widget target, boolean dropFocusOnPress) {
    Widget previous = this.focusTarget;
    this.focusTarget = target;
    this.dropFocusOnPress = dropFocusOnPress;
    // requestFocus only asks for focus, so the flag is read again below rather than assumed set.
    if (!this.focused) {
      this.canvas.requestFocus();
    }
    if (this.focused) {
      if (previous != this.focusTarget) {
        if (previous != null) {
          previous.dispatchEvent(new Event(previous, Event.LOST_FOCUS, null));
        }
        this.focusTarget.dispatchEvent(new Event(this.focusTarget, Event.GOT_FOCUS, null));
      }
    }
  }

  public final FontMetrics getFontMetrics(Font font) {
    return this.canvas.getFontMetrics(font);
  }

  public final boolean handleEvent(Event event) {
    // Events the panel leaves unhandled go to the host, and true is returned either way, so AWT
    // treats the event as handled.
    if ((!super.handleEvent(event)) && (null != this.host)) {
      this.host.handleEvent(event);
    }
    return true;
  }

  public final GridPanel getTopContainer() {
    return this;
  }

  public final void markDirty() {
    super.markDirty();
    scheduleRepaint();
  }

  /**
   * The period is the average repaint time scaled by 100/paintTimePercent with a floor of 15, so an
   * average of 40 gives 80 and an average of 5 gives 15.
   */
  private final void scheduleRepaint() {
    int avgRepaintTime = this.frameTimes.average();
    // The flag is set before either branch so tick finds it; the immediate branch runs only when
    // no repaint task exists.
    this.repaintPending = true;
    // delay the next repaint in proportion to the average repaint time
    if (this.repaintTask != null)
      this.repaintTask.period = Math.max(15, avgRepaintTime * 100 / this.paintTimePercent);
    else
      repaintDirty();
  }

  private void repaintDirty() {
    // After dispose nothing is repainted and the dirty rectangle is left as it is.
    if (!this.disposed)
      if (this.dirtyLeft != -1) {
        int x = this.dirtyLeft;
        int right = this.dirtyRight;
        int top = this.dirtyTop;
        int bottom = this.dirtyBottom;
        // Edges are reset before the repaint call so areas added afterwards start a new rectangle.
        this.dirtyLeft = -1;
        this.dirtyRight = -1;
        this.dirtyTop = -1;
        this.dirtyBottom = -1;
        // One is added to each span: left 10, right 40, top 20, bottom 60 requests a 31 by 41 area
        // at (10,20).
        this.canvas.repaint(x, top, right - x + 1, bottom - top + 1);
      }
      else if (this.needsFullRepaint) {
        this.needsFullRepaint = false;
        // With no dirty rectangle, a one-pixel area at the origin is requested instead.
        this.canvas.repaint(0, 0, 1, 1);
      }
  }
}
