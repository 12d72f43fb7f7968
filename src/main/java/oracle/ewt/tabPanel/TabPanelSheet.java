package oracle.ewt.tabPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.layout.NamelessCardLayout;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.plaf.TabbedPaneUI;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.util.ImmInsets;

/**
 * A TabPanelSheet is used by the TabPanel to manage the single displayed component.
 */

class TabPanelSheet 
  extends LWComponent
{
  public TabPanelSheet(TabPanel tabPanel)
  {
    super();
    // The card layout shows one child at a time. displayContents flips to the chosen one.
    setLayout(oracle.ewt.layout.NamelessCardLayout.getLayoutManager());
    _parent = tabPanel;
  }

  public void setOrientation(int orientation)
  {
    if (_orientation != orientation)
    {
      _orientation = orientation;
      repaint();
    }
  }

  public void setTabPanel(TabPanel tabPanel)
  {
    _parent = tabPanel;
  }
  
  public TabPanel getTabPanel()
  {
    return _parent;
  }
  
  // Repaint all items. This is usually called when all of the tabs are 
  // changed in some way. Care should be taken to only call this when all
  // of the tabs are being changed since it makes the implicit assumption
  // that all of the tabs currently displayed need to be repainted.
  
  public void repaintAllItems()
  {
    
    // Repaint the border strip of the sheet that lies next to the tabs.
    
    ImmInsets insets = getBorderInsets();
    // Only the border strip facing the tabs is repainted, for example TOP on a 300x200 sheet with
    // insets.top 4 repaints (0, 0, 300, 4).
    Dimension dim = getSize();

    int x1, y1, width, height;

    // If the orientation is horizontal, the tab items are painted below them.
    
    if (_orientation == TabPanel.TOP)
    {
      x1 = 0;
      y1 = 0;
      width = dim.width;
      height = insets.top;
    }
    else if (_orientation == TabPanel.BOTTOM)
    {
      y1 = dim.height - insets.bottom;
      x1 = 0;
      width = dim.width;
      height = insets.bottom;
    }
    // If the orientation is vertical, the tab items are painted next to them.
    
    else if (_orientation == TabPanel.LEFT)
    {
      x1 = 0;
      y1 = 0;
      width = insets.left;
      height = dim.height;
    }
    else
    {
      // Any orientation other than TOP, BOTTOM or LEFT is treated as RIGHT.
      x1 = dim.width - insets.right;
      y1 = 0;
      width = insets.right;
      height = dim.height;
    }
    
    repaint(x1, y1, width, height);
  }

  // Repaint the border of the sheet next to the specified item
  
  public void repaintItemBorder(TabBarItem item)
  {
    if (item != null)
    {
      ImmInsets insets = getBorderInsets();
      // Item bounds are in tab bar coordinates and are shifted by the bar's location in the panel.
      // For example, an item at x 10, width 60, with the bar at x 0 repaints (10, 0, 60,
      // insets.top) for TOP.
      Rectangle r = item.getOuterBounds();
      
      // Adjust the rectangle x and y values based on the location of the
      // TabBar in the TabPanel.
      
      r.x += getTabPanel().getTabBar().getLocation().x;
      r.y += getTabPanel().getTabBar().getLocation().y;
      
      int x1, y1, width, height;

      // If the orientation is horizontal, the tab items are painted below them.
      
      if (_orientation == TabPanel.TOP)
      {
        x1 = r.x;
        y1 = 0;
        width = r.width;
        height = insets.top;
      }
      else if (_orientation == TabPanel.BOTTOM)
      {
        y1 = getSize().height - insets.bottom;
        x1 = r.x;
        width = r.width;
        height = insets.bottom;
      }
      // If the orientation is vertical, the tab items are painted next to them.
      
      else if (_orientation == TabPanel.LEFT)
      {
        y1 = r.y;
        x1 = 0;
        width = insets.left;
        height = r.height;
      }
      else
      {
        y1 = r.y;
        x1 = getSize().width - insets.right;
        width = insets.right;
        height = r.height;
      }
      
      repaint(x1, y1, width, height);
    }
  }
  
  public BorderPainter getBorderPainter()
  {
    LWComponent tabPanel = getTabPanel();
    // The panel's UI must be a TabbedPaneUI, or this cast throws ClassCastException.
    return (((TabbedPaneUI)tabPanel.getUI()).getSheetBorderPainter(tabPanel));
  }

  public void displayContents(Component data)
  {
    NamelessCardLayout.flipToComponent(data);
  }
  
  protected void validateTree()
  {
    super.validateTree();

    // The border depends on the new layout, so the sheet is repainted after every validation.
    repaint(); // we need to repaint the border
  }
  
  protected Object getPaintData(Object key)
  {
    // key represents either the tab bar or one of the "gaps" where the
    // selected position is located.
    final TabBar tabBar = getTabPanel().getTabBar();
    // Keys are compared with equals on key, so a null key throws.
    if (key.equals("TabBar"))
    {
      return tabBar;
    }
    else
    {
      final TabBarItem selectedTab = tabBar.getSelectedItem();
      Rectangle tabBounds = null;
      if (selectedTab != null)
      {
        tabBounds = selectedTab.getOuterBounds();
        // The selected tab's bounds are shifted into panel coordinates. For example, a tab at x
        // 40, width 60 gives LeftGap 40 and RightGap 99, the last covered pixel.
        tabBounds.x += tabBar.getLocation().x;
        tabBounds.y += tabBar.getLocation().y;
      }
      if (key.equals("LeftGap"))
      {
        if (tabBounds != null)
        {
          return IntegerUtils.getInteger(tabBounds.x);
        }
        else
        {
          // This ensures that the top/left border is painted 
          // when no selected item exists.
          return new Integer(Integer.MAX_VALUE);
        }
      }
      else if (key.equals("RightGap"))
      {
        if (tabBounds != null)
        {
          return IntegerUtils.getInteger(
            tabBounds.x + tabBounds.width - 1);
        }
        else
        {
          // With no selection, the left and top gaps start at MAX_VALUE and end at MIN_VALUE. The
          // gap range is empty, so the whole border is drawn.
          return IntegerUtils.getInteger(Integer.MIN_VALUE);
        }
      }
      else if (key.equals("TopGap"))
      {
        if (tabBounds != null)
        {
          return IntegerUtils.getInteger(tabBounds.y);
        }
        else
        {
          // This ensures that the top/left border is painted 
          // when no selected item exists.
          return new Integer(Integer.MAX_VALUE);
        }
      }
      else if (key.equals("BottomGap"))
      {
        if (tabBounds != null)
        {
          return IntegerUtils.getInteger(
            tabBounds.y + tabBounds.height - 1);
        }
        else
        {
          return IntegerUtils.getInteger(Integer.MIN_VALUE);
        }
      }
    }
    // Keys other than the four gaps and "TabBar" fall through to the superclass.
    return super.getPaintData(key);
  }
  
  private int _orientation = TabPanel.TOP;
  private TabPanel _parent;
  
  private static final int _INSET_WIDTH = 5;
}
