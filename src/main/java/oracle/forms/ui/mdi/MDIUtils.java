package oracle.forms.ui.mdi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.DesktopContainer;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;

public class MDIUtils
{
  private MDIUtils()
  {
  }

  private static boolean _canTile(LWWindow window)
  {
    return ( window.getType() == WindowType.FRAME )  &&
           ( ( (Component)window ).isVisible() )     &&
           ( window.isResizable() );
  }


  private static int _getTileCount(Desktop deskPane)
  {
    int c = 0;

    for ( Enumeration e = deskPane.getWindows() ; e.hasMoreElements() ; )
    {
      LWWindow window = (LWWindow)e.nextElement();

      if ( ( window.getType() == WindowType.FRAME ) &&
           ( ( (Component)window ).isVisible() ) )
      {
        c++;
      }
    }

    return c;
  }


  /**
   * Clears at most one state per call, and minimized is checked first.
   */
  private static void _restoreWindow(LWWindow window)
  {
    if ( window.isMinimized() )
    {
      window.setMinimized(false);
    }
    else if ( window.isMaximized() )
    {
      window.setMaximized(false);
    }
  }


  /**
   * Performs a cascading of all the windows on the DeskPane.
   * When the cascade runs past the bottom or right edge of the
   * desktop, it starts again at the top left corner.
   */
  public static void cascadeWindows(Desktop deskPane,
                                    int stepWidth,
                                    int stepHeight )
  {
    Rectangle r = getDesktopBounds(deskPane);

    Component deskPaneComponent = deskPane.getDesktopComponent();
    // Same component as deskPaneComponent, cast so repaints can be frozen.
    LWComponent c = (DesktopContainer)deskPane.getDesktopComponent();

    int x = r.x;
    int y = r.y;
    // Every cascaded window gets 70% of the usable width and 60% of the height, e.g. 1000x800
    // gives 700x480.
    int width = r.width * 70 / 100;
    int height = r.height * 60 / 100;
    // The tree lock is held while the window list is walked and resized.
    synchronized(deskPaneComponent.getTreeLock())
    {
      c.freezeRepaints();
      for (int i = deskPane.getWindowCount()-1; i >= 0; i--)
      {
        LWWindow window = deskPane.getWindow(i);
        if ( ( window.getType() == WindowType.FRAME ) &&
             ( ( (Component)window ).isVisible() )    &&
             ( window.isResizable() ) )
        {
          // Wraps only once the origin is already past an edge, so a window may start near an edge
          // and extend beyond it.
          if ( ( x > ( r.x + r.width ) ) ||
               ( y > ( r.y + r.height) ) )
          {
            x = r.x;
            y = r.y;
          }
          _restoreWindow(window);
          ( (Component)window ).setBounds(x, y, width, height);
          x += stepWidth;
          y += stepHeight;
        }
      }
      // Repaints resume only after all bounds are set.
      c.unfreezeRepaints();
    }
    deskPaneComponent.validate();
  }


  /**
   * Returns the Bounds, in the form of a rectangle, of the usable
   * area of this Desktop object.
   */
  public static Rectangle getDesktopBounds(Desktop deskPane)
  {
    // The result is in the component's own coordinates: origin at the inset corner, size without
    // insets, e.g. 800x600 with 10 on each side gives (10,10,780,580).
    Component dp = deskPane.getDesktopComponent();

    Rectangle r = dp.getBounds();

    if ( dp instanceof Container )
    {
      Insets i = ( (Container)dp ).getInsets();
      r.x = i.left;
      r.y = i.top;
      r.width -= i.left + i.right;
      r.height -= i.top + i.bottom;
    }
    else
    {
      r.y = r.x = 0;
    }

    return r;
  }


