/*
 * Decompresses GZIP data from a wrapped stream, exposing only single-byte read and close; other
 * InputStream reads fall back to calling read() per byte.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

final class GzipStream extends InputStream {

    private InputStream gzipIn;

    GzipStream(InputStream underlying) throws IOException {
        gzipIn = new GZIPInputStream(underlying);
    }

    public final int read() throws IOException {
        return gzipIn.read();
    }

    public final void close() throws IOException {
        gzipIn.close();
    }
}
