package app.text;

public final class SpadesTableCreator extends TableCreator {
    private DialogPanel content;

    public final void init() {
        content = new OptionsPanel(this, panel);
    }

    /**
     * Closes the content panel before the base stop runs.
     */
    public final void stop() {
        content.computeSizes();
        super.stop();
    }
}
