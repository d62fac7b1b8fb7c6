/*
 * Growable int list with a public backing array and size, where only indices below size hold
 * values. clone copies just the used part. writeTo emits the size and then each value as ints, and
 * readState reads that same format back, replacing the current contents.
 */
package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class IntList implements Cloneable, Streamable {
    public IntList() {
        values = new int[10];
    }

    public final int get(int index) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException("index=" + index);
        } else {
            return values[index];
        }
    }

    public final Object clone() {
        try {
            IntList copy = (IntList)super.clone();
            // The copy's array is exactly size long, so a clone of an empty list gets a
            // zero-length array.
            copy.values = new int[size];
            System.arraycopy(values, 0, copy.values, 0, size);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public final void readState(DataInput input) throws IOException {
        // Only the count is reset; the existing array is reused as capacity.
        size = 0;
        int count = input.readInt();

        for (int i = 0; i < count; ++i) {
            int value = input.readInt();

            // Grows by doubling, so a full array of 10 becomes 20. A zero-length array doubles to
            // 0, so the size+1 fallback gives it a length of 1.
            if (this.size + 1 > this.values.length) {
                int[] oldValues = this.values;
                int newLength;
                if ((newLength = this.values.length << 1) < this.size + 1) {
                    newLength = this.size + 1;
                }

                this.values = new int[newLength];
                System.arraycopy(oldValues, 0, this.values, 0, this.size);
            }

            this.values[this.size++] = value;
        }

    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(size);

        for (int i = 0; i < size; ++i) {
            output.writeInt(get(i));
        }

    }

    /**
     * An empty list prints "[]", because last is -1 and the loop never runs.
     */
    public final String toString() {
        int last = size - 1;
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");

        for (int i = 0; i <= last; ++i) {
            buffer.append(Integer.toString(values[i]));
            if (i < last) {
                buffer.append(", ");
            }
        }

        buffer.append("]");
        return buffer.toString();
    }

    public int[] values;
    public int size;
}
