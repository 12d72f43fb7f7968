/*
 * Paints a 3-pixel window frame with rounded corners around a window whose top part is a title
 * bar. Each paint draws single lines in a fixed order: caption border colour on the top and left,
 * black on the right and bottom, and dark intensity corner pixels. The window and title bar
 * backgrounds then fill the inner edges, and later colours overwrite earlier ones where lines
 * meet. The title bar's current height decides how far down its colour runs on the sides.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

public class OracleWindowBorder extends AbstractBorderPainter
{
  /**
   * Both components are read on every paint: the window for its background colour, and the title
   * bar for its background colour and height.
   */
  public OracleWindowBorder( Component window, Component titleBar )
  {
    _titleBar = titleBar;
    _window = window;
  }

  /**
   * Gets the insets of this border.
   * <p>
   * The returned ImmInsets object is shared, so callers
   * should treat the insets as immutable.
   **/
  protected ImmInsets getOwnInsets( PaintContext pc )
  {
    return _sInsets;
  }

  /**
   * Reports the border as transparent, matching the rounded corners where paintBorder leaves
   * pixels undrawn.
   */
  protected boolean isBorderTransparent( PaintContext pc )
  { return true; }

  protected void paintBorder( PaintContext pc, Graphics g, int x, int y,
                              int w, int h )
  {
    UIDefaults defaults = pc.getPaintUIDefaults();

    // Saved so the caller's Graphics colour is unchanged after the border paints.
    Color saveColor = g.getColor();

    // These are the last row and column, e.g. x=0 and w=100 give rightX=99.
    int bottomY = y + h - 1;
    int rightX = x + w - 1;
    // Draw top left
    g.setColor( defaults.getColor( LookAndFeel.ACTIVE_CAPTION_BORDER  ) );
    g.drawLine( x + 3, y, rightX - 4, y );
    g.drawLine( x + 1, y + 1, x + 2, y + 1 );
    g.drawLine( rightX - 3, y + 1, rightX - 2, y + 1 );
    g.drawLine( x + 1, y + 2, x + 1, y + 2 );
    g.drawLine( x, y + 3, x, bottomY - 4 );
    g.drawLine( x + 1, bottomY - 3, x + 1, bottomY - 2 );
    g.drawLine( x + 2, bottomY - 2, x + 2, bottomY - 2 );
    // Draw black
    g.setColor( Color.black );
    g.drawLine( rightX, y + 5, rightX, bottomY - 3 );
    g.drawLine( rightX - 1, bottomY - 2, rightX - 1, bottomY - 1 );
    g.drawLine( rightX - 2, bottomY - 1, rightX - 2, bottomY - 1 );
    g.drawLine( x + 5, bottomY, rightX - 3, bottomY );
    // Draw the dark intensity highlights
    g.setColor( defaults.getColor( LookAndFeel.DARK_INTENSITY ) );
    g.drawLine( x + 2, bottomY - 1, x + 2, bottomY - 1 );
    g.drawLine( x + 4, bottomY, x + 4, bottomY );
    g.drawLine( rightX - 3, bottomY - 1, rightX - 3, bottomY - 1 );
    g.drawLine( rightX - 2, bottomY, rightX - 2, bottomY );
    g.drawLine( rightX - 1, bottomY - 3, rightX - 1, bottomY - 3 );
    g.drawLine( rightX, bottomY - 2, rightX, bottomY - 2 );
    g.drawLine( rightX - 1, y + 2, rightX - 1, y + 2 );
    g.drawLine( rightX, y + 4, rightX, y + 4 );
    // Draw the bottom background
    g.setColor( _window.getBackground() );
    g.drawLine( x + 3, bottomY - 1, rightX - 4, bottomY - 1 );
    g.drawLine( rightX - 4, bottomY - 2, rightX - 2, bottomY - 2 );
    g.drawLine( rightX - 2, bottomY - 4, rightX - 2, bottomY - 3 );
    g.drawLine( rightX - 1, y + 3, rightX - 1, bottomY - 4 );
    g.drawLine( rightX - 2, y + 2, rightX - 2, y + 2 );
    // Draw the titleBar on the left and right
    Dimension size = _titleBar.getSize();
    // The side strips run from y+3, just below the top inset, to y+2+height, e.g. rows 3 to 22 for
    // a 20-pixel title bar at y=0. They come after the background lines, so the title bar colour
    // wins where the two cross.
    g.setColor( _titleBar.getBackground() );
    g.drawLine( x + 1, y + 3, x + 1, y + 2 + size.height );
    g.drawLine( x + 2, y + 3, x + 2, y + 2 + size.height );
    g.drawLine( rightX - 2, y + 3, rightX - 2, y + 2 + size.height );
    g.drawLine( x + 2, y + 2, rightX - 3, y + 2 );
    g.drawLine( x + 3, y + 1, rightX - 4, y + 1 );
    ImmInsets insets = getOwnInsets( pc );
    // True when the title bar fills all the space inside the 3+3 vertical insets, e.g. h=30 with a
    // 24-pixel title bar. Then the inner bottom row takes the title bar colour; otherwise the
    // sides below the title bar and that row take the window background.
    if ( size.height == h - ( insets.top + insets.bottom ) )
    { g.drawLine( x + 3, bottomY - 2, rightX - 5, bottomY - 2 ); }
    else
    {
      g.setColor( _window.getBackground() );
      g.drawLine( x + 1, y + 3 + size.height, x + 1, bottomY - 4 );
      g.drawLine( x + 2, y + 3 + size.height, x + 2, bottomY - 3 );
      g.drawLine( rightX - 2, y + 3 + size.height, rightX - 2, bottomY - 4 );
      g.drawLine( x + 3, bottomY - 2, rightX - 5, bottomY - 2 );
    }
    // Restore the color
    g.setColor( saveColor );
  }

  private Component _window;
  private Component _titleBar;

  /**
   * Shared by every instance; paintBorder reads it back through getOwnInsets for the title bar
   * height test.
   */
  private static ImmInsets _sInsets = new ImmInsets( 3, 3, 3, 3 );
}
