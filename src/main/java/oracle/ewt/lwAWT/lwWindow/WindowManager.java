package oracle.ewt.lwAWT.lwWindow;

/**
 * Carries out the activation, moving, resizing, minimizing and maximizing
 * of the windows of a desktop.
 */
public interface WindowManager
{
  /**
   * Makes the window the active one, deactivating the previous one.
   * Returns false if the previous window refused to deactivate.
   */
  public boolean activateWindow(LWWindow win);

  public void deactivateWindow(LWWindow win);

  /**
   * Activates the next window of the desktop. KeyWindowActivater calls this for Ctrl+F6 and the
   * backward form for Ctrl+Shift+F6.
   */
  public void transferActivationForward();

  public void transferActivationBackward();

  public void maximizeWindow(LWWindow win);

  public void restoreMaximizedWindow(LWWindow win);

  public void minimizeWindow(LWWindow win);

  public void restoreMinimizedWindow(LWWindow win);

  /**
   * Each moveWindow call until endMovingWindow gives a new location, which is kept only on commit.
   */
  public void beginMovingWindow(LWWindow window);

  public void moveWindow(LWWindow window, int newx, int newy);

  /**
   * Ends a move; the window takes the last location only if commit is
   * true.
   */
  public void endMovingWindow(LWWindow window, boolean commit);

  /**
   * Each resizeWindow call until endResizingWindow gives new bounds, which are kept only on
   * commit.
   */
  public void beginResizingWindow(LWWindow window);

  public void resizeWindow(LWWindow window, int x, int y, int width, int height);

  /**
   * Ends a resize; the window takes the last bounds only if commit is
   * true.
   */
  public void endResizingWindow(LWWindow window, boolean commit);
}
