package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;

/**
 * An ImageSet made from a single image, which shows the base state. The
 * image for a state that differs from it in the bits of the mask is made
 * by filtering the image with the look and feel's filters: the
 * LookAndFeel.DISABLING_FILTER for the disabled bit (1), and the
 * NO_MOUSE_FILTER when the base image shows the mouse over it (0x10) and
 * the state does not. Without such a filter the base image is used.
 */
public class SynthesizingImageSet implements ImageSet
{
  /**
   * The UIDefaults key of the filter that makes the image shown while the
   * mouse is not over it from one that shows the mouse over it.
   */
  public static final Object NO_MOUSE_FILTER = new StringKey("noMouseFilter");

  /**
   * Synthesizes the disabled image.
   */
  public SynthesizingImageSet(Image image)
  {
    // Mask 1 means only the disabled bit changes the image.
    this(image, 1);
  }

  public SynthesizingImageSet(Image image, int mask)
  {
    this(image, 0, mask);
  }

  /**
   * @param baseState the paint state the image shows
   * @param mask the state bits that change the image
   */
  public SynthesizingImageSet(Image image, int baseState, int mask)
  {
    // The image is loaded here, as the filtered ones are, so that its size is known when the
    // component is laid out.
    if (image != null)
      ImageUtils.loadImage(image);
    _image = image;
    // Base bits outside the mask are dropped so they compare equal to masked states.
    _baseState = baseState & mask;
    _mask = mask;
  }

  public synchronized Image getImage(int paintState)
  {
    // State bits outside the mask never change the image.
    int state = paintState & _mask;
    // A set made without an image (DTreeButtonDecoration allows one) has none
    // for any state.
    if ((state == _baseState) || (_image == null))
      return _image;

    // Results are cached per masked state, so each filter runs once per state.
    Integer key = new Integer(state);
    Image image = (Image)_images.get(key);
    if (image == null)
    {
      image = _image;
      // The filters chain. With base 0x10, mask 0x11 and state 1, the image is first disabled and
      // then has the no-mouse filter applied.
      if (((state & 1) != 0) && ((_baseState & 1) == 0))
        image = _filter(image, LookAndFeel.DISABLING_FILTER);
      if (((state & 0x10) == 0) && ((_baseState & 0x10) != 0))
        image = _filter(image, NO_MOUSE_FILTER);
      _images.put(key, image);
    }

    return image;
  }

  private static Image _filter(Image image, Object filterKey)
  {
    ImageFilter filter = UIManager.getImageFilter(filterKey);
    // No filter, or the do-nothing filter, returns the image itself, and no copy is made.
    if ((filter == null) || (filter instanceof NullImageFilter))
      return image;

    Image filtered = Toolkit.getDefaultToolkit().createImage(
      new FilteredImageSource(image.getSource(), filter));
    ImageUtils.loadImage(filtered);
    return filtered;
  }

  private final Image     _image;
  private final int       _baseState;
  private final int       _mask;
  private final Hashtable _images = new Hashtable();
}
