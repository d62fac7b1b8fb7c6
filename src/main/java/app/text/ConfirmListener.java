package app.text;

/**
 * Told whether the OK or the Cancel button of a ConfirmDialog was pressed.
 */
public interface ConfirmListener {
	/**
	 * Both calls receive the dialog, so its payload can be read.
	 */
	void onConfirm(ConfirmDialog dialogBox);

	void onCancel(ConfirmDialog dialogBox);
}
