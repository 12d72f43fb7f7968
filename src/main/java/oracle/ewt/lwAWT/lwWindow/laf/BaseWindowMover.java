package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.Point;

import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowManager;

/**
 * This class is a light weight window mover class.
 * It delegates calls to a WindowManager.
 */
class BaseWindowMover extends BaseWindowReshaper
{
  /**
   * Creates a new window move mediator.
   * @param window The window to move
   */
  protected BaseWindowMover(LWWindow window)
  {
    super(window);
  }

  /**
   * Caches the location before delegating. Without a window manager, the reshaping flag is cleared
   * but true is still returned.
   */
  protected boolean beginReshaping()
  {
    if (super.beginReshaping())
    {
      LWWindow window = getWindow();
      _initialWindowPos = ((Component)window).getLocation();
      WindowManager wm = getWindowManager();
      if (wm == null)
        window.setReshaping(false);
      else
        wm.beginMovingWindow(window);
      return true;
    }
    return false;
  }

  protected void endReshaping(boolean commit)
  {
    // Does nothing unless a move is in progress, so repeated end calls are harmless.
    if (isReshaping())
    {
      super.endReshaping(commit);

      LWWindow window = getWindow();
      WindowManager wm = getWindowManager();
      if (wm == null)
        window.setReshaping(false);
      else
        wm.endMovingWindow(window, commit);
    }
  }

  /**
   * Returns a copy so callers cannot alter the cached position.
   */
  protected Point getWindowLocation()
  {
    return new Point(_initialWindowPos);
  }

  /**
   * Only the cached position changes; the window itself moves when the manager commits.
   */
  protected void setWindowLocation(int x, int y)
  {
    _initialWindowPos.x = x;
    _initialWindowPos.y = y;
  }

  protected boolean isWindowReshapable()
  {
    return getWindow().isMovable();
  }

  // The location of the window, cached when a move operation begins
  // and updated while moving.
  private Point _initialWindowPos;
}
