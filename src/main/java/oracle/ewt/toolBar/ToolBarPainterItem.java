package oracle.ewt.toolBar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;

/**
 * A toolbar item drawn by painters: the toolbar's button border around a
 * content painter that its look and feel supplies. A left click on an
 * enabled item activates it: its toolbar action listeners and those of
 * its toolbar are told.
 */
public class ToolBarPainterItem extends ToolBarBaseItem
{
  public void addToolBarActionListener(ToolBarActionListener listener)
  {
    // The manager is created on the first add. Remove and fire check for null, so an item that
    // never had a listener costs nothing.
    if (_actionListeners == null)
      _actionListeners = new ListenerManager();

    _actionListeners.addListener(listener);
  }

  public void removeToolBarActionListener(ToolBarActionListener listener)
  {
    if (_actionListeners != null)
      _actionListeners.removeListener(listener);
  }

  /**
   * Both painters come from the parent toolbar, so an item with no parent measures 0 by 0.
   */
  public Dimension getMinimumSize()
  {
    ToolBar parent = getParent();
    if (parent == null)
      return new Dimension(0, 0);

    PaintContext context = _getContext();
    Painter painter = getPainter();
    // Size is the content's preferred size plus the border insets. For example, 16 by 16 content
    // with insets of 3 on every side gives 22 by 22.
    Dimension size = (painter == null) ? new Dimension(0, 0)
                                       : painter.getPreferredSize(context);
    BorderPainter border = getBorderPainter();
    if (border != null)
    {
      ImmInsets insets = border.getInsets(context);
      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
    }
    return size;
  }

  public void paint(Graphics g)
  {
    // Painting needs the parent's context and painters, so an item with no parent draws nothing.
    if (!isVisible() || getParent() == null)
      return;

    PaintContext context = _getContext();
    // The item draws at its own location, not at 0,0, so g is taken to be in the toolbar's
    // coordinates.
    Point location = getLocation();
    Dimension size = getSize();
    int x = location.x;
    int y = location.y;
    int width = size.width;
    int height = size.height;

    BorderPainter border = getBorderPainter();
    if (border != null)
    {
      // The border gets the full bounds, and the content gets only the area inside the insets.
      border.paint(context, g, x, y, width, height);
      ImmInsets insets = border.getInsets(context);
      x += insets.left;
      y += insets.top;
      width -= insets.left + insets.right;
      height -= insets.top + insets.bottom;
    }

    Painter painter = getPainter();
    if (painter != null)
      painter.paint(context, g, x, y, width, height);
  }

  public boolean mouseEntered(MouseEvent e, int x, int y)
  {
    // The first argument keeps the pressed look as it is; only the under-the-mouse flag changes.
    _setState(_armed, true);
    return true;
  }

  public boolean mouseExited(MouseEvent e, int x, int y)
  {
    _setState(_armed, false);
    return true;
  }

  public boolean mousePressed(MouseEvent e, int x, int y)
  {
    // Returning false leaves presses with other buttons, and presses on a disabled item,
    // unhandled. _pressed then stays false, so the drag and release that follow are ignored too.
    if (!isEnabled() || !InputEventUtils.isLeftMouseButton(e))
      return false;

    _pressed = true;
    // The item shows as pressed and keeps its under-the-mouse look.
    _setState(true, _over);
    return true;
  }

  /**
   * The item shows pressed only while the pointer stays over it.
   */
  public boolean mouseDragged(MouseEvent e, int x, int y)
  {
    if (!_pressed)
      return false;

    // Dragging out of the item drops the pressed look, and dragging back in restores it.
    _setState(inside(x, y), _over);
    return true;
  }

  /**
   * Activates the item if the button goes up over it.
   */
  public boolean mouseReleased(MouseEvent e, int x, int y)
  {
    if (!_pressed)
      return false;

    boolean inside = inside(x, y);
    // The press ends before activation, so the look is already settled when listeners run.
    _pressed = false;
    _setState(false, inside);

    // Enabled is checked again because the item may have been disabled while the button was down.
    if (inside && isEnabled())
      activate();
    return true;
  }

  /**
   * Called when the item is clicked; tells the action listeners.
   */
  protected void activate()
  {
    fireActionPerformed();
  }

  protected void fireActionPerformed()
  {
    ToolBar parent = getParent();
    // The toolbar is the event source. With no parent, only the item's own listeners are told.
    ToolBarEvent event = new ToolBarEvent(parent, 2000, this);

    // The item's own listeners are told before the toolbar's.
    if (_actionListeners != null)
    {
      Enumeration listeners = _actionListeners.getListeners();
      while ((listeners != null) && listeners.hasMoreElements())
      {
        ((ToolBarActionListener)listeners.nextElement()).
          toolBarItemActionPerformed(event);
      }
    }

    if (parent != null)
      parent.processToolBarEvent(event);
  }

  /**
   * Returns the painter of the item's content.
   */
  protected Painter getPainter()
  {
    ToolBar parent = getParent();
    // This needs a parent. getMinimumSize and paint check for one before calling here.
    return parent.getToolBarUI().getButtonContentPainter(parent, this);
  }

  protected BorderPainter getBorderPainter()
  {
    return getParent().getButtonBorderPainter();
  }

  /**
   * Returns the state bits its painters see: 1 disabled, 2 pressed, 0x10
   * under the mouse.
   */
  protected int getPaintState()
  {
    int state = 0;
    if (!isEnabled())
      state |= 1;
    if (_armed)
      state |= 2;
    if (_over)
      state |= 0x10;
    return state;
  }

  /**
   * The first flag is the pressed look (bit 2) and the second is under the mouse (bit 0x10).
   */
  private void _setState(boolean armed, boolean over)
  {
    // A repaint happens only when one of the two flags actually changes.
    if ((armed != _armed) || (over != _over))
    {
      _armed = armed;
      _over = over;
      paintItem();
    }
  }

  private PaintContext _getContext()
  {
    // Each call makes a new context. It reads the item's state at the moment a painter asks.
    return new ItemContext();
  }

  /**
   * The toolbar's paint context, with the item's state and data.
   */
  private class ItemContext extends PaintContextProxy
  {
    public int getPaintState()
    {
      return ToolBarPainterItem.this.getPaintState();
    }

    public Object getPaintData(Object key)
    {
      return ToolBarPainterItem.this.getPaintData(key);
    }

    protected PaintContext getPaintContext()
    {
      // Everything except state and data is taken from the toolbar's context, which is looked up
      // on every call.
      return getParent().getPaintContext();
    }
  }

  private ListenerManager _actionListeners;
  private boolean         _pressed;
  private boolean         _armed;
  private boolean         _over;
}
