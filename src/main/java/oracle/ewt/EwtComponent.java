/*
 * Keeps a scrollable canvas inside a lightweight component's border insets. The canvas origin and
 * size live in _canvasRect, which exists only when the component reports horizontal or vertical
 * scrollability at construction. Layout asks layoutCanvas for a size, and setCanvasSize stores it,
 * pulls the origin back into view and configures any attached Adjustables. Scrolling enters
 * through handleHScroll, handleVScroll, setCanvasOrigin or autoscroll and ends in _shiftCanvasX or
 * _shiftCanvasY, which blit the visible pixels and paint only the exposed strip when they can.
 * Borders go through a lazily made BorderAdaptor, and canvas revalidation can be deferred to the
 * next validate or event-thread paint.
 */
package oracle.ewt;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Dictionary;

import oracle.ewt.border.Border;
import oracle.ewt.dnd.Autoscroll;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

public class EwtComponent extends LWComponent
  implements Scrollable, Autoscroll
{
  /**
   * Sentinel meaning "keep the current value" in _setScrollInsets, so -1 cannot be stored as an
   * inset through setHScrollInsets or setVScrollInsets.
   */
  private static final int _CURRENT_SCROLL_INSET = -1;
  /**
   * Remembers the first thread class recognised as an event dispatch thread; after that, only
   * instances of that class are recognised.
   */
  private static Class _sEventDispatchThreadClass = null;


  /**
   * Creates a new EwtComponent.
   */
  public EwtComponent()
  {
    // These overridable calls run before subclass fields are initialised, so a subclass answer
    // must not depend on its own instance state. Scrollability must also not change later:
    // reshape, setCanvasSize and storeCanvasOrigin dereference _canvasRect whenever a scrollable
    // axis is reported.
    if ( isHScrollable() || isVScrollable() )
    {
      _canvasRect = new Rectangle();
    }
    // Starts with the inherited default painter; while it is installed, getBorderPainter defers to
    // the superclass.
    setBorderPainter( DEFAULT_BORDERPAINTER );
  }

  public void setBorderPainter( BorderPainter painter )
  {
    BorderAdaptor adaptor;

    // Passing the painter that is already installed does nothing. Invalidation and repaint happen
    // here only when the new painter is not the border adaptor. In that case the adaptor's border
    // is cleared, so getBorder stops reporting a border that is no longer drawn.
    if ( painter != _borderPainter )
    {
      _borderPainter = painter;
      adaptor = _borderAdaptor;
      if ( painter != adaptor )
      {
        if ( adaptor != null )
        {
          adaptor.setBorder( null );
        }
        invalidate();
        repaint();
      }
    }
  }

  /**
   * Sets the <code>Border</code> for this <code>EwtComponent</code>. 
   * Any <code>Border</code> can be specified, however optimum results 
   * will be obtained only if the <code>Border</code> is <I>transparent</I>
   * as determined by the <code>isTransparent()</code> 
   * method of <code>Border</code>.  
   * @param border the <code>Border</code> to use for this component
   * @see Border#isTransparent()
   */
  public final void setBorder( Border border )
  {
    BorderAdaptor adaptor;

    // The adaptor is given the border before it is installed as the painter. A null border
    // uninstalls it, which in turn clears the adaptor's border in setBorderPainter.
    adaptor = _getBorderAdaptor();
    adaptor.setBorder( border );
    setBorderPainter( ( border != null ) ? adaptor : null );
  }

  /**
   * Gets the border painter for this EwtComponent.  If the component has
   * an attached horizontal or vertical adjustable, no border painter
   * is returned.
   */
  public BorderPainter getBorderPainter()
  {
    // The base class has no adjustables, so this returns null only for subclasses that attach one.
    if ( ( getHAdjustable() != null ) || ( getVAdjustable() != null ) )
      return null;

    return (_borderPainter == DEFAULT_BORDERPAINTER) ?
      super.getBorderPainter() : _borderPainter;
  }

  /**
   * Gets the <code>Border</code> for this <code>EwtComponent</code>. 
   */
  public final Border getBorder()
  {
    // Creates the adaptor on first use, so reading the border also allocates it.
    return _getBorderAdaptor().getBorder();
  }

  /**
   * Set a painter to fill the interior of the content area
   */
  public void setCanvasFill( Painter fill)
  {
    // Only repaints; the fill does not affect layout.
    _canvasFill = fill;
    repaint();
  }

  /**
   * Get the painter for the interior of the content area.
   */
  public Painter getCanvasFill()
  {
    return _canvasFill;
  }

  /**
   * Invalidate the canvas area, forcing a revalidation before the
   * next paint.
   */
  public final void invalidateCanvas()
  {
    // Skips only when the component is both invalid and not showing. Otherwise the flag makes the
    // next validate, or the next paint on the event thread, redo the layout.
    if ( !isValid() && !isShowing() )
      return;

    _needsRevalidate = true;
    repaint();
  }

  /**
   * Repaint the entire visible canvas area.
   */
  public final void repaintCanvas()
  {
    repaintInterior();
  }

  /**
   * Repaint a portion of the visible canvas area.
   *
   * @param x The X-coordinate of the top-left corner of the region to be
   *          repainted.
   *
   * @param y The Y-coordinate of the top-left corner of the region to be
   *          repainted.
   *
   * @param width The width of the region to be repainted.
   *
   * @param height The height of the region to be repainted.
   */
  public final void repaintCanvas( int x, int y, int width, int height )
  {
    // Adds the canvas origin to turn canvas coordinates into interior coordinates: with origin x
    // -40, canvas x 100 becomes interior x 60.
    repaintInterior(x + getCanvasOriginX(), y + getCanvasOriginY(),
			  width, height);
  }

  /**
   * Paint the entire visible canvas area.
   */
  public final void paintImmediateCanvas()
  {
    paintImmediateInterior();
  }

  /**
   * Paint a portion of the visible canvas area.
   *
   * @param x The X-coordinate of the top-left corner of the region to be
   *	      repainted.
   *
   * @param y The Y-coordinate of the top-left corner of the region to be
   *	      repainted.
   *
   * @param width The width of the region to be repainted.
   *
   * @param height The height of the region to be repainted.
   */
  public final void paintImmediateCanvas( int x, int y, int width, 
                                          int height )
  {
    paintImmediateInterior( x + getCanvasOriginX(),
                            y + getCanvasOriginY(),
                            width, 
                            height );
  }

  /**
   * Convert a location from the coordinate system of the outer
   * bounds to the canvas coordinate system.
   */
  public final Point convertOuterToCanvas( int x, int y )
  {
    Point orig;
    ImmInsets insets;

    // getCanvasOrigin returns a new Point, so it can be reused as the result. Example: origin
    // (-30, 0), left inset 2, outer x 50 gives 50 + 30 - 2 = 78.
    orig = getCanvasOrigin();
    insets = getBorderInsets();
    orig.x = x - orig.x - insets.left;
    orig.y = y - orig.y - insets.top;

    return orig;
  }

  /**
   * Convert a location in the canvas coordinate system
   * to the coordinate system of the outer area.
   */
  public final Point convertCanvasToOuter( int x, int y )
  {
    Point orig;
    ImmInsets insets;

    // Inverse of convertOuterToCanvas: canvas x 78 with origin -30 and left inset 2 gives 78 - 30
    // + 2 = 50.
    orig = getCanvasOrigin();
    insets = getBorderInsets();
    orig.x += x + insets.left;
    orig.y += y + insets.top;

    return orig;
  }

  // Scrollable interface
  public void attachHAdjustable( Adjustable adjustable )
    throws ScrollableException
  {
    // The base class accepts no adjustables; attaching or detaching always throws here.
    throw new ScrollableException();
  }
  public void attachVAdjustable( Adjustable adjustable )
    throws ScrollableException
  {
    throw new ScrollableException();
  }
  public void detachAdjustable( Adjustable adjustable )
    throws ScrollableException
  {
    throw new ScrollableException();
  }
  public final Rectangle getCanvasBounds()
  {
    Rectangle bounds;

    // Starts from the inner bounds with the location zeroed. Each scrollable axis is then replaced
    // by the stored origin and size, while a non-scrollable axis keeps offset 0 and the inner
    // extent.
    bounds = getInnerBounds();
    bounds.x = 0;
    bounds.y = 0;
    if ( _canvasRect != null )
    {
      if ( isHScrollable() )
      {
        bounds.x = _canvasRect.x;
        bounds.width = _canvasRect.width;
      }
      if ( isVScrollable() )
      {
        bounds.y = _canvasRect.y;
        bounds.height = _canvasRect.height;
      }
    }
    
    return bounds;
  }
  public final Point getCanvasOrigin()
  {
    return new Point( getCanvasOriginX(), getCanvasOriginY() );
  }
  public final int getCanvasOriginX()
  {
    // A non-scrollable axis is never offset, even if _canvasRect exists.
    if ( ( _canvasRect != null ) && isHScrollable() )
      return _canvasRect.x;

    return 0;
  }
  public final int getCanvasOriginY()
  {
    if ( ( _canvasRect != null ) && isVScrollable() )
      return _canvasRect.y;

    return 0;
  }
  public final int getCanvasWidth()
  {
    // On a non-scrollable axis the canvas is exactly as wide as the interior.
    if ( ( _canvasRect != null ) && isHScrollable() )
      return _canvasRect.width;
    else
      return getInnerWidth();
  }
  public final int getCanvasHeight()
  {
    if ( ( _canvasRect != null ) && isVScrollable() )
      return _canvasRect.height;
    else
      return getInnerHeight();
  }
  public final Dimension getCanvasSize()
  {
    Dimension size;

    // Same per-axis rule as getCanvasBounds, applied to the inner size.
    size = getInnerSize();
    if ( _canvasRect != null )
    {
      if ( isHScrollable() )
        size.width = _canvasRect.width;
      if ( isVScrollable() )
        size.height = _canvasRect.height;
    }

    return size;
  }
  public void printPage( PaintContext paintCtx, Dictionary options, 
                         Graphics g )
  {
    // Paints the canvas content straight into g, with no origin translation and no canvas fill;
    // paintCtx and options are ignored.
    paintCanvasInterior( g );
  }
  public Dimension getDocumentSize( PaintContext paintCtx, 
                                    Dictionary options )
  {
    return getCanvasSize();
  }
  public Adjustable getHAdjustable()
  {
    return null;
  }
  public Adjustable getVAdjustable()
  {
    return null;
  }
  public void handleHScroll( int value, int direction )
    throws ScrollableException
  {
    // Maps the adjustable value to an origin through getHOffsetOfValue; by default value 25 gives
    // origin -25. The direction argument is not used.
    if ( isHScrollable() )
    {
      _shiftCanvasX( getHOffsetOfValue( value ) );
    }
    else
      throw new ScrollableException();
  }
  public void handleVScroll( int value, int direction )
    throws ScrollableException
  {
    if ( isVScrollable() )
    {
      _shiftCanvasY( getVOffsetOfValue( value ) );
    }
    else
      throw new ScrollableException();
  }
  public boolean isHScrollable()
  {
    return false;
  }
  public boolean isVScrollable()
  {
    return false;
  }
  public void setCanvasOrigin( int x, int y )
    throws ScrollableException
  {
    Adjustable adj;

    // Each axis is handled only when its origin actually changes. The adjustable is synchronised
    // only when no proxy configurer exists. If Y is not scrollable but is asked to move, the
    // exception comes after X has already been shifted.
    if ( x != getCanvasOriginX() )
    {
      if ( isHScrollable() )
      {
        _shiftCanvasX( x );
        adj = getHAdjustable();
        if ( ( adj != null ) && ( getProxyConfigurer() == null ) )
          adj.setValue( getHValueOfOffset( x ) );
      }
      else
        throw new ScrollableException();
    }
    if ( y != getCanvasOriginY() )
    {
      if ( isVScrollable() )
      {
        _shiftCanvasY( y );
        adj = getVAdjustable();
        if ( ( adj != null ) && ( getProxyConfigurer() == null ) )
          adj.setValue( getVValueOfOffset( y ) );
      }
      else
        throw new ScrollableException();
    }
  }

  public void setHScrollInsets( int leftInset, int rightInset )
  {
    // Only the horizontal insets change; the sentinel keeps the current top and bottom.
    _setScrollInsets( _CURRENT_SCROLL_INSET, leftInset,
                      _CURRENT_SCROLL_INSET, rightInset );
  }
  public void setVScrollInsets( int topInset, int bottomInset )
  {
    _setScrollInsets( topInset, _CURRENT_SCROLL_INSET,
                      bottomInset, _CURRENT_SCROLL_INSET );
  }
  public ImmInsets getScrollInsets()
  {
    // ImmInsets is replaced, never mutated here, so callers receive the current shared instance.
    return _scrollInsets;
  }

  /**
   * Takes r in canvas coordinates and clips it to what is visible. It moves r to outer
   * coordinates, clips to the parents, limits it to the inner area, then moves it back. Example:
   * origin x -40, left inset 2, r.x 10 becomes -28, is raised to 2 (width reduced by 30), and
   * returns as canvas x 40, the first visible canvas column.
   */
  public final void clipCanvasToParents( Rectangle r )
  {
    Dimension innerSize;
    ImmInsets insets;
    int canvasX, canvasY, max;

    insets = getBorderInsets();
    canvasX = getCanvasOriginX();
    canvasY = getCanvasOriginY();
    r.x += (canvasX + insets.left);
    r.y += (canvasY + insets.top);
    clipToParents( r );
    if ( r.x < insets.left )
    {
      r.width -= insets.left - r.x;
      r.x = insets.left;
    }
    if ( r.y < insets.top )
    {
      r.height -= insets.top  - r.y;
      r.y = insets.top;
    }
    innerSize = getInnerSize();
    max = innerSize.width - (r.x - insets.left);
    if ( r.width > max )
    {
      r.width = max;
    }
    max = innerSize.height - (r.y - insets.top);
    if ( r.height > max )
    {
      r.height = max;
    }
    r.x -= (canvasX + insets.left);
    r.y -= (canvasY + insets.top);
  }

  public void validate()
  {
    // A pending canvas revalidation forces invalidation so that super.validate actually runs
    // layout.
    if ( _needsRevalidate )
      invalidate();

    super.validate();
  }

  public final synchronized void layout()
  {
    Dimension size;

    // The flag is cleared first, so a layout already under way satisfies any pending request.
    // layoutCanvas runs after the superclass layout, and its size goes through setCanvasSize,
    // which also reconfigures the adjustables.
    _needsRevalidate = false;
    super.layout();
    size = layoutCanvas();
    setCanvasSize( size.width, size.height );
  }

  public boolean isInteriorTransparent()
  {
    Painter canvasFill;

    // An opaque superclass interior stays opaque. Otherwise a fill makes it opaque only if the
    // fill is not transparent, and with no fill the interior counts as transparent.
    if ( !super.isInteriorTransparent() )
    {
      return false;
    }

    canvasFill = getCanvasFill();
    if ( canvasFill != null )
    {
      return canvasFill.isTransparent( getPaintContext() );
    }

    return true;
  }

  // Pending revalidation is only performed on the event dispatch thread.
  public void paint( Graphics g )
  {
    // Off the event thread, painting goes ahead with the old layout and leaves the flag set for a
    // later paint or validate.
    if ( _needsRevalidate && _isEventDispatchThread() )
    {
      _needsRevalidate = false;
      invalidate();
      validate();
    }
    super.paint( g );
  }

  public void paintInterior( Graphics g )
  {
    Painter canvasFill;
    int canvasX, canvasY;
    Dimension dispSize;
    Dimension canvasSize;
    
    // Translating by the origin lets paintCanvasInterior draw in canvas coordinates. The
    // translation is undone at the end so the caller's Graphics is left as it was.
    canvasX = getCanvasOriginX();
    canvasY = getCanvasOriginY();
    if ( (canvasX != 0) || (canvasY != 0))
    {
      // adjust coords for painting canvas contents
      g.translate( canvasX, canvasY );
    }

    canvasFill = getCanvasFill();
    if ( canvasFill != null )
    {
      // Paint canvas background if there is one, covering the full view.
      dispSize = getInnerSize();
      // The fill covers the larger of the view and the canvas on each axis, so a canvas smaller
      // than the view still has its background filled to the edges.
      canvasSize = getCanvasSize();
      if ( dispSize.width < canvasSize.width )
        dispSize.width = canvasSize.width;
      if ( dispSize.height < canvasSize.height )
        dispSize.height = canvasSize.height;
      canvasFill.paint( getPaintContext(), g, 0, 0, dispSize.width, dispSize.height);
    }

    paintCanvasInterior( g );

    if ( ( canvasX != 0 ) || ( canvasY != 0 ) )
    {
      // restore adjusted coords for painting
      g.translate( -canvasX, -canvasY );
    }
  }
  public Insets getAutoscrollInsets()
  {
    // Gives an 8-pixel trigger band at both ends of each scrollable axis and no band on the
    // others.
    Insets insets;
    insets = new Insets( 0, 0, 0, 0 );
    if ( isHScrollable() )
    {
      insets.left = 8;
      insets.right = 8;
    }
    if ( isVScrollable() )
    {
      insets.top = 8;
      insets.bottom = 8;
    }

    return insets;
  }
  public void autoscroll(Point ptScreen)
  {
    Insets insets;
    Dimension size;
    Adjustable adj;
    int inc;

    insets = getAutoscrollInsets();
    // The point is compared with 0 and with the component size, so it is read in this component's
    // coordinates. Example: width 200 with right inset 8 scrolls right one unit when x is 192 or
    // more.
    size = getSize();
    // horizontal scrolling
    inc = 0;
    if ( ptScreen.x < insets.left )
      inc = -1;
    else if ( ptScreen.x >= size.width - insets.right )
      inc = 1;
    if ( inc != 0 )
    {
      adj = getHAdjustable();
      if ( adj != null )
      {
        // The value is read back after it is set, so any adjustment the adjustable applies is the
        // value that scrolls. The direction passed on is 0 for decreasing and 1 for increasing.
        adj.setValue( adj.getValue() + inc * adj.getUnitIncrement() );
        handleHScroll( adj.getValue(), (inc < 0) ? 0 : 1 );
      }
    }
    // vertical scrolling
    inc = 0;
    if ( ptScreen.y < insets.top )
      inc = -1;
    else if ( ptScreen.y >= size.height - insets.bottom )
      inc = 1;
    if ( inc != 0 )
    {
      adj = getVAdjustable();
      if ( adj != null )
      {
        adj.setValue( adj.getValue() + inc * adj.getUnitIncrement() );
        handleVScroll( adj.getValue(), (inc < 0) ? 0 : 1 );
      }
    }
  }

  // Returns the component whose scroll configuration this one delegates
  // to, or null if there is none.
  protected EwtComponent getProxyConfigurer()
  {
    return null;
  }
  /**
   * paintInterior calls this with g already translated to the canvas origin and the fill painted;
   * printPage calls it untranslated.
   */
  protected void paintCanvasInterior( Graphics g )
  {
    // subclasses should override this
  }

  protected int getHMaximum()
  {
    EwtComponent proxy;

    // With a proxy, every value and offset mapping below is taken from the proxy. By default the
    // horizontal maximum is the canvas width in pixels.
    proxy = getProxyConfigurer();
    if ( proxy != null )
      return proxy.getHMaximum();

    return getCanvasSize().width;
  }
  protected int getHValueOfOffset( int offset )
  {
    EwtComponent proxy;

    proxy = getProxyConfigurer();
    if ( proxy != null )
      return proxy.getHValueOfOffset( offset );

    // The default mapping is value = -offset, so origin -25 corresponds to value 25.
    // getHOffsetOfValue must stay consistent with it, because _getColumnsPerPage uses both.
    return -offset;
  }
  protected int getHOffsetOfValue( int value )
  {
    EwtComponent proxy;

    proxy = getProxyConfigurer();
    if ( proxy != null )
      return proxy.getHOffsetOfValue( value );

    return -value;
  }
  protected int getVMaximum()
  {
    EwtComponent proxy;

    proxy = getProxyConfigurer();
    if ( proxy != null )
      return proxy.getVMaximum();

    // By default the vertical maximum is the canvas height in pixels.
    return getCanvasSize().height;
  }
  protected int getVOffsetOfValue( int value )
  {
    EwtComponent proxy;

    proxy = getProxyConfigurer();
    if ( proxy != null )
      return proxy.getVOffsetOfValue( value );

    return -value;
  }
  protected int getVValueOfOffset( int offset )
  {
    EwtComponent proxy;

    proxy = getProxyConfigurer();
    if ( proxy != null )
      return proxy.getVValueOfOffset( offset );

    // Vertical counterpart of getHValueOfOffset, with the same default negation.
    return -offset;
  }
  protected Dimension layoutCanvas()
  {
    // just return a zero size
    return new Dimension( 0, 0 );
  }

  public void reshape( int x, int y, int width, int height )
  {
    ImmInsets insets;

    // This runs before the size changes. It clamps the origin with the current canvas size against
    // the new inner size, so enlarging the component does not leave blank space after the canvas
    // end.
    if ( ( isHScrollable() && ( _canvasRect.width != width ) )
         || ( isVScrollable() && ( _canvasRect.height != height ) ) )
    {
      // if adjusting origin with an insets reduction causes the orign
      // to change, go ahead and pick up the new origin.
      insets = getBorderInsets();
      _adjustCanvasOrigin( getCanvasWidth(), 
                           getCanvasHeight(), 
                           width - insets.left - insets.right,
                           height - insets.top - insets.bottom );
    }
    super.reshape( x, y, width, height );
  }

  protected void setCanvasSize( int width, int height )
  {
    boolean didChange, fillNeedsRepaint;
    Painter fill;
    ImmInsets insets;

    didChange = false;
    // Clamps the origin using the new canvas size against the current inner size, before the size
    // is stored.
    if ( ( isHScrollable() && ( _canvasRect.width != width ) )
         || ( isVScrollable() && ( _canvasRect.height != height ) ) )
    {
      // if adjusting origin with an insets reduction causes the orign
      // to change, go ahead and pick up the new origin.
      insets = getBorderInsets();
      _adjustCanvasOrigin( width,
                           height,
                           getSize().width - insets.left - insets.right,
                           getSize().height - insets.top - insets.bottom );
    }
    // The adjustables are reconfigured on every call for each scrollable axis, even when the size
    // is unchanged, because page size and value also depend on the view size.
    if ( isHScrollable() )
    {
      if ( _canvasRect.width != width )
      {
        _canvasRect.width = width;
        didChange = true;
      }
      _configureHAdjustable();
    }
    if ( isVScrollable() )
    {
      if ( _canvasRect.height != height )
      {
        _canvasRect.height = height;
        didChange = true;
      }
      _configureVAdjustable();
    }
    if ( didChange )
    {
      fill = getCanvasFill();
      if ( fill != null )
      {
        // 0x80: the fill must be repainted when its bounds change
        fillNeedsRepaint = ( fill.getRepaintFlags( getPaintContext() ) &
                             0x80 ) != 0;
        if ( fillNeedsRepaint )
        {
          repaintCanvas();
        }
      }
    }
  }

  protected final void makeCanvasGraphics( Graphics g )
  {
    Rectangle innerBounds;
    int originX, originY;

    // Does nothing for a null Graphics. It translates so that canvas (0,0) falls at the origin
    // inside the interior, then clips to the visible interior in those coordinates. Example: inner
    // x 2 and origin -40 translate by -38, and clip x 40 maps back to device x 2.
    if ( g != null )
    {
      innerBounds = getInnerBounds();
      clipToParents( innerBounds );

      originX = getCanvasOriginX();
      originY = getCanvasOriginY();

      g.translate( innerBounds.x + originX, innerBounds.y + originY );
      g.clipRect( -originX, -originY, innerBounds.width, innerBounds.height );
    }
  }
  public final Graphics getCanvasGraphics()
  {
    Graphics g;

    // A null from getGraphics comes back unchanged, since makeCanvasGraphics skips null.
    g = getGraphics();
    makeCanvasGraphics( g );

    return g;
  }

  protected final void storeCanvasOrigin( int x, int y )
  {
    // Stores the origin without scrolling pixels, repainting or updating adjustables. It needs a
    // component that was scrollable at construction, since _canvasRect is null otherwise.
    _canvasRect.x = x;
    _canvasRect.y = y;
  }

  private boolean _isContainedBy( Rectangle r1, Rectangle r2 )
  {
    return ( ( r1.x >= r2.x )
             && ( r1.y >=r2.y )
             && ( r1.x+r1.width <= r2.x+r2.width )
             && ( r1.y+r1.height <= r2.y+r2.height ) );
  }
  private boolean _isDamaged()
  {
    return false;
  }

  private void _adjustCanvasOrigin( int contentWidth, int contentHeight,
                                    int width, int height )
  {
    int origX, origY, adjustX, adjustY;

    origX = getCanvasOriginX();
    origY = getCanvasOriginY();
    adjustX = 0;
    adjustY = 0;
    // When the canvas end (origin + content) falls short of the view, the origin moves right by
    // the gap, but never past 0. Example: origin -100, content 300, view 250 gives min(50, 100) =
    // 50, so the origin becomes -50. Content 100 with origin -30 gives min(180, 30), so the origin
    // becomes 0.
    if ( isHScrollable() && ( origX + contentWidth < width ) )
    {
      adjustX = Math.min( width - ( origX + contentWidth ), -origX );
    }
    if ( isVScrollable() && ( origY + contentHeight < height ) )
    {
      adjustY = Math.min( height - ( origY + contentHeight ), -origY );
    }
    // Goes through setCanvasOrigin so the adjustables follow. Only scrollable axes can have a
    // nonzero adjustment, so no exception is expected.
    if ( ( adjustX != 0 ) || ( adjustY != 0 ) )
      setCanvasOrigin( origX+adjustX, origY+adjustY );
  }

  private void _shiftCanvasX( int newOriginX )
  {
    int oldOriginX, dx;
    Rectangle innerBounds, pRect;
    Graphics g;
    boolean freeze;

    freeze = false;
    try
    {
      oldOriginX = getCanvasOriginX();
      if ( newOriginX == oldOriginX )
      {
        return;
      }

      // The lock is _canvasRect itself, which keeps the pixel copy and the origin update together.
      synchronized ( _canvasRect )
      {
        innerBounds = getInnerBounds();
        clipToParents( innerBounds );

        dx = newOriginX - oldOriginX;
        // The copy path is used only when nothing overlaps the component, it is opaque, and the
        // shift is smaller than the visible width; otherwise the copied pixels would be wrong or
        // none would survive.
        if ( !isClippedBySibling() && !isTransparent() &&
             !_isDamaged() && (Math.abs( dx ) < innerBounds.width) )
        {
          freeze = true;
          // Repaints are frozen and the toolkit synced, so pending drawing reaches the screen
          // before copyArea reads it.
          freezeRepaints();
          getToolkit().sync();

          g = getGraphics();
          if ( g == null )
          {
            _canvasRect.x = newOriginX;
            repaintCanvas();
          }
          else
          {
            int scrLeft = _scrollInsets.left;
            int scrRight = _scrollInsets.right;
            int startX = innerBounds.x + scrLeft;
            int startY = innerBounds.y;
            
            int clipWidth  = innerBounds.width - ( scrLeft  + scrRight );
            int clipHeight = innerBounds.height;

            // The copy excludes the scroll-inset strips at both ends, so their content stays in
            // place.
            g.clipRect( startX, startY, clipWidth, clipHeight  );
            g.copyArea( startX, startY, clipWidth, clipHeight, dx, 0 );
            g.dispose();

            pRect = new Rectangle();
            pRect.y = innerBounds.y; 
            pRect.height = innerBounds.height;
            // The exposed strip is where the copy left a gap, widened by both inset widths.
            // Example: inner x 0, width 300, no insets: dx -20 repaints x 280..300, and dx 20
            // repaints x 0..20.
            if ( dx < 0 )
            {
              pRect.x = innerBounds.x+innerBounds.width + dx - scrRight;
              pRect.width = -dx + scrRight + scrLeft;
            }
            else
            {
              pRect.x = innerBounds.x + scrLeft;
              pRect.width = dx + scrLeft + scrRight;
            }
            // The origin is updated only after the copy, so the immediate paint of the strip draws
            // at the new position.
            _canvasRect.x = newOriginX;
            shiftFrozenDamage( 0, dx );
            paintImmediate( pRect.x, pRect.y, pRect.width, pRect.height );
          }
        }
        else
        {
          // Fallback: the origin is set and the whole visible canvas is painted at once.
          _canvasRect.x = newOriginX;
          if (_isDamaged())
          {
            repaintCanvas();
          }
          else
          {
            paintImmediateCanvas();
          }
        }
      }
    }
    finally
    {
      // The finally ensures a freeze is always released, even if painting throws; early returns
      // never froze.
      if ( freeze )
        unfreezeRepaints();
    }
  }

  private void _shiftCanvasY( int newOriginY )
  {
    int oldOriginY, dy;
    Rectangle innerBounds;
    Graphics g;
    boolean freeze;

    freeze = false;
    try
    {
      oldOriginY = getCanvasOriginY();
      if ( newOriginY == oldOriginY )
      {
        return;
      }

      synchronized ( _canvasRect )
      {            
        innerBounds = getInnerBounds();
        clipToParents( innerBounds );

        dy = newOriginY - oldOriginY;
        // Same conditions as the horizontal shift, tested against the visible height.
        if ( !isClippedBySibling() && !isTransparent() &&
              !_isDamaged() && ( Math.abs(dy) < innerBounds.height ) )
        {
          freeze = true;
          freezeRepaints();
          getToolkit().sync();

          g = getGraphics();
          if ( g == null )
          {
            _canvasRect.y = newOriginY;
            repaintCanvas();
          }
          else
          {
            int scrTop = _scrollInsets.top;
            int scrBottom = _scrollInsets.bottom;
            int startX = innerBounds.x;
            int startY = innerBounds.y + scrTop;
            
            int clipWidth  = innerBounds.width;
            // The top and bottom scroll insets are left out of the copied area.
            int clipHeight = innerBounds.height - ( scrTop  + scrBottom );

            g.clipRect( startX, startY, clipWidth, clipHeight );
            g.copyArea( startX, startY, clipWidth, clipHeight, 0, dy );
            g.dispose();

            Rectangle pRect = new Rectangle();
            pRect.x = innerBounds.x;
            pRect.width = innerBounds.width;
            // Example: inner y 0, height 200, no insets: dy -30 repaints y 170..200, and dy 30
            // repaints y 0..30.
            if ( dy < 0 )
            {
              pRect.y = innerBounds.y + innerBounds.height + dy - scrBottom;
              pRect.height = -dy + scrBottom + scrTop;
            }
            else
            {
              pRect.y = innerBounds.y + scrTop;
              pRect.height = dy + scrTop + scrBottom;
            }
            _canvasRect.y = newOriginY;
            shiftFrozenDamage( 0, dy );
            paintImmediate( pRect.x, pRect.y, pRect.width, pRect.height );
          }
        }
        else
        {
          // Unlike the horizontal fallback, this queues a repaint instead of painting at once.
          _canvasRect.y = newOriginY;
          repaintCanvas();
        }
      }
    }
    finally
    {
      if ( freeze )
        unfreezeRepaints();
    }
  }
  private void _configureAdjustable( Adjustable adj, int value,
                                     int maximum, int visibleAmount )
  {
    int oldVal;

    // The range and visible amount are set before the value, so the value is judged against the
    // new range. The value is written only when it differs. Block increment is one less than a
    // page, so paging keeps one unit of overlap: visible 100 gives 99, and visible 0 or 1 gives 1.
    oldVal = adj.getValue();
    adj.setMinimum( 0 );
    adj.setMaximum( maximum );
    adj.setVisibleAmount( visibleAmount );
    if ( oldVal != value )
      adj.setValue( value );
    adj.setBlockIncrement( (visibleAmount > 1) ? visibleAmount-1 : 1 );
  }

  private void _configureHAdjustable()
  {
    EwtComponent proxyConfigurer;
    Adjustable adj;
    Dimension innerSize;
    Rectangle canvasRect;
    int hMax, hVisibleAmount, hValue, offset;

    proxyConfigurer = getProxyConfigurer();
    adj = getHAdjustable();
    if ( adj == null )
      return;

    // The maximum is raised to at least one page, so the range is never smaller than the visible
    // amount.
    hMax = getHMaximum();
    hVisibleAmount = _getColumnsPerPage( hMax );
    if ( hMax < hVisibleAmount )
      hMax = hVisibleAmount;

    // get the canvas bounds to see if we're aimed to the right spot
    canvasRect = (proxyConfigurer != null)
                  ? proxyConfigurer.getCanvasBounds() 
                  : getCanvasBounds();

    innerSize = ( proxyConfigurer != null )
                ? proxyConfigurer.getInnerSize() : getInnerSize();

    // The canvas is scrolled left yet its right edge is now inside the view, for example after the
    // view grew. The origin is reset so the canvas end meets the view end, or to 0 when the canvas
    // fits. Example: inner 300, canvas 500, origin -250 gives offset -200.
    if ( ( canvasRect.x < 0 ) &&
         ( canvasRect.x+canvasRect.width < innerSize.width ) )
    {
      // reset the canvas origin
      offset = innerSize.width-canvasRect.width;
      if ( offset > 0 )
        offset = 0;
      
      _shiftCanvasX( offset );

      // reading direction 2 is right-to-left: scroll to the end
      if ( getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT )
      {
        hValue = hMax - hVisibleAmount;
      }
      else
      {
        hValue = getHValueOfOffset( offset );
      }
    }
    else
    {
      if ( getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT )
      {
        // Keeps the same distance from the right end. Example: old value 50, old maximum 500,
        // visible 100 becoming maximum 600, visible 100 gives 150; the distance to the end stays
        // 350.
        hValue = adj.getValue() + ( hMax - adj.getMaximum() ) +
                ( adj.getVisibleAmount() - hVisibleAmount );
      }
      else
      {
        hValue = adj.getValue();
      }
    }

    _configureAdjustable( adj, hValue, hMax, hVisibleAmount );
  }

  private void _configureVAdjustable()
  {
    EwtComponent proxyConfigurer;
    Adjustable adj;
    Dimension innerSize;
    int vMax, vVisibleAmount, vValue, offset;
    Rectangle canvasRect;

    proxyConfigurer = getProxyConfigurer();
    adj = getVAdjustable();
    if ( adj == null )
      return;

    vMax = getVMaximum();
    vVisibleAmount = _getRowsPerPage( vMax );
    if ( vMax < vVisibleAmount )
      vMax = vVisibleAmount;

    canvasRect = (proxyConfigurer != null)
                  ? proxyConfigurer.getCanvasBounds() 
                  : getCanvasBounds();

    innerSize = ( proxyConfigurer != null )
                ? proxyConfigurer.getInnerSize() : getInnerSize();
    
    // Vertical counterpart: an origin that leaves blank space below the canvas is reset so the
    // canvas bottom meets the view bottom, or to 0.
    if (( canvasRect.y < 0 ) &&
         ( canvasRect.y+canvasRect.height < innerSize.height ) )
    {                   
      // reset the canvas origin
      offset = innerSize.height-canvasRect.height;
      if ( offset > 0 )
        offset = 0;
        
      _shiftCanvasY( offset );

      vValue = getVValueOfOffset( offset );
    }
    else
    {
      vValue = adj.getValue();
    }

    _configureAdjustable( adj, vValue, vMax, vVisibleAmount );
  }
  
  private int _getColumnsPerPage( int hMax )
  {
    EwtComponent proxyConfigurer;
    Dimension innerSize;
    Dimension canvasSize;
    int offset, value, cols;

    proxyConfigurer = getProxyConfigurer();
    if ( proxyConfigurer != null )
      return proxyConfigurer._getColumnsPerPage( hMax );

    innerSize = getInnerSize();
    canvasSize = getCanvasSize();
    // When the canvas fits, the page equals the whole range, so the adjustable shows no room to
    // scroll. An empty view still reports a one-column page.
    if ( canvasSize.width <= innerSize.width )
      return hMax;

    if ( innerSize.width <= 0 )
      return 1;

    // The page is the range minus the value at the farthest scroll position. Example with default
    // mapping: inner 300, canvas 500, maximum 500 gives offset -200, value 200, page 300. One is
    // taken off when that value maps back to an offset beyond the farthest one. The result is
    // never 0.
    offset = innerSize.width - canvasSize.width;
    value = getHValueOfOffset( offset );

    cols = hMax - value;
    if ( ( value >= 0 ) &&
         ( value < hMax ) &&
         ( getHOffsetOfValue( value ) > offset ) )
      --cols;
    if ( cols == 0 )
      cols = 1;
    
    return cols;
  }
  
  private int _getRowsPerPage( int vMax )
  {
    EwtComponent proxyConfigurer;
    Dimension innerSize;
    Dimension canvasSize;
    int offset, value, rows;

    proxyConfigurer = getProxyConfigurer();
    if ( proxyConfigurer != null )
      return proxyConfigurer._getRowsPerPage( vMax );

    innerSize = getInnerSize();
    canvasSize = getCanvasSize();
    // Same calculation as _getColumnsPerPage, applied to heights and the vertical mappings.
    if ( canvasSize.height <= innerSize.height )
      return vMax;

    if ( innerSize.height <= 0 )
      return 1;

    offset = innerSize.height - canvasSize.height;
    value = getVValueOfOffset( offset );

    rows = vMax - value;
    if ( ( value >= 0 ) &&
         ( value < vMax ) &&
         ( getVOffsetOfValue( value ) > offset ) )
      --rows;
    if ( rows == 0 )
      rows = 1;

    return rows;
  }

  private BorderAdaptor _getBorderAdaptor()
  {
    // One adaptor per component, made on first use by setBorder or getBorder.
    if ( _borderAdaptor == null )
      _borderAdaptor = new BorderAdaptor( this );

    return _borderAdaptor;
  }

  private void _setScrollInsets( int topInset, int leftInset,
                                 int bottomInset, int rightInset )
  {
    // Sentinel values are replaced by the current insets, and a new immutable ImmInsets is then
    // stored.
    if ( topInset == _CURRENT_SCROLL_INSET )
      topInset = _scrollInsets.top;
    if ( leftInset == _CURRENT_SCROLL_INSET )
      leftInset = _scrollInsets.left;
    if ( bottomInset == _CURRENT_SCROLL_INSET )
      bottomInset = _scrollInsets.bottom;
    if ( rightInset == _CURRENT_SCROLL_INSET )
      rightInset = _scrollInsets.right;
    
    _scrollInsets = new ImmInsets( topInset, leftInset, bottomInset, rightInset);
  }
  
  private static boolean _isEventDispatchThread()
  {
    Thread currentThread;
    boolean isEDT;

    currentThread = Thread.currentThread();
    if ( _sEventDispatchThreadClass != null )
    {
      return _sEventDispatchThreadClass.isInstance( currentThread );
    }
    else
    {
      Class clazz = currentThread.getClass();
      // Before any thread has been recognised, a thread counts as the event dispatch thread when
      // its class name contains either marker. That class is then cached for every later check.
      if ( ( clazz.getName().indexOf("EventDispatchThread") >= 0 ) ||
           ( clazz.getName().indexOf("JMEventQueue") >= 0  ) )
      {
        isEDT = true;
        _sEventDispatchThreadClass = clazz;
      }
      else
        isEDT = false;

      return isEDT;
    }
  }

  /**
   * Strips at both ends of each scrolled axis that are left out of the pixel copy and repainted
   * with the exposed area.
   */
  private ImmInsets      _scrollInsets = ImmInsets.getEmptyInsets();
  /**
   * x and y hold the origin, which is non-positive when scrolled under the default mapping; width
   * and height hold the canvas size. It is also the lock for origin shifts.
   */
  private transient Rectangle _canvasRect;
  private Painter        _canvasFill;
  private transient BorderAdaptor _borderAdaptor;
  /**
   * The last painter passed to setBorderPainter; it may be the default painter or the border
   * adaptor.
   */
  private BorderPainter _borderPainter;

  // flag to force revalidation before next paint
  private transient boolean _needsRevalidate;
}
