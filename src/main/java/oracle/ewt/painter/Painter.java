package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints a rectangular area for a component, reading the colors, font, state and data it needs
 * from a PaintContext. Sizes are those the painter wants for the context's current data.
 */
public interface Painter
{
  /**
   * Each of the three sizes is computed for the given context, so it may change with that
   * context's data or font.
   */
  public Dimension getPreferredSize(PaintContext context);

  public Dimension getMinimumSize(PaintContext context);

  public Dimension getMaximumSize(PaintContext context);

  /**
   * The size the painter actually paints when given an area of width by height.
   */
  public Dimension getSize(PaintContext context, int width, int height);

  /**
   * x and y place the area in g's coordinates; the other methods take points relative to the
   * area's top left, as PainterJoiner translates them.
   */
  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height);

  /**
   * Returns the painter that paints the point x, y of an area of width by height, or
   * <code>paintlet</code> when no inner painter covers it.
   */
  public Painter getPainterAt(PaintContext context, int width, int height,
                              int x, int y, Painter paintlet);

  /**
   * The change bits (those LWComponent passes to invalidateAndRepaintIfNecessary) for which the
   * component must be repainted.
   */
  public int getRepaintFlags(PaintContext context);

  /**
   * The change bits for which the component's size may change, so it must be invalidated.
   */
  public int getInvalidateFlags(PaintContext context);

  /**
   * True when the painter may leave pixels of its area unpainted.
   */
  public boolean isTransparent(PaintContext context);

  /**
   * True when the point x, y of an area of width by height belongs to the painter.
   */
  public boolean contains(PaintContext context, int width, int height,
                          int x, int y);
}
