package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.UIManager;
import oracle.ewt.event.AnyEventListener;
import oracle.ewt.event.AnyEventMulticaster;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.help.HelpCapable;
import oracle.ewt.help.HelpProvider;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.popup.PopupFrame;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.WindowUtils;

/**
 * The BufferedFrame class provides a heavyweight container that provides
 * help, event masking, and painting functionality. A BufferedFrame
 * is usually only used as the root of a tree of AWT or VirtualComponent
 * objects.
 *
 * @see oracle.ewt.lwAWT.BufferedPanel
 * @see java.awt.Frame
 */
public class BufferedFrame
  extends PopupFrame
  implements ImmediatePainter, DoubleBufferer, HelpCapable, VirtualComponent,
             FocusRoot, KeyProcessor, Accessible, MouseGrabProvider
{
  // ---
  // Class Members
  // ---

  static private int _sInstanceCounter = 0;

  // ---
  // Instance Variable(s)
  // ---

  private SharedPainter    _painter;
  private AnyEventListener _anyListener;
  private LookAndFeel      _laf;
  private ColorScheme      _colorScheme;
  private Object           _helpBook;
  private String           _helpTopic;
  private HelpProvider     _helpProvider;

  private PaintContext     _paintContext;

  /**
   * Holds -1 until _init's setReadingDirection(0) stores the computed direction.
   */
  private int              _readingDirection = -1;
  /**
   * While true, getReadingDirection reports 0 and _readingDirection holds the value derived from
   * the parent or the locale.
   */
  private boolean          _isReadingDirectionDefaulted = true;
  /**
   * True after setLocale(null); only then may a VirtualComponent parent supply the reading
   * direction.
   */
  private boolean          _isLocaleDefaulted           = true;

  private Component        _focusOwner;

  private KeyListener      _postKeyListener;


  private transient AccessibleContext _accessibleContext;

  /**
  * Create a new BufferedFrame.
  */
  public BufferedFrame()
  {
    super();

    // Until _init runs, _painter is null; repaint, invalidate and reshape test for that.
    _init();
  }

  /**
  * Create a new BufferedFrame.
  *
  *@param title  the frame title.
  */
  public BufferedFrame(String title)
  {
    super(title);

    _init();
  }

  /**
   * Sets the LookAndFeel for this BufferedFrame.
   * Setting the LookAndFeel to null is equivalent to setting it
   * to the result of UIManager.getLookAndFeel().
   *
   * @param feel  the new LookAndFeel, or null.
   *
   * @see oracle.ewt.UIManager
   * @see oracle.ewt.LookAndFeel
   */
  public void setLookAndFeel(LookAndFeel feel)
  {
    if (feel == null)
    {
      feel = UIManager.getLookAndFeel();
    }

    // Identity comparison: passing the current LookAndFeel again does nothing.
    if (_laf != feel)
    {
      _laf = feel;

      // An existing scheme is carried over to the new LookAndFeel; a null scheme stays null.
      if (_colorScheme != null)
      {
        _colorScheme = feel.getColorScheme(_colorScheme);
      }

      _updateBackground(getUIDefaults());
    }
  }

  /**
   * Gets the LookAndFeel for this BufferedFrame.
   *
   * @return the LookAndFeel.
   */
  public LookAndFeel getLookAndFeel()
  {
    return _laf;
  }

  /**
   * Sets the ColorScheme for this BufferedFrame.
   * Note that the colors from the ColorScheme will override the colors
   * from the LookAndFeel.  Setting the ColorScheme to null restores
   * using only the LookAndFeel colors.
   *
   * @param scheme  the ColorScheme, or null.
   */
  public void setColorScheme(ColorScheme scheme)
  {
    // The background is refreshed even if the same scheme is passed again.
    _colorScheme = scheme;

    _updateBackground(getUIDefaults());
  }

  /**
   * Returns the ColorScheme, if any, for the current BufferedFrame.
   *
   * @return the ColorScheme, or null.
   */
  public ColorScheme getColorScheme()
  {
    return _colorScheme;
  }

  /**
   * This sets the component that (effectively) has the focus on this
   * container.  This only has effect if the children of this container
   * are lightweight capable (through the use of LWAWTWrappers or
   * the LW wrapper of the component class you intend to use).<br><br>
   * This method should be called when a focus gained or focus lost event
   * is generated.  See the DefaultKeyboardListener class for help
   * on how to do this properly. As the focus owner is only (effectively)
   * set, the actual component may not have the focus.
   *
   * @param component the effective focus component.
   */
  public void setRootFocusOwner(java.awt.Component component)
  {
    _focusOwner = component;
  }

  /**
   * This method returns the (effective) focus component for this container
   * that may or may not have the focus.
   *
   * @see #setRootFocusOwner
   * @return (effective) focus owner.
   */
  public java.awt.Component getRootFocusOwner()
  {
    return _focusOwner;
  }

  /**
   * Add an AnyEventListener to this frame's list of AnyEventListeners.
   *
   * @param al the AnyEventListener to add.
   */
  public synchronized void addAnyEventListener(AnyEventListener al)
  {
    _anyListener = AnyEventMulticaster.add(_anyListener, al);
  }

  /**
   * Remove an AnyEventListener from this frame's list of AnyEventListeners.
   *
   * @param al the AnyEventListener to remove.
   */
  public synchronized void removeAnyEventListener(AnyEventListener al)
  {
    _anyListener = AnyEventMulticaster.remove(_anyListener, al);
  }

  /**
   * Returns the current help topic identifier.
   */
  public String getHelpTopic()
  {
    return _helpTopic;
  }

  /**
   * Set the current help topic identifier.
   */
  public void setHelpTopic(String topic)
  {
    _helpTopic = topic;
  }

  /**
   * Returns the help book identifier.
   */
  public Object getHelpBook()
  {
    return _helpBook;
  }

  /**
   * Set the help book identifier.
   */
  public void setHelpBook(Object helpBook)
  {
    _helpBook = helpBook;
  }

  /**
   * Returns the help provider responsible for help on this component
   * or its children.
   * <p>
   * @return the HelpProvider responsible for providing help for this
   * HelpCapable and its associated components.  If no such HelpProvider
   * is registered for this component, then the application's default
   * HelpProvider is returned.
   */
  public HelpProvider getHelpProvider()
  {
    // If a help provider has been set, return that
    HelpProvider helpProvider = _helpProvider;

    if (helpProvider != null)
    {
      return helpProvider;
    }

    // Otherwise, return the default help provider.
    return LWComponent.getDefaultHelpProvider();
  }

  /**
   * Registers the specified HelpProvider with this component.
   * @param hp the HelpProvider to register.
   * <p>
   * This works the same way as on VirtualComponent.
   *
   * @see VirtualComponent#setHelpProvider
   */
  public void setHelpProvider(HelpProvider hp)
  {
    _helpProvider = hp;
  }

  /**
   * Paint help for the (sub)component currently located under the pointer.
   */
  public void showHelp()
  {
    _painter.showHelp();
  }

  /**
   * This method has been overridden to prevent <code>LWComponent</code>
   * children of <code>this</code> having a reading direction which
   * conflicts with the reading direction determined by the locale specified
   * in this method's parameter.
   */
  public void setLocale(Locale locale)
  {
    Locale oldLocale = LocaleUtils.getDefaultableLocale(this);
    Locale newLocale;

    if (locale == null)
    {
      _isLocaleDefaulted = true;

      newLocale = Locale.getDefault();
    }
    else
    {
      _isLocaleDefaulted = false;

      newLocale = locale;
    }

    if (!newLocale.equals(oldLocale))
    {
      // updateLocale stores newLocale itself. When null was passed and the default differs, the
      // stored locale is the explicit default, and only _isLocaleDefaulted records that null was
      // given.
      updateLocale(newLocale, oldLocale);
    }
    else
    {
      // The effective locale is unchanged, so the argument, possibly null, is stored without
      // propagation.
      super.setLocale(locale);
    }
  }

  /**
   * This method overrides the default implementation to propagate
   * this container's reading direction,
   * and those of its descending LWComponent's as necessary.
   */
  public void setReadingDirection(int readingDirection)
  {
    _setReadingDirection(readingDirection, true);
  }

  /**
   * This method overrides the default implementation to return
   * the reading direction set on this container, or 0 if no reading
   * direction has been set explicitly.
   */
  public int getReadingDirection()
  {
    // 0 signals that no direction was set explicitly; getActualReadingDirection gives the resolved
    // value.
    if (_isReadingDirectionDefaulted)
    {
      return LocaleUtils.DIRECTION_DEFAULT;
    }

    return _readingDirection;
  }

  /**
   * This method overrides the default implementation in order
   * to support reading direction propagation from a parent
   * LWComponent or VirtualComponent.
   *
   * @return This container's reading direction, set explicitly or
   *   obtained through reading direction propagation.
   */
  public int getActualReadingDirection()
  {
    return _readingDirection;
  }

  public void setFill(Painter painter)
  {
    _painter.setFill(painter);
  }

  public Painter getFill()
  {
    return _painter.getFill();
  }

  // This should return some Border painter...  At some point...
  //
  // Because "Borders" need the whole Component's PaintContext (
  // ie - where the border rect is flushed) a non-clipped Painter
  // wrapper of the Component could be used to paint throughout the
  // whole component.
  public BorderPainter getBorderPainter()
  {
    return null;
  }

  public boolean isTransparent()
  {
    // -- Painter handles this (true == need to paint peer)
    return false;
  }

  public boolean isPaintPropagationRequired()
  {
    return false;
  }

  public Insets insets()
  {
    // Cloned so the additions below do not change the object super returned. With getBorderPainter
    // returning null the result equals super's insets; for example, top 22 + 0 = 22.
    Insets clonedSuperInsets = (Insets)super.insets().clone();

    BorderPainter borderPainter = getBorderPainter();
    ImmInsets borderPainterInsets = (borderPainter != null) ?
      borderPainter.getInsets(getPaintContext()) : ImmInsets.getEmptyInsets();

    clonedSuperInsets.top = clonedSuperInsets.top + borderPainterInsets.top;
    clonedSuperInsets.left = clonedSuperInsets.left + borderPainterInsets.left;
    clonedSuperInsets.bottom = clonedSuperInsets.bottom + borderPainterInsets.bottom;
    clonedSuperInsets.right = clonedSuperInsets.right + borderPainterInsets.right;

    return clonedSuperInsets;
  }

  /**
   * Final and routed through insets(), so subclasses change both by overriding insets().
   */
  public final Insets getInsets()
  {
    return insets();
  }

  public final ImmInsets getBorderInsets()
  {
    return new ImmInsets(getInsets());
  }

  public void freezeRepaints()
  {
    _painter.freezeRepaints();
  }

  public void unfreezeRepaints()
  {
    _painter.unfreezeRepaints(getDoubleBuffer());
  }

  public void paintImmediate(int x, int y, int width, int height)
  {
    _painter.paintImmediate(x, y, width, height,
                            getDoubleBuffer());
  }

  public void paintImmediateUnclipped(int x, int y, int width, int height)
  {
    paintImmediate(x, y, width, height);
  }

  public boolean isChildClipped(Component child)
  {
    return _painter.isChildClipped(child);
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    // Before _init this drops the repaint. Afterwards AWT is asked only when the painter returns
    // true.
    if ((_painter != null) && _painter.repaint(x, y, width, height))
    {
      super.repaint(tm, x, y, width, height);
    }
  }

  /**
   * Paints directly, skipping the default background clear.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  public void paint(Graphics g)
  {
    if (isShowing())
    {
      _painter.paint(g, getDoubleBuffer(), this);
    }
  }

  public void paintInterior(Graphics g)
  {
    // -- Painter handles this
  }

  /**
   * Get the UIDefaults that apply to this component.
   *
   * @return the UIDefaults
   */
  public UIDefaults getUIDefaults()
  {
    // Needs _laf, which _init sets before the first call.
    return _laf.getDefaults(getPaintContext());
  }

  public AccessibleContext getAccessibleContext()
  {
    if (_accessibleContext == null)
    {
      _accessibleContext = new Access(this);
    }

    return _accessibleContext;
  }

  public boolean isActive()
  {
    return (WindowUtils.getWindow(this) ==
            WindowUtils.getActiveWindow());
  }

  public PaintContext getPaintContext()
  {
    if (_paintContext == null)
    {
      _paintContext = new VComponentPaintContext(this);
    }

    return _paintContext;
  }

  public PaintContext getBorderContext()
  {
    return getPaintContext();
  }

  /**
   * Other event IDs and consumed events are ignored.
   */
  public void postProcessKey(KeyEvent event)
  {
    // If the component consumed the event, it doesn't need to
    // process it again
    if (event.isConsumed())
    {
      return;
    }

    // Copied locally so a concurrent remove cannot null it between the test and the call.
    KeyListener keyListener = _postKeyListener;

    if (keyListener != null)
    {
      switch (event.getID())
      {
        case KeyEvent.KEY_PRESSED:
          keyListener.keyPressed(event);
          break;

        case KeyEvent.KEY_RELEASED:
          keyListener.keyReleased(event);
          break;

        case KeyEvent.KEY_TYPED:
          keyListener.keyTyped(event);
          break;

        default:
      }
    }
  }

  public void addPostKeyListener(KeyListener l)
  {
    _postKeyListener = AWTEventMulticaster.add(_postKeyListener, l);
  }

  public void removePostKeyListener(KeyListener l)
  {
    _postKeyListener = AWTEventMulticaster.remove(_postKeyListener, l);
  }


  public void invalidate()
  {
    if (_painter != null)
    {
      _painter.clearClipCache();
    }

    super.invalidate();
  }

  public void doLayout()
  {
    _painter.clearClipCache();
    super.doLayout();
  }

  /**
   * Only the size is clamped, not the position. For example, 2000 x 900 on a 1280 x 1024 screen
   * becomes 1280 x 900.
   */
  public void reshape(int x, int y, int width, int height)
  {
    // limit the size to the screen size
    Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();

    if (width > screenSize.width)
      width = screenSize.width;

    if (height > screenSize.height)
      height = screenSize.height;

    // Stays null unless the fill asks for a repaint on resize.
    Dimension           bounds = null;

    // 0x80: the fill repaints on resize
    if ((_painter != null) && ((getFill().getRepaintFlags(
      getPaintContext()) & 0x80)
                               != 0))
    {
      // The old size is taken before super.reshape changes it. The full repaint happens only if
      // the clamped size differs.
      bounds = getSize();
    }

    super.reshape(x, y, width, height);

    if (bounds != null)
    {
      if ((bounds.width != width) || (bounds.height != height))
      {
        repaint();
      }
    }
  }

  public void removeNotify()
  {
    // Focus is handed off before super.removeNotify tears down the peer.
    LWComponent._loseFocusIfChild(this);

    super.removeNotify();

    if (FocusUtils.areNewFocusAPIsAvailable())
    {
      getDoubleBuffer().flush();
      LWComponent._flushDoubleBuffer(this);
    }
  }

  public void remove(int index)
  {
    Component comp = null;

    synchronized (getTreeLock())
    {
      comp = getComponent(index);

      // Only lightweight children get their former area repainted; comp is nulled for others.
      if (!comp.isLightweight())
      {
        comp = null;
      }

      super.remove(index);
      // The painter's child list follows the container's indices, so both are updated under the
      // same tree lock.
      _painter.remove(index);
    }

    if ((comp != null) && comp.isVisible())
    {
      Rectangle bnds = comp.getBounds();

      repaint(bnds.x, bnds.y, bnds.width, bnds.height);
    }
  }

  public void removeAll()
  {
    Rectangle bounds = null;

    synchronized (getTreeLock())
    {
      bounds = LWComponent._getLWChildBounds(this);

      super.removeAll();
      _painter.removeAll();
    }

    // Bounds are gathered before removal, and the repaint waits until the tree lock is released.
    if (bounds != null)
    {
      repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  protected void addImpl(Component c, Object constraints, int index)
  {
    synchronized (getTreeLock())
    {
      // index may be -1 for append and is passed to the painter unchanged.
      super.addImpl(c, constraints, index);
      _painter.add(c, index);
    }

    if (c.isLightweight() && c.isVisible())
    {
      c.repaint();
    }
  }

  /**
   * This method has been overridden to propagate any change in locale to
   * <code>LWComponent</code> children of <code>this</code>.
   */
  protected void updateLocale(Locale locale, Locale oldLocale)
  {
    // Set it directly on super, not through setLocale
    super.setLocale(locale);

    // super.setLocale is called directly because setLocale would clear _isLocaleDefaulted for a
    // non-null locale. Only a defaulted reading direction follows the new locale, and it is not
    // propagated to children here.
    if (_isReadingDirectionDefaulted)
    {
      _setReadingDirection(LocaleUtils.DIRECTION_DEFAULT, false);
    }

    _painter.propagateLocale(locale, oldLocale);
  }

  /**
   * Final so the start/end bracket and key post-processing always run; subclasses override
   * processEventImpl instead.
   */
  protected final void processEvent(java.awt.AWTEvent event)
  {
    // Read once so processEventStart and processEventEnd reach the same listeners even if add or
    // remove runs during dispatch.
    AnyEventListener anyListener = _anyListener;

    if (anyListener != null)
    {
      anyListener.processEventStart(event);
    }

    processEventImpl(event);

    if (event instanceof KeyEvent)
    {
      java.awt.Component owner = getFocusOwner();

      // Post process keys that no lightweight focus owner handles
      if ((owner == BufferedFrame.this) ||
          (!(owner instanceof LWComponent)))
      {
        LWComponent.__postProcessKeyInWindow((KeyEvent)event);
      }
    }

    if (anyListener != null)
    {
      anyListener.processEventEnd(event);
    }
  }

  protected void processEventImpl(java.awt.AWTEvent event)
  {
    super.processEvent(event);
  }

  protected DoubleBuffer getDoubleBuffer()
  {
    return BufferedPanel._getDoubleBuffer();
  }

  /**
   * One counter shared with subclasses, giving names such as BufferedFrame0, BufferedFrame1 in
   * creation order.
   */
  protected String getDefaultName()
  {
    return getBaseClassName() + _sInstanceCounter++;
  }

  /**
   * For example, "oracle.ewt.lwAWT.BufferedFrame" gives "BufferedFrame". With no dot, lastIndexOf
   * returns -1 and the whole name is kept.
   */
  protected String getBaseClassName()
  {
    String name = getClass().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private void _updateBackground(UIDefaults uiDefaults)
  {
    setBackground(uiDefaults.getColor(LookAndFeel.WINDOW));
  }

  private void _init()
  {
    // Set the default LookAndFeel and ColorScheme.
    _laf         = UIManager.getLookAndFeel();
    // setLookAndFeel re-derives the scheme only when one is set, so a null returned here stays
    // null across look-and-feel changes.
    _colorScheme = _laf.getDefaultColorScheme();

    // Set a default name.
    setName(getDefaultName());

    // Set the initial fill to the LookAndFeel's background.
    UIDefaults defaults = getUIDefaults();

    _updateBackground(defaults);

    // The painter must exist before setReadingDirection and setLocale below, which can reach
    // _painter through _setReadingDirection and updateLocale.
    _painter = new SharedPainter(this,
                                 defaults.getPainter(LookAndFeel.BACKGROUND_PAINTER));

    setReadingDirection(LocaleUtils.DIRECTION_DEFAULT);
    setLocale(null);
    WindowUtils.registerWindow(this);

    // Key events are enabled so processEvent sees them for post-processing even with no key
    // listener.
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  public void setTitle(String title)
  {
    String oldTitle = getTitle();

    super.setTitle(title);

    AccessibleContext lAccessibleContext = _accessibleContext;
    // Listeners hear of the name change only once an accessible context has been created.
    if (lAccessibleContext != null)
    {
      lAccessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, oldTitle, title);
    }
  }

  public void dispose()
  {
    super.dispose();

    // Unregistered after super.dispose, pairing the registerWindow call in _init.
    WindowUtils.unregisterWindow(this);
  }


  private void _setReadingDirection(int readingDirection,
                                    boolean propagateToChildren)
  {
    // 0 means defaulted. The direction comes from a VirtualComponent parent only when the locale
    // is defaulted too; otherwise it comes from the effective locale.
    if (readingDirection == LocaleUtils.DIRECTION_DEFAULT)
    {
      _isReadingDirectionDefaulted = true;

      Container parent = getParent();

      // If this container's parent is a VirtualComponent, and its Locale is
      // defaulted, use the actual value propagated from its parent.
      if (_isLocaleDefaulted && (parent instanceof VirtualComponent))
      {
        readingDirection = ((VirtualComponent)parent).
          getActualReadingDirection();
      }
      else
      {
        readingDirection =
          LocaleUtils.getReadingDirectionForLocale(
            LocaleUtils.getDefaultableLocale(this));
      }
    }
    else
    {
      _isReadingDirectionDefaulted = false;
    }

    // The defaulted flag above is updated even when the value is unchanged. Storing and
    // propagation happen only on a change.
    if (readingDirection != _readingDirection)
    {
      _readingDirection = readingDirection;

      if (propagateToChildren)
      {
        _painter.propagateReadingDirection(readingDirection);
      }
    }
  }


  /**
   * Returns the provider that grabs the mouse for the components of this frame, or null.
   */
  public MouseGrabProvider getMouseGrabProvider()
  {
    return _mouseGrabs.getMouseGrabProvider();
  }

  /**
   * Sets the provider that grabs the mouse for the components of this frame. The glass of a
   * GlassMouseGrabProvider is shown as a popup over the whole inside of the frame, above the other
   * children, so the mouse events reach it first; it follows the frame's size.
   */
  public void setMouseGrabProvider(MouseGrabProvider provider)
  {
    _mouseGrabs.setMouseGrabProvider(provider);
  }

  // The mouse grabs of the components inside go to the provider set here; without one there
  // are none.

  public void addMouseGrab(MouseListener listener)
  {
    _mouseGrabs.addMouseGrab(listener);
  }

  public void removeMouseGrab(MouseListener listener)
  {
    _mouseGrabs.removeMouseGrab(listener);
  }

  public void addMouseMotionGrab(MouseMotionListener listener)
  {
    _mouseGrabs.addMouseMotionGrab(listener);
  }

  public void removeMouseMotionGrab(MouseMotionListener listener)
  {
    _mouseGrabs.removeMouseMotionGrab(listener);
  }

  public void processMouseGrabs(MouseEvent event)
  {
    _mouseGrabs.processMouseGrabs(event);
  }

  // Mouse grabs
  private final MouseGrabHolder _mouseGrabs = new MouseGrabHolder(this);
  /**
   * Accessibility support: a frame named by its title unless a name is set.
   */
  private class Access extends AccessibleAWTFrame
  {
    public Access(BufferedFrame frame)
    {
      _frame = frame;
    }

    public String getAccessibleName()
    {
      String name = super.getAccessibleName();
      return (name != null) ? name : _frame.getTitle();
    }

    private final BufferedFrame _frame;
  }
}
