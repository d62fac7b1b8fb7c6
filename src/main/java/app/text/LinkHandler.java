package app.text;

import java.io.DataInputStream;

/**
 * Told by the link's reader what arrives: a session opened ('o'), a packet ('d', 'e'), the session closed ('c'), the login refused ('f').
 */
public interface LinkHandler {
    void sessionClosed();

    /**
     * Called once per incoming packet with a stream over its bytes.
     */
    void handlePacket(DataInputStream in);

    void loginRefused();

    void sessionOpened(Session session);
}
