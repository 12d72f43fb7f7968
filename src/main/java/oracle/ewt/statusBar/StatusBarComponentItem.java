/*
 * Wraps an AWT Component so it can sit in a StatusBar as an item, and keeps the component's real
 * bounds in step with the item's. When a non-null bar is set as parent, the component is added to
 * that bar; when the parent is cleared, the component is removed from its container. setLocation
 * and setSize turn the item's outer rectangle into the component's rectangle by taking off the
 * border insets from the bar's UI. The minimum size comes from the component unless an explicit
 * width is given. The item paints nothing itself.
 */
package oracle.ewt.statusBar;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * An item in the status bar.  This item is a container for a
 * component.
 */
public class StatusBarComponentItem extends StatusBarItem
{
@SuppressWarnings("deprecation")
  public StatusBarComponentItem(
    Component comp)
  {
    // A width of -1 makes getMinimumWidth use the component's own minimum width.
    this(comp, -1, true);
  }


  public StatusBarComponentItem(
    Component comp,
    int     minWidth,
    boolean expanding)
  {
    super(minWidth, expanding);

    // Every other method dereferences _comp, so null is refused at construction.
    if (comp == null)
      throw new IllegalArgumentException();

    _comp = comp;
    // Kept here as well because this class overrides getMinimumWidth and cannot read the
    // superclass field.
    _minWidth = minWidth;
  }


  @SuppressWarnings("deprecation")
  public void setVisible(boolean isVisible)
  {
    // Compares against the item's flag so the component and the item always change together; the
    // superclass call also invalidates and repaints the bar.
    if (isVisible != isVisible())
    {
      _comp.setVisible(isVisible);
      super.setVisible(isVisible);
    }
  }


  public void setParent(StatusBar parent)
  {
    super.setParent(parent);
    Container thisParent = _comp.getParent();
    if (parent == null)
    {
      if (thisParent != null)
        thisParent.remove(_comp);
    }
    else
    {
      // Adds the component only when it is not already a child of this bar, so repeated calls do
      // not add it again.
      if (thisParent != parent)
      {
        Container swingparent = parent;
        swingparent.add(_comp);
      }
    }
  }

  public int getMinimumWidth()
  {
    int leftright = _minWidth;
    // Unlike the superclass, insets are added even to an explicit width, e.g. explicit 100 with
    // left and right insets of 2 gives 104.
    if (leftright == -1)
      leftright = _comp.getMinimumSize().width;

    return getOuterSize(leftright, true);
  }

  public int getMinimumHeight()
  {
    int updown = _comp.getMinimumSize().height;

    return getOuterSize(updown, false);
  }

  public void setLocation (int x, int y)
  {
    super.setLocation(x, y);
    // Needs setParent to have added the component to a bar first, since the bar's border insets
    // are read from the component's parent.
    LWComponent thisParent = (LWComponent) _comp.getParent();
    ImmInsets borderInsets = thisParent.getBorderInsets();
    ImmInsets outerInsets = _getBorderInsets();

    int xx = x + outerInsets.left;
    int yy = y + outerInsets.top;

    // Item coordinates are interior to the bar, so both insets are added, e.g. item at (10,0),
    // item insets (1,1) and bar insets (3,2) give (14,3).
    _comp.setLocation(xx + borderInsets.left, yy + borderInsets.top);
  }

  public void setSize(int w, int h)
  {
    super.setSize(w, h);
    ImmInsets outerInsets = _getBorderInsets();

    // For example, 100x20 with insets of 2 on each side leaves 96x16 for the component.
    w -= outerInsets.left + outerInsets.right;
    h -= outerInsets.top + outerInsets.bottom;

    _comp.setSize(w, h);
    // Invalidating before validating makes the component lay out again at the new size.
    _comp.invalidate();
    _comp.validate();
  }

  public void setMinimumWidth(int width)
  {
    super.setMinimumWidth(width);
    _minWidth = width;
  }


  // ---------------------------------------------------------------------------
  // Referenced from the superclass; the component paints itself, so this
  // painter paints nothing
  protected Painter getPainter()
  {
    return NullPainter.getPainter();
  }


  // ---------------------------------------------------------------------------
  // Package methods
  // ---------------------------------------------------------------------------

  // Return the component held by this StatusBarComponentItem
  Component __getComponent()
  {
    return _comp;
  }


  // ---------------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------------

  // return the insets of the status bar component item
  private ImmInsets _getBorderInsets()
  {
    BorderPainter borderPainter = getBorderPainter();
    if (borderPainter != null)
    {
      return borderPainter.getInsets(this);
    }
    return ImmInsets.getEmptyInsets();
  }


  // ---------------------------------------------------------------------------
  // Private instance vars
  // ---------------------------------------------------------------------------

  // The component that fills this status area
  private Component _comp;
  // Minimum size of the status bar item.  -1 means use the default.
  private int       _minWidth;

}
