package oracle.ewt.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A border drawn around the edges of a component. EwtComponent.setBorder
 * installs one through an adaptor that acts as the component's border
 * painter.
 */
public interface Border
{
  /**
   * Returns the space the border takes on each side of the component.
   */
  public Insets getInsets(Component c);

  /**
   * Paints the border for the component within the given bounds.
   */
  public void paintBorder(Component c, Graphics g,
                          int x, int y, int width, int height);

  /**
   * True when the border leaves parts of its area unpainted, so the
   * component's background shows through.
   */
  public boolean isTransparent();
}
