package app.text;

import java.util.Hashtable;

public interface Lookup {
    public AppContext getPanel();
    public BaseGame getModel();
    public String getLabel();
    public String resolve(ResourceReader reader, int index);
    public Match match(Hashtable nameIndex, Host host);
    /**
     * Builds a description using the shared name index.
     */
    public String describe(Hashtable nameIndex, ResourceReader reader);
}
