package app.text;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Read buffer over the socket; reads stop at the limit, the end of the current packet. */
public final class PacketBuffer extends InputStream {
    private InputStream source;
    public byte[] data;
    /** Next byte to read. */
    public int position;
    /** End of the current packet. */
    public int limit;
    /** End of the buffered bytes. */
    public int count;

    public PacketBuffer(InputStream source, int size) {
        this.source = source;
        this.data = new byte[size];
    }

    /**
     * Reads from the socket until at least n bytes past position are buffered. When the tail has no
     * room the unread bytes move to the front (position, limit and count move with them), and the
     * array grows when n is larger than it.
     */
    public final void require(int n) throws IOException {
        if (this.count - this.position >= n)
            return;
        // Compacts only when the room after position is smaller than n. Otherwise the loop reads
        // into the tail.
        if (this.data.length - this.position < n) {
            int shift = this.position;
            // Grows to exactly n, so a later, larger request grows the array again.
            byte[] target = n > this.data.length ? new byte[n] : this.data;
            System.arraycopy(this.data, shift, target, 0, this.count - shift);
            this.data = target;
            this.position -= shift;
            this.limit -= shift;
            this.count -= shift;
        }
        // A single read may return fewer bytes than asked, so this loops until n are buffered or
        // the stream ends.
        while (this.count - this.position < n) {
            int read = this.source.read(this.data, this.count, this.data.length - this.count);
            if (read < 0)
                throw new EOFException();
            this.count += read;
        }
    }

    public final int readInt() throws IOException {
        // Unlike read, this ignores limit and only needs the four bytes buffered.
        require(4);
        int value = BigEndian.readInt(this.data, this.position);
        this.position += 4;
        return value;
    }

    /** Opens the buffered bytes after the command byte for reading. */
    public final void limitToBuffered() throws IOException {
        // Bytes that arrive after this call stay outside the limit.
        this.limit = this.count;
    }

    /** True when the packet was read up to its limit; otherwise skips to the limit and gives false. */
    public final boolean isConsumed() {
        // Skipping to the limit keeps the next packet aligned when a handler stops early.
        if (this.position == this.limit)
            return true;
        this.position = this.limit;
        return false;
    }

    public final int read() {
        // Masked so bytes 128 to 255 do not come back negative and get taken for end of stream.
        if (this.position < this.limit)
            return this.data[this.position++] & 0xFF;
        return -1;
    }

    public final int read(byte[] buf, int offset, int length) {
        int left = this.limit - this.position;
        // Returns -1 at the limit, not 0, so a DataInputStream over this buffer throws
        // EOFException at the end of the packet.
        if (left <= 0)
            return -1;
        if (length > left)
            length = left;
        System.arraycopy(this.data, this.position, buf, offset, length);
        this.position += length;
        return length;
    }
}
