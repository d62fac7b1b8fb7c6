package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

// State that can be written to and read back from a data stream.
public interface Streamable {
    void writeTo(DataOutput output) throws IOException;

    /**
     * readState must read the fields in the same order that writeTo wrote them.
     */
    void readState(DataInput input) throws IOException;
}
