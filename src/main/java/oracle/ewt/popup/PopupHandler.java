package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.JToolTip;

/**
 * Tells the popups Swing shows from the other components added to a container.
 */
public class PopupHandler
{
  private PopupHandler()
  {
  }

  /**
   * True for a Swing popup menu or tool tip, or for the Swing panel that holds one.
   */
  public static boolean isSwingPopup(Component comp)
  {
    if ((comp instanceof JPopupMenu) || (comp instanceof JToolTip))
      return true;

    // A javax.swing container whose only child is a popup menu or tool tip counts as a popup too.
    if ((comp instanceof Container) &&
        comp.getClass().getName().startsWith("javax.swing."))
    {
      Container container = (Container)comp;
      // A container with more than one child is never counted, even if one of them is a popup.
      if (container.getComponentCount() == 1)
      {
        Component child = container.getComponent(0);
        return (child instanceof JPopupMenu) || (child instanceof JToolTip);
      }
    }
    return false;
  }
}
