/*
 * Supplies tool tips for a StatusBar, showing the full text of a text item only when its width is
 * smaller than its painter's preferred width. An item is found under the point, and other item
 * kinds get no tip. A trigger rectangle in the bar's outer coordinates is given only when the
 * asking component is the bar itself; otherwise it is null.
 */
package oracle.ewt.statusBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipSite;

class StatusBarToolTip implements ToolTipClient
{
  StatusBarToolTip(StatusBar statusbar)
  {
    _statusbar = statusbar;
  }

  public ToolTipSite getToolTipSite(Component component, int x, int y)
  {
    StatusBarItem item = _statusbar.getItemAt(x, y);
    ToolTipSite site = null;
    if (item == null || !(item instanceof StatusBarTextItem))
    {
      return null;
    }

    StatusBarTextItem textitem = (StatusBarTextItem)item;
    Dimension size = item.getSize();
    Dimension preferredSize = textitem.getPainter().getPreferredSize(textitem);
    // Only show a tool tip when the text is truncated
    if (size.width < preferredSize.width)
    {
      String label = textitem.getText();
      Rectangle trigger = null;
      if (component == _statusbar)
      {
        Point p = item.getLocation();
        // Item locations are interior to the bar, so they are converted to outer coordinates for
        // the trigger.
        p = _statusbar.convertInteriorToOuter(p.x, p.y);
        Dimension dim = item.getSize();
        trigger = new Rectangle(p.x, p.y, dim.width, dim.height);
      }

      site = new ToolTipSite(label, trigger, _sAlignments, null);
    }
    return site;
  }

  private StatusBar _statusbar;
  /**
   * The preferred placement order, passed unchanged to every ToolTipSite.
   */
  private static final int[] _sAlignments =
              new int[]
              {
                1,
                16,
                21,
                2,
                17,
                22,
                10,
                5
              };
}
