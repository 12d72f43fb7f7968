package oracle.ewt.toolBar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.EwtComponent;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ToolBarUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * The ToolBar is a container that manages a horizontal or vertical collection of
 * toolbar items.
 * @see ToolBarButton
 */
public class ToolBar extends EwtComponent
{
  /**
   * Constructs a horizontal toolbar.
   */
  public ToolBar()
  {
    // The capacity only sizes the first array. addItem doubles it when it is full.
    this(4);
  }
  
  /**
   * Constructs a horizontal toolbar of the specified capacity.
   */
  public ToolBar(int capacity)
  {
    _items = new ToolBarItem[capacity];
    // No layout manager, because layoutCanvas places every item itself.
    setLayout(null);
    _isHorizontal = true;
    // Enabled without any AWT listeners, so processMouseEvent and processMouseMotionEvent still
    // receive mouse events to route to items.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    setToolTipValue(new ToolBarToolTip(this));
  }
  
  /**
   * Toggles the display of button labels.
   */
  public void setLabelsDisplayed( boolean b )
  {
    // No relayout or repaint when the value is unchanged.
    if( _areLabelsDisplayed != b )
    {
      _areLabelsDisplayed = b;
      invalidate();
      repaint();
    }
  }
  
  /**
   * Checks if the button labels will be displayed.
   */
  public boolean getLabelsDisplayed()
  {
    return _areLabelsDisplayed;
  }
  
  /**
   * Toggles the display of button images.
   */
  public void setImagesDisplayed( boolean b )
  {
    if( _areImagesDisplayed != b )
    {
      _areImagesDisplayed = b;
      invalidate();
      repaint();
    }
  }
  
  /**
   * Checks if the button images will be displayed.
   */
  public boolean getImagesDisplayed()
  {
    return _areImagesDisplayed;
  }
  
  /**
   * Gets the class ID.
   */
  public Object getUIClassID()
  {
    return "ToolBarUI";
  }
  
  /**
   * Appends an item to the toolbar.
   * @see #addItem
   */
  public final void addItem( ToolBarItem item )
  {
    addItem(item, null);
  }
  
