/*
 * A lightweight popup menu that stacks its menu items in a content column, places itself next to
 * an invoker rectangle, and shows itself through the bottom-most PopupOwner. popup() fires a
 * popping-up event (2002), pops down any earlier display, then calls _displayPopup, which tries
 * each justification code in turn for the preferred size, falls back to the largest fit or a
 * cropped layout, and shows the menu. It then fires a popped-up event (2000). popdown() and
 * removeNotify() undo that setup: they drop the mouse grab and root menu grab, detach the drag
 * redispatcher, clear _invoker and fire a popped-down event (2001). _invoker being non-null is the
 * popped-up state that the rest of the code tests.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.MenuItemUI;
import oracle.ewt.popup.NoPopupOwnerException;
import oracle.ewt.popup.PopupOwner;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.util.ComponentUtils;
import oracle.ewt.util.ImmInsets;

public class LWPopupMenu extends BaseMIContainer
{
  /**
   * Internal position codes. The vertical codes and the horizontal codes share the values 0 to 4,
   * and _pinValues reads both with one switch: _LEFT (3) aligns starts like _TOP, _RIGHT (4)
   * aligns ends like _BOTTOM, _TO_LEFT (1) lies before the rectangle like _ABOVE_TOP, and
   * _TO_RIGHT (2) lies after it like _BELOW_BOTTOM.
   */
  private static final int _ABOVE_TOP = 1;
  private static final int _BELOW_BOTTOM = 2;
  private static final int _TOP = 3;
  private static final int _BOTTOM = 4;
  private static final int _CENTER = 0;

  private static final int _TO_LEFT = 1;
  private static final int _TO_RIGHT = 2;
  private static final int _LEFT = 3;
  private static final int _RIGHT = 4;

  // Horizontal justifications are multiples of 5, so that one of them can be
  // added to a vertical justification.
  public static final int HORIZONTAL_CENTER = _CENTER;
  /**
   * A combined justification is horizontal * 5 + vertical. For example, RIGHT + BOTTOM = 20 + 4 =
   * 24, so 24 / 5 = 4 gives the horizontal code and 24 % 5 = 4 gives the vertical code.
   */
  public static final int TO_LEFT = _TO_LEFT * 5;
  public static final int TO_RIGHT = _TO_RIGHT * 5;
  public static final int LEFT = _LEFT * 5;
  public static final int RIGHT = _RIGHT * 5;

  public static final int VERTICAL_CENTER = _CENTER;
  /**
   * The vertical constants stay in the range 0 to 4, so adding one to a horizontal constant never
   * carries into the horizontal part.
   */
  public static final int ABOVE_TOP = VERTICAL_CENTER + _ABOVE_TOP;
  public static final int BELOW_BOTTOM = VERTICAL_CENTER + _BELOW_BOTTOM;
  public static final int TOP = VERTICAL_CENTER + _TOP;
  public static final int BOTTOM = VERTICAL_CENTER + _BOTTOM;

  //--------------------------------------------------------------------------------
  //          Constructors
  //--------------------------------------------------------------------------------

  public LWPopupMenu()
  {
  }

  /**
   * The listener manager is created lazily on the first add. Until then, processPopupMenuEvent
   * returns without dispatching.
   */
  public void addPopupMenuListener(LWPopupMenuListener listener)
  {
    if (_listeners == null)
      _listeners = new ListenerManager();

    _listeners.addListener(listener);
  }

  public int getOrientation()
  {
    return 0;
  }

  /**
   * <p>Handles an AWT <code>KeyEvent</code> as an accelerator for the
   * menu items of this menu.</p>
   * <p>The event is passed to each menu item directly contained in this
   * menu until one of them consumes it.</p>
   *
   * @param event the AWT <code>KeyEvent</code> to be handled
   **/

  public void handleAccelerator(KeyEvent event)
  {
    // Only the direct children of the content container are tried, because addImpl puts every
    // added item there rather than into this container.
    Container container = getContent();
    int count = container.getComponentCount();

    for (int i=0; i<count; i++)
    {
      Component comp = container.getComponent(i);
      if (comp instanceof LWMenuItem)
      {
        LWMenuItem menuItem = (LWMenuItem)comp;
        menuItem.handleAccelerator(event);
        if (event.isConsumed()) return;
      }    
    }        
  }

  
  public boolean isPoppedUp()
  {
    return _invoker != null;
  }

  //--------------------------------------------------------------------------------
  //          LightweightContainer Operations
  //--------------------------------------------------------------------------------

  public void popdown()
  {
    // A popdown during removal is skipped here; in that case removeNotify does the cleanup without
    // hiding the popup.
    if (isPoppedUp() && !_isBeingRemoved())
    {
      // The selected item is deselected before submenus close, so no highlighted item remains when
      // the menu reopens.
      LWMenuItem menuItem = getSelectedItem();
      if (menuItem != null)
        menuItem.setSelected(false);

      // First popdown all sub-menus.
      _popdownMenus();

      _removeGrab();

      // Only a menu that made itself root in _displayPopup added the menu grab, so only that menu
      // removes it.
      if (_isRoot)
      {
        removeMenuGrab();
        _isRoot = false;
      }
      
      // The drag redispatcher is attached only by the popup overloads that wrap a Component in a
      // CompInvoker, so it is detached only for that invoker type.
      if (_invoker instanceof CompInvoker) {
        Component invoker = _invoker.getInvokerComponent();
        invoker.removeMouseListener(DragRedispatcher.getInstance());
        invoker.removeMouseMotionListener(DragRedispatcher.getInstance());
      }

      // _invoker is cleared before hiding, so listeners and isPoppedUp() already see the menu as
      // down. The old invoker still travels in the 2001 event.
      LWMenuInvoker invoker = _invoker;
      _invoker = null;
      if (isDisplayable()) {
        PopupUtils.hidePopup(this);
      }
      processEvent(new LWPopupMenuEvent(this, 2001, invoker));
    }
  }

  public final void popup(Component invoker, int x, int y)
  {
    // The point becomes a zero-size rectangle, so each default justification aligns the menu's
    // edges to the point itself.
    popup(new CompInvoker(this, invoker), new Rectangle(x, y, 0, 0),
          _getDefaultJustifications());
          
    // attach a drag redispather
    invoker.addMouseListener(DragRedispatcher.getInstance());
    invoker.addMouseMotionListener(DragRedispatcher.getInstance());
  }

  /**
   * Pop up the menu for a component [invoker].<br>
   * The [rect] can be null, in which case the bounds of the invoker are used.<br>
   * Specify -- always in order of preference -- one or multiple
   * justifications, each the sum of a horizontal justification
   * (<code>HORIZONTAL_CENTER</code>, <code>TO_LEFT</code>, <code>TO_RIGHT</code>,
   * <code>LEFT</code> or <code>RIGHT</code>) and a vertical justification
   * (<code>VERTICAL_CENTER</code>, <code>ABOVE_TOP</code>, <code>BELOW_BOTTOM</code>,
   * <code>TOP</code> or <code>BOTTOM</code>).
   */
  public final void popup(Component invoker, int[] justifications,
                          Rectangle rect)
  {
    if (rect == null) {
      // A null rectangle becomes the invoker's own area in its own coordinates, (0, 0, width,
      // height). _displayPopup later translates it into the popup owner's space.
      rect = invoker.getBounds();
      rect.y = rect.x = 0;
    }
    popup(new CompInvoker(this, invoker), rect, justifications);
    
    // attach a drag redispather
    invoker.addMouseListener(DragRedispatcher.getInstance());
    invoker.addMouseMotionListener(DragRedispatcher.getInstance());
  }

  /**
   * The [justifications] specifies the preferred justifications in the order
   * of most to least preferred.
   * The first justification that fits the preferred size is used; otherwise
   * the one with the largest area that is at least as wide as the minimum
   * size is picked.
   * If none of them is wide enough, the popup menu is cropped to the
   * visible space.
   */
  public void popup(LWMenuInvoker invoker, Rectangle rect,
                    int[] justifications)
  {
    // The 2002 event goes out before any earlier display is closed. If the menu is already up,
    // listeners then see a 2001 event for the old invoker before the 2000 event for the new one.
    processEvent(new LWPopupMenuEvent(this, 2002, invoker));

    if (isPoppedUp())
      popdown();

    _displayPopup(invoker, rect, justifications);

    processEvent(new LWPopupMenuEvent(this, 2000, invoker));
  }

  public void removePopupMenuListener(LWPopupMenuListener listener)
  {
    if (_listeners != null)
      _listeners.removeListener(listener);
  }

  public LWMenuInvoker getMenuInvoker()
  {
    return _invoker;
  }

  public void removeNotify()
  {
    super.removeNotify();

    // removeNotify closes the menu through the invoker's dismissMenu instead of popdown, and it
    // does not deselect items or close submenus. The grab, listener and event cleanup below
    // matches popdown's.
    if (_invoker != null)
    {
      // Just dismiss it.
      // Don't popdown to avoid funny effects.
      _invoker.dismissMenu();
      _removeGrab();

      if (_isRoot)
      {
        removeMenuGrab();
        _isRoot = false;
      }

      if (_invoker instanceof CompInvoker) {
        Component invoker = _invoker.getInvokerComponent();
        invoker.removeMouseListener(DragRedispatcher.getInstance());
        invoker.removeMouseMotionListener(DragRedispatcher.getInstance());
      }
      
      LWMenuInvoker invoker = _invoker;
      _invoker = null;

      processEvent(new LWPopupMenuEvent(this, 2001, invoker));
    }
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    // Repaint requests are dropped while the menu is invisible, and during _displayPopup's
    // bounds/validate/show sequence, which ends in a direct _paintImmediate.
    if(isVisible() && !_ignoreRepaints)
      super.repaint(tm, x, y, width, height);
  }

  public Object getUIClassID()
  {
    return "PopupMenuUI";
  }

  public Dimension minimumSize()
  {
    // The content's minimum size is mapped to this container's outer size by
    // convertInnerToOuterSize. _displayPopup compares candidate widths against this result.
    Container container = getContent();

    Dimension dim = container.getMinimumSize();
    return convertInnerToOuterSize(dim.width, dim.height);
  }

  public void processMenuKeyEvent(KeyEvent ke)
  {
    // A key event goes first to the selected item, then to this menu's own key listeners, then to
    // mnemonic handling. Each stage runs only if the previous one left the event unconsumed.
    LWMenuItem selItem = getSelectedItem();

    if (selItem != null)
    {
      selItem.processMenuKeyEvent(ke);
      if (ke.isConsumed()) return;
    }

    // make the event also get sent to the lightweight listeners
    processKeyEvent(ke);
    if (ke.isConsumed()) return;

    __handleMnemonic(ke);
  }

  protected LayoutManager createContentLayout()
  {
    // The content is laid out by the shared PreferredColumnLayout instance, one item per row.
    return PreferredColumnLayout.getInstance();
  }

  protected void dismissMenu()
  {
    popdown();
  }

  protected void processGrabbedMouseEvent(MouseEvent e)
  {
    switch (e.getID())
    {
      // A press counts as outside when MenuUtils.isMenuDescendent rejects its source. Such a press
      // closes the menu and is consumed, so the component underneath does not also react to it.
      case MouseEvent.MOUSE_PRESSED:
      {
        if (!MenuUtils.isMenuDescendent((Component) e.getSource(), this))
        {
          popdown();
          e.consume();
        }
      }
      break;

      case MouseEvent.MOUSE_RELEASED:
      {
        // For a release, the source is the component where the drag started.
        // ComponentUtils.getTargetComponentOutside resolves the component under the release point,
        // and that component is the one tested against the menu tree.
        Point point = new Point(e.getX(), e.getY());
        Component comp = ComponentUtils.getTargetComponentOutside((Component) e.getSource(), point);

        if (!MenuUtils.isMenuDescendent(comp, this))
        {
          popdown();
          e.consume();
        }
      }
      break;
    }
  }

  protected void processPopupMenuEvent(LWPopupMenuEvent e)
  {
    Enumeration enumeration;

    if (_listeners == null ||
        (enumeration = _listeners.getListeners()) == null)
      return;

    LWPopupMenuListener listener;

    // The IDs map as follows: 2000 calls menuPoppedUp, 2001 calls menuPoppedDown, and 2002 calls
    // menuPoppingUp. Any other ID reaches no listener.
    switch (e.getID())
    {
      case 2000:
        while (enumeration.hasMoreElements())
        {
          listener = (LWPopupMenuListener) enumeration.nextElement();
          listener.menuPoppedUp(e);
        }
      break;

      case 2001:
        while (enumeration.hasMoreElements())
        {
          listener = (LWPopupMenuListener) enumeration.nextElement();
          listener.menuPoppedDown(e);
        }
      break;

      case 2002:
        while (enumeration.hasMoreElements())
        {
          listener = (LWPopupMenuListener) enumeration.nextElement();
          listener.menuPoppingUp(e);
        }
      break;
    }
  }

  protected void processEventImpl(AWTEvent e)
  {
    // Only LWPopupMenuEvent instances are dispatched here. Other event types pass through without
    // any action in this method.
    if (e instanceof LWPopupMenuEvent)
      processPopupMenuEvent((LWPopupMenuEvent) e);
  }

  protected void addImpl(Component comp, Object constraints, int index)
  {
    // Every added component goes into the content container. This is why every other method here
    // iterates getContent() rather than this container.
    getContent().add(comp, constraints, index);
  }

  //--------------------------------------------------------------------------------
  //          Internationalization Operations
  //--------------------------------------------------------------------------------

  protected void updateLocale(Locale newLocale, Locale oldLocale)
  {
    super.updateLocale(newLocale, oldLocale);
  }

  //--------------------------------------------------------------------------------
  //          Accessibility Support
  //--------------------------------------------------------------------------------

  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  final void __cancelPopdown()
  {
    // This is valid only while popped up, because getMenuInvoker() returns null once the menu is
    // down.
    getMenuInvoker().cancelDismissal();
  }

  //--------------------------------------------------------------------------------
  //          Helpers
  //--------------------------------------------------------------------------------

  private void _addGrab()
  {
    // The grab is added at most once per popup. If no provider is found, _popdownCanceller stays
    // null and _removeGrab has nothing to undo.
    if (_mouseGrabProvider == null)
    {
      _mouseGrabProvider = TrackingUtils.getMouseGrabProvider(this);
      if (_mouseGrabProvider != null)
      {
        _popdownCanceller = new KeeperUpper(this);
        _mouseGrabProvider.addMouseGrab(_popdownCanceller);
      }
    }
  }

  private boolean _canMoveHorizontally(int justification)
  {
    // This returns true when justification % 5 is 1 or 2. _getBestBounds passes the result as the
    // canMove flag for the x axis.
    int i = justification % 5;
    return i == _TO_LEFT || i == _TO_RIGHT;
  }

  private boolean _canMoveVertically(int justification)
  {
    // This returns true when justification / 5 is 1 or 2. _getBestBounds passes the result as the
    // canMove flag for the y axis.
    int j = justification / 5;
    return j == _ABOVE_TOP || j == _BELOW_BOTTOM;
  }

  private void _displayPopup(LWMenuInvoker invoker, Rectangle rectangle, int[] justifications)
  {
    Component invokingComp = invoker.getInvokerComponent();
    PopupOwner popupOwner = PopupUtils.findBottomPopupOwner(invokingComp);

    if (popupOwner == null)
      throw new NoPopupOwnerException();

    // The popup must be registered with the owner before sizing, and item constraints must be set
    // before getPreferredSize, because the item columns depend on them.
    popupOwner.addPopup(this);
    _initConstraints();

    Dimension size = getPreferredSize();
    Dimension minSize = null;

    Rectangle boundsToUse = new Rectangle(0, 0, 0, 0);
    Component popupOwnerComp = (Component) popupOwner;

    // The invoker rectangle is translated once into owner coordinates. Each justification attempt
    // below starts from a fresh copy of it, because _getBestBounds works on a rectangle per
    // attempt.
    Point orig = ComponentUtils.translatePoint(invokingComp, popupOwnerComp,
                                               rectangle.x, rectangle.y);
    for (int i = 0; i < justifications.length; ++i)
    {
      Rectangle boundingRect = new Rectangle(orig.x, orig.y, rectangle.width, rectangle.height);
      Rectangle bounds = _getBestBounds(popupOwner, boundingRect, size, 
                                        justifications[i]);
      // The first justification that yields exactly the preferred size wins, and no later
      // candidate is tried.
      if (bounds.width == size.width && bounds.height == size.height)
      {
        boundsToUse = bounds;
        break;
      }

      // The minimum size is fetched lazily, only once a candidate has failed to fit.
      if (minSize == null)
        minSize = getMinimumSize();

      // Otherwise the largest-area candidate that is at least the minimum width is kept.
      // boundsToUse starts at 0x0, so the first qualifying candidate always replaces it. For
      // example, candidates 120x200 and 150x180 with a minimum width of 100 give areas 24000 and
      // 27000, so the second is kept.
      if (bounds.width >= minSize.width &&
          bounds.width * bounds.height > boundsToUse.width * boundsToUse.height)
      {
        boundsToUse = bounds;
      }
    }

    if (boundsToUse.width != size.width && minSize == null)
      minSize = getMinimumSize();

    // If no candidate reached the minimum width (boundsToUse may still be 0x0), the menu is placed
    // at the rectangle's top-left corner, sized to the visible part of the owner, and its labels
    // are narrowed.
    if (boundsToUse.width != size.width && boundsToUse.width < minSize.width)
    {
      // the bounds did not result in correct width. The space is insufficient.
      // Will need to create cropped menu.
      _ignoreRepaints = true;
      Rectangle visibleBounds = _getVisibleBounds(popupOwnerComp);

      if (popupOwnerComp instanceof Container)
      {
        // take into account the inset of the ancestor
        Insets insets = ((Container) popupOwnerComp).getInsets();
        if (insets != null)
        {
          visibleBounds.width -= (insets.left + insets.right);
          visibleBounds.height -= (insets.top + insets.bottom);
          orig.x += insets.left;
          orig.y += insets.top;
        }
      }

      // make sure the width and height don't exceed needed.
      if (size.width < visibleBounds.width)
        visibleBounds.width = size.width;

      // allow 3 pixels of padding below the menu
      if (size.height + 3 < visibleBounds.height)
        visibleBounds.height = size.height + 3;

      // The labels must be narrowed before validate(), so the layout uses the reduced label
      // widths.
      _tweakConstraints(visibleBounds.width);
      popupOwner.setPopupBounds(this, orig.x, orig.y, visibleBounds.width, visibleBounds.height);
      validate();
      popupOwner.showPopup(this, orig.x, orig.y);
      _ignoreRepaints = false;
      _paintImmediate();
    }
    else
    {
      // Repaints are suppressed while bounds are set, the layout is validated and the popup is
      // shown. _paintImmediate then paints the final state in one pass.
      _ignoreRepaints = true;
      popupOwner.setPopupBounds(this, boundsToUse.x, boundsToUse.y, boundsToUse.width, boundsToUse.height);
      validate();
      popupOwner.showPopup(this, boundsToUse.x, boundsToUse.y);
      _ignoreRepaints = false;
      _paintImmediate();
    }

    // _invoker is set only after the popup is shown. isPoppedUp() therefore stays false throughout
    // placement, and stays false if an exception is thrown.
    _invoker = invoker;
    _addGrab();

    // Only the top of the menu chain takes the menu grab. _isRoot records this so popdown and
    // removeNotify remove the grab exactly once.
    if (MenuUtils.getRootMenuItemContainer(this) == this)
    {
      _isRoot = true;
      addMenuGrab();
    }
  }

  private Rectangle _getBestBounds(PopupOwner popupOwner, Rectangle boundingRect, Dimension size,
                                   int justification)

  //
  // adjust bounds such that it looks good on screen.
  //
  {
    Rectangle visibleBounds = _getVisibleBounds((Component) popupOwner);

    boolean canMoveHorizontally = _canMoveHorizontally(justification);
    // The horizontal code (justification / 5) drives x and width, and the vertical code
    // (justification % 5) drives y and height. Both are clipped to the owner's on-screen visible
    // area.
    int[] horizontalBounds = _pinValues(justification / 5,
                                        boundingRect.x, size.width,
                                        boundingRect.width,
                                        visibleBounds.width,
                                        visibleBounds.x,
                                        canMoveHorizontally);
    int x = horizontalBounds[0];
    int width = horizontalBounds[1];

    // do the same vertically
    boolean canMoveVertically = _canMoveVertically(justification);
    int[] verticalBounds = _pinValues(justification % 5,
                                      boundingRect.y, size.height,
                                      boundingRect.height, visibleBounds.height, visibleBounds.y,
                                      canMoveVertically);
    int y = verticalBounds[0];
    int height = verticalBounds[1];

    return new Rectangle(x, y, width, height);
  }

  private static int[] _sLTRJustifications = null;
  private static int[] _sRTLJustifications = null;
  /**
   * When getActualReadingDirection() returns 1, left alignment is tried first (LEFT + TOP = 15 + 3
   * = 18); otherwise right alignment is tried first. The arrays are created once, shared by every
   * instance, and returned directly, so callers must not modify them.
   */
  private int[] _getDefaultJustifications()
  {
    // for ltr, left justified
    // for rtl, right justified
    if (getActualReadingDirection() == 1)
    {
      if (_sLTRJustifications == null)
        _sLTRJustifications = new int[]{LEFT + TOP,
                                        LEFT + BOTTOM,
                                        RIGHT + TOP,
                                        RIGHT + BOTTOM};
      return _sLTRJustifications;
    }
    else
    {
      if (_sRTLJustifications == null)
        _sRTLJustifications = new int[]{RIGHT + TOP,
                                        RIGHT + BOTTOM,
                                        LEFT + TOP,
                                        LEFT + BOTTOM};
      return _sRTLJustifications;
    }
  }

  private Rectangle _getVisibleBounds(Component comp)
  {
    // get the dimension of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // location of the component relative to origin of the screen.
    Point origin = comp.getLocationOnScreen();

    // component's size
    Dimension compSize = comp.getSize();

    // The result is in the component's own coordinates, covering only the part that lies on the
    // screen. For example, a 200-wide component at screen x = -30 yields x = 30 and width = 170.
    Rectangle bounds = new Rectangle(0, 0, compSize.width, compSize.height);

    // correct the visible x coordinate
    if (origin.x < 0)
    {
      bounds.x = -origin.x;
      bounds.width -= bounds.x;
    }

    // correct the visible y coordinate
    if (origin.y < 0)
    {
      bounds.y = -origin.y;
      bounds.height -= bounds.y;
    }

    // correct the visible width
    if (origin.x + compSize.width > screenSize.width)
      bounds.width -= ((origin.x + compSize.width) - screenSize.width);

    // correct the visible height
    if (origin.y + compSize.height > screenSize.height)
      bounds.height -= ((origin.y + compSize.height) - screenSize.height);

    return bounds;
  }


  //
  // Set the label widths to the same.
  //
  private void _initConstraints()
  {
    Container container = getContent();

    // The tree lock keeps the child list from changing between the two passes, so index i refers
    // to the same item in both.
    synchronized (container.getTreeLock())
    {
      int state = 0;
      int image = 0;
      int label = 0;
      int accelerator = 0;
      int submenu = 0;
      int numItems = container.getComponentCount();
      int rowHeight[] = new int[numItems];

      // find maximums
      for (int i = 0; i < numItems; i++)
      {
        Component comp = container.getComponent(i);
        if (comp instanceof LWMenuItem)
        {
          LWMenuItem menuItem = (LWMenuItem) comp;
          MenuItemUI.MenuItemConstraints constraints =
                    menuItem.__getMenuItemConstraints();

          // Each column width becomes the largest value across all items, so the state, image,
          // label, accelerator and submenu columns line up. For example, labels of 40 and 60 both
          // become 60. Row heights stay per item.
          state = state > constraints.state ? state : constraints.state;
          image = image > constraints.image ? image : constraints.image;
          label = label > constraints.label ? label : constraints.label;

          accelerator = accelerator > constraints.accelerator ? accelerator : constraints.accelerator;

          submenu = submenu > constraints.submenu ? submenu : constraints.submenu;

          rowHeight[i] = constraints.height;
        }
      }

      // give them to all menu items
      for (int i = 0; i < numItems; i++)
      {
        Component comp = container.getComponent(i);
        if (comp instanceof LWMenuItem)
        {
          LWMenuItem menuItem = (LWMenuItem) comp;
          MenuItemUI.MenuItemConstraints constraints = new MenuItemUI.MenuItemConstraints(state, image, label,
                                                                                          accelerator, submenu, rowHeight[i]);
          // The constraints are stored under "_miConstraints". _tweakConstraints reads them back
          // and expects every LWMenuItem to have one, which _displayPopup ensures by calling
          // _initConstraints first.
          menuItem.putClientProperty("_miConstraints", constraints);
        }
      }
    }
  }

  //
  // Set the label widths if needed to fit inside the width.
  //
  private void _tweakConstraints(int width)
  {
    Container container = getContent();

    synchronized (container.getTreeLock())
    {
      int numItems = container.getComponentCount();
      // find required width

      for (int i = 0; i < numItems; i++)
      {
        Component comp = container.getComponent(i);
        if (comp instanceof LWMenuItem)
        {
          LWMenuItem selItem = (LWMenuItem) comp;
          MenuItemUI.MenuItemConstraints constraints =
                    (MenuItemUI.MenuItemConstraints) selItem.getClientProperty("_miConstraints");
          // An item needs the other columns plus its label plus 15 pixels.
          int requiredWidth = (constraints.state + constraints.image +
                               constraints.accelerator + constraints.submenu);

          // If that total exceeds the available width, only the label column shrinks. For example,
          // with width 100, other columns totalling 50 and a label of 60, 125 > 100, so the label
          // becomes 100 - 50 - 15 = 35. A negative result becomes 10 instead.
          if (requiredWidth + constraints.label + 15 > width)
          {
            // reset for this menu item.
            int newWidth = width - requiredWidth - 15;
            newWidth = newWidth < 0 ? 10 : newWidth;
            constraints =
            new MenuItemUI.MenuItemConstraints(constraints.state, constraints.image, newWidth,
                                               constraints.accelerator, constraints.submenu,
                                               constraints.height);
            selItem.putClientProperty("_miConstraints", constraints);
          }
        }
      }
    }
  }

  private boolean _isBeingRemoved()
  {
    // The menu counts as being removed when it is no longer displayable, or when any sibling under
    // its parent is null or not displayable.
    if (!isDisplayable())
      return true;

    Container parent = getParent();

    synchronized (getTreeLock())
    {
      Component[] children = parent.getComponents();
      for (int i = 0; i < children.length; ++i)
      {
        Component child = children[i];

        if (child == null || !child.isDisplayable())
        {
          return true;
        }
      }
    }

    return false;
  }

  private void _paintImmediate()
  {
    // With a transparent border, the border and fill are painted straight onto a fresh Graphics
    // before the interior. Otherwise a single paintImmediate covers everything.
    if (isBorderTransparent())
    {
      BorderPainter borderPainter = getBorderPainter();

      if (borderPainter != null)
      {
        Dimension size = getSize();
        Graphics g = getGraphics();

        if (g != null)
        {
          PaintContext paintContext = getPaintContext();
          Painter fill = getFill();
          ImmInsets imi = borderPainter.getFillInsets(paintContext);

          borderPainter.paint(getBorderContext(), g, 0, 0, size.width, size.height);
          // The fill is painted inside the border's fill insets, so it does not cover the border.
          fill.paint(paintContext, g, imi.left, imi.top,
                     size.width - (imi.left + imi.right),
                     size.height - (imi.top + imi.bottom));
          g.dispose();
        }
      }

      paintImmediateInterior();
    }
    else
    {
      paintImmediate();
    }

    // sync flushes the drawing to the screen right away, without waiting for a later repaint.
    Toolkit.getDefaultToolkit().sync();
  }

  private int[] _pinValues(int position, int value, int minLength,
                           int orgLength, int maxLength, int offset,
                           boolean canMove)
  //
  // pin [value] & [length] to the [position] within bounds.
  //
  {
    // The work is done relative to the visible area's start (offset), and the offset is added back
    // at the end.
    int newValue = value - offset;
    int newLength;

    switch (position)
    {
      case _ABOVE_TOP:
        // For example, with value 100, a length of 20, a menu size of 80 and a visible length of
        // 150: _ABOVE_TOP gives 20, _TOP gives 100, _BELOW_BOTTOM gives 120, and _BOTTOM gives 100
        // + 20 - 80 = 40.
        newValue -= minLength;
        break;

      case _TOP:
        break;

      case _BELOW_BOTTOM:
        newValue += orgLength;
        break;

      case _BOTTOM:
        newValue += orgLength;
        newValue -= minLength;
        break;

      case _CENTER:
        // Centering shrinks the menu to twice the distance from the middle to the nearer edge. For
        // example, with value 0, a length of 100, a visible length of 200 and a size of 160:
        // middle = 50, remaining = 50, the size becomes 100, and the value becomes 0.
        int middle = newValue + orgLength / 2;
        int remaining = Math.min(middle, maxLength - middle);
        minLength = Math.min(minLength, 2 * remaining);
        newValue = middle - minLength / 2;
        break;

      default:
        throw new IllegalArgumentException("Illegal justification");
    }

    newLength = minLength;

    // Past the start edge, a movable menu keeps its length and slides to 0, while a fixed menu
    // loses the overhang from its length.
    if (newValue < 0)
    {
      if (!canMove)
        newLength = minLength + newValue;

      newValue = 0;
    }

    // Past the end edge, a movable menu slides back, or to 0 if it is longer than the visible
    // length, while a fixed menu is trimmed. For example, a start of 120 with a size of 80 in 150
    // moves to 70 with a length of 80 if movable, or keeps 120 with a length of 30 if fixed.
    if (newValue + newLength > maxLength)
    {
      if (canMove)
        newValue = (newLength > maxLength) ? 0 : maxLength - newLength;

      newLength = maxLength - newValue;
    }

    int[] newBounds = new int[2];
    newBounds[0] = newValue + offset;
    newBounds[1] = newLength;
    return newBounds;
  }

  private void _popdownMenus()
  {
    Container container = getContent();

    synchronized (container.getTreeLock())
    {
      int count = container.getComponentCount();

      // Only direct LWMenu children are closed here; each such menu hides its own submenu through
      // setSubMenuDisplayed(false).
      for (int i = 0; i < count; i++)
      {
        Component comp = container.getComponent(i);
        if (comp instanceof LWMenu)
        {
          LWMenu menu = (LWMenu) comp;
          menu.setSubMenuDisplayed(false);
        }
      }
    }
  }

  private void _removeGrab()
  {
    if (_mouseGrabProvider != null)
    {
      // The same KeeperUpper instance that _addGrab registered is removed. Both fields are then
      // cleared, so a later popup adds a fresh grab.
      _mouseGrabProvider.removeMouseGrab(_popdownCanceller);
      _popdownCanceller = null;
      _mouseGrabProvider = null;
    }
  }

  /**
   * Accessibility implementation for LWPopupMenu.
   */
  private static class Access extends AccessibleLWComponent
  {
    private final LWPopupMenu menu;

    public Access(LWPopupMenu menu)
    {
      super(menu);
      this.menu = menu;
    }

    public int getAccessibleChildrenCount()
    {
      // The count covers only content children that implement Accessible, matching the indexing
      // used by getAccessibleChild.
      Component[] components = ((BaseMIContainer)menu).getContent().getComponents();
      int count = 0;
      for (int i = 0; i < components.length; i++)
      {
        if (components[i] instanceof Accessible)
          count++;
      }
      return count;
    }

    public Accessible getAccessibleChild(int childIndex)
    {
      Component[] components = ((BaseMIContainer)menu).getContent().getComponents();
      int count = 0;
      for (int i = 0; i < components.length; i++)
      {
        if (components[i] instanceof Accessible)
        {
          // childIndex counts only Accessible children, so non-accessible components in between
          // are skipped. An index out of range returns null.
          if (count == childIndex)
          {
            Accessible child = (Accessible)components[i];
            // The returned child's accessible parent is set to the menu on each lookup.
            child.getAccessibleContext().setAccessibleParent(menu);
            return child;
          }
          else
          {
            count++;
          }
        }
      }
      return null;
    }

    public Accessible getAccessibleParent()
    {
      // An explicitly set parent wins. After that come the CompInvoker's component if it is
      // Accessible, then the invoker itself if it is Accessible, and finally the default lookup.
      if (accessibleParent != null)
      {
        return accessibleParent;
      }
      
      LWMenuInvoker invoker = menu._invoker;
      if (invoker instanceof CompInvoker)
      {
        Component comp = ((CompInvoker)invoker).getInvokerComponent();
        if (comp instanceof Accessible)
          return (Accessible)comp;
      }
      if (invoker instanceof Accessible)
        return (Accessible)invoker;

      return super.getAccessibleParent();
    }

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.POPUP_MENU;
    }
  }

  /**
   * This is created on the first addPopupMenuListener call and is null until then.
   */
  private ListenerManager _listeners;
  /**
   * The provider and the canceller are set together by _addGrab and cleared together by
   * _removeGrab.
   */
  private MouseGrabProvider _mouseGrabProvider;
  private KeeperUpper _popdownCanceller;
  /**
   * This is non-null exactly while the menu is popped up. It is set at the end of _displayPopup
   * and cleared by popdown and removeNotify.
   */
  private LWMenuInvoker _invoker;     // Menu that created this
  /**
   * This is true only while this menu holds the menu grab taken in _displayPopup.
   */
  private boolean _isRoot;
  /**
   * While true, repaint() drops every request.
   */
  private boolean _ignoreRepaints;
}
