package app.text;

import java.util.Hashtable;

public interface GameDescription {
    public TableCreator getPanel();
    public BaseGame getModel();
    public String getLabel();
    public String lookup(ResourceReader reader, int index);
    public Match create(Hashtable nameIndex, Host host);
    /**
     * Builds a description using the shared name index.
     */
    public String buildLabel(Hashtable nameIndex, ResourceReader reader);
}