  /**
   * Adds an item to the toolbar.  If the
   * before parameter is specified (not null), the new
   * item will be placed immediately before that item.  If not
   * specified, the item will be appended.
   * <p>
   * A wrapper for AWT components is provided, this being the
   * ToolBarComponentWrapper class.
   * @see #remove
   */
  public void addItem( ToolBarItem item, ToolBarItem before )
  {
    // remove the item from its old container
    if( item.getParent() != null )
    {
      // This happens outside this toolbar's lock. An item already here is removed too, so it moves
      // instead of appearing twice.
      item.getParent().removeItem(item);
    }
    
    int i;
    synchronized( this )
    {
      if( before != null )
      {
        // getItemIndex throws IndexOutOfBoundsException when before is not in this toolbar. It
        // never returns -1, so a missing before does not silently append.
        i = getItemIndex(before);
      }
      else
      {
        i = -1; 
      }
      
      // grow the array if necessary
      if( _nitems == _items.length )
      {
        // For example, 4 full slots become 8.
        ToolBarItem[] items = new ToolBarItem[_nitems * 2];
        System.arraycopy( _items, 0, items, 0, _nitems );
        _items = items;
      }
      
      if( i == -1 )
      {
        _items[_nitems] = item;
      }
      else
      {
        // Opens slot i. With 3 items and i = 1, slots 1 and 2 move to 2 and 3.
        System.arraycopy( _items, i, _items, i + 1, _nitems - i );
        _items[i] = item;
      }
      
      _nitems++;
      item.setParent(this);
    }
    
    Component comp = item.getComponent();
    if( comp != null )
    {
      // The component is always appended as an AWT child. The order on the bar comes from _items,
      // not from the child order.
      super.add(comp, -1);
    }
    
    invalidateCanvas();
    
    AccessibleContext ac = accessAccessibleContext();
    // Only items without a component are announced here, because such an item is itself the
    // accessible child.
    if (ac != null && comp == null)
    {
      ac.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, item);
    }
  }

  /**
   * Removes an item from the toolbar.
   * @see #addItem
   */
  public void removeItem( ToolBarItem item )
  {
    // The component leaves the AWT hierarchy before the item leaves the array.
    Component comp = item.getComponent();
    if( comp != null )
    {
      super.remove(comp);
    }
    
    int idx;
    synchronized( this )
    {
      item.setParent(null);
      // getItemIndex throws when the item is not in this toolbar.
      idx = getItemIndex(item);
      _items[idx] = null;
      
      _nitems--;
 
      if( idx < _nitems )
      {
        // Closes the gap. With 4 items, removing index 1 moves slots 2 and 3 to 1 and 2.
        System.arraycopy(_items, idx + 1, _items, idx, _nitems - idx);
      }
      // Clears the last slot, which now duplicates its neighbour, so slots past _nitems stay null.
      _items[_nitems] = null;
    }
    
    // Hidden items take no space in the layout, so removing one needs no relayout.
    if (item.isVisible())
    {
      invalidateCanvas();
    }
    
    AccessibleContext ac = accessAccessibleContext();
    if (ac != null && comp == null)
    {
      ac.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, item, null);
    }
  }
  
  /**
   * Removes all items from the toolbar.
   * @see #removeItem
   */
  public void removeAll()
  {
    synchronized( this )
    {
      for( int i = 0; i < _nitems; i++ )
      {
        // The items lose their parent here. super.removeAll below drops their components from the
        // container.
        _items[i].setParent( null );
        _items[i] = null;
      }
      _nitems = 0;
    }
    
    super.removeAll();
    
    invalidateCanvas();
  }
  
  // ========================================================================
  // Container Methods
  // ========================================================================
  
  /**
   * Adds a component to the toolbar by constructing a ToolBarComponentWrapper
   * object and adding it to the toolbar.
   */
  public Component add( Component comp )
  {
    // -1 means append.
    return add(comp, -1);
  }
  
  /**
   * Adds a component to the toolbar at a particular index by wrapping the
   * component in a ToolBarComponentWrapper object and then adding the
   * wrapper.
   */
  public Component add( Component comp, int index )
  {
    ToolBarItem before;
    
    if( index == -1 )
    {
      before = null;
    }
    else
    {
      // index counts items, not AWT children. The new wrapper goes before the item now at that
      // index, and a null slot there means append.
      before = _items[index];
    }
    
    addItem(new ToolBarComponentWrapper(comp), before);
    
    return comp;
  }
  
  /**
   * Adds a component to the toolbar and ignores the name argument.  In effect
   * then, this is equivalent to calling the add(Component) method.
   */
  public Component add( String name, Component comp )
  {
    return add(comp, -1);
  }

  /**
   * Removes a component from the toolbar.
   */
  public void remove( Component comp )
  {
    // Matching is by the component each item holds.
    removeItem(findComponent(comp));
  }
  
  /**
   * Locates a ToolBarItem wrapper for the given Component object, if it
   * exists.
   * @see #getItem
   * @see #getItems
   * @see #getItemCount
   */
  public ToolBarItem findComponent( Component comp )
  {
    // Null is refused because items without a component would otherwise match it.
    if( comp == null )
    {
      throw new NullPointerException();
    }
    
    for( int i = 0; i < _nitems; i++ )
    {
      // Compared by identity.
      if( _items[i].getComponent() == comp )
      {
        return _items[i];
      }
    }
    
    return null;
  }
  
  // =========================================================================
  // Component Methods
  // =========================================================================
  
  protected void paintCanvasInterior( Graphics g )
  {
    Dimension innerSize = getInnerSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, innerSize.width, innerSize.height);
    g.setColor(getForeground());
    
    // Items are painted in list order, in canvas coordinates.
    for( int i = 0; i < _nitems; i++ )
    {
      ToolBarItem item = _items[i];
      
      if( !item.isVisible() )
      {
        // skip invisible items, they are not part of the layout
        continue;
      }
      
      item.paint(g);
    }
  }
  
  public Dimension layoutCanvas()
  {
    Dimension innerSize = getInnerSize();
    Point pos = new Point(0,0);
    int sideSize;
    boolean h = isHorizontal();
    boolean rtl;
    
    // The bar's centre line across its thickness. With an inner height of 30 it is 15, so a
    // 20-high item goes at y 5.
    sideSize = (h) ? (innerSize.height / 2) : (innerSize.width / 2);
    
    // items are laid out backwards for a horizontal toolbar whose
    // reading direction is not 1
    if (h)
      rtl = getActualReadingDirection() != LocaleUtils.DIRECTION_LEFTTORIGHT;
    else
      rtl = false;
    
    if (h)
    {
      int align = getActualAlignment();
      
      // left alignment needs no offset, center alignment centers the items
      if (align != LocaleUtils.ALIGNMENT_LEFT)
      {
        // Only the border insets are taken off the preferred width, leaving the items' total width
        // to compare with the inner width.
        Dimension prefSize = getPreferredSize();
        ImmInsets insets = getBorderInsets();
        prefSize.width -= insets.left + insets.right;
        
        // With an inner width of 200 and items 120 wide, the right-aligned start is 80 and the
        // centred start is 40. It is negative when the items are wider than the space.
        pos.x = innerSize.width - prefSize.width;
        
        if (align == LocaleUtils.ALIGNMENT_CENTER)
          pos.x /= 2;
      }
    }
    
    // In right-to-left order the loop runs from the last item down, so the first item ends up
    // rightmost. The condition stops it in either direction.
    for (int i = (rtl) ? (_nitems - 1) : 0; (0 <= i && i < _nitems); )
    {
      ToolBarItem item = _items[i];
      
      // skip invisible items, they are not part of the layout
      if( item.isVisible() )
      {
        Dimension itemSize = item.getSize();
        Dimension prefSize = item.getPreferredSize();
        
        // check for size mismatch
        if( itemSize.width != prefSize.width ||
        itemSize.height != prefSize.height )
        {
          // Every visible item is forced to its preferred size. The size is read back rather than
          // assumed.
          item.setSize( prefSize.width, prefSize.height );
          itemSize = item.getSize();
        }
        
        if( h )
        {
          pos.y = sideSize - itemSize.height / 2;
          item.setLocation(pos.x, pos.y);
          pos.x += itemSize.width;
        }
        else
        {
          pos.x = sideSize - itemSize.width / 2;
          item.setLocation(pos.x, pos.y);
          pos.y += itemSize.height;
        }
      }
      
      if (rtl)
        i--;
      else
        i++;
    }
    
    if(  h )
    {
      // The extent the items took along the bar, with the full inner size across it.
      return new Dimension(pos.x, innerSize.height);
    }
    
    return new Dimension(innerSize.width, pos.y);
  }
  
  /**
   * Returns the toolbar item at the given location or null if there isn't one.
   */
  public ToolBarItem getItemAt( int x, int y )
  {
    // Items hold canvas coordinates, so the point is converted first. Invisible items are not
    // skipped here.
    Point pt = convertOuterToCanvas(x, y);
    
    for( int i = 0; i < _nitems; i++ )
    {
      if( _items[i].inside(pt.x, pt.y) )
      {
        return _items[i];
      }
    }
    
    return null;
  }
  
  /**
   * Gets the number of items in the toolbar.
   */
  public int getItemCount()
  {
    // Read without the lock.
    return _nitems;
  }
  
  /**
   * Gets a copy of the items array.
   * @see #getItem
   * @see #getItemById
   * @see #getItemCount
   */
  public synchronized ToolBarItem[] getItems()
  {
    // A copy, so changing the returned array leaves the toolbar alone.
    ToolBarItem[] items = new ToolBarItem[_nitems];
    System.arraycopy(_items, 0, items, 0, _nitems);
    return items;
  }
  
  /**
   * Gets the first item with the specified id.
   * @see #getItem
   */
  public ToolBarItem getItemById( int id )
  {
    if( id == -1 )
    {
      throw new IllegalArgumentException();
    }
    
    for( int i = 0; i < _nitems; i++ )
    {
      if( _items[i].getID() == id )
      {
        return _items[i];
      }
    }
    
    return null;
  }
  
  /**
   * Gets the item at position index.
   * @see #getItemById
   */
  public ToolBarItem getItem( int index )
  {
    // Not checked against the item count. An index past it but within the array gives null.
    return _items[index];
  }
  
  /**
   * Gets the specified item's index.
   */
  public int getItemIndex( ToolBarItem item )
  {
    for( int i = 0; i < _nitems; i++ )
    {
      if( item == _items[i] )
      {
        return i;
      }
    }
    
    throw new IndexOutOfBoundsException();
  }
  
  // =========================================================================
  // Toolbar Methods
  // =========================================================================
  
  /**
   * Checks if the toolbar is horizontal, returns false if vertical.
   */
  public boolean isHorizontal()
  {
    return _isHorizontal;
  }
  
  /**
   * Governs the orientation of the toolbar (horizontal or vertical).
   * An invalidate will force the toolbar to be relaid out and repainted.
   */
  public void setHorizontal( boolean b )
  {
    if( _isHorizontal != b )
    {
      _isHorizontal = b;
      invalidateCanvas();
    }
  }
  
  /**
   * Returns the button border painter used when drawing toolbar button items.
   * @see #setButtonBorderPainter
   * @see oracle.ewt.painter.Painter
   */
  public BorderPainter getButtonBorderPainter()
  {
    if( _buttonBorder != null )
    {
      return _buttonBorder;
    }
    
    // Without a custom painter, the UI is asked on every call.
    return getToolBarUI().getButtonBorderPainter(this);
  }
  
  /**
   * Sets the button border painter used when drawing toolbar button items.
   * @see oracle.ewt.painter.Painter
   * @see #getButtonBorderPainter
   */
  public void setButtonBorderPainter( BorderPainter buttonBorder )
  {
    if( _buttonBorder != buttonBorder )
    {
      _buttonBorder = buttonBorder;
      invalidate();
      repaintCanvas();
    }
  }
  
  public Dimension getPreferredSize()
  {
    // Preferred and minimum size are the same.
    return getMinimumSize();
  }
  
  public synchronized Dimension getMinimumSize()
  {
    Painter painter = getBorderPainter();
    PaintContext paintContext = getPaintContext();
    Dimension size;
    
    if( painter != null )
    {
      size = painter.getMinimumSize(paintContext);
    }
    else
    {
      size = new Dimension(0, 0);
    }
    
    int maxw = 0, maxh = 0;
    Dimension tmp;
    boolean h = isHorizontal();
    
    for( int i = 0; i < _nitems; i++ )
    {
      // All items count here, visible or not, unlike in layout and painting. Horizontal items of
      // 30x20 and 40x24 give 70x24.
      tmp = _items[i].getPreferredSize();
      
      if( h )
      {
        maxh = (tmp.height > maxh) ? tmp.height : maxh;
        maxw += tmp.width;
      }
      else
      {
        maxw = (tmp.width > maxw) ? tmp.width : maxw;
        maxh += tmp.height;
      }
    }
    
    // The border painter's minimum acts as a floor for the items' extent.
    if( maxw > size.width )
    {
      size.width = maxw;
    }
    if( maxh > size.height )
    {
      size.height = maxh;
    }
    
    return convertInnerToOuterSize(size.width, size.height);
  }
  
  /**
   * Adds a listener to receive ToolBarEvents.
   */
  public void addToolBarActionListener( ToolBarActionListener listener )
  {
    if( _actionListeners == null )
    {
      _actionListeners = new ListenerManager();
    }
    
    _actionListeners.addListener(listener);
  }
  
  /**
   * Removes a listener to receive ToolBarEvents.
   */
  public void removeToolBarActionListener( ToolBarActionListener listener )
  {
    _actionListeners.removeListener(listener);
  }
  
  /**
   * Adds a listener to receive low-level toolbar events.
   */
  public void addToolBarMouseListener( ToolBarMouseListener listener )
  {
    if( _mouseListeners == null )
    {
      _mouseListeners = new ListenerManager();
    }
    _mouseListeners.addListener(listener);
  }
  
  /**
   * Removes a listener to receive low-level toolbar events.
   */
  public void removeToolBarMouseListener( ToolBarMouseListener listener )
  {
    _mouseListeners.removeListener(listener);
  }
  
  //
  // Mouse events
  //
  protected void processMouseEvent( MouseEvent e )
  {
    super.processMouseEvent(e);
    
    // Events consumed in super are not routed to items.
    if( e.isConsumed() )
    {
      return;
    }
    
    int x = e.getX();
    int y = e.getY();
    
    switch( e.getID() )
    {
    case MouseEvent.MOUSE_PRESSED:
      processMousePressed(e, x, y);
      break;
      
    case MouseEvent.MOUSE_RELEASED:
      processMouseReleased(e, x, y);
      break;
      
    case MouseEvent.MOUSE_ENTERED:
      processMouseEntered(e, x, y);
      break;
      
    case MouseEvent.MOUSE_EXITED:
      processMouseExited(e, x, y);
      break;
    }
  }
  
  protected void processMouseMotionEvent( MouseEvent e )
  {
    super.processMouseMotionEvent(e);
    
    if( e.isConsumed() )
    {
      return;
    }
    
    int x = e.getX();
    int y = e.getY();
    
    switch( e.getID() )
    {
    case MouseEvent.MOUSE_MOVED:
      processMouseMoved(e, x, y);
      break;
      
    case MouseEvent.MOUSE_DRAGGED:
      processMouseDragged(e, x, y);
      break;
    }
  }
  
  protected boolean processMouseMoved( MouseEvent e, int x, int y )
  {
    ToolBarItem item = getItemAt(x, y);
    Point pt = convertOuterToCanvas(x, y);
    // Read once, because the events fired below change _motionItem through processToolBarEvent.
    ToolBarItem motionItem = _motionItem;
    
    if( item != motionItem )
    {
      if( motionItem != null )
      {
        motionItem.mouseExited(e, pt.x, pt.y);
        
        // fire an exit event
        processEvent(new ToolBarEvent(this, 2002, motionItem));
      }
      
      if( item != null )
      {
        item.mouseEntered(e, pt.x, pt.y);
        
        // fire an entered event
        processEvent(new ToolBarEvent(this, 2001, item));
      }
    }
    
    // Read again after the enter and exit events, so it is now the item under the point.
    if( _motionItem != null )
    {
      _motionItem.mouseMoved(e, pt.x, pt.y);
    }
    
    return true;
  }
  
  protected boolean processMouseEntered( MouseEvent e, int x, int y )
  {
    // Unlike processMouseMoved, this does not tell an earlier motion item that it was left.
    ToolBarItem item = getItemAt(x, y);
    
    if( item != null )
    {
      // fire an entered event
      processEvent(new ToolBarEvent(this, 2001, item));
      
      Point pt = convertOuterToCanvas(x, y);
      return item.mouseEntered(e, pt.x, pt.y);
    }
    
    return false;
  }
  
  protected boolean processMouseExited( MouseEvent e, int x, int y )
  {
    // The exit goes to the item last entered, not to whatever is under the point.
    ToolBarItem item = _motionItem;
    
    if( item != null )
    {
      // fire an exit event
      processEvent(new ToolBarEvent(this, 2002, item));
      
      Point pt = convertOuterToCanvas(x, y);
      return item.mouseExited(e, pt.x, pt.y);
    }
    
    return false;
  }

  protected boolean processMousePressed( MouseEvent e, int x, int y )
  {
    // Only the first press grabs. Later presses are ignored until the release.
    if( _grabItem == null )
    {
      _grabItem = getItemAt(x, y);
      
      if( _grabItem != null )
      {
        Point pt = convertOuterToCanvas(x, y);
        return _grabItem.mousePressed(e, pt.x, pt.y);
      }
    }
    
    return false;
  }

  public boolean processMouseDragged( MouseEvent e, int x, int y )
  {
    // Drags go to the grabbed item even outside its bounds.
    if( _grabItem != null )
    {
      Point pt = convertOuterToCanvas(x, y);
      return _grabItem.mouseDragged(e, pt.x, pt.y);
    }
    
    return false;
  }
  
  protected boolean processMouseReleased( MouseEvent e, int x, int y )
  {
    ToolBarItem item = _grabItem;
    
    if( item != null )
    {
      // Cleared before the item is told, so the next press can grab again.
      _grabItem = null;
      Point pt = convertOuterToCanvas(x, y);
      return item.mouseReleased(e, pt.x, pt.y);
    }
    
    return false;
  }
  
  //
  // Event processing for toolbar events
  //
  protected void processEventImpl( AWTEvent e )
  {
    if( e instanceof ToolBarEvent )
    {
      processToolBarEvent((ToolBarEvent) e);
    }
    else
    {
      super.processEventImpl(e);
    }
  }
  
  protected void processToolBarEvent( ToolBarEvent event )
  {
    int id = event.getID();
    ListenerManager manager;
    
    // 2000 is an action event, 2001 and 2002 are mouse entered and exited
    if( id == 2000 )
    {
      manager = _actionListeners;
    }
    else
    {
      manager = _mouseListeners;
      
      // Entered sets the motion item and exited clears it, before any listener runs.
      _motionItem = (id == 2001) ?
        event.getItem() : null;
    }
    
    if( manager != null )
    {
      Enumeration enumeration = manager.getListeners();
      
      if( enumeration == null )
      {
        return;
      }
      
      while( enumeration.hasMoreElements() )
      {
        Object listener = enumeration.nextElement();
        
        // Listeners registered for an id must implement the matching interface, or the cast
        // throws.
        switch( event.getID() )
        {
        case 2000:
          ((ToolBarActionListener) listener).toolBarItemActionPerformed(event);
          break;
          
        case 2001:
          ((ToolBarMouseListener) listener).toolBarItemMouseEntered(event);
          break;
          
        case 2002:
          ((ToolBarMouseListener) listener).toolBarItemMouseExited(event);
          break;
        }
      }
    }
  }
  
  // =========================================================================
  // Update Management Methods
  // =========================================================================
  
  /**
   * Enables the toolbar and all its items.
   * @see #enable
   * @see #disable
   */
  public synchronized void enable()
  {
    // Repaints only on an actual state change.
    if( !isEnabled() )
    {
      super.enable();
      repaintCanvas();
    }
  }
  
  /**
   * Disables the toolbar and all its items.
   * @see #disable
   * @see #enable
   */
  public synchronized void disable()
  {
    if( isEnabled() )
    {
      super.disable();
      repaintCanvas();
    }
  }
  
  // =========================================================================
  // Convenience Methods
  // =========================================================================
  
  // utility method
  protected final ToolBarUI getToolBarUI()
  {
    return (ToolBarUI) getUI();  
  }
  
  // utility method, inheriting widgets override to add their flags
  protected int getInvalidateFlags()
  {
    int flags = super.getInvalidateFlags();
    
    if( isHorizontal() )
    {
      // width-related invalidate flags
      flags |= 0x4800;
    }
    
    return flags;
  }
  
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  /**
   * Accessibility support for {@link ToolBar}: a tool bar whose children
   * are its items, or the components that wrapped items hold.
   */
  private static class Access extends AccessibleLWComponent
  {
    public Access(ToolBar toolBar)
    {
      super(toolBar);
      _toolBar = toolBar;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.TOOL_BAR;
    }

    public int getAccessibleChildrenCount()
    {
      // Every item counts as a child, visible or not.
      return _toolBar.getItemCount();
    }

    public Accessible getAccessibleChild(int i)
    {
      if (i < 0 || i >= _toolBar.getItemCount())
        return null;

      ToolBarItem item = _toolBar.getItem(i);
      Component comp = item.getComponent();
      // An item without a component is itself the child. A wrapped component that is not
      // Accessible gives null.
      if (comp == null)
        return item;

      return (comp instanceof Accessible) ? (Accessible)comp : null;
    }

    private final ToolBar _toolBar;
  }

  // =========================================================================
  // Instance Data
  // =========================================================================
  private int                  _nitems;        // Number of items in list
  /**
   * Slots 0 to _nitems - 1 hold the items in bar order, and slots past them are null.
   */
  private ToolBarItem[]        _items;         // Array of items
  /**
   * Set and cleared by processToolBarEvent on enter and exit events.
   */
  private ToolBarItem          _motionItem;    // Item under the mouse
  /**
   * Set on press and cleared on release.
   */
  private ToolBarItem          _grabItem;      // Item holding mouse
  
  private boolean              _isHorizontal;  // Orientation state
  
  private ListenerManager      _mouseListeners;  // Mouse listener lists
  private ListenerManager      _actionListeners;
  
  private BorderPainter        _buttonBorder;  // Custom painter
  
  private boolean              _areImagesDisplayed = true;
  private boolean              _areLabelsDisplayed = true;
}
