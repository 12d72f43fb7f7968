package oracle.ewt.dTree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import oracle.ewt.painter.LinePainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * A {@link DTreeDecoration DTree
 * decoration} which paints lines leading to a particular node.
 * <p>
 * This class is immutable, allowing share of instances.
 * @see DTree#setDecoration
 * @see DTreeButtonDecoration
 */
public class DTreeLineDecoration implements DTreeDecoration
{

  /**
   * Create a <code>DTreeLineDecoration</code> using the default lines.
   */
  public DTreeLineDecoration()
  {
    // The default uses one horizontal and one vertical line painter, drawn in black.
    this(new LinePainter(true, false), 
      new LinePainter(false, false),
      Color.black);
  }

  /**
   * Create a <code>DTreeLineDecoration</code>.
   */
  public DTreeLineDecoration(
    Painter hLinePainter,
    Painter vLinePainter,
    Color   linesColor)
  {
    // Both painters are required. A null color is allowed and means the current graphics color is
    // used.
    if ((hLinePainter == null) || (vLinePainter == null))
      throw new IllegalArgumentException();

    _hLinePainter = hLinePainter;
    _vLinePainter = vLinePainter;
    _lineColor = linesColor;
  }

  /**
   * Overrides {@link DTreeDecoration#getDecorationInsets}.
   * @see DTreeDecoration#getDecorationInsets
   */
  public ImmInsets getDecorationInsets(
    DTree tree)
  {
    // The lines are painted within the root insets, so they are
    // reported as one indent width.
    return new ImmInsets(0, tree.getIndentWidth(), 0, 0);
  }

  /**
   * Overrides {@link DTreeDecoration#paintDecoration}.
   * @see DTreeDecoration#paintDecoration
   */
  public void paintDecoration(
    PaintContext paintContext,
    Graphics     g,
    DTreeItem    item,
    int          itemX,
    int          rowHeight)
  {
    // Paint the lines.
    if (getHasLines(item))
    {
      Color oldColor = g.getColor();
      if ( _lineColor != null )
      {
        // Without a line color, the current
        // graphics color is used.
        g.setColor(_lineColor);
      }
      
      DTree tree = item.getTree();
      DTreeItem parent = item.getParent();
      int    indentWidth = tree.getIndentWidth();
      int    width = indentWidth;
      // The horizontal stub covers half the indent. With indent 20 it runs from itemX - 10 to
      // itemX.
      int    dx = indentWidth / 2;

      DTreeItem sibling = null;
      if (parent != null)
      {
        int count = parent.getItemCount();
        int index = item.getIndex();
        // The last child has no next sibling, so no line is drawn below it.
        if (index < (count - 1))
          sibling = parent.getItem(index + 1);
      }
      int startY = item.getY();

      // Translate down
      g.translate(0, -startY);

      boolean forRTL = ( tree.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT );

      int drawX = (forRTL) ? (tree.getCanvasSize().width - itemX)
                      : (itemX - width);
      int hLineX = (forRTL) ? drawX : (itemX - dx);
      _hLinePainter.paint(paintContext, g, hLineX, startY, dx, rowHeight);
      // Draw the lines above
      if (sibling != null)
      {
        int startLineY = startY + (rowHeight / 2);
        // The vertical line continues down to the next sibling's y.
        int endY = sibling.getY();

        // Start the line no higher than the clip bounds, so it is
        // still painted when the item above is scrolled out of view.
        Rectangle cb = g.getClipBounds();
        if (startLineY < cb.y)
        {
          startLineY = cb.y;
        }

        _vLinePainter.paint(paintContext, g, drawX, startLineY, width,
                            endY - startLineY);
      }

      // Every item except the root's first child gets the upper half line joining it to the item
      // above.
      if ((parent != tree.getRoot()) || (item.getIndex() != 0))
        _vLinePainter.paint(paintContext, g, drawX, startY, width,
                            rowHeight / 2);

      // Translate back up
      g.translate(0, startY);
      // The caller's color is restored because g is shared with the rest of the painting.
      g.setColor(oldColor);
    }
  }

  /**
   * Overrides {@link DTreeDecoration#processMouseEvent}.
   * @see DTreeDecoration#processMouseEvent
   */
  public void processMouseEvent(
    MouseEvent event,
    DTreeItem  item)
  { }

  /**
   * Get whether to provide lines for an item.
   */
  protected boolean getHasLines(
    DTreeItem item
  )
  { return true; }

  private Painter _hLinePainter;
  private Painter _vLinePainter;
  private Color   _lineColor;
}
