/*
 * Binds an engine-side message handler to an AWT component and an optional IView, and applies the
 * engine's property messages to them. onCreate stores the dispatcher and handler id, then builds
 * the view from the creation message. onUpdate offers each property to the view through setFVP
 * first and falls back to onComponentUpdate, which acts on the component directly; onGet reads the
 * view or, failing that, the component. Static fields shared by every instance track which handler
 * owns the key stream, deferred focus requests per window and the expected focus change.
 * getProperty and setProperty send messages back through the dispatcher, and a get depends on
 * onClientGetReturn being called while the dispatcher handles it.
 */
package oracle.forms.handler;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.net.URL;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.event.AnyEventListener;
import oracle.ewt.event.KeyStroke;
import oracle.ewt.lwAWT.BufferedApplet;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.BaseMIContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwText.displayFilter.CharEchoFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.laf.TitleBar;
import oracle.ewt.painter.FixedImagePainter;
import oracle.ewt.painter.PainterTiler;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;
import oracle.forms.api.FException;
import oracle.forms.api.IObject;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.PatternProducer;
import oracle.forms.engine.Runform;
import oracle.forms.properties.Alignment;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.CaseRestriction;
import oracle.forms.properties.ID;
import oracle.forms.properties.ImageScrollPolicy;
import oracle.forms.properties.LanguageDirection;
import oracle.forms.properties.Property;
import oracle.forms.properties.WrapStyle;
import oracle.forms.test.Test;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.FScrollBox;
import oracle.forms.ui.FormsTabPanel;
import oracle.forms.ui.IView;

/**
 * Subclasses supply the component through setHandler or setComponent, and can override
 * getDefaultClass, init, setBorderBevel and the key*Impl hooks, which the key listener methods
 * call only after their gating checks pass.
 */
public class UICommon implements MessageHandler, Test, IHandler, KeyListener
{

  private static final boolean DO_ZORDER_HACK      = false;

  public static final int UI_EVENTMASK_NONE        = 0x00;
  public static final int UI_EVENTMASK_MOUSECLICK  = 0x01;
  public static final int UI_EVENTMASK_MOUSEMOTION = 0x02;
  public static final int UI_EVENTMASK_MOUSECROSSING  = 0x04;
  public static final int UI_EVENTMASK_KEY         = 0x08;
  public static final int UI_EVENTMASK_POPUPMENU   = 0x100;
  public static final int UI_EVENTMASK_ALL = -1;
  /**
   * OR of the five bits above: 0x01|0x02|0x04|0x08|0x100 = 0x10F. setEventMode stores whatever
   * mask it receives without filtering it against this value.
   */
  public static final int UI_EVENTMASK_SUPPORTED 
      = UI_EVENTMASK_MOUSECLICK |
        UI_EVENTMASK_MOUSEMOTION |
        UI_EVENTMASK_MOUSECROSSING |
        UI_EVENTMASK_KEY |
        UI_EVENTMASK_POPUPMENU;

  /**
   * Only TOLEFT maps to a right-to-left reading direction in getLWDirection; DEFAULT and TORIGHT
   * both give left-to-right.
   */
  public static final byte UI_DIRECTION_DEFAULT = (byte) 0;
  public static final byte UI_DIRECTION_TORIGHT = (byte) 1;
  public static final byte UI_DIRECTION_TOLEFT  = (byte) 2;

  /**
   * Set only by case 189 of onComponentUpdate around its updateFocus call, and cleared right
   * after, so they are non-null only while that focus change is in progress.
   */
  private static Component sExpectedFocusIn  = null;
  private static Component sExpectedFocusOut = null;
  /**
   * moveAbove sets this to true while it removes and re-adds a component, and back to false when
   * done.
   */
  private static boolean sFocusHidden = false;

  /**
   * Both are replaced by the Point received from the engine; mSize holds width in x and height in
   * y. onDestroy sets both to null.
   */
  protected Point mPosition = new Point(0,0);
  protected Point mSize     = new Point(0,0);
  /**
   * Created lazily and shared by all instances; it echoes every character as '*'.
   */
  private static DisplayStringFilter sPasswordFilter;

  // hashtable keeps track of all components who
  // require request focus at window activation
  private static Hashtable sFocusChanges = new Hashtable();

  /**
   * Fetched lazily the first time createPattern needs a real pattern, from the dispatcher's
   * applet.
   */
  private PatternProducer mPatternProducer;

  private Component mComponent;
  private MessageHandler mHandler;
  private String mName;
  /**
   * Taken from the creation message in onCreate and sent with every get or set message this
   * handler issues.
   */
  private int    mHandlerId;
  private int    mEventMode;
  private Runform mDispatcher;
  private byte    mBorderWidth;
  private boolean mBordered;
  private int     mFontIndex;
  private Insets  mInsets;
  /**
   * Colour indexes into the dispatcher's colour table, not Color objects; getColorEntry turns them
   * into colours and onComponentGet returns the raw index.
   */
  private int     mBGColor;
  private int     mFGColor;
  /**
   * Pattern name; null or "transparent" means no pattern image, and createPattern returns null for
   * both.
   */
  private String  mBGPattern;
  private int mDirection;

  // Indicates whether a component is "locked" to a certain 
  // background color and pattern.
  private boolean mLocked;
  private Color mLockedColor;
  /**
   * Set when createPattern was asked for a pattern but one of the colours was still null; the
   * visible property (173) retries the pattern when it is set.
   */
  private boolean mPatternPending;

  /**
   * Shared across all handlers: the object that currently owns keyboard events. The key listener
   * methods compare it with this to decide whether to run their Impl hooks or consume the event.
   */
  private static Object sKeyEventTarget = null;
  private static MouseEvent sNeedScrollbarMouseReleasedEvent = null;

  public static final String SYSTEM_MENU_PROPERTY = "SystemMenuProperty";
  private IView mView;   
  /**
   * Filled by onClientGetReturn while getProperty's message is being dispatched; getProperty
   * resets them before sending.
   */
  private boolean mClientGetReturned;
  private Object mClientGetReturnValue;
  /**
   * Static, so one frame icon image is loaded and shared by every handler.
   */
  private static Image mFrameIcon;
  /**
   * Read through isFocusRequest, which reports it only on the engine's main thread.
   */
  private static boolean sFocusRequest = false;
  /**
   * Loaded on demand in getDefaultFrameIcon and used there as the lock object.
   */
  static Class uiCommonClass;

