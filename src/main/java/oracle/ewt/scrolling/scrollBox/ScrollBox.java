package oracle.ewt.scrolling.scrollBox;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.plaf.ScrollPaneUI;
import oracle.ewt.scrolling.MouseWheelScrolling;
import oracle.ewt.scrolling.MouseWheelUtils;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.LocaleUtils;

/**
<code>ScrollBox</code> composes a canvas area with the scrolling behavior of two scrollbars.
The contents of a <code>ScrollBox</code> can be a child component or a <code>Scrollable</code>
component.

<p><code>ScrollBox</code> implements
{@link oracle.ewt.scrolling.MouseWheelScrolling}
so that it can be scrolled with a mouse wheel.

<p><b>Affected By:</b>
<ul>
<li>The scroll behavior of the <code>ScrollBox</code> is affected by the display policies,
    which can be set as follows: </li>
<br>
      <pre>
           setHDisplayPolicy (int hPolicy)
           setVDisplayPolicy (int vPolicy)</pre>
<li>The <code>ScrollBox</code> can scroll by the line, page, or wheel. Relevant calls are:
       <pre>
           setHLineIncrement(int inc)
           setHPageIncrement(int inc)
           setVLineIncrement(int inc)
           setVPageIncrement(int inc)</pre>
</li>
</ul>
*/
public class ScrollBox extends EwtComponent
  implements AdjustmentListener,
             MouseWheelScrolling
{
  public static final int DISPLAY_AS_NEEDED  = 0;
  public static final int DISPLAY_ALWAYS     = 1;
  public static final int DISPLAY_NEVER      = 2;

  public ScrollBox()
  {
    this(null);
  }

  public ScrollBox(Component content)
  {
    this(content, DISPLAY_ALWAYS, DISPLAY_ALWAYS);
  }

  public ScrollBox(Component content, int hDisplayPolicy, int vDisplayPolicy)
  {
    super();
    
    // The layout is set before _updateDisplayPolicy adds the scrollbars with their "Hscroll" and
    // "Vscroll" constraints.
    setLayout(new ScrollBoxLayout());

    // Apply the initial display policies
    _updateDisplayPolicy(hDisplayPolicy, _hScroll);
    // Policies are applied unconditionally because both fields start at 0, which is
    // DISPLAY_AS_NEEDED. The setters would treat that value as no change.
    _updateDisplayPolicy(vDisplayPolicy, _vScroll);

    ScrollBoxEventAdapter adapter = new ScrollBoxEventAdapter(this);
    _hScroll.addComponentListener(adapter);
    _vScroll.addComponentListener(adapter);

    // listen for scrollbar value changes
    _hScroll.addAdjustmentListener(this);
    _vScroll.addAdjustmentListener(this);

    // Set the initial content.
    setContent(content);

    // _wheelScrolling starts false, so this call registers the wheel listener.
    setWheelScrollingEnabled(true);
    setFill(NullPainter.getPainter());
  }

  /** Get the name of the UI class that implements this component's look.
    * @return "ScrollPaneUI"
    */
  public Object getUIClassID()
  {
    return "ScrollPaneUI";
  }

  /** Add a listener to the horizontal scrollbar.
   */
  public void addHAdjustmentListener(AdjustmentListener l)
  {
    _hScroll.addAdjustmentListener(l);
  }

  /** Add a listener to the vertical scrollbar.
   */
  public void addVAdjustmentListener(AdjustmentListener l)
  {
    _vScroll.addAdjustmentListener(l);
  }

  /**
   Returns the contents of this ScrollBox. This could be a child component or a
   <code>Scrollable</code> component.
   * @return the contents of the canvas area.
   */
  public Component getContent()
  {
    return _content;
  }

  public int getHLineIncrement()
  {
    return _hScroll.getUnitIncrement();
  }

  public int getHPageIncrement()
  {
    return _hScroll.getBlockIncrement();
  }

  public int getHDisplayPolicy()
  {
    return _hDisplayPolicy;
  }

  public int getVDisplayPolicy()
  {
    return _vDisplayPolicy;
  }

  /**
  Get the scroll position of this <code>ScrollBox</code>.
   @return the Point representing the scroll position.
   */
  public Point getScrollPosition()
  {
    Point p = null;

    if (_scrollable != null)
    {
      p = _scrollable.getCanvasOrigin();
    }
    else if (_content != null)
    {
      p = _content.getLocation();
    }

    if (p != null)
    {
      // The origin is negative when scrolled, so it is negated; the result is null without
      // content.
      p.x = -p.x;
      p.y = -p.y;
    }

    return p;
  }

  /** Get the size of the canvas area.
    */
  public Dimension getContentSize()
  {
    Dimension size = null;
    // Delegate content size to the scrollable
    if (_scrollable != null)
    {
      size = _scrollable.getCanvasSize();
    }
    else if (_content != null)
    {
      size = _content.getSize();
    }
    return size;
  }

  public int getVLineIncrement()
  {
    return _vScroll.getUnitIncrement();
  }

  public int getVPageIncrement()
  {
    return _vScroll.getBlockIncrement();
  }

  /**
  Retrieves the current size of the scrolling (clip) area.
  @return a Dimension representing the size of the scrolling area.
  */
  public Dimension getViewPortSize()
  {
    // A Scrollable content has no clip, so its own size is the viewport.
    return (_clip != null) ? _clip.getSize() :
                             ((_content != null) ? _content.getSize() : null);
  }

  /** Remove a listener from the horizontal scrollbar.
   */
  public void removeHAdjustmentListener(AdjustmentListener l)
  {
    _hScroll.removeAdjustmentListener(l);
  }

  /** Remove a listener from the vertical scrollbar.
   */
  public void removeVAdjustmentListener(AdjustmentListener l)
  {
    _vScroll.removeAdjustmentListener(l);
  }

  /**
    Sets the content, which can be a child <code>Component</code> or a
    <code>Scrollable</code> component. A non-Scrollable content is placed
    in a clip container.
    @param content The contents of this ScrollBox. This could be a child
                   component or a Scrollable component.
  */
  public void setContent(Component content)
  {
    // Passing null only removes the current content.
    if (content == _content)
    {
      return;
    }

    // Remove the old content.
    if (_content != null)
    {
      Container save = this;
      if (_clip != null)
      {
        save = _clip;
        remove(_clip);
        _clip = null;
      }
      remove(_content);
      _content = null;

      if (_scrollable != null)
      {
        _hScroll.setScrollee(null);
        _vScroll.setScrollee(null);
        _scrollable = null;
      }
    }

    // Early return if the content is set to null.
    if (content == null)
    {
      return;
    }

    // _content is assigned before add(). This lets addImpl recognise the component and add it,
    // instead of treating it as new content and calling setContent again.
    _content = content;

    if (content instanceof Scrollable)
    {
      // Add content directly
      add(content, "Center", 0);

      _scrollable = (Scrollable)content;

      if (_scrollable.isHScrollable())
        _hScroll.setScrollee(_scrollable);

      if (_scrollable.isVScrollable())
        _vScroll.setScrollee(_scrollable);
    }
    else
    {
      _clip = new Container()
      {
        // Any change below the clip also invalidates this ScrollBox, so its layout and scrollbars
        // are redone.
        public void invalidate()
        {
          super.invalidate();
          ScrollBox.this.invalidate();
        }

        // The clip has no font of its own, so its content gets this ScrollBox's. Java's own
        // lookup would read the ScrollBox's font field, which holds only the unset marker.
        public Font getFont()
        {
          return ScrollBox.this.getFont();
        }
      };

      // _clip is assigned first for the same reason: addImpl only passes through components it
      // already knows.
      add(_clip, "Center", 0);

      _clip.setLayout(new ScrollBoxClipLayout());
      // The content is added to the clip, not to this container, so it does not go through this
      // class's addImpl.
      _clip.add("Content", content);
    }
  }

  public void setHLineIncrement(int increment)
  {
    _hScroll.setUnitIncrement(increment);
  }

  public void setHDisplayPolicy(int newValue)
  {
    if (_hDisplayPolicy != newValue)
    {
      _updateDisplayPolicy(newValue, _hScroll);
    }
  }

  public void setHPageIncrement(int increment)
  {
    _hScroll.setBlockIncrement(increment);
  }

  /**
  Sets the scroll position.
  @param scrollPosition a Point representing the new scroll position.
  */
  public final void setScrollPosition(Point scrollPosition)
  {
    setScrollPosition(scrollPosition.x, scrollPosition.y);
  }

  /**
  Set the scroll position of this <code>ScrollBox</code>.
   @param x    the X origin of the view.
   @param y    the Y origin of the view.
   @exception ScrollableException if this <code>ScrollBox</code> is configured
              to contain a <code>Scrollable</code> and the <code>Scrollable</code>
              throws an exception when attempting to call
              {@link oracle.ewt.scrolling.Scrollable#setCanvasOrigin(int,int)}
   @see #getScrollPosition
   */
  public void setScrollPosition(int x, int y) throws ScrollableException
  {
    if (_scrollable != null)
    {
      // The scroll position is the negated canvas origin, matching getScrollPosition.
      _scrollable.setCanvasOrigin(-x, -y);
    }
    else
    {
      // If things aren't valid,
      // then clip's size is not valid
      // to configure scrollbars correctly.
      if (!isValid() && _clip != null)
      {
        // While the box is invalid, the scrollbar ranges may be stale, so they are refreshed
        // before the new values are set.
        _configureScrollbars();
      }

      if (_content != null)
      {
        _content.setLocation(-x, -y);
      }

      // The scrollbars are kept in step with the content location.
      _hScroll.setValue(x);
      _vScroll.setValue(y);
    }
  }

  public void setVDisplayPolicy(int newValue)
  {
    if (_vDisplayPolicy != newValue)
    {
      _updateDisplayPolicy(newValue, _vScroll);
    }

  }

  public void setVLineIncrement(final int inc)
  {
    _vScroll.setUnitIncrement(inc);
  }

  public void setVPageIncrement(final int inc)
  {
    _vScroll.setBlockIncrement(inc);
  }

  public void setWheelScrollingEnabled(boolean b)
  {
    if (b != _wheelScrolling)
    {
      _wheelScrolling = b;
      if (_wheelUtils == null)
        _wheelUtils = new MouseWheelUtils();
      if (b)
        _wheelUtils.addMouseWheelListener(this);
      else
        _wheelUtils.removeMouseWheelListener(this);
    }
  }
  
  public boolean isWheelScrollingEnabled()
  {
    // Wheel scrolling requires both the global switch and this instance's flag.
    return MouseWheelUtils.isWheelScrollingEnabled() &&
      _wheelScrolling;
  }

  public boolean handleWheelScrolling(int type,
                                      int amount,
                                      int direction)
  {
    if (isEnabled() && isWheelScrollingEnabled() && amount != 0)
    {
      EwtLWScrollbar theBar = null;
      // The vertical bar takes precedence, and the horizontal bar is used only when the vertical
      // one is hidden.
      if (_vScroll.isVisible())
        theBar = _vScroll;
      else if (_hScroll.isVisible())
        theBar = _hScroll;

      if (theBar == null)
        return false;

      int scrollValue = 0;
      // type 1 scrolls by a block
      if (type == 1)
        scrollValue = theBar.getBlockIncrement();
      else
        scrollValue = amount * theBar.getUnitIncrement();
      if (direction < 0)
        scrollValue = -scrollValue;

      theBar.setScrollValue(theBar.getValue() + scrollValue);
      return true;
    }
    else
    {
      // Returning false lets the caller pass the wheel event on.
      return false;
    }
  }

  public Component getMouseWheelScrollingComponent()
  {
    return this;
  }

  /** Scrollbar listener method.
   */
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    // If scrollee, then scrolling is already done
    if (_scrollable != null || _content == null)
      return;

    Adjustable source = e.getAdjustable();
    int value = e.getValue();

    Point location = _content.getLocation();
    if (source == _hScroll)
    {
      // The content moves opposite to the scroll value.
      location.x = -value;
    }
    else if (source == _vScroll)
    {
      location.y = -value;
    }
    else
    {
      // Adjustments from any other source are ignored.
      return;
    }

    _content.setLocation(location.x, location.y);
  }

  /** Layout this ScrollBox.
   * Also configures scrollbars.
   */
  public void doLayout()
  {
    // The automatic path runs only for non-Scrollable content with both policies as-needed and
    // reading direction 1. Otherwise validateTree settles visibility.
    if (__isAutomaticAsNeeded(this))
    {
      // Determine visibility for scrollbars.
      Dimension size = getSize();
      Insets insets = getInsets();
      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;

      Dimension content = (_content != null) 
        ? _content.getPreferredSize()
        : new Dimension(0, 0);

      Dimension hSize = _hScroll.getPreferredSize();
      Dimension vSize = _vScroll.getPreferredSize();

      boolean horizontal = (content.width > size.width);
      boolean vertical = (content.height > size.height);

      // If only one scrollbar is needed, the space it takes
      // may make the other one necessary too.
      if (horizontal != vertical)
      {
        if (horizontal)
        {
          // For example, with an inner size of 200x100, content of 190x120 and both bars 16 thick:
          // vertical is true, then horizontal becomes 190 > 184, so both bars show.
          vertical = (content.height  > size.height - hSize.height);
        }
        else
        {
          horizontal = (content.width > size.width - vSize.width);
        }
      }

      _hScroll.setVisible(horizontal);
      _vScroll.setVisible(vertical);

      // Now size the clip.
      if (_clip != null)
      {
        // In that example the clip becomes 184x84.
        _clip.setSize(size.width - (vertical ? vSize.width : 0),
                      size.height - (horizontal ? hSize.height : 0));
      }

      // Ensure that content is given desired size.
      if (_content != null)
      {
        // The content always gets its preferred size, even when that is larger than the clip.
        _content.setSize(content.width, content.height);
      }

      // Configure scrollbars for the new sizes
      _configureScrollbars();
    }

    super.doLayout();
  }

  /**
   * Overrides validateTree so that we can ensure that the visibility
   * changes for the AS_NEEDED policies actually affect the layout.
   */
  protected void validateTree()
  {
    if (__isAutomaticAsNeeded(this))
    {
      super.validateTree();
    }
    else
    {
      // Each visibility change alters the clip size, so validation is repeated, at most three
      // passes in total.
      _doValidateTree(); 

      // Lay out again if a scrollbar changed its visibility.
      if (_forceVisibilityChanges())
      {
        _doValidateTree();

        if (_forceVisibilityChanges())
        {
          _doValidateTree();
        }
      }
    }
  }

  private void _doValidateTree()
  {
    super.validateTree();
    if (_clip != null)
    {
      _configureScrollbars();
    }
  }

  /** Check if the child component is clipped.
   * Returns whether this component is clipped by a sibling.
   */
  public boolean isChildClipped(Component component)
  {
    return isClippedBySibling();
  }

  public void setEnabled(boolean enable)
  {
    super.setEnabled(enable);

    // The scrollbars follow the enabled state of the box.
    _hScroll.setEnabled(enable);
    _vScroll.setEnabled(enable);
  }

  /**
  Gets the reading direction of this <code>ScrollBox</code>. If the reading direction is
  not specified, then this property is inherited from the <code>ScrollBox's</code>
  content, if the content is an implemention of <code>LWComponent</code>.
  @return the reading direction
  */
  public int getActualReadingDirection()
  {
    // If direction of scrollbox not specified, ask content
    if (getReadingDirection() == LocaleUtils.DIRECTION_DEFAULT)
    {
      Component content = getContent();
      if (content instanceof LWComponent)
      {
        int r = ((LWComponent)content).getReadingDirection(); 

        if (r != LocaleUtils.DIRECTION_DEFAULT)
           return r;
      }
     }

    return super.getActualReadingDirection();
  }

 /** Remove a child component.
   * If a child is removed, the content is reset.
   */
  public void remove(int index)
  {
    Component removed = null;

    synchronized( getTreeLock() )
    {
      // The component is read under the tree lock before removal, so it can still be compared with
      // the content afterwards.
      removed = getComponent(index);
    }

    super.remove(index);

    // Only a Scrollable content is a direct child; removing the clip does not reset the content.
    if ((removed != null) && (removed == getContent()))
    {
      setContent(null);
    }
  }

  // Paints the part of the inner area that the clip area does not cover,
  // on the left side when the reading direction is right to left.

  protected void paintCanvasInterior( Graphics g )
  {
    if (getContent() != null)
    {
      Dimension clipSize = getViewPortSize();
      Dimension clipAreaSize = getInnerSize();

      // For example, an inner size of 300x200 with a 280x180 viewport leaves 20-pixel strips on
      // the right and bottom.
      int hOversize = clipAreaSize.width - clipSize.width;
      int vOversize = clipAreaSize.height - clipSize.height;

      if (hOversize > 0 || vOversize > 0)
      {
        g.setColor(getUIDefaults().getColor(LookAndFeel.NORMAL_INTENSITY));
        int ld = getActualReadingDirection();
        int x = clipSize.width; int y = 0;

        // right to left
        if (ld == LocaleUtils.DIRECTION_RIGHTTOLEFT)
        {
          // For right to left, the side strip moves to x = 0, and the bottom strip starts after
          // it.
          x = 0;
          y = hOversize;  
        }
        
        if (hOversize > 0)
           g.fillRect(x, 0, hOversize, clipAreaSize.height);

        // Here y holds the left edge of the bottom strip, not a vertical coordinate.
        if (vOversize > 0)
           g.fillRect(y, clipSize.height, clipAreaSize.width, vOversize);
      }
    }
  }

  protected Object getPaintData( Object key)
  {
    if (key.equals("ContentBackgroundColor"))
    {
      Component aContentComponent = getContent();
      if (aContentComponent != null)
        return aContentComponent.getBackground();
      else
        return super.getBackground();
    }
    else if (key.equals("HorizontalScrollBarHeight"))
    {
      // A hidden bar reports zero thickness.
      return IntegerUtils.getInteger(_hScroll.isVisible() ? _hScroll.getSize().height : 0);
    }
    else if (key.equals("VerticalScrollBarWidth"))
    {
      return IntegerUtils.getInteger(_vScroll.isVisible() ? _vScroll.getSize().width : 0);
    }
    else
    {
      return super.getPaintData(key);
    }
  }

  /** Add a child component.
   * Components other than the scrollbars, the clip and the
   * content become the new content.
   */
  protected void addImpl(Component component, Object constraints, int index)
  {
    if (component == _hScroll ||
        component == _vScroll ||
        component == _clip ||
        component == _content)
    {
      super.addImpl(component, constraints, index);
    }
    else
    {
      // Constraints and index are ignored, and any unknown component replaces the current content.
      setContent(component);
    }
  }

  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  private boolean _forceVisibilityChanges()
  {
    // Lets the as-needed scrollbars update their own visibility.
    boolean hChange = false;
    // Both policies are checked separately so that both bars get a chance to update even when the
    // first one changed.
    if (getHDisplayPolicy() == DISPLAY_AS_NEEDED)
    {
      hChange = _hScroll._hideOrShowSelf();
    }
    boolean vChange = false;
    if (getVDisplayPolicy() == DISPLAY_AS_NEEDED)
    {
      vChange = _vScroll._hideOrShowSelf();
    }
    return (hChange || vChange);
  }

  private void _configureScrollbars()
  {
    // If scrollee, then configuration already done
    if (_scrollable != null || _content == null)
      return;

    // A non-null, non-Scrollable content always sits in a clip, so _clip is set here.
    Dimension content = _content.getSize();
    Dimension size = _clip.getSize();

    int hValue = _hScroll.getValue();
    int vValue = _vScroll.getValue();

    // For example, content 500 wide in a 200-wide clip gives hMax 300. A vertical value above vMax
    // is pulled back to vMax.
    int hMax = content.width - size.width;
    int vMax = content.height - size.height;

    // For right to left, a negative hMax is kept. Content 100 wide in a 200 clip gives hValue
    // -100, which places the content at x = 100, flush right.
    int ld = getActualReadingDirection();

    // Don't allow negative maximums (except for right to left).
    if ((hMax < 0) && (ld != LocaleUtils.DIRECTION_RIGHTTOLEFT))
      hMax = 0;
    if (vMax < 0)
      vMax = 0;

    // Ensure values are correct if the window size changes
    if (ld == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      // On First Time
      if (_lastClipWidth == 0)
      {
        // On the first configuration, a right-to-left box starts scrolled to its maximum.
        hValue = hMax;
      }
      // Don't enter the block if there is no resize
      else if (_lastClipWidth != size.width)
      {
        int widthChange = size.width - _lastClipWidth;
        hValue = hValue - widthChange;
        // Keep the value from going negative.
        if (hValue < 0)
         hValue = 0;
      }
    }

    /** We may need to reset the value of the scrollbar here if the window has resized,
        if the content changed or for some other reason. This means that the bar's value
        is outside of the max value. If this value is larger than the max, then we reduce
        it to the max.
     **/

    if (hValue > hMax || vValue > vMax)
    {
      if (hValue > hMax)
      {
         hValue = hMax;
      }

      if (vValue > vMax)
      {
         vValue = vMax;
      }
    }

    _content.setLocation(-hValue, -vValue);

    // This is recorded only after use, so the next call can detect a resize.
    _lastClipWidth = size.width;
    // The arguments are value, visible amount, minimum and maximum; the maximum is the full
    // content extent.
    _hScroll.setValues(hValue, size.width, 0, content.width);
    _vScroll.setValues(vValue, size.height, 0, content.height);
  }

  private void _updateDisplayPolicy(int newValue,
                                    EwtLWScrollbar scrollBar)
  {
    int orientation = scrollBar.getOrientation();

    if (newValue == DISPLAY_NEVER)
    {
      // DISPLAY_NEVER takes the bar out of the component tree entirely.
      scrollBar.setVisible(false);
      if (scrollBar.getParent() != null)
      {
        remove(scrollBar);
      }
    }
    else
    {
      if (scrollBar.getParent() == null)
      {
        add(scrollBar,
            orientation == Adjustable.HORIZONTAL ? "Hscroll" : "Vscroll");
      }

      // DISPLAY_AS_NEEDED leaves the current visibility for layout to decide.
      if (newValue == DISPLAY_ALWAYS)
      {
        scrollBar.setVisible(true);
      }
    }

    scrollBar.setDisplayedAlways(newValue != DISPLAY_AS_NEEDED);

    if (orientation == Adjustable.HORIZONTAL)
    {
      _hDisplayPolicy = newValue;
    }
    else
    {
      _vDisplayPolicy = newValue;
    }
  }

  private ScrollPaneUI _getScrollPaneUI()
  {
    return (ScrollPaneUI)getUI();
  }

  static boolean __isAutomaticAsNeeded(ScrollBox scrollPane)
  {
    // as needed in both directions, left to right
    return !(scrollPane.getContent() instanceof Scrollable) && 
       (DISPLAY_AS_NEEDED == scrollPane.getHDisplayPolicy()) && 
       (DISPLAY_AS_NEEDED == scrollPane.getVDisplayPolicy()) &&
       (LocaleUtils.DIRECTION_LEFTTORIGHT == scrollPane.getActualReadingDirection());
  }

  // The accessible context of a scroll box.
  static class Access extends AccessibleLWComponent
  {
    public Access(ScrollBox scrollBox)
    {
      super(scrollBox);
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.SCROLL_PANE;
    }
  }

  private EwtLWScrollbar _hScroll     = new EwtLWScrollbar(Adjustable.HORIZONTAL);
  private EwtLWScrollbar _vScroll     = new EwtLWScrollbar(Adjustable.VERTICAL);
  private Container      _clip;

  // Clip width at the last scrollbar configuration.
  private int            _lastClipWidth;

  // The (possibly null) content.
  private Component      _content;

  private Scrollable     _scrollable;

  private int            _hDisplayPolicy;
  private int            _vDisplayPolicy;

  private MouseWheelUtils _wheelUtils;
  private boolean        _wheelScrolling;
}
