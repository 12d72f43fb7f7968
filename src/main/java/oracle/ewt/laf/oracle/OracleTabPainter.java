/*
 * Draws the outline and fill of one tab as a border around an inner painter, with orientation and
 * end position fixed at construction. paintBorder branches on orientation and then on bit 0x80 of
 * the paint state. When the bit is clear, the tab is drawn narrowed, filled with
 * TabBar.itemBackground and outlined in TabBar.unselectedBorderColor. When the bit is set, it is
 * drawn full size with light and dark edges and filled with the paint background. getOwnInsets
 * picks the inner padding from a 12-entry table that uses the same orientation*3+position index as
 * OracleTabBarUI's cache.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

public class OracleTabPainter extends AbstractBorderPainter
{
  /**
   * These values feed the orientation*3 term of the inset index, so they must stay 0 to 3.
   */
  public static int ORIENTATION_TOP    = 0;
  public static int ORIENTATION_BOTTOM = 1;
  public static int ORIENTATION_LEFT   = 2;
  public static int ORIENTATION_RIGHT  = 3;

  /**
   * The position is added to orientation*3, so its values must stay 0 to 2.
   */
  public static int POSITION_CENTER     = 0;
  public static int POSITION_LEFTMOST   = 1;
  public static int POSITION_RIGHTMOST  = 2;
  /**
   * Vertical tab bars reuse the horizontal position values: topmost means leftmost and bottommost
   * means rightmost.
   */
  public static int POSITION_TOPMOST    = POSITION_LEFTMOST;
  public static int POSITION_BOTTOMMOST = POSITION_RIGHTMOST;


  public OracleTabPainter(Painter painter, int orientation, int position)
  {
    super(painter);

    _orientation = orientation;
    _position    = position;
  }

  /**
   * Example: BOTTOM (1) and LEFTMOST (1) give index 4, the entry ImmInsets(1, 3, 3, 6).
   */
  protected ImmInsets getOwnInsets(PaintContext c)
  {
    return _insetsArr[_position + (_orientation * 3)];
  }

  public int getRepaintFlags(PaintContext c)
  {
    return super.getRepaintFlags(c) | 0x400;
  }

  /**
   * Only edge and corner pixels are drawn, so pixels outside the tab shape keep what was painted
   * beneath.
   */
  protected boolean isBorderTransparent(PaintContext c)
  {
    return true;
  }

  protected void paintBorder(PaintContext c,
                             Graphics g,
                             int x, int y,
                             int width, int height)
  {
    int paintState = c.getPaintState();
    UIDefaults uiDef = c.getPaintUIDefaults();
    Color col = g.getColor();
    // bottom and right are inclusive last-pixel coordinates. For example, x = 10 and width = 40
    // give right = 49.
    int bottom = y + height - 1;
    int right  = x + width - 1;
    Color paintBg = c.getPaintBackground();
    Color normalCol = uiDef.getColor("TabPanel.normal");
    Color darkCol;
    Color lightCol;
    Color hilightCol = uiDef.getColor("TabBar.itemBackground");

    // With bit 4 set, both edge colors collapse to TabPanel.normal, which flattens the light/dark
    // bevel.
    if ((paintState & 4) != 0)
    {
      lightCol = normalCol;
      darkCol  = normalCol;
    }
    else
    {
      lightCol = uiDef.getColor("TabPanel.lightBorderColor");
      darkCol  = uiDef.getColor("TabPanel.darkBorderColor");
    }

    if (_orientation == ORIENTATION_TOP)
    {
      // Sides that are not at an end move in by 3 pixels. A center tab at x = 0 with width 40 ends
      // up with x = 3, right = 36 and width = 34.
      if ((paintState & 0x80) == 0)
      {
        if (_position != POSITION_LEFTMOST)
        {
          x += 3;
          width -= 3;
        }

        if (_position != POSITION_RIGHTMOST)
        {
          right -= 3;
          width -= 3;
        }

        // The body is filled from y+3 down, and the two rows above it are inset by one pixel on
        // each side, which leaves the corner pixels unpainted so the top looks rounded.
        g.setColor(hilightCol);
        g.fillRect(x, y + 3, width, height - 3);

        g.fillRect(x + 1, y + 1, width - 2, 2);

        g.setColor(uiDef.getColor("TabBar.unselectedBorderColor"));

        // The top edge runs between the 3-pixel corner notches, the sides start at y+3, and the
        // short segments that follow form the stepped corners.
        g.drawLine(x + 3, y, right - 3, y);

        g.drawLine(x, y + 3, x, bottom);
        g.drawLine(right, y + 3, right, bottom);

        g.drawLine(x + 1, y + 1, x + 2, y + 1);
        g.drawLine(x + 1, y + 2, x + 1, y + 2);

        g.drawLine(right - 2, y + 1, right - 1, y + 1);
        g.drawLine(right - 1, y + 2, right - 1, y + 2);
      }
      else
      {
        g.setColor(lightCol);

        // Only the leftmost tab gets a straight left edge. The others draw a flare along the
        // bottom-left and then move x in by 3 so the rest of the drawing lines up with the
        // narrowed outline.
        if (_position == POSITION_LEFTMOST)
        {
          g.drawLine(x, y + 3, x, bottom);
        }
        else
        {
          g.drawLine(x, bottom, x + 1, bottom);
          g.drawLine(x + 2, bottom - 2, x + 2, bottom - 1);
          g.drawLine(x + 3, y + 3, x + 3, bottom - 3);

          // paintBg pixels are written over parts of the flare, overriding the light color there.
          g.setColor(paintBg);
          g.drawLine(x + 2, bottom,     x + 2, bottom);
          g.drawLine(x + 3, bottom - 2, x + 3, bottom);
          g.setColor(lightCol);

          x += 3;
          width -= 3;
        }

        // The right side uses darkCol. A tab that is not rightmost also gets a flare at the bottom
        // right, after which right moves in by 3.
        if (_position == POSITION_RIGHTMOST)
        {
          g.setColor(darkCol);
          g.drawLine(right, y + 3, right, bottom);
        }
        else
        {
          g.drawLine(right - 1, bottom, right, bottom);

          g.setColor(normalCol);
          g.drawLine(right - 2, bottom - 1, right - 2, bottom - 1);

          g.setColor(darkCol);
          g.drawLine(right - 3, bottom - 3, right - 2, bottom - 2);
          g.drawLine(right - 3, y + 3, right - 3, bottom - 3);
          g.setColor(paintBg);
          g.drawLine(right - 2, bottom, right - 2, bottom);
          g.drawLine(right - 3, bottom - 2, right - 3, bottom);

          right -= 3;
          width -= 3;
        }

        // The top edge and the top-left corner are light; one TabPanel.normal pixel at the top
        // right blends into the dark right side.
        g.setColor(lightCol);

        g.drawLine(x + 1,  y + 1, x + 1, y + 2);
        g.drawLine(x + 2,  y + 1, x + 2, y + 1);
        g.drawLine(x + 3,  y, right - 3, y);
        g.drawLine(right - 2, y + 1, right - 1, y + 1);

        g.setColor(normalCol);
        g.drawLine(right - 1, y + 1, right - 1, y + 2);

        // The fill reaches the bottom row, and the two lines after it fill the corner rows between
        // the rounded ends.
        g.setColor(paintBg);
        g.fillRect(x + 1, y + 3, width - 2, height - 3);
        g.drawLine(x + 2, y + 2, right - 2, y + 2);
        g.drawLine(x + 3, y + 1, right - 3, y + 1);
      }
    }
    else if (_orientation == ORIENTATION_BOTTOM)
    {
      // Mirror of the TOP case: the rounded corners and the closing edge are at the bottom instead
      // of the top.
      if ((paintState & 0x80) == 0)
      {
        if (_position != POSITION_LEFTMOST)
        {
          x += 3;
          width -= 3;
        }

        if (_position != POSITION_RIGHTMOST)
        {
          right -= 3;
          width -= 3;
        }

        g.setColor(hilightCol);
        g.fillRect(x, y, width, height - 3);
        g.fillRect(x + 1, bottom - 2, width - 2, 2);

        g.setColor(uiDef.getColor("TabBar.unselectedBorderColor"));

        g.drawLine(x + 3, bottom, right - 3, bottom);

        g.drawLine(x, y, x, bottom - 3);
        g.drawLine(right, y, right, bottom - 3);

        g.drawLine(x + 1, bottom - 2, x + 1, bottom - 1);
        g.drawLine(x + 2, bottom - 1, x + 2, bottom - 1);

        g.drawLine(right - 1, bottom - 2, right - 1, bottom - 1);
        g.drawLine(right - 2, bottom - 1, right - 2, bottom - 1);
      }
      else
      {
        g.setColor(lightCol);

        // Here x moves in by 3 without changing width, because the later fills take their width
        // from right - x rather than from width.
        if (_position == POSITION_LEFTMOST)
        {
          g.drawLine(x, y, x, bottom - 3);
        }
        else
        {
          g.drawLine(x + 2, y + 1, x + 2, y + 2);
          g.drawLine(x + 3, y + 3, x + 3, bottom - 3);

          g.setColor(darkCol);
          g.drawLine(x, y, x + 1, y);
          
          g.setColor(paintBg);
          g.drawLine(x + 2, y, x + 2, y);
          g.drawLine(x + 3, y, x + 3, y + 2);

          x += 3;
        }

        // The right side is dark. A tab that is not rightmost gets an upper-right flare, then
        // right moves in by 3.
        g.setColor(darkCol);
        if (_position == POSITION_RIGHTMOST)
        {
          g.drawLine(right, y, right, bottom - 3);
        }
        else
        {
          g.drawLine(right - 1, y, right, y);

          g.drawLine(right - 2, y + 1, right - 2, y + 2);
          g.drawLine(right - 3, y + 3, right - 3, bottom - 3);

          g.setColor(paintBg);
          g.drawLine(right - 2, y, right - 2, y);
          g.drawLine(right - 3, y, right - 3, y + 2);

          right -= 3;
        }

        // Fill the tab's interior with the background color.
        g.setColor(paintBg);
        // Covers columns x+1 to right-1 and rows y to bottom-1.
        g.fillRect(x + 1, y, right - x - 1, bottom - y);

        // Draw the 'shading' pixels in the bottom left corner.
        g.setColor(lightCol);
        g.drawLine(x + 1, bottom - 2, x + 1, bottom - 2);

        g.setColor(normalCol);
        g.drawLine(x + 1, bottom - 1, x + 1, bottom - 1);

        g.setColor(darkCol);
        g.drawLine(x + 2, bottom - 1, x + 2, bottom - 1);

        // Draw the dark color of the border.
        g.setColor(darkCol);

        g.drawLine(x + 3, bottom, right - 3, bottom);

        g.drawLine(right - 2, bottom - 1, right - 1, bottom - 1);
        g.drawLine(right - 1, bottom - 2, right - 1, bottom - 2);

        // Repaint the area above the tab with the background.
        g.setColor(paintBg);

        g.fillRect(x + 1, y - 3, right - 1, 3 - height);

        // Clean up along the line where the tab meets the top.
        g.drawLine(x + 2, y - 2, right - 2, y - 2);

        // Clean up the small cut-off bit along the edges.
        g.drawLine(x + 3, y - 1, right - 3, y - 1);
      }
    }
    else if (_orientation == ORIENTATION_LEFT)
    {
      // Same as the TOP case with the axes swapped: position decides which vertical ends are cut
      // by 3 pixels, and the rounded corners sit on the left.
      if ((paintState & 0x80) == 0)
      {
        if (_position != POSITION_TOPMOST)
        {
          y += 3;
          height -= 3;
        }

        if (_position != POSITION_BOTTOMMOST)
        {
          bottom -= 3;
          height -= 3;
        }

        g.setColor(hilightCol);
        g.fillRect(x + 3, y, width - 3, height);

        g.fillRect(x + 1, y + 1, 2, height - 2);

        g.setColor(uiDef.getColor("TabBar.unselectedBorderColor"));

        g.drawLine(x, y + 3, x, bottom - 3);

        g.drawLine(x + 3, y, right, y);
        g.drawLine(x + 3, bottom, right, bottom);

        g.drawLine(x + 1, y + 1, x + 1, y + 2);
        g.drawLine(x + 2, y + 2, x + 2, y + 2);

        g.drawLine(x + 1, bottom - 2, x + 1, bottom - 1);
        g.drawLine(x + 2, bottom - 1, x + 2, bottom - 1);
      }
      else
      {
        g.setColor(lightCol);

        // Only the topmost tab gets a straight top edge. The others draw a flare at the top right
        // and then move y in by 3.
        if (_position == POSITION_TOPMOST)
        {
          g.drawLine(x + 3, y, right, y);
        }
        else
        {
          g.drawLine(right, y, right, y + 1);
          g.drawLine(right - 2, y + 2, right - 1, y + 2);
          g.drawLine(x + 3, y + 3, right - 3, y + 3);

          g.setColor(paintBg);
          g.drawLine(right, y + 2, right, y + 2);
          g.drawLine(right - 2, y + 3, right, y + 3);
          g.setColor(lightCol);

          y += 3;
          height -= 3;
        }

        // Only the bottommost tab keeps a straight dark bottom edge. The others draw a flare and
        // pull bottom and height in by 3.
        if (_position == POSITION_BOTTOMMOST)
        {
          g.setColor(darkCol);
          g.drawLine(x + 3, bottom, right, bottom);
        }
        else
        {
          g.drawLine(right, bottom - 1, right, bottom);

          g.setColor(darkCol);
          g.drawLine(right - 2, bottom - 2, right - 1, bottom - 2);
          g.drawLine(x + 3, bottom - 3, right - 3, bottom - 3);

          g.setColor(paintBg);
          g.drawLine(right, bottom - 2, right, bottom - 2);
          g.drawLine(right - 2, bottom - 3, right, bottom - 3);

          bottom -= 3;
          height -= 3;
        }

        // Draws the light left edge and rounded top-left corner, then a TabPanel.normal and a dark
        // pixel that shade the bottom-left corner.
        g.setColor(lightCol);

        g.drawLine(x + 1,  y + 1, x + 2, y + 1);
        g.drawLine(x + 1,  y + 2, x + 1, y + 2);
        g.drawLine(x, y + 3, x, bottom - 3);
        g.drawLine(x + 1, bottom - 2, x + 1, bottom - 2);

        g.setColor(normalCol);
        g.drawLine(x + 1, bottom - 1, x + 1, bottom - 1);

        g.setColor(darkCol);
        g.drawLine(x + 2, bottom - 1, x + 2, bottom - 1);

        // The interior fill and the two columns after it cover the inside up to the rounded left
        // edge.
        g.setColor(paintBg);
        g.fillRect(x + 3, y + 1, width - 3, height - 2);
        g.drawLine(x + 2, y + 2, x + 2,      bottom - 2);
        g.drawLine(x + 1, y + 3, x + 1,      bottom - 3);
      }
    }
    else
    {
      // Mirror of the LEFT case: the rounded corners and the closing edge are on the right.
      if ((paintState & 0x80) == 0)
      {
        if (_position != POSITION_TOPMOST)
        {
          y += 3;
          height -= 3;
        }

        if (_position != POSITION_BOTTOMMOST)
        {
          bottom -= 3;
          height -= 3;
        }

        g.setColor(hilightCol);
        g.fillRect(x, y, width - 3, height);
        g.fillRect(right - 2, y + 1, 2, height - 2);

        g.setColor(uiDef.getColor("TabBar.unselectedBorderColor"));

        g.drawLine(right, y + 3, right, bottom - 3);
        g.drawLine(x, y, right - 3, y);
        g.drawLine(x, bottom, right - 3, bottom);

        g.drawLine(right - 2, y + 1, right - 2, y + 1);
        g.drawLine(right - 1, y + 1, right - 1, y + 2);
        g.drawLine(right - 2, bottom - 1, right - 2, bottom - 1);
        g.drawLine(right - 1, bottom - 2, right - 1, bottom - 1);
      }
      else
      {
        g.setColor(lightCol);

        // Each topmost branch ends by setting darkCol, so the bottom-edge code that follows draws
        // dark without setting its own color.
        if (_position == POSITION_TOPMOST)
        {
          g.drawLine(x, y, right - 3, y);

          g.setColor(darkCol);
        }
        else
        {
          g.drawLine(x + 1, y + 2, x + 2, y + 2);
          g.drawLine(x + 3, y + 3, right - 3, y + 3);

          g.setColor(paintBg);
          g.drawLine(x, y + 2, x, y + 2);
          g.drawLine(x, y + 3, x + 2, y + 3);

          g.setColor(darkCol);
          g.drawLine(x, y, x, y + 1);

          y += 3;
          height -= 3;
        }

        if (_position == POSITION_BOTTOMMOST)
        {
          g.drawLine(x, bottom, right - 3, bottom);
        }
        else
        {
          g.drawLine(x + 3, bottom - 3, right - 3, bottom - 3);
          g.drawLine(x + 1, bottom - 2, x + 2, bottom - 2);
          g.drawLine(x, bottom - 1, x, bottom);

          g.setColor(paintBg);
          g.drawLine(x, bottom - 2, x, bottom - 2);
          g.drawLine(x, bottom - 3, x + 2, bottom - 3);

          g.setColor(darkCol);

          bottom -= 3;
          height -= 3;
        }

        // The lower-right corner and right edge are dark, and the upper-right corner is shaded
        // with one TabPanel.normal and one light pixel.
        g.drawLine(right - 2, bottom - 1, right - 1, bottom - 1);
        g.drawLine(right - 1, bottom - 2, right - 1, bottom - 2);

        g.drawLine(right, y + 3, right, bottom - 3);
        g.drawLine(right - 1, y + 2, right - 1, y + 2);

        g.setColor(normalCol);
        g.drawLine(right - 1, y + 1, right - 1, y + 1);

        g.setColor(lightCol);
        g.drawLine(right - 2, y + 1, right - 2, y + 1);

        g.setColor(paintBg);
        g.fillRect(x, y + 1, width - 3, height - 2);
        g.drawLine(right - 2, y + 2, right - 2, bottom - 2);
        g.drawLine(right - 1, y + 3, right - 1, bottom - 3);
      }
    }

    // Restores the caller's color so later painters see the Graphics unchanged.
    g.setColor(col);
  }

  private int _orientation;
  private int _position;

  /**
   * Inner padding sizes: 6 on the sides that face a neighbouring tab, 3 on the outer ends. The
   * side that faces the panel gets 1, written directly in the table.
   */
  private static final int _INNER_INSETS = 6;
  private static final int _EDGE_INSETS  = 3;

  /**
   * Entries are ordered by orientation, then position, so entry orientation*3+position must match
   * the labels. Reordering the constants or this table would hand a tab the wrong padding.
   */
  private final ImmInsets _insetsArr[] =
  {
    new ImmInsets(_EDGE_INSETS, _INNER_INSETS, 1, _INNER_INSETS), // T, C
    new ImmInsets(_EDGE_INSETS, _EDGE_INSETS,  1, _INNER_INSETS), // T, L
    new ImmInsets(_EDGE_INSETS, _INNER_INSETS, 1, _EDGE_INSETS),  // T, R
    new ImmInsets(1, _INNER_INSETS, _EDGE_INSETS, _INNER_INSETS), // B, C
    new ImmInsets(1, _EDGE_INSETS,  _EDGE_INSETS, _INNER_INSETS), // B, L
    new ImmInsets(1, _INNER_INSETS, _EDGE_INSETS, _EDGE_INSETS),  // B, R
    new ImmInsets(_INNER_INSETS, _EDGE_INSETS, _INNER_INSETS, 1), // L, C
    new ImmInsets(_EDGE_INSETS,  _EDGE_INSETS, _INNER_INSETS, 1), // L, T
    new ImmInsets(_INNER_INSETS, _EDGE_INSETS, _EDGE_INSETS,  1), // L, B
    new ImmInsets(_INNER_INSETS, 1, _INNER_INSETS, _EDGE_INSETS), // R, C
    new ImmInsets(_EDGE_INSETS,  1, _INNER_INSETS, _EDGE_INSETS), // R, T
    new ImmInsets(_INNER_INSETS, 1, _EDGE_INSETS,  _EDGE_INSETS), // R, B
  };

}
