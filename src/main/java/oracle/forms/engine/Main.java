/*
 * Runs one or more Forms client runtimes inside an applet and hosts their windows on a single MDI
 * desktop, placed either in the applet itself or in a separate frame. start() sets the running
 * flag, builds the desktop from applet parameters in initDesktop(), then creates the first
 * Runform, which is kept in mClientList. When an AppletViewer encloses the applet, init() listens
 * to that frame, and its first resize enters a private event loop that pumps the system queue
 * while the running flag is set. Closing the last client clears that flag and may exit, destroy()
 * shuts all clients down, and initLocals() resets the per-run fields so a later start() rebuilds
 * everything.
 */
package oracle.forms.engine;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.BaseMIContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenuSeparator;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.im.InputMethodManager;
import oracle.ewt.lwAWT.lwWindow.DesktopContainer;
import oracle.ewt.painter.FixedImagePainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.swing.JBufferedApplet;
import oracle.ewt.swing.JBufferedFrame;
import oracle.ewt.util.FocusUtils;
import oracle.forms.registry.MessageManager;
import oracle.forms.test.Test;
import oracle.forms.ui.FormDesktopContainer;
import oracle.forms.ui.FormMouseGrabProvider;
import oracle.forms.ui.mdi.MDIContainer;
import oracle.forms.ui.mdi.MDIUtils;
import oracle.forms.ui.mdi.MDIWindowMenu;

import sun.applet.AppletViewer;

/**
 * Applet that runs Forms client runtimes and hosts their MDI desktop,
 * either inside the applet or in a separate frame.
 */
