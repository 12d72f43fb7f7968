package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a list: the painter of one item and how far an item's painting reaches out of its row.
 */
public interface ListUI extends ComponentUI
{
  /**
   * The fill painted behind the items.
   */
  public Painter getContentFill(LWComponent component);

  /**
   * The painter of one item; getItemOutset says how far past its row it may draw.
   */
  public Painter getItemPainter(LWComponent component);

  /**
   * The pixels an item paints above and below its row.
   */
  public int getItemOutset(LWComponent component);
}
