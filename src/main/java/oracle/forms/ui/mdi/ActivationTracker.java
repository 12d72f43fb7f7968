/*
 * Turns each window's activation change on a Desktop into a single "activeWindow" property event
 * for this tracker's own listeners. The constructor registers with the desktop, so windowAdded and
 * windowRemoved can attach and detach this object as a property listener on each window.
 * propertyChange then rewrites each window's "active" change as an activeWindow event. Activation
 * reports the window as the new value with null as the old value, and deactivation reports the
 * reverse. As a result, a switch between windows reaches listeners as two separate events.
 */
package oracle.forms.ui.mdi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.DesktopEvent;
import oracle.ewt.lwAWT.lwWindow.DesktopListener;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

public class ActivationTracker
  implements PropertyChangeListener,
             DesktopListener
{
  /**
   * Event that fires upon the activation of a window.
   * The property newValue of the PropertyChangeEvent
   * contains the new active window or null if no window
   * has active.
   */
  public static final String PROPERTY_ACTIVE_WINDOW = "activeWindow";

  public ActivationTracker(Desktop desktop)
  {
    desktop.addDesktopListener(this);
    // Events fired through this support carry the desktop as their source, not the tracker.
    _propSupport = new PropertyChangeSupport(desktop);
  }


  public void addPropertyChangeListener(PropertyChangeListener pcl)
  {
    _propSupport.addPropertyChangeListener(pcl);
  }


  @Override
public void desktopAdded(DesktopEvent desktopEvent)
  {
  }


  @Override
public void desktopRemoved(DesktopEvent desktopEvent)
  {
  }


  public void firePropertyChange(String propertyName,
                                 Object oldValue,
                                 Object newValue)
  {
    _propSupport.firePropertyChange(propertyName,oldValue,newValue);
  }


  public void propertyChange(PropertyChangeEvent pce)
  {
    if ( "active" == pce.getPropertyName() )
    {
      // The Boolean.TRUE instance as new value means the source window became active, so it is
      // sent as the new value. Any other value sends it as the old value with null as the new one.
      // Because one side is always null, PropertyChangeSupport never suppresses these events as
      // unchanged.
      if ( pce.getNewValue() == Boolean.TRUE )
      {
        firePropertyChange(PROPERTY_ACTIVE_WINDOW,
                           null,
                           (LWWindow)pce.getSource());
      }
      else
      {
        firePropertyChange(PROPERTY_ACTIVE_WINDOW,
                           (LWWindow)pce.getSource(),
                           null);
      }
    }
  }


  public void removePropertyChangeListener(PropertyChangeListener pcl)
  {
    _propSupport.removePropertyChangeListener(pcl);
  }


  @Override
public void windowAdded(DesktopEvent desktopEvent)
  {
    // Each window added to the desktop reports its property changes to this tracker until
    // windowRemoved detaches it.
    desktopEvent.getWindow().addPropertyChangeListener(this);
  }

  @Override
public void windowRemoved(DesktopEvent desktopEvent)
  {
    desktopEvent.getWindow().removePropertyChangeListener(this);
  }


  private PropertyChangeSupport _propSupport;

}
