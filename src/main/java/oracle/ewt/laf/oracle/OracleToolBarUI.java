package oracle.ewt.laf.oracle;

import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.painter.ThreeDSeparatorPainter;
import oracle.ewt.plaf.ToolBarUI;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarItem;

/**
 * An Oracle L&F based toolbar widget.
 *
 **/

public class OracleToolBarUI extends OracleComponentUI
    implements ToolBarUI
{
  public OracleToolBarUI( LWComponent component )
  {
    super( component );
  }

  /**
   * Each border is looked up once per UI instance and then reused, so later changes to the
   * defaults are not seen.
   */
  public BorderPainter getDefaultBorderPainter( LWComponent component )
  {
    ToolBar toolBar = (ToolBar) component;

    if( toolBar.isHorizontal() )
    {
      if( _horizontalBorder == null )
      {
        _horizontalBorder =
          getUIDefaults( component ).getBorderPainter(
            ToolBarUI.TOOLBAR_HORIZONTAL_BORDER );
      }
      return _horizontalBorder;
    }
    else
    {
      if( _verticalBorder == null )
      {
        _verticalBorder =
          getUIDefaults( component ).getBorderPainter(
            ToolBarUI.TOOLBAR_VERTICAL_BORDER );
      }
      return _verticalBorder;
    }
  }

  /**
   * Builds a 4-bit key from 0 to 15 that indexes _sContentPainters. Example: horizontal, text and
   * a SynthesizingImageSet give 4|2|1 = 7; a non-synthesizing image set adds 8, giving 15.
   */
  public Painter getButtonContentPainter(
    LWComponent component,
    ToolBarItem item
  )
  {
    // Data
    ToolBar toolBar = (ToolBar) component;
    boolean horizontal = toolBar.isHorizontal();
    // Compute type of button to create based on data
    int type = 0;
    if( horizontal ) type |= _HORIZONTAL_BIT;
    // If this item has text
    if( item.getPaintData( PaintContext.LABEL_KEY ) != null )
      type |= _TEXT_BIT;

    ImageSet imageSet =
      (ImageSet) item.getPaintData( PaintContext.IMAGESET_KEY );
    if( imageSet != null )
    {
      type |= _IMAGESET_BIT;
      // Non-synthesizing image sets supply multiple images
      if( !( imageSet instanceof SynthesizingImageSet ) )
        type |= _MULTIPLE_IMAGE_BIT;
    }

    // Painters are cached per type
    Painter contentPainter = _sContentPainters[ type ];

    // Built once per key and shared by all toolbars. It adds a 2-pixel border on the left and
    // right of the content.
    if( contentPainter == null )
    {
      contentPainter =
        new AlignmentPainter(
          // Vertical borders
          new FixedBorderPainter(
            // The content of the overall painter
            _createContentPainter( type ),
            // Thickness of vertical borders
            0,2,0,2 ) );

      // Store the painter for later use
      _sContentPainters[ type ] = contentPainter;
    }

    return contentPainter;
  }

  /**
   * Look up a border painter to use as the button border painter.
   */
  public BorderPainter getButtonBorderPainter( LWComponent component )
  {
    // Default on Oracle L&F specified no border painter.
    return NullPainter.getPainter();
  }

  public Painter getSeparatorPainter(
    LWComponent component,
    boolean lineThrough
  )
  {
    ToolBar toolBar = (ToolBar) component;
    boolean horizontal = toolBar.isHorizontal();

    // With lineThrough a 3D line is painted, otherwise only blank space. A horizontal toolbar uses
    // a vertical separator, and a vertical one uses a horizontal separator.
    if( lineThrough )
    {
      if( horizontal )
      {
        if( _sVerticalSeparator == null )
        {
          // Built on first use; padded 4 pixels at top and bottom and 5 at left and right.
          _sVerticalSeparator =
            // Add blank space around the separator
            new FixedBorderPainter(
              // Use a 3D separator painter to paint the separator
              new ThreeDSeparatorPainter( true, false, true ),
              // Blank space top, left, bottom and right
              4,5,4,5 );
        }
        return _sVerticalSeparator;
      }
      else
      {
        if( _sHorizontalSeparator == null )
        {
          // Built on first use; padded 5 pixels at top and bottom and 4 at left and right.
          _sHorizontalSeparator =
            // Add blank space around the separator
            new FixedBorderPainter(
              // Use a 3D separator painter to paint the separator
              new ThreeDSeparatorPainter( true, true, true ),
              // Blank space top, left, bottom and right
              5,4,5,4 );
        }
        return _sHorizontalSeparator;
      }
    }
    else
    {
      if( horizontal )
      {
        return _sVertBlankSeparator;
      }
      else
      {
        return _sHorzBlankSeparator;
      }
    }
  }

  /**
   * The defaults must hold an Integer under BASE_IMAGE_STATE; a missing entry makes intValue throw
   * a NullPointerException.
   */
  public int getBaseImageState( LWComponent component )
  {
    Integer stateInteger = (Integer)
        getUIDefaults( component ).get( ToolBarUI.BASE_IMAGE_STATE );
    return stateInteger.intValue();
  }

  /**
   * The orientation and image-count bits are read first, then cleared, so only the image and text
   * bits choose the case. A key with neither bit gives no painter.
   */
  private Painter _createContentPainter( int type )
  {
    // Compute more details about the type derived from the 'type' data
    boolean horizontal = ( type & _HORIZONTAL_BIT ) != 0;
    boolean multiple = ( type & _MULTIPLE_IMAGE_BIT ) == 0;

    // Create the painter
    type = type & ~( _HORIZONTAL_BIT | _MULTIPLE_IMAGE_BIT );
    switch( type )
    {
    case 0:
      // No content painter
      return null;

    case ( _IMAGESET_BIT ): // Image-only
      return
        new OracleButtonPainter(
          // This image set painter paints the image into the button box
          OracleUIUtils.getImageSetPainter(),
          true,
          true,
          multiple );

    case ( _TEXT_BIT ): // Text-only
      return new OracleButtonPainter(
        // Put horizontal and vertical margins around the text
        new FixedBorderPainter(
          // Painter for text
          _createContentTextPainter( horizontal ),
          // Top, left, bottom and right indentation
          1,2,1,2 ),
          true,
          true,
          true
        );

    case ( _IMAGESET_BIT | _TEXT_BIT ): // Image-and-Text

      return new PainterJoiner(
        // Painter for text
        _createContentTextPainter( horizontal ),

        new OracleButtonPainter(
          // This image set painter paints the image into the button box
          OracleUIUtils.getImageSetPainter(),

          true,
          true,
          multiple ),

        3 );
    }

    // After masking, type is 0 to 3 and each value has a case, so this return is reached only
    // through case 0's equivalent.
    return null;
  }

  /**
   * Horizontal toolbars pad the text by 4 pixels on the left and right; vertical toolbars use the
   * bare text painter.
   */
  private Painter _createContentTextPainter( boolean horizontal )
  {
    if( horizontal )
    {
      return new FixedBorderPainter(
        // Use single line text painter
        OracleUIUtils.getSingleLineTextPainter(),
        // Slightly pad left and right of text
        0,4,0,4,
        false );
    }

    return OracleUIUtils.getSingleLineTextPainter();
  }

  private static Painter[] _sContentPainters = new Painter[ 16 ];

  /**
   * The four bits together span 0 to 15, which matches the 16 slots in _sContentPainters.
   */
  private static final int _IMAGESET_BIT = 1;
  private static final int _TEXT_BIT = 2;
  private static final int _HORIZONTAL_BIT = 4;
  private static final int _MULTIPLE_IMAGE_BIT = 8;

  private static Painter _sVerticalSeparator;
  private static Painter _sHorizontalSeparator;
  /**
   * Blank gaps with no line: 8 pixels at the top and 12 at the left for horizontal toolbars, and
   * the reverse for vertical ones.
   */
  private static Painter _sVertBlankSeparator =
    new FixedBorderPainter( null, 8,12,0,0 );
  private static Painter _sHorzBlankSeparator =
    new FixedBorderPainter( null, 12,8,0,0 );
  private static BorderPainter _sBorderPainter;

  private BorderPainter _horizontalBorder;
  private BorderPainter _verticalBorder;
}
