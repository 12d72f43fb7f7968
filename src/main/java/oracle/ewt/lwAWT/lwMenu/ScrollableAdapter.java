package oracle.ewt.lwAWT.lwMenu;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.layout.PreferredSizeLayout;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;

/**
 * The content sits inside a clip laid out at its preferred size. Scrolling only moves the
 * content's location inside the clip; it never resizes it.
 */
final class ScrollableAdapter extends LWComponent
  implements Scrollable
{
  public ScrollableAdapter(Component content,
                           boolean horizontalScrollable,
                           boolean verticalScrollable)
  {
    _content = content;
    _hScrollable = horizontalScrollable;
    _vScrollable = verticalScrollable;

    _clip = new LWComponent();
    _clip.setLayout(PreferredSizeLayout.getInstance());
    _clip.add("Content", _content);

    setLayout(new BorderLayout());
    add("Center", _clip);
  }
  
  public void attachHAdjustable(Adjustable horizontalAdjustable)
    throws ScrollableException
  {
    _hAdjustable = horizontalAdjustable;
  }

  public void attachVAdjustable(Adjustable verticalAdjustable)
    throws ScrollableException
  {
    _vAdjustable = verticalAdjustable;
  }

  public void detachAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    // Only a matching adjustable is cleared; any other is ignored. If one object is attached to
    // both, only the horizontal slot is cleared.
    if (_hAdjustable == adjustable)
      _hAdjustable = null;
    else if (_vAdjustable == adjustable)
      _vAdjustable = null;
  }

  /**
   * The scroll amount is negated: scrolling by 30 puts the content at x = -30, shifting it left.
   */
  public void handleHScroll(int scrollAmount, int incrementAmount)
    throws ScrollableException
  {
    // check to see if we can scroll in the horizontal direction
    if (!isHScrollable())
      throw (new ScrollableException());

    // set the origin
    setCanvasOrigin(-scrollAmount, getCanvasOrigin().y);
  }

  public void handleVScroll(int scrollAmount, int incrementAmount)
    throws ScrollableException
  {
    // check to see if we can scroll in the vertical direction
    if (!isVScrollable())
      throw (new ScrollableException());

    // set the origin
    setCanvasOrigin(getCanvasOrigin().x, -scrollAmount);
  }

  public Point getCanvasOrigin()
  {
    Point p = _content.getLocation();
    // reading direction 2 is right to left
    if (isHScrollable() && getActualReadingDirection() == 2)
      p.x = getSize().width - (p.x + _content.getSize().width);
    return p;
  }

  public Dimension getCanvasSize()
  {
    return (_content.getSize());
  }

  public Rectangle getCanvasBounds()
  {
    Point p = getCanvasOrigin();
    Dimension d = getCanvasSize();

    return (new Rectangle(p.x, p.y, d.width, d.height));
  }

  public Adjustable getHAdjustable()
  {
    return (_hAdjustable);
  }

  public Adjustable getVAdjustable()
  {
    return (_vAdjustable);
  }

  public Dimension getViewPortSize()
  {
    return (_clip.getSize());
  }

  public boolean isHScrollable()
  {
    return (_hScrollable);
  }

  public boolean isVScrollable()
  {
    return (_vScrollable);
  }

  public final synchronized void layout()
  {
    // super
    super.layout();

    // check if the clip needs be laid out as well
    if (!_clip.isValid())
    {
      _clip.setSize(getSize());
      _clip.doLayout();
    }

    // reset origin coordinates as content may need to be repositioned
    setCanvasOrigin(0, 0);
    
    // simply tell the container that the attached adjustables
    // should employ an update
    _configureAdjustables();
  }

  /**
   * This is the inverse of getCanvasOrigin. In right-to-left, x = 0 with width 200 and content
   * width 300 places the content at 200 - (300 + 0) = -100.
   */
  public void setCanvasOrigin(int x, int y) throws ScrollableException
  {
    // reading direction 2 is right to left
    if (isHScrollable() && getActualReadingDirection() == 2)
      _content.setLocation(getSize().width - (_content.getSize().width + x), y);
    else
      _content.setLocation(x, y);
  }

  private void _configureAdjustables()
  {
    // get the content size and the size of the container
    Dimension c = _content.getSize();
    Dimension s = getSize();

    // configure the adjustables
    Adjustable a = getHAdjustable();
    if (a != null)
    {
      // The range is the content extent and the visible amount is this component's size. Example:
      // content 300 wide in 200 leaves 100 pixels of scrolling.
      a.setMinimum(0);
      a.setMaximum(c.width);
      a.setVisibleAmount(s.width);
    }

    a = getVAdjustable();
    if (a != null)
    {
      a.setMinimum(0);
      a.setMaximum(c.height);
      a.setVisibleAmount(s.height);
    }
  }

  // data members
  private Component _content;
  private LWComponent _clip;
  private boolean _hScrollable;
  private boolean _vScrollable;
  private Adjustable _hAdjustable;
  private Adjustable _vAdjustable;
}
