package oracle.forms.ui.mdi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

/**
 * Fires activeMenuBar only when activating or deactivating a window changes which menu bar
 * applies.
 */
public class MDIMenuBarTracker
  implements PropertyChangeListener
{
  /**
   * Event that fires when the menu bar of the active window changes.
   * The property newValue of the PropertyChangeEvent
   * contains the new menu bar or null if the active window
   * has none.
   */
  public static final String PROPERTY_ACTIVE_MENUBAR = "activeMenuBar";

  public MDIMenuBarTracker(Desktop desktop)
  {
    ActivationTracker at = new ActivationTracker(desktop);

    at.addPropertyChangeListener(this);

    _propSupport = new PropertyChangeSupport(desktop);
  }


  /**
   * Returns the first "mdiMenuBar" client property on the window or up its leader chain, or null
   * for a null window or when none is set.
   */
  private Object _getMenuBar(LWWindow window)
  {
    Object menuBar = null;

    // Scan upwards to find the most immediate ancester with a
    // menu bar defined.
    while((window != null) && (menuBar == null))
    {
      menuBar = ((LWComponent)window).getClientProperty("mdiMenuBar");

      window = window.getLeader();
    }

    return menuBar;
  }


  public void addPropertyChangeListener(PropertyChangeListener pcl)
  {
    _propSupport.addPropertyChangeListener(pcl);
  }


  public void propertyChange(PropertyChangeEvent pce)
  {
    if ( "activeWindow" == pce.getPropertyName() )
    {
      // A deactivation carries a null new value, which yields a null menu bar.
      Object mb = _getMenuBar((LWWindow)pce.getNewValue());

       // If the menu bar is not the same as the current,
       // notify anyone who is listening.
      if ( _menuBar != mb )
      {
        Object oldBar = _menuBar;

        _menuBar = mb;

        _propSupport.firePropertyChange(PROPERTY_ACTIVE_MENUBAR,
                                       oldBar,
                                       _menuBar);
      }
    }
  }


  public void removePropertyChangeListener(PropertyChangeListener pcl)
  {
    _propSupport.removePropertyChangeListener(pcl);
  }


  private PropertyChangeSupport _propSupport;
  /**
   * Last menu bar reported. It starts null, so activating a window with no bar anywhere in its
   * chain fires nothing.
   */
  private Object _menuBar;

}
