package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

/**
 * Moves a light weight window with the arrow keys.
 * It delegates calls to a WindowManager.
 */
final class  KeyWindowMover extends BaseWindowMover
  implements ActionListener, MouseListener
{
  /**
   * Creates a new window move mediator.
   * @param window The window to move
   */
  public KeyWindowMover(LWWindow window)
  {
    super(window);
  }

  /**
   * The action only starts the move; arrow keys then drive it.
   */
  public void actionPerformed(ActionEvent e)
  {
    beginReshaping();
  }

  public void keyPressed(KeyEvent evt)
  {
    // Reads the cached position, so repeated presses accumulate before the move is committed.
    Point location = getWindowLocation();
    int newx = location.x;
    int newy = location.y;

    switch (evt.getKeyCode())
    {
      case KeyEvent.VK_LEFT:
        newx -= _KEY_MOVE_INCREMENT;
        break;

      case KeyEvent.VK_RIGHT:
        newx += _KEY_MOVE_INCREMENT;
        break;

      case KeyEvent.VK_UP:
        newy -= _KEY_MOVE_INCREMENT;
        break;

      case KeyEvent.VK_DOWN:
        newy += _KEY_MOVE_INCREMENT;
        break;

      default:
        break;
    }

    // Only arrow keys change the position; all keys still reach the base handling below.
    if ((newx != location.x) || (newy != location.y))
    {
      LWWindow window = getWindow();
      // At least 10 pixels of the window stay right of the desktop origin. Example: width 200
      // allows x down to -190.
      newx = Math.max(-(((Component)window).getSize().width) + _KEY_MOVE_INCREMENT, newx);

      // stay on Top!
      newy = Math.max(0, newy);

      // Don't allow move to cause an alignment which removes the
      // window from the desktop if possible!
      Desktop desktop = window.getDesktop();
      Dimension dSize = desktop.getDesktopComponent().getSize();
      // The far limits are applied last, so on a tiny desktop they win. Example: 800x600 desktop
      // allows x up to 790 and y up to 590.
      newx = Math.min(newx, dSize.width - _KEY_MOVE_INCREMENT);
      newy = Math.min(newy, dSize.height - _KEY_MOVE_INCREMENT);
      setWindowLocation(newx, newy);

      // Redraws the move outline at the new position.
      desktop.getWindowManager().moveWindow(window, newx, newy);
    }

    super.keyPressed(evt);
  }

  protected MouseListener getMouseGrab()
  {
    return this;
  }

  private static final int _KEY_MOVE_INCREMENT = 10;
}
