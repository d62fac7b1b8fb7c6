/*
 * Splits a string on newline characters, handing back one line per call through the Enumeration
 * interface; position holds the index of the last separator consumed.
 */
package app.text;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class LineEnumeration implements Enumeration {
    private char separator;
    private int position;
    private String text;

    public LineEnumeration(String s) {
        // Starting one before the text lets the pre-increment in nextLine land on index 0, so
        // empty text still yields one empty line.
        position = -1;
        text = s;
        separator = 10;
    }

    private boolean hasRemaining() {
        if (position < text.length()) {
            return true;
        }
        return false;
    }

    public final boolean hasMoreElements() {
        return hasRemaining();
    }

    public final String nextLine() {
        if (!hasRemaining()) {
            throw new NoSuchElementException();
        }
        // Pre-increment skips the separator that ended the previous line: "a\nb" yields "a"
        // (stopping at 1), then "b" from index 2.
        int start = ++position;
        while (position < text.length() && text.charAt(position) != separator) {
            position++;
        }
        return text.substring(start, position);
    }

    public final Object nextElement() {
        return nextLine();
    }

    public final int countLines() {
        // Separators plus one equals the number of nextLine calls; a trailing newline adds an
        // empty last line.
        int count = 1;
        int index = 0;
        while (index < text.length()) {
            if (text.charAt(index) == separator) {
                count++;
            }
            index++;
        }
        return count;
    }
}
