package app.text;

/**
 * Callback for dialog boxes being added to or removed from a list.
 */
public interface ValueListener {
	void onItemRemoved(DialogBox dialogBox);

	void onItemAdded(DialogBox dialogBox);
}
