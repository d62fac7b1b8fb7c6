package app.text;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends each call straight to a DataOutputStream, so values are written in its big-endian binary
 * format.
 */
public final class DataWriter implements DataSink {
    private DataOutputStream out;

    public DataWriter (OutputStream stream) {
        this.out = new DataOutputStream(stream);
    }

    public final OutputStream getOutputStream () {
        return this.out;
    }

    public final void write (byte[] buf) throws IOException {
        this.out.write(buf);
    }

    public final void write (byte[] buf, int offset, int count) throws IOException {
        this.out.write(buf, offset, count);
    }

    public final void write (int b) throws IOException {
        this.out.write(b);
    }

    public final void writeUTF (String s) throws IOException {
        this.out.writeUTF(s);
    }

    public final void writeShort (int val) throws IOException {
        this.out.writeShort(val);
    }

    public final void writeLong (long val) throws IOException {
        this.out.writeLong(val);
    }

    public final void writeInt (int val) throws IOException {
        this.out.writeInt(val);
    }

    public final void writeBytes (String s) throws IOException {
        this.out.writeBytes(s);
    }

    public final void writeBoolean (boolean val) throws IOException {
        this.out.writeBoolean(val);
    }

    public final void writeChar (int val) throws IOException {
        this.out.writeChar(val);
    }

    public final void writeByte (int val) throws IOException {
        this.out.writeByte(val);
    }

    public final void writeChars (String s) throws IOException {
        this.out.writeChars(s);
    }

    public final void writeFloat (float val) throws IOException {
        this.out.writeFloat(val);
    }

    public final void writeDouble (double val) throws IOException {
        this.out.writeDouble(val);
    }

    /**
     * Closes the DataOutputStream and with it the stream this writer was given.
     */
    public final void close () throws IOException {
        this.out.close();
    }
}
