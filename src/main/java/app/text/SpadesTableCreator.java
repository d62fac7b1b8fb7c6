package app.text;

public final class SpadesTableCreator extends TableCreator {
    private DialogPanel optionsDialog;

    /**
     * Always opens the options dialog and skips the base flag check.
     */
    public final void open() {
        optionsDialog = new OptionsPanel(this, panel);
    }

    /**
     * Closes the options dialog before the base close runs.
     */
    public final void close() {
        optionsDialog.close();
        super.close();
    }
}
