package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Locale;

import oracle.ewt.help.HelpCapable;
import oracle.ewt.help.HelpProvider;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * The painting shared by LWComponent and the buffered containers: the fill, the border, the
 * interior and the lightweight children, painted through a double buffer. It also holds back
 * repaints while frozen and tells which children a sibling in front of them overlaps.
 * The owner is a Container that is a VirtualComponent and HelpCapable.
 */
class SharedPainter
{
  SharedPainter(Container owner, Painter fill)
  {
    _owner = owner;
    // _fill is never null; getFill and setFill compare it against DEFAULT_PAINTER.
    _fill = (fill != null) ? fill : LWComponent.DEFAULT_PAINTER;
  }

  //
  // FILL
  //

  /**
   * Null restores the default fill, which means "not set".
   */
  void setFill(Painter fill)
  {
    if (fill == null)
      fill = LWComponent.DEFAULT_PAINTER;
    if (fill != _fill)
    {
      _fill = fill;
      _owner.repaint();
    }
  }

  Painter getFill()
  {
    // Not set, the fill of a component is its UI's default fill, where the UI gives one.
    if (_fill == LWComponent.DEFAULT_PAINTER && _owner instanceof LWComponent &&
        ((LWComponent)_owner).getUI() != null)
    {
      Painter fill = ((LWComponent)_owner).getUI().getDefaultFill((LWComponent)_owner);
      if (fill != null)
        return fill;
    }
    return _fill;
  }

  //
  // CLIPPING
  //

  /**
   * True when the parent finds the owner clipped: a visible sibling in front of the owner, or of
   * one of its containers, overlaps it.
   */
  boolean isClippedBySibling()
  {
    // Plain lightweight containers on the way, such as a scroll box's clip, are passed: the
    // nearest ImmediatePainter is asked about the one of them that it holds.
    Component child = _owner;
    Container parent = child.getParent();
    while ((parent != null) && !(parent instanceof ImmediatePainter) && parent.isLightweight())
    {
      child = parent;
      parent = parent.getParent();
    }
    return (parent instanceof ImmediatePainter) &&
           ((ImmediatePainter)parent).isChildClipped(child);
  }

  /**
   * True when a visible sibling in front of the child overlaps it, or the owner is clipped.
   * Answers for the siblings are cached until the children or the layout change.
   */
  boolean isChildClipped(Component child)
  {
    // Only the sibling overlap is cached. The owner's own clipping is asked for on every call,
    // because a change above the owner does not clear this cache.
    Hashtable cache = _clipCache;
    Boolean clipped = (Boolean)cache.get(child);
    if (clipped == null)
    {
      clipped = Boolean.valueOf(_isOverlapped(_owner, child));
      cache.put(child, clipped);
    }
    return clipped.booleanValue() ||
           ((_owner instanceof LWComponent) && ((LWComponent)_owner).isClippedBySibling());
  }

  void clearClipCache()
  {
    _clipCache.clear();
  }

  void add(Component child, int index)
  {
    clearClipCache();
  }

  void remove(int index)
  {
    clearClipCache();
  }

  void removeAll()
  {
    clearClipCache();
  }

  /**
   * Cuts the rectangle, in the owner's coordinates, down to what its parents up to the Window
   * leave visible.
   */
  void _clipToParents(Rectangle rect)
  {
    Dimension size = _owner.getSize();
    // The rectangle is first cut to the owner's own bounds, then to each parent's bounds in turn.
    __intersectRect(rect, rect, new Rectangle(0, 0, size.width, size.height));
    int dx = 0;
    int dy = 0;
    Component c = _owner;
    // Each step moves rect into the parent's coordinates. For example, an owner at (10, 20) in a
    // 100x100 parent with rect (0, 0, 200, 200) gives (10, 20, 90, 80). After the translate back,
    // that is (0, 0, 90, 80).
    while (!(c instanceof Window) && c.getParent() != null)
    {
      Point location = c.getLocation();
      dx += location.x;
      dy += location.y;
      rect.translate(location.x, location.y);
      c = c.getParent();
      size = c.getSize();
      __intersectRect(rect, rect, new Rectangle(0, 0, size.width, size.height));
    }
    rect.translate(-dx, -dy);
  }

