package oracle.ewt.plaf;

import oracle.ewt.graphics.Appearance;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;

/**
 * The UI of a table header: the painters and borders of its items.
 */
public interface TableHeaderUI extends ComponentUI
{
  /**
   * The border of an item between the first and the last, which have their own borders.
   */
  public BorderPainter getHeaderItemBorderPainter(LWComponent component);

  public BorderPainter getFirstItemBorderPainter(LWComponent component);

  public BorderPainter getLastItemBorderPainter(LWComponent component);

  public Painter getDefaultPainter(LWComponent component);

  /**
   * The painter of the item that holds the focus.
   */
  public Painter getFocusItemPainter(LWComponent component);

  /**
   * The painter of the space past the last item.
   */
  public Painter getExtraCanvasPainter(LWComponent component);

  public Appearance getDefaultAppearance(LWComponent component);
}
