/*
 * Ties a popup menu to the component that opened it. It reports that component and dismisses by
 * popping the popup down.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;

class CompInvoker implements LWMenuInvoker
{
  public CompInvoker(LWPopupMenu popupMenu, Component invoker)
  {
    this.popupMenu = popupMenu;
    _comp = invoker;
  }
  
  public Component getInvokerComponent()
  {
    return _comp;
  }
  
  public void dismissMenu()
  {
    popupMenu.popdown();
  }

  /**
   * Cancelling a dismissal is a no-op here.
   */
  public void cancelDismissal()
  {
    // do - nothing
  }
  
  private final LWPopupMenu popupMenu;
  
  private Component _comp;
  
}
