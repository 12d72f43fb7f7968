package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import oracle.ewt.lwAWT.lwWindow.LWWindow;

/**
 * Resizes a light weight window with the arrow keys: right and down
 * widen and lengthen it, left and up narrow and shorten it.
 * It delegates calls to a WindowManager.
 */
final class KeyWindowResizer extends BaseWindowResizer
  implements ActionListener
{
  public KeyWindowResizer(LWWindow window)
  {
    super(window);
  }

  /**
   * The action only starts the resize; arrow keys then drive it.
   */
  public void actionPerformed(ActionEvent e)
  {
    beginReshaping();
  }

  public void keyPressed(KeyEvent evt)
  {
    if (isReshaping())
    {
      // Arrow keys change the size by 10. Example: 200x150 becomes 190x150 on Left, but never less
      // than the minimum size.
      Rectangle bounds = getWindowBounds();
      int width = bounds.width;
      int height = bounds.height;

      switch (evt.getKeyCode())
      {
        case KeyEvent.VK_LEFT:
          width -= _KEY_RESIZE_INCREMENT;
          break;

        case KeyEvent.VK_RIGHT:
          width += _KEY_RESIZE_INCREMENT;
          break;

        case KeyEvent.VK_UP:
          height -= _KEY_RESIZE_INCREMENT;
          break;

        case KeyEvent.VK_DOWN:
          height += _KEY_RESIZE_INCREMENT;
          break;
      }

      // never below the window's minimum size
      Dimension min = getWindow().getMinimumSize();
      width = Math.max(width, min.width);
      height = Math.max(height, min.height);

      // Nothing is sent when the size is unchanged, as for a non-arrow key or a window already at
      // its minimum.
      if ((width != bounds.width) || (height != bounds.height))
      {
        bounds.width = width;
        bounds.height = height;
        setWindowBounds(bounds);
        resizeWindow(bounds.x, bounds.y, width, height);
      }
    }

    // Always passed on, so Enter and Escape still end the resize and every key is consumed.
    super.keyPressed(evt);
  }

  protected MouseListener getMouseGrab()
  {
    // This resizer is the grab, so a mouse press anywhere ends the keyboard resize and keeps the
    // new size.
    return this;
  }

  private static final int _KEY_RESIZE_INCREMENT = 10;
}
