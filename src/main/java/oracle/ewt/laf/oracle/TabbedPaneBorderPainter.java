package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.util.ImmInsets;

/**
 * A border painter for the tabbed pane.  Paints the
 * border of the pane sans tab.
 */
class TabbedPaneBorderPainter extends AbstractBorderPainter
{
  /**
   * Constructor.
   * @param     orientation     Orientation of the tabs in the
   *            tabbed pane.  One of: <code>TOP</code>, <code>
   *            BOTTOM</code>, <code>LEFT</code>, <code>RIGHT</code>
   */
  public TabbedPaneBorderPainter(int orientation)
  {
    // Any value other than TOP, BOTTOM or LEFT is painted as RIGHT.
    _orientation = orientation;
  }

  /**
   * Return the flags, if any, for the needed repaint facet
   * for an updating of a border.
   * @param  context the paint context
   */
  public int getRepaintFlags(PaintContext context)
  {
    return super.getRepaintFlags(context) | 0x400;
  }

  /**
   * Return the insets surrounding the "paint area" for the border.
   * @param  context the paint context
   */
  protected ImmInsets getOwnInsets(PaintContext context)
  {
    // 3 on every side (_TAB_OVERLAP), matching the 3-pixel corner cuts drawn in paintBorder.
    return _sInsets;
  }

  public ImmInsets getOwnFillInsets(PaintContext context)
  {
    return _sFillInsets;
  }

