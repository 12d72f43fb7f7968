package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.Rectangle;

import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowManager;

/**
 * This class is a light weight window resizing class.
 * It delegates calls to a WindowManager.
 */
class BaseWindowResizer extends BaseWindowReshaper
{
  /**
   * Creates a new window resizer.
   * @param window The window to resize.
   */
  public BaseWindowResizer(LWWindow window)
  {
    super(window);
  }

  /**
   * Caches bounds before delegating. Without a window manager, the reshaping flag is cleared but
   * true is still returned.
   */
  protected boolean beginReshaping()
  {
    if (super.beginReshaping())
    {
      LWWindow window = getWindow();
      _initialWindowBounds = ((Component)window).getBounds();
      WindowManager wm = getWindowManager();
      if (wm == null)
        window.setReshaping(false);
      else
        wm.beginResizingWindow(window);
      return true;
    }
    return false;
  }

  protected void endReshaping(boolean commit)
  {
    // Does nothing unless a resize is in progress, so repeated end calls are harmless.
    if (isReshaping())
    {
      super.endReshaping(commit);

      LWWindow window = getWindow();
      WindowManager wm = getWindowManager();
      if (wm == null)
        window.setReshaping(false);
      else
        wm.endResizingWindow(window, commit);
    }
  }

  protected Rectangle getWindowBounds()
  {
    // Returns a copy so callers cannot alter the cached bounds.
    return new Rectangle(_initialWindowBounds);
  }

  protected boolean isWindowReshapable()
  {
    LWWindow window = getWindow();
    // Maximized or minimized windows cannot be resized even if resizable.
    return (window.isResizable() &&
            !window.isMaximized() && !window.isMinimized());
  }

  protected void resizeWindow(int x, int y, int width, int height)
  {
    getWindowManager().resizeWindow(getWindow(), x, y, width, height);
  }

  protected void setWindowBounds(Rectangle newBounds)
  {
    // Stores a copy so later changes to newBounds do not affect the cache.
    _initialWindowBounds = new Rectangle(newBounds);
  }

  // The bounds of the window, cached when a resize operation begins
  // and updated while resizing.
  private Rectangle _initialWindowBounds;
}
