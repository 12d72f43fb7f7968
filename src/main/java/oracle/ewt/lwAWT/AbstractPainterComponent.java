/*
 * Delegates a lightweight component's interior painting, sizing, hit testing and repaint and
 * invalidate flags to the Painter a subclass returns from getPainter, passing the component's
 * paint context each time. Painter sizes describe the interior and are converted to outer sizes;
 * painter flags are ORed into the superclass flags.
 */
package oracle.ewt.lwAWT;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.painter.Painter;

/**
 * The AbstractPainterComponent allows derived classes to
 * easily delegate painting to a Painter.  The AbstractPainterComponent
 * implements paintInterior, preferred/min/max size, interiorContains,
 * getRepaintFlags, and getInvalidateFlags by delegating to a Painter.
 *
 * @see oracle.ewt.lwAWT.AbstractButton
 * @see oracle.ewt.lwAWT.LWComponent
 */
public abstract class AbstractPainterComponent extends LWComponent
{
  static private int _sInstanceCounter = 0;

  /**
   * Protected constructor.
   */
  protected AbstractPainterComponent()
  {
  }

  public boolean isInteriorTransparent()
  {
    // The && short-circuits, so the painter is asked only when the superclass already reports a
    // transparent interior.
    return (super.isInteriorTransparent() &&
            getPainter().isTransparent(getPaintContext()));
  }

  public void paintInterior(Graphics g)
  {
    Dimension size = getInnerSize();
    // Paints from the interior origin across the full inner size.
    getPainter().paint(getPaintContext(), g, 0, 0, size.width, size.height);
  }

  public Dimension getPreferredSize()
  {
    return convertInnerToOuterSize(getPainter().getPreferredSize(
      getPaintContext()));
  }

  public Dimension getMinimumSize()
  {
    return convertInnerToOuterSize(getPainter().getMinimumSize(
      getPaintContext()));
  }

  public Dimension getMaximumSize()
  {
    return convertInnerToOuterSize(getPainter().getMaximumSize(getPaintContext()));
  }

  /**
   * Called by every delegating method here, so a null return fails on first use.
   */
  protected abstract Painter getPainter();

  protected boolean interiorContains(int x, int y, int innerX, int innerY)
  {
    // The painter receives the interior offsets before the point, the reverse of this method's
    // parameter order.
    return getPainter().contains(getPaintContext(),
                                 innerX, innerY, x, y);
  }

  protected int getRepaintFlags()
  {
    return (super.getRepaintFlags() |
            getPainter().getRepaintFlags(getPaintContext()));
  }

  protected int getInvalidateFlags()
  {
    return (super.getInvalidateFlags() |
            getPainter().getInvalidateFlags(getPaintContext()));
  }

  protected String getDefaultName()
  {
    // The counter is static and shared by all instances; the post-increment makes the first name
    // end in 0, the next in 1.
    return getBaseClassName() + _sInstanceCounter++;
  }
}
