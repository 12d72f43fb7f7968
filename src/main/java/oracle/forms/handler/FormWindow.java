/*
 * Binds a Forms engine window handler to a lightweight ExtendedFrame, or to the applet's own Frame
 * once property 130 selects TYPE_ROOT. Engine property updates arrive through onUpdate as numbered
 * properties and are applied to the frame. Component, property and vetoable events from the frame
 * travel the other way as Messages through the dispatcher. Static "expected" component fields,
 * shared by every instance, let the handler recognize show and activation events that the engine
 * itself caused (properties 173 and 246), so those events are not echoed back. Menus and smart
 * bars are rebuilt lazily from mMenuDirty when the window is shown, activated or already visible.
 * The frame exists only after onCreate calls createComponent, and onDestroy detaches every
 * listener before disposing of it.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.PrintStream;
import java.util.EventObject;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwWindow.DesktopContainer;
import oracle.ewt.lwAWT.lwWindow.DesktopModalStyle;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.toolBar.ToolBar;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.DrawnPanel;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.SmartBar;
import oracle.forms.ui.mdi.MDIContainer;

/**
 * The handler listens to its own frame for component, property and vetoable changes. In root mode
 * it moves its component listening to the applet frame and to the desktop's parent container.
 */
public class FormWindow extends UICommon implements ComponentListener, PropertyChangeListener, VetoableChangeListener {

    /**
     * The value of property 130 that makes this handler drive the applet's Frame (mRoot) instead
     * of its own ExtendedFrame.
     */
    private static final int TYPE_ROOT = 1;

    private ExtendedFrame mWindow = null;

    /**
     * The handler id of the MenuInfo last requested through property 239, resolved through the
     * dispatcher in createMenu.
     */
    private int mMenuId = 0;

    /**
     * Set when property 239 asks for a new or missing menu. createMenu clears it before
     * rebuilding, so each request is built at most once.
     */
    private boolean mMenuDirty = false;

    /**
     * Set by the first close request and never reset; from then on, handleWindowDeactivated skips
     * its focus handling.
     */
    private boolean mWindowClosing = false;

    /**
     * Stays false until setContent runs; while false, componentResized ignores sizes with a zero
     * width or height.
     */
    private boolean mContentSet = false;

    protected FormCanvas mContent = null;

    protected SmartBar mHSmartBar = null;

    protected SmartBar mVSmartBar = null;

    private FormMenu mMenu = null;

    /**
     * The expected fields are static, so they are shared by all windows. One is set just before
     * the engine switches windows, so the matching event is skipped once, and it is cleared when
     * consumed.
     */
    private static Component sExpectedComponentShown = null;

    private static Component sExpectedWindowDeactivated = null;

    private static Component sExpectedWindowActivated = null;

    /**
     * Lets componentHidden swallow the first hidden event of a non-root window instead of
     * reporting it.
     */
    private boolean mInitialHiddenReceived = false;

    /**
     * Set only in onDestroy; until then vetoableChange vetoes every close.
     */
    private boolean mAllowClose = false;

    /**
     * Non-null only after property 130 equals TYPE_ROOT. It switches onGet, onUpdate and the
     * component event handlers into root mode.
     */
    private Frame mRoot;

    private Integer mType;

    /**
     * A single class id for all instances, stored by onRegister and returned by getHandlerClassId.
     */
    private static int sHandlerClassId = 0;

    /**
     * Compared with the focused item's class id to treat tree items like text area and image items
     * when they sit in a ScrollBox.
     */
    public static final int HANDLER_TREE = 274;

    /**
     * Counts resize events of a non-root window; sendResizedEvent drops every event while the
     * count is at most 2.
     */
    private int mResizeCount = 0;

    /**
     * propertyChange notifies waiters on this lock after activation is handled, and activationLock
     * exposes it so other threads can wait until isActivated returns true.
     */
    private Object mActivationLock = new Object();

    private boolean mIsActivated = false;

    /**
     * Registers this instance as its own handler; each event method returns early whenever
     * getHandler yields null.
     */
    public FormWindow() {
        super.setHandler(this);
    }

    public Object activationLock() {
        return mActivationLock;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // Root windows report nothing here. A non-root window skips its first hidden event and
        // reports each later one as message 173 with FALSE.
        if (super.getHandler() == null) {
            return;
        }

        if (mRoot == null) {
            if (!mInitialHiddenReceived) {
                mInitialHiddenReceived = true;
                return;
            }

            Message msg = Message.newMessage(super.getHandler(), 173, Boolean.FALSE);
            super.getDispatcher().onMessage(msg, 0);
        }
    }

