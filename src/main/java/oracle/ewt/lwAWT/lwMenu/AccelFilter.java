/*
 * Passes key pressed, released and typed events on to the menu bar's postProcessMenuBarKey, but
 * only while the bar is enabled. The bar must also be showing, unless the key is Alt with '-'.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class AccelFilter implements KeyListener
{
  AccelFilter(LWMenuBar menuBar)
  {
    this.menuBar = menuBar;
  }
  
  public void keyPressed(KeyEvent evt)
  {
    // A hidden bar still gets Alt with '-', but Alt with 'x' on a hidden bar is dropped here.
    if (!menuBar.isShowing() && 
        (evt.getKeyChar() != '-' || !evt.isAltDown()))
      return;
    if (!menuBar.isEnabled())
      return;
    menuBar.postProcessMenuBarKey(evt);
  }

  public void keyReleased(KeyEvent evt)
  {
    if (!menuBar.isShowing() && 
        (evt.getKeyChar() != '-' || !evt.isAltDown()))
      return;
    if (!menuBar.isEnabled())
      return;
    menuBar.postProcessMenuBarKey(evt);
  }

  public void keyTyped(KeyEvent evt)
  {
    if (!menuBar.isShowing() && 
        (evt.getKeyChar() != '-' || !evt.isAltDown()))
      return;
    if (!menuBar.isEnabled())
      return;
    menuBar.postProcessMenuBarKey(evt);
  }
  
  private final LWMenuBar menuBar;
  
}
