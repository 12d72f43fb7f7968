package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A base toolbar button item class from which implementations can be derived.
 */
public abstract class ToolBarBaseItem extends ToolBarItem
{
  /**
   * Sets the parent of the item.
   */
  protected void setParent( ToolBar parent )
  {
    _parent = parent;
  }
  
  /**
   * Gets the parent for this item.
   */
  public ToolBar getParent()
  {
    return _parent;
  }
  
  /**
   * Sets the location of the item relative to the toolbar.
   */
  public void setLocation( int x, int y )
  {
    _x = x;
    _y = y;
  }
  
  /**
   * Gets the location of the item relative to the toolbar.
   */
  public Point getLocation()
  {
    // A new Point is built on each call, so callers may change it without moving the item.
    return new Point(_x, _y);
  }
  
  /**
   * Gets the size of the item as determined by the toolbar's
   * layout manager.
   * @see #getPreferredSize
   * @see #getMinimumSize
   */
  public Dimension getSize()
  {
    return new Dimension(_width, _height);
  }
  
  /**
   * Gets the preferred size of the item as determined by the item
   * itself - this method will default to getMinimumSize().
   * @see #getMinimumSize
   * @see #getSize
   */
  public Dimension getPreferredSize()
  {
    return getMinimumSize();
  }
  
  /**
   * Gets the minimum size of the item as determined by the item
   * itself - this method will default to getSize().  Implementing classes
   * should override this method and return the actual minimal width and
   * height needed to render the item.  The layout manager of the toolbar
   * will use this size to ask the item to arrange itself.
   * @see #getPreferredSize
   * @see #getSize
   */
  public Dimension getMinimumSize()
  {
    return getSize();
  }
  
  /**
   * Sets the size of the item and invalidates the parent if it changed.
   * @see #getSize
   * @see #getPreferredSize
   * @see #getMinimumSize
   */
  public final void setSize( int width, int height )
  {
    // The check reads the private fields, so an override of storeSize that skips them makes every
    // later call look like a change.
    if( _width != width || _height != height )
    {
      storeSize(width, height);
      invalidateParent();
    }
  }
  
  /**
   * Implementing classes may override this to intercept the
   * actual storage of the size values to their instance data.
   * Whenever a height/width change occurs due to a setSize()
   * call, this method will be called so that the implementing class
   * may do whatever extra processing it needs.
   */
  public void storeSize( int width, int height )
  {
    _width = width;
    _height = height;
  }
  
  /**
   * Checks if a given point, relative to the toolbar, is inside
   * the boundaries of the item.
   */
  public boolean inside( int x, int y )
  {
    if( !isVisible() )
    {
      return false;
    }
    
    // Holding the lock keeps location and size from being read halfway through another
    // synchronized update. The test is half-open: an item at x=10 with width 20 covers x 10 to 29,
    // so x=30 is outside.
    synchronized( this )
    {
      Point pt = getLocation();
      Dimension size = getSize();
      
      return ((x >= pt.x) && (x < (pt.x + size.width)) &&
        (y >= pt.y) && (y < (pt.y + size.height)));
    }
  }
  
  /**
   * Checks if the item will display itself when instructed to paint.
   * @see #setVisible
   */
  public boolean isVisible()
  {
    return _visible;
  }
  
  /**
   * Toggles the visibility of the item.  Note that this does not affect
   * the enabled property of the item.
   * @see #isVisible
   * @see #isEnabled
   */
  public synchronized void setVisible( boolean b )
  {
    if( _visible != b )
    {
      _visible = b;
      // Showing or hiding an item changes what the toolbar lays out, so its canvas is invalidated.
      invalidateParent();
    }
  }
  
  /**
   * Checks if the item is capable of receiving mouse or keyboard events;
   * the returned value will represent the state of all the item's parents
   * prior to its own state.  If any parents are disabled, the item
   * will return false.
   */
  public boolean isEnabled()
  {
    Component parent = getParent();
    boolean enable = isItemEnabled();
    
    // With no parent, only the item's own flag counts.
    if( parent == null )
    {
      return enable;
    }
    
    return (enable && parent.isEnabled());
  }
  
  /**
   * Toggles the enabled state of the item, this will force a repaint,
   * but the response to mouse and keyboard events will not be processed
   * if the item is disabled.  This value does not consider the state of
   * the parent.  It represents only the item's actual state.
   * @see #isEnabled
   * @see #isVisible
   * @see #setLocation
   * @see #setSize
   */
  public synchronized void setEnabled( boolean b )
  {
    //
    // Only repaint if contents has changed
    //
    if( isItemEnabled() != b )
    {
      // The flag is read back through isItemEnabled and written through storeEnabled, so
      // subclasses that keep their own state see the same value here.
      storeEnabled(b);
      
      Component parent = getParent();
      
      // A disabled parent already makes isEnabled false, so the item's look does not change and
      // the immediate paint is skipped.
      if( (parent != null) && parent.isEnabled() )
      {
        paintItem();
      }
    }
  }
  
  // =========================================================================
  // Component Overrides
  // =========================================================================
  
  /**
   * Paints the item into the given graphics context.
   */
  public void paint( Graphics g )
  {
    // NoOp
  }
  
  /**
   * Wrapper classes must override this method to return the
   * component that will be added to the toolbar container.
   */
  public Component getComponent()
  {
    return null;
  }
  
  // =========================================================================
  // Convenience Methods
  // =========================================================================
  
  protected void repaintItem()
  {
    ToolBar parent = getParent();
    
    if( parent == null || !parent.isShowing() || !isVisible() )
    {
      return;
    }
    
    // This queues a repaint of the item's stored bounds. paintItem below draws at once instead.
    // Both do nothing when the item has no parent, the toolbar is not showing, or the item is
    // hidden.
    parent.repaintCanvas(_x, _y, _width, _height);
  }
  
  protected void paintItem()
  {
    ToolBar parent = getParent();
    
    if( parent == null || !parent.isShowing() || !isVisible() )
    {
      return;
    }
    
    parent.paintImmediateCanvas(_x, _y, _width, _height);
  }
  
  protected void invalidateParent()
  {
    ToolBar parent = getParent();
    
    if( parent != null )
    {
      parent.invalidateCanvas();
      parent.getParent();
    }
  }
  
  /**
   * Implementing classes may override this to intercept the
   * actual storage of the enabled flags to their instance data.
   * Whenever an enable state change occurs due to a setEnabled()
   * call, this method will be called so that the implementing class
   * may do whatever extra processing it needs.
   */
  protected void storeEnabled( boolean b )
  {
    _enabled = b;
  }
  
  /**
   * Implementing classes will override this to query the
   * value that storeEnabled() will set into the enabled
   * data variable of the instance.
   */
  protected boolean isItemEnabled()
  {
    return _enabled;
  }
  
  /**
   * Items start enabled and visible.
   */
  private boolean             _enabled = true;
  private boolean             _visible = true;
  private int                 _x, _y;
  /**
   * The size starts at 0 by 0, so inside() is false for every point until a size is set.
   */
  private int                 _width, _height;
  private ToolBar             _parent;
}
