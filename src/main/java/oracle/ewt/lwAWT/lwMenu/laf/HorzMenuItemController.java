package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.util.InputEventUtils;

/**
 * The controller controls the behavior of an horizontal menu item -
 * radio buttons, checkbox items, and simple menus placed on the horizontal
 * menubar.
 */
public class HorzMenuItemController extends MouseAdapter
  implements MenuItemController, KeyListener
{
  public void installController(LWMenuItem item)
  {
    _item = item;

    item.addMouseListener(this);
    item.addKeyListener(this);
  }

  public void uninstallController(LWMenuItem item)
  {
    item.removeMouseListener(this);
    item.removeKeyListener(this);
    _item = null;
  }

  public void keyPressed(KeyEvent e)
  {
    switch (e.getKeyCode())
    {
    case KeyEvent.VK_ENTER:
      if (_item.isEnabled())
      {
        // The item is deselected before activation, so the selection outline is cleared before the
        // action runs.
        _item.setSelected(false); // set as not selected

        // activate the thing
        _item.activate();

        e.consume();
      }
      break;
    case KeyEvent.VK_ESCAPE:
      _item.setSelected(false);
      e.consume();
      break;
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    if (e.getClickCount() == 1 && InputEventUtils.isLeftMouseButton(e))
    {
      _item.setSelected(true); // selected - to display the black outline
      e.consume();
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    // Uses the event source rather than the installed item.
    LWMenuItem item = (LWMenuItem)e.getSource();

    if (item.isEnabled())
    {
      item.setSelected(false); // set selected to false - will be repainted

      // dont perform the action unless we are actually contained in the
      // item anymore or we are not enabled
      if (item.isEnabled() && item.contains(e.getX(), e.getY()))
        item.activate();
        
      e.consume();
    }
  }

  public void mouseEntered(MouseEvent e)
  {
    // Hover highlights only while the container already has a selected item.
    if (_item.getMenuItemContainer().getSelectedItem() != null)
    {
      _item.setSelected(true);
      e.consume();
    }
  }

  // data members
  private LWMenuItem _item;
}
