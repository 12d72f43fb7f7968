package oracle.ewt.lwAWT;

import java.awt.Component;

/**
 * A container that can paint an area of itself at once, rather than waiting for the AWT paint.
 */
public interface ImmediatePainter extends DoubleBufferer
{
  /**
   * Paints the area now, clipped to what is visible.
   */
  public void paintImmediate(int x, int y, int width, int height);

  /**
   * Paints the area now, without clipping to the parents.
   */
  public void paintImmediateUnclipped(int x, int y, int width, int height);

  /**
   * True when a sibling in front of the child, or of one of its containers, overlaps it.
   */
  public boolean isChildClipped(Component child);
}
