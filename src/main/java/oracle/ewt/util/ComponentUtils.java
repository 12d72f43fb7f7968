package oracle.ewt.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JRootPane;

import oracle.ewt.event.tracking.GlassMouseGrabProvider;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.lwAWT.BufferedApplet;
import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Hit testing and coordinate conversion between components.
 */
public final class ComponentUtils
{
  /**
   * Returns the deepest showing component of the tree of comp that lies under point,
   * which is given in comp's coordinates, or null when point is outside comp. Among
   * overlapping children the one earlier in its parent's order is on top. A glass lies over
   * the content to catch its events, so it is never the target. On return,
   * point holds the same place in the coordinates of the component returned.
   */
  public static Component getTargetComponent(Component comp, Point point)
  {
    // Tested in comp's own coordinates before any descent. A hidden root, or a point outside it,
    // gives null rather than comp.
    if ((comp == null) || !comp.isVisible() || !comp.contains(point.x, point.y))
      return null;

    while (comp instanceof Container)
    {
      Container container = (Container)comp;
      Component hit = null;

      // Holding the tree lock keeps the child count and indexes steady while other threads add or
      // remove children.
      synchronized (container.getTreeLock())
      {
        int count = container.getComponentCount();

        // Index order is stacking order. The first child that contains the point wins, and the
        // children beneath it are not tried.
        for (int i = 0; i < count; i++)
        {
          Component child = container.getComponent(i);

          if ((child != null) && child.isVisible() && !_isGlass(container, child))
          {
            // Converts the point into the child's coordinates, for example (50, 40) over a child
            // at (30, 10) gives (20, 30). point changes only on a hit.
            int x = point.x - child.getX();
            int y = point.y - child.getY();

            if (child.contains(x, y))
            {
              point.x = x;
              point.y = y;
              hit = child;
              break;
            }
          }
        }
      }

      // No child contains the point, so the container itself is the target.
      if (hit == null)
        break;

      comp = hit;
    }

    return comp;
  }

  /**
   * Like getTargetComponent, but searches the whole window that holds source, so that a
   * point which has left source (a mouse drag out of a popup, say) finds the component
   * it is over. point is given in source's coordinates and on return holds the place
   * in the coordinates of the component returned.
   */
  public static Component getTargetComponentOutside(Component source, Point point)
  {
    Component root = source;

    // Adds the offset of each component below the top, but not the top's own location, since the
    // point is wanted in the top's coordinates.
    while (root.getParent() != null)
    {
      Point location = root.getLocation();
      point.x += location.x;
      point.y += location.y;
      root = root.getParent();
    }

    return getTargetComponent(root, point);
  }

  /**
   * Returns the point (x, y) of from's coordinates in to's coordinates. Both must be in
   * one component tree.
   */
  public static Point translatePoint(Component from, Component to, int x, int y)
  {
    Point fromOrigin = _getRootLocation(from);
    Point toOrigin   = _getRootLocation(to);

    // For example, from at (10, 5) and to at (40, 20) in the same root turn (3, 3) into (-27,
    // -12).
    return new Point(x + fromOrigin.x - toOrigin.x, y + fromOrigin.y - toOrigin.y);
  }

  // Whether child is the glass of container: a root pane's glass pane, or the proxy of the
  // glass mouse grab provider of a buffered applet or frame.
  private static boolean _isGlass(Container container, Component child)
  {
    if (container instanceof JRootPane)
      return child == ((JRootPane)container).getGlassPane();

    MouseGrabProvider provider = null;
    if (container instanceof BufferedApplet)
      provider = ((BufferedApplet)container).getMouseGrabProvider();
    else if (container instanceof BufferedFrame)
      provider = ((BufferedFrame)container).getMouseGrabProvider();

    // Only a glass grab provider has a proxy to pass over. With any other provider, or none, no
    // child counts as glass.
    return (provider instanceof GlassMouseGrabProvider) &&
           (child == ((GlassMouseGrabProvider)provider).getProxyComponent());
  }

  // The location of comp in the coordinates of the top of its tree.
  private static Point _getRootLocation(Component comp)
  {
    Point point = new Point(0, 0);

    // Stops before the top component, so its own place is never added. A component without a
    // parent gives (0, 0).
    while ((comp != null) && (comp.getParent() != null))
    {
      point.x += comp.getX();
      point.y += comp.getY();
      comp = comp.getParent();
    }

    return point;
  }

  private ComponentUtils()
  {
  }
}
