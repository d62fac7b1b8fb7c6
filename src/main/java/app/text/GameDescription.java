package app.text;

import java.util.Hashtable;

public interface GameDescription {
    public TableCreator newTableCreator();
    public BaseGame newTableWindow();
    public String getLabel();
    /**
     * seat is a seat index; the name comes from reader.
     */
    public String directionName(ResourceReader reader, int seat);
    public Match create(Hashtable properties, Host host);
    /**
     * Builds the options text shown for a table from its properties.
     */
    public String buildLabel(Hashtable properties, ResourceReader reader);
}
