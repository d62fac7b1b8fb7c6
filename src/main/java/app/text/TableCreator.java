/*
 * Collects string properties and asks the room client to create a table from them. When the client
 * has flag 32, open shows a comment dialog instead, and close closes that dialog if one exists.
 */
package app.text;

import java.util.Hashtable;

public class TableCreator {
    public RoomClient app;
    public GridPanel panel;

    public void open() {
        if (app.hasFlag(32L)) {
            commentDialog = new CommentDialog(this, panel);
        } else {
            createTable();
        }
    }

    public void close() {
        if (this.commentDialog != null) commentDialog.close();
    }

    private Hashtable properties = new Hashtable(7);
    private DialogPanel commentDialog;

    public final void createTable() {
        app.createTable(properties);
    }

    public final void addProperty(String key, String value) {
        properties.put(key, value);
    }
}
