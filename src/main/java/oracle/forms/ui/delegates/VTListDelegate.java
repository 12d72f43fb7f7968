/*
 * Adapts a VTList to the delegate superclass's property and listener interface. Gets and sets for
 * a few numeric property IDs become calls on the list: item count, selected index, select,
 * deselect and make visible. Every other ID goes to the superclass, and the all-properties and
 * all-listeners queries get this class's entries appended. Action and item listeners register
 * directly on the list. A mouse listener is kept in one field while the delegate registers itself
 * on every descendant of the list, so presses and releases on inner components reach that listener
 * in the list's coordinate space.
 */
package oracle.forms.ui.delegates;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.VTList;

public class VTListDelegate extends VComponentDelegate implements MouseListener
{
  /**
   * Appended to the superclass list by getProperty case 511, so callers see these names alongside
   * inherited ones.
   */
  private static PropertyInfo mNewProperties[] = 
  {
    new PropertyInfo ("COUNT", Integer.class, PropertyMask.GETTABLE),
    new PropertyInfo ("DESELECT", Integer.class, PropertyMask.SETTABLE),
    new PropertyInfo ("MAKEVISIBLE", Integer.class, PropertyMask.SETTABLE),
    new PropertyInfo ("SELECT", Integer.class, PropertyMask.SETTABLE),
    new PropertyInfo ("SELECTEDINDEX", Integer.class, PropertyMask.GETTABLE),
  };

  private static String mNewListeners[] = 
  {
    "java.awt.event.ActionListener",
    "java.awt.event.ItemListener"
  };

