package app.text;

public final class SpadesFactory extends BaseFactory implements GameDescription
{
    /**
     * Each call returns a new instance.
     */
    public final TableCreator getPanel()
    {
        return new SpadesTableCreator();
    }

    public final BaseGame getModel()
    {
        return new SpadesTable();
    }
}
