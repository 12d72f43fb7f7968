package oracle.ewt.laf.oracle;

import java.awt.Font;

import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.lwAWT.lwWindow.laf.TitleBar;
import oracle.ewt.painter.AndOrStatePainterSwitcher;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedAlignmentPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.TitleBarUI;

/**
 * An Oracle L&F based title bar widget.
 *
 **/

public class OracleTitleBarUI extends OracleComponentUI
    implements TitleBarUI
{
  /**
   * The icon strips are static and shared by every title bar, so only the first instance loads
   * them, from its own UIDefaults.
   */
  public OracleTitleBarUI( LWComponent component )
  {
    super( component );
    // Set up images if not set up already
    if( _sCloseIcon == null )
    {
      // Load the icons (only done once)
      UIDefaults defaults = getUIDefaults( component );

      // Only _sCloseIcon is tested as the guard, so all four strips are always loaded together in
      // one pass.
      _sCloseIcon = _loadStrip( defaults, "Window.closeStrip" );
      _sMaximizeIcon = _loadStrip( defaults, "Window.maximizeStrip" );
      _sMinimizeIcon = _loadStrip( defaults, "Window.minimizeStrip" );
      _sRestoreIcon = _loadStrip( defaults, "Window.restoreStrip" );
    }
  }

  public BorderPainter getDefaultBorderPainter( LWComponent component )
  {
    // Oracle L&F specifies an empty border for TitleBar itself
    return _BORDER_PAINTER;
  }

  public BorderPainter getButtonBorderPainter( LWComponent component )
  {
    // Oracle L&F specified no border for buttons
    return NullPainter.getPainter();
  }

  public int getCloseButtonSpacing( LWComponent component )
  {
    // Oracle L&F specifies no extra spacing around close button
    return 0;
  }

  /**
   * Palette windows use their own icon set, loaded on first request rather than in the
   * constructor.
   */
  public Painter getCloseIcon( LWComponent component )
  {
    if( _isPalette( component ) )
    {
      _loadPaletteIcons( component );
      return _sPaletteCloseIcon;
    }

    return _sCloseIcon;
  }

  public Font getDefaultFont( LWComponent component )
  {
    if( _isPalette( component ) )
    {
      UIDefaults defaults = getUIDefaults( component );
      // Palettes use their own font
      return defaults.getFont( "TitleBar.paletteFont" );
    }
    else
    {
      return super.getDefaultFont( component );
    }
  }

  public Painter getMaximizeIcon( LWComponent component )
  {
    if( _isPalette( component ) )
    {
      _loadPaletteIcons( component );
      return _sPaletteMaximizeIcon;
    }

    return _sMaximizeIcon;
  }

  public Painter getMinimizeIcon( LWComponent component )
  {
    if( _isPalette( component ) )
    {
      _loadPaletteIcons( component );
      return _sPaletteMinimizeIcon;
    }

    return _sMinimizeIcon;
  }

  public Painter getRestoreIcon( LWComponent component )
  {
    if( _isPalette( component ) )
    {
      _loadPaletteIcons( component );
      return _sPaletteRestoreIcon;
    }

    return _sRestoreIcon;
  }

  /**
   * Same palette test as _isPalette. The palette fill is built on first use, while the normal fill
   * is built once in the static initializer.
   */
  public Painter getCaptionFill( LWComponent component )
  {
    TitleBar titleBar = (TitleBar) component;

    // Fill varies based on types of window
    if( titleBar.getLWWindow().getType() == WindowType.PALETTE )
    {
      // Set up palette fill if it hasn't been set up already (only do once)
      if( _sPaletteFill == null )
        _sPaletteFill = _createFill( OracleWindowCaptionTile.getPaletteInstance() );

      return _sPaletteFill;
    }

    return _CAPTION_FILL;
  }

  /**
   * The cast means every caller must pass a TitleBar; any other component fails with a
   * ClassCastException.
   */
  private boolean _isPalette( LWComponent component )
  {
    TitleBar titleBar = (TitleBar) component;
    return ( titleBar.getLWWindow().getType() == WindowType.PALETTE );
  }

  /**
   * Guarded by _sPaletteCloseIcon alone, so the four palette strips are loaded together or not at
   * all.
   */
  private void _loadPaletteIcons( LWComponent component )
  {
    if( _sPaletteCloseIcon == null )
    {
      // Load the palette icons (only done once)
      UIDefaults defaults = getUIDefaults( component );
      _sPaletteCloseIcon =
          _loadStrip( defaults, "Window.pCloseStrip" );
      _sPaletteMaximizeIcon =
          _loadStrip( defaults, "Window.pMaximizeStrip" );
      _sPaletteMinimizeIcon =
          _loadStrip( defaults, "Window.pMinimizeStrip" );
      _sPaletteRestoreIcon =
          _loadStrip( defaults, "Window.pRestoreStrip" );
    }
  }

  /**
   * Aligns the caption at the left (0.0f) and centred vertically (0.5f), then adds an 8-pixel left
   * border. The switcher shows either this fill or nothing, depending on the state values passed
   * after the two painters.
   */
  private static Painter _createFill( Painter painter )
  {
    // Create a painter switcher
    Painter switchPainter =
      // Use a painter that switches between the caption painter and
      // a null painter depending on state
      new AndOrStatePainterSwitcher(
        // Border painter to put a border area around the fill area
        new FixedBorderPainter(
          // Use the caption painter, aligned
          new FixedAlignmentPainter( painter, 0.0f, 0.5f ),
          // Border thickness (top, left, bottom and right)
          0,8,0,0 ),
        // Else, paint nothing
        NullPainter.getPainter(),
        4,0,
        0,0 );

    return switchPainter;
  }

  /**
   * The image under the key must be a strip of five icons laid side by side; ImageStrip splits it
   * into the five images.
   */
  private static Painter _loadStrip( UIDefaults defaults, String key )
  {
      // Create a painter that paints an ImageStrip of button images
      // commonly used for caption button icons.
      return new OracleButtonPainter(

        // An ImageSetPainter used to paint the image strip
        new ImageSetPainter(

          // An ImageStrip of button icons
          new ImageStrip(
            // The image holding the icons
            defaults.getImage( key ),
            // Five icons across
            5 ) ),

          true,
          true,
          false
    );
  }

  private static final Painter _CAPTION_FILL;

  // Paint generators for minize, maximize, restore, close
  private static Painter _sCloseIcon;
  private static Painter _sMaximizeIcon;
  private static Painter _sMinimizeIcon;
  private static Painter _sRestoreIcon;

  // Paint generators for minize, maximize, restore, close for palette windows
  private static Painter _sPaletteCloseIcon;
  private static Painter _sPaletteMaximizeIcon;
  private static Painter _sPaletteMinimizeIcon;
  private static Painter _sPaletteRestoreIcon;

  // Paint generator for palette title bar background
  private static Painter _sPaletteFill;

  /**
   * A border with no content: 2 pixels at the bottom and none on the other sides.
   */
  private static final BorderPainter _BORDER_PAINTER =
    new FixedBorderPainter( null, 0,0,2,0, true,true );

  /**
   * _CAPTION_FILL is final, so it is built exactly once, when the class loads.
   */
  static
  {
    _CAPTION_FILL = _createFill( OracleWindowCaptionTile.getInstance() );
  }
}
