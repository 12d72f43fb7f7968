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
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.util.LocaleUtils;

/**
 * Each getter reads the enclosing LWComponent at call time, so the context always reflects the
 * component's current colors, font and state.
 */
class PaintCtxt implements PaintContext
{
  public PaintCtxt()
  {
  }

  public PaintCtxt(boolean useParentBackground)
  {
    _useParentBackground = useParentBackground;
  }

  public Color getPaintForeground()
  {
    return LWComponent.this.getForeground();
  }

  public Color getPaintBackground()
  {
    return LWComponent.this.getBackground();
  }

  public ColorScheme getColorScheme()
  {
    return LWComponent.this.getColorScheme();
  }

  public Color getSurroundingColor()
  {
    // When set, the surrounding color is the parent's background, or null if the component has no
    // parent yet.
    if (_useParentBackground)
    {
      Component parent = LWComponent.this.getParent();
      return (parent != null) ? parent.getBackground() : null;
    }
    return LWComponent.this.getBackground();
  }


  public Font getPaintFont()
  {
    return LWComponent.this.getFont();
  }


  public FontMetrics getFontMetrics(Font f)
  {
    return LWComponent.this.getFontMetrics(f);
  }


  public int getPaintState()
  {
    return LWComponent.this.getPaintState();
  }

  public Object getPaintData(Object key)
  {
    return LWComponent.this.getPaintData(key);
  }

  /**
   * Get the ImageObserver for the paint, which is used by anybody doing
   * asynchronous image loads.
   * @return the ImageObserver for a paint operation
   */
  public ImageObserver getImageObserver()
  {
    // The component itself observes image loads, so it is the one notified when an image arrives.
    return LWComponent.this;
  }


 /**
  * Get the Locale for painting
  *
  * @returns the Locale
  */
  public Locale getPaintLocale()
  {
    return LocaleUtils.getDefaultableLocale(LWComponent.this);
  }


  public UIDefaults getPaintUIDefaults()
  {
    ComponentUI ui = LWComponent.this.getUI();
    // Returns null while the component has no UI installed.
    return (ui != null ) ? ui.getUIDefaults(this) : null;
  }


  /**
   * Get the alignment in the horizontal axis
   */
  public float getInteriorAlignmentX()
  {
    return LWComponent.this.getInteriorAlignmentX();
  }


  /**
   * Get the alignment in the vertical axis
   */
  public float getInteriorAlignmentY()
  {
    return LWComponent.this.getInteriorAlignmentY();
  }


  /**
   * Get the paint context's reading direction
   *
   * @return the component's actual reading direction
   */
  public int getReadingDirection()
  {
    return LWComponent.this.getActualReadingDirection();
  }


  /**
   * Format this paint context for fascinating debug information.
   */
  public String toString()
  {
    String str = super.toString();

    str += ", Component:" + LWComponent.this.getName();


    // Each bit adds one word. For example, state 0x21 yields ", disabled" and ", focused".
    int state = getPaintState();

    if ((state & 0x01) != 0)
      str += ", disabled";

    if ((state & 0x02) != 0) 
      str += ", armed";

    if ((state & 0x04) != 0)
      str += ", inactive";

    if ((state & 0x08) != 0) 
      str += ", set";

    if ((state & 0x10) != 0) 
      str += ", mouse over";

    if ((state & 0x20) != 0) 
      str += ", focused";

    if ((state & 0x40) != 0) 
      str += ", default";

    return str;
  }
  


  private boolean _useParentBackground;

}