  /**
   * Paint the tabbed pane
   */
  protected void paintBorder(
    PaintContext   context,
    Graphics       g,
    int            x,
    int            y,
    int            width,
    int            height)
  {
    UIDefaults uiDefaults = context.getPaintUIDefaults();
    // Restored at the end so the caller's Graphics color is unchanged.
    Color            storedColor = g.getColor();
    int              x1       = x;
    int              x2       = x + (width - 1);
    int              y1       = y;
    int              y2       = y + (height - 1);


    // retrieve gap details left by layout process
    int            l       = ((Number) context.getPaintData("LeftGap")).intValue();
    // All four gaps must be present as Numbers. For TOP and BOTTOM, l..r is the run of the
    // opening; for LEFT and RIGHT, t..b is. Each is compared with the matching edge x1, x2, y1 or
    // y2 to pick how that corner is drawn.
    int            r       = ((Number) context.getPaintData("RightGap")).intValue();
    int            t       = ((Number) context.getPaintData("TopGap")).intValue();
    int            b       = ((Number) context.getPaintData("BottomGap")).intValue();

    // retrieve colors for the painting operation
    Color color = uiDefaults.getColor("TabPanel.normal");
    Color lightBorder, darkBorder, tabBack, corner;

    // paint state bit 4 marks the disabled state
    boolean disabled = ((context.getPaintState() & 4) != 0);

    // When disabled, both edge shades and the corner use the panel color, so the border shows no
    // bevel.
    if (disabled)
    {
      lightBorder = darkBorder = color;
      tabBack = uiDefaults.getColor("TabBar.inactiveSelectedItemBackground");
      corner = color;
    }
    else
    {
      lightBorder = uiDefaults.getColor("TabPanel.lightBorderColor");
      darkBorder  = uiDefaults.getColor("TabPanel.darkBorderColor");
      tabBack     = uiDefaults.getColor("TabBar.selectedItemBackground");
      corner      = uiDefaults.getColor("TabPanel.cornerColor");
    }

    // clear the top of the tab giving it the "selected" look
    g.setColor(tabBack);

    // Paint the border itself
    if (_orientation == TOP)
    {
      // paint the top 1-pt border over the top of the opening
      g.drawLine(l, y1, r, y1);

      // paint background pixel to initiate
      // left side border
      g.setColor(lightBorder);
      // Edges stop 3 pixels short of each corner (x1 + 3, y1 + 3), and the corner is drawn as
      // separate pixels at (x1+1, y1+1), (x1+2, y1+1) and (x1+1, y1+2). When l equals x1, the left
      // edge instead runs all the way up to y1.
      if (l != x1)
      {
        // tab selected in leftmost position
        g.drawLine(x1, y1 + 3, x1, y2 - 3);
        g.drawLine(x1 + 3, y1, l - 1, y1);
        g.setColor(corner);
        g.drawLine(x1 + 1, y1 + 1, x1 + 2, y1 + 1);
        g.drawLine(x1 + 1, y1 + 2, x1 + 1, y1 + 2);
        g.setColor(lightBorder);

      }
      else
      {
        // non-selected or tab not in leftmost position
        g.drawLine(x1, y1, x1, y2 - 3);
      }
      g.drawLine(x1 + 1, y2 - 2, x1 + 1, y2 - 2);
      g.setColor(color);
      // This one panel-colored pixel sits between the light and dark edges, rounding the
      // bottom-left corner.
      g.drawLine(x1 + 1, y2 - 1, x1 + 1, y2 - 1);
      g.setColor(darkBorder);
      g.drawLine(x1 + 2, y2 - 1, x1 + 2, y2 - 1);
      // For x = 0 and width = 100, x2 = 99, so the bottom edge runs from 3 to 96.
      g.drawLine(x1 + 3, y2, x2 - 3, y2);


      // right-side border
      g.setColor(darkBorder);
      g.drawLine(x2 - 2, y2 - 1, x2 - 1, y2 - 1);
      g.drawLine(x2 - 1, y2 - 2, x2 - 1, y2 - 2);

      if (r != x2)
      {
        // tab selected in rightmost position
        g.drawLine(x2, y1 + 3, x2, y2 - 3);
        g.drawLine(x2 - 1, y1 + 2, x2 - 1, y1 + 2);
        g.setColor(color);
        g.drawLine(x2 - 1, y1 + 1, x2 - 1, y1 + 1);
        g.setColor(lightBorder);
        g.drawLine(x2 - 2, y1 + 1, x2 - 2, y1 + 1);
        g.drawLine(r + 1, y1, x2 - 3, y1);
      }
      else
      {
        // non-selected or tab not in rightmost position
        g.drawLine(x2, y1, x2, y2 - 3);
      }

      // Paint data "TabBar" must hold a TabBar. The item 3 in from the left on the bar's last row
      // is checked: if it is unselected and starts at x 0, the top-left corner pixels are painted
      // over with the panel color.
      TabBar tabBar = (TabBar) context.getPaintData("TabBar");
      Dimension innerSize = tabBar.getInnerSize();
      TabBarItem leftmost = tabBar.getItemAt(3, innerSize.height - 1);

      if (leftmost != null && !leftmost.isSelected())
      {
        if (leftmost.getOuterBounds().x == 0)
        {
          g.setColor(color);
          g.drawLine(x1, y1, x1+2, y1);
          g.drawLine(x1, y1+1, x1, y1+2);
        }
      }

      TabBarItem rightmost = tabBar.getItemAt(innerSize.width - 1, innerSize.height - 1);
      if (rightmost != null && !rightmost.isSelected())
      {
        Rectangle bounds = rightmost.getOuterBounds();
        // Inclusive right edge of the item is compared directly with x2; for example, x = 80 and
        // width = 20 give 99.
        if (bounds.x + bounds.width - 1 == x2)
        {
          g.setColor(color);
          g.drawLine(x2 - 2, y1, x2, y1);
          g.drawLine(x2, y1 + 1, x2, y1 + 2);
        }
      }

    }
    else if (_orientation == BOTTOM)
    {
      // Paint the bottom 1-pt border over the bottom of the opening
      g.drawLine(l, y2, r, y2);

      // paint background pixel to initiate
      // left side border
      g.setColor(lightBorder);
      g.drawLine(x1 + 3, y1, x2 - 3, y1);
      g.drawLine(x1 + 1, y1 + 1, x1 + 2, y1 + 1);
      g.drawLine(x1 + 1, y1 + 2, x1 + 1, y1 + 2);
      if (l != x1)
      {
        // tab selected in leftmost position
        g.drawLine(x1, y1 + 3, x1, y2 - 3);
        g.setColor(corner);
        g.drawLine(x1 + 1, y2 - 2, x1 + 1, y2 - 2);
        g.drawLine(x1 + 1, y2 - 1, x1 + 1, y2 - 1);
        g.drawLine(x1 + 2, y2 - 1, x1 + 2, y2 - 1);
        g.setColor(darkBorder);
        g.drawLine(x1 + 3, y2, l - 1, y2);
      }
      else
      {
        // non-selected or tab not in leftmost position
        g.drawLine(x1, y1 + 3, x1, y2);
        g.setColor(darkBorder);
      }

      // draw over darkened border in rightmost position selection
      if (r != x2)
      {
        g.drawLine(r + 1, y2, x2 - 3, y2);
        g.drawLine(x2 - 2, y2 - 1, x2 - 2, y2 - 1);
        g.drawLine(x2 - 1, y2 - 1, x2 - 1, y2 - 2);
        g.drawLine(x2, y1 + 3, x2, y2 - 3);
      }
      else
        g.drawLine(x2, y1 + 3, x2, y2);

      // darken the border on the right and bottom, and
      // finish the top border's right side corner decoration
      g.drawLine(x2 - 1, y1 + 2, x2 - 1, y1 + 2);
      g.setColor(color);
      g.drawLine(x2 - 1, y1 + 1, x2 - 1, y1 + 1);
      g.setColor(lightBorder);
      g.drawLine(x2 - 2, y1 + 1, x2 - 2, y1 + 1);

      TabBar tabBar = (TabBar) context.getPaintData("TabBar");
      Dimension innerSize = tabBar.getInnerSize();
      // For bottom tabs the probes use the bar's first row, y 0, rather than its last.
      TabBarItem leftmost = tabBar.getItemAt(3, 0);

      if (leftmost != null && !leftmost.isSelected())
      {
        if (leftmost.getOuterBounds().x == 0)
        {
          g.setColor(color);
          g.drawLine(x1, y2, x1+2, y2);
          g.drawLine(x1, y2-2, x1, y2-1);
        }
      }

      TabBarItem rightmost = tabBar.getItemAt(innerSize.width - 1, 0);
      if (rightmost != null && !rightmost.isSelected())
      {
        Rectangle bounds = rightmost.getOuterBounds();
        if (bounds.x + bounds.width - 1 == x2)
        {
          g.setColor(color);
          g.drawLine(x2 - 2, y2, x2, y2);
          g.drawLine(x2, y2 - 2, x2, y2 - 1);
        }
      }

    }
    else  if (_orientation == LEFT)
    {
      // paint the left-most 1-pt border over the left side of the opening
      g.drawLine(x1, t, x1, b);

      // paint background pixel to initiate
      // top side border
      g.setColor(lightBorder);
      if (t != y1)
      {
        // tab selected in top position
        g.drawLine(x1, y1 + 3, x1, t - 1);
        g.drawLine(x1 + 3, y1, x2 - 3, y1);
        g.setColor(corner);
        g.drawLine(x1 + 1, y1 + 1, x1 + 2, y1 + 1);
        g.drawLine(x1 + 1, y1 + 2, x1 + 1, y1 + 2);
        g.setColor(lightBorder);
      }
      else
      {
        // non-selected or tab not in top position
        g.drawLine(x1, y1, x2 - 3, y1);
      }

      // bottom side border
      if (b != y2)
      {
        // tab selected in bottom position
        g.drawLine(x1, b + 1, x1, y2 - 3);
        g.drawLine(x1 + 1, y2 - 2, x1 + 1, y2 - 2);
        g.setColor(color);
        g.drawLine(x1 + 1, y2 - 1, x1 + 1, y2 - 1);
        g.setColor(darkBorder);
        g.drawLine(x1 + 2, y2 - 1, x1 + 2, y2 - 1);
        g.drawLine(x1 + 3, y2, x2 - 3, y2);
      }
      else
      {
        // non-selected or tab not in bottom position
        g.setColor(darkBorder);
        g.drawLine(x1, y2, x2 - 3, y2);
      }
      g.drawLine(x2, y1 + 3, x2, y2 - 3);

      g.drawLine(x2 - 1, y2 - 2, x2 - 1, y2 - 1);
      g.drawLine(x2 - 2, y2 - 1, x2 - 2, y2 - 1);

      g.drawLine(x2 - 1, y1 + 2, x2 - 1, y1 + 2);
      g.setColor(color);
      g.drawLine(x2 - 1, y1 + 1, x2 - 1, y1 + 1);
      g.setColor(lightBorder);
      g.drawLine(x2 - 2, y1 + 1, x2 - 2, y1 + 1);

      TabBar tabBar = (TabBar) context.getPaintData("TabBar");
      Dimension innerSize = tabBar.getInnerSize();
      // Side tabs are probed at x 3: y 3 for the first item and the last row for the final one.
      TabBarItem topmost = tabBar.getItemAt(3, 3);
      if (topmost != null && !topmost.isSelected())
      {
        if (topmost.getOuterBounds().y == 0)
        {
          g.setColor(color);
          g.drawLine(x1, y1, x1+2, y1);
          g.drawLine(x1, y1+1, x1, y1+2);
        }

      }

      TabBarItem bottommost = tabBar.getItemAt(3, innerSize.height - 1);
      if (bottommost != null && !bottommost.isSelected())
      {
        Rectangle bounds = bottommost.getOuterBounds();
        if (bounds.y + bounds.height - 1 == y2)
        {
          g.setColor(color);

          g.drawLine(x1, y2, x1+2, y2);
          g.drawLine(x1, y2-2, x1, y2-1);
        }

      }

    }
    else  // RIGHT
    {
      // paint the right-most 1-pt border over the right side of the opening
      g.drawLine(x2, t, x2, b);

      // paint background pixel to initiate
      // top side border
      g.setColor(lightBorder);
      if (t != y1)
      {
        // tab selected in top position
        g.drawLine(x1 + 3, y1, x2 - 3, y1);
        g.setColor(corner);
        g.drawLine(x2 - 2, y1 + 1, x2 - 2, y1 + 1);
        g.drawLine(x2 - 1, y1 + 2, x2 - 1, y1 + 2);
        g.setColor(darkBorder);
        g.drawLine(x2, y1 + 3, x2, t - 1);
      }
      else
      {
        // non-selected or tab not in top position
        g.drawLine(x1 + 3, y1, x2, y1);
      }

      // bottom side border
      g.setColor(darkBorder);
      if (b != y2)
      {
        // tab selected in bottom position
        g.drawLine(x2, b + 1, x2, y2 - 3);
        g.drawLine(x2 - 1, y2 - 2, x2 - 1, y2 - 1);
        g.drawLine(x2 - 2, y2 - 1, x2 - 2, y2 - 1);
        g.drawLine(x1 + 3, y2, x2 - 3, y2);
      }
      else
      {
        // non-selected or tab not in bottom position
        g.drawLine(x1 + 3, y2, x2, y2);
      }

      // left side border
      g.setColor(lightBorder);
      g.drawLine(x1, y1 + 3, x1, y2 - 3);
      g.drawLine(x1 + 1, y1 + 1, x1 + 2, y1 + 1);
      g.drawLine(x1 + 1, y1 + 2, x1 + 1, y1 + 2);
      g.drawLine(x1 + 1, y2 - 2, x1 + 1, y2 - 2);

      g.setColor(color);
      g.drawLine(x1 + 1, y2 - 1, x1 + 1, y2 - 1);

      g.setColor(darkBorder);
      g.drawLine(x1 + 2, y2 - 1, x1 + 2, y2 - 1);


      TabBar tabBar = (TabBar) context.getPaintData("TabBar");
      Dimension innerSize = tabBar.getInnerSize();
      TabBarItem topmost = tabBar.getItemAt(3, 3);
      if (topmost != null && !topmost.isSelected())
      {
        if (topmost.getOuterBounds().y == 0)
        {
          g.setColor(color);
          g.drawLine(x2 - 2, y1, x2, y1);
          g.drawLine(x2, y1 + 1, x2, y1 + 2);
        }
      }

      TabBarItem bottommost = tabBar.getItemAt(3, innerSize.height - 1);
      if (bottommost != null && !bottommost.isSelected())
      {
        Rectangle bounds = bottommost.getOuterBounds();
        if (bounds.y + bounds.height - 1 == y2)
        {
          g.setColor(color);

          g.drawLine(x2 - 2, y2, x2, y2);
          g.drawLine(x2, y2 - 2, x2, y2 - 1);
        }

      }


    }

    // leave the graphics handle the way we found it
    g.setColor(storedColor);
  }

  /**
   * Corner pixels outside the cut edges are never painted here, so the border is reported
   * transparent.
   */
  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  /**
   * Describes the orientation of the tab bar in a tabbed pane.
   */
  public static final int  TOP = 0;
  public static final int  BOTTOM = 1;
  public static final int  LEFT = 2;
  public static final int  RIGHT = 3;

  private int           _orientation;
  private final static int _TAB_OVERLAP = 3;

  private static final ImmInsets _sInsets
    = new ImmInsets(_TAB_OVERLAP, _TAB_OVERLAP, _TAB_OVERLAP, _TAB_OVERLAP);
  private static final ImmInsets _sFillInsets
    = new ImmInsets(1, 1, 1, 1);
}
