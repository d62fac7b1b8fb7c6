/*
 * Holds a named loaded value; the constructor marks it done, and error and message stay null
 * unless assigned.
 */
package app.text;

import java.io.IOException;

public final class LoadResult {
    public String name;
    public Object value;
    public boolean done;
    public IOException error;
    public String message;

    public LoadResult(String name, Object value) {
        this.name = name;
        this.value = value;
        done = true;
    }
}
