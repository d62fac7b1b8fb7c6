/*
 * A check box with a thumb and a label that can join a radio group. Boxes in a group form a ring
 * through nextInGroup, and a lone box points to itself. Checking a grouped box unchecks every
 * other checked box in its ring. A press on an enabled box followed by a release inside its bounds
 * toggles it and dispatches an action event carrying the new state.
 */
package app.text;

import java.awt.Event;
import java.awt.Image;

public final class ToggleBox extends GridPanel
{
    ToggleBox nextInGroup;
    private ToggleThumb thumb;
    private Widget label;
    public boolean checked;
    boolean enabled;
    boolean pressed;
    Image icon;

    public ToggleBox(String label, ToggleBox box, boolean state)
    {
	this(new TextLabel(label), box, state);
    }

    private ToggleBox(Widget label, ToggleBox box, boolean state)
    {
	super((byte) 0);
	nextInGroup = this;
	enabled = true;
	icon = ShapeCodec.createImage("");
	// Splices this box into the ring right after box.
	if (box != null){
	    nextInGroup = box.nextInGroup;
	    box.nextInGroup = this;
	}
	thumb = new ToggleThumb(this);
	this.label = label;
	checked = state;
	addPlaced(thumb, 18, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0);
	addPlaced(this.label, 17, 2, 2, 1, 1, 1, 0, 0, 2, 0, 0);
    }

    public ToggleBox(String label)
    {
	this(label, null, false);
    }

    /**
     * Changes the state without dispatching an event.
     */
    public final void setChecked(boolean state)
    {
	if (state != checked)
	    toggle();
    }

    private void toggle()
    {
	flipChecked();
	// Walks the ring once, back to this box, unchecking any other checked box; unchecking clears
	// nothing else.
	if (checked) {
	    ToggleBox other = nextInGroup;
	    for (; other != this; other = other.nextInGroup)
		if (other.checked)
		    other.flipChecked();
	}
	thumb.repaint();
    }

    private void flipChecked()
    {
	checked = !checked;
	repaint();
    }

    public final void setEnabled(boolean state)
    {
	enabled = state;
	repaint();
    }

    public final void draw(GraphicsContext g)
    {
	super.draw(g);
	// A disabled box gets a hatch over its label area.
	if (!enabled) {
	    g.setColor(getFillColor());
	    PushButton.drawHatch(g, label.offsetX(this), label.offsetY(this),
			     label.getWidth(), label.getHeight());
	}
    }

    public final boolean onMouseDown(Event evt, int x, int y)
    {
	if (enabled) {
	    pressed = true;
	    thumb.repaint();
	}
	return true;
    }

    public final boolean onMouseUp(Event evt, int x, int y)
    {
	if (pressed) {
	    pressed = false;
	    if (x >= 0 && y >= 0 && x < width && y < height)
		if (!checked || nextInGroup == this) {
		    toggle();
		    dispatchEvent(new Event(this,
                                           Event.ACTION_EVENT, new Boolean(checked)));
		}
	    thumb.repaint();
	}
	return true;
    }
}
