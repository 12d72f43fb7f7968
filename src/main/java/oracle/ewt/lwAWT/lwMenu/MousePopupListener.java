/*
 * Shows one popup menu at the mouse point, in the source component's coordinates, on whichever of
 * press or release is the platform's popup trigger.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows a popup menu where the popup trigger was pressed or released.
 */
public class MousePopupListener extends MouseAdapter
{
  public MousePopupListener(LWPopupMenu menu)
  {
    _menu = menu;
  }

  public void mousePressed(MouseEvent e)
  {
    _popup(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    _popup(e);
  }

  private void _popup(MouseEvent e)
  {
    // An event that is already consumed, for example by an earlier listener, shows no second menu.
    if (e.isPopupTrigger() && !e.isConsumed())
    {
      _menu.popup((Component)e.getSource(), e.getX(), e.getY());
      e.consume();
    }
  }

  private LWPopupMenu _menu;
}
