/*
 * Exposes a DataSink through the standard DataOutput interface, so code written against DataOutput
 * can fill it. Each write method forwards one call to the sink method of the same name. None of
 * them declare IOException, so callers never handle a write error and get no return value showing
 * that a write was lost. After a failure the field still holds the closed sink, and later writes
 * go to it.
 */
package app.text;

import java.io.DataOutput;
import java.io.IOException;

/**
   DataOutput over a DataSink; a failed write closes the sink
   instead of throwing.
*/
public final class DataOutputAdapter implements DataOutput {

  public DataOutputAdapter( DataSink stream ) {
    this.stream = stream;
  }

  /**
   * Public and non-final, so the sink can be replaced after construction; each write uses whatever
   * sink the field holds at that moment.
   */
  public DataSink stream;

  public final void write( int value ) {
    try {
      stream.write( value );
    } catch( IOException ioe ) {
      // The first failure closes the sink; an error from close itself is dropped, so nothing
      // leaves the method.
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeUTF( String string ) {
    try {
      stream.writeUTF( string );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeShort( int value ) {
    try {
      stream.writeShort( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeLong( long value ) {
    try {
      stream.writeLong( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeInt( int value ) {
    try {
      stream.writeInt( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }


  public final void writeBytes( String string ) {
    try {
      stream.writeBytes( string );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }


  public final void writeBoolean( boolean value ) {
    try {
      stream.writeBoolean( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }


  public final void writeChar( int value ) {
    try {
      stream.writeChar( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }


  public final void writeByte( int value ) {
    try {
      stream.writeByte( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeChars( String string ) {
    try {
      stream.writeChars( string );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeFloat( float value ) {
    try {
      stream.writeFloat( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void writeDouble( double value ) {
    try {
      stream.writeDouble( value );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  /**
   * Writes the whole array; the variant below writes length bytes starting at offset.
   */
  public final void write( byte array[] ) {
    try {
      stream.write( array );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  public final void write( byte array[], int offset, int length ) {
    try {
      stream.write( array, offset, length );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }

  /**
   * Not part of DataOutput: the object serializes itself straight into the sink, and a failure at
   * any step of writeTo closes the sink once and skips the rest of that object.
   */
  public final void writeObject( Streamable object ) {
    try {
      object.writeTo( stream );
    } catch( IOException ioe ) {
      try {
        stream.close();
      } catch( IOException ioe2 ) {}
    }
  }
}
