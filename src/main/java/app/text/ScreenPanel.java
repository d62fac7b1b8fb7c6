package app.text;

public final class ScreenPanel extends AppContext {
    private DialogPanel content;

    public final void initContent() {
        content = new OptionsPanel(this, context);
    }

    /**
     * Closes the content panel before the base teardown runs.
     */
    public final void teardown() {
        content.close();
        super.teardown();
    }
}