  /**
   * Leaves mComponent, mView and mDispatcher unset; setHandler or setComponent, and onCreate, must
   * run before most other methods can be used.
   */
  protected UICommon()
  {
    mHandlerId = 0;
    mDispatcher = null;
    mBGPattern  = "transparent";
    mBGColor = 11;
    mFGColor = 0;
    mInsets = null;
    mFontIndex = 0;
    mBordered = false;
    mBorderWidth = 0;
    mDirection = UI_DIRECTION_TORIGHT;
    mLocked = false;
    mPatternPending = false;
  }

  /**
   * If the handler is itself a Component, it becomes this object's component and is hidden at
   * once.
   */
  public UICommon(MessageHandler handler)
  {
    this();
    setHandler(handler);
  }

  public void addAnyEventListener(AnyEventListener listener)
  {
    // Listeners are attached only when the event component is lightweight; for any other component
    // the call does nothing.
    Component evtComponent = getEventComponent();
    if (evtComponent instanceof LWComponent)
      ((LWComponent)evtComponent).addAnyEventListener(listener);
  }

  // Listener/Handler methods:
  public void addListener(Class listener, EventListener object)
    throws FException
  {
    // The listener, property and lookup operations in this style are not supported here and throw
    // an FException with empty details.
    throw new FException(0, "", "", 0, false);
  }

  public void addProperty(ID id) throws FException
  {
    throw new FException(0, "", "", 0, false);
  }

  public void appletResize(int width, int height)
  {
    /* nothing to do here */
  }