    /**
     * Reports the location as message 135. A null event, as sent from onUpdate, always passes the
     * filter; in root mode only moves of mRoot itself count, so moves of the desktop's parent are
     * ignored.
     */
    @Override
    public void componentMoved(ComponentEvent e) {
        if (super.getHandler() == null || super.getComponent() == null) {
            return;
        }

        if ((mRoot == null) || (e == null) || (e.getSource() == mRoot)) {
            // In root mode the reported location is that of the applet frame, not of the unused
            // ExtendedFrame.
            Component comp = mRoot != null ? mRoot : super.getComponent();
            Message msg = Message.newMessage(super.getHandler(), 135, comp.getLocation());
            super.getDispatcher().onMessage(msg, 1);
        }
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // A minimized window reports no resize, so the engine keeps the size from before
        // minimizing.
        LWWindow win = this.getWindow();
        if (super.getHandler() == null || super.getComponent() == null || win.isMinimized()) {
            return;
        }

        if (mRoot == null) {
            // The count grows even when the event is dropped below. Example: two zero-size events
            // before setContent bring it to 2, so the next real resize (count 3) is the first one
            // sent.
            ++mResizeCount;

            Dimension d = this.getContentViewSize();

            // make sure we don't send unnecessary resize events
            // when making changes internally
            if ((!mContentSet) && ((d.width == 0) || (d.height == 0))) {
                // we haven't set up the internals yet so don't fire
                // doesn't hurt the extra count as we only use it to
                // kill the initial resize events
                return;
            } else if (mContentSet && ((d.width != super.mSize.x) || (d.height != super.mSize.y))) {
                // mSize follows the inner content size once content is set. Before that, a
                // non-zero size is sent with the previous mSize.
                super.mSize = new Point(d.width, d.height);
            }
        } else {
            // In root mode, resizes of mRoot itself are ignored. Only events from the desktop's
            // parent, or a null event, refresh mSize from the frame's size.
            if ((e == null) || (e.getSource() != mRoot)) {
                Dimension d = mRoot.getSize();
                super.mSize = new Point(d.width, d.height);
            }
        }

        // Further filtering (dispatcher not running, early resize count) happens inside
        // sendResizedEvent.
        this.sendResizedEvent();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        if (super.getHandler() == null) {
            return;
        }

        // A show that this handler marked as expected through property 173 is consumed once and
        // not reported; any other show sends 173 with TRUE.
        if (mRoot == null) {
            if (super.getComponent() != getExpectedComponentShown()) {
                Message msg = Message.newMessage(super.getHandler(), 173, Boolean.TRUE);
                super.getDispatcher().onMessage(msg, 0);
            } else {
                setExpectedComponentShown(null);
            }
        }
    }

    /**
     * setComponent runs first because getWindow and the listeners rely on getComponent. The frame
     * is then added to the applet desktop, this handler is registered for its events, and pack
     * sizes it.
     */
    protected void createComponent() {
        mWindow = new ExtendedFrame(this);
        super.setComponent(mWindow);

        super.getDispatcher().getApplet().getDesktop().addWindow(mWindow, false);
        mWindow.addComponentListener(this);
        mWindow.addKeyListener(this);
        mWindow.addPropertyChangeListener(this);
        mWindow.addVetoableChangeListener(this);

        mWindow.pack();
    }

    /**
     * Does nothing unless mMenuDirty is set. It resolves mMenuId to a MenuInfo and passes the
     * current LWMenuBar and toolbars in as parents, so menuInfo can build on them. If no MenuInfo
     * is found, the current menu and bars stay unchanged.
     */
    public void createMenu() {
        if (mMenuDirty) {
            SmartBar hSmartBar = null;
            SmartBar vSmartBar = null;

            mMenuDirty = false;

            // create a menu and toolbars if needed

            MenuInfo menuInfo = (MenuInfo) super.getDispatcher().getHandler(mMenuId);

            if (menuInfo != null) {
                LWMenuBar parentMenu = null;

                if ((this.mMenu != null) && (this.mMenu.getTopMenu() instanceof LWMenuBar)) {
                    parentMenu = (LWMenuBar) this.mMenu.getTopMenu();
                }

                // A null result keeps the current menu; setMenu destroys the old menu only if that
                // menu has a MenuInfo.
                FormMenu menu = menuInfo.createUIMenu(this, parentMenu);

                if (menu != null) {
                    this.setMenu(menu);
                }

                // When the menu info has no horizontal bar, hSmartBar stays null and the setHBar
                // call below removes the window's horizontal smart bar. A requested bar that comes
                // back null raises an Error.
                if (menuInfo.hasHBar()) {
                    ToolBar toolbar = null;
                    SmartBar oldHSmartBar = this.getHBar();

                    if (oldHSmartBar != null) {
                        toolbar = oldHSmartBar.getToolBar();
                    }

                    hSmartBar = menuInfo.createSmartBar(this, toolbar, true);

                    if (hSmartBar == null) {
                        throw new Error("nullWINDOW_MENU:Unable to create Hor smartbar for: " + this);
                    }
                }

                // set smart bar toolbar
                this.setHBar(hSmartBar);

                // vertical smart bar
                if (menuInfo.hasVBar()) {
                    // The vertical bar follows the same rules as the horizontal one: the old
                    // toolbar is reused as a parent, and a missing bar is cleared with
                    // setVBar(null).
                    ToolBar toolbar = null;
                    SmartBar oldVSmartBar = this.getVBar();

                    if (oldVSmartBar != null) {
                        toolbar = oldVSmartBar.getToolBar();
                    }

                    vSmartBar = menuInfo.createSmartBar(this, toolbar, false);

                    if (vSmartBar == null) {
                        throw new Error("nullWINDOW_MENU:Unable to create Ver smartbar for: " + this);
                    }
                }

                // set smart bar toolbar
                this.setVBar(vSmartBar);
            }
        }
    }

