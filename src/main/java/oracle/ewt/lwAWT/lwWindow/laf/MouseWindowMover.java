package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.util.ComponentUtils;
import oracle.ewt.util.InputEventUtils;

/**
 * Moves a light weight window by dragging with the left mouse button
 * pressed on its drag area, such as its title bar.
 * It delegates calls to a WindowManager.
 */
class MouseWindowMover extends BaseWindowMover
{
  /**
   * Only presses inside dragArea or inside a component nested in it can start a move.
   */
  public MouseWindowMover(LWWindow window, Component dragArea)
  {
    super(window);
    _dragArea = dragArea;
  }

  public void mousePressed(MouseEvent e)
  {
    // Cleared first, so a consumed press, a press with another button or a press outside the drag
    // area leaves no move pending.
    _pressPoint = null;
    if (!e.isConsumed() && InputEventUtils.isLeftMouseButton(e) &&
        _isInDragArea(e.getComponent()))
      _pressPoint = _getDesktopPoint(e);
  }

  public void mouseDragged(MouseEvent e)
  {
    if (_pressPoint == null)
      return;

    // the move starts with the first drag, so a plain click moves nothing
    if (!isReshaping())
    {
      if (!beginReshaping())
      {
        // If the move cannot begin, the press is dropped so the rest of this drag does nothing.
        _pressPoint = null;
        return;
      }
      _startLocation = getWindowLocation();
    }

    Point point = _getDesktopPoint(e);
    // Both points are in desktop coordinates, so moving the window does not shift them. Example:
    // start 100,50, press 10,10 and drag to 30,15 give 120,55.
    int x = _startLocation.x + point.x - _pressPoint.x;
    int y = _startLocation.y + point.y - _pressPoint.y;
    setWindowLocation(x, y);
    if (getWindowManager() != null)
      getWindowManager().moveWindow(getWindow(), x, y);
    e.consume();
  }

  public void mouseReleased(MouseEvent e)
  {
    _pressPoint = null;
    if (isReshaping())
    {
      endReshaping(true);
      e.consume();
    }
  }

  protected void endReshaping(boolean commit)
  {
    // a move ended by a key waits for the next press
    _pressPoint = null;
    super.endReshaping(commit);
  }

  private Point _getDesktopPoint(MouseEvent e)
  {
    Component desktop = getWindow().getDesktop().getDesktopComponent();
    return ComponentUtils.translatePoint(e.getComponent(), desktop,
                                         e.getX(), e.getY());
  }

  private boolean _isInDragArea(Component comp)
  {
    for (Component c = comp; c != null; c = c.getParent())
    {
      // A desktop is required because the press point is translated into its coordinates.
      if (c == _dragArea)
        return getWindow().getDesktop() != null;
    }
    return false;
  }

  private Component _dragArea;
  private Point     _pressPoint;
  private Point     _startLocation;
}
