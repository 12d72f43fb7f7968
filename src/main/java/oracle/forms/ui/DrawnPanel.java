/*
 * Lightweight panel whose behaviour depends on a usage code. Content panels grow to cover their
 * visible children. Toolbar alleys stretch every child to fill them. All alley usages switch to
 * BorderLayout and send added children to the center. Each resize, except for the status alley,
 * records a real size; that size serves as the preferred size and as the size a hidden alley is
 * restored to. A canvas origin, once a ScrollBox parent is set through setOrigin, is pushed to
 * that parent as a negated scroll position on addNotify, on layout and when the origin is
 * attached.
 */
package oracle.forms.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.forms.handler.Painter;

public class DrawnPanel extends LWContainer
{
  /**
   * Usage codes stored in mUsage; the methods compare against the raw numbers 1 to 5 rather than
   * these names.
   */
  public static final byte USAGE_CONTENT = 1;

  public static final byte USAGE_VTOOLBARALLEY = 2;

  public static final byte USAGE_HTOOLBARALLEY = 3;

  public static final byte USAGE_STATUSALLEY = 4;

  public static final byte USAGE_OTHER = 5;

  /**
   * Canvas type codes; types 1 and 2 make doLayout re-apply the origin as the scroll position.
   */
  public static final byte UI_CONTENT_CANVAS = 0;

  public static final byte UI_STACKED_CANVAS = 1;

  public static final byte UI_SCROLLSTACKED_CANVAS = 2;

  public static final Font mDefaultFont = new Font("Dialog", Font.BOLD, 10);
  /**
   * Optional painter, called at the start of paintInterior before the inherited painting.
   */
  private Painter mPainter;
  /**
   * Width (x) and height (y) last passed to setSize; it is the preferred size and the size
   * restored when a hidden alley is shown again, and is null after destroy.
   */
  private Point mRealSize = new Point(0, 0);
  /**
   * Starts as 5 (other), so the constructor's setVisible(false) takes the plain path.
   */
  private byte mUsage = 5;
  private boolean mMDIFlag = false;
  /**
   * Re-entry guard: while set, add(Component, int) skips the usage check and delegates directly to
   * the superclass.
   */
  private boolean mAddRecurse = false;
  /**
   * Canvas position set by setLocation or setOrigin; its negation becomes the parent ScrollBox's
   * scroll position.
   */
  private Point mCanvasOrigin = null;
  /**
   * Set only through setOrigin(ScrollBox, Point); while null, every scroll-position update in this
   * class is skipped.
   */
  private ScrollBox mParent = null;
  private byte mCanvasType;
  /**
   * Recorded by setRecentScrollee, which accepts it only while usage is content.
   */
  private DrawnPanel mScrollee = null;

  public DrawnPanel()
  {
    setFont(mDefaultFont);

    setVisible(false);

    getAccessibleContext();
  }

  /**
   * For alley usages the child is added with the Center constraint at index 0, ignoring the given
   * index; other usages add at the requested index.
   */
  public Component add(Component component, int index)
  {
    byte usage = getUsage();

    Component added = null;

    if (this.mAddRecurse)
    {
      added = super.add(component, index);

      return added;
    }

    // Set before routing so any call back into this method during the add goes straight to the
    // superclass, and cleared afterwards.
    this.mAddRecurse = true;

    // alley panels hold a single centered child
    if ((usage == 2) || (usage == 3) || (usage == 4))
    {
      add(component, "Center", 0);

      added = component;
    }
    else
    {
      added = super.add(component, index);
    }
    this.mAddRecurse = false;

    return added;
  }

  public void addNotify()
  {
    super.addNotify();

    scrollToOrigin();
  }

  public void destroy()
  {
    this.mPainter = null;

    this.mParent = null;

    this.mScrollee = null;

    this.mCanvasOrigin = null;

    this.mRealSize = null;
  }

  /**
   * Toolbar alleys (2, 3) size every child to the inner area, e.g. a 200x40 panel with 2-pixel
   * insets on all sides gives each child 196x36. Content panels (1) grow to the farthest visible
   * child edges, and stacked canvas types re-apply the origin as scroll position.
   */
  public void doLayout()
  {
    byte usage = getUsage();
    int i;
    if ((usage == 2) || (usage == 3))
    {
      Dimension size = getSize();

      Insets insets = getInsets();

      size.width -= insets.left + insets.right;

      size.height -= insets.top + insets.bottom;

      for (i = 0; i < getComponentCount(); i++)
      {
        getComponent(i).setSize(size);
      }
    }
    else if (usage == 1)
    {
      int maxRight = 0;
      int maxBottom = 0;
      int newWidth = 0;
      int newHeight = 0;

      // grow to cover the extent of all visible children
      for (i = 0; i < getComponentCount(); i++)
      {
        Component child = getComponent(i);
        if (!child.isVisible())
          continue;
        Dimension size = child.getSize();

        Point location = child.getLocation();

        if (size.width + location.x > maxRight)
        {
          maxRight = size.width + location.x;
        }

        if (size.height + location.y > maxBottom)
        {
          maxBottom = size.height + location.y;
        }
      }

      // Content panels never shrink here: children ending at right 300 and bottom 150 on a 250x200
      // panel give 300x200, and if either extent stays 0 the size is left alone. setSize also
      // records the new real size.
      if (maxRight > 0)
      {
        newWidth = Math.max(maxRight, getSize().width);
      }

      if (maxBottom > 0)
      {
        newHeight = Math.max(maxBottom, getSize().height);
      }

      if ((newWidth != 0) && (newHeight != 0))
      {
        setSize(newWidth, newHeight);
      }
      // Relies on mCanvasOrigin being non-null whenever mParent is, which setOrigin(ScrollBox,
      // Point) ensures by setting both.
      if (this.mParent != null)
      {
        this.mParent.setScrollPosition(-this.mCanvasOrigin.x, -this.mCanvasOrigin.y);
      }

    }

    if (((this.mCanvasType == 1) || (this.mCanvasType == 2)) && (this.mParent != null))
    {
      this.mParent.setScrollPosition(-this.mCanvasOrigin.x, -this.mCanvasOrigin.y);
    }

    super.doLayout();
  }