    @Override
    public void doShowComponent(boolean show) {
        // Before hiding, focus held by an item in this window moves to the desktop container, so
        // no hidden component keeps it. The move is bracketed by setFocusHidden(true/false).
        if (!show) {
            UICommon focusComp = super.getDispatcher().getFocusOwner();
            if (focusComp != null && focusComp.getParentWindow() == this.getWindow()) {
                // move focus away from the window being hidden
                DesktopContainer dc =
                    (DesktopContainer) this.getWindow().getDesktop();
                if (dc != null) {
                    UICommon.setFocusHidden(true);
                    dc.requestFocus();
                    UICommon.setFocusHidden(false);
                }
            }
        }

        // The menu is built before the window becomes visible.
        if (show && mMenuDirty) {
            createMenu();
        }

        // A modal window is shown through DialogThread, and only when not already visible. Hiding
        // a modal window takes the plain setVisible(false) branch.
        if (show && this.mWindow.isModal()) {
            if (!this.mWindow.isVisible()) {
                DialogThread.showDialog(this.mWindow);
                this.mWindow.setTitle(this.mWindow.getTitle());
            }
        } else {
            this.mWindow.setVisible(show);
        }
    }

    /**
     * Called for property 245; it prints the window under its current title through DialogThread.
     */
    protected void doWindowPrint() {
        DialogThread.print(super.getDispatcher(), this.getWindow(),
                           this.getWindow().getTitle());
    }

    protected FormCanvas getContent() {
        return mContent;
    }

    /**
     * Searches only two levels. It returns the first direct Panel child that holds a DrawnPanel
     * whose usage is 1; the Panel is returned, not the DrawnPanel, or null when none matches.
     */
    public Component getContentView(Container parent) {
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Component c = parent.getComponent(i);

            if (c instanceof Panel) {
                for (int j = 0; j < ((Container) c).getComponentCount(); ++j) {
                    Component cc = ((Container) c).getComponent(j);
                    if ((cc instanceof DrawnPanel) &&
                        ((DrawnPanel) cc).getUsage() == 1) {
                        return c;
                    }
                }
            }
        }

