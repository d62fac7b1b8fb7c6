package app.text;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/** The one socket link to the server, carrying its sessions. */
public final class ServerLink {
    private Socket socket;
    public MessageOutput output;
    public PacketBuffer buffer;
    public Vector sessions;
    public LinkHandler handler;
    public DataInputStream input;

    /** Opens the link; bufferSize sizes both the read buffer and the message output. milestones has no effect on the wire. */
    public ServerLink(LinkHandler handler, String host, int port, int bufferSize, boolean milestones) throws IOException {
        // Connecting happens here, so a failed connect throws IOException and no link is made.
        this.socket = new Socket(host, port);
        this.buffer = new PacketBuffer(this.socket.getInputStream(), bufferSize);
        // input reads through buffer, so both share one position in the stream.
        this.input = new DataInputStream(this.buffer);
        this.output = new MessageOutput(this.socket.getOutputStream(), bufferSize);
        this.sessions = new Vector();
        this.handler = handler;
    }

    /** The open session with the given id, or null. */
    public final Session findSession(int id) {
        // A linear search returns the first match, so with duplicate ids the earlier session wins.
        for (int i = 0; i < this.sessions.size(); i++) {
            Session session = (Session) this.sessions.elementAt(i);
            if (session.id == id)
                return session;
        }
        return null;
    }

    /** Closes the socket; called from several threads, so a second call does nothing. */
    public final synchronized void close() {
        try {
            // A failure while closing is ignored, so close never throws.
            this.socket.close();
        } catch (IOException ignore) {
        }
    }
}
