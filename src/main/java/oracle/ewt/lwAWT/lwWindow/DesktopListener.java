package oracle.ewt.lwAWT.lwWindow;

import java.util.EventListener;

/**
 * Listens to a desktop being added to or removed from its container, and
 * to windows being added to or removed from the desktop.
 */
public interface DesktopListener extends EventListener
{
  public void desktopAdded(DesktopEvent e);

  public void desktopRemoved(DesktopEvent e);

  /**
   * For the window events, getWindow on the event gives the window added or removed.
   */
  public void windowAdded(DesktopEvent e);

  public void windowRemoved(DesktopEvent e);
}
