package oracle.ewt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.ImageFilter;

import oracle.ewt.graphics.ImageSet;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComponentUI;

/**
 * A table of the values a LookAndFeel supplies: colors, fonts, images, painters and, under each
 * component's UI class ID, the UI to install on it. A value stored as an Instantiator is built
 * when it is read.
 */
public abstract class UIDefaults
{
  /**
   * A value built when it is read, such as an image loaded by name or a UI made for a component.
   */
  public interface Instantiator
  {
    /**
     * @param defaults  the defaults the value was read through
     * @param key       the key it is stored under
     * @param component the component a UI is built for, or null for any other value
     */
    public Object instantiate(UIDefaults defaults, Object key,
                              LWComponent component);
  }

  /**
   * Stores value under key and returns the value stored there before, or null.
   */
  public abstract Object put(Object key, Object value);

  /**
   * Returns the value stored under key as it is stored, or null.
   */
  protected abstract Object getValue(Object key);

  public Object get(Object key)
  {
    // Any Instantiator under the key is built with a null component.
    return _instantiate(key, null);
  }

  /**
   * Puts each pair of a {key0, value0, key1, value1, ...} list.
   */
  public void putDefaults(Object[] keyValueList)
  {
    // The i + 1 bound drops a trailing key that has no value. For example, a list of length 5
    // stores 2 pairs.
    for (int i = 0; i + 1 < keyValueList.length; i += 2)
      put(keyValueList[i], keyValueList[i + 1]);
  }

  /**
   * Returns the UI stored under the component's UI class ID, or null when there is none.
   */
  public ComponentUI getUI(LWComponent component)
  {
    // A null component throws NullPointerException here.
    Object ui = _instantiate(component.getUIClassID(), component);
    return (ui instanceof ComponentUI) ? (ComponentUI)ui : null;
  }

  // Each typed getter answers null when the value is missing or of another type.

  public Color getColor(Object key)
  {
    return _get(key, Color.class);
  }

  public Font getFont(Object key)
  {
    return _get(key, Font.class);
  }

  public Image getImage(Object key)
  {
    return _get(key, Image.class);
  }

  public ImageSet getImageSet(Object key)
  {
    return _get(key, ImageSet.class);
  }

  public String getString(Object key)
  {
    return _get(key, String.class);
  }

  public Painter getPainter(Object key)
  {
    return _get(key, Painter.class);
  }

  public BorderPainter getBorderPainter(Object key)
  {
    return _get(key, BorderPainter.class);
  }

  public ImageFilter getImageFilter(Object key)
  {
    return _get(key, ImageFilter.class);
  }

  private <T> T _get(Object key, Class<T> type)
  {
    Object value = get(key);
    // isInstance is false for null, so a missing value and a value of another type both give null.
    return type.isInstance(value) ? type.cast(value) : null;
  }

  private Object _instantiate(Object key, LWComponent component)
  {
    Object value = getValue(key);
    // The built value is returned but not written back here, so the Instantiator runs again on
    // every read.
    if (value instanceof Instantiator)
      value = ((Instantiator)value).instantiate(this, key, component);
    return value;
  }
}
