package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * Paints what a {@link DTree} shows beside its items, such as lines and
 * expansion buttons, and handles the mouse on it.
 * @see DTree#setDecoration
 */
public interface DTreeDecoration
{
  /**
   * Room the decoration takes around the rows of the tree.
   */
  public ImmInsets getDecorationInsets(DTree tree);

  /**
   * Paints the decoration of one row; g is translated to the row's top.
   */
  public void paintDecoration(PaintContext paintContext, Graphics g,
                              DTreeItem item, int itemX, int rowHeight);

  /**
   * x is relative to the canvas left, y to the item's top.
   */
  public void processMouseEvent(MouseEvent event, DTreeItem item);
}
