/*
 * Supplies spades play with a new SpadesTableCreator and a new SpadesTable window.
 */
package app.text;

public final class SpadesFactory extends BaseFactory implements GameDescription
{
    public final TableCreator newTableCreator()
    {
        return new SpadesTableCreator();
    }

    public final BaseGame newTableWindow()
    {
        return new SpadesTable();
    }
}
