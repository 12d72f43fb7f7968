package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * The decoration of a tree that shows none: no insets, nothing painted.
 * Shared, since it has no state.
 */
public class DTreeEmptyDecoration implements DTreeDecoration
{
  public static DTreeDecoration getInstance()
  {
    // One instance serves every tree; the private constructor keeps it the only one.
    return _sInstance;
  }

  public ImmInsets getDecorationInsets(DTree tree)
  {
    return _INSETS;
  }

  public void paintDecoration(PaintContext paintContext, Graphics g,
                              DTreeItem item, int itemX, int rowHeight)
  {
    // no decoration to paint
  }

  public void processMouseEvent(MouseEvent event, DTreeItem item)
  {
    // no decoration to hit
  }

  private DTreeEmptyDecoration()
  {
  }

  /**
   * All zero, so a tree using this decoration leaves no room for it.
   */
  private static final ImmInsets _INSETS = new ImmInsets(0, 0, 0, 0);
  private static final DTreeDecoration _sInstance = new DTreeEmptyDecoration();
}
