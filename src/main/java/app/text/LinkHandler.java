package app.text;

import java.io.DataInputStream;

/**
 * State object that is initialised, read from a stream and released.
 */
public interface LinkHandler {
    void init();

    void readState(DataInputStream in);

    void release();

    void setContext(Session request);
}
