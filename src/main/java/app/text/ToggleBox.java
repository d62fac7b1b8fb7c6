package app.text;

import java.awt.Event;
import java.awt.Image;

public final class ToggleBox extends GridPanel
{
    ToggleBox group;
    private ToggleThumb thumb;
    private Widget target;
    public boolean checked;
    boolean enabled;
    boolean pressed;
    Image icon;

    public ToggleBox(String label, ToggleBox box, boolean state)
    {
	this(new TextLabel(label), box, state);
    }

    private ToggleBox(Widget target, ToggleBox box, boolean state)
    {
	super((byte) 0);
	group = this;
	enabled = true;
	icon = ShapeCodec.createImage2("");
	if (box != null){
	    group = box.group;
	    box.group = this;
	}
	thumb = new ToggleThumb(this);
	this.target = target;
	checked = state;
	addPlaced(thumb, 18, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0);
	addPlaced(this.target, 17, 2, 2, 1, 1, 1, 0, 0, 2, 0, 0);
    }

    public ToggleBox(String label)
    {
	this(label, null, false);
    }

    public final void setChecked(boolean state)
    {
	if (state != checked)
	    clearLayoutState();
    }

    private void clearLayoutState()
    {
	computeSizes();
	if (checked) {
	    ToggleBox group2 = group;
	    for (; group2 != this; group2 = group2.group)
		if (group2.checked)
		    group2.computeSizes();
	}
	thumb.relayout();
    }

    private void computeSizes()
    {
	checked = !checked;
	relayout();
    }

    public final void setEnabled(boolean state)
    {
	enabled = state;
	relayout();
    }

    public final void draw(GraphicsContext g)
    {
	super.draw(g);
	if (!enabled) {
	    g.setColor(getForeground());
	    PushButton.drawHatch(g, target.offsetX(this), target.offsetY(this),
			     target.getWidth(), target.getHeight());
	}
    }

    public final boolean onMouseDown(Event evt, int x, int y)
    {
	if (enabled) {
	    pressed = true;
	    thumb.relayout();
	}
	return true;
    }

    public final boolean onMouseUp(Event evt, int x, int y)
    {
	if (pressed) {
	    pressed = false;
	    if (x >= 0 && y >= 0 && x < width && y < height)
		if (!checked || group == this) {
		    clearLayoutState();
		    dispatchEvent(new Event(this,
                                           Event.ACTION_EVENT, new Boolean(checked)));
		}
	    thumb.relayout();
	}
	return true;
    }
}
