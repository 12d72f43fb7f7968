package oracle.ewt.tabBar;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

import oracle.bali.share.sort.Comparator;
import oracle.bali.share.sort.LexiComparator;
import oracle.bali.share.sort.Sort;
import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.EwtComponent;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.button.PushButton;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.TabBarUI;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;

/**
 * A bar of selectable tabs that scrolls when the tabs do not fit.
 */

public class TabBar extends EwtComponent
{
  // -- Constant Definitions ---------------------------------------------

  public static final int TOP    = 0;
  public static final int BOTTOM = 1;
  public static final int LEFT   = 2;
  public static final int RIGHT  = 3;

  /**
   * Align the tab start with the reading direction. That is, for S2E,
   * use LEFT, for E2S use RIGHT.
   */
  public static final int START  = 4;

  /**
   * Align the tab end with the reading direction. That is, for S2E,
   * use RIGHT, for E2S use LEFT.
   */
  public static final int END    = 5;

  // -- Constructor ------------------------------------------------------


  public TabBar()
  {
    // _orientation starts at 0, which is TOP, so this call neither changes the value nor
    // invalidates the canvas.
    setOrientation(TOP);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.FOCUS_EVENT_MASK);
  }

  // == public interface ==================================================

  public Object getUIClassID()
  {
    return "TabBarUI";
  }

  /**
   * Adds an item to the end of the list.
   */
  public final TabBarItem addItem(String text)
  {
    return addItem(text, null);
  }

  public final TabBarItem addItem(String text, TabBarItem before)
  {
    return addItem(createItem(text), before);
  }

  public final TabBarItem addItem(TabBarItem item)
  {
    return addItem(item, null);
  }

  /**
   * Adds an item in the specified location.
   */
  public TabBarItem addItem(TabBarItem item, TabBarItem before)
  {
    // Inserting an item before itself is rejected; this also catches a null item with a null
    // before.
    if (item == before)
      throw new IllegalArgumentException();

    // An item belongs to one bar only, so it leaves its old parent first. That may move the old
    // bar's selection.
    if (item.getParent() != null)
    {
      // remove from old parent
      item.getParent().removeItem(item);
    }

    if (before == null)
    {
      _tabs.addElement(item);
    }
    else
    {
      // If before is not in this bar, indexOf gives -1 and Vector.insertElementAt throws
      // ArrayIndexOutOfBoundsException.
      int insert = _tabs.indexOf(before);

      _tabs.insertElementAt(item, insert);
    }

    item.setParent(this);
    // Bounds stay empty until a layout assigns them.
    item.setSize(0, 0);

    // The first visible, enabled item added to a bar with no selection becomes selected.
    if (getSelectedItem() == null   &&
        item.isVisible()            &&
        item.isEnabled())
    {
      item.setSelected(true);
    }

    // Hidden items do not change the layout, so only visible ones invalidate it.
    if (item.isVisible())
      invalidateCanvas();

    // Notify accessibility about the change in either case
    __fireVisibleDataChanged();

    return item;
  }

  public TabBarItem getItem(int index)
  {
    if (index < 0 || index >= getItemCount())
      throw new IndexOutOfBoundsException();

    return (TabBarItem)_tabs.elementAt(index);
  }

  public int getIndexOf(TabBarItem item)
  {
    if (item == null)
      throw new IllegalArgumentException();

    // -1 when the item is not in this bar.
    return _tabs.indexOf(item);
  }

  public TabBarItem getSelectedItem()
  {
    return _selectedItem;
  }

  public int getItemCount()
  {
    // _tabs is still null if this is reached while the superclass constructor runs, before field
    // initializers.
    return (_tabs != null) ? _tabs.size() : 0;
  }

  public void removeItem(TabBarItem item)
  {
    int index = getIndexOf(item);
    int count = getItemCount();

    item.setParent(null);

    // The item stays in _tabs until the selection has moved, because _moveSelection finds
    // neighbours through getIndexOf.
    if (item == getSelectedItem())
    {
      // This wraps, so removing the last tab selects an earlier one. It fails only when no other
      // enabled, visible tab exists.
      if (!_moveSelection(true))
      {
        // Next select failed.
        item.setSelected(false);
        itemDeselected(item);
      }
    }

    _tabs.removeElementAt(index);

    __fireVisibleDataChanged();
    invalidateCanvas();
  }

  public synchronized void removeAllItems()
  {
    TabBarItem selected = getSelectedItem();

    if (selected != null)
      selected.setSelected(false);

    // Runs from the last index down so the indexes still to visit do not shift.
    for(int i = getItemCount() - 1; i >= 0; i--)
    {
      removeItem(getItem(i));
    }
  }

  public void showDropDownMenu()
  {
    TabBarUI ui = getTabBarUI();

    ui.showDropDownMenu(this, _getScrollButton());
  }

  /**
   * Sets the side on which the tabs are placed.  Possible
   * values are START, END, TOP, BOTTOM, LEFT, RIGHT.
   * Default is top.
   * @see #TOP
   * @see #BOTTOM
   * @see #LEFT
   * @see #RIGHT
   * @see #START
   * @see #END
   */
  public void setOrientation(int o)
  {
    if (o == START)
      o = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT) ?
                                                LEFT : RIGHT;

    if (o == END)
      o = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT) ?
                                                RIGHT : LEFT;

    // START and END are resolved to LEFT or RIGHT once, using the reading direction at this call.
    // A later change of direction does not resolve them again.
    if (o != _orientation)
    {
      _orientation = o;
      invalidateCanvas();
    }
  }

  public void setFont(Font font)
  {
    super.setFont(font);

    // An empty bar has nothing to lay out again.
    if (getItemCount() != 0)
      invalidateCanvas();
  }

  /**
   * Sets the background color of the tab itself.  Note this is
   * different from the tab bar's background color.
   */
  public void setItemBackground(Color itemBG)
  {
    _itemBG = itemBG;

    repaintInterior();
  }

  /**
   * Returns the item background, which defaults to the same as
   * the tab bar background.
   */
  public Color getItemBackground()
  {
    if (_itemBG != null)
      return _itemBG;

    return getBackground();
  }

  /**
   * Sets the background color of the selected item.  The default
   * value is null (same as the item background).
   * @see #getSelectedBackground
   * @see #setItemBackground
   */
  public void setSelectedBackground(Color selectBG)
  {
    _selectBG = selectBG;

    TabBarItem selected = getSelectedItem();

    if (selected != null)
      selected.repaint();
  }

  /**
   * Returns the background color of the selected item.
   * By default it is the item background.
   */
  public Color getSelectedBackground()
  {
    if (_selectBG != null)
      return _selectBG;

    return getItemBackground();
  }

  /**
   * Sets the foreground color of the selected item.
   * The default value is null (same as the foreground).
   */
  public void setSelectedForeground(Color selectFG)
  {
    _selectFG = selectFG;

    TabBarItem selected = getSelectedItem();

    if (selected != null)
      selected.repaint();
  }

  /**
   * Returns the foreground color of the selected item.
   * By default it is the same as the TabBar foreground.
   */
  public Color getSelectedForeground()
  {
    if (_selectFG != null)
      return _selectFG;

    return getForeground();
  }

  public void addTabBarListener(TabBarListener l)
  {
    if (_listeners == null)
      _listeners = new ListenerManager();

    _listeners.addListener(l);
  }

  public void removeTabBarListener(TabBarListener l)
  {
    _listeners.removeListener(l);
  }

  protected void processMouseEvent(MouseEvent event)
  {
    super.processMouseEvent(event);

    if (event.isConsumed())
      return;

    switch(event.getID())
    {
      case MouseEvent.MOUSE_PRESSED :
        // Focus is requested on every unconsumed press, before the button and enabled checks.
        requestFocus();

        processMouseDown(event, event.getX(), event.getY());
        break;
    }
  }

  protected void processMouseDown(MouseEvent event, int mx, int my)
  {
    // Guards against re-entry while a press is handled; every return path below clears the flag.
    if (_ignoreMouseDown)
      return;

    _ignoreMouseDown = true;

    if (!isEnabled() ||
        !InputEventUtils.isLeftMouseButton(event))
    {
      _ignoreMouseDown = false;

      return;
    }

    TabBarItem item = getItemAt(mx, my);

    if (item == null)
    {
      // Clicked "blank" space
      _ignoreMouseDown = false;

      return;
    }

    // Item hit tests use canvas coordinates, which include the scroll origin.
    Point p = convertOuterToCanvas(mx, my);

    if (!_isItemPainted(item))
    {
      // The item is masked by the scroll button.
      // Try to pick the next item over for the click.
      item = _getNextItem(item, false);

      // The next item is taken by index, without wrapping. It takes the click only if the point
      // also lies inside it.
      if ((item == null) || !item.contains(p.x, p.y))
      {
        // No click for you
        _ignoreMouseDown = false;

        return;
      }
    }

    // Pass the event on down to the item
    item.mousePressed(event, p.x, p.y);

    _ignoreMouseDown = false;
  }

  protected void processKeyEvent(KeyEvent event)
  {
    super.processKeyEvent(event);

    if (event.isConsumed())
      return;

    boolean horizontal = ((getOrientation() == TabBar.TOP) ||
                          (getOrientation() == TabBar.BOTTOM));

    int prevKey = (horizontal)? KeyEvent.VK_LEFT : KeyEvent.VK_UP;
    int nextKey = (horizontal)? KeyEvent.VK_RIGHT : KeyEvent.VK_DOWN;

    if (event.getID() == KeyEvent.KEY_PRESSED)
    {
      boolean success = false;
      int keyCode = event.getKeyCode();
      // Vertical bars always treat down as next. In a horizontal end-to-start bar the right arrow
      // moves toward lower indexes. The selection never wraps here, and the event is consumed only
      // if the selection moved.
      boolean ltr = (horizontal) ?
                    (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT):
                    true;

      if (keyCode == nextKey )
        success = _moveSelection(ltr, false);
      else if (keyCode == prevKey)
        success = _moveSelection(!ltr, false);

      if (success)
        event.consume();
    }
  }

  /**
   * The current orientation.
   */
  public int getOrientation()
  {
    return _orientation;
  }

  protected void processEventImpl(AWTEvent event)
  {
    if(event instanceof TabBarEvent)
    {
      processTabBarEvent((TabBarEvent)event);
    }
    else
      super.processEventImpl(event);
  }

  /**
   * Updates the selection and notifies the listeners.
   */
  protected void processTabBarEvent(TabBarEvent event)
  {
    // 2001: selection changed
    if(event.getID() == 2001)
    {
      TabBarItem newselected = event.getItem();
      TabBarItem selected = getSelectedItem();

      if (selected != newselected)
      {
        // The new item is recorded before the old one is cleared. If that deselection reaches
        // itemDeselected, it finds another item selected and leaves the selection alone.
        _setSelectedItem(newselected);
        if (selected != null)
          selected.setSelected(false);
      }
    }

    // Listeners are told after the selection is updated. Events 2000 and 2002 change no state here
    // and are only passed on.
    ListenerManager lm = _listeners;

    if (lm == null)
      return;

    Enumeration e = lm.getListeners();

    if (e == null)
      return;

    while (e.hasMoreElements())
    {
      TabBarListener listener = (TabBarListener)e.nextElement();

      switch(event.getID())
      {
        case 2000 : // selection changing
          listener.tabBarSelectionChanging(event);
          break;
        case 2001 : // selection changed
          listener.tabBarSelectionChanged(event);
          break;
        case 2002 : // layout changed
          listener.tabBarLayoutChanged(event);
          break;
      }
    }
  }

  // getInteriorAlignmentX from EwtComponent

  protected float getInteriorAlignmentX()
  {
    return 0.5f;
  }

  protected void paintCanvasInterior(Graphics g)
  {
    Rectangle rect = g.getClipBounds();
    int count = getItemCount();

    if (count == 0)
      return;

    TabBarItem selected = getSelectedItem();

    // This can change the selection while painting. It wraps, so any enabled, visible tab will do.
    if (selected == null || !selected.isVisible())
    {
      // no visible selected item - move selection forward
      _moveSelection(true);
    }

    TabBarUI ui = getTabBarUI();

    // Unselected tabs are painted first, highest index first, and only when fully inside the
    // visible span. The selected tab goes last so it overlaps its neighbours, matching getItemAt,
    // which tests it first.
    for(int i = count - 1; i >= 0; i--)
    {
      TabBarItem item = getItem(i);

      Rectangle r = item.getBounds();

      if (!item.isSelected() && _isItemPainted(item))
      {
        _paintItem(g, ui, item, rect);
      }
    }

    TabBarItem item = getSelectedItem();

    if (item != null)
    {
      g.setColor(getSelectedForeground());
      _paintItem(g, ui, item, rect);
    }
  }

  public void setCanvasSize(int width, int height)
  {
    super.setCanvasSize(width, height);

    TabBarItem item = getSelectedItem();

    if (item != null)
    {
      scrollIntoView(item);
    }

    // When the width changes, the "scrolled" value may also need to change.
    int xMax = _getMaxCanvasX(width);
    int canvasX = getCanvasOrigin().x;

    // Origins are zero or negative. An origin below xMax would show empty space past the last tab,
    // so it is pinned to xMax. Otherwise it is snapped to the start of a tab by converting to a
    // tab count and back. Example: inner width 250 and canvas 400 give xMax -150, so an origin of
    // -180 becomes -150.
    if (canvasX < xMax)  // previously, we were scrolled all the way over
    {
      setCanvasOrigin(xMax, 0);
    }
    else // scroll to compensate for new width
    {
      int hValue = getHValueOfOffset(canvasX);

      setCanvasOrigin(getHOffsetOfValue(hValue), 0);
    }

    // 2002: layout changed
    processEvent(new TabBarEvent(this, 2002, null));
  }

  public void setCanvasOrigin(int x, int y)
  {
    // Repaints stay frozen while the temporary layout moves the items and the origin changes. The
    // finally blocks release them even if the layout throws.
    freezeRepaints();

    if ((_orientation != TOP) && (_orientation != BOTTOM))
    {
      try
      {
        // The temporary layout returns how far the starting tab's offset moved; subtracting it
        // keeps the same tab at the leading edge.
        y -= _doTemporaryVLayout(-y, _getInnerHeight());

        super.setCanvasOrigin(x, y);

        // The button images show whether either end is reached, so they follow every origin
        // change.
        _updateButtonImage();
      }
      finally
      {
        unfreezeRepaints();
      }
    }
    else
    {
      try
      {
        x -= _doTemporaryHLayout(-x, _getInnerWidth());

        super.setCanvasOrigin(x, y);

        _updateButtonImage();
      }
      finally
      {
        unfreezeRepaints();
      }
    }
  }

  // layout all items
  // also move the button that does the smooth scrolling
  protected Dimension layoutCanvas()
  {
    Dimension newSize = null;
    TabBarUI ui = getTabBarUI();
    Dimension d = getInnerSize();
    int x=0, y=0;
    int count = getItemCount();

    if (count == 0)
      return d;

    int[] widths = new int[count];
    int orientation = getOrientation();
    int tabOverlap = ui.getTabOverlap(this);
    ImmInsets selectedItemOutsets = ui.getSelectedItemOutsets(this);
    Dimension prefSize = getPreferredSize();
    ImmInsets borderInsets = getBorderInsets();
    // The tab strip is the preferred size less the borders and the selected item's outsets.
    // Example: preferred height 30, borders 1 and 1, and outsets 2 and 0 give 26.
    int height = (prefSize.height - (borderInsets.top + borderInsets.bottom)) -
                 (selectedItemOutsets.top + selectedItemOutsets.bottom);
    int width = (prefSize.width - (borderInsets.left + borderInsets.right)) -
                (selectedItemOutsets.left + selectedItemOutsets.right);
    int xInsets = selectedItemOutsets.left;
    boolean layoutButton = false;

    if ((getOrientation() == TOP) || (getOrientation() == BOTTOM))
    {
      layoutButton = _calculateTabWidths(widths);
    }
    else
    {
      layoutButton = _calculateTabHeights();
    }

    Component button = _getScrollButton();
    Dimension buttonSize = button.getPreferredSize();

    if ((getOrientation() == TOP) || (getOrientation() == BOTTOM))
    {
      // Keeps the button _SCROLL_BUTTON_OFFSET pixels shorter than the bar.
      if (buttonSize.height > prefSize.height - _SCROLL_BUTTON_OFFSET)
      {
        buttonSize.height = prefSize.height - _SCROLL_BUTTON_OFFSET;
      }
    }
    else
    {
      if (buttonSize.width > prefSize.width - _SCROLL_BUTTON_OFFSET)
      {
        buttonSize.width = prefSize.width - _SCROLL_BUTTON_OFFSET;
      }
    }

    // Layout the scroll button

    if (orientation == TOP)
    {
      // Top tabs put the button _SCROLL_BUTTON_OFFSET above the bottom edge. It goes at the right
      // for start-to-end and at the left, after the gap, for end-to-start.
      if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
        x = borderInsets.left + d.width - buttonSize.width;
      else
        x = borderInsets.left + _SCROLL_BUTTON_OFFSET;
      y = borderInsets.top + d.height - (buttonSize.height + _SCROLL_BUTTON_OFFSET);
    }
    else if (orientation == BOTTOM)
    {
      if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
        x = borderInsets.left + d.width - buttonSize.width;
      else
        x = borderInsets.left + _SCROLL_BUTTON_OFFSET;
      y = borderInsets.top + _SCROLL_BUTTON_OFFSET;
    }
    else if (orientation == LEFT)
    {
      y = borderInsets.top + d.height - buttonSize.height;
      x = borderInsets.left + d.width - (buttonSize.width + _SCROLL_BUTTON_OFFSET);
    }
    else
    {
      y = borderInsets.top + d.height - buttonSize.height;
      x = borderInsets.left + _SCROLL_BUTTON_OFFSET;
    }

    // Visibility is set before the items are laid out, because _layoutItemsTopBottom moves the
    // tabs past a visible button.
    if (layoutButton)
    {
      button.setBounds(x, y, buttonSize.width, buttonSize.height);
      button.setVisible(true);
    }
    else
    {
      // Hide the button before moving it to avoid blinking
      button.setVisible(false);
      button.setBounds(x, y, buttonSize.width, buttonSize.height);
    }

    if (getActualAlignment() != LocaleUtils.ALIGNMENT_LEFT)
    {
      // xInsets only feeds the left/right layout. Example: inner width 300 and preferred width 200
      // give 50 when centred.
      int xOffset = d.width - prefSize.width;

      if (getActualAlignment() == LocaleUtils.ALIGNMENT_CENTER)
      {
        xInsets = xOffset/2;
      }
      else
      {
        xInsets = xOffset + selectedItemOutsets.left;
      }
    }

    if ((orientation == TOP) || (orientation == BOTTOM))
    {

      // Layout items (top and bottom)
      y = (orientation == TOP ? d.height - height : 0);

      // Top tabs sit against the bottom edge of the bar, bottom tabs against the top; the canvas
      // width comes back from the item layout.
      newSize = new Dimension(_layoutItemsTopBottom(widths, y, height),
                              d.height);

      // Kept as the base widths for the temporary layout used while scrolling.
      _widths = widths;
    }
    else
    {
      // Layout items (left and right)
      // assume that every items have the same height
      int tabHeight;

      if(_getVisibleItemCount() == 0)
      {
        tabHeight = 0;
      }
      else
      {
        // All visible tabs share one height.
        tabHeight = height / _getVisibleItemCount();
      }

      newSize = new Dimension(d.width,
                              _layoutItemsLeftRight(tabHeight, xInsets, width));

      // _height feeds _doTemporaryVLayout.
      _height = tabHeight;
    }

    return newSize;
  }

  /**
   * Returns the preferred size of the tab bar.
   */
  public Dimension getPreferredSize()
  {
    int count = getItemCount();
    int orientation = getOrientation();
    int tabOverlap = getTabBarUI().getTabOverlap(this);
    int width = 0;
    int height = 0;

    for (int i = 0; i < count; i++)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      Dimension itemSize = item.getPreferredSize();

      if ((orientation == TOP) || (orientation == BOTTOM))
      {
        // Each visible tab gives up the overlap, and one overlap is added back at the end. Tabs
        // 50, 60 and 70 with overlap 5 give 45 + 55 + 65 + 5 = 170, which is 180 less two
        // overlaps.
        width += itemSize.width - tabOverlap;

        if (height < itemSize.height)
          height = itemSize.height;
      }
      else
      {
        height += itemSize.height - tabOverlap;

        if (width < itemSize.width)
          width = itemSize.width;
      }
    }

    if ((orientation == TOP) || (orientation == BOTTOM))
    {
      if (width > 0)
        width += tabOverlap;
    }
    else
    {
      if (height > 0)
        height += tabOverlap;
    }

    return _convertInnerToOuterSelectedSize(width, height);
  }

  /**
   * Returns the minimum size of the tab bar.  This is the smallest
   * tab width and the largest tab height - it is possible that the sum
   * of all tabs is larger than the tab bar size which is why there is
   * a scroll button.
   */
  public synchronized Dimension getMinimumSize()
  {
    // Counts every item, visible or not. With no items, min_w falls back to 0 before it is
    // passed on.
    int min_w = Integer.MAX_VALUE;
    int max_h = 0;
    int count = getItemCount();

    for(int i = 0; i < count; i++)
    {
      TabBarItem item = getItem(i);

      Dimension dim = item.getPreferredSize();

      if(dim.width < min_w)
        min_w = dim.width;

      if(dim.height > max_h)
        max_h = dim.height;
    }

    if (min_w == Integer.MAX_VALUE)
      min_w = 0;

    return _convertInnerToOuterSelectedSize(min_w, max_h);
  }

  /**
   * Enable the tabBar.
   */
  public void enable()
  {
    if (!isEnabled())
    {
      super.enable();
      repaintInterior();
    }
  }

  /**
   * Disable the tabBar.
   */
  public void disable()
  {
    if (isEnabled())
    {
      super.disable();
      repaintInterior();
    }
  }

  /**
   * Return the <code>TabBarItem</code> for the tab at a specific
   * location.
   * A return value of <code>null</code> indicates the point lies
   * on no visible tab.
   */
  public TabBarItem getItemAt(int x, int y)
  {
    // Start with the selected item, it is painted on top
    Point p = convertOuterToCanvas(x, y);
    TabBarItem selected = getSelectedItem();

    // The selected item is tested without a visibility check.
    if ((selected != null) && selected.contains(p.x, p.y))
    {
      return selected;
    }

    int count = getItemCount();

    for (int i = 0; i < count; i++)
    {
      TabBarItem item = getItem(i);

      if (!item.isSelected() &&
           item.isVisible() &&
           item.contains(p.x, p.y))
      {
        return item;
      }
    }

    return null;
  }

  // ---- Public "Scrollable" Implementation methods ----


  /**
   * This component supports focus traversal.
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  public void handleHScroll(int action, int value) throws ScrollableException
  {
    super.handleHScroll(action, value);

    // 2002: layout changed
    processEvent(new TabBarEvent(this, 2002, null));
  }

  /**
   * Overriding public API of EwtComponent
   */

  protected Object getPaintData(Object key)
  {
    if("MinimumTabChars".equals(key))
    {
      return _minimumChars;
    }
    else
      return super.getPaintData(key);
  }

  protected TabBarItem createItem(String text)
  {
    return new TabBarItem(text);
  }

  /**
   * Returns the number of visible items.  For adjustable
   */
  protected int getHMaximum()
  {
    // The scroll range is counted in tabs, one unit per visible tab, not in pixels.
    int count = getItemCount();

    int maximum_val = 0;

    for (int i=0; i < count; i++)
    {
      if( getItem(i).isVisible() )
      {
        maximum_val++;
      }
    }

    return maximum_val;
  }

  protected int getVMaximum()
  {
    return getHMaximum();
  }

  public int getHValueOfOffset(int hOffset)
  {
    // Counts the visible tabs, in reading order, that start before the pixel distance -hOffset.
    // Example: tabs at x 0, 80 and 160 with hOffset -100 give 2.
    int value = 0;
    int count = getItemCount();

    boolean ltr = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT);
    int start = ltr ? 0 : count-1;

    for(int i = start; i >= 0 && i < count; i = ltr ? i+1 : i-1)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      Rectangle rect = item.getSelectedBounds();

      if (rect.x >=  -hOffset)
      {
        break;
      }

      value ++;
    }

    return value;
  }

  public int getVValueOfOffset(int vOffset)
  {
    // Vertical counterpart of getHValueOfOffset, always in index order.
    int value = 0;
    int count = getItemCount();

    for(int i = 0; i < count; i++)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      Rectangle rect = item.getSelectedBounds();


      if (rect.y >= -vOffset)
      {
        break;
      }

      value ++;
    }

    return value;
  }

  public int getHOffsetOfValue(int hValue)
  {
    // Inverse of getHValueOfOffset. Returns the origin that puts the hValue-th visible tab, in
    // reading order, at the leading edge, never scrolling past the last tab. A value past the last
    // tab leaves offset at the canvas width, which the clamp turns into the furthest origin.
    // Example: canvas 400 and inner width 250 give max_offset 150, so a tab at x 160 yields -150.
    int offset = 0;
    int count = getItemCount();
    int width = getCanvasSize().width;
    int max_offset = -_getMaxCanvasX(width);

    offset = width;

    boolean ltr = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT);
    int start = ltr ? 0 : count - 1;

    for(int i = start; i >= 0 && i < count; i = ltr ? i + 1: i - 1)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      if (hValue == 0)
      {
        Rectangle rect = item.getSelectedBounds();

        offset = rect.x;
        break;
      }

      hValue --;
    }

    if (offset > max_offset)  // no empty space to the right side
      offset = max_offset;

    return -offset;
  }

  public int getVOffsetOfValue(int vValue)
  {
    // Vertical counterpart of getHOffsetOfValue, always in index order.
    int offset = 0;
    int count = getItemCount();
    int height = getCanvasSize().height;
    int max_offset = -_getMaxCanvasY(height);

    offset = height;
    for(int i = 0; i < count; i++)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      if (vValue == 0)
      {
        Rectangle rect = item.getSelectedBounds();

        offset = rect.y;
        break;
      }

      vValue --;
    }

    if (offset > max_offset)  // no empty space to the bottom side
      offset = max_offset;

    return -offset;
  }

  /**
   * Attach horizontal scrollable
   *
   * Any adjustable currently attached is replaced with this one.
   */
  public void attachHAdjustable(Adjustable adjustable) throws ScrollableException
  {
    _hAdjustable = adjustable;
  }

  /**
   * Attach vertical scrollable
   *
   * Any adjustable currently attached is replaced with this one.
   */
  public void attachVAdjustable(Adjustable adjustable) throws ScrollableException
  {
    _vAdjustable = adjustable;
  }

  /**
   * Get horizontal scrollable.
   *
   * @return horizontal scrollable. null if the horizontal scrollable does not have an
   * adjustable attached to it.
   */
  public Adjustable getHAdjustable()
  {
    return _hAdjustable;
  }

  /**
   * Get vertical scrollable.
   *
   * @return vertical scrollable. null if the vertical scrollable does not have an
   * adjustable attached to it.
   */
  public Adjustable getVAdjustable()
  {
    return _vAdjustable;
  }

  /**
   * @return true if this component is horizontally scrollable.
   */
  public boolean isHScrollable()
  {
    return (_orientation == TOP) || (_orientation == BOTTOM);
  }

  /**
   * @return true if this component is vertically scrollable.
   */
  public boolean isVScrollable()
  {
    return (_orientation == LEFT) || (_orientation == RIGHT);
  }

  // ---- private interface ----

  /**
   * Returns the UI delegate as a TabBarUI.
   */
  protected final TabBarUI getTabBarUI()
  {
    return (TabBarUI)getUI();
  }

  protected void processFocusEvent(FocusEvent fe)
  {
    TabBarItem item = getSelectedItem();

    // The selected tab is repainted on both focus gain and focus loss.
    if (item != null)
      item.repaint();

    super.processFocusEvent(fe);
  }

  /**
   * Scroll this tab item into view.
   */
  public void scrollIntoView(TabBarItem item)
  {
    int width = _getInnerWidth();
    int height = _getInnerHeight();

    // It's possible that the tab bar is so small it's not really
    // visible.  If that's the case, we have to skip this.
    boolean horizontal = ((_orientation == TOP) || (_orientation == BOTTOM));

    if (horizontal)
    {
      if (width <= 0)
        return;
    }
    else
    {
      if (height <= 0)
        return;
    }

    Point canvasOrigin = getCanvasOrigin();
    Rectangle loc = item.getSelectedBounds();
    boolean ltr = true;

    int index = getIndexOf(item);

    if (horizontal)
      ltr = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT);

    // Item indices are not contiguous when some items are invisible,
    // so map the item index to a "visible" index so that the values
    // computed for the scrollbar are correct.
    if (ltr)
    {
      for (int i = index - 1; i >= 0; i--)
        if (!getItem(i).isVisible())
          index--;
    }
    else
    {
      for (int i = index - 1; i >= 0; i--)
        if (!getItem(i).isVisible())
          index--;

      index = getHMaximum() - index - 1;
    }

    if (horizontal)
    {
      if (loc.x < -canvasOrigin.x)
      {
        // We need to scroll the tab bar to the left.  We arrange it so the item
        // is all the way to the left.
        int origin = getHOffsetOfValue(index);

        // End-to-start puts the scroll button at the left edge, so the origin shifts by the button
        // width and gap to keep the tab clear of it.
        if(_scrollButton.isVisible() && (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT))
          origin += _scrollButton.getSize().width + _SCROLL_BUTTON_OFFSET;

        setCanvasOrigin(origin, 0);
      }
      else
      {
        int hVal = getHValueOfOffset(canvasOrigin.x);
        int count = getHMaximum();

        // Positive when the tab's far edge lies past the visible width. The loop then advances one
        // tab at a time until the tab fits or the last value is reached.
        int discrepency = (loc.x + loc.width) - (-canvasOrigin.x + width);

        if (discrepency > 0)
        {
          do
          {
            int tempScroll = loc.x + loc.width;

            hVal++;
            discrepency = tempScroll - (-getHOffsetOfValue(hVal) + width);
          }

          while((discrepency > 0) && (hVal < count));

          setCanvasOrigin(getHOffsetOfValue(hVal), 0);

          return;
        }
      }
    }
    else  // vertical
    {
      if (loc.y < -canvasOrigin.y)
      {
        setCanvasOrigin(0, getVOffsetOfValue(index));
      }
      else
      {
        int vVal = getVValueOfOffset(canvasOrigin.y);
        int count = getHMaximum();

        int discrepency = (loc.y + loc.height) - (-canvasOrigin.y + height);

        if (discrepency > 0)
        {
          do
          {
            int tempScroll = loc.y + loc.height;

            vVal++;
            discrepency = tempScroll - (-getVOffsetOfValue(vVal) + height);
          }

          while((discrepency > 0) && (vVal < count));

          setCanvasOrigin(0, getVOffsetOfValue(vVal));

          return;
        }
      }
    }
  }

  /**
   * Moves the selection to the next or previous enabled and visible
   * item, without wrapping.
   */
  public void moveSelection( boolean forward )
  {
    boolean status = _moveSelection(forward, false);
  }

  /**
   * Override interface method from EwtComponent.  This method
   * handles the case where there is an "unique mnemonic" for
   * one of the labeled tabs.
   */
  public void postProcessKey(KeyEvent ke)
  {
    if (ke.isConsumed() || !isEnabled())
      return;

    // where unique mnemonic == only tab with "mnemonic" modifier press char

    if (LWComponent.hasMnemonicModifier(ke))
    {
      int keyCode = ke.getKeyCode();

      // Characters not mappable to a key code have a keycode of zero
      if (keyCode != KeyEvent.VK_UNDEFINED)
      {
        int count = getItemCount();

        for(int i = 0; i < count; i++)
        {
          TabBarItem item = getItem(i);

          if (!item.isItemEnabled() || !item.isVisible())
            continue;

          char mnemonicChar = item.getMnemonicChar();

          if (mnemonicChar != (char)0)
          {
            // Key codes for letters and digits equal the upper-case character, so the mnemonic is
            // upper-cased before comparing. The first enabled, visible match in index order wins.
            if (Character.toUpperCase(mnemonicChar) == keyCode)
            {
              requestFocus();
              item.setSelected(true);
              ke.consume();
              return;
            }
          }
        }
      }
    }

    // calls post process on children
    super.postProcessKey(ke);
  }

  protected int getInvalidateFlags()
  {
    return super.getInvalidateFlags() |
      0x800 |
      0x4000;
  }

  protected int getRepaintFlags()
  {
    return super.getRepaintFlags() |
      0x800 |
      0x4000;
  }

  /**
   * Create the accessibility context object.
   **/
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  void __fireVisibleDataChanged()
  {
    AccessibleContext context = accessAccessibleContext();

    // Nothing is fired before an accessibility context has been created.
    if(context != null)
    {
      context.firePropertyChange(
          AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
          Boolean.FALSE, Boolean.TRUE);
    }
  }

  Color getSelectedInactiveBackground()
  {
    return getUIDefaults().getColor("TabBar.inactiveSelectedItemBackground");
  }

  // Clears the selection if the given item is the selected one.
  void itemDeselected(TabBarItem item)
  {
    // Only the current selection can be cleared; deselecting any other item does nothing.
    if( getSelectedItem() == item )
    {
      _setSelectedItem(null);

      // 2001: selection changed
      processEvent(new TabBarEvent(this,
                                   2001,
                                   null));
    }
  }

  /**
   * Updates the image set displayed by the scroller button.
   */
  private void _updateButtonImage()
  {
    PushButton button = _getScrollButton();

    if (button.isVisible())
    {
      TabBarUI tbui = getTabBarUI();

      if ((_orientation == TOP) || (_orientation == BOTTOM))
      {
        button.setImageSet(tbui.getScrollImageSet(this,
                                        _atLeft(),
                                        _atRight()));
      }
      else
      {
        button.setImageSet(tbui.getScrollImageSet(this,
                                        _atTop(),
                                        _atBottom()));
      }
    }
  }

  /**
   * Returns true if we are scrolled/displaying the left edge.
   */
  private boolean _atLeft()
  {
    return (getCanvasOrigin().x >= 0);
  }

  /**
   * Returns true if we are scrolled/displaying the right edge.
   */
  private boolean _atRight()
  {
    return (getCanvasOrigin().x <= _getMaxCanvasX(getCanvasSize().width));
  }

  /**
   * Returns true if we are scrolled/displaying the top edge.
   */
  private boolean _atTop()
  {
    return (getCanvasOrigin().y >= 0);
  }

  /**
   * Returns true if we are scrolled/displaying the bottom edge.
   */
  private boolean _atBottom()
  {
    return (getCanvasOrigin().y <= _getMaxCanvasY(getCanvasSize().height));
  }


  /**
   * Returns the maximum canvas origin x value.
   */
  private int _getMaxCanvasX(int canvasWidth)
  {
    // The most negative origin allowed, never positive, and 0 when everything fits. Example: inner
    // width 250 and canvas 400 give -150.
    int maxX = _getInnerWidth() - canvasWidth;

    if (maxX > 0)
      maxX = 0;

    return maxX;
  }

  /**
   * Returns the maximum canvas origin y value.
   */
  private int _getMaxCanvasY(int canvasHeight)
  {
    int maxY = _getInnerHeight() - canvasHeight;

    if (maxY > 0)
      maxY = 0;

    return maxY;
  }

  /**
   * Fetches the scroll button, lazily creating one, if necessary.
   */
  private PushButton _getScrollButton()
  {
    if (_scrollButton == null)
    {
      TabBarUI ui = getTabBarUI();

      // Created on first use and added as a child. Its first images mark the start edge as reached
      // and the end edge as not.
      _scrollButton = ui.getScrollButton(this);

      _scrollButton.setImageSet(ui.getScrollImageSet(this, true, false));

      add(_scrollButton);
    }

    return _scrollButton;
  }

  /**
   * Paints a single tab.
   */
  private void _paintItem(Graphics g,
    TabBarUI ui,
    TabBarItem item,
    Rectangle rect)
  {
    // Don't paint invisible
    if (!item.isVisible())
      return;

    Rectangle tabRect = item.getBounds();

    if (tabRect.intersects(rect))
    {
      _getTabPainter(ui, item).paint(item,
        g,
        tabRect.x, tabRect.y,
        tabRect.width, tabRect.height);
    }
  }

  /**
   * Get a painter for the item to be painted, based on the orientation and
   * whether the item is at the start/end of the canvas borders.
   */
  private Painter _getTabPainter( TabBarUI ui, TabBarItem item )
  {
    Rectangle tabRect = item.getBounds();
    boolean atStart;
    boolean atEnd;

    if ((_orientation == TOP) || (_orientation == BOTTOM))
    {
      // Bounds are moved into view coordinates. A tab is at the start only when it begins exactly
      // at 0, and at the end when it reaches the inner edge.
      tabRect.x += getCanvasOrigin().x;
      atStart = (tabRect.x == 0);
      atEnd = (tabRect.x + tabRect.width >= getInnerSize().width);
    }
    else  // vertical
    {
      tabRect.y += getCanvasOrigin().y;
      atStart = (tabRect.y == 0);
      atEnd = (tabRect.y + tabRect.height >= getInnerSize().height);
    }

    return ui.getTabPainter(this, atStart, atEnd);
  }

  /**
   * Returns the first item in the chain.
   */
  private synchronized TabBarItem _getFirstItem()
  {
    // Return the first visible item
    TabBarItem item = (TabBarItem)_tabs.firstElement();
    TabBarItem result = item;

    // At least one item is required, since firstElement on an empty Vector throws
    // NoSuchElementException. The result is null when no item is visible.
    while(!item.isVisible())
    {
      item = _getNextItem(item, false);

      if (item == null)
        break;
    }

    return item;
  }

  /**
   * Returns the last item in the chain.
   */
  private synchronized TabBarItem _getLastItem()
  {
    // Return the last visible item
    TabBarItem item = (TabBarItem)_tabs.lastElement();
    TabBarItem result = item;

    // Same rules as _getFirstItem, from the end of the list.
    while(!item.isVisible())
    {
      item = _getPrevItem(item, false);

      if (item == null)
        break;
    }

    return item;
  }

  /**
   * Returns the next item in the chain.
   */
  private synchronized TabBarItem _getNextItem(TabBarItem item,
                                               boolean wrap)
  {
    // Steps by index and ignores visibility; callers skip invisible items themselves. An item not
    // in this bar has index -1, so the next item is the first one.
    int index = getIndexOf(item);

    index++;

    if (index == getItemCount())
    {
      if (!wrap)
        return null;

      index = 0;
    }

    return getItem(index);
  }

  /**
   * Returns the previous item in the chain.
   */
  private synchronized TabBarItem _getPrevItem(TabBarItem item,
                                               boolean wrap)
  {
    // An item not in this bar (index -1) is treated as the first: null, or the last item when
    // wrapping.
    int index = getIndexOf(item);

    if (index > 0)
      index--;
    else
    {
      if (!wrap)
        return null;

      index = getItemCount() - 1;
    }

    return getItem(index);
  }

  /**
   * Returns the currently selected index.
   */
  private synchronized int _getSelectedIndex()
  {
    // Synchronized to keep the selected index and the
    // selected item consistent.
    TabBarItem item = getSelectedItem();

    return (item != null) ? getIndexOf(item) : -1;
  }

  /**
   * Sets the selected item.
   * null = no item selected
   */
  private void _setSelectedItem(TabBarItem selected)
  {
    // Remember previous selection
    TabBarItem prev = _selectedItem;

    _selectedItem = selected;

    // Update accessibility context
    AccessibleContext context = accessAccessibleContext();
    // Accessibility events go out only when a context already exists and the selection really
    // changed.
    if(context != null && prev != selected)
    {
      // Change 'selected' state of items
      if(prev != null)
        prev.getAccessibleContext().firePropertyChange(
          AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
          AccessibleState.SELECTED, null);
      if(selected != null)
        selected.getAccessibleContext().firePropertyChange(
          AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
          null, AccessibleState.SELECTED);

      // Change to container's 'selection' data
      context.firePropertyChange(
        AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY, Boolean.FALSE, Boolean.TRUE);
    }
  }

  /**
   * Moves the selection to the next enabled and visible item.
   */
  boolean _moveSelection(boolean forward)
  {
    return _moveSelection(forward, true);
  }

  /**
   * This method can be called to move the selection to the next
   * enabled and visible tab after the current selection, or after
   * the first visible item if there is no selection.
   * @param forward if true, moves selection forward, backward otherwise
   * @param wrap if true, selects first/last item if we go beyond
   *             bounds of list of items, if false, nothing changes.
   */
  private boolean _moveSelection(boolean forward, boolean wrap)
  {
    // With no selection the search starts from the first visible item, which is itself never
    // chosen.
    TabBarItem item = getSelectedItem();

    if(item == null)
    {
      item = _getFirstItem();

      if(item == null) return false;
    }

    TabBarItem orig = item;

    do
    {
      if (forward)
        item = _getNextItem(item, wrap);
      else
        item = _getPrevItem(item, wrap);

    }
    // Stops on null when the end is reached without wrapping, on orig after wrapping all the way
    // round, or on an enabled, visible item.
    while ((item != null) &&
           (item != orig) &&
          ((!item.isEnabled()) || (!item.isVisible())));

    // false means the selection did not change.
    if ((item == null) || (item == orig))
      return false;

    item.setSelected(true);

    return true;
  }

  private Dimension _convertInnerToOuterSelectedSize(int width, int height)
  {
    ImmInsets selectedItemOutsets = getTabBarUI().getSelectedItemOutsets(this);
    width += selectedItemOutsets.left + selectedItemOutsets.right;
    height += selectedItemOutsets.top + selectedItemOutsets.bottom;
    return convertInnerToOuterSize(width, height);
  }

  /**
   * Calculates the widths of each tab.
   *
   * @return true if the scroll button should be shown
   */
  private synchronized boolean _calculateTabWidths(int[] widths)
  {
    int count = getItemCount();
    boolean status = false;

    if (count == 0)
      return false;

    // Space is taken away because of  TAB Overlap, and insets
    // for selected Item
    int availableSpace = getInnerSize().width;
    int tabOverlap     = getTabBarUI().getTabOverlap(this);
    availableSpace -= tabOverlap;

    ImmInsets outsets = getTabBarUI().getSelectedItemOutsets(this);

    availableSpace -= (outsets.left + outsets.right);

    int currentTotal = 0;

    for (int i = 0; i < count; i++)
    {
      if (getItem(i).isVisible())
      {
        widths[i] = getItem(i).getPreferredSize().width;
        currentTotal += widths[i] - tabOverlap;
      }
      else
        widths[i] = 0;
    }

    // If all tabs fit, no scroll button is needed.
    if (currentTotal <= availableSpace)
    {
      // The scroll button is never shown in this branch. When the total exactly equals the space,
      // the preferred widths are kept as they are.
      if(currentTotal < availableSpace)
      {
        status = false;

        // Get the indexes of the visible tabs, sorted by width.
        Integer[] sortedWidths = new Integer[count];
        int visibleItems = _getSortedWidths(sortedWidths, widths);

        if(visibleItems == 0)
        {
          status = false;
          return status;
        }

        int sum = 0;
        int i;

        // Now compute the total width
        for(i = 0; i < visibleItems; i++)
          sum += (widths[sortedWidths[i].intValue()]);

        // Starting with the widest tab, find the first tab narrower than
        // one and a half times the average width whose width would still
        // fit for it and all narrower tabs; widen the narrower tabs to it.
        int AverageSize = sum;
        // One and a half times the mean visible width. Widths summing to 310 over three tabs give
        // 310*3/6 = 155.
        int MinimumFairSize = (AverageSize * 3) / (2 * visibleItems);
        boolean fitted = false;

        for(i = visibleItems - 1, sum = tabOverlap;
            i >= 0;
            i--)
        {
          int index = sortedWidths[i].intValue();

          if(fitted)
          {
            widths[index] = MinimumFairSize;
            continue;
          }

          int size = widths[index];

          // Walking from the widest tab down, look for the first tab narrower than MinimumFairSize
          // whose width, repeated for it and every narrower tab, still fits on top of the wider
          // tabs' sum. That width becomes the common width of all narrower tabs. Example with
          // overlap 0 and 400 available: widths 50, 60, 200 give MinimumFairSize 155. 200 is not
          // below it; 60 is, and 200 + 60*2 = 320 fits, so the 50 tab is widened to 60.
          if(size < MinimumFairSize && sum + (size - tabOverlap) * (i+1) <= availableSpace)
          {
            fitted = true;
            MinimumFairSize = size;
          }

          sum += size;
        }
      }

      return status;  // done
    }

    // Get the minimum size for each tab.
    _calculateMinimumChars();

    int[] newWidths = new int[count];
    int minimumWidth = 0;

    for (int i = 0; i < count; i++)
    {
      if (getItem(i).isVisible())
      {
        newWidths[i] = getItem(i).getMinimumSize().width;
        minimumWidth += newWidths[i] - tabOverlap;
      }
      else
        newWidths[i] = 0;
    }

    // If even the minimum widths do not fit, we need to scroll
    if (minimumWidth > availableSpace)
    {
      status = true;

      // Use the minimum width
      System.arraycopy(newWidths, 0, widths, 0, count);
    }
    else
    {
      // Sort the items by size, smallest first.
      Integer[] sortedWidths = new Integer[count];
      // Sorted by preferred width; the minimum widths in newWidths only decide whether scrolling
      // is needed.
      int visibleItems = _getSortedWidths(sortedWidths, widths);

      // Keep including the tabs until they wouldn't all fit. Then divide
      // up the remaining space between them.
      currentTotal = 0;

      for (int i = 0; i < visibleItems; i++)
      {
        int item = sortedWidths[i].intValue();
        int itemSize = widths[item];

        // Smallest first, each tab keeps its preferred width while every remaining tab could still
        // get at least that width. At the first tab where that fails, the space left is split
        // evenly among it and all wider tabs. Any remainder pixels go one each to the narrowest of
        // them. Example with overlap 0 and 301 pixels available: widths 40, 200, 200 give 40 +
        // 40*3 = 120, which fits. Then 40 + 200*2 = 440 does not, so the two wide tabs share 261
        // as 131 and 130.
        if (currentTotal + (itemSize - tabOverlap) * (visibleItems - i) > availableSpace)
        {
          // divide remainder space between them
          // (and account for the tab overlap)
          int charWidth = (availableSpace - currentTotal)/(visibleItems - i);
          int stillExtra;

          stillExtra = availableSpace - currentTotal - charWidth * (visibleItems - i);
          // charWidth is measured without the overlap; adding tabOverlap back gives the width each
          // tab is set to.
          charWidth += tabOverlap;

          while (i < visibleItems)
          {
            int w = charWidth;

            if (stillExtra > 0)
            {
              w++;
              stillExtra--;
            }

            widths[sortedWidths[i++].intValue()] = w;
          }

          break;
        }

        currentTotal += itemSize - tabOverlap;
      }
    }

    return status;
  }

  /**
   * Calculates whether the scroll button should be shown.
   *
   * @return true if the scroll button should be shown
   */
  private synchronized boolean _calculateTabHeights()
  {
    int count = getItemCount();

    if (count == 0)
      return false;

    // Space is taken away because of  TAB Overlap, and insets
    // for selected Item
    int availableSpace = getInnerSize().height;
    int tabOverlap     = getTabBarUI().getTabOverlap(this);
    availableSpace -= tabOverlap;

    ImmInsets outsets = getTabBarUI().getSelectedItemOutsets(this);

    availableSpace -= (outsets.top + outsets.bottom);

    int currentTotal = 0;

    for( int i = 0; i < count; i++)
    {
      if(getItem(i).isVisible())
      {
        currentTotal += getItem(i).getPreferredSize().height - tabOverlap;
      }
    }

    return (currentTotal > availableSpace);
  }

  /**
   * Returns the indexes of the visible items sorted by their widths
   * (in increasing order).
   * @param sortedWidths array to hold the sorted indexes.
   * @param widths the widths of all items.
   * @return the number of visible items.
   */
  private int _getSortedWidths(Integer[] sortedWidths, int[] widths)
  {
    int count = widths.length;

    // Only the first emitted slots are filled; the rest stay null.
    int emitted = 0;

    for (int i = 0; i < count; i++)
    {
      if (getItem(i).isVisible())
        sortedWidths[emitted++] = IntegerUtils.getInteger(i);
    }

    Sort.qSort(sortedWidths, emitted, new SizeComp(widths));

    return emitted;
  }

  /**
   * Calculates the minimum number of characters to display so that
   * the truncated labels can still be told apart.
   */
  private synchronized void _calculateMinimumChars()
  {
    // _minimumChars stays null when there are fewer than two items, when truncation is turned off
    // through the client property, or when any label is null.
    _minimumChars = null;

    int count = getItemCount();

    if (count <= 1)
      return;

    // opt out of truncation
    if (Boolean.TRUE.equals(getClientProperty(_PROPERTY_DONT_TRUNCATE)))
    {
      return;
    }

    String[] values = new String[count];

    for(int i = 0; i < count; i++)
    {
      String value = getItem(i).getLabel();

      if (value == null)
        return;

      values[i] = value;
    }

    // sort values
    Sort.qSort(values, count, LexiComparator.getComparator());

    // Sorting puts labels with long shared prefixes next to each other, so only neighbours are
    // compared. The kept length is the longest shared prefix between neighbours, at least
    // _MINIMUM_TRUNCATION, plus two. Example: "Alpha", "Alpine", "Beta" first differ at index 3
    // and 0, so the floor 4 holds and the result is 6. "Properties1" and "Properties2" differ at
    // index 10, giving 12. A label that is a prefix of its neighbour adds nothing.
    int maxCount = _MINIMUM_TRUNCATION;
    String prevValue = values[0];

    for (int i = 1; i < count; i++)
    {
      String currentValue = values[i];
      int length = Math.min(prevValue.length(), currentValue.length());

      // find the first differing character of neighbouring labels
      int j;
      boolean done = false;

      for(j = 0; !done && j < length; j++)
      {
        if (prevValue.charAt(j) == currentValue.charAt(j))
          continue;

        if (j > maxCount)
          maxCount = j;

        done = true;
      }

      prevValue = currentValue;
    }

    _minimumChars = IntegerUtils.getInteger(maxCount + 2);
  }

  private boolean _isItemPainted(TabBarItem item)
  {
    Rectangle rect = item.getSelectedBounds();

    if ((_orientation == TOP) || (_orientation == BOTTOM))
    {
      int startX = -(getCanvasOrigin().x);
      // A tab counts as painted only when it lies entirely within the visible span, which is
      // widened by one tab overlap at the far end. Example with origin -100, inner width 250 and
      // overlap 5: a tab from 120 to 340 counts, but one from 90 to 150 does not.
      int endX = startX + _getInnerWidth() + getTabBarUI().getTabOverlap(this);

      return (rect.x >= startX) &&
             ((rect.x + rect.width) <= endX);
    }
    else
    {
      int startY = -(getCanvasOrigin().y);
      int endY = startY + _getInnerHeight() + getTabBarUI().getTabOverlap(this);

      return (rect.y >= startY) &&
             ((rect.y + rect.height) <= endY);
    }
  }

  private int _layoutItemsTopBottom(int[] widths, int y, int height)
  {
    int     count = getItemCount();
    int     x;
    int     start;
    int     incr;

    // end-to-start reading: lay out from the last item
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      incr  = -1;
      start = count - 1;
    }
    else
    {
      incr  = 1;
      start = 0;
    }

    TabBarUI ui = getTabBarUI();
    int      tabOverlap = ui.getTabOverlap(this);
    ImmInsets outsets = ui.getSelectedItemOutsets(this);
    x = outsets.left;

    int alignment = getActualAlignment();

    // Right or centre alignment shifts the first tab by the unused width. Example: inner width 400
    // and a total of 250 start at 150, or 75 when centred. A total that does not fit keeps the
    // left outset as the start.
    if (alignment != LocaleUtils.ALIGNMENT_LEFT)
    {
      int totalWidth = tabOverlap;

      for (int i = 0; i < count; i++)
      {
        totalWidth += widths[i] - tabOverlap;
      }

      int innerWidth = _getInnerWidth();

      if (totalWidth < innerWidth)
      {
        x = innerWidth - totalWidth;

        if (alignment == LocaleUtils.ALIGNMENT_CENTER)
        {
          x = x / 2;
        }
      }
    }

    Component button = _getScrollButton();
    // If a visible scroll button covers the start position, the tabs start after the button and
    // its gap.
    if (button.isVisible() &&
        button.getLocation().x <= x &&
        button.getLocation().x + button.getSize().width + _SCROLL_BUTTON_OFFSET > x)
    { // overlapping button, move over
      x = button.getSize().width + _SCROLL_BUTTON_OFFSET;
    }

    // End-to-start walks from the last index, so the first item ends up rightmost.
    for (int i = start; (i >= 0) && (i < count); i = i+incr)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      int w = widths[i];

      item.setSize(w, height);
      item.setLocation(x, y);
      x += w - tabOverlap;
    }

    // The returned width runs to the far edge of the last tab plus the right outset.
    return x + tabOverlap + getTabBarUI().getSelectedItemOutsets(this).right;
  }

  private int _layoutItemsLeftRight(int tabHeight, int x, int width)
  {
    int     count = getItemCount();
    int     y;

    // Take tab overlap into account
    TabBarUI ui = getTabBarUI();
    int      tabOverlap = ui.getTabOverlap(this);
    ImmInsets outsets = ui.getSelectedItemOutsets(this);
    y = outsets.top;

    int alignment = getActualAlignment();
    int totalHeight = (tabHeight - tabOverlap) * count + tabOverlap;
    int innerHeight = _getInnerHeight();

    for (int i = 0; i < count; i++)
    {
      TabBarItem item = getItem(i);

      if (!item.isVisible())
        continue;

      item.setSize(width, tabHeight);
      item.setLocation(x, y);
      // Tabs are stacked at equal heights, overlapping by tabOverlap.
      y += tabHeight - tabOverlap;
    }

    return y + tabOverlap + getTabBarUI().getSelectedItemOutsets(this).right;
  }

  /**
   * The width available for tabs, which may be smaller than the total
   * available space if the scroll button is shown.
   */
  private int _getInnerWidth()
  {
    int width = getInnerSize().width;
    // The button width counts against the tabs only while it is shown.
    Component button = _getScrollButton();

    if (button.isVisible())
    {
      width -= button.getSize().width;
    }

    return width;
  }

  /**
   * The height available for tabs, which may be smaller than the total
   * available space if the scroll button is shown.
   */
  private int _getInnerHeight()
  {
    int height = getInnerSize().height;
    Component button = _getScrollButton();

    if (button.isVisible())
    {
      height -= button.getSize().height;
    }

    return height;
  }

  private int _getVisibleItemCount()
  {
    int count = 0;

    for (int i = 0; i < _tabs.size(); i++)
    {
      if (((TabBarItem) _tabs.elementAt(i)).isVisible())
      {
        count++;
      }
    }

    return count;
  }

  private int _doTemporaryHLayout(int hValue, int width)
  {
    // Used only for scrolling - temporary layout.
    // This allows us to implement "smooth scrolling", i.e fit in
    // the last tab.
    Component button = _getScrollButton();

    // Returns 0 and leaves the layout alone when the scroll button is hidden, since then every tab
    // fits.
    if (!button.isVisible())
      return 0;

    int itemCount = getItemCount();
    int[] axisSizes = _widths;

    // _widths comes from the last layoutCanvas. After items are added or removed its length no
    // longer matches, and the temporary layout is skipped until the next full layout.
    if (itemCount == 0 || axisSizes == null ||
        axisSizes.length != itemCount)
    {
      return 0;
    }

    // Work on a copy so _widths keeps the full-layout widths as the base for every later scroll.
    int[] sizes = new int[itemCount];

    System.arraycopy(axisSizes, 0, sizes, 0, itemCount);

    //
    // temporary layout
    //

    int i_inc = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT) ? 1 : -1;

    ImmInsets outsets = getTabBarUI().getSelectedItemOutsets(this);
    int currentSize = 0;
    int availableSpace = width;
    availableSpace -= (outsets.left + outsets.right);
    int itemOverlap = getTabBarUI().getTabOverlap(this);
    int itemOffset = itemOverlap + outsets.left;
    int lastIndex = itemCount-1;
    int firstIndex = 0;

    // find first item that is visible
    for(int i = (i_inc == 1) ? 0: itemCount - 1;
        (i >= 0) && (i < itemCount);
        i += i_inc)
    {
      firstIndex = i;

      // hValue is the scroll distance in pixels, the negated canvas origin. Stop at the first tab,
      // in reading order, whose start is at or past it.
      if (itemOffset >= hValue)
        break;

      itemOffset += axisSizes[i] - itemOverlap;
    }

    // Get the total size of all the visible tabs
    currentSize = itemOverlap;

    for(int i = firstIndex;
        (i >= 0) && (i < itemCount);
        i+= i_inc)
    {

      int temp = currentSize + (axisSizes[i] - itemOverlap);

      if (temp > availableSpace)
      {
        lastIndex = i - 1;
        break;
      }
      else
        currentSize = temp;
    }

    // not all tabs fit
    if ((i_inc == 1 && lastIndex < itemCount -1) ||
        (i_inc == -1 && lastIndex > 0))
    {

      // to adjust the positions and widths in a temporary layout
      // grow the visible items toward their preferred widths
      int extraSpace = availableSpace - currentSize;

      // Leftover space is handed out in order from firstIndex, each tab growing up to its
      // preferred width until the space runs out. Example: with 30 pixels left and two tabs 20 and
      // 15 short of preferred, the first grows by 20 and the second by 10.
      for(int i = firstIndex;
          extraSpace > 0 && ((i_inc == 1 && i <= lastIndex) || (i_inc == -1 && i >= lastIndex));
          i+=i_inc)
      {
        TabBarItem item = getItem(i);

        if (!item.isVisible())
          continue;

        int currentWidth = axisSizes[i];
        int preferredWidth = item.getPreferredSize().width;

        if (currentWidth < preferredWidth)
        {
          int extraWidth = preferredWidth - currentWidth;
          int appliedWidth = Math.min(extraSpace, extraWidth);

          sizes[i] = currentWidth + appliedWidth;
          extraSpace -= appliedWidth;
        }
      }
    }

    ImmInsets borderInsets = getBorderInsets();
    Dimension prefSize = getPreferredSize();
    int height = (prefSize.height - (borderInsets.top + borderInsets.bottom)) -
          (outsets.top + outsets.bottom);
    int width1 = (prefSize.width - (borderInsets.left + borderInsets.right)) -
          (outsets.left + outsets.right);
    int y = 0;

    if (getOrientation() == TOP)
    {
      // top tabs sit against the bottom edge
      y = getInnerSize().height - height;
    }

    TabBarItem item = getItem(firstIndex);

    Rectangle bounds = item.getSelectedBounds();
    // The first tab's snapped offset is taken before and after the re-layout. The difference is
    // what setCanvasOrigin subtracts, so the view keeps starting at the same tab.
    int oldScrolledValue = getHValueOfOffset(-(bounds.x));
    int oldScrolledOffset = getHOffsetOfValue(oldScrolledValue);

    // This moves the items for real; their bounds stay until the next full or temporary layout.
    _layoutItemsTopBottom(sizes, y, height);

    int newScrolledOffset = getHOffsetOfValue(oldScrolledValue);

    return oldScrolledOffset - newScrolledOffset;
  }

  private int _doTemporaryVLayout(int vValue, int height)
  {
    // Used only for scrolling - temporary layout.
    // This allows us to implement "smooth scrolling", i.e fit in
    // the last tab.
    Component button = _getScrollButton();

    // Same scheme as _doTemporaryHLayout, top to bottom only. All tabs share the height _height
    // from the last layoutCanvas, and a zero _height skips it.
    if (!button.isVisible())
      return 0;

    int itemCount = getItemCount();
    int oldSameSize = _height;

    if (itemCount == 0 || oldSameSize == 0)
      return 0;

    //
    // temporary layout
    //

    ImmInsets outsets = getTabBarUI().getSelectedItemOutsets(this);
    int i_inc = 1; // assumes vertical orientation
    int currentSize = 0;
    int availableSpace = height;
    availableSpace -= (outsets.top + outsets.bottom);
    int itemOverlap = getTabBarUI().getTabOverlap(this);
    int itemOffset = itemOverlap + outsets.top;
    int lastIndex = itemCount-1;
    int firstIndex = 0;

    // find first item that is visible
    for(int i = (i_inc == 1) ? 0: itemCount - 1;
        (i >= 0) && (i < itemCount);
        i += i_inc)
    {
      firstIndex = i;

      if (itemOffset >= vValue)
        break;

      itemOffset += oldSameSize - itemOverlap;
    }

    // Get the total size of all the visible tabs
    currentSize = itemOverlap;

    for(int i = 0; i < itemCount; i++)
    {

      int temp = currentSize + (oldSameSize - itemOverlap);

      if (temp > availableSpace)
      {
        lastIndex = i - 1;
        break;
      }
      else
        currentSize = temp;
    }

    if (lastIndex < itemCount - 1)
    {
      // to adjust the positions and heights in a temporary layout
      // grow the visible items toward their preferred heights
      int extraSpace = availableSpace - currentSize;

      int sameSize = oldSameSize;

      for(int i = firstIndex; extraSpace > 0 && i <= lastIndex; i++)
      {
        TabBarItem item = getItem(i);

        if (!item.isVisible())
          continue;

        int currentHeight = oldSameSize;
        int preferredHeight = item.getPreferredSize().height;

        if (currentHeight < preferredHeight)
        {
          int extraHeight = preferredHeight - currentHeight;
          int appliedHeight = Math.min(extraSpace, extraHeight);

          sameSize = currentHeight + appliedHeight;
          extraSpace -= appliedHeight;
        }
      }
    }

    ImmInsets borderInsets = getBorderInsets();
    Dimension prefSize = getPreferredSize();
    int x = 0;
    int width = (prefSize.width - (borderInsets.left + borderInsets.right)) -
          (outsets.left + outsets.right);

    if (getOrientation() == LEFT)
    {
      // left tabs sit against the right edge
      x = getInnerSize().width - width;
    }

    TabBarItem item = getItem(firstIndex);
    Rectangle bounds = item.getSelectedBounds();
    int oldScrolledValue = getVValueOfOffset(-(bounds.y));
    int oldScrolledOffset = getVOffsetOfValue(oldScrolledValue);

    _layoutItemsLeftRight(oldSameSize, x, width);

    int newScrolledOffset = getVOffsetOfValue(oldScrolledValue);

    return oldScrolledOffset - newScrolledOffset;
  }

  private static class SizeComp implements Comparator
  {
    /**
     * Creates a new SizeComp.
     * @param sizes item sizes - indexed by item.
     */
    public SizeComp(int[] sizes)
    {
      _sizes = sizes;
    }

    public int compare(Object o1, Object o2)
    {
      int i1 = ((Integer)o1).intValue();
      int i2 = ((Integer)o2).intValue();

      // Ascending by size; equal sizes come out in whatever order the sort leaves them.
      return _sizes[i1] - _sizes[i2];
    }

    private int[] _sizes;
  }

  // -- Private Constants ------------------------------------------------

  // Minimum number of label characters kept when truncating.
  private static final int _MINIMUM_TRUNCATION = 4;

  // Gap between the scroll button and the edge or the tabs.
  private static final int _SCROLL_BUTTON_OFFSET = 2;

  /**
   * Internal property name for opting out of label truncation.
   */
  private static final String _PROPERTY_DONT_TRUNCATE = "DontTruncateTabs";


  // -- Private Members --------------------------------------------------


  private Vector  _tabs = new Vector();
  private TabBarItem _selectedItem;
  private int _orientation;
  private Color _itemBG;
  private Color _selectBG;
  private Color _selectFG;

  /**
   * The current listener support.  We use lazy initialization to
   * reduce the cost of empty event sources.
   */
  private ListenerManager _listeners;
  private Adjustable _hAdjustable;
  private Adjustable _vAdjustable;

  /** The height of each item for vertical orientations. */
  private transient int _height;
  private transient int[] _widths;
  /** Button for navigating the tab bar. */
  private transient PushButton _scrollButton;

  /** Minimum number of characters per item. */
  private transient Integer _minimumChars;

  /**
   * Indicates that the processMouseDown() is currently active.
   */
  private transient boolean _ignoreMouseDown;

  /**
   * Accessibility support: the tabs are the children.
   */
  private static class Access extends AccessibleLWComponent
  {
    public Access(TabBar bar)
    {
      super(bar);
      _bar = bar;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PAGE_TAB_LIST;
    }

    public int getAccessibleChildrenCount()
    {
      return _bar.getItemCount();
    }

    public Accessible getAccessibleChild(int index)
    {
      if (index < 0 || index >= _bar.getItemCount())
        return null;
      return _bar.getItem(index);
    }

    private final TabBar _bar;
  }
}
