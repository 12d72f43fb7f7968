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
    return _instantiate(key, null);
  }

  /**
   * Puts each pair of a {key0, value0, key1, value1, ...} list.
   */
  public void putDefaults(Object[] keyValueList)
  {
    for (int i = 0; i + 1 < keyValueList.length; i += 2)
      put(keyValueList[i], keyValueList[i + 1]);
  }

  /**
   * Returns the UI stored under the component's UI class ID, or null when there is none.
   */
  public ComponentUI getUI(LWComponent component)
  {
    Object ui = _instantiate(component.getUIClassID(), component);
    return (ui instanceof ComponentUI) ? (ComponentUI)ui : null;
  }

  // Each typed getter answers null when the value is missing or of another type.

  public Color getColor(Object key)
  {
    Object value = get(key);
    return (value instanceof Color) ? (Color)value : null;
  }

  public Font getFont(Object key)
  {
    Object value = get(key);
    return (value instanceof Font) ? (Font)value : null;
  }

  public Image getImage(Object key)
  {
    Object value = get(key);
    return (value instanceof Image) ? (Image)value : null;
  }

  public ImageSet getImageSet(Object key)
  {
    Object value = get(key);
    return (value instanceof ImageSet) ? (ImageSet)value : null;
  }

  public String getString(Object key)
  {
    Object value = get(key);
    return (value instanceof String) ? (String)value : null;
  }

  public Painter getPainter(Object key)
  {
    Object value = get(key);
    return (value instanceof Painter) ? (Painter)value : null;
  }

  public BorderPainter getBorderPainter(Object key)
  {
    Object value = get(key);
    return (value instanceof BorderPainter) ? (BorderPainter)value : null;
  }

  public ImageFilter getImageFilter(Object key)
  {
    Object value = get(key);
    return (value instanceof ImageFilter) ? (ImageFilter)value : null;
  }

  private Object _instantiate(Object key, LWComponent component)
  {
    Object value = getValue(key);
    if (value instanceof Instantiator)
      value = ((Instantiator)value).instantiate(this, key, component);
    return value;
  }
}
