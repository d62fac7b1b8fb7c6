package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ScoreSheet
  implements Streamable
{
  private byte[] data;
  
  public ScoreSheet()
  {
    this.data = new byte[4];
  }

  public final void setResult(int index, int value)
  {
    this.data[index] = ((byte)value);
  }

  /**
   * Writes a one-byte length and then each byte; lengths above 127 read back as negative in
   * readState.
   */
  public final void writeTo(DataOutput output) throws IOException {
    output.writeByte(this.data.length);
    for (int i = 0; i < this.data.length; i++) {
      output.writeByte(this.data[i]);
    }
  }

  public final void readState(DataInput input) throws IOException {
    // The count comes from a signed byte, so a value of 128 or more turns negative and the array
    // allocation throws.
    int count = input.readByte();
    this.data = new byte[count];
    for (int i = 0; i < count; i++)
      this.data[i] = input.readByte();
  }
}
