package oracle.forms.beans;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Maps Java objects to and from strings and binary data.
 */
public interface Encoder {

  /**
   * Return value used to map a string to a Java Object.
   *
   * @param value a String reference
   *
   * @return Object having data from String
   */
  Object fromString(String value);

  /**
   * Returns the Java Class associated with this encoder.
   *
   * @return Class Object of type of fromString
   */
  Class getType();

  /**
   * Read binary data using InputStream of Object.
   *
   * @param is a InputStream
   *
   * @return Object having data read from the stream
   */
  Object read(InputStream is) throws IOException;

  /**
   * Returns string used to map a Java Object to a string.
   *
   * @param object Java Object to be mapped
   *
   * @return a String reference
   */
  String toString(Object object);

  /**
   * Write binary data using OutputStream and Object.
   *
   * @param os a OutputStream
   * @param object Java Object to be written
   */
  void write(OutputStream os, Object object) throws IOException;

}