        return null;
    }

    /**
     * This inner size, not the frame size, is what componentResized compares with mSize.
     */
    public Dimension getContentViewSize() {
        return ((ExtendedFrame) super.getComponent()).getTKInnerSize();
    }
    
    private static final Component getExpectedComponentShown() {
        return sExpectedComponentShown;
    }

    private static final Component getExpectedWindowActivated() {
        return sExpectedWindowActivated;
    }

    private static final Component getExpectedWindowDeactivated() {
        return sExpectedWindowDeactivated;
    }

    public SmartBar getHBar() {
        return this.mHSmartBar;
    }

    @Override
    public int getHandlerClassId() {
        return sHandlerClassId;
    }

    public FormMenu getMenu() {
        return this.mMenu;
    }

    public SmartBar getVBar() {
        return this.mVSmartBar;
    }

    protected final ExtendedFrame getWindow() {
        return (ExtendedFrame) super.getComponent();
    }

    private void handleWindowActivated(EventObject e) {
        // Runs under mActivationLock from propertyChange. The event source must be an LWWindow
        // because of the cast at the end.
        if (super.getHandler() == null) {
            return;
        }

        Component comp = super.getComponent();

        // In MDI mode, the first activated window whose dispatcher has a current status bar
        // installs it as the container's default status bar; later activations leave it unchanged.
        if (!super.getDispatcher().isSDIMode()) {
            MDIContainer mainForm = super.getDispatcher().getApplet().getMDIContainer();
            FormStatusBar statusBar = null;

            if (mainForm.getDefaultStatusBar() == null) {
                statusBar = (FormStatusBar) super.getDispatcher().getCurrentStatusBar();

                if (statusBar != null) {
                    mainForm.setDefaultStatusBar(statusBar.getComponent());
                    mainForm.updateWindowProperties(this.getWindow());
                }
            }
        }

        // An activation caused by properties 173 or 246 matches the expected component and is
        // consumed without sending 247 back to the engine.
        if (comp != getExpectedWindowActivated()) {
            this.sendActivatedEvent(true);
        } else {
            setExpectedWindowActivated(null);
        }

        // This window becomes the dispatcher's current frame; onDestroy clears it if it is still
        // this window.
        super.getDispatcher().setFrame(this.getWindow());

        if (comp instanceof ExtendedFrame) {
            Message message = ((ExtendedFrame) comp).getAlertDismissMsg();

            // A pending alert dismiss message is dispatched once, and setDialogResult(null) keeps
            // it from being sent again on a later activation.
            if (message != null) {
                super.getDispatcher().onMessage(message, 0);
                ((ExtendedFrame) comp).setDialogResult(null);
            }

            UICommon focusComp = super.getDispatcher().getFocusOwner();
            // Focus goes back to the engine's focus owner if it lives in this window. Text area,
            // image and tree items wrapped in a ScrollBox get focus on the scroll box content
            // instead of the box; with no focus owner here, the window itself takes focus.
            if (focusComp != null && focusComp.getParentWindow() == this.getWindow() &&
                focusComp.getComponent() != null) {
                UICommon.setFocusHidden(true);
                if ((focusComp instanceof TextAreaItem || focusComp instanceof ImageItem ||
                    focusComp.getHandlerClassId() == HANDLER_TREE) &&
                    focusComp.getComponent() instanceof ScrollBox) {
                    // focus is on an item inside a scroll box
                    ((ScrollBox) focusComp.getComponent()).getContent().requestFocus();
                } else {
                    // make sure that the component has focus
                    focusComp.getComponent().requestFocus();
                }
                UICommon.setFocusHidden(false);
            } else if (this.getWindow() != null) {
                // no focus comp, so set focus to the window
                UICommon.setFocusHidden(true);
                this.getWindow().requestFocus();
                UICommon.setFocusHidden(false);
            }
        }

        // A menu change made while the window was inactive and hidden is built on activation.
        if (mMenuDirty) {
            this.createMenu();
        }

        // Any focus requests deferred for this window are carried out now that it is active.
        UICommon.doDeferredRequestFocus((LWWindow) e.getSource());
    }

    public void handleWindowDeactivated(EventObject e) {
        if (super.getHandler() == null) {
            return;
        }

        Component comp = super.getComponent();

        // Mirrors activation: an expected deactivation is consumed silently, and any other sends
        // 247 with FALSE.
        if (comp != getExpectedWindowDeactivated()) {
            this.sendActivatedEvent(false);
        } else {
            setExpectedWindowDeactivated(null);
        }

        // Once a close has started, the window keeps its focus state.
        if (mWindowClosing) {
            return;
        }

        if (comp instanceof ExtendedFrame) {
            // The frame drops focus unless the desktop itself already holds it.
            if (((ExtendedFrame) comp).getDesktop() != LWComponent.getFocusedComponent()) {
                UICommon.setFocusHidden(true);
                ((ExtendedFrame) comp).loseFocus();
                UICommon.setFocusHidden(false);
            }
        }
    }

    public boolean isActivated() {
        return mIsActivated;
    }

    @Override
    public void listProperties(PrintStream stream, String indent) {
    }

    @Override
    public synchronized void onCreate(Runform rf, Message msg) {
        // The base class is set up first, then the frame is created, and only then are the
        // message's properties applied, since many of them call getWindow.
        super.onCreate(rf, msg);
        this.createComponent();
        super.onUpdate(msg);

        // When isToLeft holds, the stored position is applied again as a logical location after
        // the initial properties are in place.
        if (this.isToLeft()) {
            this.getWindow().setLogicalLocation(super.mPosition.x, super.mPosition.y);
        }
    }

    @Override
    public synchronized void onDestroy() {
        if (this.getWindow() != null) {
            // Dialogs are only hidden. Other windows also drop deferred focus requests and the key
            // listener, which root mode has already removed.
            if (this.getWindow().getType() == WindowType.DIALOG) {
                this.getWindow().setVisible(false);
            } else {
                UICommon.removeDeferredRequestFocus(this.getWindow());

                this.getWindow().removeKeyListener(this);
            }

            this.getWindow().removeComponentListener(this);
            this.getWindow().removePropertyChangeListener(this);
            this.getWindow().removeVetoableChangeListener(this);

            if (super.getDispatcher().getFrame() == this.getWindow()) {
                super.getDispatcher().setFrame(null);
            }
            // Root mode listens on the applet frame and the desktop's parent, so those listeners
            // must be removed as well.
            if (mRoot != null) {
                ((Component)super.getDispatcher().getApplet().getDesktop()).getParent().removeComponentListener(this);
                mRoot.removeComponentListener(this);
            }
            if (super.getDispatcher().getFrame() == mWindow) {
                super.getDispatcher().setFrame(null);
            }

            // Set before dispose and destroy so that any close request they trigger passes
            // vetoableChange without a veto.
            mAllowClose = true;
            ((LWComponent) this.getWindow()).removeAll();
            this.getWindow().setLWMenuBar(null);
            this.getWindow().dispose();
            this.getWindow().destroy();
        }

        // Menus and smart bars are destroyed after the frame, and every reference is nulled so
        // that getMenu and the bar getters return null afterwards.
        super.onDestroy();

        if (this.mMenu != null) {
            this.mMenu.destroy();
        }

        if (this.mHSmartBar != null) {
            this.mHSmartBar.destroy();
        }

        if (this.mVSmartBar != null) {
            this.mVSmartBar.destroy();
        }

        this.mWindow = null;
        this.mContent = null;
        this.mMenu = null;
        this.mHSmartBar = null;
        this.mVSmartBar = null;
    }

    @Override
    public Object onGet(int property) {
        // In root mode only the title (read from the applet frame) and the stored type are
        // answered; every other property yields null.
        if (mRoot != null) {
            switch (property) {
            case 129:
                return mRoot.getTitle();

            case 130:
                return mType;

            default:
                return null;
            }
        } else {
            return super.onGet(property);
        }
    }

    @Override
    public synchronized void onRegister(int cid) {
        // The id is static, so registering any instance sets it for every FormWindow.
        sHandlerClassId = cid;
    }

    @Override
    public synchronized boolean onUpdate(int property, Object value) {
        Integer integer;

        // After property 130 selects TYPE_ROOT, every update goes to onUpdateRoot and this switch
        // is no longer reached.
        if (mRoot != null) { return onUpdateRoot(property, value); }

        switch (property) {
            case 129 :
                if (this.getWindow() != null) {
                    this.getWindow().setTitle((String) value);
                }

                break;

            case 130 :
                mType = (Integer) value;

                // Root mode takes over the applet frame and makes this the dispatcher's root
                // window. Listening moves from the ExtendedFrame to that frame and to the
                // desktop's parent. The null-event calls below push the frame's current location
                // and size to the engine. Any other type turns the frame into a dialog.
                if (mType.intValue() == TYPE_ROOT) {
                    mRoot = super.getDispatcher().getApplet().getFrame();
                    super.getDispatcher().setRootWindow(this);
                    mRoot.addComponentListener(this);

                    ((Component)super.getDispatcher().getApplet().getDesktop()).getParent().addComponentListener(this);
                    ((Component) mWindow).removeComponentListener(this);
                    ((Component) mWindow).removeKeyListener(this);
                    mWindow.removePropertyChangeListener(this);
                    mWindow.removeVetoableChangeListener(this);

                    this.componentMoved(null);
                    this.componentResized(null);
                } else {
                    mWindow.setType(WindowType.DIALOG);
                }

                break;

            case 135 :
                // The position is stored in mPosition and applied as a logical location.
                super.mPosition = (Point) value;
                this.getWindow().setLogicalLocation(super.mPosition.x,
                                                    super.mPosition.y);
                break;

            case 137 :
                // The value is the inner (content) size, not the outer frame size.
                super.setSize((Point) value);
                this.getWindow().setTKInnerSize(((Point) value).x,
                                              ((Point) value).y);
                break;

            case 173 :
                // A positive id is the handler of the window losing activation. Example: with id
                // 5, handler 5's component is expected to deactivate, while this one is expected
                // to activate and show, so those events are not echoed. A negative id still
                // updates the content but sets no expectations.
                int activeId = ((Number) value).intValue();

                if (activeId > 0) {
                    setExpectedWindowDeactivated(((FormWindow) super.getDispatcher().getHandler(activeId)).getComponent());
                    setExpectedWindowActivated(super.getComponent());
                    setExpectedComponentShown(super.getComponent());
                }

                if ((activeId != 0) && this.getContent() != null) {
                    Message msg = Message.newMessage(this.getContent(), 173,
                                                     Boolean.TRUE);
                    this.getContent().onUpdate(msg);
                }

                boolean ret = super.onUpdate(property, activeId != 0 ? Boolean.TRUE :
                                                             Boolean.FALSE);

                // The activate and deactivate expectations are cleared right after the update. The
                // shown expectation remains until componentShown consumes it.
                if (activeId > 0) {
                    setExpectedWindowActivated(null);
                    setExpectedWindowDeactivated(null);
                }

                return ret;

            // These properties are accepted without effect and return true.
            case 216 :
                break;

            case 223 :
                break;

            case 224 :
            case 225 :
            case 226 :
            case 232 :
                break;

            case 227 :
                this.getWindow().setResizable(((Boolean) value).booleanValue());
                break;

            case 228 :
                this.getWindow().setClosable(((Boolean) value).booleanValue());
                break;

            case 229 :
                this.getWindow().setMovable(((Boolean) value).booleanValue());
                break;

            case 230 :
                this.getWindow().setMinimizable(((Boolean) value).booleanValue());
                break;

            case 231 :
                this.getWindow().setMaximizable(((Boolean) value).booleanValue());
                break;

            case 233: {
                    String icon = (String) value;
                    Image img = null;

                    // "default" in any letter case clears the icon to null; any other name is
                    // looked up as an applet image.
                    if (!icon.equalsIgnoreCase("default")) {
                        img = super.getDispatcher().getApplet().getDefaultImage(icon);
                    }

                    this.getWindow().setIcon(img);
                    break;
            }

            case 234 :
            case 235 :
            case 237 :
            case 238 :
            case 240 :
            case 241 :
                break;

            case 236 :
                if (this.getWindow() != null) {
                    // byteValue keeps only the low 8 bits. Cursor.getPredefinedCursor throws
                    // IllegalArgumentException for ids outside its range. The same cursor goes to
                    // the window and its first child.
                    Cursor cursor = Cursor.getPredefinedCursor(((Number) value).byteValue());

                    this.setCursor(cursor, cursor);
                }
                break;

            case 239 :
                FormMenu oldMenu = this.mMenu;
                int menuId = ((Number) value).intValue();

                // The same id with an existing menu is ignored. Otherwise the menu is marked dirty
                // and built now if the window is visible, or later when it is shown or activated.
                if ((menuId != this.mMenuId) || (this.mMenu == null)) {
                    this.mMenuId = menuId;
                    this.mMenuDirty = true;

                    // a hidden window builds its menu when it is shown
                    if (((ExtendedFrame) super.getComponent()).isVisible()) {
                        this.createMenu();
                    }
                }

                break;
            case 242 :
                this.getWindow().setMaximized(((Boolean) value).booleanValue());
                break;
            case 243 :
                this.getWindow().setMinimized(((Boolean) value).booleanValue());
                break;
            case 244 :
                break;
            case 245 :
                this.doWindowPrint();
                break;
            case 246 :
                int deactiveId = ((Number) value).intValue();
                LWWindow win = this.getWindow();

                // As with 173, a non-zero id names the window losing activation, so the activation
                // events raised below are not echoed back to the engine.
                if (deactiveId != 0) {
                    setExpectedWindowDeactivated(((FormWindow) super.getDispatcher().getHandler(deactiveId)).getComponent());
                    setExpectedWindowActivated(super.getComponent());
                }

                // When this frame is already the dispatcher's frame, nothing changes. Otherwise it
                // is raised, activated and restored if minimized.
                if (win != super.getDispatcher().getFrame()) {
                    win.moveToFront();
                    win.setActive(true);

                    if (win.isMinimized()) {
                        win.setMinimized(false);
                    }
                }

                if (deactiveId != 0) {
                    setExpectedWindowActivated(null);
                    setExpectedWindowDeactivated(null);
                }

                break;
            case 249 :
                // The value is the handler id of a FormCanvas whose panel becomes the MDI
                // horizontal toolbar; property 248 does the same for the vertical one.
                integer = (Integer) value;

                FormCanvas horToolbar = (FormCanvas) super.getDispatcher().getHandler(integer);
                this.getWindow().setMDIHorizontalToolbar(horToolbar.getPanel());
                break;
            case 248 :
                integer = (Integer) value;
                FormCanvas verToolbar = (FormCanvas) super.getDispatcher().getHandler(integer);
                this.getWindow().setMDIVerticalToolbar(verToolbar.getPanel());
                break;
            case 533 :

                if (this.getWindow() != null) {
                    this.getWindow().setName((String) value);
                }

                break;

            // Properties not handled here are left to the base handler, and its result is
            // returned.
            default :
                return super.onUpdate(property, value);
        }

        return true;
    }
    
    /**
     * Root mode acts only on size, maximize, position and title. Every other property is ignored,
     * and true is always returned.
     */
    private boolean onUpdateRoot(int property, Object value) {
        
        Point size;
        switch (property) {
            case 137:
                size = (Point) value;
                mRoot.setSize(size.x, size.y);
                mRoot.validate();
                // After resizing the applet frame, the applet corrects its own size to match.
                super.getDispatcher().getApplet().correctSize();
                break;
            case 242:
                // Only Boolean.TRUE maximizes, filling the screen from 0,0. False leaves the
                // bounds unchanged but still revalidates.
                if (value == Boolean.TRUE) {
                    Dimension screen = mRoot.getToolkit().getScreenSize();
                    mRoot.setBounds(0, 0, screen.width, screen.height);
                }
                mRoot.validate();
                super.getDispatcher().getApplet().correctSize();
                break;
            case 135:
                super.mPosition = (Point)value;
                mRoot.setLocation(super.mPosition);
                break;
            case 129:
                mRoot.setTitle((String) value);
                break;
        }
        return true;
    }

    public void propertyChange(PropertyChangeEvent e) {
        Object value = e.getNewValue();

        // mIsActivated is cleared on every "active" change. It becomes true only after activation
        // is fully handled under the lock, and then waiting threads are woken.
        if (e.getPropertyName() == "active") {
            mIsActivated = false;
            if (value == Boolean.TRUE) {
                synchronized (mActivationLock) {
                    handleWindowActivated(e);
                    mIsActivated = true;
                    mActivationLock.notifyAll();
                }
                
            } else {
                handleWindowDeactivated(e);
            }
        }

        if (e.getPropertyName() == "maximized") {
            // A maximized window cannot be moved; restoring it makes it movable again.
            if (value == Boolean.TRUE) {
                this.getWindow().setMovable(false);
            } else {
                this.getWindow().setMovable(true);
            }
        } else if (e.getPropertyName() == "minimized") {
            // transfer focus before going iconized
            UICommon focusComp = super.getDispatcher().getFocusOwner();
            // Before minimizing, focus is put back on the engine's focus owner within this window,
            // using the same scroll box rule as activation. The new state is then sent as message
            // 243.
            if (focusComp != null && focusComp.getParentWindow() == this.getWindow() &&
                focusComp.getComponent() != null) {
                UICommon.setFocusHidden(true);
                if ((focusComp instanceof TextAreaItem || focusComp instanceof ImageItem ||
                    focusComp.getHandlerClassId() == HANDLER_TREE) &&
                    focusComp.getComponent() instanceof ScrollBox) {
                    // focus is on an item inside a scroll box
                    ((ScrollBox) focusComp.getComponent()).getContent().requestFocus();
                } else {
                    // make sure that the component has focus
                    focusComp.getComponent().requestFocus();
                }
                UICommon.setFocusHidden(false);
            }
            Message msg = Message.newMessage(this, 243, (Boolean) value);
            super.getDispatcher().onMessage(msg, 1);
        }
    }

    protected void sendActivatedEvent(boolean active) {
        // Activation clears the flush queue before its message and is sent with sync 0.
        // Deactivation is sent with sync 1 and sets the flush only after its message, so the order
        // of these steps matters.
        Message msg = Message.newMessage(this, 247, active ? Boolean.TRUE: Boolean.FALSE);
        // clear flush queue for activation
        // before the activate message
        if (active) {
            super.getDispatcher().getFlushQueue().clearFlush();
        }
        int sync = active ? 0 : 1;
        super.getDispatcher().onMessage(msg, sync);
        if (!active) {
            // flush after the deactivate message
            super.getDispatcher().getFlushQueue().setFlush();
        }
    }

    private void sendResizedEvent() {
        // Nothing is sent while the dispatcher is missing or not running, or when no handler is
        // set.
        if (super.getDispatcher() == null || !super.getDispatcher().isRunning()) {
          return;
        }
        
        if (super.getHandler() == null) {
            return;
        }
        
        // Only non-root windows skip the early events, because root windows never increment
        // mResizeCount.
        if (mRoot == null && mResizeCount <= 2) {
            // skip the first two resize events of a non-root window
            return;
        }

        // The message carries mSize, so callers must update it before calling.
        Message msg = Message.newMessage(super.getHandler(), 137,
                                         super.mSize);
        super.getDispatcher().onMessage(msg, 0);
    }

    protected void setAsMyDirection(Object obj) {
        // Only UICommon handlers and lightweight components receive the direction; a null or any
        // other object is ignored.
        if (obj instanceof UICommon) {
            ((UICommon) obj).setDirection(super.getDirection());
        } else if (obj instanceof LWComponent) {
            ((LWComponent) obj).setReadingDirection(super.getLWDirection(super.getDirection()));
        }
    }

    protected void setContent(FormCanvas canvas) {
        mContent = canvas;
        // Marking content as set lets componentResized track the real content size from now on.
        mContentSet = true;
        this.getWindow().addToContent(canvas);
        this.setAsMyDirection(mContent);
    }

    /**
     * Both cursors are optional. The canvas cursor goes to the window's first child, and only if
     * the window has one.
     */
    protected synchronized void setCursor(Cursor windowCursor, Cursor canvasCursor) {
        if (this.getWindow() != null) {
            if (windowCursor != null) {
                ((Container) this.getWindow()).setCursor(windowCursor);
            }
            // set the canvas cursor on the window's first child
            if (((Container) this.getWindow()).getComponentCount() > 0 && canvasCursor != null) {
                ((Container) this.getWindow()).getComponent(0).setCursor(canvasCursor);
            }
        }
    }

    @Override
    protected void setDirection(byte direction) {
        // The new direction reaches the content canvas, the menu bar and the horizontal smart bar
        // toolbar.
        super.setDirection(direction);

        if (mContent != null) {
            mContent.setDirection(super.getDirection());
        }

        if ((mMenu != null) && (mMenu.getTopMenu() instanceof LWMenuBar)) {
            ((LWMenuBar) mMenu.getTopMenu()).setReadingDirection(super.getLWDirection(direction));
        }

        if (mHSmartBar != null) {
            this.setAsMyDirection(mHSmartBar.getToolBar());
        }
    }

    private static final void setExpectedComponentShown(Component comp) {
        sExpectedComponentShown = comp;
    }

    private static final void setExpectedWindowActivated(Component comp) {
        sExpectedWindowActivated = comp;
    }

    private static final void setExpectedWindowDeactivated(Component comp) {
        sExpectedWindowDeactivated = comp;
    }

    /**
     * An old bar is destroyed only when it has a MenuInfo. Passing null removes the horizontal
     * smart bar from the window.
     */
    protected void setHBar(SmartBar smart) {
        ToolBar toolbar = null;
        SmartBar oldHSmartBar = this.getHBar();

        if ((oldHSmartBar != null) && (oldHSmartBar.getMenuInfo() != null)) {
            oldHSmartBar.destroy();
        }

        mHSmartBar = smart;

        if (smart != null) {
            toolbar = smart.getToolBar();
        }

        this.setAsMyDirection(toolbar);
        this.getWindow().setHorizontalSmartBar(toolbar);
    }

    protected void setHorizontalToolbar(FormCanvas toolbar) {
        DrawnPanel panel = null;

        if (toolbar != null) {
            panel = toolbar.getPanel();
        }

        getWindow().setHorizontalToolbar(panel);
    }

    protected void setLWMenuBar(LWMenuBar menu) {
        this.getWindow().setLWMenuBar(menu);
    }

    /**
     * The menu must not be null, because getTopMenu is called on it. An old menu is destroyed only
     * if it has a MenuInfo, and only a LWMenuBar top menu is installed on the window.
     */
    final void setMenu(FormMenu menu) {
        FormMenu oldMenu = this.mMenu;

        if ((oldMenu != null) && (oldMenu.getMenuInfo() != null)) {
            oldMenu.destroy();
        }

        mMenu = menu;

        if (menu.getTopMenu() instanceof LWMenuBar) {
            LWMenuBar menubar = (LWMenuBar) menu.getTopMenu();
            this.setLWMenuBar(menubar);
            this.setAsMyDirection(menubar);
        }
    }

    protected void setStatusBar(FormCanvas statusbar) {
        DrawnPanel panel = null;

        if (statusbar != null) {
            panel = statusbar.getPanel();
        }

        // A null canvas removes the status bar panel; the direction is still passed on, and a null
        // canvas is ignored there.
        getWindow().setStatusBar(panel);
        this.setAsMyDirection(statusbar);
    }

    protected void setVBar(SmartBar smart) {
        ToolBar toolbar = null;
        SmartBar oldVSmartBar = this.getVBar();

        // Same replacement rule as setHBar: only an old bar with a MenuInfo is destroyed, and null
        // removes the bar.
        if ((oldVSmartBar != null) && (oldVSmartBar.getMenuInfo() != null)) {
            oldVSmartBar.destroy();
        }

        mVSmartBar = smart;

        if (smart != null) {
            toolbar = smart.getToolBar();
        }

        this.getWindow().setVerticalSmartBar(toolbar);
    }

    protected void setVerticalToolbar(FormCanvas toolbar) {
        DrawnPanel panel = null;

        if (toolbar != null) {
            panel = toolbar.getPanel();
        }

        getWindow().setVerticalToolbar(panel);
    }

    public void vetoableChange(PropertyChangeEvent e)
            throws PropertyVetoException {
        // Every "closed" request marks the window as closing and, when the new value is true,
        // sends message 216 with TRUE to the engine. The close is then vetoed unless onDestroy has
        // set mAllowClose. With a frame but no handler, the method returns before the veto.
        if (e.getPropertyName() == "closed") {
            mWindowClosing = true;
            if (this.getWindow() != null) {
                if (super.getHandler() == null) {
                    return;
                }
                Boolean closed = (Boolean) e.getNewValue();
                if (closed.booleanValue()) {
                    Message msg = Message.newMessage(this, 216,Boolean.TRUE);
                    super.getDispatcher().onMessage(msg, 0);
                }
            }
            if (!mAllowClose) {
                throw new PropertyVetoException("Cannot close", e);
            }
        }
    }
}
