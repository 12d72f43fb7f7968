/*
 * Window frame for forms. It builds a BorderLayout root panel holding a north panel with a
 * horizontal alley, plus a side alley for vertical bars. The content canvas, toolbars, smart bars
 * and status bar are then placed into that root panel. In SDI mode, smart bars and the menu bar go
 * into the frame directly; otherwise they become client properties, and the MDI container is told
 * to refresh this window. Toolbar panels with their MDI flag set take that property route too. Key
 * events reaching the frame are redirected to the dispatcher's focus owner.
 */
package oracle.forms.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.button.PushButton;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.util.LocaleUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.handler.FormCanvas;
import oracle.forms.handler.FormWindow;
import oracle.forms.handler.UICommon;
import oracle.forms.ui.mdi.MDIUtils;

public class ExtendedFrame extends FWindow
  implements KeyListener, ActionListener
{
  private DrawnPanel mVToolbar = null;
  private DrawnPanel mHToolbar = null;
  private DrawnPanel mStatusBar = null;
  private ToolBar mHSmartBar = null;
  private ToolBar mVSmartBar = null;
  /**
   * North alley holding the horizontal smart bar (North) and horizontal toolbar (Center); shown
   * while either is present.
   */
  private LWContainer mHAlley = null;
  /**
   * Side alley, east for right-to-left reading and west otherwise, holding the vertical smart bar
   * (West) and vertical toolbar (Center).
   */
  private LWContainer mVAlley = null;
  /**
   * Panel of the last canvas passed to addToContent.
   */
  private DrawnPanel mContent = null;

  /**
   * Created by initPanels only when panels are requested; null otherwise and after destroy.
   */
  protected EwtComponent mRootPanel = null;
  private LWContainer mNorthPanel = null;
  protected FormWindow mHandler;
  /**
   * Held while the inherited addNotify runs.
   */
  private Object mResizeLock = new Object();
  /**
   * True until the frame is first shown, which triggers loseFocus once.
   */
  protected boolean mNoFocus = true;
  /**
   * Re-entry depth of retargetKeyEvent, shared by all frames; only a call made at depth 0
   * redirects.
   */
  private static int sRedirected = 0;
  private PushButton mLovButton;
  private LWTextField mLovButtonParent;
  /**
   * True only while setBounds runs; validate checks it for right-to-left frames.
   */
  private boolean mReshaping = false;
  /**
   * Shared by all frames and loaded once from the applet's default images.
   */
  private static Image mEllipsisIcon;
  private Message mAlertDismissMsg;
  private static final int FUDGE_FACTOR = 4;

  public ExtendedFrame(FormWindow window)
  {
    this(window, true);
  }

  /**
   * Passing false skips initPanels, leaving the root panel and alleys null.
   */
  ExtendedFrame(FormWindow window, boolean createPanels)
  {
    init(window, createPanels);
  }

  /**
   * Only clicks on the LOV button are handled; they notify the dispatcher's current focus owner.
   */
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == this.mLovButton)
    {
      ((UICommon)this.mHandler).getDispatcher().getFocusOwner().sendLOVButtonPressedMessage();
    }
  }

  public void addNotify()
  {
    getSize();

    synchronized (this.mResizeLock)
    {
      super.addNotify();
    }
  }

  /**
   * Sizes the canvas component to the whole frame, places it in the center of the root panel, and
   * makes the canvas panel the content view.
   */
  public void addToContent(FormCanvas canvas)
  {
    Component component = canvas.getComponent();
    this.mContent = canvas.getPanel();

    component.setSize(getSize());

    if (component != null)
    {
      this.mRootPanel.add("Center", component);
    }
  }

  /**
   * Uses the applet's ellipsis image when present, else a text button, and narrows it by 4 pixels:
   * a preferred width of 24 becomes 20. The button sits inside a text field of the same size,
   * reports actions to this frame and does not take focus.
   */
  private void createLOVButton()
  {
    if (mEllipsisIcon == null)
    {
      synchronized (this)
      {
        mEllipsisIcon = ((UICommon)this.mHandler).getDispatcher().getApplet().getDefaultImage("ellipsis");
      }
    }

    if (mEllipsisIcon != null)
    {
      this.mLovButton = new PushButton(mEllipsisIcon);
    }
    else this.mLovButton = new PushButton("...");

    Dimension size = this.mLovButton.getPreferredSize();
    size.width -= 4;

    this.mLovButton.setSize(size);

    this.mLovButtonParent = new LWTextField();

    this.mLovButtonParent.setSize(size);

    this.mLovButtonParent.add(this.mLovButton, 0);

    this.mLovButton.addActionListener(this);

    this.mLovButton.setCursor(Cursor.getDefaultCursor());

    this.mLovButton.setFocusable(false);
  }

  /**
   * Empties every panel and bar container, then drops all references, including the handler and
   * resize lock, so it must be the last call on the frame.
   */
  public void destroy()
  {
    if (this.mVToolbar != null)
    {
      this.mVToolbar.removeAll();
    }

    if (this.mHToolbar != null)
    {
      this.mHToolbar.removeAll();
    }

    if (this.mStatusBar != null)
    {
      this.mStatusBar.removeAll();
    }

    if (this.mHSmartBar != null)
    {
      this.mHSmartBar.removeAll();
    }

    if (this.mVSmartBar != null)
    {
      this.mVSmartBar.removeAll();
    }

    if (this.mHAlley != null)
    {
      this.mHAlley.removeAll();
    }

    if (this.mVAlley != null)
    {
      this.mVAlley.removeAll();
    }

    if (this.mRootPanel != null)
    {
      this.mRootPanel.removeAll();
    }

    if (this.mNorthPanel != null)
    {
      this.mNorthPanel.removeAll();
    }

    this.mVToolbar = null;
    this.mHToolbar = null;
    this.mStatusBar = null;
    this.mHSmartBar = null;
    this.mVSmartBar = null;
    this.mVSmartBar = null;
    this.mHAlley = null;
    this.mVAlley = null;
    this.mRootPanel = null;
    this.mNorthPanel = null;
    this.mHandler = null;
    this.mResizeLock = null;
    this.mLovButton = null;
  }

  public Message getAlertDismissMsg()
  {
    return this.mAlertDismissMsg;
  }

  public DrawnPanel getContentView()
  {
    return this.mContent;
  }

  public FormWindow getHandler()
  {
    return this.mHandler;
  }

  public PushButton getLovButton()
  {
    return this.mLovButton;
  }

  public LWTextField getLovButtonParent()
  {
    return this.mLovButtonParent;
  }

  /**
   * Size of the frame's content container.
   */
  public Dimension getTKInnerSize()
  {
    return getContent().getSize();
  }

  /**
   * The handler is stored first because the LOV button and the default icon both read through it;
   * setIcon(null) installs the handler's default frame icon.
   */
  public void init(FormWindow handler, boolean createPanels)
  {
    this.mHandler = handler;
    if (createPanels)
    {
      initPanels();
    }

    if (this.mHandler.getDispatcher().useLovButtons())
    {
      createLOVButton();
    }

    setIcon(null);

    getAccessibleContext();
  }

  /**
   * Both alleys start hidden until a bar is put into them. The key listener is registered only
   * here, so frames built without panels do not retarget keys.
   */
  protected void initPanels()
  {
    this.mRootPanel = new EwtComponent();

    // The root panel paints the window's background where no canvas lies.
    this.mRootPanel.setFill(UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER));

    this.mRootPanel.setLayout(new BorderLayout());

    this.mNorthPanel = new LWContainer();

    this.mNorthPanel.setLayout(new BorderLayout());

    this.mRootPanel.add("North", this.mNorthPanel);

    addKeyListener(this);
    this.mHAlley = new LWContainer();

    this.mHAlley.setLayout(new BorderLayout());

    this.mHAlley.setVisible(false);

    this.mNorthPanel.add("South", this.mHAlley);
    this.mVAlley = new LWContainer();

    this.mVAlley.setLayout(new BorderLayout());

    this.mVAlley.setVisible(false);

    // right-to-left reading direction puts the vertical alley on the east side
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      this.mRootPanel.add("East", this.mVAlley);
    }
    else
    {
      this.mRootPanel.add("West", this.mVAlley);
    }

    setContent(this.mRootPanel);
  }

  /**
   * All three key callbacks share retargetKeyEvent.
   */
  public void keyPressed(KeyEvent event)
  {
    retargetKeyEvent(event);
  }

  public void keyReleased(KeyEvent event)
  {
    retargetKeyEvent(event);
  }

  public void keyTyped(KeyEvent event)
  {
    retargetKeyEvent(event);
  }

  /**
   * Pulls focus onto the frame itself.
   */
  public void loseFocus()
  {
    requestFocus();
  }

  // forwards key events to the current focus owner, guarding against re-entry
  private void retargetKeyEvent(KeyEvent event)
  {
    // Post-increment makes only a call at depth 0 proceed: the first call sees 0, while a nested
    // call, such as one caused by the dispatch below, sees 1. The decrement at the end runs in
    // both cases.
    if ((sRedirected++ <= 0) && (this.mHandler != null))
    {
      UICommon focusOwner = 
        ((UICommon)this.mHandler).getDispatcher().getFocusOwner();

      if (focusOwner != null)
      {
        Component component = focusOwner.getComponent();

        if (component != null)
        {
          // Only for a focus owner inside this frame: the original event is consumed, focus moves
          // with focus display hidden, and a copy of the event is dispatched to the owner's
          // component.
          if (focusOwner.getParentWindow() == this)
          {
            event.consume();

            UICommon.setFocusHidden(true);

            component.requestFocus();

            UICommon.setFocusHidden(false);

            component.dispatchEvent(
              new KeyEvent(component, 
              event.getID(), 
              event.getWhen(), 
              event.getModifiers(), 
              event.getKeyCode(), 
              event.getKeyChar()));
          }
          else if ((event.getKeyCode() == KeyEvent.VK_TAB) && 
            (event.getID() == KeyEvent.KEY_PRESSED))
          {
            // For a focus owner in another window, Tab presses are swallowed rather than
            // forwarded.
            event.consume();
          }
        }
      }
    }
    sRedirected -= 1;
  }

  /**
   * mReshaping brackets the inherited setBounds so validate can tell a resize is in progress.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    this.mReshaping = true;
    super.setBounds(x, y, width, height);
    this.mReshaping = false;
  }

  public void setDialogResult(Message alertDismissMsg)
  {
    this.mAlertDismissMsg = alertDismissMsg;
  }

  /**
   * Swaps the component in a container slot: the same object is returned at once; otherwise the
   * old one is removed and the new one, if any, is added under the constraint. Returns the new
   * component.
   */
  protected Component setGenericComponent(Component newComponent, Component oldComponent, Container container, String constraint)
  {
    if (newComponent == oldComponent)
    {
      return newComponent;
    }

    if ((newComponent != null) && (newComponent.getParent() != null));

    if (oldComponent != null)
    {
      container.remove(oldComponent);
    }

    if (newComponent != null)
    {
      container.add(constraint, newComponent);
    }

    return newComponent;
  }

  /**
   * In SDI mode, puts the smart bar in the north of the horizontal alley and shows the alley;
   * removing it hides the alley only if no horizontal toolbar remains. Otherwise the bar goes to
   * the MDI container.
   */
  public void setHorizontalSmartBar(ToolBar toolBar)
  {
    if (this.mHandler.getDispatcher().isSDIMode())
    {
      if (this.mHSmartBar != toolBar)
      {
        setGenericComponent(toolBar, this.mHSmartBar, this.mHAlley, "North");

        this.mHSmartBar = toolBar;

        if (toolBar != null)
        {
          this.mHAlley.setVisible(true);
        }
        else if (this.mHToolbar == null)
        {
          this.mHAlley.setVisible(false);
        }
      }
    }
    else
    {
      setMDIProperty("mdiHorizontalToolBar", toolBar);
    }
  }

  /**
   * A null toolbar clears both the alley slot and the MDI client-toolbar property. A panel with
   * its MDI flag set goes only to the MDI container; any other panel goes into the alley center.
   */
  public void setHorizontalToolbar(DrawnPanel toolbar)
  {
    if (toolbar == null)
    {
      setGenericComponent(toolbar, this.mHToolbar, this.mHAlley, "Center");

      setMDIHorizontalToolbar(toolbar);

      this.mHToolbar = toolbar;
      return;
    }

    boolean mdiFlag = toolbar.getMDIFlag();

    if (!mdiFlag)
    {
      setGenericComponent(toolbar, this.mHToolbar, this.mHAlley, "Center");

      if (toolbar != null)
      {
        this.mHAlley.setVisible(true);
      }
      else if (this.mHSmartBar == null)
      {
        this.mHAlley.setVisible(false);
      }
    }
    else
    {
      setMDIHorizontalToolbar(toolbar);
    }

    this.mHToolbar = toolbar;
  }

  /**
   * An image that fails to load, or null, falls back to the handler's default frame icon; if that
   * is also null the frame icon is left unchanged.
   */
  public void setIcon(Image image)
  {
    if ((image != null) && 
      (!ImageUtils.loadImage(image)))
    {
      image = null;
    }

    if (image == null)
    {
      image = ((UICommon)this.mHandler).getDefaultFrameIcon();
    }

    if (image != null)
    {
      setFrameIcon(image);
    }
  }

  public void setLWMenuBar(LWMenuBar menuBar)
  {
    if (this.mHandler.getDispatcher().isSDIMode())
    {
      setMenuBar(menuBar);
    }
    else
    {
      setMDIProperty("mdiMenuBar", menuBar);
    }
  }

  /**
   * Right-to-left mirrors x against the desktop width: a desktop 1000 wide, a frame 300 wide and
   * logical x 100 give x = 1000 - 300 - 100 = 600.
   */
  public void setLogicalLocation(int x, int y)
  {
    // mirror the x coordinate for right-to-left reading direction
    if (getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      Rectangle desktopBounds = MDIUtils.getDesktopBounds(getDesktop());
      Dimension size = getSize();
      x = desktopBounds.width - size.width - x;
    }
    setLocation(x, y);
  }

  public void setMDIHorizontalToolbar(DrawnPanel panel)
  {
    setMDIProperty("mdiHorizontalClientToolBar", panel);
  }

  /**
   * Stores the component as a client property under the key, then asks the applet's MDI container
   * to update this window's properties.
   */
  private void setMDIProperty(String key, Component component)
  {
    Runform dispatcher = ((UICommon)this.mHandler).getDispatcher();

    putClientProperty(key, component);

    dispatcher.getApplet().getMDIContainer().updateWindowProperties(this);
  }

  public void setMDIVerticalToolbar(DrawnPanel panel)
  {
    setMDIProperty("mdiVerticalClientToolBar", panel);
  }

  /**
   * Only SDI mode places the status bar in the root panel's south; the reference is recorded in
   * either mode.
   */
  public void setStatusBar(DrawnPanel statusBar)
  {
    if (this.mHandler.getDispatcher().isSDIMode())
    {
      setGenericComponent(statusBar, this.mStatusBar, this.mRootPanel, "South");
    }

    this.mStatusBar = statusBar;
  }

  /**
   * Sets the content area and grows the frame by its current border: a 410x330 frame with 400x300
   * content and a request for 500x400 gives a 510x430 frame.
   */
  public void setTKInnerSize(int width, int height)
  {
    Dimension frameSize = getSize();
    Dimension contentSize = getContent().getSize();
    getContent().setSize(width, height);

    width += frameSize.width - contentSize.width;
    height += frameSize.height - contentSize.height;
    setSize(width, height);
  }

  /**
   * Same as setHorizontalSmartBar, but for the side alley's West slot and the mdiVerticalToolBar
   * property.
   */
  public void setVerticalSmartBar(ToolBar toolBar)
  {
    if (this.mHandler.getDispatcher().isSDIMode())
    {
      if (this.mVSmartBar != toolBar)
      {
        setGenericComponent(toolBar, this.mVSmartBar, this.mVAlley, "West");

        this.mVSmartBar = toolBar;

        if (toolBar != null)
        {
          this.mVAlley.setVisible(true);
        }
        else if (this.mVToolbar == null)
        {
          this.mVAlley.setVisible(false);
        }
      }
    }
    else
    {
      setMDIProperty("mdiVerticalToolBar", toolBar);
    }
  }

  /**
   * Same as setHorizontalToolbar, but for the side alley and the vertical client toolbar property.
   */
  public void setVerticalToolbar(DrawnPanel toolbar)
  {
    if (toolbar == null)
    {
      setGenericComponent(toolbar, this.mVToolbar, this.mVAlley, "Center");

      setMDIVerticalToolbar(toolbar);

      this.mVToolbar = toolbar;
      return;
    }

    boolean mdiFlag = toolbar.getMDIFlag();

    if (!mdiFlag)
    {
      setGenericComponent(toolbar, this.mVToolbar, this.mVAlley, "Center");

      if (toolbar != null)
      {
        this.mVAlley.setVisible(true);
      }
      else if (this.mVSmartBar == null)
      {
        this.mVAlley.setVisible(false);
      }
    }
    else
    {
      setMDIVerticalToolbar(toolbar);
    }
    this.mVToolbar = toolbar;
  }

  /**
   * The first time the frame is shown, loseFocus runs before the inherited call; later calls go
   * straight through.
   */
  public void setVisible(boolean visible, boolean activate)
  {
    if ((visible) && (this.mNoFocus))
    {
      loseFocus();

      this.mNoFocus = false;
    }

    super.setVisible(visible, activate);
  }

  /**
   * Right-to-left frames skip validation while setBounds is running; other frames always validate.
   */
  public void validate()
  {
    if ((getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT) && (this.mReshaping))
      return;
    super.validate();
  }
}
