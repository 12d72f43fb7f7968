package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.ImageObserver;
import java.util.Locale;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.ColorScheme;
import oracle.ewt.UIDefaults;

/**
 * What a Painter reads while painting: colors, font, state bits, data and alignment.
 * State bits: 1 disabled, 2 armed, 4 inactive, 8 set, 0x10 under the mouse, 0x20 focused,
 * 0x40 default, 0x80 selected.
 */
public interface PaintContext
{
  /**
   * getPaintData key of the text label (String).
   */
  public static final Object LABEL_KEY = new StringKey("label");

  /**
   * getPaintData key of an Image.
   */
  public static final Object IMAGE_KEY = new StringKey("image");

  /**
   * getPaintData key of an ImageSet.
   */
  public static final Object IMAGESET_KEY = new StringKey("imageSet");

  public Color getPaintForeground();

  public Color getPaintBackground();

  public ColorScheme getColorScheme();

  /**
   * The color around the painted area, used to pick light or dark defaults.
   */
  public Color getSurroundingColor();

  public Font getPaintFont();

  public FontMetrics getFontMetrics(Font f);

  public int getPaintState();

  /**
   * Returns the value stored under a key such as LABEL_KEY; TextPainter calls toString on whatever
   * it gets.
   */
  public Object getPaintData(Object key);

  public ImageObserver getImageObserver();

  public Locale getPaintLocale();

  public UIDefaults getPaintUIDefaults();

  /**
   * Fraction of the spare room placed before the content: TextPainter treats 0 as the start, 1 as
   * the end and 0.5 as centred.
   */
  public float getInteriorAlignmentX();

  public float getInteriorAlignmentY();

  /**
   * Painters compare this with LocaleUtils.DIRECTION_RIGHTTOLEFT to swap leading and trailing
   * sides.
   */
  public int getReadingDirection();
}
