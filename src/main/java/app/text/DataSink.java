package app.text;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Data output that can also be closed and exposes its underlying stream.
 */
public interface DataSink extends DataOutput
{
	void close() throws IOException;
	OutputStream getOutputStream();
}
