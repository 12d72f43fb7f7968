package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.WindowManager;

/**
 * The UI of a desktop: it supplies the manager that places the desktop's windows.
 */
public interface DesktopUI extends ComponentUI
{
  /**
   * The window manager that places this desktop's windows.
   */
  public WindowManager getWindowManager(LWComponent component);
}
