package app.text;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reader thread for a multiplexed server link. Packets are read here, but handlers run on the
 * dispatcher, and this thread waits for them in readState.
 */
public final class ServerConnection extends Thread implements LinkHandler, CommandHandler {
    public long lastActive;
    ServerLink protocol;
    private Session request;
    DataOutputAdapter writer;
    private String host;
    private int port;
    private String userName;
    private RoomClient listener;
    private boolean waiting;
    private IOException error;
    private int packetCount;
    private DataInputStream input;
    private boolean closed;

    public ServerConnection (String host, int port, String userName, RoomClient listener) {
        this.error = null;
        this.packetCount = 0;
        this.lastActive = System.currentTimeMillis ();
        this.closed = false;
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.listener = listener;
        // The thread starts as soon as the object is built, so all fields must be set before this
        // line.
        this.start ();
    }

    public final void run () {
        try {
            this.protocol = new ServerLink (this, this.host, this.port, 32768, this.listener.getParameter ("milestones") != null);
            this.protocol.session.login (this.userName);
            do {
                ServerLink protocol = this.protocol;
                PacketBuffer buffer = protocol.buffer;
                buffer.require (1);
                byte command = buffer.data[buffer.position];
                ++buffer.position;
                // limit is set to position so only the one command byte counts as read before the
                // command's own data is synced.
                buffer.limit = buffer.position;
                if (command == 111) {
                    protocol.buffer.sync ();
                    int requestId = protocol.buffer.readInt ();
                    Session request = new Session (requestId, protocol.session);
                    protocol.requests.addElement (request);
                    protocol.handler.setContext (request);
                } else if (command == 102) {
                    protocol.buffer.sync ();
                    protocol.handler.release ();
                } else if (command == 99) {
                    Session request = protocol.findRequest (protocol.buffer.readInt ());
                    protocol.handler.init ();
                    protocol.requests.removeElement (request);
                } else if (command == 100) {
                    // packet with a two byte length
                    protocol.findRequest (protocol.buffer.readInt ());
                    LinkHandler handler = protocol.handler;
                    DataInputStream in = protocol.input;
                    PacketBuffer packet = protocol.buffer;
                    packet.require (2);
                    int length;
                    // A negative length ends the connection. After readState returns, every byte
                    // inside the limit must have been read or the stream is out of step.
                    if ((length = BigEndian.readShort (packet.data, packet.position)) < 0)
                        throw new IOException ("illegal packet length");
                    packet.position += 2;
                    packet.limit = packet.position + length;
                    packet.require (length);
                    handler.readState (in);
                    if (!protocol.buffer.isConsumed ())
                        throw new IOException ("Unexpected packet length");
                } else {
                    if (command != 101)
                        throw new IOException ("Illegal connection proxy command: " + command);
                    // packet with a four byte length
                    protocol.findRequest (protocol.buffer.readInt ());
                    LinkHandler handler = protocol.handler;
                    DataInputStream in = protocol.input;
                    PacketBuffer packet = protocol.buffer;
                    packet.require (4);
                    int length;
                    if ((length = BigEndian.readInt (packet.data, packet.position)) < 0)
                        throw new IOException ("illegal packet length");
                    packet.position += 4;
                    packet.limit = packet.position + length;
                    packet.require (length);
                    handler.readState (in);
                    if (!protocol.buffer.isConsumed ())
                        throw new IOException ("Unexpected packet length");
                }
            } while (this.error == null);
            // Reached only after the dispatcher stored an error during handling; it is sent on to
            // the shared handler below.
            throw this.error;
        } catch (IOException e) {
            this.listener.reportError (e);
            // -1 means the link had a request and -2 means it had none; invoke turns either one
            // into a single onClosed call.
            this.listener.dispatcher.post (this, this.request != null ? -1 : -2, null);
            if (this.protocol != null)
                this.protocol.close ();
        }
    }

    /**
     * Blocks the reader thread until invoke clears waiting, so packet data is only touched by
     * one thread at a time. Interrupts are ignored.
     */
    public final synchronized void readState (DataInputStream in) {
        this.waiting = true;
        this.input = in;
        this.listener.dispatcher.post (this, 0, null);
        while (this.waiting)
            try {
                this.wait ();
            } catch (InterruptedException ignore) {
            }
    }

    public final void setContext (Session request) {
        this.request = request;
        this.writer = new DataOutputAdapter (new DataWriter (request.output));
    }

    public final void release () {
        this.listener.dispatcher.post (this, this.request != null ? -1 : -2, null);
    }

    public final void init () {
        this.listener.dispatcher.post (this, -1, null);
    }

    public final void invoke (int packet, Object message) {
        // Negative codes close the link. closed stops onClosed from running twice when both
        // release and run post a close.
        if (packet < 0) {
            if (!this.closed) {
                if (this.protocol != null)
                    this.protocol.close ();
                this.listener.onClosed (this, packet == -1);
                this.closed = true;
            }
        } else {
            try {
                boolean inPacket;
                do {
                    this.listener.handleData (this.input, this.packetCount);
                    ++this.packetCount;
                    ServerLink protocol = this.protocol;
                    Session request = this.request;
                    PacketBuffer buffer = protocol.buffer;
                    int requestId = request.id;
                    inPacket = false;
                    if (!buffer.isConsumed ())
                        throw new IOException ("Unexepected packet length");
                    else if (buffer.count - buffer.position >= 7 && buffer.data[buffer.position] == 100 && BigEndian.readInt (buffer.data, buffer.position + 1) == requestId) {
                        // the next packet for the same request is already buffered
                        int length = BigEndian.readShort (buffer.data, buffer.position + 5);
                        if (buffer.count - buffer.position >= 7 + length) {
                            buffer.position += 7;
                            buffer.limit = buffer.position + length;
                            inPacket = true;
                        }
                    }
                } while (inPacket);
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
            Session request;
            (request = this.request).output.writeId(request.id);
        } catch (IOException ex) {
            this.protocol.close();
        }

    }
}
