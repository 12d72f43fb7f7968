package oracle.ewt.toolBar;

import java.awt.event.MouseEvent;

import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.Painter;

/**
 * Space between toolbar items, with a line through it if asked.
 */
public class ToolBarSeparator extends ToolBarPainterItem
{
  public ToolBarSeparator(boolean lineThrough)
  {
    _lineThrough = lineThrough;
  }

  /**
   * A separator cannot be clicked.
   */
  public boolean mousePressed(MouseEvent e, int x, int y)
  {
    // The press is refused, so _pressed stays false and a separator never shows pressed or
    // activates.
    return false;
  }

  protected Painter getPainter()
  {
    ToolBar parent = getParent();
    // The painter depends only on whether a line is drawn, not on the item's state.
    return parent.getToolBarUI().getSeparatorPainter(parent, _lineThrough);
  }

  protected BorderPainter getBorderPainter()
  {
    // There is no border, so the size and drawing area are just the separator painter's.
    return NullPainter.getPainter();
  }

  private boolean _lineThrough;
}
