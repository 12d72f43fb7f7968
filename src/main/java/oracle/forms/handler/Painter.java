package oracle.forms.handler;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws the contents of a DrawnPanel behind its child components.
 */
public interface Painter
{
  /**
   * Paints into the panel's graphics, given the panel's size and bounds.
   */
  public void paint(Graphics g, Dimension size, Rectangle bounds);
}
