package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Paints the dotted grip of a window caption on a 4-point grid. Columns at multiples of 8 get a
 * top dot (and, in normal style, a second one 8 lower); the other columns get a mid-height dot.
 */
public class OracleWindowCaptionTile extends AbstractPainter
{
  private OracleWindowCaptionTile(boolean paletteStyle)
  {
    _paletteStyle = paletteStyle;
  }


  public int getRepaintFlags(PaintContext context)
  {
    return 2;
  }

  public Dimension getSize(PaintContext context,
                           int               availableWidth,
                           int               availableHeight)
  {
    // Normal style needs 12 rows because its lowest dot starts at y + 8 and spans 4 rows.
    int   h = (_paletteStyle)? _PALETTE_HEIGHT : _NORMAL_HEIGHT;

    return(new Dimension(availableWidth, h));
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    int   h = (_paletteStyle)? _PALETTE_HEIGHT : _NORMAL_HEIGHT;

    return(new Dimension(0, h));
  }


  public void paint(PaintContext   context,
                    Graphics       g,
                    int            x,
                    int            y,
                    int            width,
                    int            height)
  {
    // Inclusive right edge: x = 10 and width = 30 give xLim = 39.
    int             xLim = x + width - 1;
    UIDefaults      uiDefaults = context.getPaintUIDefaults();
    Color           darkColor = Color.black;
    Color           lightColor = uiDefaults.getColor(
                                      "Window.lightGrippy");
    // paint state bit 2 selects the focused grippy
    boolean         isFocused = ((context.getPaintState() & 2) != 0);


    // initial alignment of x will be done in 8-point cycle
    // if coordinate doesn't match, need to force our way
    // there

    if ((x % 4) != 0)
      x -= (x % 4);

    // depending on whether or not tile lands on a multiple
    // of 8, we will paint:

    for (;  x < xLim;  x += 4)
    {
      // x was snapped down to a multiple of 4, so this test alternates on each step. For example,
      // x = 10 starts at 8, giving top dots at 8 and 16 and a middle dot at 12, the same grid for
      // every tile.
      if ((x % 8) == 0)
      {
        // multiple of 8, draw a dot at the top if there's
        // room horizontally; unless palette style, draw a
        // second dot 8 points below it
        if (((xLim - x) >= 4))
        {
          _drawDot(g, x, y, darkColor, lightColor, isFocused);
          if (!_paletteStyle)
            _drawDot(g, x, y + 8, darkColor, lightColor, isFocused);
        }
      }
      else
      {
        // draw a dot at mid-height if we've got the room horizontally
        if (((xLim - x) >= 8))
        {
          _drawDot(g, x, y + 4, darkColor, lightColor, isFocused);
        }
      }
    }

  }


  /**
   * A dot fits a 4 x 4 box at (x, y). The focused form uses its upper-left pixels, the other form
   * its lower-right ones.
   */
  private void _drawDot(
    Graphics    g,
    int         x,
    int         y,
    Color       darkColor,
    Color       lightColor,
    boolean     isFocused)
  {
    if (isFocused)
    {
      // paint with this grippy for focused
      g.setColor(darkColor);
      g.drawLine(x + 1, y, x + 1, y);
      g.drawLine(x,     y + 1, x, y + 1);
      g.setColor(lightColor);
      g.drawLine(x + 2, y + 1, x + 2, y + 1);
      g.drawLine(x + 1, y + 2, x + 2, y + 2);
    }
    else
    {
      // paint with this grippy for non-focused windows
      g.setColor(darkColor);
      g.drawLine(x + 2, y + 3, x + 2, y + 3);
      g.drawLine(x + 3, y + 2, x + 3, y + 2);
      g.setColor(lightColor);
      g.drawLine(x + 1, y + 1, x + 2, y + 1);
      g.drawLine(x + 1, y + 2, x + 1, y + 2);
    }
  }

  public static Painter getInstance()
  {
    if (_sPainter == null)
    {
      _sPainter = new OracleWindowCaptionTile(false);
    }

    return _sPainter;
  }

  public static Painter getPaletteInstance()
  {
    if (_sPalettePainter == null)
    {
      _sPalettePainter = new OracleWindowCaptionTile(true);
    }

    return _sPalettePainter;
  }

  private boolean           _paletteStyle;
  private static Painter    _sPainter;
  private static Painter    _sPalettePainter;

  private final static int  _NORMAL_HEIGHT = 12;
  private final static int  _PALETTE_HEIGHT = 8;
}