  public byte getCanvasType()
  {
    return this.mCanvasType;
  }

  public boolean getMDIFlag()
  {
    return this.mMDIFlag;
  }

  /**
   * Returns a fresh (0,0) before any origin is set; otherwise returns the stored Point object
   * itself.
   */
  public Point getOrigin()
  {
    if (this.mCanvasOrigin == null)
    {
      return new Point(0, 0);
    }

    return this.mCanvasOrigin;
  }

  public Painter getPainter()
  {
    return this.mPainter;
  }

  /**
   * The status alley (4) uses the inherited preferred size; other usages report the recorded real
   * size, or 0x0 once destroy has cleared it.
   */
  public Dimension getPreferredSize()
  {
    if (getUsage() == 4)
      return super.getPreferredSize();
    Point realSize = getRealSize();

    return realSize != null ? new Dimension(realSize.x, realSize.y) : new Dimension(0, 0);
  }

  public Point getRealSize()
  {
    return this.mRealSize;
  }

  public DrawnPanel getRecentScrollee()
  {
    return this.mScrollee;
  }

  public byte getUsage()
  {
    return this.mUsage;
  }

  public final String getUsageString()
  {
    return null;
  }

  /**
   * The painter draws first, and the inherited painting runs after it.
   */
  public void paintInterior(Graphics graphics)
  {
    Painter painter = getPainter();
    if (painter != null)
    {
      painter.paint(graphics, getSize(), getBounds());
    }
    super.paintInterior(graphics);
  }

  public void scrollToOrigin()
  {
    if ((this.mCanvasOrigin != null) && (this.mParent != null))
    {
      this.mParent.setScrollPosition(-this.mCanvasOrigin.x, -this.mCanvasOrigin.y);
    }
  }

  public void setCanvasType(byte canvasType)
  {
    this.mCanvasType = canvasType;
  }

  /**
   * Each move also records the position as the canvas origin, without changing the scroll
   * position.
   */
  public void setLocation(int x, int y)
  {
    super.setLocation(x, y);

    this.mCanvasOrigin = new Point(x, y);
  }

  public void setLocation(Point point)
  {
    super.setLocation(point);

    this.mCanvasOrigin = new Point(point.x, point.y);
  }

  public void setMDIFlag(boolean mdiFlag)
  {
    this.mMDIFlag = mdiFlag;
  }

  public void setOrigin(Point point)
  {
    this.mCanvasOrigin = new Point(point.x, point.y);
  }

  /**
   * Attaches the scroll parent and immediately scrolls it to the negated origin: origin (40, 10)
   * gives scroll position (-40, -10).
   */
  public void setOrigin(ScrollBox parent, Point point)
  {
    this.mCanvasOrigin = new Point(point.x, point.y);

    this.mParent = parent;
    scrollToOrigin();
  }

  public void setPainter(Painter painter)
  {
    this.mPainter = painter;
  }

  public void setRealSize(Point point)
  {
    this.mRealSize = new Point(point.x, point.y);
  }

  /**
   * Ignored unless usage is content (1).
   */
  public void setRecentScrollee(DrawnPanel scrollee)
  {
    byte usage = getUsage();

    if (usage == 1)
    {
      this.mScrollee = scrollee;
    }
  }

  /**
   * The status alley (4) ignores resize calls entirely; other usages resize and record the size as
   * the real size.
   */
  public void setSize(int width, int height)
  {
    if (getUsage() != 4)
    {
      super.setSize(width, height);

      setRealSize(new Point(width, height));
    }
  }

  public void setSize(Dimension dimension)
  {
    if (getUsage() != 4)
    {
      super.setSize(dimension);

      setRealSize(new Point(dimension.width, dimension.height));
    }
  }

  /**
   * Alley usages switch to BorderLayout, which the Center-constrained add relies on; the layout is
   * not reset when the usage later changes to another value.
   */
  public void setUsage(byte usage)
  {
    this.mUsage = usage;

    if ((this.mUsage == 2) || (this.mUsage == 3) || (this.mUsage == 4))
    {
      setLayout(new BorderLayout());
    }
  }

  /**
   * Alleys collapse to 0x0 when hidden while keeping the recorded real size for toolbar alleys,
   * and the status alley ignores both calls.
   */
  public void setVisible(boolean visible)
  {
    byte usage = getUsage();

    if ((usage == 2) || (usage == 3) || (usage == 4))
    {
      if (visible)
      {
        if (usage != 4)
        {
          Point realSize = getRealSize();

          setSize(realSize.x, realSize.y);
        }
      }
      else if (usage != 4)
        super.setSize(0, 0);
    }
    super.setVisible(visible);
  }
}
