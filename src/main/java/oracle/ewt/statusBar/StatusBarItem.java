package oracle.ewt.statusBar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * An item that may be placed into a StatusBar. An item has a location and size
 * within the status bar. An item may also be considered visible, expanding,
 * and/or have additional minimum size/location requirements as defined by
 * the item.
 *
 * To display content within a StatusBar, use a StatusBarItem.
 *
 * @see StatusBar
 */
public abstract class StatusBarItem extends PaintContextProxy
                                    implements Accessible
{
  /**
   * Create an expanding StatusBarItem.
   */
  public StatusBarItem()
  {
    // DEFAULT_SIZE makes getMinimumWidth ask the painter.
    this(DEFAULT_SIZE, true);
  }


  /**
   * Create a StatusBarItem with the given attributes.
   * @param minimumWidth  the minimum width of the item, in pixels
   * @param expanding     true if the item should expand to fill unused space
   */
  public StatusBarItem(
    int     minimumWidth,
    boolean expanding)
  {
    _minWidth = minimumWidth;
    _expanding = expanding;
    // Items are created visible
    _visible = true;
  }


  /**
   * Return the bounds of this item, relative to its parent StatusBar.
   */
  public Rectangle getBounds()
  {
    return new Rectangle(_x, _y, _width, _height);
  }


  /**
   * Return true if this item expands to fill unused space within the StatusBar.
   */
  public boolean isExpanding()
  {
    return _expanding;
  }


  /**
   * Return the StatusBar containing this item, or null if it is not contained
   * within a StatusBar.
   */
  public StatusBar getParent()
  {
    return _parent;
  }


  /**
   * Set the visibility of this item. If the value changes, the StatusBar
   * containing this item is invalidated.
   */
  public void setVisible(boolean isVisible)
  {
    if (_visible != isVisible)
    {
      _visible = isVisible;

      // invalidateParent does not check for null, so it is only called when the item has a parent.
      if (getParent() != null)
        invalidateParent(true);
    }
  }


  /**
   * Returns true if the point is in this item's bounds.
   */
  public boolean contains(
    int x,
    int y)
  {
    boolean contains = false;

    if (isVisible())
    {
      synchronized (this)
      {
        Point  point = getLocation();
        Dimension size  = getSize();

        // Hit testing is half-open. An item at x 10 with width 20 covers x 10 through 29.
        contains =  (x >= point.x)  &&  (x < point.x + size.width) &&
                    (y >= point.y)  &&  (y < point.y + size.height);
      }
    }

    return contains;
  }


  /**
   * Return true if this item is visible.
   */
  public boolean isVisible()
  {
    return _visible;
  }


  /**
   * Return the item's location.
   */
  public Point getLocation()
  {
    return new Point(_x, _y);
  }


  /**
   * Return the item's minimum width. An explicitly set minimum width is
   * returned as is; otherwise the painter's minimum width plus the border
   * insets is returned.
   */
  public int getMinimumWidth()
  {
    int width = 0;

    // An explicit width is returned without adding border insets. Only the painter-derived width
    // gets them.
    if (_minWidth != DEFAULT_SIZE)
      return _minWidth;

    // If minimum width hasn't been set, query the painter's
    // minimum size
    Painter  painter = getMinimumSizePainter();

    if (painter != null)
    {
      width = painter.getMinimumSize(this).width;
    }

    return getOuterSize(width, true);
  }


  /**
   * Return the item's minimum height, which is the painter's minimum height
   * plus the border insets.
   */
  public int getMinimumHeight()
  {
   int height = 0;

   Painter  painter = getMinimumSizePainter();

   if (painter != null)
   {
     height = painter.getMinimumSize(this).height;
   }

    return getOuterSize(height, false);
  }


  /**
   * Return the item's minimum size.
   */
  @SuppressWarnings("deprecation")
  public final Dimension getMinimumSize()
  {
    // The width is computed on each call. _minWidth keeps only an explicitly set width.
    return new Dimension(getMinimumWidth(), getMinimumHeight());
  }


  /**
   * Set the location of this item, relative to its parent StatusBar.
   */
  public void setLocation(
    int x,
    int y)
  {
    _x = x;
    _y = y;
  }


  /**
   * Set the size of this item, relative to its parent StatusBar.
   */
  public void setSize(
    int width,
    int height)
  {
    _width = width;
    _height = height;
  }


  /**
   * Set the minimum width of this item in pixels.
   */
  public void setMinimumWidth(
    int width)
  {
    _minWidth = width;

    // Invalidate the status bar if we are visible
    if (isVisible() && (getParent() != null))
      invalidateParent(true);
  }


  /**
   * Set the parent of this item. Should only be invoked by the StatusBar
   * itself.
   */
  public void setParent(
    StatusBar frame)
  {
    _parent = frame;
  }


  public Dimension getSize()
  {
    return new Dimension(_width, _height);
  }


  @SuppressWarnings("deprecation")
  public int getPaintState()
  {
    // Only the bits of mask 5 (values 1 and 4) of the inherited state are kept.
    return super.getPaintState() & 5;
  }


  @SuppressWarnings("deprecation")
  public Object getPaintData(
    Object key)
  {
    return null;
  }


  public void paint(
    Graphics g)
  {
    Dimension size = getSize();
    // Nothing is painted for an empty or negative size.
    if (size.width <= 0 || size.height <= 0)
      return;

    Point location = getLocation();
    int x = location.x;
    int y = location.y;
    int w = size.width;
    int h = size.height;

    BorderPainter bp = getBorderPainter();
    if (bp != null)
    {
      // The border covers the full bounds, and the content is painted inside the insets. Example:
      // a 100x20 item with insets of 1 on every side paints its content at x+1, y+1, sized 98x18.
      bp.paint(this, g, x, y, w, h);
      ImmInsets insets = bp.getInsets(this);
      x += insets.left;
      y += insets.top;
      w -= insets.left + insets.right;
      h -= insets.top  + insets.bottom;
    }

    getPainter().paint(this, g, x, y, w, h);
  }


  /**
   * Get the accessible context for this StatusBarItem.
   */
  public AccessibleContext getAccessibleContext()
  {
    // The context is created lazily. accessAccessibleContext reads it without creating one.
    if (_accessibleContext == null)
    {
      Access acc= new Access();
      _accessibleContext =  acc;
    }
    return  _accessibleContext;
  }


  /**
   * Get the accessible context for this StatusBarItem, without creating it.
   */
  protected AccessibleContext accessAccessibleContext()
  {
    return _accessibleContext;
  }


  /**
   * Get the paint context for this item. The default implementation returns
   * the paint context of the parent StatusBar, or null if the item is not
   * within a StatusBar. If an item is used outside a StatusBar, this method
   * should be overridden.
   */
  protected PaintContext getPaintContext()
  {
    PaintContext context = null;

    LWComponent parent = getParent();

    if (parent != null)
      context = parent.getPaintContext();

    return context;
  }


  /**
   * Invalidate, and optionally repaint, the StatusBar containing this
   * StatusBarItem.
   */
  protected void invalidateParent(
    boolean doRepaint)
  {
    StatusBar frame = getParent();

    // The parent must be non-null. Callers check getParent() first.
    if (doRepaint)
    {
      frame.invalidate();
      frame.repaint();
    }
    else
      frame.invalidate();
  }


  /**
   * If this StatusBarItem is currently contained by a StatusBar and is
   * visible, repaint that status bar.
   * This method should be invoked when an item's paint state changes, such as
   * enabling/disabling an item.
   */
  protected void repaint()
  {
    LWComponent parent = getParent();

    if (parent != null  &&  isVisible())
    {
      // Item coordinates are interior to the status bar, so repaintInterior takes them unchanged.
      parent.repaintInterior(_x, _y, _width, _height);
    }
  }


  /**
   * Invalidate the StatusBar containing this StatusBarItem.
   */
  protected void invalidate()
  {
    LWComponent parent = getParent();

    // Invisible items do not take part in layout, so changes to them do not invalidate the bar.
    if (parent != null  &&  isVisible())
    {
      parent.invalidate();
    }
  }


  /**
   * Renderer of this item. This item causes <code>paint</code> on this item to
   * be delegated to its painter.
   */
  protected abstract Painter getPainter();


  /**
   * Get the BorderPainter for this item.
   */
  protected BorderPainter getBorderPainter()
  {
    BorderPainter borderPainter = null;
    StatusBar    parent = getParent();

    // Without a parent there is no border painter, so sizes computed while unparented exclude the
    // insets.
    if (parent != null)
      borderPainter = parent.getStatusBarUI().getItemBorderPainter(parent);

    return borderPainter;
  }


  /**
   * Get the Painter for determing default sizes.
   */
  protected Painter getMinimumSizePainter()
  {
    return getPainter();
  }


  /**
   * Add the border insets to the given size, horizontally if isWidth is
   * true, otherwise vertically.
   */
  protected int getOuterSize(int size, boolean isWidth)
  {
    int outerSize = size;
    BorderPainter bp = getBorderPainter();

    if (bp != null)
    {
      // Example: size 50 with left and right insets of 3 gives a width of 56. The top and bottom
      // insets are used instead when isWidth is false.
      ImmInsets insets = getBorderPainter().getInsets(this);
      if (isWidth)
        outerSize = size + insets.left + insets.right;
      else
        outerSize = size + insets.top + insets.bottom;
    }

    return outerSize;
  }


  // ---------------------------------------------------------------------------
  // Private instance vars
  // ---------------------------------------------------------------------------
  /**
   * Flag: The minimum size of the item is not set. This defaults to using the
   * renderer's default size.
   */
  public static final int     DEFAULT_SIZE       = -1;

  // Parent StatusBar
  private   StatusBar         _parent;
  // The item's location
  private   int               _x;
  private   int               _y;
  // The item's bounds
  private   int               _width;
  private   int               _height;
  // The item's minimum size. DEFAULT_SIZE is used to indicate that the given
  // dimension has not been set.
  private   int               _minWidth;
  // Expanding is true if the item should consume expra space.
  private   boolean           _expanding;
  // Whether the item is visible
  private   boolean           _visible;
  // Accessible context for this StatusBarItem
  private   AccessibleContext _accessibleContext;

  /**
   * Accessibility support: a label named by the item's text.
   */
  private class Access extends AccessibleContext
  {
    public String getAccessibleName()
    {
      if (accessibleName != null)
        return accessibleName;
      Object label = getPaintData(PaintContext.LABEL_KEY);
      return (label instanceof String) ? (String)label : null;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LABEL;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = new AccessibleStateSet();
      if (isVisible())
        states.add(AccessibleState.VISIBLE);
      return states;
    }

    public Accessible getAccessibleParent()
    {
      if (accessibleParent != null)
        return accessibleParent;
      StatusBar parent = getParent();
      return (parent instanceof Accessible) ? (Accessible)parent : null;
    }

    public int getAccessibleIndexInParent()
    {
      StatusBar parent = getParent();
      if (parent != null)
        for (int i = 0; i < parent.getItemCount(); i++)
          if (parent.getItem(i) == StatusBarItem.this)
            return i;
      return -1;
    }

    public int getAccessibleChildrenCount()
    {
      return 0;
    }

    public Accessible getAccessibleChild(int index)
    {
      return null;
    }

    public Locale getLocale()
    {
      StatusBar parent = getParent();
      return (parent != null) ? parent.getLocale() : Locale.getDefault();
    }
  }
}
