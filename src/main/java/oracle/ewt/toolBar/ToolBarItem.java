package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * An item of a toolbar: a button, a separator, or a wrapped component.
 * The toolbar lays its items out and hands them the mouse events over
 * them, in toolbar canvas coordinates.
 * @see ToolBarBaseItem
 */
public abstract class ToolBarItem implements Accessible
{
  public abstract ToolBar getParent();

  protected abstract void setParent(ToolBar parent);

  /**
   * Returns the component added to the toolbar for this item, or null.
   */
  public abstract Component getComponent();

  public abstract void setLocation(int x, int y);

  public abstract Dimension getSize();

  public abstract void setSize(int width, int height);

  public abstract Dimension getPreferredSize();

  public abstract Dimension getMinimumSize();

  /**
   * Checks if a given point, relative to the toolbar canvas, is inside the
   * item.
   */
  public abstract boolean inside(int x, int y);

  public abstract boolean isVisible();

  public abstract boolean isEnabled();

  public abstract void setEnabled(boolean b);

  public abstract void paint(Graphics g);

  /**
   * Returns the identifier the item was created with, or -1.
   */
  public int getID()
  {
    return _id;
  }

  /**
   * -1 means no identifier.
   */
  public void setID(int id)
  {
    _id = id;
  }

  /**
   * Returns the tip shown for the item, or null.
   */
  public String getHelpText()
  {
    return _helpText;
  }

  public void setHelpText(String text)
  {
    _helpText = text;
  }

  /**
   * Returns the data its painters ask for, such as its label or image set.
   */
  public Object getPaintData(Object key)
  {
    return null;
  }

  // The mouse events over the item; each returns true if the item used
  // the event.

  public boolean mouseEntered(MouseEvent e, int x, int y)
  {
    // These defaults ignore every event; x and y are in toolbar canvas coordinates.
    return false;
  }

  public boolean mouseExited(MouseEvent e, int x, int y)
  {
    return false;
  }

  public boolean mouseMoved(MouseEvent e, int x, int y)
  {
    return false;
  }

  public boolean mousePressed(MouseEvent e, int x, int y)
  {
    return false;
  }

  public boolean mouseDragged(MouseEvent e, int x, int y)
  {
    return false;
  }

  public boolean mouseReleased(MouseEvent e, int x, int y)
  {
    return false;
  }

  public AccessibleContext getAccessibleContext()
  {
    // Created on first request and kept. A null from createAccessibleContext is asked for again on
    // every call.
    if (_accessibleContext == null)
      _accessibleContext = createAccessibleContext();

    return _accessibleContext;
  }

  /**
   * Returns the accessible context if one was created, without creating
   * it.
   */
  protected AccessibleContext accessAccessibleContext()
  {
    // Lets changes skip accessibility events while no context has been requested.
    return _accessibleContext;
  }

  protected AccessibleContext createAccessibleContext()
  {
    // Items without accessibility support return null.
    return null;
  }

  /**
   * -1 until setID is called.
   */
  private int               _id = -1;
  private String            _helpText;
  private AccessibleContext _accessibleContext;
}
