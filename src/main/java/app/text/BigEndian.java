/*
 * Reads and writes big-endian integers in byte arrays, and reads one unsigned byte from a stream.
 */
package app.text;

import java.io.DataInputStream;
import java.io.IOException;

public final class BigEndian {
  public static short minShort = -32768;

  static {
    Long.toString(Long.MIN_VALUE).length();
  }

  /**
   * Combines two bytes, high byte first, into 0..65535; bytes 0x01, 0x02 give 258.
   */
  public static int readUnsignedShort(byte[] data, int offset) {
    int result = 0;
    for (byte i = 0; i < 2; i++) {
      result = (result << 8) + (data[offset] & 0xFF);
      offset++;
    }
    return result;
  }

  public static int readUnsignedByte(DataInputStream input) throws IOException {
    // readByte returns -128..127; adding 256 to negatives maps, for example, -1 to 255.
    int result = input.readByte();
    if (result < 0) {
      result += 256;
    }
    return result;
  }

  /**
   * Four bytes, high first; a high byte of 0x80 or more gives a negative int, so four 0xFF bytes
   * give -1.
   */
  public static int readInt(byte[] data, int offset) {
    int result = 0;
    for (byte i = 0; i < 4; i++) {
      result = (result << 8) + (data[offset] & 0xFF);
      offset++;
    }
    return result;
  }

  /**
   * Only the low 16 bits of value are stored, high byte first.
   */
  public static void writeShort(int value, byte[] buf, int offset) {
    buf[offset] = ((byte) (value >> 8));
    buf[(offset + 1)] = ((byte) value);
  }

  /**
   * Writes value into buf[3] through buf[6], most significant byte first; there is no offset
   * parameter.
   */
  public static void writeInt(int value, byte[] buf) {
    buf[3] = ((byte) (value >> 24));
    buf[4] = ((byte) (value >> 16));
    buf[5] = ((byte) (value >> 8));
    buf[6] = ((byte) value);
  }

}
