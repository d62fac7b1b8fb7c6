package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 Widget is the base class for graphical components in the GUI system.
 Each widget knows how to display itself and process input events.
 Each widget is contained within a GridPanel parent.
*/

public class Widget {

    public static final Color navy = new Color(128);
    public static Font defaultFont=new Font(
            Toolkit.getDefaultToolkit().getFontList()[0],
                Font.PLAIN,12);

    /** Creates a widget that is not opaque. */
    public Widget() {
        this(false);
    }

    /** Creates a widget, opaque or not. */
    public Widget(boolean opaque) {
        this(opaque, 0, 0);
    }

    /**
       Creates a widget that is not opaque, with the given base width and height.
    */
    public Widget(int w, int h) {
        this(false, w, h);
    }

    /**
     * Creates a widget, opaque or not, with the given base width and height.
     */
    public Widget(boolean isOpaque, int w, int h) {
        opaque = isOpaque;
        baseWidth = w;
        baseHeight = h;
    }

    public final void setVisible(boolean b) {
        visible=b;
        if(b && needsPaint) repaint();
    }

    public final void hideBackground() { backgroundHidden = true; }

    public final void setColors(Color inkColor, Color fillColor, Color hilite,
                    Color focus, Color border, Color shadow) {
        this.inkColor = inkColor;
        this.fillColor = fillColor;
        this.hilite = hilite;
        this.shadow = shadow;
        this.border = border;
        this.focus = focus;
        repaint();
    }

    public final void setInkColor(Color inkColor) {
        this.inkColor = inkColor;
        repaint();
    }

