/*
 * Gives one lightweight component an AccessibleContext that also serves as its
 * AccessibleComponent. The context side works out the name, description, states, relations and
 * place in the tree from the component on each call. It uses values set explicitly first and then
 * falls back to the component's label, tooltip and container. The AccessibleComponent side
 * forwards colors, fonts, geometry, visibility and focus straight to the component. Child
 * counting, child lookup and the index in the parent all count only Accessible children, in
 * component order, so the three agree.
 */
package oracle.ewt.access;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.LWComponent;

/**
 * The accessible context of a lightweight component. Its children are the component's
 * Accessible children; its name is the one set, or else that of the label naming the component.
 */
public class AccessibleLWComponent extends AccessibleContext
  implements AccessibleComponent
{
  public AccessibleLWComponent(LWComponent component)
  {
    _component = component;
  }

  //
  // AccessibleContext
  //

  public String getAccessibleName()
  {
    if (accessibleName != null)
      return accessibleName;
    LWComponent label = AccessibleUtils.__getLabeledBy(_component);
    // The label's own context decides its name, so that name may in turn come from the label's own
    // label. With no label the result is null.
    return (label != null) ? label.getAccessibleContext().getAccessibleName()
                           : null;
  }

  public String getAccessibleDescription()
  {
    if (accessibleDescription != null)
      return accessibleDescription;
    // Only a String tooltip serves as the description; a tooltip of any other type gives null.
    Object tip = _component.getToolTipValue();
    return (tip instanceof String) ? (String)tip : null;
  }

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.AWT_COMPONENT;
  }

  public AccessibleStateSet getAccessibleStateSet()
  {
    LWComponent c = _component;
    // A fresh set is built on each call from the component's current state, and FOCUSED follows
    // hasGlobalFocus.
    AccessibleStateSet states = new AccessibleStateSet();
    if (c.isEnabled())
      states.add(AccessibleState.ENABLED);
    if (c.isVisible())
      states.add(AccessibleState.VISIBLE);
    if (c.isShowing())
      states.add(AccessibleState.SHOWING);
    if (c.isFocusTraversable())
      states.add(AccessibleState.FOCUSABLE);
    if (c.hasGlobalFocus())
      states.add(AccessibleState.FOCUSED);
    return states;
  }

  /**
   * A new set each time, so a relation ends as soon as the label goes.
   */
  public AccessibleRelationSet getAccessibleRelationSet()
  {
    AccessibleRelationSet relations =
      new AccessibleRelationSet(super.getAccessibleRelationSet().toArray());
    LWComponent label = AccessibleUtils.__getLabeledBy(_component);
    // If the inherited set already holds a LABELED_BY relation, that relation is kept and the
    // label is not added a second time.
    if (label != null && !relations.contains(AccessibleRelation.LABELED_BY))
      relations.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, label));
    return relations;
  }

  public Accessible getAccessibleParent()
  {
    // An explicitly set parent wins over the component's container, and the container counts only
    // when it is Accessible.
    if (accessibleParent != null)
      return accessibleParent;
    Container parent = _component.getParent();
    return (parent instanceof Accessible) ? (Accessible)parent : null;
  }

  public int getAccessibleIndexInParent()
  {
    Container parent = _component.getParent();
    if (parent == null)
      return -1;
    // Counts only the Accessible siblings ahead of this one: siblings [Accessible A, plain B,
    // this] give 1. With no parent, or when the component is not found among the children, the
    // result is -1.
    int index = 0;
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      Component c = parent.getComponent(i);
      if (c == _component)
        return index;
      if (c instanceof Accessible)
        index++;
    }
    return -1;
  }

  public int getAccessibleChildrenCount()
  {
    // Uses the same Accessible-only count as getAccessibleChild, so the valid indexes run from 0
    // to this count minus 1.
    int count = 0;
    for (int i = 0; i < _component.getComponentCount(); i++)
      if (_component.getComponent(i) instanceof Accessible)
        count++;
    return count;
  }

  public Accessible getAccessibleChild(int index)
  {
    for (int i = 0; i < _component.getComponentCount(); i++)
    {
      Component c = _component.getComponent(i);
      if (c instanceof Accessible)
      {
        // The index counts down over Accessible children only: index 1 with children [plain, A, B]
        // returns B. An index out of range, negative ones included, never reaches 0 and gives
        // null.
        if (index == 0)
          return (Accessible)c;
        index--;
      }
    }
    return null;
  }

  public Locale getLocale()
  {
    return _component.getLocale();
  }

  public AccessibleComponent getAccessibleComponent()
  {
    // This object also answers the AccessibleComponent requests.
    return this;
  }

  //
  // AccessibleComponent
  //

  public Color getBackground()
  {
    return _component.getBackground();
  }

  public void setBackground(Color c)
  {
    _component.setBackground(c);
  }

  public Color getForeground()
  {
    return _component.getForeground();
  }

  public void setForeground(Color c)
  {
    _component.setForeground(c);
  }

  public Cursor getCursor()
  {
    return _component.getCursor();
  }

  public void setCursor(Cursor cursor)
  {
    _component.setCursor(cursor);
  }

  public Font getFont()
  {
    return _component.getFont();
  }

  public void setFont(Font f)
  {
    _component.setFont(f);
  }

  public FontMetrics getFontMetrics(Font f)
  {
    return _component.getFontMetrics(f);
  }

  public boolean isEnabled()
  {
    return _component.isEnabled();
  }

  public void setEnabled(boolean b)
  {
    _component.setEnabled(b);
  }

  public boolean isVisible()
  {
    return _component.isVisible();
  }

  public void setVisible(boolean b)
  {
    _component.setVisible(b);
  }

  public boolean isShowing()
  {
    return _component.isShowing();
  }

  public boolean contains(Point p)
  {
    // The point is taken in the component's own coordinates.
    return _component.contains(p.x, p.y);
  }

  public Point getLocationOnScreen()
  {
    // Answers null instead of asking a component that is not showing for its screen position.
    return _component.isShowing() ? _component.getLocationOnScreen() : null;
  }

  public Point getLocation()
  {
    return _component.getLocation();
  }

  public void setLocation(Point p)
  {
    _component.setLocation(p);
  }

  public Rectangle getBounds()
  {
    return _component.getBounds();
  }

  public void setBounds(Rectangle r)
  {
    _component.setBounds(r);
  }

  public Dimension getSize()
  {
    return _component.getSize();
  }

  public void setSize(Dimension d)
  {
    _component.setSize(d);
  }

  /**
   * The Accessible child under the point, in the component's coordinates, or null.
   */
  public Accessible getAccessibleAt(Point p)
  {
    for (int i = 0; i < _component.getComponentCount(); i++)
    {
      Component c = _component.getComponent(i);
      if (c.isVisible() && (c instanceof Accessible))
      {
        Point location = c.getLocation();
        // Moves the point into the child's coordinates: for a child at (10, 5), the point (15, 8)
        // is tested as (5, 3). The first matching child in component order wins, and invisible or
        // non-Accessible children are skipped.
        if (c.contains(p.x - location.x, p.y - location.y))
          return (Accessible)c;
      }
    }
    return null;
  }

  public boolean isFocusTraversable()
  {
    return _component.isFocusTraversable();
  }

  public void requestFocus()
  {
    _component.requestFocus();
  }

  public void addFocusListener(FocusListener l)
  {
    _component.addFocusListener(l);
  }

  public void removeFocusListener(FocusListener l)
  {
    _component.removeFocusListener(l);
  }

  /**
   * The component that every request reads from or writes to; it is fixed at construction.
   */
  private final LWComponent _component;
}
