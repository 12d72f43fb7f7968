package oracle.ewt.graphics;

import java.awt.image.ImageFilter;

/**
 * An image filter that leaves the image as it is, for a look and feel that
 * wants no change where a filter is expected.
 */
public class NullImageFilter extends ImageFilter
{
  /**
   * The constructor is private, so the shared instance is the only one, and callers can test for
   * it with instanceof.
   */
  private NullImageFilter()
  {
  }

  public static ImageFilter getImageFilter()
  {
    return _sInstance;
  }

  private static final ImageFilter _sInstance = new NullImageFilter();
}
