/*
 * Attaches a MenuBarController to an LWMenuBar as its key listener in installUI and removes that
 * same instance in uninstallUI, so key events reach the controller only while it is installed.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.laf.MenuBarController;
import oracle.ewt.plaf.MenuBarUI;

public class OracleMenuBarUI
  extends OracleComponentUI
  implements MenuBarUI
{
  public OracleMenuBarUI(LWComponent comp)
  {
    super(comp);
  }



  public void installUI(LWComponent comp)
  {
    _controller = new MenuBarController((LWMenuBar)comp);
    comp.addKeyListener(_controller);
  }


  public void uninstallUI(LWComponent comp)
  {
    comp.removeKeyListener(_controller);
    _controller = null;
  }



  private MenuBarController _controller;
}
