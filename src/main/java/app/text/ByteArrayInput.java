/*
 * Serves the bytes of one array as an input stream, handing them out from a moving position up to
 * a limit, either one at a time or in blocks; both read methods advance the same position.
 */
package app.text;

import java.io.InputStream;

public final class ByteArrayInput extends InputStream
{
	private byte[] data;
	private int pos;
	private int limit;

	public ByteArrayInput(byte[] data)
	{
		this.data = data;
		this.limit = data.length;
		this.pos = 0;
	}

	public final int read(byte[] buffer, int offset, int length)
	{
		int end;
		int count;

		end = (this.limit >= 0) ? this.limit : this.data.length;
		// Example: with 10 bytes, pos 7 and length 5, count is cut to 3.
		count = (length + this.pos > end) ? (end - this.pos) : length;
		// Returns 0 when length is zero, and -1 at the end.
		if (count < 1)
		{
			return (length == 0) ? 0 : -1;
		}
		System.arraycopy(this.data, this.pos, buffer, offset, count);
		this.pos += count;
		return count;
	}

	public final int read()
	{
		int value;

		if (this.pos < this.data.length && (this.limit < 0 || this.pos < this.limit))
		{
			value = this.data[this.pos] & 0xFF;
			this.pos++;
			return value;
		}
		return -1;
	}
}
