package app.text;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The message output of a link. A message is gathered after a nine-byte header space and sent as
 * one 'd' frame (session id, length) by sendMessage.
 */
public final class MessageOutput extends OutputStream {
    private OutputStream out;
    private byte[] buf;
    /**
     * Bytes 0 to 8 are reserved for the header, so the payload starts at 9.
     */
    private int count;

    public MessageOutput(OutputStream out, int size) {
        this.out = out;
        this.buf = new byte[size];
        this.count = 9;
    }

    public final synchronized void write(int b) throws IOException {
        // The payload can be at most size minus 9 bytes.
        if (this.count >= this.buf.length)
            throw new IOException("message too long");
        this.buf[this.count++] = (byte) b;
    }

    public final synchronized void write(byte[] data, int offset, int length) throws IOException {
        if (this.count + length > this.buf.length)
            throw new IOException("message too long");
        System.arraycopy(data, offset, this.buf, this.count, length);
        this.count += length;
    }

    /** Sends the gathered message as 'd', i32 id, u16 length, payload, and starts a new one. */
    public final synchronized void sendMessage(int id) throws IOException {
        this.buf[2] = 'd';
        BigEndian.writeInt(id, this.buf);
        // The length counts only the payload. Writing 20 bytes gives count 29 and length 20.
        BigEndian.writeShort(this.count - 9, this.buf, 7);
        // Bytes 0 and 1 are never sent. With count 29 the frame is 27 bytes: 1 command, 4 id, 2
        // length and 20 payload.
        this.out.write(this.buf, 2, this.count - 2);
        this.out.flush();
        this.count = 9;
    }

    /** Sends 'o' and the user name in writeUTF form. */
    public final synchronized void login(String name) throws IOException {
        // Built in a side buffer so the login goes out in one write, apart from any message being
        // gathered.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeByte('o');
        data.writeUTF(name);
        bytes.writeTo(this.out);
        this.out.flush();
    }

    /** Drops the unsent part of the message; the socket is closed by ServerLink.close. */
    public final synchronized void close() {
        this.count = 9;
    }
}
