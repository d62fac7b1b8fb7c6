package app.text;

import java.io.DataInputStream;

/**
 * State object that is initialised, read from a stream and released.
 */
public interface Persistable {
    void init();

    void readState(DataInputStream in);

    void release();

    void setContext(Request request);
}
