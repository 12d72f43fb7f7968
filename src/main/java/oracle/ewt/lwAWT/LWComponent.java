/*
 * A lightweight AWT container base that keeps its own copy of its bounds, paints through a shared
 * painter with an optional shared double buffer, and works out font, colors, locale, reading
 * direction, alignment and color scheme from its UI delegate or parent when none is set. Events
 * enter through processEvent, which forwards keys to the statically tracked focused component and
 * sends drags and releases to the component that got the press. redispatchEvent then runs the
 * pre-key listeners, the any-event listener, normal AWT processing and key post-processing up to
 * the window. Static fields track the focused, mouse-over, grabbed and clicked components across
 * all instances. Tooltip, help, post-key and drop-target values live in a flat client-property
 * array, and the nested paint contexts expose live component state to painters.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.UIManager;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.dnd.DropTarget;
import oracle.ewt.event.AnyEventListener;
import oracle.ewt.event.AnyEventMulticaster;
import oracle.ewt.help.HelpCapable;
import oracle.ewt.help.HelpProvider;
import oracle.ewt.layout.DirectionalLayout;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipManager;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;

/**
 * Most painting, child bookkeeping and clipping is delegated to one SharedPainter per instance,
 * while focus, hover and mouse-grab state is shared statically by every instance.
 */
