/*
 * Supplies the Oracle scrollbar painters. Arrow painters come from the component's UI defaults by
 * key, chosen by orientation, while the thumb and track painters are static and shared by all
 * instances. instantiate answers defaults lookups for the arrow keys, building each painter from
 * an image set and each image set from a strip image.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWScrollbar;
import oracle.ewt.painter.FGBGColorChange;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ScrollBarUI;

public class OracleScrollBarUI extends OracleComponentUI
  implements ScrollBarUI
{
  public OracleScrollBarUI(LWComponent component)
  {
    super(component);
  }

  public Painter getIncrementPainter(LWComponent component)
  {
    // A horizontal bar increments to the right and decrements to the left; a vertical bar uses
    // down and up.
    String key = _isHorizontal(component) ? "RightScrollPainter"
                                         : "DownScrollPainter";

    return getUIDefaults(component).getPainter(key);
  }

  public Painter getDecrementPainter(LWComponent component)
  {
    String key = _isHorizontal(component) ? "LeftScrollPainter"
                                         : "UpScrollPainter";

    return getUIDefaults(component).getPainter(key);
  }

  public Painter getThumbPainter(LWComponent component)
  {
    return _isHorizontal(component) ? _sHThumbPainter : _sVThumbPainter;
  }

  public Painter getTrackPainter(LWComponent component)
  {
    return _sTrackPainter;
  }

  /**
   * Dragging reuses the normal thumb painter, so there is no separate drag appearance.
   */
  public Painter getThumbDragPainter(LWComponent component)
  {
    return getThumbPainter(component);
  }

  public Painter getBlockTrackPainter(LWComponent component)
  {
    return _sBlockTrackPainter;
  }

  private boolean _isHorizontal(LWComponent component)
  {
    // 0 is the horizontal orientation
    return (((LWScrollbar)component).getOrientation() == LWScrollbar.HORIZONTAL);
  }

  /**
   * Each arrow needs two keys: the Painter key wraps the image set found under the matching Set
   * key, and the Set key is answered here with an ImageStrip over the Strip image and _IMAGE_MASK.
   * For example UpScrollPainter asks for UpScrollSet, which is built from UpScrollStrip. Any other
   * key returns null.
   */
  public static Object instantiate(
    UIDefaults defaults,
    Object     key,
    String     clientKey)
  {
    if (key.equals("UpScrollPainter"))
    {
      return new ImageSetPainter(
        defaults.getImageSet("UpScrollSet"));
    }
    else if (key.equals("UpScrollSet"))
    {
      return
        new ImageStrip(
          defaults.getImage("UpScrollStrip"), _IMAGE_MASK);
    }
    else if (key.equals("DownScrollPainter"))
    {
      return new ImageSetPainter(
        defaults.getImageSet("DownScrollSet"));
    }
    else if (key.equals("DownScrollSet"))
    {
      return
        new ImageStrip(
          defaults.getImage("DownScrollStrip"), _IMAGE_MASK);
    }
    else if (key.equals("RightScrollPainter"))
    {
      return new ImageSetPainter(
        defaults.getImageSet("RightScrollSet"));
    }
    else if (key.equals("RightScrollSet"))
    {
      return
        new ImageStrip(
          defaults.getImage("RightScrollStrip"), _IMAGE_MASK);
    }
    else if (key.equals("LeftScrollPainter"))
    {
      return new ImageSetPainter(
        defaults.getImageSet("LeftScrollSet"));
    }
    else if (key.equals("LeftScrollSet"))
    {
      return
        new ImageStrip(
          defaults.getImage("LeftScrollStrip"), _IMAGE_MASK);
    }

    return null;
  }

  private static final int _IMAGE_MASK = 7;

  private static Painter _sHThumbPainter =
    new OracleThumbPainter(true);

  private static Painter _sVThumbPainter =
    new OracleThumbPainter(false);

  private static Painter _sTrackPainter =
    new FGBGColorChange(
      OracleUIUtils.getFilledRectanglePainter(), false);

  /**
   * Uses the same filled rectangle as the track painter; only the FGBGColorChange flag differs,
   * true here and false there.
   */
  private static Painter _sBlockTrackPainter =
    new FGBGColorChange(
      OracleUIUtils.getFilledRectanglePainter(), true);
}
