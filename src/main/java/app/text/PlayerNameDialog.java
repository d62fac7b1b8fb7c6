/*
 * A dialog where the user types or picks a player name and confirms, which calls invitePlayer with
 * the mode passed to open. Selecting a list row copies that player's description into the name
 * field. OK sends the trimmed text, hides the dialog and disposes it unless it is retained.
 */
package app.text;

import java.awt.Event;

public final class PlayerNameDialog extends AppFrame
{
	private RoomClient room;
	private boolean retained;
	private TextTable listView;
	private PushButton okButton;
	private EditableTextField nameField;
	private int mode;

	public PlayerNameDialog(RoomClient room, TextTable listView, String title, boolean retained)
	{
		super(title, !retained, room);
		this.nameField = new EditableTextField(100);
		this.retained = retained;
		this.listView = listView;
		this.room = room;
		super.view.addAligned(new TextLabel(room.getString(1716519103)), 1, 1, 0, 0);
		super.view.addAligned(this.nameField, 1, 1, 1, 0);
		super.view.addAligned(new TextLabel(room.getString(1716519105)), 2, 1, 0, 1);
		super.view.addAligned(new TextLabel(room.getString(1716519104)), 2, 1, 0, 2);
		super.view.addFilled(listView, 2, 1, 0, 3, true);
		GridPanel row = new GridPanel(1);
		super.view.addAligned(row, 2, 1, 0, 4);
		row.addSpanned(this.okButton = new PushButton(title), 0, 0, 2);
		PushButton cancelLabel = new PushButton(room.getString(1716519272));
		// The cancel button is stored as closeButton rather than handled in action, which reacts
		// only to okButton.
		super.closeButton = cancelLabel;
		row.addSpanned(cancelLabel, 1, 0, 2);
		pack();
	}

	public final void open(int mode)
	{
		// mode is kept until OK is pressed, so open must run before the user confirms.
		this.mode = mode;
		show();
	}

	public final boolean action(Event event, Object unused)
	{
		String name;

		if (event.target == this.okButton)
		{
			name = this.nameField.getText().trim();
			this.room.invitePlayer(name, this.mode);
			hide();
			if (!this.retained)
			{
				dispose();
			}
			return true;
		}
		return false;
	}

	public final boolean handleEvent(Event event)
	{
		Player player;
		TextTableRow selected;

		if (event.target == this.listView && event.id == Event.LIST_SELECT)
		{
			// A select event with nothing selected is still consumed and leaves the field
			// unchanged.
			if ((selected = this.listView.selected) != null)
			{
				player = (Player) selected.userData;
				this.nameField.setText(player.description);
			}
			return true;
		}
		return super.handleEvent(event);
	}
}
