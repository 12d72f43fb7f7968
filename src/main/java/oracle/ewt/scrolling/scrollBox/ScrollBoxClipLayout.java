package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the clip of a ScrollBox: the component added under the name
 * "Content" gets its preferred size, and at least the size of the clip, so a
 * desktop fills the area it tiles. Its location is the scroll position,
 * which the ScrollBox sets, so it is left alone.
 */
final class ScrollBoxClipLayout
  implements LayoutManager
{
  public ScrollBoxClipLayout()
  {
  }

  public void addLayoutComponent(String name, Component comp)
  {
    // Components added under any other name are never sized by this layout.
    if ("Content".equals(name))
      _content = comp;
  }

  public void removeLayoutComponent(Component comp)
  {
    if (comp == _content)
      _content = null;
  }

  public void layoutContainer(Container parent)
  {
    if (_content != null)
    {
      Dimension pref = _content.getPreferredSize();
      Dimension size = parent.getSize();
      // Example: a preferred size of 150x400 in a 200x100 clip gives 200x400.
      _content.setSize(Math.max(pref.width, size.width), Math.max(pref.height, size.height));
    }
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return (_content == null) ? new Dimension(0, 0) : _content.getMinimumSize();
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return (_content == null) ? new Dimension(0, 0) : _content.getPreferredSize();
  }

  private Component _content;
}
