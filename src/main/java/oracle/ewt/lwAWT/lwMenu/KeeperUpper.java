package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeeperUpper extends MouseAdapter
{
  KeeperUpper(LWPopupMenu menu)
  {
    popupMenu = menu;
  }
  
  /**
   * Already consumed entries are ignored. Entering the popup or anything inside it cancels a
   * pending popdown.
   */
  public void mouseEntered(MouseEvent event)
  {
    if (event.isConsumed())
      return;
    
    // check if within the boundaries of the popupmenu
    // if so, keep it up.
    Component test = (Component)event.getSource();
    while (test != null)
    {
      if (test == popupMenu)
        popupMenu.__cancelPopdown();
      test = test.getParent();
    }
  }
  
  private final LWPopupMenu popupMenu;
}
