/*
 * Encodes Object arrays as one string by joining each element's text from a wrapped element
 * encoder with a separator, and splits such strings back.
 */
package oracle.forms.beans;

import java.util.StringTokenizer;

public class ArrayEncoder extends FormsEncoder {

  private Encoder mEncoder;
  private String mSeparator;

  public ArrayEncoder(Encoder encoder, Class type, String separator) {
    super(type);
    mEncoder = encoder;
    mSeparator = separator;
  }

  public Object fromString(String string) {
    if (string != null) {
      StringTokenizer stringTokens = new StringTokenizer(string, mSeparator);
      // StringTokenizer skips empty tokens, so "a,,b" with separator "," yields two elements, not
      // three.
      Object[] array = new Object[stringTokens.countTokens()];
      for (int i = 0; stringTokens.hasMoreTokens(); i++)
        array[i] = mEncoder.fromString(stringTokens.nextToken());
      return array;
    }
    else
      return null;
  }

  public String toString(Object value) {
    if (value != null) {
      String string = "";
      Object[] array = (Object[]) value;
      int i = 0;
      // Every element but the last is followed by the separator, so {a,b,c} gives "a,b,c" and an
      // empty array gives "".
      for (; i < array.length - 1; i++)
        string = string + mEncoder.toString(array[i]) + mSeparator;
      if (array.length > 0)
        string = string + mEncoder.toString(array[i]);
      return string;
    }
    else
      return null;
  }

}
