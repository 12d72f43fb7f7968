package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.ImageObserver;
import java.util.Locale;

import oracle.ewt.ColorScheme;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.LocaleUtils;

/**
 * The paint context of a VirtualComponent that is not an LWComponent, such as the buffered
 * frame, applet and panel. Each getter reads the component at call time.
 */
class VComponentPaintContext implements PaintContext
{
  /**
   * @param component a VirtualComponent that is a Component
   */
  public VComponentPaintContext(VirtualComponent component)
  {
    // The cast below requires the VirtualComponent to also be a Component, or construction throws
    // ClassCastException.
    _vComponent = component;
    _component = (Component)component;
  }

  public Color getPaintForeground()
  {
    return _component.getForeground();
  }

  public Color getPaintBackground()
  {
    return _component.getBackground();
  }

  public ColorScheme getColorScheme()
  {
    return _vComponent.getColorScheme();
  }

  public Color getSurroundingColor()
  {
    // The surrounding color is the component's own background, the same value getPaintBackground
    // returns.
    return _component.getBackground();
  }

  public Font getPaintFont()
  {
    return _component.getFont();
  }

  public FontMetrics getFontMetrics(Font f)
  {
    return _component.getFontMetrics(f);
  }

  /**
   * Disabled (1) while the component is, inactive (4) while its window is not the active one.
   */
  public int getPaintState()
  {
    // The bits combine, so a disabled component in an inactive window reports 1 | 4 = 5.
    int state = 0;
    if (!_component.isEnabled())
      state |= 1;
    if (!_vComponent.isActive())
      state |= 4;
    return state;
  }

  public Object getPaintData(Object key)
  {
    // No paint data is kept; every key, null included, yields null.
    return null;
  }

  public ImageObserver getImageObserver()
  {
    // The component itself observes image loading, so asynchronous image updates are reported to
    // it.
    return _component;
  }

  public Locale getPaintLocale()
  {
    return LocaleUtils.getDefaultableLocale(_component);
  }

  public UIDefaults getPaintUIDefaults()
  {
    return _vComponent.getUIDefaults();
  }

  public float getInteriorAlignmentX()
  {
    return _component.getAlignmentX();
  }

  public float getInteriorAlignmentY()
  {
    return _component.getAlignmentY();
  }

  public int getReadingDirection()
  {
    return _vComponent.getActualReadingDirection();
  }

  private VirtualComponent _vComponent;
  private Component _component;
}
