/*
 * Forwards each AccessibleContext request to the context that getAccessibleContext returns,
 * including setters and listener calls. That method is called afresh on every request and nothing
 * is cached, so a subclass can change the target between calls. It must not return null, or each
 * forwarded call throws a NullPointerException. State set through the proxy, such as the name,
 * description and parent, lives on the target and not in the proxy's own inherited fields.
 */
package oracle.ewt.access;

import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * An AccessibleContext that forwards every request to the context getAccessibleContext returns.
 * A subclass overrides what it answers differently.
 */
public abstract class AccessibleContextProxy extends AccessibleContext
{
  public String getAccessibleName()
  {
    return getAccessibleContext().getAccessibleName();
  }

  public void setAccessibleName(String name)
  {
    // The name is stored on the target, and the proxy's inherited accessibleName field stays null
    // unless a subclass sets it.
    getAccessibleContext().setAccessibleName(name);
  }

  public String getAccessibleDescription()
  {
    return getAccessibleContext().getAccessibleDescription();
  }

  public void setAccessibleDescription(String description)
  {
    getAccessibleContext().setAccessibleDescription(description);
  }

  public AccessibleRole getAccessibleRole()
  {
    return getAccessibleContext().getAccessibleRole();
  }

  public AccessibleStateSet getAccessibleStateSet()
  {
    return getAccessibleContext().getAccessibleStateSet();
  }

  public Accessible getAccessibleParent()
  {
    return getAccessibleContext().getAccessibleParent();
  }

  public void setAccessibleParent(Accessible parent)
  {
    // As with the name, the parent is recorded on the target.
    getAccessibleContext().setAccessibleParent(parent);
  }

  public int getAccessibleIndexInParent()
  {
    return getAccessibleContext().getAccessibleIndexInParent();
  }

  public int getAccessibleChildrenCount()
  {
    return getAccessibleContext().getAccessibleChildrenCount();
  }

  public Accessible getAccessibleChild(int i)
  {
    // The index counts the target's children by the target's own rule.
    return getAccessibleContext().getAccessibleChild(i);
  }

  public Locale getLocale()
  {
    return getAccessibleContext().getLocale();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // Listeners join the target, so they hear the changes the target fires and also those fired
    // through this proxy.
    getAccessibleContext().addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    getAccessibleContext().removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue,
                                 Object newValue)
  {
    // The event goes out from the target's context, so listeners see the target as its source, not
    // the proxy.
    getAccessibleContext().firePropertyChange(propertyName, oldValue, newValue);
  }

  public AccessibleAction getAccessibleAction()
  {
    return getAccessibleContext().getAccessibleAction();
  }

  public AccessibleComponent getAccessibleComponent()
  {
    // The objects returned are the target's own, not wrappers around it.
    return getAccessibleContext().getAccessibleComponent();
  }

  public AccessibleSelection getAccessibleSelection()
  {
    return getAccessibleContext().getAccessibleSelection();
  }

  public AccessibleText getAccessibleText()
  {
    return getAccessibleContext().getAccessibleText();
  }

  public AccessibleEditableText getAccessibleEditableText()
  {
    return getAccessibleContext().getAccessibleEditableText();
  }

  public AccessibleValue getAccessibleValue()
  {
    return getAccessibleContext().getAccessibleValue();
  }

  public AccessibleIcon[] getAccessibleIcon()
  {
    return getAccessibleContext().getAccessibleIcon();
  }

  public AccessibleRelationSet getAccessibleRelationSet()
  {
    // Relations, and the table below, likewise come straight from the target.
    return getAccessibleContext().getAccessibleRelationSet();
  }

  public AccessibleTable getAccessibleTable()
  {
    return getAccessibleContext().getAccessibleTable();
  }

  /**
   * Returns the context the requests are forwarded to.
   */
  protected abstract AccessibleContext getAccessibleContext();
}
