/*
 * Components are recorded by constraint name as they are added and cleared as they are removed,
 * and layoutContainer and _size read those three fields under the tree lock. Layout sizes are the
 * center's size plus the preferred thickness of each shown scrollbar plus the insets.
 */
package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.util.LocaleUtils;

/**
 * Lays out a ScrollBox: the "Hscroll" scrollbar along the bottom, the
 * "Vscroll" scrollbar along the right (the left when the reading direction
 * is right to left) and the "Center" component, the clip or a Scrollable
 * content, in the rest. Hidden scrollbars take no room.
 */
final class ScrollBoxLayout
  implements LayoutManager
{
  public ScrollBoxLayout()
  {
  }

  /**
   * Any other name is ignored, so such a component is never placed. A second component under the
   * same name replaces the first.
   */
  public void addLayoutComponent(String name, Component comp)
  {
    if ("Hscroll".equals(name))
      _hScroll = comp;
    else if ("Vscroll".equals(name))
      _vScroll = comp;
    else if ("Center".equals(name))
      _center = comp;
  }

  public void removeLayoutComponent(Component comp)
  {
    if (comp == _hScroll)
      _hScroll = null;
    else if (comp == _vScroll)
      _vScroll = null;
    else if (comp == _center)
      _center = null;
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Insets insets = parent.getInsets();
      Dimension size = parent.getSize();
      int x = insets.left;
      int y = insets.top;
      int width = size.width - insets.left - insets.right;
      int height = size.height - insets.top - insets.bottom;

      // A scrollbar's thickness is its preferred size across; an absent or hidden one counts as 0.
      int hHeight = _isShown(_hScroll) ? _hScroll.getPreferredSize().height : 0;
      int vWidth = _isShown(_vScroll) ? _vScroll.getPreferredSize().width : 0;
      boolean rightToLeft = (parent instanceof ScrollBox) &&
        (((ScrollBox)parent).getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT);

      // Example: right to left, insets.left 2 and vWidth 16 put the vertical bar at x 2 and the
      // center at x 18.
      int centerX = rightToLeft ? x + vWidth : x;
      // Clamped at 0 when the container is smaller than the scrollbars, which keep their full
      // thickness.
      int centerWidth = Math.max(0, width - vWidth);
      int centerHeight = Math.max(0, height - hHeight);

      if (vWidth > 0)
        _vScroll.setBounds(rightToLeft ? x : x + centerWidth, y, vWidth, centerHeight);
      // The horizontal bar spans only the center's width, so it does not run under the vertical
      // bar and the corner stays empty.
      if (hHeight > 0)
        _hScroll.setBounds(centerX, y + centerHeight, centerWidth, hHeight);
      if (_center != null)
        _center.setBounds(centerX, y, centerWidth, centerHeight);
    }
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return _size(parent, false);
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return _size(parent, true);
  }

  private Dimension _size(Container parent, boolean preferred)
  {
    synchronized (parent.getTreeLock())
    {
      Dimension result = new Dimension(0, 0);
      if (_center != null)
        result = preferred ? _center.getPreferredSize() : _center.getMinimumSize();
      // Example: center 100x80, both bars 16 thick and insets 2 on each side give 120x100.
      if (_isShown(_vScroll))
        result.width += _vScroll.getPreferredSize().width;
      if (_isShown(_hScroll))
        result.height += _hScroll.getPreferredSize().height;
      Insets insets = parent.getInsets();
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      return result;
    }
  }

  private static boolean _isShown(Component comp)
  {
    return (comp != null) && comp.isVisible();
  }

  private Component _hScroll;
  private Component _vScroll;
  private Component _center;
}
