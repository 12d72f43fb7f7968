package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.DirectionalBorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.plaf.ToggleButtonUI;

/**
 * A base class for Oracle toggle button controls.
 */
public abstract class OracleToggleButtonUI extends OracleComponentUI
  implements ToggleButtonUI
{
  // ImageStrip mask
  protected static final int IMAGESTRIP_MASK = 0x0F;

  /**
   * Not built here. The painter is looked up under the subclass's key, so every toggle of that
   * subclass shares the same painter.
   */
  public Painter getPainter( LWComponent component )
  {
    UIDefaults defaults = getUIDefaults( component );

    // Use the static painter
    return defaults.getPainter( getComponentPainterKeyName() );
  }

  protected OracleToggleButtonUI( LWComponent component )
  {
    super( component );
  }

  // Painter key name to be provided by subclass
  protected abstract String getPainterKeyName();

  // Key painter name used to look up a painter in the defaults hashtable
  protected abstract String getComponentPainterKeyName();

  /**
   * Lays out the focus graphic, then the image, then the text, each with a 2-pixel leading gap.
   * Everything is wrapped in OracleFocusPainter and aligned as a whole.
   */
  protected static Painter createComponentPainter( Painter focusPainter )
  {
    // Base Painter to paint the ToggleButton image
    return
      // Painter to align the joined painters
      new AlignmentPainter(
        // Painter to paint the focus border
        new OracleFocusPainter(
          new PainterJoiner(
            // Use the specified painter for the toggle 'graphic'
            focusPainter,

            // Painter for image and text joined together
            new PainterJoiner(
              new DirectionalBorderPainter(
                // Painter for the ImageSet
                OracleUIUtils.getImageSetPainter(),
                0, 2, 0, 0, false ),
              new DirectionalBorderPainter(
                // Painter for the text immediately after the image
                OracleUIUtils.getSingleLineTextPainter(),
                0, 2, 0, 0, false ),

            // Generate multiple constraints
            13 ),
          // Generate multiple constraints
          13 )
        )
      );
  }
}
