/*
 * Answers tooltip requests for a toolbar: it finds the item at the given point and, if that item
 * has help text, returns a site holding that text. For base items the site also holds the item's
 * bounds as its area; for other items the area stays null.
 */
package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipSite;

/**
 * Gives the tooltip of a toolbar: the help text of the item under the
 * pointer, shown over that item.
 */
class ToolBarToolTip implements ToolTipClient
{
  ToolBarToolTip(ToolBar toolBar)
  {
    _toolBar = toolBar;
  }

  public ToolTipSite getToolTipSite(Component component, int x, int y)
  {
    ToolBarItem item = _toolBar.getItemAt(x, y);
    if (item == null || item.getHelpText() == null)
      return null;

    Rectangle area = null;
    if (item instanceof ToolBarBaseItem)
    {
      ToolBarBaseItem baseItem = (ToolBarBaseItem)item;
      Point location = baseItem.getLocation();
      // The location is converted from canvas to outer coordinates, while the size is used as is,
      // since only the origin shifts.
      Point outer = _toolBar.convertCanvasToOuter(location.x, location.y);
      Dimension size = baseItem.getSize();
      area = new Rectangle(outer.x, outer.y, size.width, size.height);
    }

    return new ToolTipSite(item.getHelpText(), area);
  }

  private ToolBar _toolBar;
}
