/*
 * Gives popup menus the Oracle popup border and a key-driven controller: installUI registers a new
 * PopupMenuController as a key listener, and uninstallUI removes that same instance and drops the
 * reference.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.laf.PopupMenuController;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.plaf.PopupMenuUI;

public class OraclePopupMenuUI extends OracleComponentUI
  implements PopupMenuUI
{
  public OraclePopupMenuUI(LWComponent component)
  {
    super(component);
  }

  public BorderPainter getDefaultBorderPainter(LWComponent component)
  {
    return OraclePopupMenuBorder.getPopUpBorderPainter();
  }
  
  public void installUI(LWComponent component)
  {
    // The component must be an LWPopupMenu for this cast.
    LWPopupMenu menu = (LWPopupMenu)component;
    _controller = new PopupMenuController(menu);
    component.addKeyListener(_controller);
  }

  public void uninstallUI(LWComponent component)
  {
    component.removeKeyListener(_controller); 
    _controller = null;
  }

  //--------------------------------------------------------------
  // DATA
  //--------------------------------------------------------------

  private PopupMenuController _controller;
}