  static Class loadClass(String className)
  {
    try
    {
      // Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
      // try block.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private Image createPattern()
  {
    // Uses the view's current foreground and background, so it needs a non-null view.
    return createPattern((Color)getView().getProperty(ID.FOREGROUND),
                         (Color)getView().getProperty(ID.BACKGROUND));
  }

  protected Image createPattern(Color fg, Color bg)
  {
    // The pending flag is cleared on each call and set again only when colours are missing, so it
    // reflects the latest attempt. If the producer has no image for the name, the applet's custom
    // image of that name is used instead.
    mPatternPending = false;
    if (mBGPattern == null ||
        "transparent".equals(mBGPattern))
      return null;
    else
    {
      if (mPatternProducer == null)
        mPatternProducer = PatternProducer.getProducer(
                               getDispatcher().getApplet());
      if ((fg == null) || (bg == null))
      {
        mPatternPending = true;
        return null;
      }
      Image img = mPatternProducer.getPattern(mBGPattern, fg, bg);
      if (img != null)
        return img;
      else
        return getDispatcher().getApplet().getCustomImage(mBGPattern);
    }
  }

  public static final void deferRequestFocus(LWWindow comp, UICommon handler)
  {
    // Appends to the window's list; the same handler may be queued more than once, and each entry
    // runs in order when doDeferredRequestFocus is called for that window.
    Vector v = (Vector)sFocusChanges.get(comp);
    if (v == null)
      v = new Vector(1, 1);
    v.addElement(handler);
    sFocusChanges.put(comp, v);
  }

  public void doAddParent(int parentId)
  {
    // Resolves the parent handler by id and picks the container to add to: windows take no parent,
    // a canvas gives its panel, another UICommon gives its component, and any other handler must
    // itself be a Container or the cast throws. Tab control parents are resolved but the component
    // is not added.
    Container parent = null;
    MessageHandler parentHandler =
        mHandler.getDispatcher().getHandler(parentId);
    if (parentHandler instanceof FormWindow)
    {
      /* windows are not added to a parent */
      return;
    }
    else if (parentHandler instanceof FormCanvas)
    {
      parent = ((FormCanvas)parentHandler).getPanel();
    }
    else if (parentHandler instanceof UICommon)
    {
      parent = (Container) (((UICommon)parentHandler).getComponent());
    }
    else
    {
      parent = (Container)parentHandler;
    }
    if(!(parentHandler instanceof TabControl))
      parent.add(mComponent);
  }

  public static final void doDeferredRequestFocus(LWWindow comp)
  {
    // Removing the list before running it means each queued request is served once; a second call
    // for the same window finds nothing.
    Vector v = (Vector)sFocusChanges.remove(comp);
    if (v == null)
      return;
    for (int i = 0; i < v.size(); ++i)
    {
      UICommon common = (UICommon)v.elementAt(i);
      if ((common != null) && (common.getEventComponent() != null))
      {
        common.getEventComponent().requestFocus();
        /* if this was a scrollbar, also remove the focus from Form */
        if (common instanceof FormCanvas &&
            common.getEventComponent() instanceof FScrollBox &&
            common.getDispatcher().getFocusOwner() != null)
        {
          // When focus goes to a canvas's scroll box, the engine's current focus owner is sent
          // property 174 with FALSE, and the dispatcher's focus owner is cleared.
          Message message =
              Message.newMessage(common.getDispatcher().getFocusOwner(),
                                 174, Boolean.FALSE);
          common.getDispatcher().onMessage(message, 1);
          common.getDispatcher().setFocusOwner(null);
        }
      }
    }
  }

  private void doRemoveNotify(Component component, boolean sibling)
  {
    // Only FScrollBox and FormsTabPanel receive the notice; any other component is left alone.
    if (component instanceof FScrollBox)
      ((FScrollBox)component).doRemoveNotify(sibling);
    else if (component instanceof FormsTabPanel)
      ((FormsTabPanel)component).doRemoveNotify(sibling);
  }

  protected void doShowComponent(boolean show)
  {
    mComponent.setVisible(show);
  }

  public IObject findObject(Class type, String name) throws FException
  {
    throw new FException(0, "", "", 0, false);
  }

  public Applet getApplet()
  {
    return getDispatcher().getApplet();
  }

  public AppletContext getAppletContext()
  {
    return ((Applet)getDispatcher().getApplet()).getAppletContext();
  }

  public byte getBorderWidth()
  {
    return mBorderWidth;
  }

  public URL getCodeBase()
  {
    return ((Applet) getDispatcher().getApplet()).getCodeBase();
  }

  public Component getComponent()
  {
    return mComponent;
  }

  protected Class getDefaultClass()
  {
    return null;
  }

  public Image getDefaultFrameIcon()
  {
    if (mFrameIcon == null)
    {
      // Double-checked lazy loading, locked on the loaded Class object, so threads racing on the
      // first call load the icon once.
      synchronized (uiCommonClass != null ? uiCommonClass : (uiCommonClass = loadClass("oracle.forms.handler.UICommon")))
      {
        if (mFrameIcon == null)
        {
          mFrameIcon =
              getDispatcher().getApplet().getDefaultImage("frame");
        }
      }
    }
    return mFrameIcon;
  }

  protected byte getDirection()
  {
    return (byte)mDirection;
  }

  public Runform getDispatcher()
  {
    return mDispatcher;
  }

  public URL getDocumentBase()
  {
    return ((Applet) getDispatcher().getApplet()).getDocumentBase();
  }

  protected Component getEventComponent()
  {
    return getComponent();
  }


  /**
   * The argument is ignored; the stored mask is returned as given to setEventMode.
   */
  public int getEventMode(int dummy)
  {
    return mEventMode;
  }

  public static final Component getExpectedFocusIn()
  {
    return sExpectedFocusIn;
  }

  public static final Component getExpectedFocusOut()
  {
    return sExpectedFocusOut;
  }

  public final Object getFVP(int id)
  {
    return getFVP(ID.getInstance(id));
  }

  public final Object getFVP(ID id)
  {
    // Returns Property.UNKNOWN rather than null when there is no view, so callers can tell "no
    // view" apart from a null property value.
    return (mView == null) ? Property.UNKNOWN : mView.getProperty(id);
  }

  public Message getFinalMessage()
  {
    return null;
  }

  public int getFontIndex()
  {
    return mFontIndex;
  }

  protected MessageHandler getHandler()
  {
    return mHandler;
  }

  public int getHandlerClassId()
  {
    return mHandler.getHandlerClassId();
  }

  public int getHandlerId()
  {
    return mHandlerId;
  }

  private final Object getInnerSize()
  {
    // For a container, the inner size is the bounds minus the insets, e.g. 200x100 with insets of
    // 2 on every side gives Point(196, 96). Without insets, or for a plain component, it is the
    // full bounds.
    int clientWidth  = -1;
    int clientHeight = -1;
    Object returnObj = null;
    String msg = mHandler.getClass().getName() + ".onComponentGet(): ";
    if (mComponent instanceof Container)
    {
      Rectangle r = mComponent.getBounds();
      if (mInsets == null)
      {
        clientWidth  = r.width;
        clientHeight = r.height;
      }
      else
      {
        clientWidth  = r.width - mInsets.left - mInsets.right;
        clientHeight = r.height - mInsets.top - mInsets.bottom;
      }

      returnObj = new Point(clientWidth, clientHeight);
    }
    else
    {
      Rectangle r = mComponent.getBounds();
      returnObj = new Point(r.width, r.height);
    }
    return returnObj;
  }

  public Object getKeyEventTarget()
  {
    return sKeyEventTarget;
  }

  protected int getLWDirection(byte iDirection)
  {
    return (iDirection == UI_DIRECTION_TOLEFT)? LocaleUtils.DIRECTION_RIGHTTOLEFT : LocaleUtils.DIRECTION_LEFTTORIGHT;
  }

  public static MouseEvent getNeedScrollbarMouseReleasedEvent()
  {
    return sNeedScrollbarMouseReleasedEvent;
  }

  public String getParameter(String param)
  {
    return ((Applet)getDispatcher().getApplet()).getParameter(param);
  }

  public LWWindow getParentWindow()
  {
    // Walks up from the component itself, so an LWWindow component returns itself; returns null
    // when no ancestor is an LWWindow.
    Component comp = getComponent();
    while (comp != null)
    {
      if (comp instanceof LWWindow)
        break;
      comp = comp.getParent();
    }
    return (LWWindow)comp;
  }

  public static DisplayStringFilter getPasswordFilter()
  {
    if (sPasswordFilter == null)
    {
      sPasswordFilter = new CharEchoFilter('*');
    }
    return sPasswordFilter;
  }

  public synchronized Object getProperty(int id)
  {
    return getProperty(id, null);
  }

  public synchronized Object getProperty(int id, Object data)
  {
    // Synchronous round trip: the return fields are reset, then the dispatcher handles a type 7
    // message. If onClientGetReturn is not called during onMessage, Property.UNKNOWN comes back.
    // Synchronization keeps concurrent gets from overwriting each other's return value.
    Runform dispatcher = getDispatcher();
    Message message =
      Message.newMessage((byte) 7, getHandlerClassId(),
                         getHandlerId());
    message.add(id, data);
    mClientGetReturned   = false;
    mClientGetReturnValue = Property.UNKNOWN;
    dispatcher.onMessage(message, 0);
    return mClientGetReturnValue;
  }

  public Object getProperty(ID id) throws FException
  {
    // Asks the view first and the engine second; if both answer Property.UNKNOWN, an FException is
    // thrown.
    Object prop = getFVP(id);
    if (prop == Property.UNKNOWN)
      prop = getProperty(id.toID());
    if (prop != Property.UNKNOWN)
      return prop;
    throw new FException(0, "", "", 0, false);
  }

  public Point getSize()
  {
    return mSize;
  }

  public final IView getView()
  {
    return mView;
  }

  protected void init()
  {
  }

  private void instantiate(Message message)
  {
    String className       = null;
    Class viewClass = null;

    // Scans for property 397 and stops at the first match. If that class fails to load, the stack
    // trace is printed and the default class from getDefaultClass is used instead.
    int len       = message.size();
    for (int i = 0; i < len; ++i)
    {
      // property 397 carries the view class name
      if (message.size() > 0 &&
          message.getPropertyAt(i) == 397)
      {
        className = (String)message.getValueAt(i);
        try
        {
          viewClass = Class.forName(className);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        break;
      }
    }
    if (viewClass == null)
      viewClass = getDefaultClass();
    if (viewClass != null)
    {
      try
      {
        // init runs after the view object exists but before the view is bound to this handler
        // through mView.init.
        mView = (IView) viewClass.newInstance();
        init();
        mView.init(this);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public boolean isActive()
  {
    // Assumes the dispatcher's applet is a BufferedApplet; otherwise the cast throws.
    return ((BufferedApplet)getDispatcher().getApplet()).isActive();
  }

  public boolean isBordered()
  {
    return mBordered;
  }

  private boolean isDefaultButtonChar(KeyEvent evt)
  {
    // Enter arrives as either a carriage return or a line feed, and both count.
    if ((evt.getKeyChar() == '\r') ||
        (evt.getKeyChar() == '\n'))
      return true;
    return false;
  }

  public final boolean isFVP(int id)
  {
    return isFVP(ID.getInstance(id));
  }

  public final boolean isFVP(ID id)
  {
    // Needs a view whose value for the id is a Boolean; otherwise the dereference or the cast
    // throws.
    return ((Boolean)mView.getProperty(id)).booleanValue();
  }

  public static final boolean isFocusHidden()
  {
    return sFocusHidden;
  }

  public static boolean isFocusRequest()
  {
    // Threads whose name does not end in "engine.Main" always get false, whatever the flag holds.
    if (!Thread.currentThread().getName().endsWith("engine.Main"))
      return false;
    else
      return sFocusRequest;
  }

  private boolean isMenuAccelerator(KeyEvent evt)
  {
    // Builds a KeyStroke from the key code and modifiers and tests it against the accelerator
    // table of the menu belonging to the parent frame's handler.
    boolean mdiAccel = false;
    KeyStroke accel  =
        new KeyStroke(evt.getKeyCode(), InputEventUtils.getMods(evt));

    // If it's an mdi window, look for menu ALTkey stuff
    FormMenu menu;
    // A missing parent window, frame handler or menu along this chain, or a parent window that
    // is no form frame (a dialog's), makes the result false rather than throwing.
    try
    {
      ExtendedFrame inner = (ExtendedFrame)getParentWindow();
      FormWindow innerformWindow = inner.getHandler();
      menu      = innerformWindow.getMenu();
    }
    catch (NullPointerException | ClassCastException e)
    {
      return mdiAccel;
    }

    if (menu != null &&
        menu.getMenuInfo() != null &&
        menu.getMenuInfo().getAccelerators().containsKey(accel))
      mdiAccel = true;
    return mdiAccel;
  }

  private boolean isMenuActive()
  {
    // Checks in order and returns true as soon as one holds: a popup menu that is a direct child
    // of the applet, or of its separate frame; any FormMenu popup showing; the frame reshaping; a
    // selected item in the frame's menu bar; a selected item in the system menu of the desktop's
    // first window.
    BaseMIContainer menuBar = null;
    boolean bSelected       = false;
    Container parentCont;
    if (getDispatcher().getApplet().useSeparateFrame())
      parentCont = getDispatcher().getApplet().getFrame();
    else
      parentCont = getDispatcher().getApplet();
    Component[] comps = parentCont.getComponents();
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] instanceof LWPopupMenu)
      {
        return true;
      }
    }
    bSelected = FormMenu.isAnyPopupShowing();
    if (bSelected)
      return true;
    Runform dispatcher = getDispatcher();
    LWWindow window    = dispatcher.getFrame();
    if (window == null)
      return bSelected;
    if (window.isReshaping())
    {
      return true;
    }

    // In SDI mode the menu bar belongs to the window itself; otherwise it is kept as the
    // "mdiMenuBar" client property.
    if (dispatcher.isSDIMode())
    {
      menuBar = window.getMenuBar();
    }
    else
    {
      menuBar =
          (LWMenuBar)((LWComponent)window).getClientProperty("mdiMenuBar");

    }

    if ((menuBar != null) && (menuBar.getSelectedItem() != null))
      bSelected = true;

    /* check if the system menu is selected */
    LWWindow child     = dispatcher.getApplet().getDesktop().getWindow(0);
    if (child != null)
    {
      // The system menu bar is found once by scanning for the TitleBar, then cached under
      // SYSTEM_MENU_PROPERTY so later calls skip the scan.
      menuBar   = (LWMenuBar)((LWComponent)child).getClientProperty(SYSTEM_MENU_PROPERTY);
      if (menuBar == null)
      {
        int n = ((Container)child).getComponentCount();
        for (int loop = 0; loop < n; loop++)
        {
          Component cc = ((Container)child).getComponent(loop);
          if (cc instanceof TitleBar)
          {
            menuBar = ((TitleBar)cc).getSystemMenuBar();
            ((LWComponent)child).putClientProperty(SYSTEM_MENU_PROPERTY,
                                                   menuBar);
            break;
          }
        }
      }
      if ((menuBar != null) && (menuBar.getSelectedItem() != null))
        bSelected = true;
    }
    return bSelected;
  }

  protected final boolean isPatternPending()
  {
    return mPatternPending;
  }

  public final boolean isToLeft()
  {
    boolean result;
    // The view's language direction takes precedence; the stored mDirection is used only when
    // there is no view.
    if (mView == null)
    {
      result = (getDirection() == UI_DIRECTION_TOLEFT);
    }
    else
    {
      LanguageDirection dir =
        (LanguageDirection)mView.getProperty(ID.LANGUAGE_DIRECTION);
      result = (dir == LanguageDirection.RIGHT_TO_LEFT);
    }
    return result;
  }

  public void keyPressed(KeyEvent evt)
  {
    // Returns without claiming the key stream while the handler or dispatcher is missing, a menu
    // is active or the key is a menu accelerator. Otherwise this handler becomes the key target
    // before keyPressedImpl runs, so the release and typed events that follow pass the target
    // check.
    if (getHandler() == null || getDispatcher() == null)
      return;

    /* if a mdi window menu is active, short-circuit alt keystrokes and
    don't pass them to the default menu */
    if (isMenuActive() || isMenuAccelerator(evt))
    {
      return;
    }

    sKeyEventTarget = this;
    keyPressedImpl(evt);
  }

  public void keyPressedImpl(KeyEvent evt)
  { }

  public void keyReleased(KeyEvent evt)
  {
    // Handlers that are not the current target take the key stream over and skip keyReleasedImpl.
    // The event is consumed unless this is a default button and the key is Enter, so that Enter is
    // still delivered.
    if (getHandler() == null || getDispatcher() == null)
      return;

    /* if a menu is active, short-circuit alt keystrokes and
    don't pass them to the default menu */
    if (isMenuActive())
    {
      return;
    }

    /* buttons will need special help to get the default mapping
    on the same event */
    if (sKeyEventTarget != this)
    {
      if (this instanceof ButtonItem && isDefaultButtonChar(evt) &&
          ((Boolean) getView().getProperty(ID.IS_DEFAULT)).booleanValue())
      {
        ;
      }
      else
      {
        evt.consume();
      }
      retargetKeyEvent(this);
      return;
    }

    keyReleasedImpl(evt);
  }

  public void keyReleasedImpl(KeyEvent evt)
  { }

  public void keyTyped(KeyEvent evt)
  {
    // When the default locale's language displays in English as "Chinese", this handler claims the
    // key stream before any other check, so typed events reach keyTypedImpl even without a
    // preceding keyPressed here.
    boolean doRetarget = false;

    if ("Chinese".equals(Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)))
    {
      sKeyEventTarget = this;
    }

    if (getHandler() == null || getDispatcher() == null)
      return;


    if (isMenuActive())
      return;

    LWComponent evtComp = (LWComponent)getComponent();
    /* a mnemonic handler, meaning a visible
    component handler can steal this event if its the right mnemonic  */
    if (sKeyEventTarget != this)
    {
      IView view = getView();
      if (view != null)
      {
        // The mnemonic test ignores case: typing 'a' matches a mnemonic of 'A'. A default button
        // also steals Enter.
        Object mnemChar = view.getProperty(ID.MNEMONIC);
        if ((mnemChar != null) && (Character.toUpperCase(evt.getKeyChar()) ==
                                   Character.toUpperCase(((Character)mnemChar).
                                                         charValue())))
          doRetarget = true;
        else if (((this instanceof ButtonItem) && isDefaultButtonChar(evt)) &&
                 (Boolean) view.getProperty(ID.IS_DEFAULT))
          doRetarget = true;
        if (doRetarget)
        {
          retargetKeyEvent(this); // target me for all keystrokes until
          // another mnemonic handler steals
        }
      }
    }
    // look at the key again
    if (sKeyEventTarget != this)
    {
      evt.consume(); // nobody wants the mnemonic

      return;
    }

    keyTypedImpl(evt);
  }

  public void keyTypedImpl(KeyEvent evt)
  { }

  public void listProperties(PrintStream stream, String prefix)
  { }

  public final void lockBackground(Color color)
  {
    // While locked, setFVP still records new background colour indexes but does not pass them on
    // to the view, so the locked colour stays until unlockBackground. The pattern is rebuilt from
    // the view's colours after the change.
    mLocked = true;
    mLockedColor = color;
    mView.setProperty(ID.BACKGROUND, color);
    if (mBGPattern != null)
      mView.setProperty(ID.BGPATTERN, createPattern());
  }

  // Moves this component in its parent's child order so that it comes
  // directly before the given sibling, keeping focus inside it.
  private final void moveAbove(int siblingId)
  {
    // -2 marks "not found". Nothing moves if either component is missing or this one is already
    // directly before the sibling. E.g. own index 1, sibling 4: removal shifts the sibling to 3,
    // so re-insertion at 3 puts this component just before it; own 5, sibling 2: insertion at 2.
    int siblingIndex = -2;
    int ownIndex     = -2;
    Component sibling =
        ((UICommon)getDispatcher().getHandler(siblingId)).getComponent();
    Component comp   = getComponent();
    Container parent = comp.getParent();
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      Component child = parent.getComponent(i);
      if (child == comp)
        ownIndex = i;
      if (child == sibling)
        siblingIndex = i;
      if (ownIndex != -2 && siblingIndex != -2)
        break;
    }
    if (ownIndex != -2 && siblingIndex != -2 && ownIndex + 1 != siblingIndex)
    {
      // Focus is captured first, because removing and re-adding the component can move it. It is
      // restored only when the focused component is found inside comp, by walking up from the
      // focused component's parent.
      Component focused = LWComponent.getFocusedComponent();
      setFocusHidden(true);
      doRemoveNotify(comp, false);
      parent.remove(ownIndex);
      parent.add(comp, ownIndex < siblingIndex ? siblingIndex - 1 : siblingIndex);
      doRemoveNotify(comp, true);
      if (focused != null)
      {
        // restore focus if it was inside the moved component
        Component ancestor = focused.getParent();
        while (ancestor != null && ancestor != comp)
          ancestor = ancestor.getParent();
        if (ancestor != null)
          focused.requestFocus();
      }
      setFocusHidden(false);
    }
  }

  protected void onClientGetReturn(int id, Object data)
  {
    // The property id is ignored; when a reply carries several values, the last one wins.
    mClientGetReturned   = true;
    mClientGetReturnValue = data;
  }

  public void onClientGetReturn(Message message)
  {
    int len = message.size();
    for (int i = 0; i < len; ++i)
    {
      int id = message.getPropertyAt(i);
      onClientGetReturn(id, message.getValueAt(i));
    }
  }

  // Process the message internally.
  private final Object onComponentGet(int id)
  {
    // Ids not listed below give null. Sizes come back as Point(width, height), and colours as
    // their table indexes.
    Object returnObj = null;
    Rectangle r      = null;

    switch (id)
    {
    case 135: // position
      r = mComponent.getBounds();
      returnObj = new Point(r.x, r.y);
      break;
    case 136: // inner size
      returnObj = getInnerSize();
      break;
    case 137: // size
      r = mComponent.getBounds();
      returnObj = new Point(r.width, r.height);
      break;
    case 139:
      returnObj = new Point(0, 0);
      break;
    case 148: // background pattern
      returnObj = mBGPattern;
      break;
    case 147: // background color
      returnObj = new Integer(mBGColor);
      break;
    case 146: // foreground color
      returnObj = new Integer(mFGColor);
      break;
    case 155:
      // Return the working coordinates, not the Windows coordinates
      r = mComponent.getBounds();
      returnObj = new Rectangle(0, 0, r.width, r.height);
      break;
    case 165: // direction
      returnObj = new Integer(mDirection);
      break;
    }
    return returnObj;
  }

  // Process the message internally.
  protected synchronized boolean onComponentUpdate(int id, Object data)
  {
    // Once onDestroy has cleared the handler, every update counts as consumed and nothing is
    // applied. Cases that set only consumed = true acknowledge the property without acting on it;
    // unknown ids return false.
    boolean consumed = false;
    if (mHandler == null)
      return true;
    switch (id)
    {
    case 129: // name
      mComponent.setName((String)data);
      mName = (String)data;
      consumed = true;
      break;
    case 134: // parent
      doAddParent(((Integer)data).intValue());
      consumed = true;
      break;
    case 135: // position
      mComponent.setLocation(((Point)data).x, ((Point)data).y);
      mPosition = (Point)data;
      consumed = true;
      break;
    case 136:
      consumed = true;
      break;
    case 137: // size
      // The size is stored, the component is resized, and a ScrollBox is revalidated only if it is
      // visible.
      setSize((Point)data);
      mComponent.setSize(((Point)data).x, ((Point)data).y);
      if (mComponent.isVisible())
      {
        if (mComponent instanceof ScrollBox)
          mComponent.validate();
      }
      consumed = true;
      break;
    case 138:
      consumed = true;
      break;
    case 145: // event mask
      setEventMode(((Integer)data).intValue());
      consumed = true;
      break;
    case 147: // background color
      // The index is stored, then looked up as a colour. The pattern is re-rendered from the
      // component's new colours, leaving the current fill in place when no image results.
      mComponent.setBackground(
            mHandler.getDispatcher().getColorEntry(
                  mBGColor = ((Integer)data).intValue()));
      updatePattern(mComponent, false);
      consumed = true;
      break;
    case 146: // foreground color
      mComponent.setForeground(
            mHandler.getDispatcher().getColorEntry(
                  mFGColor = ((Integer)data).intValue()));
      updatePattern(mComponent, false);
      consumed = true;
      break;
    case 148: // background pattern
      // null passed from layout editor
      mBGPattern = (String)data;
      // Passing true lets a cleared pattern reset the fill to the look and feel's default
      // background painter.
      updatePattern(mComponent, true);
      consumed = true;
      break;
    case 149: // font
      setFontIndex(((Integer)data).intValue());
      consumed = true;
      break;
    case 150: // bordered
      setBordered(((Boolean)data).booleanValue());
      consumed = true;
      break;
    case 152: // border bevel
      setBorderBevel(((Byte)data).intValue());
      consumed = true;
      break;
    case 140: // mnemonic
      ((LWComponent)getComponent()).
          setMnemonicChar((char)((Byte)data).byteValue());
      consumed = true;
      break;
    case 165: // direction
      setDirection(((Byte)data).byteValue());
      consumed = true;
      break;
    case 173: // visible
      // A pattern that could not be built earlier because a colour was missing is retried before
      // the component is shown.
      if (isPatternPending())
        updatePattern(mComponent, false);
      doShowComponent(((Boolean)data).booleanValue());
      consumed = true;
      break;
    case 144: // enabled
      boolean enabled = ((Boolean)data).booleanValue();
      mComponent.setEnabled(enabled);
      consumed = true;
      break;
    // Index 0 in the parent's child list; remove then add changes the order even when the
    // component is already a child.
    case 178: // move to the front of the parent's child list
      {
        Container parent = mComponent.getParent();
        if (parent != null)
        {
          parent.remove(mComponent);
          parent.add(mComponent, 0);
        }
        consumed = true;
        break;
      }
    // Sets the shared focus request flag, then takes focus now or queues the request.
    case 174: // focus request
      setFocusRequest(true);
      updateFocus();
      consumed = true;
      break;
    case 177: // move above sibling
      moveAbove(((Integer)data).intValue());
      consumed = true;
      break;
    case 189: // focus request, naming the component losing focus
      {
        // A handler id that resolves to something other than UICommon is ignored through the
        // ClassCastException. The focus request still goes ahead, and the expected components are
        // cleared after it.
        try
        {
          UICommon other =
              (UICommon)getDispatcher().getHandler(((Integer)data).intValue());
          if (other != null)
          {
            setExpectedFocusIn(getComponent());
            setExpectedFocusOut(other.getComponent());
          }
        }
        catch (ClassCastException e)
        {
        }
        setFocusRequest(true);
        updateFocus();
        setExpectedFocusIn(null);
        setExpectedFocusOut(null);
        consumed = true;
        break;
      }
    case 139:
    case 141:
    case 142:
    case 143:
    case 151:
    case 154:
    case 155:
    case 156:
    case 157:
    case 158:
    case 159:
    case 160:
    case 161:
    case 162:
    case 164:
    case 166:
    case 167:
    case 168:
    case 169:
      consumed = true;
      break;
    case 508:
      consumed = true;

      break;
    case 509:
      consumed = true;

      break;
    }
    return consumed;
  }

  public synchronized void onCreate(Runform dispatcher, Message message)
  {
    // The dispatcher and id are set before instantiate, because the init hook and the view's init
    // run inside it and may use them.
    mDispatcher = dispatcher;
    mHandlerId = message.getHandlerId();

    instantiate(message);
  }

  public synchronized void onDestroy()
  {
    // Teardown order: detach the dispatcher's listener, destroy the view, hand focus to the parent
    // if this component held global focus, then remove the component. Clearing mHandler stops an
    // onUpdate loop in progress, and clearing mComponent makes later onUpdate calls do nothing.
    Component evtComp = getEventComponent();
    if (evtComp != null && evtComp instanceof LWComponent)
        ((LWComponent)evtComp).
            removeAnyEventListener(getDispatcher());

    if (getView() != null)
    {
      getView().destroy();
      mView = null;
    }
    if (mComponent != null)
    {
      Container parent = mComponent.getParent();
      if (parent != null)
      {
        /* if this component had global (awt) focus, focus the parent. */
        if (mComponent instanceof LWComponent &&
            ((LWComponent)mComponent).hasGlobalFocus())
          parent.requestFocus();
        if (parent != null)
          parent.remove(mComponent);
      }
    }
    mHandler = null;
    mComponent = null;
    mPosition = null;
    mSize = null;
    mName = null;
    mBGPattern = null;
  }

  public Object onGet(int id)
  {
    Object returnObj = null;
    // When the view holds a known non-null value, only border bevel (152) and direction (165)
    // return something, as their ids; any other view value gives null. The component is read only
    // when the view answers UNKNOWN, which includes having no view.
    Object data = getFVP(id);

    if (getView() != null &&
        (data != null && data != Property.UNKNOWN))
    {
      // border bevel and direction are returned as their ids
      if (id == 152 ||
          id == 165)
        returnObj = new Integer(((Property)data).toID());
    }
    else if ((mComponent != null) && (data == Property.UNKNOWN))
    {
      returnObj = onComponentGet(id);
    }
    return returnObj;
  }

  public synchronized void onGet(Message message)
  {
    // Each value slot of the message is overwritten in place with the answer. For 402 the name
    // must already be registered, and Property values are turned into their ids.
    int len = message.size();
    for (int i = 0; i < len; ++i)
    {
      int property   = message.getPropertyAt(i);
      Object retData = null;
      // property 402 asks for a registered view property by name
      if (property == 402)
      {
        if (mView != null)
        {
          Object pNo = message.getValueAt(i);
          if (pNo != null && ID.isRegistered((String)pNo))
          {
            ID pno = ID.registerProperty((String)pNo);
            retData = mView.getProperty(pno);
            if (retData instanceof Property)
              retData = new Integer(((Property)retData).toID());
          }
        }
      }
      else
        retData = onGet(property);
      message.setValueAt(i, retData);
    }
  }

  public synchronized void onRegister(int id)
  {
    mHandler.onRegister(id);
  }

  public synchronized boolean onUpdate(int id, Object data)
  {
    // The view gets the first chance; when setFVP accepts the value, the component path is
    // skipped. Without a component, nothing is applied and false is returned.
    boolean consumed = false;
    if (mComponent != null)
    {
      if (!setFVP(id, data))
        consumed = onComponentUpdate(id, data);
      else
        consumed = true;
    }
    return consumed;
  }

  public synchronized void onUpdate(Message message)
  {
    int id   = 0;
    Object data = null;

    int len = message.size();
    // The loop also checks mHandler so it stops if an update in the message destroys this handler.
    for (int i = 0; i < len && mHandler != null; ++i)
    {
      id = message.getPropertyAt(i);
      data = message.getValueAt(i);
      onUpdate(id, data);
    }
  }

  public static final void removeDeferredRequestFocus(LWWindow comp)
  {
    // Drops the window's queued focus requests without running them.
    Vector v = (Vector)sFocusChanges.remove(comp);
  }

  public void removeListener(Class listener, EventListener object)
    throws FException
  {
    throw new FException(0, "", "", 0, false);
  }

  public void removeProperty(ID id) throws FException
  {
    throw new FException(0, "", "", 0, false);
  }

  public void retargetKeyEvent(Object target)
  {
    sKeyEventTarget = target;
  }

  protected void setBorderBevel(int bevel)
  { }

  protected void setBorderWidth(byte width)
  {
    mBorderWidth = width;
  }

  protected void setBordered(boolean value)
  {
    mBordered = value;
    // Turning the border off also resets the bevel to 0.
    if (!value)
      setBorderBevel(0);
  }

  protected void setComponent(Component c)
  {
    mComponent = c;
    // New components start hidden; the visible property (173) shows them.
    mComponent.setVisible(false);
  }

  public static boolean setDefaultFocus(Container parent)
  {
    // Depth-first search that focuses the first visible, enabled, focus-traversable component and
    // returns true; it looks inside visible, enabled containers that cannot take focus themselves.
    Component[] c = parent.getComponents();
    Component child;

    for (int i = 0; i < c.length; i++)
    {
      child = c[i];
      if (child.isVisible() && child.isEnabled())
      {
        if (child.isFocusTraversable())
        {
          child.requestFocus();
          return true;
        }
        else if (child instanceof Container)
          if (setDefaultFocus((Container)child))
            return true;
      }
    }
    return false;
  }

  protected void setDirection(byte direction)
  {
    mDirection = direction;
    // With a view present, only the value is stored; the reading direction is then handled through
    // the view's direction property (165).
    if (mView == null && mComponent instanceof LWComponent)
      ((LWComponent)mComponent).setReadingDirection(getLWDirection(direction));
  }

  public void setEventMode(int eventMode)
  {
    mEventMode = eventMode;
  }

  public static final void setExpectedFocusIn(Component comp)
  {
    sExpectedFocusIn = comp;
  }

  public static final void setExpectedFocusOut(Component comp)
  {
    sExpectedFocusOut = comp;
  }

  public boolean setFVP(int id, Object data)
  {
    return setFVP(ID.getInstance(id), data);
  }

  // Converts raw message values to the view's property types
  public final boolean setFVP(ID id, Object data)
  {
    // Returns false without a view, which sends onUpdate to onComponentUpdate. Numeric data is
    // read as an int, and non-numbers give 0. Colour, font and enum-style ids are turned into the
    // objects the view expects, and the view's setProperty result decides whether onUpdate counts
    // the property as consumed.
    if (mView == null)
      return false;

    int pdata;
    if (data instanceof Number)
      pdata = ((Number)data).intValue();
    else
      pdata = 0;

    Object value = data;
    switch (id.toID())
    {
    case 146: // foreground color
      value = mHandler.getDispatcher().getColorEntry(pdata);
      // The pattern is regenerated only when the colour index actually changes.
      if (mFGColor != pdata)
      {
        mFGColor = pdata;
        if (mBGPattern != null)
          mView.setProperty(ID.BGPATTERN, createPattern());
      }
      break;
    case 147: // background color
      value = mHandler.getDispatcher().getColorEntry(pdata);
      if (mBGColor != pdata)
      {
        mBGColor = pdata;
        if (mBGPattern != null)
          mView.setProperty(ID.BGPATTERN, createPattern());
      }
      // While the background is locked, the new index is recorded but the view keeps its locked
      // colour, and the update still counts as consumed.
      if (mLocked)
        return true;
      break;
    case 148: // background pattern
      mBGPattern = (String)data;
      // The view receives the pattern Image, or null when there is no pattern or a colour is
      // missing.
      value = createPattern();
      break;
    case 149: // font
      value = mHandler.getDispatcher().getFontEntry(pdata);
      break;
    case 140: // mnemonic
      value = new Character((char)((Byte)data).byteValue());
      break;
    case 152: // border bevel
      value = BorderBevel.getInstance(pdata);
      break;
    case 173: // visible
      if (isPatternPending())
        mView.setProperty(ID.BGPATTERN, createPattern());
      break;
    case 115:
      value = Alignment.getInstance(pdata);
      break;
    case 165:
      value = LanguageDirection.getInstance(pdata);
      break;
    case 199:
      value = CaseRestriction.getInstance(pdata);
      break;
    case 208:
      value = WrapStyle.getInstance(pdata);
      break;
    case 387:
      value = ImageScrollPolicy.getInstance(pdata);
      break;
    case 174: // focus request
      /* Focus is only taken once the component has a peer and, for
      items, the parent window is active; otherwise notify the engine. */
      if ((!getComponent().isDisplayable()) ||
          (!getDispatcher().getApplet().isParentWindowActive() &&
           this instanceof ComponentItem))
      {
        Message message = Message.newMessage(this, 521, Boolean.TRUE);
        getDispatcher().onMessage(message, 1);
      }
      else
        setFocusRequest(true);

      break;

    case 144: // enabled
      UICommon focusOwner = getDispatcher().getFocusOwner();
      boolean enabled = ((Boolean)data).booleanValue();
      Component component = getComponent();
      // Move focus away when disabling the focused component.
      if (!enabled && (this == focusOwner ||
          ((component instanceof LWComponent) &&
           ((LWComponent)component).hasWindowFocus())))
      {
        Component window = getParentWindow();
        if (window != null)
          window.requestFocus();
        else
          {
          Component desktop = getDispatcher().getApplet().getDesktop();
          if (desktop != null)
            desktop.requestFocus();
        }
        if ((focusOwner != null) && (focusOwner != this))
          focusOwner.getComponent().requestFocus();
      }
      break;
    }
    return mView.setProperty(id, value);
  }

  public static final void setFocusHidden(boolean hidden)
  {
    sFocusHidden = hidden;
  }

  public static void setFocusRequest(boolean request)
  {
    sFocusRequest = request;
  }

  public void setFontIndex(int fontIndex)
  {
    Component comp = getComponent();
    mFontIndex = fontIndex;
    // Index 0 selects the lightweight default font; other indexes come from the dispatcher's font
    // table.
    if (fontIndex == 0)
      // default font
      comp.setFont(LWComponent.DEFAULT_FONT);
    else
      comp.setFont(getDispatcher().getFontEntry(fontIndex));
  }

  protected void setHandler(MessageHandler handler)
  {
    mHandler = handler;
    if (mHandler instanceof Component)
    {
      setComponent((Component)mHandler);
    }
  }

  public static void setNeedScrollbarMouseReleasedEvent(MouseEvent event)
  {
    sNeedScrollbarMouseReleasedEvent = event;
  }

  public synchronized void setProperty(int id, Object Object)
  {
    // One-way: a type 8 message is dispatched and no reply is awaited.
    Runform dispatcher = getDispatcher();
    Message message =
      Message.newMessage((byte) 8, getHandlerClassId(),
                         getHandlerId());
    message.add(id, Object);
    dispatcher.onMessage(message, 0);
  }

  public void setProperty(ID id, Object data) throws FException
  {
    setProperty(id.toID(), data);
  }

  public void setSize(Point size)
  {
    mSize = size;
  }

  public final void unlockBackground()
  {
    // Restores the colour from mBGColor, which setFVP kept updating while the background was
    // locked.
    mLocked = false;
    mView.setProperty(ID.BACKGROUND,
                      getDispatcher().getColorEntry(mBGColor));
    if (mBGPattern != null)
      mView.setProperty(ID.BGPATTERN, createPattern());
  }

  private void updateFocus()
  {
    // A modal form frame that is not yet activated is waited on for up to 2000 ms. If wait returns
    // sooner, the frame is taken as notified and doDefer2 becomes 1; e.g. a return after 300 ms
    // gives 1, a full timeout gives 0. An interrupt leaves it at 0.
    int doDefer2 = 0;
    LWWindow window = getParentWindow();
    if (window != null)
    {
      Component focusOwner = window.getFocusOwner();
      /* A modal frame may not have grabbed focus yet right after it
      shows, so wait for it to become active. */
      if (window instanceof ExtendedFrame && window.isModal())
      {
        FormWindow formWindow = ((ExtendedFrame)window).getHandler();
        Object lock = formWindow.activationLock();
        synchronized (lock)
        {
          if (!formWindow.isActivated())
          {
            try
            {
              long ct = System.currentTimeMillis();
              int maxtime = 2000; //2seconds
              lock.wait(maxtime);
              long newct = System.currentTimeMillis();
              //Assume if waited less than maxtime, it was notified.
              doDefer2 = (newct - ct < maxtime)? 1 : 0;
            }
            catch (InterruptedException ie)
            {
            }
          }
        }
      }
      // With no window focus owner and no activation notice, the request is queued for
      // doDeferredRequestFocus. Otherwise focus is requested unless this component already has it.
      if (focusOwner == null && doDefer2 == 0)
      {
        deferRequestFocus(window, this);
        deferRequestFocus(window, this);
      }
      else if (getEventComponent() != focusOwner)
      {
        getEventComponent().requestFocus();

        // If focus really arrived and the engine believes another handler owns it, that handler is
        // sent 174 with FALSE and the dispatcher's owner is cleared.
        if (LWComponent.getFocusedComponent() == getEventComponent() &&
            getDispatcher().getFocusOwner() != this &&
            getDispatcher().getFocusOwner() != null)
        {
          Message message =
              Message.newMessage(getDispatcher().getFocusOwner(),
                                 174, Boolean.FALSE);
          getDispatcher().onMessage(message, 1);
          getDispatcher().setFocusOwner(null);

        }
      }
    }
  }

  protected void updatePattern(Component c, boolean setWithNull)
  {
    // Acts only on lightweight components and uses their current colours. With no image and
    // setWithNull false, the existing fill is left untouched.
    if (c instanceof LWComponent)
    {
      LWComponent lwc = (LWComponent)c;
      Image image = createPattern(c.getForeground(), c.getBackground());

      if (image != null)
        lwc.setFill(new PainterTiler(new FixedImagePainter(image)));
      else if (setWithNull)
      {
        // no pattern image: fall back to the default background painter
        lwc.setFill(UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER));
      }
    }
  }

}
