package oracle.ewt.plaf;

import java.awt.Rectangle;

import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * The UI of a tree: the painters of its items and expansion buttons.
 */
public interface TreeUI extends ComponentUI
{
  /**
   * The painter may differ from item to item.
   */
  public Painter getItemPainter(LWComponent tree, DTreeItem item);

  /**
   * The bounds, relative to the item, of the part edited in place.
   */
  public Rectangle getEditBounds(LWComponent tree, PaintContext context,
                                 DTreeItem item);

  /**
   * The painter of the button that expands or collapses the item.
   */
  public Painter getExpansionButtonPainter(LWComponent tree, DTreeItem item);
}