public class LWComponent extends Container implements DoubleBufferer,
  HelpCapable, ImmediatePainter, VirtualComponent, KeyProcessor,
  Accessible {

  /**
   * Sentinel meaning no mnemonic index; passing it to setMnemonicIndex clears the stored mnemonic
   * entirely.
   */
  public final static int MNEMONIC_INDEX_NONE = -1;

  /**
   * Sentinel meaning no mnemonic character; passing it to setMnemonicChar clears the stored
   * mnemonic, and eventMatchesMnemonic never matches it.
   */
  public final static char MNEMONIC_CHAR_NONE = '\0';

  /**
   * Shared null border painter available as a border that paints nothing.
   */
  public final static BorderPainter DEFAULT_BORDERPAINTER =
    new NullPainter();

  /**
   * Installed as the initial fill; setBackground compares the fill to this exact instance to
   * decide whether a background painter still has to be installed.
   */
  public final static Painter DEFAULT_PAINTER = new NullPainter();

  /**
   * Identity sentinel stored as the raw foreground and background: getForeground and getBackground
   * test with ==, so only this instance means unset, and a separate new Color(0) counts as a real
   * color.
   */
  public final static Color DEFAULT_COLOR = new Color(0);

  /**
   * Identity sentinel for the raw font; getFont resolves it through the UI and then the parent.
   */
  public final static Font DEFAULT_FONT = new Font("", 0, 0);

  /**
   * True when java.version is missing or starts with "1.2" or "1.3"; reshape then repaints the
   * parent over the union of old and new bounds instead of repainting itself.
   */
  private static boolean _needsRepaintFix;
  /**
   * Shared by every subclass; each generated default name takes the next value, so names are
   * unique across classes, not per class.
   */
  private static int _sInstanceCounter;
  /**
   * Set on FOCUS_GAINED and cleared on FOCUS_LOST, in removeNotify and in _loseFocusIfChild; key
   * events reaching any other component are forwarded here.
   */
  private static LWComponent _sFocusedComponent;
  /**
   * The component that received the last MOUSE_PRESSED; drags and releases arriving elsewhere are
   * rerouted to it, and its own release clears it.
   */
  private static LWComponent _sMouseGrab;
  /**
   * Set on MOUSE_ENTERED and cleared on MOUSE_EXITED; the matching component gets paint state bit
   * 0x10.
   */
  private static LWComponent _sMouseOver;
  /**
   * Only the component holding the last press receives the following MOUSE_CLICKED.
   */
  private static LWComponent _sClickComp;
  /**
   * One buffer for all instances, created on first request while double buffering is on.
   */
  private static DoubleBuffer _sDoubleBuffer;
  private static boolean _sDoubleBufferingEnabled;

  /**
   * Client-property keys for the tooltip, the help topic, book and provider, the post-key
   * multicaster and the drop target.
   */
  private final static String _TOOLTIP_VALUE = "_EWTToolTip";
  private final static String _HELP_TOPIC = "_EWTHelpTopic";
  private final static String _HELP_BOOK = "_EWTHelpBook";
  private final static String _HELP_PROVIDER = "_EWTHelpProvider";
  private final static String _POST_KEY_LISTENER = "_EWTPostKeyListener";
  private final static String _EWT_DROP_TARGET_KEY = "_EWTDropTarget";

  /**
   * Shared zero rectangle that __bounds points to until the first reshape; reshape and hide
   * compare against it by identity, so it is swapped out rather than modified.
   */
  private final static Rectangle _EMPTY_RECTANGLE;

  /**
   * Built with new String so its identity differs from any literal; getName can then tell by ==
   * that no name was ever set, even if a caller later sets an empty name.
   */
  private final static String _DEFAULT_NAME;

  static
  {
    //
    // ENSURE THAT WE HAVE OUR EWT FOCUS MANAGER IN EARLY ON.
    //
    setDoubleBufferingEnabled(true);
    // Runs once before any instance exists, so the keyboard navigation is in place before the
    // first component is built.
    FocusUtils.installDefaultKeyboardNavigation();

    String s = System.getProperty("java.version");

    // A null version string is treated like the old versions and turns the parent-repaint path in
    // reshape on.
    _needsRepaintFix = s == null ? true : s.startsWith("1.2") || s.startsWith("1.3");

    _sInstanceCounter = 0;
    _sMouseGrab = null;
    _sMouseOver = null;

    _EMPTY_RECTANGLE = new Rectangle();

    _DEFAULT_NAME = new String("");
  }

  /**
   * Last fallback for getHelpProvider when neither the component nor any HelpCapable ancestor
   * supplies a provider.
   */
  private static HelpProvider _sDefaultHelpProvider = null;

  /**
   * Owns the fill, the child list mirror, the clip cache and frozen repaint state; addImpl, remove
   * and removeAll keep its child indexes in step with the container's.
   */
  private transient SharedPainter _painter;

  /**
   * Listeners are kept in push order and redispatchEvent calls them from first added to last;
   * adding one listener twice makes it run twice, and removal drops only the first copy.
   */
  private Stack _preKeyListeners;

  /**
   * Flat key/value array {k0, v0, k1, v1, ...}; null until the first put and guarded by
   * _clientPropLock.
   */
  private Object[] _properties;

  /**
   * Package-visible copy of the bounds so width and height can be read without calling getBounds;
   * reshape keeps it in step under the tree lock.
   */
  transient Rectangle __bounds;

  private transient ComponentUI _ui;

  /**
   * Created on first use by getPaintContext; painters read live component state through it.
   */
  private transient PaintContext _paintContext;

  /**
   * Like the paint context, except that getSurroundingColor reports the parent's background.
   */
  private transient PaintContext _borderContext;

  private transient LookAndFeel _lookAndFeel;

  private AnyEventListener _anyListener;
  /**
   * Resolved reading direction; the constructor sets it from the default locale right away.
   */
  private int _readingDirection;
  /**
   * Resolved alignment; -1 at first so the first setAlignment always sees a change and calls
   * updateAlignment.
   */
  private int _alignment;
  /**
   * When a defaulted flag is true, the matching getter returns the DEFAULT constant and the
   * resolved value follows the parent or locale.
   */
  private boolean _isLocaleDefaulted;
  private boolean _isReadingDirectionDefaulted;
  private boolean _isAlignmentDefaulted;

  /**
   * Holds either an Integer index or a Character, or null; the other form is derived from the
   * label on demand.
   */
  private Object _mnemonic;

  private ColorScheme _colorScheme;

  private transient AccessibleContext _accessibleContext;
  /**
   * Set only while print runs; descendants that see it on an ancestor paint their extents directly
   * instead of through the double buffer.
   */
  private transient boolean _buffered;
  /**
   * Lock for the client-property array only, kept separate from the component's own monitor, which
   * the synchronized listener methods use.
   */
  private transient Object _clientPropLock;

  public LWComponent()
  {
    //
    // INITIALIZE PRE-KEY LISTENER STACK
    //
    _preKeyListeners = new Stack();
    // Points at the shared sentinel until the first reshape gives this component its own
    // rectangle.
    __bounds = _EMPTY_RECTANGLE;
    // Placeholder until the updateReadingDirection call below stores the direction for the default
    // locale.
    _readingDirection = -1;
    _alignment = -1;
    _isLocaleDefaulted = true;
    _isReadingDirectionDefaulted = true;
    _isAlignmentDefaulted = true;
    // Must exist before any client property is read or written, including the tooltip and help
    // lookups.
    _clientPropLock = new Object();

    //
    // INITIALIZE THE LOOK AND FEEL.
    //
    _lookAndFeel = UIManager.getLookAndFeel();

    //
    // DEFAULT THE NAME; A REAL ONE IS GENERATED ON FIRST ACCESS.
    //
    super.setName(_DEFAULT_NAME);

    //
    // INITIALIZE THE PAINTER, NEEDS TO BE SET BEFORE UI, NULLPAINTER
    //
    _painter = new SharedPainter(this, DEFAULT_PAINTER);

    //
    // ENABLE MOUSE, MOUSE MOTION AND FOCUS EVENTS
    //
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    // Focus events are needed so processFocusEvent can keep _sFocusedComponent and the root focus
    // owner current.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);

    //
    // DEFAULT THE READING DIRECTION
    //
    updateReadingDirection(
      LocaleUtils.getReadingDirectionForLocale(Locale.getDefault()));

    //
    // DEFAULT THE FONT AND THE FOREGROUND/BACKGROUND COLOR TO WHACK
    // DEFAULTS, SO THAT WE CAN EVEN TELL IF THEY'VE SET ANYTHING.
    //
    super.setFont(DEFAULT_FONT);
    // With the UI not yet installed, these sentinels make the getters resolve through the UI
    // defaults once the feel below is in place.
    super.setForeground(DEFAULT_COLOR);
    super.setBackground(DEFAULT_COLOR);

    //
    // INSTALL THE FEEL
    //
    updateUI((lwComponentClass == null) ?
				(lwComponentClass = loadClass("oracle.ewt.lwAWT.LWComponent")):
				lwComponentClass);
  }

  /**
   * A null argument falls back to the UIManager's look and feel, and passing the current instance
   * does nothing. An existing color scheme is mapped into the new look and feel before the UI is
   * rebuilt, so the new UI sees the matching scheme.
   */
  public void setLookAndFeel(LookAndFeel lookandfeel)
  {
    if(lookandfeel == null)
      lookandfeel = UIManager.getLookAndFeel();
    if(lookandfeel != getLookAndFeel())
    {
      _lookAndFeel = lookandfeel;
      if(_colorScheme != null)
        _colorScheme = lookandfeel.getColorScheme(_colorScheme);
      updateUI(lookandfeel);
    }
  }

  public LookAndFeel getLookAndFeel()
  {
    return _lookAndFeel;
  }

  /**
   * Returns null when no UI is installed; getBorderInsets then reports empty insets and the border
   * is treated as opaque.
   */
  public BorderPainter getBorderPainter()
  {
    ComponentUI componentui = getUI();
    if(componentui != null)
      return componentui.getDefaultBorderPainter(this);
    return null;
  }

  /**
   * The comparison uses the derived index, so with label "Save" and mnemonic char 'a',
   * setMnemonicIndex(1) changes nothing and the Character form is kept.
   */
  public void setMnemonicIndex(int index)
  {
    if(index != getMnemonicIndex())
    {
      _mnemonic = index != MNEMONIC_INDEX_NONE ? IntegerUtils.getInteger(index) : null;
      repaint();
    }
  }

  public void setMnemonicChar(char c)
  {
    if(c != getMnemonicChar())
    {
      _mnemonic = c != MNEMONIC_CHAR_NONE ? new Character(c) : null;
      repaint();
    }
  }

  /**
   * An Integer is returned as is; a Character is looked up in the label by a case-sensitive
   * indexOf. With label "File" and 'i' the result is 1; with no label or 'x' it is
   * MNEMONIC_INDEX_NONE.
   */
  public int getMnemonicIndex()
  {
    if(_mnemonic != null)
    {
      if(_mnemonic instanceof Integer)
        return ((Integer)_mnemonic).intValue();
      String label = getMnemonicString();
      if(label != null)
      {
        int index = label.indexOf(((Character)_mnemonic).charValue());
        if(index != -1)
          return index;
      }
    }
    return MNEMONIC_INDEX_NONE;
  }

  /**
   * The reverse of getMnemonicIndex: a stored index is mapped through the label, so label "Edit"
   * with index 2 gives 't', and an index at or past the label length gives MNEMONIC_CHAR_NONE.
   */
  public char getMnemonicChar()
  {
    if(_mnemonic != null)
    {
      if(_mnemonic instanceof Character)
        return ((Character)_mnemonic).charValue();
      String label = getMnemonicString();
      if(label != null)
      {
        int index = ((Integer)_mnemonic).intValue();
        if(index < label.length())
          return label.charAt(index);
      }
    }
    return MNEMONIC_CHAR_NONE;
  }

  /**
   * The class argument is not used here; the UI is rebuilt from the current look and feel.
   */
  protected void updateUI(Class class1)
  {
    updateUI();
  }

  protected final void updateUI()
  {
    updateUI(getLookAndFeel());
  }

  /**
   * The look and feel's defaults are fetched through this component's paint context, which is
   * created here on first use, and those defaults choose the UI.
   */
  protected void updateUI(LookAndFeel lookandfeel)
  {
    setUI(
      lookandfeel.getDefaults(getPaintContext())
        .getUI(this));
  }

  /**
   * The old UI is detached in reverse order, removeNotify then uninstall, and the new one is
   * installed and then given addNotify. Layout and repaint follow only when the component is
   * displayable; a null UI just leaves the component without a delegate.
   */
  protected void setUI(ComponentUI componentui)
  {
    boolean displayable = isDisplayable();
    if(_ui != null)
    {
      if(displayable)
        _ui.componentRemoveNotify(this);
      _ui.uninstallUI(this);
    }
    _ui = componentui;
    if(componentui != null)
    {
      componentui.installUI(this);
      if(displayable)
      {
        componentui.componentAddNotify(this);
        invalidate();
        repaint();
      }
    }
  }

  public ComponentUI getUI()
  {
    return _ui;
  }

  public Object getUIClassID()
  {
    return "ComponentUI";
  }

  public final UIDefaults getUIDefaults()
  {
    return getPaintContext().getPaintUIDefaults();
  }

  /**
   * Walks up through VirtualComponent parents; the first parent that is not one, or no parent at
   * all, makes the component count as active.
   */
  public boolean isActive()
  {
    Container container = getParent();
    if(container instanceof VirtualComponent)
      return ((VirtualComponent)container).isActive();
    else
      return true;
  }

  /**
   * The base component is skipped by focus traversal.
   */
  public boolean isFocusTraversable()
  {
    return false;
  }

  /**
   * The label comes from getPaintData, which in this class answers only the mnemonic key, so
   * mnemonic lookups here find no label unless getPaintData is overridden.
   */
  protected String getMnemonicString()
  {
    return (String)getPaintData(PaintContext.LABEL_KEY);
  }

  /**
   * Bit 1 is disabled, 4 inactive, 0x10 mouse over and 0x20 focused, matching the labels in
   * PaintCtxt.toString; a disabled component holding focus gives 0x21.
   */
  protected int getPaintState()
  {
    int state = 0;
    if(!isEnabled())
      state |= 1;
    if(!isActive())
      state |= 4;
    if(_sMouseOver == this)
      state |= 0x10;
    if(hasGlobalFocus())
      state |= 0x20;
    return state;
  }

  /**
   * Painters asking for MNEMONIC_INDEX_KEY always get an index; a stored Character is converted
   * and becomes -1 when it is not in the label. Every other key gives null.
   */
  protected Object getPaintData(Object key)
  {
    if(key == ComponentUI.MNEMONIC_INDEX_KEY && _mnemonic != null)
	{
      if(_mnemonic instanceof Integer)
        return _mnemonic;
      else
        return IntegerUtils.getInteger(getMnemonicIndex());
	}
    else
      return null;
  }

  /**
   * Maps the resolved alignment to a fraction: left 0, right 1, and anything else, such as
   * centered, 0.5.
   */
  protected float getInteriorAlignmentX()
  {
    switch(getActualAlignment())
    {
    case LocaleUtils.ALIGNMENT_LEFT:
      return 0.0F;

    case LocaleUtils.ALIGNMENT_RIGHT:
      return 1.0F;
    }
    return 0.5F;
  }

  protected float getInteriorAlignmentY()
  {
    return 0.5F;
  }

  /**
   * AnyEventMulticaster chains listeners the way AWTEventMulticaster does, so _anyListener stays a
   * single reference.
   */
  public synchronized void addAnyEventListener(AnyEventListener event_listener)
  {
    _anyListener = AnyEventMulticaster.add(_anyListener, event_listener);
  }

  public synchronized void removeAnyEventListener(AnyEventListener event_listener)
  {
    _anyListener = AnyEventMulticaster.remove(_anyListener, event_listener);
  }

  public void setFill(Painter painter)
  {
    _painter.setFill(painter);
  }

  public Painter getFill()
  {
    return _painter.getFill();
  }

  /**
   * Either a see-through interior or a see-through border makes the whole component transparent
   * for painting decisions.
   */
  public final boolean isTransparent()
  {
    return isInteriorTransparent() || isBorderTransparent();
  }

  public boolean isInteriorTransparent() {
		return getFill().isTransparent(getPaintContext());
	}

  public boolean isBorderTransparent()
  {
    Painter painter = getBorderPainter();
    if(painter != null)
      return painter.isTransparent(getBorderContext());
    else
      return false;
  }

  /**
   * True whenever the interior is transparent or a sibling clips this component; otherwise only if
   * the area reaches into a transparent border. With width 100 and insets of 2, area (0,5,10,10)
   * touches the left border and needs propagation, while (5,5,10,10) does not.
   */
  public boolean isPaintPropagationRequired(int x, int y, int width, int height)
  {
    //
    // IF ANY CHILD PAINTING MUST BE PROPAGATED,
    // THEN A PARENT MUST PROPAGATE
    //
    if(isInteriorTransparent() || isClippedBySibling())
      return true;
    ImmInsets immInsets = getBorderInsets();
    // Insets are compared to the shared empty instance by identity, so an equal but separate zero
    // insets object still runs the border test.
    if(immInsets != ImmInsets.getEmptyInsets() && isBorderTransparent() &&
         (x < immInsets.left || y < immInsets.top ||
          x + width > __bounds.width - immInsets.right ||
          y + height > __bounds.height - immInsets.bottom))
    {
      return true;
    } else
    {
      return false;
    }
  }

  public boolean isClippedBySibling()
  {
    return _painter.isClippedBySibling();
  }

  public boolean isChildClipped(Component component)
  {
    return _painter.isChildClipped(component);
  }

  public final Insets insets()
  {
    return getBorderInsets().toInsets();
  }

  public final Insets getInsets()
  {
    return getBorderInsets().toInsets();
  }

  /**
   * Insets are asked for with the normal paint context, not the border context.
   */
  public final ImmInsets getBorderInsets()
  {
    BorderPainter borderpainter = getBorderPainter();
    if(borderpainter != null)
      return borderpainter.getInsets(getPaintContext());
    else
      return ImmInsets.getEmptyInsets();
  }

  /**
   * Frozen state lives in the shared painter; unfreezeRepaints hands it the current double buffer.
   */
  public void freezeRepaints()
  {
    _painter.freezeRepaints();
  }

  public void unfreezeRepaints()
  {
    _painter.unfreezeRepaints(getDoubleBuffer());
  }

  /**
   * Covers the full bounds from the local origin.
   */
  public final void paintImmediate()
  {
    paintImmediate(0, 0, __bounds.width, __bounds.height);
  }

  /**
   * Does nothing unless the component is showing; the painter clips the area before drawing.
   */
  public void paintImmediate(int x, int y, int width, int height)
  {
    if(isShowing())
      _painter.paintImmediateClipped(x, y, width, height, this, getDoubleBuffer());
  }

  /**
   * Skips the isShowing check and the clipping done by paintImmediate.
   */
  public void paintImmediateUnclipped(int x, int y, int width, int height)
  {
    _painter.paintImmediate(x, y, width, height, this, getDoubleBuffer());
  }

  /**
   * Interior size is bounds minus insets and is not clamped: width 100 with left 3 and right 5
   * paints 92 columns starting at x 3.
   */
  public final void paintImmediateInterior()
  {
    ImmInsets immInsets = getBorderInsets();
    paintImmediate(
      immInsets.left,
      immInsets.top,
      (__bounds.width - immInsets.left) - immInsets.right,
      (__bounds.height - immInsets.top) - immInsets.bottom);
  }

  /**
   * Coordinates are interior-relative and are shifted by the top-left insets; width and height
   * pass through unchanged.
   */
  public final void paintImmediateInterior(int x, int y, int width, int height)
  {
    ImmInsets immInsets = getBorderInsets();
    paintImmediate(x + immInsets.left, y + immInsets.top, width, height);
  }

  /**
   * Same interior rectangle as paintImmediateInterior, but queued through repaint.
   */
  public final void repaintInterior()
  {
    ImmInsets immInsets = getBorderInsets();
    repaint(
      immInsets.left,
      immInsets.top,
      (__bounds.width - immInsets.left) - immInsets.right,
      (__bounds.height - immInsets.top) - immInsets.bottom);
  }

  public final void repaintInterior(int x, int y, int width, int height)
  {
    ImmInsets immInsets = getBorderInsets();
    repaint(x + immInsets.left, y + immInsets.top, width, height);
  }

  /**
   * Subtracts the top-left insets: with left 4 and top 2, outer (10,10) becomes interior (6,8).
   */
  public final Point convertOuterToInterior(int x, int y)
  {
    ImmInsets immInsets = getBorderInsets();
    return new Point(x - immInsets.left, y - immInsets.top);
  }

  public final Point convertInteriorToOuter(int x, int y)
  {
    ImmInsets immInsets = getBorderInsets();
    return new Point(x + immInsets.left, y + immInsets.top);
  }

  /**
   * Changes the passed Dimension in place and returns that same object.
   */
  final Dimension convertInnerToOuterSize(Dimension dimension)
  {
    ImmInsets immInsets = getBorderInsets();
    dimension.width += immInsets.left + immInsets.right;
    dimension.height += immInsets.top + immInsets.bottom;
    return dimension;
  }

  public final Dimension convertInnerToOuterSize(int width, int height)
  {
    return convertInnerToOuterSize(new Dimension(width, height));
  }

  /**
   * Clamped at zero, so width 4 with insets 3 and 3 gives 0 rather than -2.
   */
  public final int getInnerWidth()
  {
    int width = __bounds.width;
    ImmInsets immInsets = getBorderInsets();
    width -= immInsets.left + immInsets.right;
    if(width < 0)
      width = 0;
    return width;
  }

  public final int getInnerHeight()
  {
    int height = __bounds.height;
    ImmInsets immInsets = getBorderInsets();
    height -= immInsets.top + immInsets.bottom;
    if(height < 0)
      height = 0;
    return height;
  }

  /**
   * Same clamping as getInnerWidth and getInnerHeight, applied to both axes.
   */
  public final Dimension getInnerSize()
  {
    int width = __bounds.width;
    int height = __bounds.height;
    ImmInsets immInsets = getBorderInsets();
    width -= immInsets.left + immInsets.right;
    height -= immInsets.top + immInsets.bottom;
    if(width < 0)
      width = 0;
    if(height < 0)
      height = 0;
    return new Dimension(width, height);
  }

  public final Point getInnerOrigin()
  {
    ImmInsets immInsets = getBorderInsets();
    return new Point(immInsets.left, immInsets.top);
  }

  /**
   * Unlike getInnerSize, the width and height here are not clamped and can be negative when insets
   * exceed the bounds.
   */
  public final Rectangle getInnerBounds()
  {
    ImmInsets immInsets = getBorderInsets();
    return new Rectangle(
      immInsets.left,
      immInsets.top,
      (__bounds.width - immInsets.left) - immInsets.right,
      (__bounds.height - immInsets.top) - immInsets.bottom);
  }

  /**
   * Focus means being the one statically tracked component, not just owning focus inside a window.
   */
  public final boolean hasFocus()
  {
    return hasGlobalFocus();
  }

  public final boolean hasGlobalFocus()
  {
    return this == getFocusedComponent();
  }

  /**
   * While the window is inactive, the component still counts as focused if its FocusRoot remembers
   * it as the root focus owner.
   */
  public final boolean hasWindowFocus()
  {
    if(hasGlobalFocus())
      return true;
    if(!isActive())
    {
      FocusRoot focusroot = _getFocusRoot();
      if(focusroot != null)
        return this == focusroot.getRootFocusOwner();
    }
    return false;
  }

  public static LWComponent getFocusedComponent()
  {
    return _sFocusedComponent;
  }

  /**
   * Both overloads store the value as a client property and register with or unregister from the
   * tooltip manager only when the value switches between null and non-null.
   */
  public void setToolTipValue(String text)
  {
    _setToolTipValue(text);
  }

  public void setToolTipValue(ToolTipClient tooltipclient)
  {
    _setToolTipValue(tooltipclient);
  }

  public Object getToolTipValue()
  {
    return getClientProperty(_TOOLTIP_VALUE);
  }

  /**
   * Only String topics count. A topic is inherited from the nearest HelpCapable ancestor only when
   * this component sets neither a book nor a provider, so a component with its own book never
   * takes a topic from the parent's book.
   */
  public String getHelpTopic()
  {
    Object topic = getClientProperty(_HELP_TOPIC);
    if(topic != null && (topic instanceof String))
      return (String)topic;
    if(getClientProperty(_HELP_BOOK) == null &&
       getClientProperty(_HELP_PROVIDER) == null)
    {
      HelpCapable helpcapable = _getParentHelpCapable(this);
      if(helpcapable != null)
        return helpcapable.getHelpTopic();
    }
    return null;
  }

  public void setHelpTopic(String topic)
  {
    putClientProperty(_HELP_TOPIC, topic);
  }

  /**
   * Inherited from the nearest HelpCapable ancestor unless this component sets its own provider.
   */
  public Object getHelpBook()
  {
    Object book = getClientProperty(_HELP_BOOK);
    if(book != null)
      return book;
    if(getClientProperty(_HELP_PROVIDER) == null)
    {
      HelpCapable helpcapable = _getParentHelpCapable(this);
      if(helpcapable != null)
        return helpcapable.getHelpBook();
    }
    return null;
  }

  public void setHelpBook(Object book)
  {
    putClientProperty(_HELP_BOOK, book);
  }

  /**
   * Always consults the nearest HelpCapable ancestor before the static default, so a local
   * provider wins, then the inherited one, then the default.
   */
  public HelpProvider getHelpProvider()
  {
    Object provider = getClientProperty(_HELP_PROVIDER);
    if(provider != null && (provider instanceof HelpProvider))
      return (HelpProvider)provider;
    HelpProvider inheritedProvider = null;
    HelpCapable helpcapable = _getParentHelpCapable(this);
    if(helpcapable != null)
      inheritedProvider = helpcapable.getHelpProvider();
    if(inheritedProvider == null)
      inheritedProvider = getDefaultHelpProvider();
    return inheritedProvider;
  }

  public void setHelpProvider(HelpProvider helpprovider)
  {
    putClientProperty(_HELP_PROVIDER, helpprovider);
  }

  public static HelpProvider getDefaultHelpProvider()
  {
    return _sDefaultHelpProvider;
  }

  public static void setDefaultHelpProvider(HelpProvider helpprovider)
  {
    _sDefaultHelpProvider = helpprovider;
  }

  /**
   * The shared painter carries out the help display.
   */
  public void showHelp()
  {
    _painter.showHelp();
  }

  public final void putClientProperty(Object key, Object value)
  {
    if(value == null)
      removeClientProperty(key);
    synchronized(_clientPropLock)
    {
      if(_properties == null)
      {
        _properties = new Object[2];
        _properties[0] = key;
        _properties[1] = value;
      } else
      {
        // The index counts pairs, so the value sits at array slot 2 * index + 1.
        int index = _getClientPropertyIndex(key);
        if(index >= 0)
          _properties[2 * index + 1] = value;
        else
        {
          // we grow by 2 because our map looks like this:
          // {p1, v1, p2, v2, p3, v3, ...}
          Object newProperties[] = new Object[_properties.length + 2];
          System.arraycopy(_properties, 0, newProperties, 0, _properties.length);
          newProperties[newProperties.length - 2] = key;
          newProperties[newProperties.length - 1] = value;
          _properties = newProperties;
        }
      }
    }
  }

  /**
   * Rebuilds the array without the pair: with three pairs (length 6), removing pair 1 copies slots
   * 0-1 and then slots 4-5 into positions 2-3, leaving length 4. Removing the last pair leaves an
   * empty array, not null.
   */
  public final void removeClientProperty(Object key)
  {
    synchronized(_clientPropLock)
    {
      int index = _getClientPropertyIndex(key);
      if(index >= 0)
      {
        Object newProperties[] = new Object[_properties.length - 2];
        System.arraycopy(_properties, 0, newProperties, 0, index * 2);
        System.arraycopy(
          _properties,
          index * 2 + 2,
          newProperties,
          index * 2,
          _properties.length - (index * 2 + 2));
        _properties = newProperties;
      }
    }
  }

  /**
   * A missing key and a key stored with a null value both give null.
   */
  public final Object getClientProperty(Object key)
  {
    synchronized(_clientPropLock)
    {
      int index = _getClientPropertyIndex(key);
      if(index >= 0)
        return _properties[index * 2 + 1];
      else
        return null;
    }
  }

  /**
   * Shrinks the rectangle to the area visible through the ancestors, using the painter's clip
   * logic.
   */
  public void clipToParents(Rectangle rectangle)
  {
    _painter._clipToParents(rectangle);
  }

  //
  // KEYBOARD LISTENERS
  //
  public void addPreKeyListener(KeyListener keylistener)
  {
    //noinspection unchecked
    _preKeyListeners.push(keylistener);
  }

  /**
   * Removes only the first matching entry in the stack.
   */
  public void removePreKeyListener(KeyListener keylistener)
  {
    _preKeyListeners.removeElement(keylistener);
  }

  /**
   * The post-key listeners are kept as one AWTEventMulticaster chain stored under a client
   * property.
   */
  public void addPostKeyListener(KeyListener keylistener)
  {
    putClientProperty(
      _POST_KEY_LISTENER,
      AWTEventMulticaster.add(_getPostKeyListener(), keylistener));
  }

  public void removePostKeyListener(KeyListener keylistener)
  {
    putClientProperty(
      _POST_KEY_LISTENER,
      AWTEventMulticaster.remove(_getPostKeyListener(), keylistener));
  }

  /**
   * Already-consumed events are ignored. Only a KEY_RELEASED whose source is this component
   * triggers the built-in keys, and each consumes the event and stops. Everything else goes to the
   * post-key listeners by event id.
   */
  public void postProcessKey(KeyEvent keyevent)
  {
    if(keyevent.isConsumed())
      return;
    int id = keyevent.getID();
    if(keyevent.getSource() == this && id == KeyEvent.KEY_RELEASED)
    {
      int keyCode = keyevent.getKeyCode();
      // CTRL-F1 shows the tooltip
      if(keyCode == KeyEvent.VK_F1 && InputEventUtils.isOnlyControlDown(keyevent) &&
         getToolTipValue() != null)
      {
        ToolTipManager.getToolTipManager().show(this);
        keyevent.consume();
        return;
      }
      // F1 and the HELP key bring up help
      if((keyCode == KeyEvent.VK_F1 || keyCode == KeyEvent.VK_HELP) && _hasHelp() &&
         InputEventUtils.getMods(keyevent) != 3)
      {
        showHelp();
        keyevent.consume();
        return;
      }
    }
    KeyListener keylistener = _getPostKeyListener();
    if(keylistener != null)
      switch(id)
      {
      case KeyEvent.KEY_TYPED:
        keylistener.keyTyped(keyevent);
        break;

      case KeyEvent.KEY_PRESSED:
        keylistener.keyPressed(keyevent);
        break;

      case KeyEvent.KEY_RELEASED:
        keylistener.keyReleased(keyevent);
        break;
      }
  }

  /**
   * Walks from the event's source up to its window. At each level the ancestor post-processes the
   * key, then its other children's subtrees do, skipping the branch the walk came from. Inside
   * panel P in window W, source B runs first with its children, then P and P's children except B,
   * then W and its children except P. Consumption stops the walk at any point.
   */
  static void __postProcessKeyInWindow(KeyEvent keyevent)
  {
    if(keyevent.isConsumed())
      return;
    Component child = null;
    Component ancestor = keyevent.getComponent();
    for(; ancestor != null; ancestor = ancestor.getParent())
    {
      if(ancestor instanceof KeyProcessor)
        ((KeyProcessor)ancestor).postProcessKey(keyevent);
      if(keyevent.isConsumed())
        return;
      if(ancestor instanceof Container)
        _postProcessChildren(
          (Container)ancestor,
          child,
          keyevent);
      if(keyevent.isConsumed())
        return;
      if(ancestor instanceof Window)
        return;
      // Remembered so the next level up skips the subtree already visited.
      child = ancestor;
    }
  }

  //-------------------------------------------------------------------------
  //
  // setEWTDropTarget
  //

  public void setEWTDropTarget(DropTarget dropTarget)
  {
    DropTarget oldDropTarget = getEWTDropTarget();

    // Setting the same target again does nothing.
    if (oldDropTarget == dropTarget)
    {
      return;
    }

    // The old target is detached first; an IllegalArgumentException there is ignored and the new
    // target is still attached.
    try
    {
      if (oldDropTarget != null)
      {
        oldDropTarget.setComponent(null);
      }
    }
    catch (IllegalArgumentException ex)
    {
      // Swallow the exception.
    }

    // If attaching the new target throws, the old one is reattached and the stored property is
    // left as it was.
    try
    {
      if (dropTarget != null)
      {
        dropTarget.setComponent(this);
        putClientProperty(_EWT_DROP_TARGET_KEY, dropTarget);
      }
      else
      {
        removeClientProperty(_EWT_DROP_TARGET_KEY);
      }
    }
    catch (IllegalArgumentException ex)
    {
        try
        {
          if (oldDropTarget != null)
          {
            oldDropTarget.setComponent(this);
          }

        }
        catch (IllegalArgumentException exSeriousError)
        {
          // Swallow the second exception.
        }
    }

    // setComponent(this) is called on the new target once more here, after the property has been
    // updated.
    if (dropTarget != null)
    {
      dropTarget.setComponent(this);
    }
  }

  //-------------------------------------------------------------------------
  //
  // getEWTDropTarget
  //

  public DropTarget getEWTDropTarget()
  {
    return (DropTarget)getClientProperty(_EWT_DROP_TARGET_KEY);
  }

  public ColorScheme getColorScheme()
  {
    return _colorScheme;
  }

  /**
   * Explicit calls always rebuild the UI when the scheme changes, even if none was set before.
   */
  public void setColorScheme(ColorScheme colorscheme)
  {
    _setColorScheme(colorscheme, true);
  }

  /**
   * The border painter's own shape is tested first. A childless component then tests the point
   * against the interior only: with width 50 and insets of 5, point (3,3) becomes (-2,-2) and
   * misses. With children, the full bounds are used, so the same point hits.
   */
  public final boolean contains(int x, int y)
  {
    int width = __bounds.width;
    int height = __bounds.height;
    ImmInsets immInsets = getBorderInsets();
    if(immInsets != ImmInsets.getEmptyInsets())
    {
      Painter painter = getBorderPainter();
      if(painter != null &&
           painter.contains(getPaintContext(), width, height, x, y))
        return true;
      //
      // WITHOUT CHILDREN, TEST THE POINT AGAINST THE INTERIOR ONLY.
      //
      if(getComponentCount() == 0)
      {
        x -= immInsets.left;
        y -= immInsets.top;
        width -= immInsets.left + immInsets.right;
        height -= immInsets.top + immInsets.bottom;
      }
    }
    return interiorContains(x, y, width, height);
  }

  public void removeNotify()
  {
    _painter.clearClipCache();
    boolean focusCleared = false;
    LWComponent lwcomponent = getFocusedComponent();
    // Focus is dropped when the focused component is this one or a descendant, before the peers
    // are torn down.
    if(_isParentOf(lwcomponent))
    {
      _sFocusedComponent = null;
      focusCleared = true;
    }
    super.removeNotify();
    // Focus is passed on; if nothing takes it, the old reference is put back so the static focus
    // is not left empty.
    if(focusCleared)
    {
      transferFocus();
      if(_sFocusedComponent == null)
        _sFocusedComponent = lwcomponent;
    }
    // The UI learns of the removal only after the superclass has removed the peers.
    getUI().componentRemoveNotify(this);
    if(getToolTipValue() != null)
      ToolTipManager.getToolTipManager().leaveLater(this);
  }

  /**
   * Acts only on a visible component. The parent repaints the area the component occupied unless
   * it was never laid out, focus leaves the hidden subtree, and any tooltip is dismissed.
   */
  public void hide()
  {
    if(isVisible())
    {
      super.hide();
      Component component = getParent();
      if(component != null && __bounds != _EMPTY_RECTANGLE)
        component.repaint(__bounds.x, __bounds.y, __bounds.width, __bounds.height);
      if(_isParentOf(getFocusedComponent()))
        transferFocus();
      if(getToolTipValue() != null)
        ToolTipManager.getToolTipManager().leave(this);
    }
  }

  /**
   * The accessibility event fires only if the context already exists, because
   * accessAccessibleContext never creates one, and only when visibility really changed.
   */
  public void setVisible(boolean visible)
  {
    boolean wasVisible = isVisible();
    super.setVisible(visible);
    AccessibleContext accessiblecontext = accessAccessibleContext();
    if(accessiblecontext != null)
      if(wasVisible != visible)
        accessiblecontext.firePropertyChange(
          "AccessibleState",
          visible ? null : AccessibleState.VISIBLE,
          visible ? AccessibleState.VISIBLE : null);
  }

  /**
   * Change bit 1 is passed so painters that react to the enabled state can invalidate or repaint.
   */
  public void enable()
  {
    if(!isEnabled())
    {
      super.enable();
      invalidateAndRepaintIfNecessary(1);
    }
  }

  public void disable()
  {
    if(isEnabled())
    {
      super.disable();
      // A disabled component may not keep focus, even focus remembered only for an inactive
      // window.
      if(hasWindowFocus())
        transferFocus();
      invalidateAndRepaintIfNecessary(1);
    }
  }

  /**
   * Like setVisible, fires an ENABLED state change only through an already-created accessible
   * context.
   */
  public void setEnabled(boolean enabled)
  {
    boolean wasEnabled = isEnabled();
    super.setEnabled(enabled);
    AccessibleContext accessiblecontext = accessAccessibleContext();
    if(accessiblecontext != null)
      if(wasEnabled != enabled)
        accessiblecontext.firePropertyChange(
          "AccessibleState",
          enabled ? null : AccessibleState.ENABLED,
          enabled ? AccessibleState.ENABLED : null);
  }

  /**
   * Skipped when invisible, unparented, or when the painter refuses the request. The area is moved
   * to parent coordinates, cut to the bounds and moved back: with bounds (10,10,50,20),
   * repaint(40,0,30,30) becomes (50,10,30,30), is cut to (50,10,10,20), and reaches the superclass
   * as (40,0,10,20).
   */
  public void repaint(long tm, int x, int y, int width, int height)
  {
    if(!isVisible() || getParent() == null || !_painter.repaint(x, y, width, height))
      return;
    Rectangle bounds = __bounds;
    Rectangle area = new Rectangle(x + bounds.x, y + bounds.y, width, height);
    SharedPainter.__intersectRect(area, area, bounds);
    if(area.width <= 0 || area.height <= 0)
      return;
    super.repaint(tm, area.x - bounds.x, area.y - bounds.y, area.width, area.height);
  }

  /**
   * Goes straight to paint, without the background clear that Component.update does.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  /**
   * The parent being a DoubleBufferer decides whether this paint counts as already
   * double-buffered.
   */
  public void paint(Graphics graphics)
  {
    _paintComponent(graphics, isDoubleBuffered(this));
  }

  /**
   * _buffered makes descendants paint their extents straight onto the print graphics; it is
   * cleared again afterwards.
   */
  public void print(Graphics graphics)
  {
    __setBuffered(true);
    _paintComponent(graphics, true);
    __setBuffered(false);
  }

  public void printAll(Graphics graphics)
  {
    print(graphics);
  }

  public void printPage(PaintContext paintcontext, Dictionary dictionary, Graphics graphics)
  {
    print(graphics);
  }

  public Dimension getDocumentSize(PaintContext paintcontext, Dictionary dictionary)
  {
    return getSize();
  }

  public Rectangle getPageBounds(
    PaintContext paintcontext,
    Dictionary dictionary,
    int pageHeight,
    int pageWidth,
    int relativeX,
    int relativeY)
  {
    return new Rectangle(relativeX, relativeY, relativeX, relativeY);
  }

  //
  // HOOK FOR SUBCLASSES TO PAINT THE INTERIOR.
  //
  public void paintInterior(Graphics graphics)
  {
  }

  /**
   * Hidden components paint nothing.
   */
  public void paintAll(Graphics graphics)
  {
    if(isVisible())
      paint(graphics);
  }

  /**
   * Painters that request repaint bit 0x80 get a repaint on a size change; a move alone never sets
   * it.
   */
  public void reshape(int x, int y, int width, int height)
  {
    int oldX = __bounds.x;
    int oldY = __bounds.y;
    int oldWidth = __bounds.width;
    int oldHeight = __bounds.height;
    boolean repaintNeeded = false;
    boolean sizeChanged = (oldWidth != width) || (oldHeight != height);
    if(sizeChanged && (getRepaintFlags() & 0x80) != 0)
      repaintNeeded = true;
    synchronized(getTreeLock())
    {
      // The first reshape gives this component its own rectangle, so the shared sentinel is never
      // modified.
      if(__bounds == _EMPTY_RECTANGLE)
        __bounds = new Rectangle(x, y, width, height);
      else
        __bounds.setBounds(x, y, width, height);
      super.reshape(x, y, width, height);
    }
    // On old runtimes the parent repaints the union of old and new areas: old (0,0,50,20) and new
    // (0,0,80,10) repaint (0,0,80,20). Other runtimes repaint only this component, and only when a
    // painter asks.
    if(repaintNeeded && !_needsRepaintFix)
      repaint();
    else if(_needsRepaintFix && sizeChanged)
    {
      if(getParent() != null)
      {
        Rectangle oldBounds = new Rectangle(oldX, oldY, oldWidth, oldHeight);
        Rectangle area = new Rectangle(x, y, width, height);
        area = area.union(oldBounds);
        getParent().repaint(area.x, area.y,
                       area.width, area.height);
      }
    }
  }

  public void setBackground(Color color)
  {
    // Colors are compared by identity, so an equal but separate Color object still counts as a
    // change.
    if(super.getBackground() != color)
    {
      super.setBackground(color);
      // The first real color set on a component with the default fill installs the look and feel's
      // background painter so the color shows; the UIManager is the fallback when no UI defaults
      // are reachable.
      if(color != DEFAULT_COLOR && getFill() == DEFAULT_PAINTER)
      {
        UIDefaults uidefaults = getUIDefaults();
        Painter painter;
        if(uidefaults != null)
          painter = uidefaults.getPainter(LookAndFeel.BACKGROUND_PAINTER);
        else
          painter = UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER);
        setFill(painter);
      }
      invalidateAndRepaintIfNecessary(1024);
    }
  }

  /**
   * The unset sentinel resolves to the UI's default, then the parent's background. With no UI
   * installed, the sentinel itself is returned, unlike getForeground and getFont, which return
   * null.
   */
  public Color getBackground()
  {
    Color color = super.getBackground();
    if(color == DEFAULT_COLOR)
    {
      ComponentUI componentui = getUI();
      if(componentui != null)
      {
        color = componentui.getDefaultBackground(this);
        if(color == null)
        {
          Component component = getParent();
          if(component != null)
            color = component.getBackground();
        }
      }
    }
    return color;
  }

  public void setForeground(Color color)
  {
    // Old and new values are compared after resolution, so replacing the sentinel with the same
    // color the UI supplied triggers nothing.
    Color oldForeground = getForeground(); // call our own getForeground
    super.setForeground(color);
    if(oldForeground != getForeground())
      invalidateAndRepaintIfNecessary(512);
  }

  public Color getForeground()
  {
    Color color = super.getForeground();
    if(color == DEFAULT_COLOR)
    {
      ComponentUI componentui = getUI();
      if(componentui != null)
      {
        color = componentui.getDefaultForeground(this);
        if(color == null)
        {
          Component component = getParent();
          if(component != null)
            color = component.getForeground();
        }
      } else
      {
        color = null;
      }
    }
    return color;
  }

  /**
   * The first call replaces the empty sentinel with the base class name plus the shared counter,
   * e.g. "LWComponent0", and stores it so later calls return the same name.
   */
  public String getName()
  {
    String name = super.getName();
    if(name == _DEFAULT_NAME)
    {
      name = getDefaultName();
      super.setName(name);
    }
    return name;
  }

  /**
   * The graphics starts with the resolved font and foreground, not the raw sentinels.
   */
  public Graphics getGraphics()
  {
    Graphics g = super.getGraphics();
    if(g != null)
    {
      g.setFont(getFont());
      g.setColor(getForeground());
    }
    return g;
  }

  /**
   * Null means follow the parent's locale. When the resolved locale really changes, the update
   * runs and reaches the children; otherwise the raw value is just stored.
   */
  public void setLocale(Locale locale)
  {
    Locale oldLocale = LocaleUtils.getDefaultableLocale(this);
    Locale newLocale = locale;
    if(locale == null)
    {
      _isLocaleDefaulted = true;
      Container container = getParent();
      if(container != null)
        newLocale = LocaleUtils.getDefaultableLocale(container);
    } else
    {
      _isLocaleDefaulted = false;
    }
    if(newLocale != null && !newLocale.equals(oldLocale))
      _updateLocale(newLocale, oldLocale, true);
    else
      super.setLocale(locale);
  }

  public void setReadingDirection(int direction)
  {
    _setReadingDirection(direction, true);
  }

  /**
   * Reports DIRECTION_DEFAULT while defaulted; getActualReadingDirection always gives the resolved
   * value.
   */
  public int getReadingDirection()
  {
    if(_isReadingDirectionDefaulted)
      return LocaleUtils.DIRECTION_DEFAULT;
    else
      return _readingDirection;
  }

  public int getActualReadingDirection()
  {
    return _readingDirection;
  }

  /**
   * ALIGNMENT_DEFAULT is resolved from the current reading direction; updateAlignment runs only
   * when the resolved value differs.
   */
  public void setAlignment(int alignment)
  {
    if(alignment == LocaleUtils.ALIGNMENT_DEFAULT)
    {
      _isAlignmentDefaulted = true;
      alignment = LocaleUtils.getAlignmentForReadingDirection(getActualReadingDirection());
    } else
    {
      _isAlignmentDefaulted = false;
    }
    if(alignment != _alignment)
      updateAlignment(alignment);
  }

  public int getAlignment()
  {
    if(_isAlignmentDefaulted)
      return LocaleUtils.ALIGNMENT_DEFAULT;
    else
      return _alignment;
  }

  public int getActualAlignment()
  {
    return _alignment;
  }

  /**
   * Compares resolved fonts by identity, matching setForeground.
   */
  public void setFont(Font font)
  {
    Font oldFont = getFont(); // call our own getFont
    super.setFont(font);
    if(oldFont != getFont())
      invalidateAndRepaintIfNecessary(256);
  }

  /**
   * Resolves the sentinel the way getForeground does: UI default first, then the parent's font,
   * and null with no UI.
   */
  public Font getFont()
  {
    Font font = super.getFont();
    if(font == DEFAULT_FONT)
    {
      ComponentUI componentui = getUI();
      if(componentui != null)
      {
        font = componentui.getDefaultFont(this);
        if(font == null)
        {
          Component component = getParent();
          if(component != null)
            font = component.getFont();
        }
      } else
      {
        font = null;
      }
    }
    return font;
  }

  protected boolean isLocaleDefaulted()
  {
    return _isLocaleDefaulted;
  }

  protected boolean isReadingDirectionDefaulted()
  {
    return _isReadingDirectionDefaulted;
  }

  /**
   * Stores the locale, re-resolves a defaulted reading direction without propagating it, and
   * passes the locale to the children through the painter.
   */
  protected void updateLocale(Locale locale, Locale oldLocale)
  {
    super.setLocale(locale);
    if(_isReadingDirectionDefaulted)
      _setReadingDirection(LocaleUtils.DIRECTION_DEFAULT, false);
    _painter.propagateLocale(locale, oldLocale);
  }

  /**
   * Change bit 16384 equals the 0x4000 that getInvalidateFlags adds for a DirectionalLayout, so
   * such a layout is redone when the direction changes. A defaulted alignment is then recomputed
   * from the new direction.
   */
  protected void updateReadingDirection(int direction)
  {
    _readingDirection = direction;
    invalidateAndRepaintIfNecessary(16384);
    if(_isAlignmentDefaulted)
      setAlignment(LocaleUtils.ALIGNMENT_DEFAULT);
  }

  /**
   * Children get the direction through the painter, which holds the child list.
   */
  void propagateReadingDirection(int direction)
  {
    _painter.propagateReadingDirection(direction);
  }

  /**
   * Change bit 2048 lets painters react to the new alignment.
   */
  protected void updateAlignment(int alignment)
  {
    _alignment = alignment;
    invalidateAndRepaintIfNecessary(2048);
  }

  public void addNotify()
  {
    // Runs after the peers exist, so the parent is known: a defaulted locale is re-resolved
    // against it without pushing to children, and a missing color scheme is taken from the parent
    // or the look and feel.
    super.addNotify();
    if(_isLocaleDefaulted)
      _updateLocale(
        LocaleUtils.getDefaultableLocale(this),
        Locale.getDefault(),
        false);
    // The implicit scheme assignment does not rebuild the UI when no scheme was set before.
    if(getColorScheme() == null)
      _setColorScheme(null, false);
    getUI().componentAddNotify(this);
  }

  /**
   * The child is captured under the tree lock before removal so its old bounds can be repainted
   * after the lock is released; heavyweight children get no repaint here.
   */
  public void remove(int index)
  {
    Component child = null;
    synchronized(getTreeLock())
    {
      child = getComponent(index);
      if(!child.isLightweight())
        child = null;
      super.remove(index);
      // The painter is told the same index so its child list stays aligned with the container's.
      _painter.remove(index);
    }
    if(child != null && child.isVisible())
    {
      Rectangle rectangle = child.getBounds();
      repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }
  }

  /**
   * The union of all visible lightweight children's bounds is collected before removal; it is null
   * when the container isn't showing or has none, and then nothing is repainted.
   */
  public void removeAll()
  {
    Rectangle rectangle = null;
    synchronized(getTreeLock())
    {
      rectangle = _getLWChildBounds(this);
      super.removeAll();
      _painter.removeAll();
    }
    if(rectangle != null)
      repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
  }

  /**
   * Already-invalid components do nothing. _painter is assigned part way through the constructor,
   * so calls before that see null.
   */
  public void invalidate()
  {
    if(isValid())
    {
      if(_painter != null)
        _painter.clearClipCache();
      super.invalidate();
    }
  }

  public void doLayout()
  {
    // Layout moves children, so the cached clip data is dropped first.
    _painter.clearClipCache();
    super.doLayout();
  }

  /**
   * Fixed order: pre-key listeners, the any-event start call, normal processing, post-processing
   * through the window, then the any-event end call.
   */
  public void redispatchEvent(AWTEvent awtevent)
  {
    KeyEvent keyevent;
    int id;
    KeyListener keylistener;
    Enumeration enumeration;
    AnyEventListener event_listener;

    if((awtevent instanceof KeyEvent))
    {
      keyevent = (KeyEvent)awtevent;
      //
      // give each pre key listener a crack at each event.
      //
      id = keyevent.getID();
      enumeration = _preKeyListeners.elements();
      while(enumeration.hasMoreElements())
      {
        keylistener = (KeyListener)enumeration.nextElement();
        switch(id)
        {
        case KeyEvent.KEY_TYPED:
          keylistener.keyTyped(keyevent);
          break;

        case KeyEvent.KEY_PRESSED:
          keylistener.keyPressed(keyevent);
          break;

        case KeyEvent.KEY_RELEASED:
          keylistener.keyReleased(keyevent);
          break;
        }
      }
    }

    // The listener is read once so the start and end calls reach the same chain even if listeners
    // change during processing.
    event_listener = _anyListener;
    if(event_listener != null)
      event_listener.processEventStart(awtevent);

    processEventImpl(awtevent);

    if((awtevent instanceof KeyEvent))
    {
      keyevent = (KeyEvent)awtevent;
      // Post-processing runs after the component and its listeners had their chance, so keys they
      // consume never reach the window walk.
      __postProcessKeyInWindow(keyevent);

      if(keyevent.getID() == KeyEvent.KEY_PRESSED)
        ToolTipManager.getToolTipManager().hide();
    }

    if(event_listener != null)
    {
      event_listener.processEventEnd(awtevent);
      return;
    } else
    {
      return;
    }
  }

  /**
   * Point test against the area chosen by contains; the base version is a plain rectangle test.
   */
  protected boolean interiorContains(int x, int y, int width, int height)
  {
    return pointInInterior(x, y, width, height);
  }

  protected final boolean pointInInterior(int x, int y, int width, int height)
  {
    return x >= 0 && y >= 0 && x < width && y < height;
  }

  /**
   * Children are tested from last to first with the point moved into each child's coordinates: a
   * child at (10,10) is asked about (x - 10, y - 10).
   */
  protected final boolean pointIsInChild(int x, int y)
  {
    // Check the children from the last one added down to the first.
    int count = getComponentCount();
    for(int i = count - 1; i >= 0; i--)
    {
      Component child = getComponent(i);
      if(child != null)
      {
        Point point = child.getLocation();
        if(child.contains(x - point.x, y - point.y))
          return true;
      }
    }
    return false;
  }

  /**
   * A component without focus passes key events to the focused one as a new event and consumes the
   * original, so its own listeners never see them.
   */
  protected final void processEvent(AWTEvent awtevent)
  {
    if((awtevent instanceof KeyEvent) && !hasGlobalFocus())
    {
      //
      // FORWARD KEYSTROKES TO THE FOCUSED COMPONENT
      //
      KeyEvent keyevent = (KeyEvent)awtevent;
      LWComponent lwcomponent = getFocusedComponent();
      if(lwcomponent != null)
      {
        KeyEvent forwardedEvent = new KeyEvent(
          lwcomponent,
          keyevent.getID(),
          keyevent.getWhen(),
          keyevent.getModifiers(),
          keyevent.getKeyCode(),
          keyevent.getKeyChar());
        lwcomponent.redispatchEvent(forwardedEvent);
        keyevent.consume();
        return;
      }
    }
    MouseEvent originalEvent = null;
    if(awtevent instanceof MouseEvent)
    {
      MouseEvent mouseEvent = (MouseEvent)awtevent;
      int id = mouseEvent.getID();
      if(id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_CLICKED || id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_RELEASED)
      {
        if(id == MouseEvent.MOUSE_PRESSED)
        {
          // The press records both the click target and the mouse grab.
          _sClickComp = this;
          _sMouseGrab = this;
        } else
        if(id == MouseEvent.MOUSE_CLICKED)
        {
          // A click whose press happened on another component is dropped.
          if(this != _sClickComp)
            return;
        } else
        if(id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_DRAGGED)
        {
          LWComponent grabComponent = _sMouseGrab;
          // With no grab, for example after the grabbed component already got its release, drags
          // and releases are dropped.
          if(grabComponent == null)
            return;
          if(grabComponent != this)
          {
            // The point is moved into the grabbing component's coordinates, and consumption of the
            // copy is passed back to the original.
            Point point = _translatePoint(this, grabComponent, mouseEvent.getX(), mouseEvent.getY());
            MouseEvent grabEvent = new MouseEvent(
              grabComponent,
              id,
              mouseEvent.getWhen(),
              mouseEvent.getModifiers(),
              point.x,
              point.y,
              mouseEvent.getClickCount(),
              mouseEvent.isPopupTrigger());
            grabComponent.redispatchEvent(grabEvent);
            if(grabEvent.isConsumed())
              mouseEvent.consume();
            return;
          }
          // Only the grabbing component's own release ends the grab.
          if(id == MouseEvent.MOUSE_RELEASED)
            _sMouseGrab = null;
        }
        //
        // WHEN NO MODIFIERS OTHER THAN SHIFT AND CONTROL ARE SET,
        // MARK THE EVENT AS A BUTTON1 EVENT.
        //
        int modifiers = mouseEvent.getModifiers();
        // The mask -4 clears the SHIFT (1) and CTRL (2) bits, so any other modifier keeps the
        // event unchanged; the original is kept so consumption can be copied back to it below.
        if((modifiers & -4) == 0)
        {
          originalEvent = mouseEvent;
          mouseEvent = new MouseEvent(
            this,
            id,
            mouseEvent.getWhen(),
            modifiers | InputEvent.BUTTON1_MASK,
            mouseEvent.getX(),
            mouseEvent.getY(),
            mouseEvent.getClickCount(),
            mouseEvent.isPopupTrigger());
        }
      }
      awtevent = mouseEvent;
    }
    redispatchEvent(awtevent);

    if((originalEvent != null) &&
       (awtevent instanceof InputEvent) &&
       ((InputEvent)awtevent).isConsumed())
    {
      originalEvent.consume();
    }
  }

  /**
   * Called from redispatchEvent for the standard AWT processing.
   */
  protected void processEventImpl(AWTEvent awtevent)
  {
    super.processEvent(awtevent);
  }

  /**
   * Enter and exit update the static hover target before listeners run; after them, change bit 16
   * lets painters show the hover state.
   */
  protected void processMouseEvent(MouseEvent mouseevent)
  {
    boolean mouseOverChanged = false;

    int id = mouseevent.getID();
    if((id == MouseEvent.MOUSE_ENTERED) || (id == MouseEvent.MOUSE_EXITED))
    {
      _sMouseOver = (id == MouseEvent.MOUSE_ENTERED) ? this : null;
      mouseOverChanged = true;
    }
    super.processMouseEvent(mouseevent);

    if(mouseOverChanged)
    {
      invalidateAndRepaintIfNecessary(16);
    }
  }

  /**
   * On a gain while enabled, this becomes the static focus and the FocusRoot's remembered owner,
   * and the previous owner repaints to drop its focus look; a disabled component passes focus on.
   * A loss clears the static focus and hides tooltips. Change bit 32 fires only if global focus
   * really changed.
   */
  protected void processFocusEvent(FocusEvent focusevent)
  {
    int id = focusevent.getID();
    boolean hadGlobalFocus = hasGlobalFocus();

    switch(id)
    {
    case FocusEvent.FOCUS_GAINED:
      if(isEnabled())
      {
        _sFocusedComponent = this;
        FocusRoot focusroot = _getFocusRoot();
        if(focusroot != null)
        {
          Component component = focusroot.getRootFocusOwner();
          if(component != this)
          {
            focusroot.setRootFocusOwner(this);
            if(component != null)
              component.repaint();
          }
        }
      } else
      {
        transferFocus();
      }
      break;

    case FocusEvent.FOCUS_LOST:
      _sFocusedComponent = null;
      ToolTipManager.getToolTipManager().hide();
      break;
    }
    super.processFocusEvent(focusevent);
    if(hadGlobalFocus != hasGlobalFocus())
      invalidateAndRepaintIfNecessary(32);
  }

  /**
   * The painter gets the child at the same index under the tree lock; a visible lightweight child
   * repaints once the lock is released.
   */
  protected void addImpl(Component component, Object constraints, int index)
  {
    synchronized(getTreeLock())
    {
      super.addImpl(component, constraints, index);
      _painter.add(component, index);
    }
    if(component.isLightweight() && component.isVisible())
      component.repaint();
  }

  /**
   * Empty hook; nothing is drawn after the children here.
   */
  protected void paintOverChildren(Graphics graphics)
  {
  }

  /**
   * Returns the shared static buffer unless overridden.
   */
  protected DoubleBuffer getDoubleBuffer()
  {
    return _getDoubleBuffer();
  }

  /**
   * Created once and kept; it reads live component state, so it never goes stale.
   */
  public final PaintContext getPaintContext()
  {
    if(_paintContext == null)
      _paintContext = new PaintCtxt(false);
    return _paintContext;
  }

  /**
   * A new context is built for each print call around the given graphics; null is rejected.
   */
  public PaintContext getPrintPaintContext(Graphics graphics)
  {
    if(graphics == null)
      throw new IllegalArgumentException();
    else
      return new PrintContext(graphics);
  }

  public PaintContext getBorderContext()
  {
    if(_borderContext == null)
    {
      _borderContext = new PaintCtxt(true);
    }
    return _borderContext;
  }

  /**
   * Created on first request; accessAccessibleContext reads the field without creating it, so
   * state-change events fire only once something has asked for the context.
   */
  public final AccessibleContext getAccessibleContext()
  {
    if(_accessibleContext == null)
      _accessibleContext = createAccessibleContext();
    return _accessibleContext;
  }

  /**
   * Returning false for animation frames while the component isn't showing tells the image
   * producer that no more updates are wanted.
   */
  public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height)
  {
    if((infoflags & ImageObserver.FRAMEBITS) != 0 && !isShowing())
      return false;
    else
      return super.imageUpdate(image, infoflags, x, y, width, height);
  }

  /**
   * Moves repaint damage collected while frozen, held by the painter.
   */
  protected void shiftFrozenDamage(int dx, int dy)
  {
    _painter.shiftFrozenDamage(dx, dy);
  }

  protected AccessibleContext createAccessibleContext()
  {
    return new AccessibleLWComponent(this);
  }

  protected AccessibleContext accessAccessibleContext()
  {
    return _accessibleContext;
  }

  /**
   * Uses and increments the shared counter, so each call gives a new number.
   */
  protected String getDefaultName()
  {
    return getBaseClassName() + _sInstanceCounter++;
  }

  /**
   * Strips the package: "oracle.ewt.lwAWT.LWComponent" gives "LWComponent", and a class in no
   * package keeps its full name.
   */
  protected final String getBaseClassName()
  {
    String className = getClass().getName();
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /**
   * Does nothing without a UI or a parent. Otherwise the change bits are matched against what the
   * fill and border painters say they depend on; a font change (256) invalidates only if some
   * painter's invalidate flags contain 256.
   */
  protected void invalidateAndRepaintIfNecessary(int changes)
  {
    if(getUI() == null || getParent() == null)
      return;
    // Makes sure the paint context exists before the painters are queried.
    getPaintContext();
    if((getInvalidateFlags() & changes) != 0)
      invalidate();
    if((getRepaintFlags() & changes) != 0)
      repaint();
  }

  /**
   * The repaint flags are the OR of the fill's and the border painter's flags.
   */
  protected int getRepaintFlags()
  {
    PaintContext paintcontext = getPaintContext();
    int flags = 0;
    Painter painter = getFill();
    if(painter != null)
      flags |= painter.getRepaintFlags(paintcontext);
    painter = getBorderPainter();
    if(painter != null)
      flags |= painter.getRepaintFlags(paintcontext);
    return flags;
  }

  /**
   * Adds 0x4000 for a DirectionalLayout, so reading-direction changes lay the children out again.
   */
  protected int getInvalidateFlags()
  {
    PaintContext paintcontext = getPaintContext();
    int flags = 0;
    Painter painter = getFill();
    if(painter != null)
      flags |= painter.getInvalidateFlags(paintcontext);
    painter = getBorderPainter();
    if(painter != null)
      flags |= painter.getInvalidateFlags(paintcontext);
    if(getLayout() instanceof DirectionalLayout)
      flags |= 0x4000;
    return flags;
  }

  protected String paramString()
  {
    String s = super.paramString();
    BorderPainter borderpainter = getBorderPainter();
    if(borderpainter != null)
      s = s + ", " + borderpainter.toString();
    return s;
  }

  /**
   * Case-insensitive, so key char 's' matches mnemonic 'S'; a zero key char never matches.
   */
  protected static boolean eventMatchesMnemonic(KeyEvent keyevent, char mnemonic)
  {
    if(mnemonic == MNEMONIC_CHAR_NONE)
      return false;
    mnemonic = Character.toUpperCase(mnemonic);
    char keyChar = keyevent.getKeyChar();
    return keyChar > '\0' && Character.toUpperCase(keyChar) == mnemonic;
  }

  /**
   * A disabled component never answers its mnemonic.
   */
  protected boolean eventMatchesMnemonic(KeyEvent keyevent)
  {
    if(!isEnabled())
      return false;
    else
      return eventMatchesMnemonic(keyevent, getMnemonicChar());
  }

  /**
   * Where the menu shortcut key is Meta, Control is the mnemonic modifier, and elsewhere Alt is;
   * no modifiers at all never qualifies.
   */
  protected static boolean hasMnemonicModifier(KeyEvent keyevent)
  {
    int mods = InputEventUtils.getMods(keyevent);
    if(mods == 0)
      return false;
    if(Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() == InputEvent.META_MASK)
      return (mods & InputEvent.CTRL_MASK) != 0; // Control
    else
      return (mods & InputEvent.ALT_MASK) != 0; // Alt
  }


  //***************************************************************************
  //*                              Statics                                    *
  //***************************************************************************

  static boolean isDoubleBuffered(Component component)
  {
    // Only an immediate parent that is a DoubleBufferer counts; an unparented component is not
    // double-buffered.
    Container container = component.getParent();
    if(container != null)
      return container instanceof DoubleBufferer;
    else
      return false;
  }

  /**
   * Toggling only picks which buffer _getDoubleBuffer returns; an already created shared buffer is
   * kept.
   */
  public final static void setDoubleBufferingEnabled(boolean enabled)
  {
    if(_sDoubleBufferingEnabled != enabled)
      _sDoubleBufferingEnabled = enabled;
  }

  public final static boolean isDoubleBufferingEnabled()
  {
    return _sDoubleBufferingEnabled;
  }

  /**
   * With buffering off, the null buffer from NullDoubleBuffer is returned and the shared one is
   * left alone.
   */
  static DoubleBuffer _getDoubleBuffer()
  {
    if(isDoubleBufferingEnabled())
    {
      if(_sDoubleBuffer == null)
        _sDoubleBuffer = new BalkingDoubleBuffer();
      return _sDoubleBuffer;
    } else
    {
      return NullDoubleBuffer.getDoubleBuffer();
    }
  }

  static void _flushDoubleBuffer(Container container)
  {
    _getDoubleBuffer().flush();
  }

  /**
   * Always true in this class.
   */
  boolean __clipToBorder()
  {
    return true;
  }

  //**************************************************************************
  //* private methods
  //**************************************************************************

  void __setBuffered(boolean buffered)
  {
    _buffered = buffered;
  }

  /**
   * Any ancestor printing with _buffered set makes this component paint its extents directly when
   * the parent double-buffers or it is transparent; otherwise it paints through the double buffer.
   * During a parent's print, a transparent child therefore draws straight onto the print graphics.
   */
  private void _paintComponent(Graphics g, boolean parentDoubleBuffers)
  {
    g.setFont(getFont());
    g.setColor(getForeground());

    boolean ancestorBuffered = false;	// Buffered by Parent
    if(!_buffered)
    {
      for(Component ancestor = getParent(); ancestor != null; ancestor = ancestor.getParent())
      {
        if(!(ancestor instanceof LWComponent) || !((LWComponent)ancestor)._buffered)
          continue;
        ancestorBuffered = true;
        break;
      }
    }

    if((parentDoubleBuffers || isTransparent()) && (_buffered || ancestorBuffered))
      _painter.paintExtents(g, this);
    else
      _painter.paint(g, getDoubleBuffer(), this);
  }

  /**
   * Checks this component first and then each parent; reaching a Window first means no FocusRoot.
   */
  private FocusRoot _getFocusRoot()
  {
    Component component = this;
    for(; component != null; component = component.getParent())
    {
      if(component instanceof FocusRoot)
        return (FocusRoot)component;
      else if(component instanceof Window)
        return null;
    }
    return null;
  }

  /**
   * Children receive the locale here only when propagate is true; addNotify passes false.
   */
  private void _updateLocale(Locale locale, Locale oldLocale, boolean propagate)
  {
    updateLocale(locale, oldLocale);
    if(propagate)
      _painter.propagateLocale(locale, oldLocale);
  }

  /**
   * A default direction follows the parent's resolved direction only while the locale is also
   * defaulted and the parent is a VirtualComponent; otherwise it comes from the locale.
   * updateReadingDirection and propagation run only when the resolved value changes.
   */
  private void _setReadingDirection(int direction, boolean propagate)
  {
    if(direction == LocaleUtils.DIRECTION_DEFAULT)
    {
      _isReadingDirectionDefaulted = true;
      Container container = getParent();
      if(_isLocaleDefaulted && (container instanceof VirtualComponent))
        direction = ((VirtualComponent)container).getActualReadingDirection();
      else
        direction = LocaleUtils.getReadingDirectionForLocale(
          LocaleUtils.getDefaultableLocale(this));
    } else
    {
      _isReadingDirectionDefaulted = false;
    }
    if(direction != _readingDirection)
    {
      updateReadingDirection(direction);
      if(propagate)
        propagateReadingDirection(direction);
    }
  }

  /**
   * A null scheme on a displayable component is taken from an LWComponent parent or the look and
   * feel's default, then mapped through the look and feel. The UI is rebuilt only for explicit
   * calls or when a scheme existed before.
   */
  private void _setColorScheme(ColorScheme colorscheme, boolean explicit)
  {
    LookAndFeel lookandfeel = getLookAndFeel();
    if(colorscheme == null && isDisplayable())
    {
      Container container = getParent();
      if(getParent() instanceof LWComponent)
        colorscheme = ((LWComponent)container).getColorScheme();
      else
        colorscheme = lookandfeel.getDefaultColorScheme();
    }
    if(colorscheme != null)
      colorscheme = lookandfeel.getColorScheme(colorscheme);
    ColorScheme oldColorScheme = _colorScheme;
    if(oldColorScheme != colorscheme)
    {
      _colorScheme = colorscheme;
      if(explicit || oldColorScheme != null)
        updateUI();
    }
  }

  /**
   * Starts at the parent, so the component itself is never returned.
   */
  static HelpCapable _getParentHelpCapable(Component component)
  {
    Component ancestor = component.getParent();
    for(; ancestor != null; ancestor = ancestor.getParent())
      if(ancestor instanceof HelpCapable)
        return (HelpCapable)ancestor;

    return null;
  }

  /**
   * Visits descendants depth-first, skipping the given child, hidden or disabled children and
   * whole FocusRoot subtrees, and stops at the first consumption. Any exception silently ends the
   * walk of that container.
   */
  private static void _postProcessChildren(Container container, Component skipped,
                                           KeyEvent keyevent)
  {
    try
    {
      int count = container.getComponentCount();
      for(int j = 0; j < count; j++)
      {
        Component child = container.getComponent(j);
        if(child == skipped || !child.isVisible()
            || !child.isEnabled() || (child instanceof FocusRoot))
          continue;
        if(child instanceof KeyProcessor)
          ((KeyProcessor)child).postProcessKey(keyevent);
        if(keyevent.isConsumed())
          return;
        if(child instanceof Container)
          _postProcessChildren((Container)child, null, keyevent);
      }

    }
    catch(Exception exception) { }
  }

  private KeyListener _getPostKeyListener()
  {
    return (KeyListener)getClientProperty(_POST_KEY_LISTENER);
  }

  /**
   * True when any provider is found, whether local, inherited or the static default.
   */
  private boolean _hasHelp()
  {
    return getHelpProvider() != null;
  }

  private synchronized void _setToolTipValue(Object value)
  {
    Object oldValue = getToolTipValue();
    putClientProperty(_TOOLTIP_VALUE, value);
    // The manager is told only when the value switches between null and non-null, so replacing one
    // tooltip with another keeps the existing registration.
    if((value == null) != (oldValue == null))
    {
      if(value != null)
        ToolTipManager.getToolTipManager().registerComponent(this);
      else
        ToolTipManager.getToolTipManager().unregisterComponent(this);
    }
  }

  /**
   * Keys are compared with equals and the pair index is returned, so a key in array slot 4 gives
   * 2; a missing key or an absent array gives -1.
   */
  private int _getClientPropertyIndex(Object key)
  {
    if(_properties != null)
    {
      for(int i = 0; i < _properties.length; i += 2)
        if(key.equals(_properties[i]))
          return i / 2;

    }
    return -1;
  }

  /**
   * Clears the static focus when it sits in the container or any descendant and reports whether it
   * did.
   */
  static boolean _loseFocusIfChild(Container container)
  {
    for(Component component = getFocusedComponent(); component != null; component = component.getParent())
      if(component == container)
      {
        _sFocusedComponent = null;
        return true;
      }

    return false;
  }

  /**
   * Also true when the component is this one, not only for true descendants.
   */
  private boolean _isParentOf(Component component)
  {
    while(component != null) 
    {
      if(component == this)
        return true;
      component = component.getParent();
    }
    return false;
  }

  /**
   * Null when the container isn't showing or has no visible lightweight children.
   */
  static Rectangle _getLWChildBounds(Container container)
  {
    Rectangle rectangle = null;

    if(container.isShowing())
    {
      int count = container.getComponentCount();
      for(int j = 0; j < count; j++)
      {
        Component component = container.getComponent(j);
        if(component.isVisible() && component.isLightweight())
        {
          Rectangle rectangle1 = component.getBounds();
          if(rectangle == null)
            rectangle = rectangle1;
          else
            rectangle.add(rectangle1);
        }
      }

    }
    return rectangle;
  }

  /**
   * Adds each location from the source up to, but not including, its Window, then subtracts the
   * target's chain. With source at (10,5) in a panel at (20,20) and target at (0,40) in the same
   * panel, point (3,3) becomes (33,28) and then (13,-32).
   */
  private Point _translatePoint(Component source, Component target, int x, int y)
  {
    Component ancestor;
    for(ancestor = source; !(ancestor instanceof Window) && ancestor != null; ancestor = ancestor.getParent())
    {
      Point point = ancestor.getLocation();
      x += point.x;
      y += point.y;
    }
    for(ancestor = target; !(ancestor instanceof Window) && ancestor != null; ancestor = ancestor.getParent())
    {
      Point point = ancestor.getLocation();
      x -= point.x;
      y -= point.y;
    }

    return new Point(x, y);
  }

	/**
	 * Filled by the constructor on first use and reused afterwards.
	 */
	static Class lwComponentClass = null;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

  /**
   * Live view of the outer component: every value is read from it at call time, so nothing here is
   * ever out of date.
   */
  class PaintCtxt implements PaintContext
  {
    public PaintCtxt()
    {
    }

    /**
     * Only the border context passes true here.
     */
    public PaintCtxt(boolean useParentBackground)
    {
      _useParentBackground = useParentBackground;
    }

    public Color getPaintForeground()
    {
      return LWComponent.this.getForeground();
    }

    public Color getPaintBackground()
    {
      return LWComponent.this.getBackground();
    }

    public ColorScheme getColorScheme()
    {
      return LWComponent.this.getColorScheme();
    }

    /**
     * Border contexts report the parent's background, or null when unparented; plain contexts
     * report the component's own.
     */
    public Color getSurroundingColor()
    {
      if (_useParentBackground)
      {
        Component parent = LWComponent.this.getParent();
        return (parent != null) ? parent.getBackground() : null;
      }
      return LWComponent.this.getBackground();
    }


    public Font getPaintFont()
    {
      return LWComponent.this.getFont();
    }


    public FontMetrics getFontMetrics(Font f)
    {
      return LWComponent.this.getFontMetrics(f);
    }


    public int getPaintState()
    {
      return LWComponent.this.getPaintState();
    }

    public Object getPaintData(Object key)
    {
      return LWComponent.this.getPaintData(key);
    }

    /**
     * Get the ImageObserver for the paint, which is used by anybody doing
     * asynchronous image loads.
     * @return the ImageObserver for a paint operation
     */
    public ImageObserver getImageObserver()
    {
      return LWComponent.this;
    }


   /**
    * Get the Locale for painting
    *
    * @returns the Locale
    */
    public Locale getPaintLocale()
    {
      return LocaleUtils.getDefaultableLocale(LWComponent.this);
    }


    public UIDefaults getPaintUIDefaults()
    {
      ComponentUI ui = LWComponent.this.getUI();
      return (ui != null ) ? ui.getUIDefaults(this) : null;
    }


    /**
     * Get the alignment in the horizontal axis
     */
    public float getInteriorAlignmentX()
    {
      return LWComponent.this.getInteriorAlignmentX();
    }


    /**
     * Get the alignment in the vertical axis
     */
    public float getInteriorAlignmentY()
    {
      return LWComponent.this.getInteriorAlignmentY();
    }


    /**
     * Get the paint context's reading direction
     *
     * @return the component's actual reading direction
     */
    public int getReadingDirection()
    {
      return LWComponent.this.getActualReadingDirection();
    }


    /**
     * Format this paint context for fascinating debug information.
     */
    public String toString()
    {
      // The base getPaintState sets only bits 1, 4, 0x10 and 0x20, so the other labels show only
      // when a subclass sets those bits.
      String str = super.toString();

      str += ", Component:" + LWComponent.this.getName();


      int state = getPaintState();

      if ((state & 0x01) != 0)
        str += ", disabled";

      if ((state & 0x02) != 0) 
        str += ", armed";

      if ((state & 0x04) != 0)
        str += ", inactive";

      if ((state & 0x08) != 0) 
        str += ", set";

      if ((state & 0x10) != 0) 
        str += ", mouse over";

      if ((state & 0x20) != 0) 
        str += ", focused";

      if ((state & 0x40) != 0) 
        str += ", default";

      return str;
    }



    private boolean _useParentBackground;

  }

  /**
   * Forwards everything to the component's paint context except the two overrides: paint state 0,
   * so a printout shows no disabled, hover or focus look, and font metrics taken from the print
   * graphics.
   */
  class PrintContext extends PaintContextProxy
  {
    public PrintContext(Graphics g)
    {
      _printGraphics = g;
    }

    protected PaintContext getPaintContext()
    {
      return LWComponent.this.getPaintContext();
    }

    public int getPaintState()
    {
      return 0;
    }

    public FontMetrics getFontMetrics(Font f)
    {
      return _printGraphics.getFontMetrics(f);
    }


    private Graphics _printGraphics;
  }
}
