/*
 * Decodes a string into an image through the shared Forms image loader; images are never encoded
 * back to text.
 */
package oracle.forms.beans;

import oracle.forms.engine.FormsImageLoader;

public class ImageEncoder extends FormsEncoder {

  static Class ImageClass;

  public ImageEncoder() {
    super(ImageClass != null ? ImageClass : (ImageClass = classForName("java.awt.Image")));
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public Object fromString(String string) {
    // The string is handed to getCustomImage of the shared loader; null input gives null.
    return string != null ? FormsImageLoader.sharedInstance().getCustomImage(string) : null;
  }

  public String toString(Object value) {
    // Images have no text form here, so encoding always returns null.
    return null;
  }

}
