package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * This is the popup menu border for the Oracle LAF.
 */
public class OraclePopupMenuBorder extends AbstractBorderPainter
{
  /**
   * Only these two shared instances exist, since the constructor is private.
   */
  private static final OraclePopupMenuBorder _POPUP_MENU_BORDER =
      new OraclePopupMenuBorder(true);
  private static final OraclePopupMenuBorder _RAISED_BORDER =
      new OraclePopupMenuBorder(false);

  private OraclePopupMenuBorder(boolean isPopUpBorder)
  {
    _isPopUpBorder = isPopUpBorder;
  }

  public static OraclePopupMenuBorder getPopUpBorderPainter()
  {
    return _POPUP_MENU_BORDER;
  }

  public static OraclePopupMenuBorder getRaisedBorderPainter()
  {
    return _RAISED_BORDER;
  }
  
  /**
   * Fill insets are smaller than the border insets (2 vs 3 for popups, 1 on two sides vs 2 for
   * raised), so the background reaches under the inner border pixels.
   */
  public ImmInsets getOwnFillInsets(PaintContext context)
  {
    return _isPopUpBorder ? _POPUP_FILL_INSETS : _RAISED_FILL_INSETS;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _isPopUpBorder ? _POPUP_INSETS : _RAISED_INSETS;
  }

  /**
   * Transparent because the rounded corners leave pixels unpainted.
   */
  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  /**
   * Paints a rounded border around the menu, in four color layers:
   * normal intensity outline, white highlight (popup border only),
   * black shadow and dark intensity corner pixels.
   */
  protected void paintBorder(
    PaintContext context,
    Graphics     graphics,
    int          x,
    int          y,
    int          width,
    int          height)
  {
    UIDefaults uiDefaults = context.getPaintUIDefaults();
    Color      oldColor = graphics.getColor();

    // Keep track of the lines by defining both
    // right border and bottom border
    int bBottom = y + height - 1;
    // bRight and bBottom are the last pixel inside the area: x 0 and width 10 give bRight 9.
    int bRight  = x + width - 1;

    // First level in depth:
    // Outline in normal intensity
    graphics.setColor(uiDefaults.getColor(LookAndFeel.NORMAL_INTENSITY));

    // A drawLine whose endpoints match paints a single pixel, which is how the corner dots below
    // are drawn.
    graphics.drawLine(x + 3, y, bRight - 4, y);          // top   
    graphics.drawLine(x + 1, y + 1, x + 2, y + 1);       // top left
    graphics.drawLine(x + 1, y + 2, x + 1, y + 2);       // top left
    graphics.drawLine(bRight - 3, y + 1, bRight - 2, y + 1); // top right
    graphics.drawLine(bRight - 2, y + 2, bRight - 2, y + 2); // top right
      
    graphics.drawLine(x + 1, bBottom - 3, x + 1, bBottom - 2); // bottom left
    graphics.drawLine(x + 2, bBottom - 2, x + 2, bBottom - 2); // bottom left
    graphics.drawLine(bRight - 2, bBottom - 3, bRight - 2, bBottom - 2);  // bottom right
    graphics.drawLine(bRight - 3, bBottom - 2, bRight - 3, bBottom - 2);  // bottom right

    graphics.drawLine(x, y + 3, x, bBottom - 4);         // left
    graphics.drawLine(bRight - 1, y + 3, bRight - 1, bBottom - 3);  // right
    graphics.drawLine(x + 3, bBottom - 1, bRight - 4, bBottom - 1);   // bottom

    // Second level in depth:
    // This level requires a White color
    if (_isPopUpBorder)
    {
      graphics.setColor(Color.white);
      graphics.drawLine(x + 3, y + 1, bRight - 4, y + 1);  // top
      graphics.drawLine(x + 2, y + 2, x + 2, y + 2);       // top left
      graphics.drawLine(x + 1, y + 3, x + 1, bBottom - 4); // left
      graphics.drawLine(x + 2, bBottom - 3, x + 2, bBottom - 3); // bottom left
      graphics.drawLine(bRight - 3, y + 2, bRight - 3, y + 2); // top right
      graphics.drawLine(bRight - 2, y + 3, bRight - 2, y + 3); // right
    }

    // Third level in depth:
    // Black shadow along the bottom and right
    graphics.setColor(Color.black);
    // The shadow uses the outermost row and column, while the outline sits one pixel inside at
    // bRight - 1 and bBottom - 1.
    graphics.drawLine(x + 5, bBottom, bRight - 4, bBottom);  
    graphics.drawLine(bRight - 3, bBottom - 1, bRight - 2, bBottom - 1); 
    graphics.drawLine(bRight - 1, bBottom - 3, bRight - 1, bBottom - 2); 
    graphics.drawLine(bRight, y + 5, bRight, bBottom - 4); 

    // Fourth level in depth:
    // This level requires darkIntensity color
    graphics.setColor(uiDefaults.getColor(LookAndFeel.DARK_INTENSITY));

    graphics.drawLine(x + 2, bBottom - 1, x + 2, bBottom - 1);       // bottom left
    graphics.drawLine(x + 4, bBottom, x + 4, bBottom);               // bottom left
    graphics.drawLine(bRight - 3, bBottom, bRight - 3, bBottom);            // bottom right
    graphics.drawLine(bRight - 1, bBottom - 1, bRight - 1, bBottom - 1);    // bottom right
    graphics.drawLine(bRight, bBottom - 3, bRight, bBottom - 3);          // bottom right
    graphics.drawLine(bRight, y + 4, bRight, y + 4);                  // top right
    graphics.drawLine(bRight - 1, y + 2, bRight - 1, y + 2);                 // top right

    // Restores the caller's colour so later painting is unaffected.
    graphics.setColor(oldColor);
  }

  private boolean _isPopUpBorder;

  private static final ImmInsets _POPUP_INSETS =
    new ImmInsets(3, 3, 3, 3);
  private static final ImmInsets _RAISED_INSETS =
    new ImmInsets(2, 2, 2, 2);
  private static final ImmInsets _POPUP_FILL_INSETS =
    new ImmInsets(2, 2, 2, 2);  
  private static final ImmInsets _RAISED_FILL_INSETS =
    new ImmInsets(1, 1, 2, 2);
}
