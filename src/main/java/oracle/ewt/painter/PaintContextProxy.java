/*
 * Wraps another context so that a painter can be handed changed values without touching the
 * original. Each getter calls getPaintContext afresh and forwards, so the target may differ from
 * one request to the next. ColorChange's ColorContext overrides only getPaintForeground, so every
 * other value still comes from the wrapped context, and proxies around proxies chain through each
 * layer.
 */
package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.ImageObserver;
import java.util.Locale;

import oracle.ewt.ColorScheme;
import oracle.ewt.UIDefaults;

/**
 * A paint context that forwards every request to the context getPaintContext returns. A subclass
 * overrides what it answers differently.
 */
public abstract class PaintContextProxy implements PaintContext
{
  public Color getPaintForeground()
  {
    return getPaintContext().getPaintForeground();
  }

  public Color getPaintBackground()
  {
    return getPaintContext().getPaintBackground();
  }

  public ColorScheme getColorScheme()
  {
    return getPaintContext().getColorScheme();
  }

  public Color getSurroundingColor()
  {
    return getPaintContext().getSurroundingColor();
  }

  public Font getPaintFont()
  {
    return getPaintContext().getPaintFont();
  }

  public FontMetrics getFontMetrics(Font f)
  {
    return getPaintContext().getFontMetrics(f);
  }

  public int getPaintState()
  {
    // State is forwarded, so state-driven painters such as AndOrStatePainterSwitcher and
    // ImageSetPainter choose the same way under a proxy.
    return getPaintContext().getPaintState();
  }

  public Object getPaintData(Object key)
  {
    return getPaintContext().getPaintData(key);
  }

  public ImageObserver getImageObserver()
  {
    return getPaintContext().getImageObserver();
  }

  public Locale getPaintLocale()
  {
    return getPaintContext().getPaintLocale();
  }

  public UIDefaults getPaintUIDefaults()
  {
    return getPaintContext().getPaintUIDefaults();
  }

  public float getInteriorAlignmentX()
  {
    return getPaintContext().getInteriorAlignmentX();
  }

  public float getInteriorAlignmentY()
  {
    return getPaintContext().getInteriorAlignmentY();
  }

  public int getReadingDirection()
  {
    // Forwarded too, so direction-dependent painters mirror as they would under the wrapped
    // context.
    return getPaintContext().getReadingDirection();
  }

  /**
   * Returns the context the requests are forwarded to.
   */
  protected abstract PaintContext getPaintContext();
}
