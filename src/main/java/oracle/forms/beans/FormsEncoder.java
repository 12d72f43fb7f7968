package oracle.forms.beans;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the Forms encoders. It keeps the type encoded, and carries values
 * in binary form as their string form, written as a length-prefixed UTF
 * string.
 */
public abstract class FormsEncoder implements Encoder {

  private Class mType;

  public FormsEncoder(Class type) {
    mType = type;
  }

  public Class getType() {
    return mType;
  }

  public Object read(InputStream is) throws IOException {
    return fromString(new DataInputStream(is).readUTF());
  }

  public void write(OutputStream os, Object object) throws IOException {
    DataOutputStream dos = new DataOutputStream(os);
    String string = toString(object);
    // A null value has no string form and is written as an empty string.
    dos.writeUTF(string != null ? string : "");
    dos.flush();
  }

}
