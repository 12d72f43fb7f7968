package oracle.ewt.header;

import java.awt.Graphics;

import oracle.ewt.graphics.Appearance;

/**
 * Paints one item of a {@link Header}, given its data source value.
 * @see Header#setDefaultItemPainter
 */
public interface HeaderItemPainter
{
  /**
   * The rectangle x, y, w, h bounds the item; selected and hasFocus give its state.
   */
  public void paint(Graphics g, int x, int y, int w, int h, Object value,
                    Appearance appearance, boolean selected, boolean hasFocus);
}
