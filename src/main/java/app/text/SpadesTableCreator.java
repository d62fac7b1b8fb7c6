package app.text;

public final class SpadesTableCreator extends TableCreator {
    private DialogPanel optionsDialog;

    public final void open() {
        optionsDialog = new OptionsPanel(this, panel);
    }

    /**
     * Closes the content panel before the base stop runs.
     */
    public final void close() {
        optionsDialog.close();
        super.close();
    }
}
