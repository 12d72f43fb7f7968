package oracle.ewt.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * The RepaintManager installed for JBufferedFrame and JBufferedApplet. Swing would paint a
 * component of their root pane straight onto the screen, over the lightweight children the
 * buffered container paints under it; instead the repaint is passed to the buffered container,
 * which paints that area, Swing components included, through its double buffer.
 */
class HackRepaintManager extends RepaintManager
{
  /**
   * Makes this the current RepaintManager, once.
   */
  static synchronized void install()
  {
    // Checking the current manager keeps a second install from replacing one already installed.
    // The lock stops two threads from both installing.
    if (!(RepaintManager.currentManager((Component)null) instanceof
          HackRepaintManager))
      RepaintManager.setCurrentManager(new HackRepaintManager());
  }

  public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
  {
    Container buffered = _getBufferedContainer(c);
    if (buffered == null)
    {
      super.addDirtyRegion(c, x, y, w, h);
      return;
    }

    // Empty regions and components not on screen cause no repaint.
    if ((w <= 0) || (h <= 0) || !c.isShowing())
      return;

    // Example: a region at 5, 5 in a component placed at 10, 40 within the container is repainted
    // at 15, 45.
    Point p = SwingUtilities.convertPoint(c, x, y, buffered);
    buffered.repaint(p.x, p.y, w, h);
  }

  /**
   * The buffered container whose FakeRoot holds the component, or null.
   */
  private static Container _getBufferedContainer(Component c)
  {
    // The walk starts with the component itself and stops at the first FakeRoot. The result is
    // null if that root pane has no parent yet.
    for (Component parent = c; parent != null; parent = parent.getParent())
    {
      if (parent instanceof FakeRoot)
        return parent.getParent();
    }
    return null;
  }
}