  /**
   * Sets dest to the intersection of a and b; dest may be either of them. The width or height is
   * zero or less when they do not meet.
   */
  static void __intersectRect(Rectangle dest, Rectangle a, Rectangle b)
  {
    int x1 = Math.max(a.x, b.x);
    int y1 = Math.max(a.y, b.y);
    int x2 = Math.min(a.x + a.width, b.x + b.width);
    int y2 = Math.min(a.y + a.height, b.y + b.height);
    // Example: a = (0, 0, 10, 10) and b = (20, 0, 5, 5) give x1 = 20 and x2 = 10, so the width is
    // -10.
    dest.setBounds(x1, y1, x2 - x1, y2 - y1);
  }

  //
  // FREEZING
  //

  void freezeRepaints()
  {
    synchronized (this)
    {
      // Freezes nest: each one needs a matching unfreeze before anything is painted.
      _freezeCount++;
    }
  }

  /**
   * The last unfreeze paints, at once, the area of every repaint held back.
   */
  void unfreezeRepaints(DoubleBuffer buffer)
  {
    Rectangle damage;
    synchronized (this)
    {
      // An unfreeze with no freeze is ignored, so the count never goes below zero. Only the
      // outermost unfreeze paints.
      if (_freezeCount == 0 || --_freezeCount > 0)
        return;
      // The damage is taken under the lock but painted outside it. The count is already zero by
      // then, so repaints made during this paint go ahead.
      damage = _damage;
      _damage = null;
    }
    if (damage != null)
    {
      synchronized (SharedPainter.class)
      {
        // This counter is shared by every SharedPainter and guarded by the class lock. Overlapping
        // unfreezes in different owners each add one.
        _sUnfreezing++;
      }
      try
      {
        // When the owner is not showing, the held-back area is dropped, not kept.
        if (_owner.isShowing())
          paintImmediateClipped(damage.x, damage.y, damage.width, damage.height,
                                _owner, buffer);
      }
      finally
      {
        synchronized (SharedPainter.class)
        {
          _sUnfreezing--;
        }
      }
    }
  }

  /**
   * True while an unfreeze is painting what was held back.
   */
  static boolean __isUnfreezing()
  {
    return _sUnfreezing > 0;
  }

  /**
   * Returns true when the repaint should go ahead; while frozen the area is kept for the
   * unfreeze instead, and false is returned.
   */
  synchronized boolean repaint(int x, int y, int width, int height)
  {
    if (_freezeCount == 0)
      return true;
    Rectangle area = new Rectangle(x, y, width, height);
    if (_damage == null)
      _damage = area;
    else
      _damage.add(area);
    return false;
  }

  /**
   * Moves the area held back, as when the owner's content scrolls while frozen.
   */
  synchronized void shiftFrozenDamage(int dx, int dy)
  {
    if (_damage != null)
      _damage.translate(dx, dy);
  }

  //
  // PAINTING
  //

  /**
   * Paints the area of comp now, clipped to what its parents leave visible.
   */
  void paintImmediateClipped(int x, int y, int width, int height,
                             Component comp, DoubleBuffer buffer)
  {
    Rectangle rect = new Rectangle(x, y, width, height);
    _clipToParents(rect);
    // Nothing is painted when the parents hide the whole area.
    if (rect.width > 0 && rect.height > 0)
      _paintImmediate(rect, comp, buffer, true);
  }

  void paintImmediate(int x, int y, int width, int height,
                      Component comp, DoubleBuffer buffer)
  {
    _paintImmediate(new Rectangle(x, y, width, height), comp, buffer, false);
  }

  void paintImmediate(int x, int y, int width, int height, DoubleBuffer buffer)
  {
    paintImmediate(x, y, width, height, _owner, buffer);
  }

