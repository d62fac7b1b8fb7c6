package app.text;

public final class ComponentFactory2 extends BaseFactory implements Lookup
{
    /**
     * Each call returns a new instance.
     */
    public final AppContext getPanel()
    {
        return new ScreenPanel();
    }

    public final BaseGame getModel()
    {
        return new BridgeTable();
    }
}
