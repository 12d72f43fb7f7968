package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;

/**
 *  A menu item controller for the items of a vertical menu.
 */

public class VertMenuItemController extends MouseAdapter
  implements MenuItemController,
             KeyListener
{
  //
  // MenuItemController implementation
  //

  public void installController(LWMenuItem item)
  {
    // Key events act on this item, so installing on a second item rebinds them. Mouse handlers use
    // the event source instead.
    _item = item;

    ((Component)item).addMouseListener(this);
    ((Component)item).addKeyListener(this);
  }

  public void uninstallController(LWMenuItem item)
  {
    ((Component)item).removeMouseListener(this);
    ((Component)item).removeKeyListener(this);

    _item = null;
  }

  //
  // KeyListener implementation
  //

  public void keyPressed(KeyEvent event)
  {
    // A disabled item leaves Enter unconsumed for other listeners.
    if ((event.getKeyCode() == KeyEvent.VK_ENTER) &&
        ((Component)_item).isEnabled())
    {
      _item.activate();
      event.consume();
    }
  }

  public void keyReleased(KeyEvent event)
  {
  }

  public void keyTyped(KeyEvent event)
  {
  }

  //
  // MouseListener implementation
  //

  public void mouseEntered(MouseEvent event)
  {
    LWMenuItem item = (LWMenuItem)event.getSource();
    // Selection follows the pointer: entering selects and leaving deselects.
    item.setSelected(true);
    event.consume();
  }

  public void mouseExited(MouseEvent event)
  {
    LWMenuItem item = (LWMenuItem)event.getSource();
    item.setSelected(false);
    event.consume();
  }

  // don't do anything with the mousePressed until we've been released.
  public void mouseReleased(MouseEvent event)
  {
    LWMenuItem item = (LWMenuItem)event.getSource();

    // only handle the release while the item is enabled
    if (((Component)item).isEnabled())
    {
      // The item is deselected before activation. It activates only if the release lies inside its
      // bounds, so a drag that ends outside just deselects it. Releases on a disabled item stay
      // unconsumed.
      item.setSelected(false);
      // test that the mouse is still in the item before actually
      // activating the item
      if (((Component)item).isEnabled() &&
          ((LWComponent)item).contains(event.getX(), event.getY()))
        item.activate();
      event.consume();
    }
  }
  
  //
  // private data
  //


  private LWMenuItem _item;
}
