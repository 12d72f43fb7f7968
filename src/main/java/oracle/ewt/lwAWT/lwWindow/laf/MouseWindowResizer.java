package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.util.ComponentUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;

/**
 * Resizes a light weight window by dragging its border with the left
 * mouse button; near a corner both of its edges move. The pointer shows
 * which edges a drag would move.
 * It delegates calls to a WindowManager.
 */
public class MouseWindowResizer extends BaseWindowResizer
{
  public MouseWindowResizer(LWWindow window)
  {
    super(window);
  }

  public void mouseMoved(MouseEvent e)
  {
    if (isReshaping())
      return;

    Component window = getWindow();
    // Only events on the window itself can hit its border. Events from children, and any event on
    // a window that cannot be reshaped, get the default cursor.
    int edges = (e.getComponent() == window && isWindowReshapable())
                  ? _getEdges(e.getX(), e.getY()) : 0;
    window.setCursor(Cursor.getPredefinedCursor(_getCursorType(edges)));
  }

  public void mouseExited(MouseEvent e)
  {
    if (!isReshaping())
      getWindow().setCursor(Cursor.getDefaultCursor());
  }

  public void mousePressed(MouseEvent e)
  {
    // Cleared first so any ignored press leaves no resize pending.
    _edges = 0;
    if (e.isConsumed() || !InputEventUtils.isLeftMouseButton(e) ||
        e.getComponent() != getWindow() || getWindow().getDesktop() == null)
      return;

    _edges = _getEdges(e.getX(), e.getY());
    if (_edges != 0)
    {
      _pressPoint = _getDesktopPoint(e);
      // Consumed so that listeners checking isConsumed, as the window mover does, ignore a border
      // press.
      e.consume();
    }
  }

  public void mouseDragged(MouseEvent e)
  {
    if (_edges == 0)
      return;

    // the resize starts with the first drag, so a plain click changes nothing
    if (!isReshaping())
    {
      if (!beginReshaping())
      {
        // If the resize cannot begin, the edges are dropped so the rest of this drag does nothing.
        _edges = 0;
        return;
      }
      // Bounds are taken once. Each drag recomputes from them and the total offset, so clamping to
      // the minimum never accumulates.
      _startBounds = getWindowBounds();
    }

    Point point = _getDesktopPoint(e);
    int dx = point.x - _pressPoint.x;
    int dy = point.y - _pressPoint.y;
    Rectangle r = new Rectangle(_startBounds);
    Dimension min = getWindow().getMinimumSize();

    if ((_edges & _LEFT) != 0)
    {
      // A left drag keeps the right edge fixed. Example: x 100, width 300 and dx 50 give width 250
      // and x 150. With a minimum width of 280, the width stays 280 and x becomes 120.
      r.width = Math.max(min.width, _startBounds.width - dx);
      r.x = _startBounds.x + _startBounds.width - r.width;
    }
    else if ((_edges & _RIGHT) != 0)
    {
      r.width = Math.max(min.width, _startBounds.width + dx);
    }

    if ((_edges & _TOP) != 0)
    {
      r.height = Math.max(min.height, _startBounds.height - dy);
      // As on the left, the bottom edge stays fixed and the minimum height applies.
      r.y = _startBounds.y + _startBounds.height - r.height;
    }
    else if ((_edges & _BOTTOM) != 0)
    {
      r.height = Math.max(min.height, _startBounds.height + dy);
    }

    setWindowBounds(r);
    resizeWindow(r.x, r.y, r.width, r.height);
    e.consume();
  }

  public void mouseReleased(MouseEvent e)
  {
    _edges = 0;
    if (isReshaping())
    {
      endReshaping(true);
      e.consume();
    }
  }

  protected void endReshaping(boolean commit)
  {
    // a resize ended by a key waits for the next press
    _edges = 0;
    super.endReshaping(commit);
  }

  /**
   * Returns the edges of the border at the point x, y of the window.
   */
  private int _getEdges(int x, int y)
  {
    LWWindow window = getWindow();
    Dimension size = window.getSize();
    ImmInsets insets = window.getBorderInsets();
    int edges = 0;

    // Left and top are tested first, so they win when the insets overlap on a narrow window.
    if (x < insets.left)
      edges |= _LEFT;
    else if (x >= size.width - insets.right)
      edges |= _RIGHT;

    if (y < insets.top)
      edges |= _TOP;
    else if (y >= size.height - insets.bottom)
      edges |= _BOTTOM;

    // along an edge, the part near a corner moves the other edge too
    if ((edges & (_TOP | _BOTTOM)) != 0)
    {
      // Example: on a 300px wide window, a point on the top border at x 290 gives _TOP | _RIGHT.
      if (x < _CORNER)
        edges |= _LEFT;
      else if (x >= size.width - _CORNER)
        edges |= _RIGHT;
    }
    if ((edges & (_LEFT | _RIGHT)) != 0)
    {
      if (y < _CORNER)
        edges |= _TOP;
      else if (y >= size.height - _CORNER)
        edges |= _BOTTOM;
    }

    return edges;
  }

  private static int _getCursorType(int edges)
  {
    // Any value outside these eight gets the default cursor.
    switch (edges)
    {
      case _LEFT:            return Cursor.W_RESIZE_CURSOR;
      case _RIGHT:           return Cursor.E_RESIZE_CURSOR;
      case _TOP:             return Cursor.N_RESIZE_CURSOR;
      case _BOTTOM:          return Cursor.S_RESIZE_CURSOR;
      case _TOP | _LEFT:     return Cursor.NW_RESIZE_CURSOR;
      case _TOP | _RIGHT:    return Cursor.NE_RESIZE_CURSOR;
      case _BOTTOM | _LEFT:  return Cursor.SW_RESIZE_CURSOR;
      case _BOTTOM | _RIGHT: return Cursor.SE_RESIZE_CURSOR;
      default:               return Cursor.DEFAULT_CURSOR;
    }
  }

  private Point _getDesktopPoint(MouseEvent e)
  {
    Component desktop = getWindow().getDesktop().getDesktopComponent();
    return ComponentUtils.translatePoint(e.getComponent(), desktop,
                                         e.getX(), e.getY());
  }

  /**
   * Bit flags, so a corner combines two of them.
   */
  private static final int _LEFT = 1;
  private static final int _RIGHT = 2;
  private static final int _TOP = 4;
  private static final int _BOTTOM = 8;

  // how far from a corner a border drag still moves both edges
  private static final int _CORNER = 16;

  private int       _edges;
  private Point     _pressPoint;
  private Rectangle _startBounds;
}
