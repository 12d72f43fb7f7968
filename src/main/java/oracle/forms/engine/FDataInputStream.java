package oracle.forms.engine;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the strings of the wire format: a 2-byte length followed by that
 * many bytes of modified UTF-8.
 */
public class FDataInputStream
{
  private FDataInputStream()
  {
  }

  public static String readUTF(DataInput in) throws IOException
  {
    // This throws EOFException when the stream ends early and UTFDataFormatException on malformed
    // bytes.
    return DataInputStream.readUTF(in);
  }
}
