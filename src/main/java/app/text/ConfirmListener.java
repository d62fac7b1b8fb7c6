package app.text;

/**
 * Callback for dialog boxes being added to or removed from a list.
 */
public interface ConfirmListener {
	void onConfirm(ConfirmDialog dialogBox);

	void onCancel(ConfirmDialog dialogBox);
}
