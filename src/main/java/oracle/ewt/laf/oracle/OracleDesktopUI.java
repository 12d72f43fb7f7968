/*
 * Gives each desktop its own BaseWindowManager. installUI creates one bound to the Desktop,
 * getWindowManager hands it out, and uninstallUI unbinds and drops it, so getWindowManager returns
 * null outside that span.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.WindowManager;
import oracle.ewt.lwAWT.lwWindow.laf.BaseWindowManager;
import oracle.ewt.plaf.DesktopUI;

public class OracleDesktopUI extends OracleComponentUI implements DesktopUI
{  
  public OracleDesktopUI(LWComponent comp)
  {
    super(comp);
  }
  
  /////////////////////////////////////////////////////////////////////////
  // WM
  /////////////////////////////////////////////////////////////////////////

  
  public WindowManager getWindowManager(
    LWComponent comp
  )
  {
    return _windowManager;
  }
  
  public void installUI(LWComponent comp)
  {
    _windowManager = new BaseWindowManager();
    _windowManager.setDesktop((Desktop)comp);
  }
  
  public void uninstallUI(LWComponent comp)
  {
    // Must come after installUI; otherwise _windowManager is null here.
    _windowManager.setDesktop(null);
    _windowManager = null;
  }
  
  private BaseWindowManager _windowManager;
}
