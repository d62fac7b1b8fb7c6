package app.text;

import java.io.DataInputStream;

/**
 * State object that is initialised, read from a stream and released.
 */
public interface LinkHandler {
    void sessionClosed();

    void handlePacket(DataInputStream in);

    void loginRefused();

    void sessionOpened(Session session);
}
