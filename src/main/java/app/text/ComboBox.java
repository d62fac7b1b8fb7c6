/*
 * Drop-down chooser: a read-only text display, a divider and an arrow button sit in an inner grid
 * panel. Pressing the arrow opens a PopupList in the top container. Dragging tracks a hover row
 * computed from font height. Releasing on the arrow commits that row to the display and dispatches
 * an action event. attach must run before any mouse handling or getBaseWidth, since they read
 * fontMetrics.
 */
package app.text;

import java.awt.Event;
import java.awt.FontMetrics;
import java.util.Vector;

public final class ComboBox extends GridPanel {
	public Vector items = new Vector();
	/**
	 * -1 means no items yet; the first addItem sets it to 0 and shows that text.
	 */
	private int selectedIndex = -1;
	public int lastChosen = 0;
	int hoverIndex = -1;
	public EditableTextField display = new EditableTextField();
	private ComboArrow button = new ComboArrow(this);
	FontMetrics fontMetrics;
	protected PopupList popup = null;
	boolean disabled = false;
	boolean pressed;
	/**
	 * Pixels the popup was moved up when opened; onMouseDrag adds it back when mapping pointer y
	 * to rows.
	 */
	private int popupShift;
	private Widget divider = new Widget(1, 1);
	private GridPanel innerPanel = new GridPanel((byte) 0);

	public ComboBox() {
		super((byte) 0);
		addPlaced(innerPanel, 0xa, 1, 1, 1, 1, 0, 0, 2,
				2, 2, 2);
		innerPanel.addGrid(display, 0x11, 2, 2, 1, 1, 0, 0);
		display.editable = false;
		display.repaint();
		innerPanel.addGrid(divider, 0xa, 3, 3, 1, 1, 1, 0);
		innerPanel.addGrid(button, 0x11, 0, 0, 1, 1, 2, 0);
	}

	public final void draw(GraphicsContext g) {
		display.fillColor = getHilite();
		super.draw(g);
		g.drawBevelBox(0, getWidth(), getHeight(), getBorder(), getFocus());
	}

	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
		button.repaint();
	}

	public final void addItem(String text) {
		items.addElement(text);
		if (selectedIndex == -1) {
			selectedIndex = 0;
			display.setText(text);
		}
		if (popup != null)
			popup.repaint();
	}

	public final boolean onMouseDown(Event evt, int mx, int my) {
		if (evt.target == button && !disabled) {
			hoverIndex = -1;
			pressed = true;
			button.repaint();
			if (popup == null) {
				int popupWidth = getBaseWidth();
				int popupHeight = fontMetrics.getHeight() * items.size();
				int left = offsetX(getTopContainer());
				int top = offsetY(getTopContainer()) + getBaseHeight();
				// shift the popup up when it would run past the bottom of the top container
				if (top + popupHeight > getTopContainer().getHeight()) {
					// For example, with top 300, popup height 100 and container height 350, the
					// shift is 300 - 250 = 50, so the popup's bottom lands exactly at 350.
					popupShift = top
							- (getTopContainer().getHeight() - popupHeight);
					top = top - popupShift;
				} else {
					popupShift = 0;
				}
				popup = new PopupList(this, popupWidth, popupHeight);
				getTopContainer().add(popup, left, top);
				giveFocus(popup, true);
			} else {
				// A second press on the arrow while the popup is open closes it instead.
				closePopup();
			}
		}
		return true;
	}

	final void closePopup() {
		getTopContainer().removeChild(popup);
		popup = null;
	}

	public final boolean onMouseDrag(Event evt, int mx, int my) {
		if (popup != null) {
			// Maps y from this box's coordinates to popup rows; with base height 20, no shift and
			// font height 15, y 40 gives row (40 - 22) / 15 = 1.
			my -= getBaseHeight() + 2 - popupShift;
			hoverIndex = -1;
			if (my >= 0) {
				int i = my / fontMetrics.getHeight();
				if (i < items.size())
					hoverIndex = i;
			}
			popup.repaint();
		}
		return true;
	}

	final Event chooseHovered() {
		if (popup != null) {
			// With no row hovered, the popup stays open and the selection is unchanged.
			if (hoverIndex != -1) {
				closePopup();
				selectedIndex = hoverIndex;
				String selectedText = (String)items.elementAt(hoverIndex);
				display.setText(selectedText);
				lastChosen = hoverIndex;
				// The action event carries the chosen text and is dispatched by onMouseUp.
				return new Event(this, Event.ACTION_EVENT, selectedText);
			}
		}
		return null;
	}

	public final boolean onMouseUp(Event evt, int mx, int my) {
		Event event = null;
		if (evt.target == button) {
			pressed = false;
			button.repaint();
			event = chooseHovered();
		}
		if (event != null)
			dispatchEvent(event);
		return true;
	}

	public final void attach() {
		super.attach();
		// Font metrics are refreshed here; onMouseDown, onMouseDrag and getBaseWidth all read
		// them.
		fontMetrics = getFontMetrics(Widget.defaultFont);
		divider.setFillColor(getFocus());
	}

	public final int getBaseWidth() {
		int retW = 0;
		for (int i = 0; i < items.size(); i++) {
			String text = (String)items.elementAt(i);
			int w = fontMetrics.stringWidth(text);
			if (w > retW)
				retW = w;
		}
		// Widest item text plus the panel's own base width, so the box fits every entry.
		return retW + super.getBaseWidth();
	}
}
