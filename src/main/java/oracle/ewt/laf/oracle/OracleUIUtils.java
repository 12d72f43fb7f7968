package oracle.ewt.laf.oracle;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.net.URL;

import javax.swing.GrayFilter;

import oracle.ewt.ColorScheme;
import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.laf.basic.DisabledBGPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FGBGColorChange;
import oracle.ewt.painter.FilledRectPainter;
import oracle.ewt.painter.ImagePainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.TextPainter;
import oracle.ewt.painter.TruncatingTextPainter;

/**
 * Shared painters of the Oracle look and feel, and the factories its defaults name by string:
 * "OracleUIUtils#imageInst|stop.gif" loads an image of this package, "#cImageInst|choice.gif%Blue"
 * loads one colored for a scheme, and "#imageFilterInst|" makes the disabling filter.
 */
public class OracleUIUtils
{
  /**
   * Holds only static members, and the private constructor keeps other classes from creating it.
   */
  private OracleUIUtils()
  {
  }

  /**
   * Paints the component's image set (its IMAGESET_KEY paint data).
   */
  public static Painter getImageSetPainter()
  {
    // Each getter below creates its painter on the first call and returns that same instance to
    // every later caller.
    if (_sImageSetPainter == null)
      _sImageSetPainter = new ImageSetPainter();

    return _sImageSetPainter;
  }

  /**
   * Paints the component's image (its IMAGE_KEY paint data), unscaled.
   */
  public static Painter getImagePainter()
  {
    if (_sImagePainter == null)
      _sImagePainter = new ImagePainter(PaintContext.IMAGE_KEY, 0);

    return _sImagePainter;
  }

  /**
   * Paints the component's label on one line.
   */
  public static Painter getSingleLineTextPainter()
  {
    if (_sTextPainter == null)
      _sTextPainter = new TextPainter();

    return _sTextPainter;
  }

  /**
   * Paints the component's label on one line, cut short with an ellipsis where it does not fit.
   */
  public static Painter getTruncatingTextPainter()
  {
    if (_sTruncatingTextPainter == null)
      _sTruncatingTextPainter = new TruncatingTextPainter();

    return _sTruncatingTextPainter;
  }

  /**
   * Fills its area with the foreground color.
   */
  public static Painter getFilledRectanglePainter()
  {
    // Not cached here; FilledRectPainter supplies its own instance.
    return FilledRectPainter.getPainter();
  }

  /**
   * Fills its area with the background color.
   */
  public static Painter getBackgroundPainter()
  {
    // Wraps the foreground fill so that it paints in the background color.
    if (_sBackgroundPainter == null)
      _sBackgroundPainter = new FGBGColorChange(getFilledRectanglePainter());

    return _sBackgroundPainter;
  }

  /**
   * Fills its area with the background color, or the control color while disabled.
   */
  public static Painter getDisabledBackgroundPainter()
  {
    if (_sDisabledBackgroundPainter == null)
      _sDisabledBackgroundPainter =
        new DisabledBGPainter(getFilledRectanglePainter());

    return _sDisabledBackgroundPainter;
  }

  /**
   * The one-pixel-a-side sunken border of text fields.
   */
  public static BorderPainter getNarrowInsetBorderPainter()
  {
    if (_sNarrowInsetBorderPainter == null)
      _sNarrowInsetBorderPainter = new OracleInsetBorderPainter(null, false);

    return _sNarrowInsetBorderPainter;
  }

  /**
   * Loads the image of this package named by name.
   */
  public static Object imageInst(UIDefaults defaults, Object key,
                                 String name)
  {
    return _loadImage(name);
  }

  /**
   * Loads the image named before the '%' of nameAndScheme and colors it with the colorizing
   * filter of the scheme named after it.
   */
  public static Object cImageInst(UIDefaults defaults, Object key,
                                  String nameAndScheme)
  {
    // Splits at the last '%', so "a%b.gif%Blue" gives "a%b.gif" and "Blue". With no '%',
    // lastIndexOf gives -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
    int percent = nameAndScheme.lastIndexOf('%');
    String name = nameAndScheme.substring(0, percent);
    String schemeName = nameAndScheme.substring(percent + 1);

    Image image = _loadImage(name);

    // A missing image resource returns null before any color scheme is looked up.
    if (image == null)
      return null;

    // The look and feel is created only once, on the first colored image, and is then reused.
    ColorScheme scheme = _getLookAndFeel().getColorScheme(schemeName);
    ImageFilter filter = OracleLookAndFeel.createColorizingFilter(scheme);

    Image colored = Toolkit.getDefaultToolkit().createImage(
                      new FilteredImageSource(image.getSource(), filter));
    // Loaded the same way as the plain images from _loadImage.
    ImageUtils.loadImage(colored);

    return colored;
  }

  /**
   * The filter that grays images of disabled components.
   */
  public static Object imageFilterInst(UIDefaults defaults, Object key,
                                       String unused)
  {
    // Grays to 50 percent, brightened; each call makes a new filter.
    return new GrayFilter(true, 50);
  }

  /**
   * Class.getResource resolves a name relative to this class's package unless it starts with '/'.
   * It returns null when the resource does not exist.
   */
  private static Image _loadImage(String name)
  {
    URL url = OracleUIUtils.class.getResource(name);

    if (url == null)
      return null;

    Image image = Toolkit.getDefaultToolkit().createImage(url);
    ImageUtils.loadImage(image);

    return image;
  }

  private static OracleLookAndFeel _getLookAndFeel()
  {
    if (_sLookAndFeel == null)
      _sLookAndFeel = new OracleLookAndFeel();

    return _sLookAndFeel;
  }

  /**
   * Used only to look up color schemes in cImageInst.
   */
  private static OracleLookAndFeel _sLookAndFeel;

  private static Painter       _sImageSetPainter;
  private static Painter       _sImagePainter;
  private static Painter       _sTextPainter;
  private static Painter       _sTruncatingTextPainter;
  private static Painter       _sBackgroundPainter;
  private static Painter       _sDisabledBackgroundPainter;
  private static BorderPainter _sNarrowInsetBorderPainter;
}
