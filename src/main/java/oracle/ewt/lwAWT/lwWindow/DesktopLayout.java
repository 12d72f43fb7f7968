/*
 * Lays out a desktop's windows. Its preferred size is the smallest box that holds every visible,
 * non-maximized window, and never less than 100x100. During layout it resizes only the maximized
 * windows that sit at the origin, fitting each one to the container size within its own size
 * limits. Windows are not tracked through add or remove calls; each pass reads the current list
 * from the desktop.
 */
package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

public class DesktopLayout implements LayoutManager
{

  //////////////////////////////////////////////////////////////////////////////
  //
  // CONSTANTS
  //

  private static final int _MINIMUM_HEIGHT = 100;
  private static final int _MINIMUM_WIDTH = 100;


  //////////////////////////////////////////////////////////////////////////////
  //
  // INSTANCE VARIABLES
  //

  private Desktop _desktop;


  //////////////////////////////////////////////////////////////////////////////
  //
  // CONSTRUCTORS
  //

  public DesktopLayout(Desktop desktop)
  {
    _desktop = desktop;
  }


  //////////////////////////////////////////////////////////////////////////////
  //
  // INTERFACE : LayoutManager
  //

    @Override
  public void addLayoutComponent(String name, Component comp)
  {
    // LWWindows are not added by name
    return;
  }


    @Override
  public void removeLayoutComponent(Component comp)
  {
    // Don't do anything.
  }


    @Override
  public Dimension preferredLayoutSize(Container target)
  {
    // Starts at the minimum, so an empty desktop still reports 100x100.
    int maxW = _MINIMUM_WIDTH;
    int maxH = _MINIMUM_HEIGHT;

    for (Enumeration e = _desktop.getWindows(); e.hasMoreElements();)
    {
      LWWindow window = (LWWindow)e.nextElement();

      if (!((Component)window).isVisible())
        continue;


      // Maximized windows at the origin are skipped because layoutContainer sizes them to the
      // container, and counting them would make the preferred size follow the current container
      // size.
      if (window.isMaximized())
      {
        Point pt = ((Component)window).getLocation();
        if (pt.x == 0 && pt.y == 0)
          continue;
      }

      Rectangle bounds = ((Component)window).getBounds();

      // Grows to each window's right and bottom edges; for example, a window at (50,20) that is
      // 200x150 raises the size to at least 250x170.
      if (maxW < bounds.x + bounds.width)
        maxW = bounds.x + bounds.width;
      if (maxH < bounds.y + bounds.height)
        maxH = bounds.y + bounds.height;
    }

    return new Dimension(maxW, maxH);
  }


    @Override
  public Dimension minimumLayoutSize(Container target)
  {
    return new Dimension(_MINIMUM_WIDTH, _MINIMUM_HEIGHT);
  }


    @Override
  public void layoutContainer(Container target)
  {
    Dimension desktopDim = target.getSize();

    for (Enumeration e = _desktop.getWindows(); e.hasMoreElements();)
    {
      LWWindow window = (LWWindow)e.nextElement();

      if (window.isMaximized())
      {
        Point pt = ((Component)window).getLocation();
        // Only maximized windows at the origin are resized, and their location is left as it is;
        // every other window keeps its bounds.
        if (pt.x == 0 && pt.y == 0)
        {
          Dimension max = ((Container)window).getMaximumSize();
          Dimension min = ((Container)window).getMinimumSize();

          int w = desktopDim.width;
          // The maximum is applied before the minimum, so the minimum wins if the two conflict;
          // for example, a width of 800 with a maximum of 600 and a minimum of 100 gives 600.
          if (w > max.width) w = max.width;
          if (w < min.width) w = min.width;

          int h = desktopDim.height;
          if (h > max.height) h = max.height;
          if (h < min.height) h = min.height;

          ((Component)window).setSize(w, h);
        }
      }
    }
  }
}