    public final void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        repaint();
    }

    /**
     * Colours left null are inherited from the nearest parent that sets one.
     */
    public final Color getFillColor() {
        return fillColor == null ? (parent != null ? parent.getFillColor() : null) : fillColor;
    }

    /**
     * Walks up the parents while no fill colour is set; a widget with its own fill colour returns
     * null and so fills its own area.
     */
    public Widget getOwner() {
        return fillColor == null ? (parent != null ? parent.getOwner() : null) : null;
    }

    public final Color getInkColor() {
        return inkColor == null ? (parent != null ? parent.getInkColor() : null) : inkColor;
    }

    public final Color getHilite() {
        return hilite == null ? (parent != null ? parent.getHilite() : null) : hilite;
    }

    public final Color getBorder() {
        return border == null ? (parent != null ? parent.getBorder() : null) : border;
    }

    public final Color getShadow() {
        return shadow == null ? (parent != null ? parent.getShadow() : null) : shadow;
    }

    public final Color getFocus() {
        return focus == null ? (parent != null ? parent.getFocus() : null) : focus;
    }

    /** Marks this widget as attached to a live view. */
    public void attach() { attached = true; }

    public void invalidateLayout() {
        sizesMeasured = false;
        if (parent != null)
            parent.invalidateLayout();
        repaint();
    }

    /**
      Renders the widget; the area arguments are not used here.
     */
    public void drawAt(GraphicsContext gc, int x, int y, int w, int h) {
        draw(gc);
    }

    /**
      Renders the widget.
    **/
    public void draw(GraphicsContext g)
    {
        drawBackground(g);
    }

    /**
      Draws this widget if it is an overlay; overlays are drawn after the normal pass, on top of it.
    */
    protected void drawOverlays(GraphicsContext g, int clipLeft, int clipTop, int clipRight, int clipBottom) {
        if (overlay) {
            markNeedsPaint();
            draw(g);
        }
    }

    /**
      Lays out the contents after a size change; setBounds calls it once the sizes are measured.
    */
    protected void onResize() { }

    protected int getBaseWidth() { return baseWidth; }

    protected int getBaseHeight(){ return baseHeight; }

    public final int getWidth() { return width; }

    public int getHeight() { return height; }

    final int getTotalWidth() { return getBaseWidth() + padLeft + padRight; }

    final int getTotalHeight() { return getBaseHeight() + padTop + padBottom; }

    /**
       Returns the X offset of this widget relative to the given ancestor.
    */

    public final int offsetX(Widget w) {
        // The given widget must be an ancestor, or the walk reaches a null parent and throws.
        return w == this ? 0 : originX + parent.offsetX(w);
    }

    /**
       Returns the Y offset of this widget relative to the given ancestor.
    */
    public final int offsetY(Widget w) { return w == this ? 0 : originY + parent.offsetY(w); }

    /**
      set bounds on this object.
    */
        public final void setBounds(int x, int y, int w, int h)
        {
            addDirtyArea(0, 0, w, h);

            originX = x;
            originY = y;

            baseWidth = w;
            width = baseWidth;
            baseHeight = h;
            height = baseHeight;

            if (sizesMeasured) {
            onResize();
            repaint();
        }
    }

    /**
       sets the origin of this to the x and y coords.
    */
        public final void setOrigin(int newX, int newY)
        {
        addDirtyArea(0, 0, width, height);

        originX = newX;
        originY = newY;

        addDirtyArea(0, 0, width, height);
    }

    /**
      Returns the child widget at the given coordinates; this widget itself
      unless overridden by containers.
    */

    Widget childAt(int x, int y) { return this; }

    /**
     * Returns true if the given rectangle <i>(in parent coordinates)</i>
     * intersects
     * the area this widget occupies in its parent's coordinates.
     */
    final boolean intersects(int left, int top, int right, int bottom) {
         // The last two arguments are compared as far edges, not as width and height.
         return left < originX + width && top < originY + height && right >= originX && bottom >= originY;
     }

    /**
       Returns true if the given point <i>(in parent coordinates)</i> is
       contained within this widget's area.
    */
    public final boolean containsPoint(int x, int y) {
         return (x >= originX  && x < originX + width && y >= originY && y < originY + height);
     }

    /**
      Handles the event here, or else passes it on to the parent
      in the parent's coordinates.
    */
    public final void dispatchEvent(Event e) {
         // The origin is saved first; the event is shifted into parent coordinates only when this
         // widget did not handle it.
         int _originX = originX, _originY = originY;
         if (handleEvent(e) == false) {
             e.x += _originX;
             e.y += _originY;
                 if (parent != null) parent.dispatchEvent(e);
         }
     }

    /**
      Returns the metrics for the given font.
    */
    public FontMetrics getFontMetrics(Font f) { return parent.getFontMetrics(f); }

    /**
       Takes the keyboard focus; a press on another widget drops it again.
       @see #giveFocus
     */
    public final void requestFocus() { giveFocus(this, true);}

    void giveFocus(Widget target, boolean dropFocusOnPress) {
        parent.giveFocus(target, dropFocusOnPress);
    }

    public boolean onMouseDown(Event e, int x, int y) { return false; }

    public boolean onMouseUp(Event e, int x, int y) { return false; }

    public boolean onMouseDrag(Event e, int x, int y) { return false; }

    public boolean onKey(int k) { return false; }

    public boolean onAction(Event e, Object arg) { return false; }

    public void detach() { attached = false; }

    /**
      Paints the background: fills it when there is no owner,
      else lets the owner draw the area under this widget.
    */
    public final void drawBackground(GraphicsContext g) {

        if (backgroundHidden) return;

        Widget owner;
        int x, y;

        // With no owner the area is filled with the fill colour.
        if ((owner = getOwner()) == this || owner == null) {

            g.setColor(getFillColor());
            g.fillRect(0, 0, width, height);
            return;
        }

        x = offsetX(owner.parent);
        y = offsetY(owner.parent);

        // Drawing through a separate sub-context keeps the owner's drawing from changing this
        // context.
        if (owner.opaque && !opaque) {

            GraphicsContext subc= g.subContext(0, width, height);

            subc.originX = -x;
            subc.originY = -y;

            owner.drawAt(subc, x, y, width, height);
            subc.graphics.dispose();

        }else {
            // The origin is shifted for the owner's drawing and restored afterwards.
            g.originX -= x;
            g.originY -= y;

            owner.drawAt(g, x, y, width, height);

            g.originX += x;
            g.originY += y;
        }
    }

    /**
       Passes the event to the matching handler.
    */
    public boolean handleEvent(Event e) {

        if (e.id == Event.MOUSE_DOWN) {
            return onMouseDown(e, e.x, e.y);
        } else if (e.id == Event.MOUSE_UP) {
            return onMouseUp(e, e.x, e.y);
        } else if (e.id == Event.MOUSE_DRAG) {
            return onMouseDrag(e, e.x, e.y);
        } else if (e.id == Event.MOUSE_MOVE) {
            return false;
        } else if (e.id == Event.MOUSE_ENTER) {
            return false;
        } else if (e.id == Event.MOUSE_EXIT) {
            return false;
        } else if (e.id == Event.ACTION_EVENT) {
            return onAction(e, e.arg);
        } else if (e.id == 65536) {
            return false;
        } else if (e.id == Event.KEY_PRESS || e.id == Event.KEY_ACTION) {
            return onKey(e.key);
        } else if (e.id == Event.KEY_RELEASE || e.id == Event.KEY_ACTION_RELEASE) {
            return false;
        } else
            return false;
    }

    /**
      Asks for this widget's area to be repainted; does nothing while the widget is detached.
    **/
    public void repaint() {

        // nothing to do unless attached.
        if (!attached) return;

        addDirtyArea(0, 0, width, height);

        if (!overlay) markDirty();
    }

    /**
      Adds the given area, in this widget's coordinates, to the view's dirty rectangle.
     */
    void addDirtyArea(int offx, int offy, int w, int h) {
        if (parent!=null) parent.addDirtyArea(offx+originX, offy+originY, w, h);
    }

    /**
      Basic validate construct.
    **/
    public void validate() { if (parent != null) parent.validate(); }

    protected void markNeedsPaint() { needsPaint = true; }

    /**
      access parent layout
    */
    public final GridPanel getParent() { return parent; }
    public GridPanel getTopContainer() { return parent != null? parent.getTopContainer() : null; }
    void markDirty() { needsPaint = true; if (parent != null) parent.markDirty(); }

    /*
     * Instance Variables
     */
    protected int baseWidth;
    protected int baseHeight;
    protected int originX, originY;

    GridPanel parent;

    int width, height;

    int anchor, fill, colSpan, rowSpan;

    int col, row;

    int padTop, padLeft, padBottom, padRight;

    int grow;

    boolean sizeFixed;

    boolean needsPaint = true;

    private boolean backgroundHidden;
    boolean visible = true;

    Color inkColor, fillColor, hilite, shadow, border, focus;

    protected boolean sizesMeasured;
    boolean attached = false;
    boolean opaque;
    boolean overlay = false;
}