  /**
   * Paints through the given double buffer the part of the owner that g's clip covers.
   */
  void paint(Graphics g, DoubleBuffer buffer, Container comp)
  {
    // The area is in comp's coordinates, cut to g's clip.
    Rectangle area = _getPaintArea(g, comp);
    if (area.width <= 0 || area.height <= 0)
      return;

    // A transparent owner shows its parent's pixels, which the buffer does not hold.
    Graphics bufferGraphics = ((VirtualComponent)comp).isTransparent() ? null :
                              buffer.beginPaint(comp, area.width, area.height);
    if (bufferGraphics == null)
    {
      _paintContent(g, area, comp);
      return;
    }

    // Marked buffered, descendants paint straight into the buffer.
    LWComponent lw = (comp instanceof LWComponent) ? (LWComponent)comp : null;
    if (lw != null)
      lw.__setBuffered(true);
    try
    {
      // The buffer only holds the area. For example, an area at (30, 40) makes comp's point (30,
      // 40) land on the buffer's (0, 0).
      bufferGraphics.translate(-area.x, -area.y);
      bufferGraphics.setFont(g.getFont());
      bufferGraphics.setColor(g.getColor());
      _paintContent(bufferGraphics, area, comp);
    }
    finally
    {
      // The buffered mark is cleared and the buffer flushed even when painting throws. endPaint
      // copies the buffer to g at the area's place.
      if (lw != null)
        lw.__setBuffered(false);
      bufferGraphics.dispose();
      buffer.endPaint(g, area.x, area.y, area.width, area.height);
    }
  }

  /**
   * Paints the part of the owner that g's clip covers straight into g.
   */
  void paintExtents(Graphics g, Component comp)
  {
    Rectangle area = _getPaintArea(g, comp);
    if (area.width > 0 && area.height > 0)
      _paintContent(g, area, comp);
  }

  //
  // LOCALE, READING DIRECTION AND HELP
  //

  /**
   * Passes a locale change on to the children whose locale is defaulted.
   */
  void propagateLocale(Locale locale, Locale oldLocale)
  {
    Container owner = _owner;
    synchronized (owner.getTreeLock())
    {
      for (int i = owner.getComponentCount() - 1; i >= 0; i--)
      {
        Component child = owner.getComponent(i);
        if ((child instanceof LWComponent) &&
            ((LWComponent)child).isLocaleDefaulted())
          child.setLocale(null);
      }
    }
  }

  /**
   * Passes a reading direction change on to the children whose direction is defaulted.
   */
  void propagateReadingDirection(int direction)
  {
    Container owner = _owner;
    synchronized (owner.getTreeLock())
    {
      for (int i = owner.getComponentCount() - 1; i >= 0; i--)
      {
        Component child = owner.getComponent(i);
        if ((child instanceof VirtualComponent) &&
            ((VirtualComponent)child).getReadingDirection() == 0)
          ((VirtualComponent)child).setReadingDirection(0);
      }
    }
  }

  /**
   * Shows the owner's help topic through its help provider, if it has one.
   */
  void showHelp()
  {
    HelpCapable owner = (HelpCapable)_owner;
    HelpProvider provider = owner.getHelpProvider();
    if (provider != null)
      provider.showHelp(owner.getHelpBook(), owner.getHelpTopic());
  }

  //
  // PRIVATE
  //

  private static boolean _isOverlapped(Container parent, Component child)
  {
    synchronized (parent.getTreeLock())
    {
      Rectangle bounds = child.getBounds();
      int count = parent.getComponentCount();
      // Earlier children are in front of later ones.
      for (int i = 0; i < count; i++)
      {
        Component sibling = parent.getComponent(i);
        // Only the siblings before the child are in front of it. Once the child is reached, the
        // rest are behind.
        if (sibling == child)
          return false;
        if (sibling.isVisible() && sibling.getBounds().intersects(bounds))
          return true;
      }
    }
    return false;
  }

  private static Rectangle _getPaintArea(Graphics g, Component comp)
  {
    Dimension size = comp.getSize();
    Rectangle area = new Rectangle(0, 0, size.width, size.height);
    Rectangle clip = g.getClipBounds();
    // A null clip means g is unclipped, so the whole component is painted.
    if (clip != null)
      __intersectRect(area, area, clip);
    return area;
  }

