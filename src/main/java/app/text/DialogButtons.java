/*
 * A dialog built from strings that are looked up by numeric id in the owner's room: a heading, two
 * rows of label pairs, and OK, Cancel and Help buttons. The constructor opens it at once. onAction
 * maps each outcome onto the owner. Cancel and a null-target event send command '!' with 0 and 1
 * respectively, and Help only closes.
 */
package app.text;

import java.awt.Event;

final class DialogButtons extends DialogPanel {

	private app.text.PushButton okButton;
	private app.text.PushButton cancelButton;
	private app.text.PushButton helpButton;
	private TableWindow owner;

	public DialogButtons(TableWindow owner) {
		super(owner.getMainView(), owner.getRoom().getString(1716518986));
		helpButton = new app.text.PushButton(owner.getRoom().getString(1716518985));
		okButton = new app.text.PushButton(owner.getRoom().getString(1716518989));
		cancelButton = new app.text.PushButton(owner.getRoom().getString(1716518988));
		this.owner = owner;
		addAligned(new app.text.TextLabel(owner.getRoom().getString(1716518994)), 2, 1, 0, 0);
		addGrid(new app.text.TextLabel(owner.getRoom().getString(1716518987), 2), 12, 2, 1, 1, 1, 0, 1);
		addGrid(new app.text.TextLabel(owner.getRoom().getString(1716518990)), 18, 2, 2, 1, 1, 1, 1);
		addGrid(new app.text.TextLabel(owner.getRoom().getString(1716518992), 2), 12, 2, 1, 1, 1, 0, 2);
		addGrid(new app.text.TextLabel(owner.getRoom().getString(1716518984)), 18, 1, 2, 1, 1, 1, 2);
		app.text.GridPanel buttons = new app.text.GridPanel(1);
		addAligned(buttons, 3, 1, 0, 4);
		buttons.addSpanned(okButton, 0, 0, 2);
		buttons.addSpanned(cancelButton, 1, 0, 2);
		buttons.addSpanned(helpButton, 2, 0, 2);
		open();
	}

	public final boolean onAction(Event event, Object arg) {
		// OK commits and finishes, then the dialog closes.
		if (event.target == okButton) {
			owner.commit();
			owner.finish();
			close();
		} else if (event.target == cancelButton) {
			owner.sendCommand('!', (byte)0);
			close();
		} else if (event.target == null) {
			owner.sendCommand('!', (byte)1);
			close();
		} else if (event.target != helpButton) {
			return false;
		} else {
			close();
		}
		return true;
	}
}