  /**
   * Only one mouse listener is held: a second addListener call replaces the first, and
   * mousePressed and mouseReleased forward only to this one.
   */
  private MouseListener mMouseListener;

public VTListDelegate (VTList listElement)
{
  super (listElement);
}

public void addListener (Class listenerClass, EventListener listener)
{
  // Each Class is looked up once and cached in its static field, so later calls only compare
  // references.
  if (listenerClass == ((actionListenerClass != null) ? actionListenerClass :
  (actionListenerClass = classForName ("java.awt.event.ActionListener"))) )
  {
    ((LWDataSourceList)getVTList()).addActionListener ((ActionListener)listener);
  }
  else if (listenerClass == ((itemListenerClass != null) ? itemListenerClass :
  (itemListenerClass = classForName ("java.awt.event.ItemListener"))) )
  {
    ((LWDataSourceList)getVTList()).addItemListener ((ItemListener)listener);
  }
  else if (listenerClass == ((mouseListenerClass != null) ? mouseListenerClass :
  (mouseListenerClass = classForName ("java.awt.event.MouseListener"))) )
  {
    // The delegate is first detached from every descendant and then attached again, so repeated
    // calls leave it registered once per child rather than stacking registrations. The listener is
    // also passed up to the superclass.
    mMouseListener = (MouseListener)listener;
    delMListener(getComponent());
    addMListener(getComponent());
    super.addListener(listenerClass, listener);
  }
  else
  {
  super.addListener(listenerClass, listener);
  }
}

private void addMListener (Component c)
{
  // Recurses through the whole subtree and attaches to descendants only, not to c itself. Every
  // non-null child is cast to LWComponent, so a child of any other type throws ClassCastException.
  final int nCount = ((LWComponent)c).getComponentCount ();
  for  (int i=0; i<nCount; i++)
  {
    Component cChild = ((LWComponent)c).getComponent (i);
    if (cChild != null)
    {
      cChild.addMouseListener (this);
      addMListener (cChild);
    }
  }
}

static Class actionListenerClass;
static Class itemListenerClass;
static Class mouseListenerClass;

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
 * called from field initialisers in conditional expressions.
 */
static Class classForName (String className)
{
    try
    {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError (e.getMessage());
    }
}

/**
 * Mirror of addMListener. Walks the same subtree and removes this delegate from each descendant.
 */
private void delMListener (Component c)
{
  final int nCount = ((LWComponent)c).getComponentCount ();
  for  (int i=0; i<nCount; i++)
  {
    Component cChild = ((LWComponent)c).getComponent (i);
    if (cChild != null)
    {
      cChild.removeMouseListener (this);
      delMListener (cChild);
    }
  }
}

public Object getProperty (ID propertyID)
{
  switch (propertyID.toID())
  {
    // Cases 333 and 334 read live values from the list. Nothing is cached here.
    case 333: return new Integer (((LWDataSourceList)getVTList()).getItemCount ());
    case 334: return new Integer (((LWDataSourceList)getVTList()).getSelectedIndex ());
    // Cases 511 and 512 ask the superclass for its own array and append this class's additions.
    case 511: return concatenate ((Object [])super.getProperty (ID.ALL_PROPERTIES), mNewProperties);
    case 512: return concatenate ((Object [])super.getProperty (ID.ALL_LISTENERS), mNewListeners);

    default: return super.getProperty (propertyID);
  }
}

public final VTList getVTList ()
{
  return (VTList)getComponent();
}

public void mouseClicked (MouseEvent e) {}

public void mouseEntered (MouseEvent e) {}

public void mouseExited (MouseEvent e) {}

/**
 * This method fires an event when the user presses the
 * mouse button.
 *
 * @param ev       the mouse event
 * @see #mMouseListener
 */
public void mousePressed(MouseEvent ev)
{
  // Without a stored listener the event is ignored.
  if(mMouseListener != null)
  {
    Component component = ev.getComponent();
    int offx = 0, offy = 0;

    // translate component into our component context
    while(component != getComponent() && component != null)
    {
      Point pt = component.getLocation();
      offx += pt.x; offy += pt.y;
      component = component.getParent();
    }

    ev.translatePoint(offx,offy);
    mMouseListener.mousePressed(ev);
    // Undoes the shift, so other listeners of the same event see the original coordinates.
    ev.translatePoint(-offx, -offy);
  }
}

/**
 * This method fires an event when the user releases the
 * mouse button.
 *
 * @param ev       the mouse event
 * @see #mMouseListener
 */
public void mouseReleased(MouseEvent ev)
{
  // Same translation as mousePressed, but forwards mouseReleased.
  if(mMouseListener != null)
  {
    Component component = ev.getComponent();
    int offx = 0, offy = 0;

    // translate component into our component context
    while(component != getComponent() && component != null)
    {
      Point pt = component.getLocation();
      offx += pt.x; offy += pt.y;
      component = component.getParent();
    }

    ev.translatePoint(offx,offy);
    mMouseListener.mouseReleased(ev);
    ev.translatePoint(-offx, -offy);
  }
}

public void removeListener (Class listenerClass, EventListener listener)
{
  if (listenerClass == ((actionListenerClass != null) ? actionListenerClass :
  (actionListenerClass = classForName ("java.awt.event.ActionListener"))) )
  {
    ((LWDataSourceList)getVTList()).removeActionListener ((ActionListener)listener);
  }
  else if (listenerClass == ((itemListenerClass != null) ? itemListenerClass :
  (itemListenerClass = classForName ("java.awt.event.ItemListener"))) )
  {
    ((LWDataSourceList)getVTList()).removeItemListener ((ItemListener)listener);
  }
  else if (listenerClass == ((mouseListenerClass != null) ? mouseListenerClass :
  (mouseListenerClass = classForName ("java.awt.event.MouseListener"))) )
  {
    // Clears the stored listener whichever listener object is passed, then detaches the delegate
    // from all descendants.
    mMouseListener = null;
    delMListener(getComponent());
    super.removeListener(listenerClass, listener);
  }
  else
  {
    super.removeListener(listenerClass, listener);
  }
}

public boolean setProperty (ID propertyID, Object value)
{
  boolean rc = true;
  switch (propertyID.toID())
  {
    // The value must be an Integer or the cast throws. Handled cases keep rc true.
    case 335: ((LWDataSourceList)getVTList()).select ((Integer)value); break;
    case 336: ((LWDataSourceList)getVTList()).deselect ((Integer)value); break;
    case 337: ((LWDataSourceList)getVTList()).makeVisible ((Integer)value); break;

    default:
      rc = super.setProperty (propertyID, value);
  }
  return rc;
}
}
