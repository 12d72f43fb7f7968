/*
 * Action listener that brings one window forward: on any action it un-minimizes the window if
 * needed, then makes it active.
 */
package oracle.forms.ui.mdi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.lwAWT.lwWindow.LWWindow;

class Activater implements ActionListener
{
  private LWWindow _window;

  public Activater(LWWindow window)
  {
    _window = window;
  }


  public void actionPerformed(ActionEvent e)
  {
    if ( _window.isMinimized() )
    {
      _window.setMinimized(false);
    }
    _window.setActive(true);
  }

}