  /**
   * Resizes and moves all the internal frames so that they are
   * horizontally tiled.  The last rows hold one more frame than the
   * other rows, if the numbers don't divide evenly.
   */
  public static void tileWindowsHorizontally(Desktop deskPane)
  {
    int frameCount = _getTileCount(deskPane);

    // Base frames per row is floor(sqrt(count)), e.g. 10 frames give 3.
    int rowsInLastCol = (int)java.lang.Math.sqrt((double)frameCount);
    LWComponent c = (DesktopContainer)deskPane.getDesktopComponent();

    // A zero count also makes the square root zero, so returning here avoids dividing by zero
    // below.
    if ( ( frameCount == 0 ) ||
         ( rowsInLastCol == 0 ) )
    {
      //If there aren't any frames
      return;
    }

    //The longest row is placed last by default.
    int shortCols    = frameCount / rowsInLastCol;
    // With 10 frames there are 10/3 = 3 rows and a remainder of 1, so rows hold 3, 3 and 4 frames.
    int colsInLastRow = frameCount - (shortCols * rowsInLastCol);
    Component deskPaneComponent = deskPane.getDesktopComponent();
    Rectangle r = getDesktopBounds(deskPane);

    //size & locate each frame
    int index = 0;
    int col = 0;
    int row = 0;
    int currentCols = rowsInLastCol;
    int windowCount = deskPane.getWindowCount();

    c.freezeRepaints();
    while(index < windowCount)
    {
      LWWindow window = deskPane.getWindow(index);
      if ( _canTile(window) )
      {
        // A row is full when col reaches currentCols. The last colsInLastRow rows get one extra
        // slot.
        if (col == currentCols)
        {
          col = 0;
          row++;
          currentCols = rowsInLastCol;
          if (row >= shortCols - colsInLastRow)
          {
            currentCols++;
          }
        }

        // Integer division leaves the remainder pixels unused at the right and bottom.
        int x = ( ( r.width / currentCols ) * col ) + r.x;
        int w = r.width / currentCols;
        int h = r.height / shortCols;
        int y = ( ( r.height / shortCols ) * row ) + r.y;

        _restoreWindow(window);
        ( (Component)window ).setBounds(x, y, w, h);
        col++;
      }
      index++;
    }
    c.unfreezeRepaints();
    deskPaneComponent.validate();
  }


  /**
   * Resizes and moves all the internal frames so that they are vertically
   * tiled.  The last columns hold one more frame than the other columns,
   * if the numbers don't divide evenly.
   */
  public static void tileWindowsVertically(Desktop deskPane)
  {
    int frameCount = _getTileCount(deskPane);

    // Base frames per column is floor(sqrt(count)), e.g. 10 frames give 3.
    int colsInLastRow = (int)java.lang.Math.sqrt((double)frameCount);
    LWComponent c = (DesktopContainer)deskPane.getDesktopComponent();

    if ( ( frameCount == 0 ) ||
         ( colsInLastRow   == 0 ) )
    {
      //If there aren't any frames
      return;
    }

    //The longest row is placed last by default.
    int longRows = frameCount / colsInLastRow;
    // With 10 frames there are 3 columns holding 3, 3 and 4 frames.
    int rowsInLastCol = frameCount - (colsInLastRow * longRows);
    Component deskPaneComponent = deskPane.getDesktopComponent();
    Rectangle r = getDesktopBounds(deskPane);

    //size & locate each frame
    int index = 0;
    int col = 0;
    int row = 0;
    int currentCols = colsInLastRow;
    int windowCount = deskPane.getWindowCount();

    c.freezeRepaints();
    while(index < windowCount)
    {
      LWWindow window = deskPane.getWindow(index);
      if ( _canTile(window) )
      {
        if (col == currentCols)
        {
          col = 0;
          row++;
          currentCols = colsInLastRow;
          if (row >= longRows - rowsInLastCol)
          {
            currentCols++;
          }
        }

        // Here row indexes screen columns along x, and col indexes the stacked slots along y.
        int x = ( ( r.width / longRows ) * row ) + r.x;
        int w = r.width / longRows;
        int h = r.height / currentCols;
        int y = ( ( r.height / currentCols ) * col ) + r.y;

        _restoreWindow(window);
        ( (Component)window ).setBounds(x, y, w, h);
        col++;
      }
      index++;
    }
    c.unfreezeRepaints();
    deskPaneComponent.validate();
  }

}
