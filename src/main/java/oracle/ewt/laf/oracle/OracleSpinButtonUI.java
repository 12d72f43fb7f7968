package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.button.SpinButton;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.SpinButtonUI;

/**
 * SpinButton UI for the Oracle look and feel.
 */
public class OracleSpinButtonUI extends OracleComponentUI
implements SpinButtonUI
{

  public OracleSpinButtonUI(LWComponent component)
  {
    super(component);
    // getMaxPainters runs from this constructor, before any subclass fields are set, so an
    // override must not rely on them.
    _spinPainters = new Painter[getMaxPainters()];
  }

  /**
   * Returns a painter used to paint the increment arrow for the spin button:
   * the <em>right</em> arrow, or the <em>up</em> arrow when vertical.
   * SpinButton sub-classes which want to provide custom arrows need only
   * implement {@link #getArrowPainter} to provide custom images.
   *
   * @see #getArrowPainter
   */
  public Painter getIncrementPainter(LWComponent component)
  {
    return getCachedPainter(component, true);
  }

  /**
   * Returns a painter used to paint the decrement arrow for the spin button:
   * the <em>left</em> arrow, or the <em>down</em> arrow when vertical.
   * SpinButton sub-classes which want to provide custom arrows need only
   * implement {@link #getArrowPainter} to provide custom images.
   *
   * @see #getArrowPainter
   */
  public Painter getDecrementPainter(LWComponent component)
  {
    return getCachedPainter(component, false);
  }

  /**
   * Returns a painter used to paint the SpinButton's arrow icons.
   * @param component the SpinButton
   * @param arrowType   the type of arrow to paint; a number in the range
   *                   <code>[0, 4)</code>, where 0=left, 1=right,
   *                   2=down, 3=up
   */
  protected Painter getArrowPainter(LWComponent component,
    int arrowType)
  {
    // We create a painter to paint the arrow. We take the default
    // image for the arrow (left, right, down, or up)
    // and wrap it in a synthesizing image set, image set painter and
    // border painter.
    
    Painter arrowPainter = _arrowPainters[arrowType];
    
    // Built once per arrow type and instance, then reused.
    if (arrowPainter == null)
    {
      UIDefaults uiDefaults = getUIDefaults(component);

      // Left and right arrows are padded 1 and 2, while down and up swap these to 2 and 1.
      int leftOffset = 1;
      int rightOffset = 2;
      // Down and up arrows swap the horizontal offsets.
      if (arrowType > 1)
        { leftOffset = 2; rightOffset = 1; }    

      arrowPainter =
        new FixedBorderPainter(
          new ImageSetPainter(
            new SynthesizingImageSet(
              uiDefaults.getImage(_IMAGE_NAMES[arrowType]),
              1)), leftOffset, rightOffset, 2, 2);

      _arrowPainters[arrowType] = arrowPainter; 
    }

    return arrowPainter;
  }

  /**
   * Return the maximum number of SpinButton variants.
   * Possible variants:
   *   increment/decrement
   *   horizontal/vertical
   *   various spin increments
   */
  protected int getMaxPainters()
  {
    return MAX_PAINTERS;
  }

  /**
   * Convenience method, returns whether the SpinButton is vertical.
   */   
  protected boolean isVertical(LWComponent component)
  {
    return ((SpinButton)component).isVertical();
  }

  /**
   * Returns the offset into the painter cache for the SpinButton:
   * 4 for standalone spin buttons, otherwise 0.
   */
  protected int getSpinIncrement(LWComponent component)
  { 
    // Standalone buttons use the upper half of the cache, indexes 4 to 7.
    if (((SpinButton)component).isStandalone())
      { return 4; }
    return 0;
  }

  /**
   * Creates a new SpinButton painter.
   * SpinButton uses a set of image strips to paint the arrow part of the 
   * button.
   * @param buttonType  an index into the image names array; see
   *                   {@link #_IMAGE_NAMES}
   * @param uiSpec      the configuration of the UI that's created,
   *                   encoded as an integer
   */
  protected Painter createSpinPainter(LWComponent component,
    int buttonType, int uiSpec)
  {
    // Create the basic spin button.
    // Wrap the arrow so it gets centered on the button.
    // uiSpec bits: 1 = increment, 2 = vertical, 4 = standalone
    return new SpinButtonPainter(
      new AlignmentPainter(
        getArrowPainter(component, buttonType)),
        (uiSpec & 2) != 0,
        (uiSpec & 1) != 0,
        (uiSpec & 4) != 0);
  }

  /**
   * Creates and caches a Painter for painting a SpinButton.
   * @see #createSpinPainter
   */
  protected final Painter getCachedPainter(LWComponent component,
    boolean isIncrement)
  {
    // Since there is one painter per spin button configuration,
    // we keep an array and create them on demand.
    int buttonType = 0;
    // buttonType is 0 left, 1 right, 2 down, 3 up, the same order as _IMAGE_NAMES.
    if (isIncrement)
      { buttonType++; }
    if (isVertical(component))
      { buttonType+=2; }
      
    // Index for cache
    int uiSpec = buttonType + getSpinIncrement(component);

    // uiSpec must stay below getMaxPainters(); a subclass raising getSpinIncrement must also raise
    // the cache size. A standalone vertical increment gives 1 + 2 + 4 = 7.
    Painter spinPainter = _spinPainters[uiSpec];
    
    if (spinPainter == null)
    {
      // createSpinPainter reads bit 4 as standalone, which holds only while getSpinIncrement
      // returns 0 or 4.
      spinPainter = createSpinPainter(component, buttonType, uiSpec);
      _spinPainters[uiSpec] = spinPainter;
    }

    return spinPainter;
  }

  /**
   * An array of names to get the arrow images from the defaults,
   * in the order: left, right, down, up.
   */
  private static final String[] _IMAGE_NAMES =
  {
    "SpinButton.leftArrow",
    "SpinButton.rightArrow",
    "SpinButton.downArrow",
    "SpinButton.upArrow",
  };

  /**
   * The number of possible variants of spin button configured.
   * Variants: decrement/increment, horiz/vert,
   * 0, 4 optional spin increments
   */
  private final static int MAX_PAINTERS = 8;
  
  private Painter[] _spinPainters;
  /**
   * One slot per entry of _IMAGE_NAMES, so arrowType must be 0 to 3.
   */
  private Painter[] _arrowPainters = new Painter[4];
}