  /**
   * Paints now, straight to the screen through the buffer. When the area cannot be painted
   * alone, because what lies under it shows through or something in front of it or of one of its
   * containers overlaps it, the nearest ImmediatePainter above it paints it instead.
   */
  private void _paintImmediate(Rectangle rect, Component comp,
                               DoubleBuffer buffer, boolean clipped)
  {
    Point location = comp.getLocation();
    Container parent = comp.getParent();
    while ((parent != null) && !(parent instanceof ImmediatePainter) && parent.isLightweight())
    {
      // The location adds up the offsets of the plain lightweight containers passed. This turns
      // rect into the ImmediatePainter's coordinates.
      location.translate(parent.getX(), parent.getY());
      parent = parent.getParent();
    }
    if ((comp instanceof LWComponent) && (parent instanceof ImmediatePainter) &&
        ((LWComponent)comp).isPaintPropagationRequired(rect.x, rect.y,
                                                       rect.width, rect.height))
    {
      ImmediatePainter painter = (ImmediatePainter)parent;
      // The clipped flag is passed on, so the parent paints with or without its own parents'
      // clipping as the caller asked.
      if (clipped)
        painter.paintImmediate(rect.x + location.x, rect.y + location.y,
                               rect.width, rect.height);
      else
        painter.paintImmediateUnclipped(rect.x + location.x, rect.y + location.y,
                                        rect.width, rect.height);
      return;
    }

    Graphics g = comp.getGraphics();
    // With no Graphics, such as before the component is displayable, nothing is painted.
    if (g == null)
      return;
    try
    {
      g.clipRect(rect.x, rect.y, rect.width, rect.height);
      if (comp instanceof Container)
        paint(g, buffer, (Container)comp);
      else
        comp.paint(g);
    }
    finally
    {
      g.dispose();
    }
  }

  /**
   * Paints the fill, the border, the interior and then the lightweight children that meet area,
   * the last child first so the first one ends on top.
   */
  private void _paintContent(Graphics g, Rectangle area, Component comp)
  {
    VirtualComponent vc = (VirtualComponent)comp;
    Dimension size = comp.getSize();
    PaintContext context = vc.getPaintContext();
    BorderPainter border = vc.getBorderPainter();

    ImmInsets fillInsets = ImmInsets.getEmptyInsets();
    ImmInsets insets = ImmInsets.getEmptyInsets();
    if (border != null)
    {
      fillInsets = border.getFillInsets(context);
      insets = border.getInsets(context);
    }

    // The fill is painted before the border so the border draws over it.
    getFill().paint(context, g, fillInsets.left, fillInsets.top,
                    size.width - fillInsets.left - fillInsets.right,
                    size.height - fillInsets.top - fillInsets.bottom);

    if (border != null)
      border.paint(vc.getBorderContext(), g, 0, 0, size.width, size.height);

    int innerWidth = size.width - insets.left - insets.right;
    int innerHeight = size.height - insets.top - insets.bottom;
    // The interior is skipped when the border leaves no room, rather than making a Graphics with
    // no size.
    if (innerWidth > 0 && innerHeight > 0)
    {
      Graphics interior = g.create(insets.left, insets.top, innerWidth, innerHeight);
      try
      {
        vc.paintInterior(interior);
      }
      finally
      {
        interior.dispose();
      }
    }

    if (!(comp instanceof Container))
      return;

    Container container = (Container)comp;
    LWComponent lw = (comp instanceof LWComponent) ? (LWComponent)comp : null;
    Graphics childBase = g;
    if (lw != null && lw.__clipToBorder())
    {
      // A separate Graphics keeps g's clip unchanged for paintOverChildren.
      childBase = g.create();
      childBase.clipRect(insets.left, insets.top, innerWidth, innerHeight);
    }
    try
    {
      // Painting runs from the last child to the first, so child 0 ends on top. This matches
      // _isOverlapped, where earlier children are in front.
      for (int i = container.getComponentCount() - 1; i >= 0; i--)
      {
        Component child = container.getComponent(i);
        // Heavyweight children paint themselves and are skipped here.
        if (!child.isVisible() || !child.isLightweight())
          continue;
        Rectangle bounds = child.getBounds();
        // The child's bounds and the area are both in comp's coordinates.
        if (!bounds.intersects(area))
          continue;
        Graphics childGraphics = childBase.create(bounds.x, bounds.y,
                                                  bounds.width, bounds.height);
        try
        {
          child.paint(childGraphics);
        }
        finally
        {
          childGraphics.dispose();
        }
      }
    }
    finally
    {
      if (childBase != g)
        childBase.dispose();
    }

    if (lw != null)
      lw.paintOverChildren(g);
  }

  private final Container _owner;
  private Painter _fill;
  private int _freezeCount;
  private Rectangle _damage;
  private final Hashtable _clipCache = new Hashtable();

  private static int _sUnfreezing;
}