public class Main extends JBufferedApplet implements Test, ActionListener
                                                    ,ComponentListener
                                                    ,WindowListener {

  /**
   * List of active Runform clients
   */
  protected Vector mClientList;

  /**
   * Applet parameter names read through getParameter(); the four server entries are also described
   * by getParameterInfo().
   */
  protected final static String APP_ARG = "serverApp";
  protected final static String ARGS_ARG = "serverArgs";
  protected final static String PORT_ARG = "serverPort";
  protected final static String HOST_ARG = "serverHost";
  protected final static String PRINT_DETAILS = "printServerDetails";

  protected final static String SERVER_URL_ARG = "serverURL";
  protected final static String BROWSER_ARG = "clientBrowser";
  protected final static String DPI_ARG = "clientDPI";
  protected final static String MODE_ARG = "connectMode";

  protected final static String REGISTRY_PATH_ARG = "registryPath";
  protected final static String SEPARATE_FRAME = "separateFrame";
  protected final static String COLOR_SCHEME = "colorScheme";
  protected final static String LOOKANDFEEL = "lookAndFeel";
  protected final static String SPLASHSCREEN = "splashScreen";
  protected final static String LOGO = "logo";
  protected final static String BACKGROUND = "background";
  protected final static String WEBFORMS_TITLE = "webformsTitle";
  /**
   * Frame title used when the webformsTitle parameter is missing or empty.
   */
  protected final static String DEFAULT_TITLE = "Oracle Developer Forms Runtime - Web";

  /* Controls persistency of the application's UI: Themes and other look/feel attributes
  */
  protected final static String APP_UI_PREFS_COLORTABLE = "colorTable";
  protected final static String NETWORK_STATS = "networkStats";
  protected final static String DARK_LOOK = "darkLook";
  protected final static String HEARTBEAT = "heartBeat";
  protected final static String SERVER_USER_PARAMS = "serverUserParams";
  protected final static String DATETIME_LOCAL_TZ = "datetimeLocalTZ";
  protected final static String IMAGEBASE = "imageBase";
  protected final static String SCALEPRINTEDIMAGE = "scalePrintedImage";
  protected final static String CHRONOS_ENABLED = "chronosEnabled";
  protected final static String CHRONOS_URL = "chronosURL";
  public final static String VALIDATE_CLIPBOARD = "disableValidateClipboard";
  public final static String DONTTRUNCATETABS = "dontTruncateTabs";
  public final static String LATENCY_CHECK = "latencyCheck";
  public final static String NLS_LANG = "nlsLang";

  public final static String USE_MAX_FONT_SCALING = "useMaxFontScaling";

  public final static String CURSOR_BLINK_RATE = "cursorBlinkRate";

  /* Controls inline (over-the-spot) input method editor.
  */
  protected final static String INLINE_IME = "inlineIME";
  
  /**
   * Returned by the JDK and OS getters when the system property could not be read.
   */
  private final static String EMPTY_STRING = "";

  /**
   * For cascading Windows
   */
  private final static int CASCADE_DELTA_X = 20;
  /**
   * Horizontal and vertical steps passed to MDIUtils.cascadeWindows by the CASCADE menu action.
   */
  private final static int CASCADE_DELTA_Y = 20;
  
  /**
   * True while the standalone splash screen is shown.
   */
  private static boolean sSplashScreenRunning = false;
    
  /**
   * List of Components which can cause ActionEvent when they perform.
   * For example LWMenuItems. We have to remove them explicitly from
   * corresponding ActionListener (this) on the end of applet's execution.
   */
  private Vector mActionEventSources = new Vector();

  /**
   * Determines that dispatcher is running.
   */
  private boolean mDispatcherRunning = false;

  /**
   * Created in initDesktop() and nulled by initLocals(), so it is null before start() and after
   * destroy().
   */
  private DesktopContainer mDesktop;
  private MDIContainer mMDIContainer;
  /**
   * Either the separate JBufferedFrame or the nearest Frame ancestor of the MDI container; this
   * applet listens to its window events.
   */
  private Frame mFrame;
  private FormMouseGrabProvider mMouseGrab;
  /**
   * Option flags set from applet parameters in initDesktop() and reset to defaults by
   * initLocals().
   */
  private boolean mShowNetStats;
  private boolean mSeparateFrame;
  private boolean mOracleLF;
  private boolean mDarkLook;
  private boolean mScalePrintedImage;
  private boolean mDisableValidateClipboard;
  /**
   * Replaced by each getWindowMenu() call and nulled by setLocale().
   */
  private LWPopupMenu mWindowPopup;
  private MessageManager mMsgManager;
  /**
   * Locale for every MessageManager lookup; set to the default locale in initDesktop() and
   * replaced by setLocale().
   */
  private Locale mLocale;

  /**
   * A flag indicating if the parent window is active.
   */
  private boolean mParentWindowActive = true;
  /**
   * Non-null only when an AppletViewer encloses the applet; it selects System.exit in
   * exitApplet(), enables correctSize() and marks which WINDOW_CLOSING events the dispatch loop
   * intercepts.
   */
  private Frame mAppletFrame;
  /**
   * Makes tryDispatching() enter the event loop at most once until initLocals() clears it.
   */
  private boolean mAlreadyTriedDispatching;
  private String mProxyHost;
  private int mProxyPort;
  private String mJDKVersion;
  private String mJDKVendor;
  private String mOsVersion;
  private String mOsName;

  /**
   * Set by destroyRunform() after it empties the containers for a last client without error;
   * initLocals() then empties them again and clears the flag.
   */
  private boolean mErrorOccured = false;
  
  /**
   * System.getProperty can throw SecurityException under an applet security manager; the catch
   * leaves the fields null and the getters then return the empty string.
   */
  public Main() {
      mClientList = new Vector();
      try {
        mJDKVersion = System.getProperty("java.version");
        mJDKVendor = System.getProperty("java.vendor");
        mOsName = System.getProperty("os.name");
        mOsVersion = System.getProperty("os.version");
      } catch (Exception ex) {
        ex.printStackTrace();  
      }
  }


  /**
   * Only LWMenuItem sources are handled and a null command does nothing; any command other than
   * CASCADE or TILEH, including TILEV, tiles vertically.
   */
  public void actionPerformed(ActionEvent evt) {
    if (!(evt.getSource() instanceof LWMenuItem))
        return;
    LWMenuItem comp = (LWMenuItem) evt.getSource();
    String action = comp.getActionCommand();
    if (action != null) {
        if (action.equals("CASCADE"))
            MDIUtils.cascadeWindows(mDesktop, CASCADE_DELTA_X, CASCADE_DELTA_Y);
        else if (action.equals("TILEH"))
            MDIUtils.tileWindowsHorizontally(mDesktop);
        else
            MDIUtils.tileWindowsVertically(mDesktop);
    }
  }


  /**
   * Removes the menu items of the Window menu from the
   * "action_causing&removing" list and empties its submenu.
   *
   * @param menu the Window menu to clean up
   */
  public void cleanupWindowMenu(LWMenu menu) {
    // Assumes the submenu is a BaseMIContainer; if it has no content, the method returns before
    // removeAll() and the items stay in place.
    LWPopupMenu subMenu = menu.getSubMenu();
    Container cont = ((BaseMIContainer)subMenu).getContent();
    if (cont == null)
      return;
    int count = cont.getComponentCount();
    Component c;
    for (int i = 0; i < count; i++) {
        c = cont.getComponent(i);
        // MDIWindowMenu entries are detached as popup listeners of the submenu; other menu items
        // are only dropped from mActionEventSources, so destroy() no longer removes this listener
        // from them.
        if (c instanceof MDIWindowMenu) {
          subMenu.removePopupMenuListener((MDIWindowMenu)c);
        } else {
          if (c instanceof LWMenuItem) {
            LWMenuItem mi = (LWMenuItem) c;
            mActionEventSources.removeElement(mi);
          }
        }
    }
    ((BaseMIContainer)subMenu).removeAll();
  }


  public void componentHidden(ComponentEvent evt) {
  }


  public void componentMoved(ComponentEvent evt) {
  }


  /**
   * When the applet frame is resized, event dispatching is started.
   */
  public void componentResized(ComponentEvent evt) {
      // Unregisters first, so only the first resize of the viewer frame reaches tryDispatching(),
      // which then blocks in the event loop on this call.
      if (mAppletFrame != null) {
        mAppletFrame.removeComponentListener(this);
      }
      tryDispatching();
  }


  public void componentShown(ComponentEvent evt) {
  }


  /**
   * set applet size according to size of parent container.
   */
  public void correctSize() {
      // Only when inside an AppletViewer: the applet takes the full size of its direct parent.
      if (mAppletFrame!=null) {
        Component parent = getParent();
        if (parent != null)
            setSize(parent.getSize());
      }
  }


  public LWMenuBar createDefaultMenuBar() {
        LWMenuBar bar = new LWMenuBar();
        // System menu colours apply only without the look-and-feel flag; otherwise the bar keeps
        // the look-and-feel colours.
        if (hasOracleLF() == false) {
          bar.setForeground(SystemColor.menuText);
          bar.setBackground(SystemColor.menu);
        }
        // Builds a fresh Window menu each call, adding three more items to mActionEventSources.
        bar.add(getWindowMenu());
        return bar;
  }


  /**
   * Creates and starts a new client runtime.
   * Can be overriden in descendants
   */
  protected void createRunform(Runform inParent) {
    // Does nothing unless the running flag is set, which start() does before initDesktop(). The
    // client is listed before startRunform(), so mdiClosing() and destroy() can already reach it.
    if (isRunning()) {
      Runform client = newRunform(this, inParent);
      mClientList.addElement(client);
      client.startRunform();
    }
  }


  /**
   * Shuts down all client runtimes and releases the applet's resources.
   * This method overrides the parent definition.
   */
  public synchronized void destroy() {
    // no mdiClosing() on JDK 1.1
    String jdkVersion = System.getProperty("java.version");
    // mdiClosing() runs only when java.version is known and does not start with 1.1.
    if ((jdkVersion != null) && (!jdkVersion.startsWith("1.1")) ) {
        mdiClosing();
    }

    // Takes the last element each round; destroyRunform() removes it, so three clients are shut
    // down in reverse order of creation and the loop ends at zero.
    while (mClientList.size() > 0) {
        destroyRunform((Runform) mClientList.lastElement());
    }

    if (mFrame != null)
      mFrame.removeWindowListener(this);

    if (mAppletFrame != null){
      mAppletFrame.removeComponentListener(this);
      mAppletFrame = null;
    }

    // Detaches this listener from every menu item still recorded by the get...MenuItem methods.
    for (int i = 0; i < mActionEventSources.size(); i++)
      ((LWMenuItem)mActionEventSources.elementAt(i)).removeActionListener(this);
    mActionEventSources.removeAllElements();

    super.destroy();

    // The image loader is shared; it is released only if it still points to this applet, because
    // getDefaultImage or getCustomImage on another instance can rebind it.
    if (FormsImageLoader.sharedInstance().getApplet() == this) {
      FormsImageLoader.sharedInstance().setApplet(null);
    }
    // Resets the per-run fields so the next start() rebuilds the desktop from scratch.
    initLocals();
  }


  /**
   * Shuts down the given client runtime; exits when no client is left.
   */
  protected synchronized void destroyRunform(Runform runform) {
    runform.shutdownRunform();
    mClientList.removeElement(runform);

    // When the last client is gone, clearing the running flag ends dispatchEvents() at its next
    // loop check. If that client reports an error, the desktop is left as is and exitApplet() is
    // not called.
    if (mClientList.size() == 0) {
        mDispatcherRunning = false;
        if (!runform.hasErrorOccured()) {
          getMDIContainer().removeAll();
          getMDIContainer().validate();
          removeAll();
          mErrorOccured = true;
          // No other clients are running -> exit
          exitApplet();
        }
    }
  }


  /**
   * Catch all events and foward them to recipients
   *
   * @param  inQueue    main system queue, from which events are read
   */
  public void dispatchEvents(EventQueue inQueue) {
    // Runs on the caller's thread, which is the one delivering componentResized, and blocks in
    // getNextEvent() until an event arrives; it loops until isRunning() turns false.
    while (isRunning()) {
        try {
          AWTEvent event = inQueue.getNextEvent();
          Object source = event.getSource();

          /**
           * Check whether a close event was caught from the applet frame.
           */
          if (source == mAppletFrame && event.getID()==WindowEvent.WINDOW_CLOSING){
            // Closing the viewer frame is not dispatched; each client is instead asked to close
            // its root window.
            mdiClosing();
            continue;
          }

          /**
           * Dispatch event to target.
           *
           * See documentation of the Java EventQueue class to understand
           * why Java dispatches ActiveEvents via method 'dispatch'
           */
          boolean eventDispatched = false;
          // An event class without a public no-argument dispatch method makes getMethod throw; the
          // empty catch swallows this, eventDispatched stays false, and the finally block
          // dispatches to the source. Invoking the interface method on an event that does not
          // implement ActiveEvent fails the same way.
          try {
             try {
              // Test whether current method is present at all...
              Method dispatchMethod = event.getClass().getMethod("dispatch",null);
              Class activeEventCls = null;
              try {
                // Looks up the ActiveEvent interface in java.awt first, then in java.awt.peer; if
                // neither exists, active dispatch is skipped.
                activeEventCls = Class.forName("java.awt.ActiveEvent");
              } catch (ClassNotFoundException cnfe) {
                try {
                  activeEventCls = Class.forName("java.awt.peer.ActiveEvent");
                } catch (ClassNotFoundException cnfe1) {
                  cnfe1.printStackTrace(System.out);
                }
              }
              if ((dispatchMethod != null) && (activeEventCls != null)) { 
                // Cast event to ActiveEvent and invoke dispatch()...
                dispatchMethod = activeEventCls.getMethod("dispatch",null);
                dispatchMethod.invoke(event,null);
                eventDispatched = true;
              }
            } catch (Exception ex) {
            }
          } finally {
            // Otherwise dispatch the event directly to its source
            if (!eventDispatched) {
                // The finally block guarantees the direct dispatch whenever active dispatch did
                // not complete; sources that are neither Component nor MenuComponent are dropped.
                if (source instanceof Component) {
                    ((Component) source).dispatchEvent(event);
                } else if (source instanceof MenuComponent) {
                    ((MenuComponent) source).dispatchEvent(event);
                }
            }
          }
        } catch (InterruptedException e) {
          // Interruption leaves the loop without clearing the running flag.
          return;
        }
    }
  }

  protected void exitApplet() {
    // Inside an AppletViewer the whole JVM is ended, and any exception, such as a
    // SecurityException, is ignored. Otherwise only a separate frame is disposed and an embedded
    // applet is left as it is.
    if (mAppletFrame!=null) {
      try {
          mAppletFrame.removeAll();
          System.exit(0);
      } catch (Exception ex) {
      }
    } else {
      if (mSeparateFrame)
        mFrame.dispose();
    }
  }


  public void exitSplashscreen() {
    // The flag is static, so one splash screen is shared by every instance in the JVM.
    if (sSplashScreenRunning) {
      Splashscreen.exitSplashscreen();
      sSplashScreenRunning = false;
    }
  }  


  /**
   * Applet information method
   */
  public String getAppletInfo() {
    return "Web Developer, Forms Java Client v6.0\n" +
           "Copyright (c) " +
           "Oracle Corporation 1998.  All Rights Reserved.";
  }


  public LWMenuItem getCascadeMenuItem() {
    // Label and mnemonic come from the message bundle; the mnemonic is the first character of its
    // message. Each call registers a new item in mActionEventSources so destroy() can unhook it.
    LWMenuItem mi = new LWMenuItem(mMsgManager.getMessage("MENUCASCADE",
                                                          mLocale));
    mi.addActionListener(this);
    mi.setActionCommand("CASCADE");
    mActionEventSources.addElement(mi);
    mi.setMnemonicChar(mMsgManager.getMessage("MENUCASCADEKEY",
                                              mLocale).charAt(0));
    return mi;
  }


  public FormMouseGrabProvider getCursorGrabProvider() {
    return mMouseGrab;
  }

    public Image getCustomImage(String imageName) {
        // The loader is a shared singleton and is rebound to this applet before loading, so images
        // resolve against this applet.
        if (FormsImageLoader.sharedInstance().getApplet() != this) {
            FormsImageLoader.sharedInstance().setApplet(this);
        }
        return FormsImageLoader.sharedInstance().getCustomImage(imageName);
    }


  public Image getDefaultImage(String imageName){
    if (FormsImageLoader.sharedInstance().getApplet() != this) {
      FormsImageLoader.sharedInstance().setApplet(this);
    }
    return FormsImageLoader.sharedInstance().getDefaultImage(imageName);
  }  


  public DesktopContainer getDesktop() {
    return mDesktop;
  }


  public Frame getFrame() {
    return mFrame;
  }


  /**
   * These methods return the JDK version and vendor and the OS name
   * and version, or an empty string if unknown.
   */
  public String getJDKVendor() {
    if (mJDKVendor != null)
     return mJDKVendor;
    return EMPTY_STRING;
  }


  public String getJDKVersion() {
    if (mJDKVersion != null)
     return mJDKVersion;
    return EMPTY_STRING;
  }


  public Image getLogo(){
    String colorScheme = getParameter(COLOR_SCHEME);
    // The light logo is chosen only with the look-and-feel flag set and the BLAF scheme. Without
    // the flag there is no default, so a logo appears only when the logo parameter names one.
    boolean isBlaf = (hasOracleLF() && (colorScheme!=null) && colorScheme.equalsIgnoreCase("BLAF"));
    return getParamImage(LOGO, hasOracleLF() ? (isBlaf ? "oracle_logo_light"
                                                       : "oracle_logo")
                                             : null);
  }

  public MDIContainer getMDIContainer() {
    return mMDIContainer;
  }

  public String getOsName() {
    if (mOsName != null)
     return mOsName;
    return EMPTY_STRING;
  }

  public String getOsVersion() {
    if (mOsVersion != null)
     return mOsVersion;
    return EMPTY_STRING;
  }


  /**
   * Missing or empty parameter: the default image, or null when no default is given. A value of no
   * in any case gives null. Anything else is loaded as a custom image, so splashScreen=no
   * suppresses the splash while an absent splashScreen uses the splash default.
   */
  public Image getParamImage(String imageParam, String defaultImageName){
    String paramValue;
    Image anImage = null;
    paramValue = getParameter(imageParam);
    if ((paramValue == null) || (paramValue.equals(""))) {
      if (defaultImageName!=null) {
        anImage = getDefaultImage(defaultImageName);
      }
    } else {
      if (!paramValue.equalsIgnoreCase("no")){
        anImage = getCustomImage(paramValue);
      }
    }
    return anImage;
  }


  /**
   * Returns information about the parameters handled by this applet
   *
   * @return      an array describing the parameters
   */
  public String[][] getParameterInfo() {

    // Type names and descriptions are localized through the message manager, so mMsgManager must
    // be set first by initDesktop().
    String stringType = mMsgManager.getMessage("STRING", mLocale);
    String integerType = mMsgManager.getMessage("INTEGER", mLocale);

    String pinfo[][] = {
                        { HOST_ARG, stringType,
                        mMsgManager.getMessage("SRVHOST", mLocale) },
                        { PORT_ARG, integerType,
                        mMsgManager.getMessage("SRVPORT", mLocale) },
                        { APP_ARG, stringType,
                        mMsgManager.getMessage("SRVAPP", mLocale) },
                        { ARGS_ARG, stringType,
                        mMsgManager.getMessage("SRVARGS", mLocale) },
                       };
    return pinfo;
  }


  public final boolean getScalePrintedImage() {
    return mScalePrintedImage;
  }


  public LWMenuItem getTileHMenuItem() {
    LWMenuItem mi = new LWMenuItem(mMsgManager.getMessage("MENUTILEH",
                                                          mLocale));
    mi.addActionListener(this);
    mi.setActionCommand("TILEH");
    mActionEventSources.addElement(mi);
    mi.setMnemonicChar(mMsgManager.getMessage("MENUTILEHKEY",
                                              mLocale).charAt(0));
    return mi;
  }


  public LWMenuItem getTileVMenuItem() {
    LWMenuItem mi = new LWMenuItem(mMsgManager.getMessage("MENUTILEV",
                                                          mLocale));
    mi.addActionListener(this);
    mi.setActionCommand("TILEV");
    mActionEventSources.addElement(mi);
    mi.setMnemonicChar(mMsgManager.getMessage("MENUTILEVKEY",
                                              mLocale).charAt(0));
    return mi;
  }


  /**
   * Obtain popup menu for Window menu
   */
  public LWMenu getWindowMenu() {
        // Items are, in order: cascade, tile horizontally, tile vertically, a separator, and the
        // desktop's window list built on the same popup.
        mWindowPopup = new LWPopupMenu();
        mWindowPopup.add(getCascadeMenuItem());
        mWindowPopup.add(getTileHMenuItem());
        mWindowPopup.add(getTileVMenuItem());
        mWindowPopup.add(new LWMenuSeparator());
        mWindowPopup.add(new MDIWindowMenu(mDesktop, mWindowPopup));
        
        LWMenu windowMenu = new LWMenu(mMsgManager.getMessage("MENUWINDOW",
                                                              mLocale),(LWPopupMenu)null);
        windowMenu.setSubMenu(mWindowPopup);
        windowMenu.setMnemonicChar(mMsgManager.getMessage("MENUWINDOWKEY",
                                                          mLocale).charAt(0));
        return windowMenu;
  }


  public final boolean hasDarkLook() {
    return mDarkLook;
  }


  public final boolean hasOracleLF(){
    return mOracleLF;
  }
  
  public void init() {
      super.init();
      
      // Walks up the parents to find an enclosing AppletViewer; any exception during the walk is
      // ignored and leaves mAppletFrame null.
      requestFocus();
      try {
        Component comp = getParent();
        while ( comp != null ) {
          if ( comp instanceof AppletViewer ) {
            mAppletFrame = (Frame) comp;

            //if there has been a text "Applet loaded" drawn on the frame
            //or NCSA banner, remove it
            removeBanner();

            // The first resize of the viewer frame starts event dispatching through
            // componentResized().
            mAppletFrame.addComponentListener(this);
            break;
          }
          comp = comp.getParent();
        }
      } catch (Exception e) {}
    }


    /**
     * Does the expensive initialization stuff that does not need to be
     * invoked from start()
     */
    private void initDesktop() throws Exception {
      
        // Font fallback goes through reflection on internal classes; each failure is printed and
        // ignored so initialization goes on.
        if (FocusUtils.areNewFocusAPIsAvailable()) {
          try {
            Class cls = Class.forName("sun.java2d.SunGraphicsEnvironment");
            java.lang.reflect.Method method = cls.getMethod("setFallbackFont", 
              new Class[] {String.class});
            method.invoke(null, new Object[] {new String("Albany WT J")}); 
          } catch (Exception ex ) {
            ex.printStackTrace(System.out);
          }
          try {
            java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().preferLocaleFonts();
          } catch (Exception ex ) {
            ex.printStackTrace(System.out);
          }
        }        

        // Only the exact value false, in any case, disables the inline input method; any other
        // value keeps the default.
        String param = getParameter(INLINE_IME);
        if ( param!=null && param.equalsIgnoreCase("false") ) {
            InputMethodManager.setInlineIMEEnabled(false);
        }
        
        // Resets fields first, so a repeated start begins from defaults; this also clears
        // containers left from a previous error.
        initLocals();
        mLocale = Locale.getDefault();
        
        mMsgManager = new MessageManager("oracle.forms.engine.RunformBundle");

        String darkLook = getParameter(DARK_LOOK);
        if (darkLook!=null && darkLook.equalsIgnoreCase("true"))
          mDarkLook = true;

        /**
         * Scaling of printed images can only be turned off on a
         * Microsoft VM.
         */
        String vendor = "unknown";
        try {
          vendor = System.getProperty("java.vendor");
        } catch (Exception ex) {
        }
        // Scaling is turned off only when the parameter is false and the JVM vendor starts with
        // one specific prefix. In every other case it stays on, including when reading the vendor
        // property failed and left "unknown".
        String scaleParam = getParameter(SCALEPRINTEDIMAGE);
        if (    (scaleParam!=null && scaleParam.equalsIgnoreCase("false"))
             && (vendor.toUpperCase().startsWith("MICROSOFT")) ) {
            mScalePrintedImage = false;
        } else {
            mScalePrintedImage = true;
        }

        // A missing or empty value means Generic. Only the two accepted names, in any case, pass;
        // anything else throws, and start() catches that and clears the running flag.
        String lookAndFeelParam = getParameter(LOOKANDFEEL);
        if (lookAndFeelParam==null || lookAndFeelParam.equals(""))
            lookAndFeelParam = "Generic";
        String lookAndFeel = "Generic";
        if (lookAndFeelParam.equalsIgnoreCase("Generic")) {
            lookAndFeel = "Generic";
        } else if (lookAndFeelParam.equalsIgnoreCase("Oracle")) {
            lookAndFeel = "Oracle";
            mOracleLF = true;
        } else {
          showStatus("Illegal argument for lookAndFeel applet parameter");
          throw new IllegalArgumentException("Illegal argument for lookAndFeel applet parameter");
        }
        try {
            UIManager.setLookAndFeelByName(lookAndFeel);
        } catch (Exception e) {
            throw e;
        }

        String colorSchemeParam = getParameter(COLOR_SCHEME);
        // Checked only with the look-and-feel flag set and a non-empty value. The value must be in
        // the fixed list and also match a scheme name of the active look-and-feel, so Teal passes
        // only if the look-and-feel offers a scheme named teal in some case.
        if (mOracleLF && colorSchemeParam != null && !colorSchemeParam.equals("")) {
          boolean colorSchemeVerifyOk = false;
          if (colorSchemeParam.equalsIgnoreCase("Teal") ||
              colorSchemeParam.equalsIgnoreCase("Titanium") ||
              colorSchemeParam.equalsIgnoreCase("Red") ||
              colorSchemeParam.equalsIgnoreCase("Khaki") ||
              colorSchemeParam.equalsIgnoreCase("Blue") ||
              colorSchemeParam.equalsIgnoreCase("Olive") ||
              colorSchemeParam.equalsIgnoreCase("Purple") ||
              colorSchemeParam.equalsIgnoreCase("BLAF")) {
            LookAndFeel laf = UIManager.getLookAndFeel();
            ColorScheme[] csList = laf.getColorSchemes();
            for (int i=0; i<csList.length; i++)
              if (csList[i].getName().equalsIgnoreCase(colorSchemeParam)) {
                laf.setDefaultColorScheme(csList[i]);
                colorSchemeVerifyOk = true;
                break;
            }
        }
        if (colorSchemeVerifyOk==false) {
          showStatus("Illegal argument for colorScheme applet parameter");
          throw new IllegalArgumentException("Illegal argument for colorScheme applet parameter");
        }
      }

      // Binds the shared loader before the splash, logo and background images are loaded through
      // it.
      FormsImageLoader.sharedInstance().setApplet(this);

      initSplashscreen();

      // setVisible is not called on JDK 1.1
      if (getJDKVersion().startsWith("1.1") == false) {
            if (!isVisible()){
              setVisible(true);
            }
      }
      mDesktop = new FormDesktopContainer();
      // The MDI container is built around the desktop with the logo, and its default tool bars and
      // status bar are removed.
      mMDIContainer = new MDIContainer(mDesktop, getLogo());

      // Set color, not painter, for desktop
      setBackground(UIManager.getLookAndFeel().getDefaults().getColor(LookAndFeel.DESKTOP));
      mMDIContainer.setDefaultHorizontalToolBar(null);
      mMDIContainer.setDefaultVerticalToolBar(null);
      mMDIContainer.setDefaultStatusBar(null);

      // setup Background Image
      setupBackgroundImage(getDesktop());

      // A grab provider is created only when none is held; initLocals() nulls it, so each run
      // builds a new one.
      if (mMouseGrab == null) {
        mMouseGrab = new FormMouseGrabProvider();
      }

      //create the frame that will contain the desktop
      String title = getParameter(WEBFORMS_TITLE);
      if (title==null || title.equals(""))
          title = DEFAULT_TITLE;
      String separateFrameParam = getParameter(SEPARATE_FRAME);
      // A separate frame is used only when separateFrame is true in any case and no AppletViewer
      // encloses the applet. It copies the applet bounds, then sets the size again after it is
      // shown.
      if ( separateFrameParam!=null && !separateFrameParam.equals("") && (separateFrameParam.equalsIgnoreCase("True")) && mAppletFrame==null) {
        JBufferedFrame frame = new JBufferedFrame();
        if (frame.getMouseGrabProvider() == null) {
          frame.setMouseGrabProvider(mMouseGrab);
        }
        frame.setLayout(new BorderLayout());
        frame.add("Center", mMDIContainer);
        mSeparateFrame = true;
        frame.setBounds(getBounds());
        mFrame = frame;
        mFrame.setTitle(title);

        mFrame.setVisible(true);
        mFrame.addWindowListener(this);
        mFrame.setSize(getSize());
        mFrame.setLocale(getLocale());
      } else {
        if (getMouseGrabProvider() == null) {
          setMouseGrabProvider(mMouseGrab);
        }
        setLayout(new BorderLayout());
        add("Center", mMDIContainer);
        // Embedded mode walks up to the nearest Frame ancestor, hooks its window events, removes
        // its menu bar and sets the title.
        Component tmpComp = mMDIContainer.getParent();
        while (tmpComp != null && (tmpComp instanceof Frame)==false)
          tmpComp = tmpComp.getParent();
        mFrame = (Frame)tmpComp;
        mFrame.addWindowListener(this);
        mFrame.setMenuBar(null);
        mFrame.setTitle(title);
      }
      
      if (FocusUtils.areNewFocusAPIsAvailable()) {
        try {
          // Passes the frame to an internal toolkit method through reflection; failures are
          // printed and ignored.
          Class[] paramClass = new Class[] {java.awt.Window.class, boolean.class};
          java.lang.reflect.Method method = Class.forName("sun.awt.SunToolkit").
                  getMethod("setLWRequestStatus", paramClass);
          method.invoke(null, new Object[] {mFrame, new Boolean(true)}); 
        } catch (Exception ex ) {
          ex.printStackTrace(System.out);
        }
      }
      
      FocusUtils.setDefaultFocusTraversalPolicy(mFrame);

      // Any value, even an empty one, turns the network statistics on.
      if (getParameter(NETWORK_STATS) != null)
        mShowNetStats = true;

      String blinkRate = getParameter(CURSOR_BLINK_RATE);
      if (blinkRate != null) {
          try {
              // The blink rate is parsed as a long; an unparsable value keeps the default rate.
              LWTextComponent.setBlinkRate(Long.parseLong(blinkRate));
          } catch (NumberFormatException nfe) {
              // Do nothing, just silently leave the default
          }
      }
      
      String disableValidateClipboard = getParameter(VALIDATE_CLIPBOARD);
      if ((disableValidateClipboard != null) &&
          "true".equalsIgnoreCase(disableValidateClipboard))
          mDisableValidateClipboard = true;
      
  }
    
    
    /**
     * Resets only per-run fields; mDispatcherRunning, mClientList, mFrame, mLocale, mMsgManager
     * and mParentWindowActive keep their values.
     */
    private void initLocals() {
        if (mErrorOccured) {
            getMDIContainer().removeAll();
            getMDIContainer().validate();
            removeAll();
            mErrorOccured = false;
        }
        mOracleLF = false;
        mShowNetStats = false;
        mSeparateFrame = false;
        mDisableValidateClipboard = false;
        mDarkLook = false;
        mScalePrintedImage = true;
        mAlreadyTriedDispatching = false;
        mProxyHost = null;
        mProxyPort = 0;
        mWindowPopup = null;
        mMouseGrab = null;
        mDesktop = null;
        mMDIContainer = null;
        mAppletFrame = null;
    }
    
    private void initSplashscreen() {
      // At most one splash per JVM. A missing image or a failed load skips it; otherwise it is
      // centred on the screen, for example at (960, 540) on a 1920 by 1080 screen, or at (200,
      // 100) when the screen size is unknown.
      if (sSplashScreenRunning)
        return;
      Image logo = getParamImage(SPLASHSCREEN, "splash");
      if (logo == null) 
        return;

      if (!ImageUtils.loadImage(logo))
        return;

      Dimension screenDim = getToolkit().getScreenSize();
      Point p;
        
      if (screenDim != null)
        p = new Point(screenDim.width / 2, screenDim.height / 2);
      else
        p = new Point(200, 100);
      
      Splashscreen.initSplashscreen(logo, p);
      sSplashScreenRunning = true;
    }


    public boolean isClipboardValidationDisabled() {
      return mDisableValidateClipboard;
    }


  /**
   * @return     true value if you want to have networking statistics displayed.
   */
  public boolean isNetStatsVisible() {
    return mShowNetStats;
  }


  public boolean isParentWindowActive() {
    return mParentWindowActive;
  }


  /**
   * @return     true while the event dispatcher is running.
   */
  public boolean isRunning() {
    return mDispatcherRunning;
  }


  public void listProperties(PrintStream out, String prefix) {
  }


  /**
   * Asks every client runtime to close its root window.
   */
  public void mdiClosing() {
    // Sends message 216 with TRUE to each client's root window; clients without a root window are
    // skipped.
    Enumeration elements = mClientList.elements();
    while (elements.hasMoreElements()){
        Runform tmpRunform = (Runform) elements.nextElement();
        MessageHandler rootWindow = tmpRunform.getRootWindow();
        if (rootWindow != null){
          tmpRunform.onMessage(Message.newMessage(rootWindow,
                                                  216,
                                                  Boolean.TRUE),
                                                  0);
        }
    }
  }


  /**
   * Creates the client runtime.
   * Can be overridden to create a descendant runtime.
   */
  protected Runform newRunform( Main       parent
                               ,Runform     parentClient){
      return new Runform(parent,parentClient);
  }


  /**
   * If there has been drawn something to replace "Applet loaded" text
   * or NCSA banner in the frame when the applet was loading,
   * remove the component
   */
  protected void removeBanner(){
    // Removes only the first Label child, then packs the frame to its new layout.
    Component []children = mAppletFrame.getComponents();
    for (int i = 0; i < children.length; i++ ) {
      if (children[i] instanceof Label) {
        mAppletFrame.remove(children[i]);
        break;
      }
    }
    mAppletFrame.pack();
  }

  /**
   * Sets new locale for the applet and, if used, the separate frame.
   *
   * @param     inLocale requested locale
   */
  public void setLocale(Locale inLocale) {
    super.setLocale(inLocale);

    // Drops the Window popup; the frame locale changes only when a separate frame exists.
    mWindowPopup = null;

    mLocale = inLocale;

    if ((!useSeparateFrame()) || (mFrame == null))
      return;

    mFrame.setLocale(inLocale);

  }

  private void setupBackgroundImage(LWComponent docContainer){
    // A background image is painted at a fixed place and prepared at its natural size (-1, -1) so
    // loading starts early; without one the desktop gets a NullPainter.
    Image backGroundImage = getParamImage(BACKGROUND, "bgnd");

    if (backGroundImage != null) {
      FixedImagePainter painter = new FixedImagePainter(backGroundImage);
      docContainer.setFill(painter);
      getToolkit().prepareImage(backGroundImage, -1, -1, null);
    } else {
      docContainer.setFill(new NullPainter());
    }
  }


  /**
   * Starts new client creation.
   */
  public final void start() {
    // Sets the running flag before initDesktop() so createRunform() passes its check. If
    // initialization throws, the flag is cleared and no client is created; a second start() while
    // running only corrects the size.
    correctSize();
    if (isRunning() == false) {
        mDispatcherRunning = true;

        try {
            initDesktop();
        } catch (Exception ex) {
            System.out.println("Following Exception occured: " + ex);
            ex.printStackTrace(System.out);

            mDispatcherRunning = false;
            return;
        }

        createRunform(null);
    }
  }


  public void stop() {
    // Clients keep running when the applet is stopped; they are shut down only in destroy() or by
    // destroyRunform().
    super.stop();
  }


  public void tryDispatching() {
      // Runs once per lifecycle. If the system event queue cannot be obtained, the method returns
      // without dispatching and the flag still blocks later tries.
      if (!mAlreadyTriedDispatching) {
        mAlreadyTriedDispatching = true;
        EventQueue queue = null;
        try {
            queue = getToolkit().getSystemEventQueue();
        } catch (Exception ex) {}
        if ( queue != null )
          dispatchEvents(queue);
      }
  }


  public boolean useSeparateFrame() {
    return mSeparateFrame;
  }


  public void windowActivated(WindowEvent evt) {
    // Tracks activation of mFrame, the only window this applet registers with as a WindowListener.
    mParentWindowActive = true;
  }


  public void windowClosed(WindowEvent evt) {
  }


  public void windowClosing(WindowEvent evt) {
      // If not running, the frame is disposed. If running in a separate frame, the clients are
      // asked to close. An embedded frame that is running is left alone.
      if (!isRunning())
        mFrame.dispose();
      else if (useSeparateFrame())
        mdiClosing();
  }


  public void windowDeactivated(WindowEvent evt) {
    mParentWindowActive = false;
  }


  public void windowDeiconified(WindowEvent evt) {
  }


  public void windowIconified(WindowEvent evt) {
  }


  public void windowOpened(WindowEvent evt) {
  }  
}
