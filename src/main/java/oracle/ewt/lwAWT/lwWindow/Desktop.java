package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.util.Enumeration;

/**
 * A surface that holds lightweight windows, front to back, and a window
 * manager that arranges and activates them.
 * @see DesktopContainer
 */
public interface Desktop
{
  /**
   * Listeners hear of the desktop being added and removed, and of windows being added and removed.
   */
  public void addDesktopListener(DesktopListener listener);

  public void removeDesktopListener(DesktopListener listener);

  /**
   * Adds the window, keeping its visibility.
   */
  public void addWindow(LWWindow window);

  /**
   * The shown argument sets the window's visibility, whatever it was before.
   */
  public void addWindow(LWWindow window, boolean shown);

  public void removeWindow(LWWindow window);

  /**
   * Returns the component the windows are shown in.
   */
  public Component getDesktopComponent();

  /**
   * Returns the window at the given index, the frontmost first.
   */
  public LWWindow getWindow(int index);

  public int getWindowCount();

  /**
   * Returns the windows, the frontmost first.
   */
  public Enumeration getWindows();

  public WindowManager getWindowManager();

  /**
   * Moves the window to the given stacking position, 0 being the front.
   */
  public void setWindowPosition(LWWindow window, int position);
}
