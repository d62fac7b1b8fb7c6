package app.text;

/**
 * Callback for dialog boxes being added to or removed from a list.
 */
public interface ConfirmListener {
	void onItemRemoved(ConfirmDialog dialogBox);

	void onItemAdded(ConfirmDialog dialogBox);
}
