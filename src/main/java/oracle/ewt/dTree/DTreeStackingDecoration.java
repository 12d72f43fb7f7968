package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * A decoration made of two others, such as lines and buttons, painted one
 * over the other.
 */
public class DTreeStackingDecoration implements DTreeDecoration
{
  /**
   * Neither decoration may be null, as every method below calls both without a check.
   */
  public DTreeStackingDecoration(DTreeDecoration bottom, DTreeDecoration top)
  {
    _bottom = bottom;
    _top = top;
  }

  /**
   * Each side is the larger of the two decorations' insets.
   */
  public ImmInsets getDecorationInsets(DTree tree)
  {
    ImmInsets a = _bottom.getDecorationInsets(tree);
    ImmInsets b = _top.getDecorationInsets(tree);

    // The result fits both decorations. For example, insets of (2, 4, 2, 0) and (0, 6, 1, 3) give
    // (2, 6, 2, 3).
    return new ImmInsets(Math.max(a.top, b.top), Math.max(a.left, b.left),
                         Math.max(a.bottom, b.bottom),
                         Math.max(a.right, b.right));
  }

  public void paintDecoration(PaintContext paintContext, Graphics g,
                              DTreeItem item, int itemX, int rowHeight)
  {
    // The bottom decoration is painted first, so the top one draws over it.
    _bottom.paintDecoration(paintContext, g, item, itemX, rowHeight);
    _top.paintDecoration(paintContext, g, item, itemX, rowHeight);
  }

  /**
   * The top decoration sees the event first.
   */
  public void processMouseEvent(MouseEvent event, DTreeItem item)
  {
    _top.processMouseEvent(event, item);
    // Once the top decoration consumes the event, the bottom one never sees it.
    if (!event.isConsumed())
      _bottom.processMouseEvent(event, item);
  }

  private DTreeDecoration _bottom;
  private DTreeDecoration _top;
}
