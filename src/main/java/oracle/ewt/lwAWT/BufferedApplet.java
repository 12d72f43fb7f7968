package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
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
import oracle.ewt.popup.PopupApplet;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.WindowUtils;

/**
 * This class provides double buffering for users of lightweight (Virtual)
 * components.
 */
public class BufferedApplet extends PopupApplet
         implements HelpCapable, ImmediatePainter,
                    DoubleBufferer, VirtualComponent, FocusRoot, KeyProcessor,
                    Accessible, MouseGrabProvider 
{
  /**
   * Order matters here. _laf and _colorScheme must be set before getUIDefaults, which reads _laf.
   * setReadingDirection must follow the _painter assignment because it propagates the direction to
   * the painter.
   */
  public BufferedApplet()
  {
    _laf         = UIManager.getLookAndFeel();
    _colorScheme = _laf.getDefaultColorScheme();

    // Each instance takes the next counter value, giving names like "BufferedApplet0", then
    // "BufferedApplet1".
    setName(getDefaultName());

    UIDefaults defaults = getUIDefaults();
    _updateBackground(defaults);
    
    _painter = new SharedPainter(this, 
                                  defaults.getPainter(LookAndFeel.BACKGROUND_PAINTER)
                                 );

    setReadingDirection(LocaleUtils.DIRECTION_DEFAULT);
    
    // Key events are enabled so processEvent sees them and can post-process them even when no key
    // listener is registered.
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }
  
  public void init() 
  {
    super.init();

    // A fresh init discards any size saved by an earlier stop().
    _lastSize = null;
  }

  public void start()
  {
    super.start();
    // Restore the size saved in stop()
    if (_lastSize != null)
    {
      setSize(_lastSize.width, _lastSize.height);
      // Validation follows the resize so that children are laid out for the restored size.
      validate();
    }
  }

  public void stop()
  {
    super.stop();
    // Remember the size so start() can restore it
    _lastSize = getSize();
  }
  
  public void setLookAndFeel(LookAndFeel laf)
  {
    // Null means the current global look and feel. The same instance is a no-op, and a color
    // scheme is mapped to the new look and feel only if one is already set.
    if (laf == null)
      laf = UIManager.getLookAndFeel();
      
    if (_laf != laf)
    {
      _laf = laf;
      if (_colorScheme != null)
        _colorScheme = laf.getColorScheme(_colorScheme);
  
      // Now update the background color with the  
      // new look and feel defaults.
      UIDefaults defaults = getUIDefaults();
      _updateBackground(defaults);
    }
  }

  public LookAndFeel getLookAndFeel()
  {
    return _laf;
  }

  public void setColorScheme(ColorScheme scheme)
  {
    _colorScheme = scheme;

    // Now update the background color with the  
    // new color scheme.
    UIDefaults defaults = getUIDefaults();
    _updateBackground(defaults);
  }
  
  public ColorScheme getColorScheme()
  {
    return _colorScheme;
  }

  /**
   * Sets the Component that is considerd to be the focus owner when
   * there is no other Component currently focused.  This is used to enable
   * keyboard navigation within this applet's component hierarchy
   * even when it has not yet been shown in its parent.
   */
  public void setRootFocusOwner(Component component)
  {
    _focusOwner = component;
  }

  /**
   * Retrieves the Component that is considered to be the focus owner when
   * there is no other Component currently focused.  This is used to enable
   * keyboard navigation within this applet's component hierarchy
   * even when it has not yet been shown in its parent.
   */
  public Component getRootFocusOwner()
  {
    return _focusOwner;
  }

  public synchronized void addAnyEventListener(AnyEventListener listener)
  {
    _anyListener = AnyEventMulticaster.add(_anyListener, listener);
  }
  
  
  public synchronized void removeAnyEventListener(AnyEventListener listener)
  {
    _anyListener = AnyEventMulticaster.remove(_anyListener, listener);
  }
  
  
// HelpCapable interface

  /**
   * @return the topic identifier or null
   */
  public String getHelpTopic()
  {
    String topic = _helpTopic;
    if (topic != null)
      return topic;

    // A parent's topic is inherited only when neither a book nor a provider is set here, so a
    // local book or provider is never paired with an inherited topic.
    if ((_helpBook == null) && (_helpProvider == null))
    {
      HelpCapable parent = LWComponent._getParentHelpCapable(this);
      if (parent != null)
        topic = parent.getHelpTopic();
    }

    return topic;
  }

  /**
   * @param topic set the topic identifier
   */
  public void setHelpTopic(String topic)
  {
    _helpTopic = topic;
  }

  /**
   * @return the help book "handle"
   */
  public Object getHelpBook()
  {
    Object book = _helpBook;
    if (book != null)
      return book;

    // The parent's book is inherited only when no provider is set here.
    if (_helpProvider == null)
    {
      HelpCapable parent = LWComponent._getParentHelpCapable(this);
      if (parent != null)
        book = parent.getHelpBook();
    }

    return book;
  }

  /**
   * @param book set the help book "handle"
   */
  public void setHelpBook(Object book)
  {
    _helpBook = book;
  }

  /**
   * Retrieve the helpProvider in use.
   */
  public HelpProvider getHelpProvider()
  {
    HelpProvider provider = _helpProvider;
    // Without a local provider, the parent's provider is used, then the default one, so the result
    // comes from the default provider when no parent supplies one.
    if (provider == null)
    {
      HelpCapable parent = LWComponent._getParentHelpCapable(this);
      if (parent != null)
        provider = parent.getHelpProvider();

      if (provider == null)
        provider = LWComponent.getDefaultHelpProvider();
    }

    return provider;
  }
  
  /**
   * @param provider The HelpProvider to use.
   */
  public void setHelpProvider(HelpProvider provider)
  {
    _helpProvider = provider;
  }

  /**
   * The actual work is performed by the SharedPainter.
   */
  public void showHelp()
  {
    _painter.showHelp();
  }
  
  
  public void setLocale(Locale locale)
  {
    Locale oldLocale = LocaleUtils.getDefaultableLocale(this);
    Locale newLocale = locale;
    
    // Null means "use the default" and marks the locale as defaulted. The comparison is against
    // the locale currently in effect, so only a real change triggers propagation.
    if (locale == null)
    {
      _isLocaleDefaulted = true;
      newLocale = Locale.getDefault();
    }
    else
    {
      _isLocaleDefaulted = false;
    }
  
    if (!newLocale.equals(oldLocale))
      updateLocale(newLocale, oldLocale);
    else
      super.setLocale(locale);
  }
  
  public void setReadingDirection(int direction)
  {
    _setReadingDirection(direction, true);
  }
  
  public int getReadingDirection()
  {
    // This returns 0 while defaulted; getActualReadingDirection returns the resolved value
    // instead.
    return _isReadingDirectionDefaulted ? 0 : _readingDirection;
  }
  
  /**
   * Returns the reading direction of this component (or the first component up the 
   * hierarchy that has a non-DEFAULT reading direction).  If all ancestors up
   * to the root application or detached dialog have a DEFAULT reading direction,
   * the reading direction from the component's Locale is used to find a reading
   * direction.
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

  
  public BorderPainter getBorderPainter()
  {
    return null;
  }
  
  public boolean isTransparent() 
  {
    return false;
  }   
  
  public boolean isPaintPropagationRequired()
  {
    return false;
  } 
                                                   
  public final Insets insets() 
  { 
    return getInsets();   
  }

  public final Insets getInsets() 
  {
    return getBorderInsets().toInsets();
  }
  
  public final ImmInsets getBorderInsets() 
  {
    BorderPainter painter = getBorderPainter();

    return (painter != null) ? painter.getInsets(getPaintContext()) : 
                               ImmInsets.getEmptyInsets();
  }
  

  // ---------- DoubleBufferer Interface ----------

  public void freezeRepaints()
  {
    _painter.freezeRepaints();
  }
  
  public void unfreezeRepaints()
  {
    _painter.unfreezeRepaints(getDoubleBuffer());
  }

  
  // ---------- ImmediatePainter Interface ----------

  public void paintImmediate(int x, int y, int w, int h)
  {
    _painter.paintImmediate(x, y, w, h, getDoubleBuffer());
  }
  
  public void paintImmediateUnclipped(int x, int y, int w, int h)
  {
    // Unclipped painting is handled the same as clipped painting here.
    paintImmediate(x, y, w, h);
  }
  
  public boolean isChildClipped(Component target)
  {
    return _painter.isChildClipped(target);
  }
  
                                                       
  public void addNotify() 
  {
    super.addNotify();

    // Once attached, a defaulted locale can now resolve through the parent, so it is propagated
    // with the JVM default as the old locale.
    if (_isLocaleDefaulted)
      updateLocale(LocaleUtils.getDefaultableLocale(this), Locale.getDefault());

    // The frame is cached for isActive and cleared in removeNotify.
    _parentFrame = WindowUtils.parentFrame(this);

    // Tell WindowUtils to take note that there is another applet
    WindowUtils.registerApplet(this);
  }

  public void repaint(long time, int x, int y, int w, int h)
  {
    // SharedPainter may hide this request by absorbing it into
    // an already pending request.
    if ((_painter == null) || !_painter.repaint(x, y, w, h))
      return;

    super.repaint(time, x, y, w, h);
  }
  
  public void update(Graphics gc)
  {
    // This skips the default background clear of update and paints directly.
    paint(gc);
  }

  public void paint(Graphics gc)
  {
    // Only paint while the applet is showing
    if (!isShowing()) 
      return;
  
    _painter.paint(gc, getDoubleBuffer(), this);
 }

  public void paintInterior(Graphics gc)
  {
  }
  
  // Get the UI defaults of the current look and feel
  public UIDefaults getUIDefaults()
  {
    return _laf.getDefaults(getPaintContext());
  }
  
  public AccessibleContext getAccessibleContext()
  {
    if (_accessibleContext == null)
      _accessibleContext = new Access(this);
    
    return _accessibleContext;
  }
  
  public boolean isActive()
  {
    return WindowUtils.getActiveWindow() == _parentFrame;
  }

  public PaintContext getPaintContext()
  {
    PaintContext context = _paintContext;
    if (context == null)
    {
      _paintContext = context = new VComponentPaintContext(this);
    }
    return context;
  }

  public PaintContext getBorderContext()
  {
    return getPaintContext();
  }

  /**
   * Post-processes key events
   */
  public void postProcessKey(KeyEvent event)
  {
    if (event.isConsumed())
      return;

    KeyListener post = _postKeyListener;
    if (post != null)
    {
      switch (event.getID())
      {
      case KeyEvent.KEY_TYPED:
        post.keyTyped(event);
        break;
      case KeyEvent.KEY_PRESSED:
        post.keyPressed(event);
        break;
      case KeyEvent.KEY_RELEASED:
        post.keyReleased(event);
        break;
      }
    }
  }

  public void addPostKeyListener(KeyListener listener)
  {
    _postKeyListener = AWTEventMulticaster.add(_postKeyListener, listener);
  }

  public void removePostKeyListener(KeyListener listener)
  {
    _postKeyListener = AWTEventMulticaster.remove(_postKeyListener, listener);
  }

// Public methods

  public void invalidate()
  {
    SharedPainter painter = _painter;
    if (painter != null)
      painter.clearClipCache();
    super.invalidate();
  }

  public void doLayout()
  {
    _painter.clearClipCache();
    super.doLayout();
  }

  public void reshape(int x, int y, int width, int height)
  {
    // Determine if we need to repaint
    Dimension oldSize = null;

    // The old size is recorded only when the fill's repaint flags include 0x80. A size change then
    // forces a full repaint.
    if ((getFill().getRepaintFlags(getPaintContext()) & 0x80) != 0)
      oldSize = getSize();

    // Perform standard layout
    super.reshape(x, y, width, height);

    // See if we need to repaint afterwards
    if ((oldSize != null) &&
        ((oldSize.width != width) ||
         (oldSize.height != height)))
    {
      repaint();
    }
  }

  public void remove(int index)
  {
    Component removed = null;
    
    // The removal and the painter update happen under the tree lock so the painter's child indices
    // stay aligned with the container. The repaint runs after the lock is released.
    synchronized (getTreeLock())
    {
      removed = getComponent(index);
      // Only lightweight children have their vacated area repainted here.
      if (!removed.isLightweight())
        removed = null;
      
      super.remove(index);
      _painter.remove(index);
    }
    
    if ((removed != null) && removed.isVisible())
    {
      Rectangle bounds = removed.getBounds();
      repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  public void removeAll()
  {
    Rectangle bounds;
    
    synchronized (getTreeLock())
    {
      // The bounds must be taken before the children are removed. Null means there is nothing to
      // repaint.
      bounds = LWComponent._getLWChildBounds(this);
      super.removeAll();

      _painter.removeAll();
    }
    
    if (bounds != null)
      repaint(bounds.x, bounds.y, bounds.width, bounds.height);
  }


  public void removeNotify()
  {
    // Focus is dropped and the applet unregistered while it is still attached, before
    // super.removeNotify. Buffers are flushed only when the new focus APIs are available.
    LWComponent._loseFocusIfChild(this);
    
    WindowUtils.unregisterApplet(this);
    
    _parentFrame = null;
    super.removeNotify();
    
    if (FocusUtils.areNewFocusAPIsAvailable())
    {
      getDoubleBuffer().flush();
      LWComponent._flushDoubleBuffer(this);
    }
  }


  protected void addImpl(Component c, Object constraints, int index)
  {
    synchronized (getTreeLock())
    {
      // Under the tree lock, the painter records the child at the same index the container used.
      super.addImpl(c, constraints, index);
      _painter.add(c, index);
    }
    
    // If lightweight and a currently visible Component, paint.
    if (c.isLightweight() && c.isVisible())
      c.repaint();
  }

// Protected methods

  protected void updateLocale(Locale locale, Locale oldLocale)
  {
    super.setLocale(locale);
    
    // Only a defaulted reading direction follows the locale. The painter is not told about the
    // direction here; propagateLocale runs next.
    if (_isReadingDirectionDefaulted)
      _setReadingDirection(LocaleUtils.DIRECTION_DEFAULT, false);
      
    _painter.propagateLocale(locale, oldLocale);
  }
  
  /**
   * Notifies the AnyEventListener around the normal event processing,
   * and post-processes key events.
   */
  protected final void processEvent(AWTEvent event)
  {
    // The listener is read once into a local, so start and end go to the same listener even if it
    // changes during processing. End runs after key post-processing.
    AnyEventListener anyListener = _anyListener;
    if (anyListener != null)
      anyListener.processEventStart(event);
    
     // Do normal Java event processing
    processEventImpl(event);
    
    // Post-process keys
    if (event instanceof KeyEvent)
    {
      Window win = WindowUtils.getWindow(this);
      if (win != null)
      {
        // Post-processing happens here when this applet owns focus or the owner is not an
        // LWComponent.
        Component owner = win.getFocusOwner();
        // If the owner is us, then we need to do post-processing,
        // as we are the target. But even if the owner isn't
        // us, we still need to post process if the owner _isn't_
        // an LWComponent.
        if ((owner == this) || !(owner instanceof LWComponent))
          LWComponent.__postProcessKeyInWindow((KeyEvent)event);
      }
    }
    
    if (anyListener != null)
      anyListener.processEventEnd(event);
    
  }
  
    
  /**
   * Performs the normal event processing.
   */
  protected void processEventImpl(AWTEvent event)
  {
    // processEvent is final, so subclasses override this method to change event handling.
    super.processEvent(event);
  }
  

  protected DoubleBuffer getDoubleBuffer() 
  {
    return BufferedPanel._getDoubleBuffer();
  }  
  
                                                                 
  protected String getDefaultName()
  {
    // Always post increment the instance counter
    return new StringBuffer(getBaseClassName()).append(_sInstanceCounter++).toString();
  }

  /**
   * Returns the simple class name, not the fully qualified name.
   */
  protected String getBaseClassName()
  {
    String name = getClass().getName();
    // lastIndexOf gives -1 when there is no package, so +1 keeps the whole name. For example,
    // "oracle.ewt.lwAWT.BufferedApplet" becomes "BufferedApplet".
    return name.substring(name.lastIndexOf('.') + 1);
  }

// Private methods

  private void _updateBackground(UIDefaults defaults)
  {
    setBackground(defaults.getColor(LookAndFeel.WINDOW));
  }
    
  private void _setReadingDirection(int direction, boolean updatePainter)
  {
    // Direction 0 means defaulted. It is inherited from a VirtualComponent parent only while the
    // locale is also defaulted; otherwise it comes from the locale.
    if (direction == LocaleUtils.DIRECTION_DEFAULT)
    {
      _isReadingDirectionDefaulted = true;
      Container parent    = getParent();
      if (_isLocaleDefaulted && (parent instanceof VirtualComponent))
        direction = ((VirtualComponent)parent).getActualReadingDirection();
      else
        direction = LocaleUtils.getReadingDirectionForLocale(LocaleUtils.getDefaultableLocale(this));
    }
    else
      _isReadingDirectionDefaulted = false;
      
    // An unchanged direction is not stored or propagated again.
    if (direction != _readingDirection)
    {
      // Set the new reading direction
      _readingDirection = direction;

      if (updatePainter)
        _painter.propagateReadingDirection(direction);
    }
  }

  // Data members
  private SharedPainter _painter;
  
  private AnyEventListener _anyListener;
  
  private LookAndFeel _laf;
  private ColorScheme _colorScheme;
  
  // HelpCapable fields:
  private Object         _helpBook;
  private String         _helpTopic;
  private HelpProvider   _helpProvider;
  // :HelpCapable fields

  private PaintContext _paintContext;

  private Frame      _parentFrame;
  /**
   * Starts at -1, so any resolved direction other than -1 is treated as a change and propagated.
   */
  private int        _readingDirection = -1;
  // These both "modify" _readingDirection
  private boolean    _isReadingDirectionDefaulted = true;
  private boolean    _isLocaleDefaulted           = true;
  
  private Component  _focusOwner;

  private KeyListener _postKeyListener;
  
  private transient AccessibleContext _accessibleContext;
  
  // Size saved in stop() and restored in start()
  private transient Dimension _lastSize;
  
  // Static data
  private static int _sInstanceCounter = 0;

  /**
   * Returns the provider that grabs the mouse for the components of this applet, or null.
   */
  public MouseGrabProvider getMouseGrabProvider()
  {
    return _mouseGrabs.getMouseGrabProvider();
  }

  /**
   * Sets the provider that grabs the mouse for the components of this applet. The glass of a
   * GlassMouseGrabProvider is shown as a popup over the whole inside of the applet, above the other
   * children, so the mouse events reach it first; it follows the applet's size.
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
   * Accessibility support: the AWT description of the applet, whose accessible children are its
   * lightweight components.
   */
  private class Access extends AccessibleApplet
  {
    public Access(BufferedApplet applet)
    {
    }
  }
}
