package oracle.ewt.dnd;

import java.awt.Insets;
import java.awt.Point;

/**
 * Implemented by components that scroll themselves while a drag hovers
 * near their edges.
 */
public interface Autoscroll
{
  /**
   * Returns the band along each edge in which a drag makes the
   * component scroll.
   */
  public Insets getAutoscrollInsets();

  /**
   * Scrolls one step towards the edge the point lies near.
   */
  public void autoscroll(Point cursorLocn);
}
