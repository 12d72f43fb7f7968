package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.UIManager;
import oracle.ewt.event.AnyEventListener;
import oracle.ewt.event.AnyEventMulticaster;
import oracle.ewt.help.HelpCapable;
import oracle.ewt.help.HelpProvider;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.popup.PopupPanel;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.WindowUtils;

// ----------------------------------------------------------------------
/**
 * An implementation of lightweight component, that is also a
 * potential container for lightweights. BufferedPanel intercepts
 * paints and renders them through a shared double buffer.
 **/
public class BufferedPanel
  extends PopupPanel
  implements ImmediatePainter, DoubleBufferer, HelpCapable,
             VirtualComponent, Accessible
{
////////////////////
//
// PUBLIC methods
//
  // ---------------------------------------------------------------------
  /**
   * Constructor
   **/
  // ---------------------------------------------------------------------
  public BufferedPanel()
  {
    // _laf must be set first: the fill painter below is looked up through getUIDefaults(), which
    // reads _laf.
    _laf = UIManager.getLookAndFeel();
    _colorScheme = _laf.getDefaultColorScheme();
    // getDefaultName() is virtual and runs here, inside the constructor, so a subclass override
    // runs before that subclass's own field initializers have run.
    setName(getDefaultName());

    // Create the painter for use by the shared painting code
    _painter = new SharedPainter(this,
      getUIDefaults().getPainter(LookAndFeel.BACKGROUND_PAINTER));

    // Initialize reading direction information
    setReadingDirection(LocaleUtils.DIRECTION_DEFAULT);
  }

  // ---------------------------------------------------------------------
  /**
   * Change the component's look and feel to the given one.
   * If <code>laf</code> is <code>null</code>, the default
   * look and feel will be used.
   */
  // ---------------------------------------------------------------------
  public void setLookAndFeel(
    LookAndFeel laf
    )
  {
    // A null argument falls back to the current global look and feel, not to the one stored here.
    if (laf == null)
      laf = UIManager.getLookAndFeel();

    if (_laf != laf)
    {
      _laf = laf;
      // A color scheme that is null stays null; a non-null one is remapped to the new look and
      // feel's equivalent. Nothing is repainted here.
      if (_colorScheme != null)
        _colorScheme = laf.getColorScheme(_colorScheme);
    }
  }

  // ---------------------------------------------------------------------
  /**
   * Return the look and feel.
   */
  // ---------------------------------------------------------------------
  public LookAndFeel getLookAndFeel()
  {
    return _laf;
  }

  // ---------------------------------------------------------------------
  /**
   * Sets the color scheme that this component uses.  Unless this method
   * is called, the default color scheme of the look-and-feel will be used.
   *
   * @see #getColorScheme()
   **/
  // ---------------------------------------------------------------------
  public void setColorScheme(
    ColorScheme scheme
    )
  {
    // The scheme is stored as given, including null, and getColorScheme() returns exactly this
    // value.
    _colorScheme = scheme;
  }

  // ---------------------------------------------------------------------
  /**
   * Gets the color scheme that this component uses.
   * <p>
   * If no specific color scheme has been set, the default
   * color scheme of the look-and-feel will be returned.
   *
   * @see #setColorScheme(ColorScheme)
   **/
  // ---------------------------------------------------------------------
  public ColorScheme getColorScheme()
  {
    return _colorScheme;
  }

  // ---------------------------------------------------------------------
  /**
   * Register an any event listener on the component.  The listener
   * should be removed using removeAnyEventListener().
   * <p>
   * The listener will be called with processEventStart() before
   * the event is dispatched, and processEventEnd() after the
   * event has been dispatched.
   *
   * @param listener The listener to add
   */
  // ---------------------------------------------------------------------
  public synchronized void addAnyEventListener(
    AnyEventListener listener
    )
  {
    // Writes are synchronized. processEvent() reads the field once without locking and relies on
    // the multicaster being replaced rather than changed in place.
    _anyListener = AnyEventMulticaster.add(_anyListener, listener);
  }

  // ---------------------------------------------------------------------
  /**
   * Unregister an any event listener on the component.
   *
   * @param listener The listener to remove
   */
  // ---------------------------------------------------------------------
  public synchronized void removeAnyEventListener(
    AnyEventListener listener
    )
  {
    _anyListener = AnyEventMulticaster.remove(_anyListener, listener);
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the topic to be associated with help for this component.
   * <p>
   * If no topic is set and neither a help book nor a help provider is
   * set, the topic of the closest help capable ancestor is returned.
   *
   * @return The name of the topic of help for this component, or null
   *         if no help topic has been provided.
   */
  // ---------------------------------------------------------------------
  public String getHelpTopic()
  {
    String topic = _helpTopic;
    if (topic != null)
    {
      return topic;
    }

    // An own help book or help provider stops the search for an inherited topic at this component.
    if ((_helpBook == null) && (_helpProvider == null))
    {
      HelpCapable capable = LWComponent._getParentHelpCapable(this);
      if (capable != null)
      {
        return capable.getHelpTopic();
      }
    }

    return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Associates a topic of help content with this component.
   *
   * @param topic The help topic to associate with the component
   */
  // ---------------------------------------------------------------------
  public void setHelpTopic(String topic)
  {
    _helpTopic = topic;
  }

  // ---------------------------------------------------------------------
  /**
   * Gets the help "book" on the component.  The "book" of a component is
   * a more general case of the help topic.
   * <p>
   * If no book is set and no help provider is set, the book of the
   * closest help capable ancestor is returned.
   */
  // ---------------------------------------------------------------------
  public Object getHelpBook()
  {
    Object book = _helpBook;
    if (book != null)
    {
      return book;
    }

    // An own help provider stops the search for an inherited book. An own topic does not stop it.
    if (_helpProvider == null)
    {
      HelpCapable capable = LWComponent._getParentHelpCapable(this);
      if (capable != null)
      {
        return capable.getHelpBook();
      }
    }

    return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Sets the help "book" on the component.  The "book" of a component is
   * a more general case of the help topic.
   */
  // ---------------------------------------------------------------------
  public void setHelpBook(Object book)
  {
    _helpBook = book;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the help provider used to present help in response to
   * showHelp().  If this component has no HelpProvider of its own, the
   * provider of the closest help capable ancestor is used, and failing
   * that, the default help provider.
   *
   * @return The instance to be used by this component to present help.
   */
  // ---------------------------------------------------------------------
  public HelpProvider getHelpProvider()
  {
    HelpProvider provider = _helpProvider;
    if (provider == null)
    {
      // Fallback order: own provider, then the nearest help-capable ancestor's provider, then the
      // default provider.
      HelpCapable capable = LWComponent._getParentHelpCapable(this);
      if (capable != null)
      {
        provider = capable.getHelpProvider();
      }

      if (provider == null)
      {
        provider = LWComponent.getDefaultHelpProvider();
      }
    }

    return provider;
  }

  // ---------------------------------------------------------------------
  /**
   * Registers a HelpProvider to be used by this component to present
   * help when showHelp() is called.
   *
   * @param provider The instance that will be used by
   *         this component to present help.
   */
  // ---------------------------------------------------------------------
  public void setHelpProvider(HelpProvider provider)
  {
    _helpProvider = provider;
  }

  // ---------------------------------------------------------------------
  /**
   * Displays the topic of help for this component.
   */
  // ---------------------------------------------------------------------
  public void showHelp()
  {
    _painter.showHelp();
  }

  // ---------------------------------------------------------------------
  /**
   * Sets the locale to the given locale.  If the locale is null, the
   * locale of the parent is used.
   */
  // ---------------------------------------------------------------------
  public void setLocale(
    Locale locale
    )
  {
    // Read before the defaulted flag changes, so it reflects the locale in effect before this
    // call.
    Locale oldLocale = LocaleUtils.getDefaultableLocale(this);
    Locale newLocale = locale;

    if (locale == null)
    {
      _isLocaleDefaulted = true;

      // If we inherit the locale from our parent, we can
      // just use that one, as it must be valid at this point
      Container parent = getParent();

      // When there is no parent, newLocale stays null here.
      if (parent != null)
        newLocale = LocaleUtils.getDefaultableLocale(parent);
    }
    else
      _isLocaleDefaulted = false;

    // Unlike other objects that derive from Component, we don't call
    // super.setLocale() unless newLocale and oldLocale are equal as we
    // have to propagate the new locale ourselves.
    if (newLocale != null && !newLocale.equals(oldLocale))
      updateLocale(newLocale, oldLocale);
    else
      super.setLocale(locale);
  }

  // ---------------------------------------------------------------------
  /**
   * Sets the reading direction of this component.
   * @see Component#getReadingDirection
   **/
  // ---------------------------------------------------------------------
  public void setReadingDirection(
    int readingDirection
    )
  {
    _setReadingDirection(readingDirection, true);
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the declared reading direction of this component.
   * @see Component#setReadingDirection
   * @see Component#getActualReadingDirection
   **/
  // ---------------------------------------------------------------------
  public int getReadingDirection()
  {
    // 0 means "defaulted". Callers see 0 rather than the resolved value, which
    // getActualReadingDirection() returns.
    return _isReadingDirectionDefaulted
      ? 0
      : _readingDirection;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the actual reading direction of this component.
   * When the reading direction is defaulted, it is taken from the parent
   * (if the locale is also defaulted and the parent is a
   * VirtualComponent), or otherwise from this component's locale.
   **/
  // ---------------------------------------------------------------------
  public int getActualReadingDirection()
  {
    return _readingDirection;
  }

  // ---------------------------------------------------------------------
  /**
   * Set the fill painter used to render this component.
   */
  // ---------------------------------------------------------------------
  public void setFill(Painter painter)
  {
    _painter.setFill(painter);
  }

  // ---------------------------------------------------------------------
  /**
   * Get the current fill painter used to render this component.
   */
  // ---------------------------------------------------------------------
  public Painter getFill()
  {
    return _painter.getFill();
  }

  /**
   * BufferedPanel does not supply its own BorderPainter.
   */
  // ---------------------------------------------------------------------
  public BorderPainter getBorderPainter()
  {
    return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns true if the component is transparent. A BufferedPanel
   * is never transparent.
   *
   * @return true is this component is transparent.
   **/
  // ---------------------------------------------------------------------
  public boolean isTransparent()
  {
    return false;
  }

  // ---------------------------------------------------------------------
  /**
   * A BufferedPanel never requires paint propagation.
   **/
  // ---------------------------------------------------------------------
  public boolean isPaintPropagationRequired()
  {
    return false;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the insets. <b>Note this method is final</b>. To adjust the
   * insets after the fact, provide a custom border.
   */
  // ---------------------------------------------------------------------
  public final Insets insets()
  {
    return getInsets();
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the insets. <b>Note this method is final</b>. To adjust the
   * insets after the fact, provide a custom border.
   */
  // ---------------------------------------------------------------------
  public final Insets getInsets()
  {
    // With no border painter this gives all-zero insets, so child layout starts at the panel's
    // edge.
    return getBorderInsets().toInsets();
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the insets. <b>Note this method is final</b>. To adjust the
   * insets after the fact, provide a custom border.
   */
  // ---------------------------------------------------------------------
  public final ImmInsets getBorderInsets()
  {
    // Retrieve the border's insets
    BorderPainter border = getBorderPainter();

    if (border != null)
      return border.getInsets(getPaintContext());
    else
      return ImmInsets.getEmptyInsets();
  }

  // ---------------------------------------------------------------------
  /**
   * Freezes paint requests.
   */
  // ---------------------------------------------------------------------
  public void freezeRepaints()
  {
    _painter.freezeRepaints();
  }

  // ---------------------------------------------------------------------
  /**
   * Unfreezes paint requests.  Any repaint requests that were made while
   * the paint requests were frozen will be flushed.
   */
  // ---------------------------------------------------------------------
  public void unfreezeRepaints()
  {
    _painter.unfreezeRepaints(getDoubleBuffer());
  }

  // ---------------------------------------------------------------------
  /**
   * Paints the damaged area immediately. This avoids the normal
   * repaint() mechanism, which queues paint calls.
   */
  // ---------------------------------------------------------------------
  public void paintImmediate(
    int x,
    int y,
    int w,
    int h
    )
  {
    _painter.paintImmediate(x, y, w, h, getDoubleBuffer());
  }

  // ---------------------------------------------------------------------
  /**
   * Paints the component immediately.
   */
  // ---------------------------------------------------------------------
  public void paintImmediateUnclipped(
    int x,
    int y,
    int w,
    int h
    )
  {
    // No unclipped variant exists; this paints exactly like paintImmediate().
    paintImmediate(x, y, w, h);
  }

  // ---------------------------------------------------------------------
  /**
   * Returns whether or not a child component's contents are clipped
   * to the component's borders.
   *
   * @param child The child of this component
   **/
  // ---------------------------------------------------------------------
  public boolean isChildClipped(
    Component child
    )
  {
    return _painter.isChildClipped(child);
  }

  // ---------------------------------------------------------------------
  /**
   * Optimized repaint mechanism. The request is only passed on if the
   * painter reports that it needs to be.
   *
   * Note order of checks is important: _painter may be null during setup.
   */
  // ---------------------------------------------------------------------
  public void repaint(
    long inTime,
    int inX,
    int inY,
    int inWidth,
    int inHeight
    )
  {
    // The painter returns true if the repaint should go ahead
    if ((_painter == null) || !_painter.repaint(inX, inY, inWidth, inHeight))
    {
      // The painter can absorb a request, for example while repaints are frozen, so
      // super.repaint() only runs when it returns true.
      return;
    }

    super.repaint(inTime, inX, inY, inWidth, inHeight);
  }

  // ---------------------------------------------------------------------
  /**
   * Overrides Container.update() to paint without erasing the
   * background.
   */
  // ---------------------------------------------------------------------
  public void update(
    Graphics g
    )
  {
    // Calls paint() directly so the background is not cleared first. The fill and the double
    // buffer cover the whole area.
    paint(g);
  }

  // ---------------------------------------------------------------------
  /**
   * Paints the component through the shared painter.
   */
  // ---------------------------------------------------------------------
  public void paint(
    Graphics g
    )
  {
    // Don't paint if we aren't showing.
    if (isShowing())
    {
      // The shared double buffer is only touched while the component is showing.
      _painter.paint(g, getDoubleBuffer(), this);
    }
  }

  // ---------------------------------------------------------------------
  /**
   * This component sets up its own paint buffer, and doesn't
   * automatically paint its border, so this method is a no-op.
   */
  // ---------------------------------------------------------------------
  public void paintInterior(
    Graphics g
    )
  {
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the ui defaults to be used for this object.
   */
  // ---------------------------------------------------------------------
  public UIDefaults getUIDefaults()
  {
    // Depends on _laf and on the lazily created paint context. It is called from the constructor,
    // after _laf is set.
    return _laf.getDefaults(getPaintContext());
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the AccessibleContext, creating it on first use.
   */
  // ---------------------------------------------------------------------
  public AccessibleContext getAccessibleContext()
  {
    if (_accessibleContext == null)
    {
      // The field is transient, so after deserialization the context is rebuilt here on first use.
      _accessibleContext = new Access(this);
    }

    return _accessibleContext;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns true if the window containing this component is the
   * active window.
   */
  // ---------------------------------------------------------------------
  public boolean isActive()
  {
    return WindowUtils.getWindow(this) == WindowUtils.getActiveWindow();
  
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the PaintContext for this component.
   **/
  // ---------------------------------------------------------------------
  public PaintContext getPaintContext()
  {
    // Created once and reused for the life of the component.
    if (_paintContext == null)
      _paintContext = new VComponentPaintContext(this);

    return _paintContext;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the PaintContext for this component's border.
   **/
  // ---------------------------------------------------------------------
  public PaintContext getBorderContext()
  {
    return getPaintContext();
  }

  // ---------------------------------------------------------------------
  /**
   * @internal If the locale is defaulted, picks up the locale now that
   *           the component has been added.
   */
  // ---------------------------------------------------------------------
  public void addNotify()
  {
    // super.addNotify() runs first so the parent chain is in place before the defaulted locale is
    // resolved from it.
    super.addNotify();

    if (_isLocaleDefaulted)
    {
      Locale locale = LocaleUtils.getDefaultableLocale(this);
      super.setLocale(locale);
      // Locale.getDefault() is passed as the old locale, the value assumed while the component had
      // no parent.
      updateLocale(locale, Locale.getDefault());
    }
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden
   * Flushes information needed by the painter object to host shared paint data.
   */
  // ---------------------------------------------------------------------
  public void invalidate()
  {
    // Guarded because _painter is unset until the constructor creates it.
    if (_painter != null)
        _painter.clearClipCache();
    super.invalidate();
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden
   * Flushes information needed by the painter object to host shared paint
   * data.
   */
  // ---------------------------------------------------------------------
  public void doLayout()
  {
    // The clip cache depends on child bounds, so it is dropped before layout moves the children.
    _painter.clearClipCache();
    super.doLayout();
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden
   * If the fill painter asks to be repainted on size changes and the
   * size has changed, the component is repainted.
   */
  // ---------------------------------------------------------------------
  public void reshape(
    int x,
    int y,
    int w,
    int h
    )
  {
    // Non-null only when the old size must be compared after the reshape.
    Dimension incompatibleFormerSize = null;

    // Remember the old size if the fill depends on the size
    if ((getFill().getRepaintFlags(getPaintContext())
                  & 0x80) != 0)
    {
      incompatibleFormerSize = getSize();
    }

    super.reshape(x, y, w, h);

    if (incompatibleFormerSize != null)
    {
      // Example: 100x50 to 100x60 repaints the whole panel, while a pure move at 100x50 does not.
      if ((incompatibleFormerSize.width != w) ||
          (incompatibleFormerSize.height != h))
      {
        repaint();
      }
    }
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden
   * Removes the child, and repaints only the bounds of the removed
   * child if it is a visible lightweight.
   *
   * @see java.awt.Container#remove
   */
  // ---------------------------------------------------------------------
  public void remove(
    int index
    )
  {
    Component heavy;
    Rectangle bounds;

    synchronized (getTreeLock())
    {
      // Intercept light component removal
      Component c = getComponent(index);
      // The child is captured before removal because the index no longer refers to it afterwards.
      // Only lightweight children get the bounds repaint, since they draw into this panel.
      if (c.isLightweight())
        heavy = c;
      else
        heavy = null;

      super.remove(index);

      // Same index as the container removal, which keeps the painter's per-child data aligned with
      // the component order.
      _painter.remove(index);
    }

    // Repaint only the bounds of the lightweight
    if ((heavy != null) && heavy.isVisible())
    {
      bounds = heavy.getBounds();
      repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  // ---------------------------------------------------------------------
  /**
   * Intercept remove all, and only repaint the bounds covered by
   * lightweight child components.
   */
  // ---------------------------------------------------------------------
  public void removeAll()
  {
    Rectangle bounds;

    synchronized (getTreeLock())
    {
      // Read before removeAll() because the children are gone afterwards. Null means there was no
      // lightweight area to repaint.
      bounds = LWComponent._getLWChildBounds(this);
      super.removeAll();

      _painter.removeAll();
    }

    if (bounds != null)
      repaint(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  public void removeNotify()
  {
    boolean refocus = false;

    // Must be checked before the peer is removed, while the focus owner can still be found among
    // the children.
    refocus = LWComponent._loseFocusIfChild(this);

    super.removeNotify();

    if (refocus)
      transferFocus();

    if (FocusUtils.areNewFocusAPIsAvailable())
    {
      // Flush the double buffer
      getDoubleBuffer().flush();
      // Both the shared buffer and the component-level buffer are flushed, only when FocusUtils
      // reports the new focus APIs.
      LWComponent._flushDoubleBuffer(this);
    }
  }

  /**
   * @internal.
   * Updates the BufferedPanel for a new locale.
   */
  protected void updateLocale(
    Locale newLocale,
    Locale oldLocale
    )
  {
    // Stores the resolved locale before the reading direction is re-derived, because that
    // derivation reads this component's locale.
    super.setLocale(newLocale);

    if (_isReadingDirectionDefaulted)
    {
      // propagate is false, so the painter is not told about the reading direction here; the
      // locale propagation below is the only notification sent.
      _setReadingDirection(LocaleUtils.DIRECTION_DEFAULT, false);
    }

    _painter.propagateLocale(newLocale, oldLocale);
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden internal only
   * Wrapper intercept that allows the "any event" listener to see
   * every event processed by this component.
   *
   * Note that we call processEventImpl rather than super.processEvent:
   * this is so subclasses that need additional processing
   * won't trigger multiple calls to
   * processEventStart/processEventEnd.
   */
  // ---------------------------------------------------------------------
  protected final void processEvent(
    AWTEvent inEvent
    )
  {
    // Local copy so the same listener gets processEventEnd() even if listeners change during
    // dispatch, keeping start and end calls paired.
    AnyEventListener anyListener = _anyListener;

    if (anyListener != null)
      anyListener.processEventStart(inEvent);

    // Subclasses override processEventImpl(), not this final method, so the listener brackets each
    // event exactly once.
    processEventImpl(inEvent);

    if (anyListener != null)
      anyListener.processEventEnd(inEvent);
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden internal only
   * Just the old event processing code called by processEvent.
   */
  // ---------------------------------------------------------------------
  protected void processEventImpl(
    AWTEvent inEvent
    )
  {
    super.processEvent(inEvent);
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden internal only
   * Intercept additions so that a visible lightweight child is repainted.
   */
  // ---------------------------------------------------------------------
  protected void addImpl(
    Component child,
    Object constraints,
    int index
    )
  {
    synchronized (getTreeLock())
    {
      super.addImpl(child, constraints, index);

      // Same index as the container insertion, done under the tree lock so painter and container
      // never disagree on child order.
      _painter.add(child, index);
    }

    // Only visible lightweight children are repainted, outside the lock.
    if (child.isLightweight() && child.isVisible())
      child.repaint();
  }

  // ---------------------------------------------------------------------
  /**
   * @hidden internal only
   * Retrieves the appropriate double buffer for this class.
   **/
  // ---------------------------------------------------------------------
  protected DoubleBuffer getDoubleBuffer()
  {
    return _getDoubleBuffer();
  }

  // ---------------------------------------------------------------------
  /**
   * Gets the default name. Overriden to generate unique names for
   * each instance of the BufferedPanel class.
   *
   * Returns: BufferedPanel number
   *
   * This method is made protected so that subclasses can override
   * it with more appropriate unique names.
   **/
  // ---------------------------------------------------------------------
  protected String getDefaultName()
  {
    // The counter is static and shared by all subclasses that keep this method. Example:
    // BufferedPanel0, BufferedPanel1, then MyPanel2 for a subclass named MyPanel.
    return getBaseClassName()+_sInstanceCounter++;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the name of this class without the package prefix.
   **/
  // ---------------------------------------------------------------------
  protected String getBaseClassName()
  {
    Class theClass = getClass();
    String className = theClass.getName();
    // Example: "oracle.ewt.lwAWT.BufferedPanel" becomes "BufferedPanel". A class with no package
    // keeps its full name, and a nested class keeps its "Outer$Inner" form.
    int lastPeriod = className.lastIndexOf('.');
    if (lastPeriod != -1)
      className = className.substring(lastPeriod+1);
    return className;
  }

  /// =====================================================================
  /// Package
  /// =====================================================================

  // ---------------------------------------------------------------------
  /**
   * Returns the shared double buffer, or a null double buffer if
   * double buffering is disabled.
   **/
  // ---------------------------------------------------------------------
  static DoubleBuffer _getDoubleBuffer()
  {
    // The setting is checked on every call, so a change takes effect on the next paint. The shared
    // buffer is created once and kept even after buffering is turned off.
    if (LWComponent.isDoubleBufferingEnabled())
    {
      if (_sDoubleBuffer == null)
        _sDoubleBuffer = new WaitingDoubleBuffer();

      return _sDoubleBuffer;
    }
    else
      return NullDoubleBuffer.getDoubleBuffer();
  }

  /// =====================================================================
  /// Private
  /// =====================================================================

  private void _setReadingDirection(
    int readingDirection,
    boolean propagate
    )
  {
    // 0 requests the defaulted direction, which is resolved below; any other value is stored as
    // given.
    if (readingDirection == LocaleUtils.DIRECTION_DEFAULT)
    {
      _isReadingDirectionDefaulted = true;

      // If we inherit the reading direction from our parent, we can
      // just use that one, as it must be valid at this point
      Container parent = getParent();

      // The parent's direction is used only when the locale is also defaulted and the parent is a
      // VirtualComponent. Otherwise the direction comes from this component's own locale.
      if (_isLocaleDefaulted && parent instanceof VirtualComponent)
        readingDirection = ((VirtualComponent) parent)
          .getActualReadingDirection();
      else
      {
        readingDirection = LocaleUtils.getReadingDirectionForLocale(
                             LocaleUtils.getDefaultableLocale(this));
      }
    }
    else
      _isReadingDirectionDefaulted = false;

    int oldReadingDirection = _readingDirection;

    // Only a real change is stored and propagated, so repeated calls with the same result cost
    // nothing.
    if (readingDirection != oldReadingDirection)
    {
      _readingDirection = readingDirection;
      if (propagate)
        _painter.propagateReadingDirection(readingDirection);
    }
  }

  /**
   * Accessibility support: the AWT description of the panel, whose accessible children are its
   * lightweight components.
   */
  private class Access extends AccessibleAWTPanel
  {
    public Access(BufferedPanel panel)
    {
    }
  }

  /// =====================================================================
  /// Private Data
  /// =====================================================================

  // Unique name tagging
  private static int _sInstanceCounter = 0;

  // Helper - handles a lot of the painting nonsense.
  private SharedPainter  _painter;

  // Provides the option of having an "any event" listener
  private AnyEventListener _anyListener;

  // Shared double buffer, created on first use
  private static DoubleBuffer _sDoubleBuffer;

  // The look and feel and color scheme
  private LookAndFeel _laf;
  private ColorScheme _colorScheme;

  // Help stuff
  private Object _helpBook;
  private String _helpTopic;
  private HelpProvider _helpProvider;

  // Paint context
  private PaintContext _paintContext;

  // Reading direction information
  private int _readingDirection = -1;
  /**
   * Both flags start true: a new panel takes its locale and reading direction from its context
   * until they are set explicitly.
   */
  private boolean _isReadingDirectionDefaulted = true;
  private boolean _isLocaleDefaulted = true;

  // Accessibility context
  private transient AccessibleContext _accessibleContext;

} // BufferedPanel
