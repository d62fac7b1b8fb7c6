package app.text;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

/**
   Table of strings looked up by numeric key.
 */

public final class StringDictionary implements ResourceReader {

    private String[] entries;

    public StringDictionary() {
        entries = new String[8192];
    }

    /**
      Reads pairs of a short key and a UTF string until the stream ends.
      Entries with a negative key are skipped.
     */
    public final void load(InputStream s) throws IOException {

        try {
            DataInputStream r = new DataInputStream(s);

            while (true) {

                short key = r.readShort();
                String datum;

                try {
                    datum=r.readUTF();
                } catch (EOFException e) {
                    throw new IOException("bad little dict");
                }
                if (key >= 0) entries[key]=datum;
            }

        } catch (EOFException e) {
        } catch (NoSuchElementException e) {
        }
    }

    /** Returns the string for the key, or "X" when there is none. */
    public final String getString(int key) {
        // Masking turns a negative key into 0 to 65535; keys beyond the table size throw.
        String result = entries[0xffff & key];
        return result == null ? "X" : result;
    }
}
