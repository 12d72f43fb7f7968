package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Holds an AWT component on a toolbar: the toolbar lays the component out
 * as one of its items.
 */
public class ToolBarComponentWrapper extends ToolBarBaseItem
{
  public ToolBarComponentWrapper(Component comp)
  {
    _comp = comp;
  }

  public Component getComponent()
  {
    return _comp;
  }

  public Dimension getMinimumSize()
  {
    // The minimum is the component's preferred size, so it is never laid out smaller than that.
    return _comp.getPreferredSize();
  }

  public void setLocation(int x, int y)
  {
    super.setLocation(x, y);
    // Every move or resize pushes the new bounds to the wrapped component.
    _place();
  }

  public void storeSize(int width, int height)
  {
    super.storeSize(width, height);
    _place();
  }

  public synchronized void setVisible(boolean b)
  {
    _comp.setVisible(b);
    super.setVisible(b);
  }

  protected void storeEnabled(boolean b)
  {
    super.storeEnabled(b);
    _comp.setEnabled(b);
  }

  // the item's place on the canvas, in the toolbar's own coordinates
  private void _place()
  {
    ToolBar parent = getParent();
    // Before the wrapper is on a toolbar there is nothing to map from, so the component keeps its
    // bounds.
    if (parent == null)
      return;

    Point location = getLocation();
    // Item locations are in canvas coordinates, but the component needs the toolbar's own.
    Point outer = parent.convertCanvasToOuter(location.x, location.y);
    Dimension size = getSize();
    _comp.setBounds(outer.x, outer.y, size.width, size.height);
  }

  private Component _comp;
}
