package app.text;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reader thread for a multiplexed server link. Packets are read here, but handlers run on the
 * dispatcher, and this thread waits for them in handlePacket.
 */
public final class ServerConnection extends Thread implements LinkHandler, CommandHandler {
    public long lastActive;
    ServerLink link;
    private Session session;
    DataOutputAdapter writer;
    private String host;
    private int port;
    private String userName;
    private RoomClient client;
    private boolean waiting;
    private IOException error;
    private int packetCount;
    private DataInputStream input;
    private boolean closed;

    public ServerConnection (String host, int port, String userName, RoomClient client) {
        this.error = null;
        this.packetCount = 0;
        this.lastActive = System.currentTimeMillis ();
        this.closed = false;
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.client = client;
        // The thread starts as soon as the object is built, so all fields must be set before this
        // line.
        this.start ();
    }

    public final void run () {
        try {
            this.link = new ServerLink (this, this.host, this.port, 32768, this.client.getParameter ("milestones") != null);
            this.link.output.login (this.userName);
            do {
                ServerLink link = this.link;
                PacketBuffer buffer = link.buffer;
                buffer.require (1);
                byte command = buffer.data[buffer.position];
                ++buffer.position;
                // limit is set to position so only the one command byte counts as read before the
                // command's own data is opened by limitToBuffered.
                buffer.limit = buffer.position;
                if (command == 111) {
                    link.buffer.limitToBuffered ();
                    int sessionId = link.buffer.readInt ();
                    Session session = new Session (sessionId, link.output);
                    link.sessions.addElement (session);
                    link.handler.sessionOpened (session);
                } else if (command == 102) {
                    link.buffer.limitToBuffered ();
                    link.handler.loginRefused ();
                } else if (command == 99) {
                    Session session = link.findSession (link.buffer.readInt ());
                    link.handler.sessionClosed ();
                    link.sessions.removeElement (session);
                } else if (command == 100) {
                    // packet with a two byte length
                    link.findSession (link.buffer.readInt ());
                    LinkHandler handler = link.handler;
                    DataInputStream in = link.input;
                    PacketBuffer packet = link.buffer;
                    packet.require (2);
                    int length;
                    // An unsigned length is never negative. After handlePacket returns, every byte
                    // inside the limit must have been read or the stream is out of step.
                    if ((length = BigEndian.readUnsignedShort (packet.data, packet.position)) < 0)
                        throw new IOException ("illegal packet length");
                    packet.position += 2;
                    packet.limit = packet.position + length;
                    packet.require (length);
                    handler.handlePacket (in);
                    if (!link.buffer.isConsumed ())
                        throw new IOException ("Unexpected packet length");
                } else {
                    if (command != 101)
                        throw new IOException ("Illegal connection proxy command: " + command);
                    // packet with a four byte length
                    link.findSession (link.buffer.readInt ());
                    LinkHandler handler = link.handler;
                    DataInputStream in = link.input;
                    PacketBuffer packet = link.buffer;
                    packet.require (4);
                    int length;
                    if ((length = BigEndian.readInt (packet.data, packet.position)) < 0)
                        throw new IOException ("illegal packet length");
                    packet.position += 4;
                    packet.limit = packet.position + length;
                    packet.require (length);
                    handler.handlePacket (in);
                    if (!link.buffer.isConsumed ())
                        throw new IOException ("Unexpected packet length");
                }
            } while (this.error == null);
            // Reached only after the dispatcher stored an error during handling; it is sent on to
            // the shared handler below.
            throw this.error;
        } catch (IOException e) {
            this.client.reportError (e);
            // -1 means the link had a session and -2 means it had none; invoke turns either one
            // into a single onClosed call.
            this.client.dispatcher.post (this, this.session != null ? -1 : -2, null);
            if (this.link != null)
                this.link.close ();
        }
    }

    /**
     * Blocks the reader thread until invoke clears waiting, so packet data is only touched by
     * one thread at a time. Interrupts are ignored.
     */
    public final synchronized void handlePacket (DataInputStream in) {
        this.waiting = true;
        this.input = in;
        this.client.dispatcher.post (this, 0, null);
        while (this.waiting)
            try {
                this.wait ();
            } catch (InterruptedException ignore) {
            }
    }

    public final void sessionOpened (Session session) {
        this.session = session;
        this.writer = new DataOutputAdapter (new DataWriter (session.output));
    }

    public final void loginRefused () {
        this.client.dispatcher.post (this, this.session != null ? -1 : -2, null);
    }

    public final void sessionClosed () {
        this.client.dispatcher.post (this, -1, null);
    }

    public final void invoke (int code, Object data) {
        // Negative codes close the link. closed stops onClosed from running twice when both
        // loginRefused and run post a close.
        if (code < 0) {
            if (!this.closed) {
                if (this.link != null)
                    this.link.close ();
                this.client.onClosed (this, code == -1);
                this.closed = true;
            }
        } else {
            try {
                boolean nextBuffered;
                do {
                    this.client.handleData (this.input, this.packetCount);
                    ++this.packetCount;
                    PacketBuffer buffer = this.link.buffer;
                    int sessionId = this.session.id;
                    nextBuffered = false;
                    if (!buffer.isConsumed ())
                        throw new IOException ("Unexepected packet length");
                    else if (buffer.count - buffer.position >= 7 && buffer.data[buffer.position] == 100 && BigEndian.readInt (buffer.data, buffer.position + 1) == sessionId) {
                        // the next packet for the same session is already buffered
                        int length = BigEndian.readUnsignedShort (buffer.data, buffer.position + 5);
                        if (buffer.count - buffer.position >= 7 + length) {
                            buffer.position += 7;
                            buffer.limit = buffer.position + length;
                            nextBuffered = true;
                        }
                    }
                } while (nextBuffered);
            } catch (IOException e) {
                this.error = e;
            }
            // Always wakes the reader, even after an error, so run can see the error and stop.
            synchronized (this) {
                this.waiting = false;
                this.notify ();
            }
        }

    }

    public final void sendRequest () {
        this.lastActive = System.currentTimeMillis ();

        try {
            Session session;
            (session = this.session).output.sendMessage(session.id);
        } catch (IOException ex) {
            this.link.close();
        }

    }
}
