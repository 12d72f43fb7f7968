package oracle.forms.engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.UIManager;
import oracle.ewt.event.AnyEventListener;
import oracle.ewt.event.tracking.GlassMouseGrabProvider;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.util.BIDIText;
import oracle.ewt.util.ClipboardProxy;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.InputEventUtils;
import oracle.forms.handler.ComponentItem;
import oracle.forms.handler.DialogThread;
import oracle.forms.handler.FormStatusBar;
import oracle.forms.handler.UICommon;
import oracle.forms.net.Connection;
import oracle.forms.net.HTTPConnection;
import oracle.forms.net.MemoryConnection;
import oracle.forms.net.SocketConnection;
import oracle.forms.properties.ID;
import oracle.forms.registry.MessageManager;
import oracle.forms.test.Test;
import oracle.forms.ui.IView;
import oracle.forms.ui.StatusBarInterface;
import oracle.forms.ui.TimerEvent;
import oracle.gss.util.NLSLocale;

/**
 * A local dispatcher for the Forms client-server interaction.
 */
public class Runform
    implements MessageHandler,
               Test,
               ClipboardOwner ,
               AnyEventListener,
               Runnable
{
    /**
     * SEND_BLOCK constant defined for use as the (optional) deliveryMode
     * parameter to the <code>onMessage()</code> method of a message handler
     * to specify that a block should be sent when the message is sent (it's
     * the default).
     */
    public static final int SEND_BLOCK = 0;

    /**
     * SEND_ENQUEUE constant defined for use as the (optional) deliveryMode
     * parameter to the <code>onMessage()</code> method of a message handler
     * to specify that the message should be enqueued. Enqueued messages
     * are sent out to the server the next time a message is sent that isn't
     * enqueued and that demands a server round trip.
     */
    public static final int SEND_ENQUEUE = 1;

    /**
     * SEND_NEXT constant defined for use as the (optional) deliveryMode
     * parameter to the <code>onMessage()</code> method of a message handler
     * to specify that the message should be sent as soon as the current
     * block finishes.
     */
    public static final int SEND_NEXT = 2;

    /**
     * SEND_DELIVER constant defined for use as the (optional) deliveryMode
     * parameter to the <code>onMessage()</code> method of a message handler
     * to specify that the message should be sent to the server immediately
     * without a block terminator.
     */
     public static final int SEND_DELIVER = 3;

    // Constants to indicate connection type 

    /**
     * RUNFORM_SOCKET_CONNECTION constant defined for use as the (optional) connectionType of a Runform
     * to specify that the connection to the server is a socket connection to a
     * remote Forms Server.
     */
    public static final int RUNFORM_SOCKET_CONNECTION = 1;

    /**
     * RUNFORM_JNI_CONNECTION constant defined for use as the (optional) connectionType of a Runform
     * to specify that the connection to the server is a memory connection.
     */
    public static final int RUNFORM_JNI_CONNECTION = 2;

    /**
     * RUNFORM_HTTP_CONNECTION constant defined for use as the (optional) connectionType of a Runform
     * to specify that the connection to the server is an HTTP connection to a
     * remote Forms Server.
     */
    public static final int RUNFORM_HTTP_CONNECTION = 3;

    /**
     * RUNFORM_HTTPS_CONNECTION constant defined for use as the (optional) connectionType of a Runform
     * to specify that the connection to the server is an HTTPS connection to a
     * remote Forms Server.
     */
    public static final int RUNFORM_HTTPS_CONNECTION = 4;

    /**
     *  Font weights and style codes
     **/

    public static final byte FONT_PLAIN              = 0;
    /**
     * parseFontAttr returns these codes. initFontTable uses its result for both the default style
     * and the default weight.
     */
    public static final byte FONT_STYLE_ITALIC       = 1;

    public static final byte FONT_WEIGHT_MEDIUM      = 5;
    public static final byte FONT_WEIGHT_DEMIBOLD    = 6;
    public static final byte FONT_WEIGHT_BOLD        = 7;
    public static final byte FONT_WEIGHT_EXTRABOLD   = 8;
    public static final byte FONT_WEIGHT_ULTRABOLD   = 9;

    final static private int LOCALESUPPORT_BIDI = 0x01;
    final static private int LOCALESUPPORT_CONTEXTUALLAYOUT = 0x02;
    final static private int LOCALESUPPORT_CONTEXTUALSHAPING = 0x04;
    final static private int LOCALESUPPORT_LOGICALORDER = 0x08;
    final static private int LOCALESUPPORT_VISUALORDER = 0x10;
    final static private int LOCALESUPPORT_MULTIBYTE = 0x20;

    /**
     * Sent under 268 by createInitialMessage and printed with the VERSION text.
     */
    private static final Integer RUNFORM_VERSION = IntegerUtils.getInteger(60826);

    /**
     * First color table index reserved for look and feel colors.
     */ 
    private static int DSP_MAX_COLOR_ENTRIES = 246;

    /**
     * initDispatcher registers this Runform under class id 1 and handler id 1, so server messages
     * for handler 1 reach its onUpdate and onGet.
     */
    static private final int DSP_DISPATCHER_CLASSID    = 1;
    static private final int DSP_DISPATCHER_ID         = 1;

    private static final int sHandlerClassId = DSP_DISPATCHER_CLASSID;

    private static final int sHandlerId = DSP_DISPATCHER_ID;

    /**
     * Keys of the fontMap registry section, read by initFontTable.
     */
    private static final String DSP_SYSPREFS_DFLT_FONTNAME  = "defaultFontname"; 
    private static final String DSP_SYSPREFS_DFLT_FONTSIZE  = "defaultSize";    
    private static final String DSP_SYSPREFS_DFLT_FONTSTYLE = "defaultStyle";   
    private static final String DSP_SYSPREFS_DFLT_FONTWEIGHT= "defaultWeight";  
    private static final String DSP_SYSPREFS_APPFONTNAMES   = "appFontnames";   
    private static final String DSP_SYSPREFS_JAVAFONTNAMES  = "javaFontnames";  

    /**
     * Keys of the app.ui registry section.
     */
    private static final String APP_UI_PREFS_LOVBUTTONS  = "lovButtons";   

    private static final String APP_UI_PREFS_REQFIELDVA    = "requiredFieldVA";   
    private static final String APP_UI_PREFS_REQFIELDVABGCOLOR    = "requiredFieldVABGColor";   

    private static final int WORK_DELAY = 10;

    // classes preloaded in the background by run()
    private static final String[] mWorkClasses =
            {
            "oracle.forms.handler.UICommon",
            "oracle.ewt.lwAWT.LWComponent",
            "oracle.forms.handler.FormWindow",
            "oracle.forms.ui.ExtendedFrame",
            "oracle.forms.handler.FormCanvas",
            "oracle.forms.ui.DrawnPanel",
            "oracle.forms.handler.TextFieldItem",
            "oracle.forms.ui.VTextField",
            "oracle.forms.handler.AlertDialog",
            "oracle.forms.handler.FormStatusBar",
            "oracle.ewt.lwAWT.lwMenu.LWMenuBar" ,
            "oracle.ewt.button.PushButton"
            };

    private KeyBinder mKeyBinder = null;

    // An instance of the MsgMgr class
    private MessageManager            mMsgMgr       =
        new MessageManager("oracle.forms.engine.RunformBundle");

    private Main             mMainApplet;   // the applet

    // whether the connection prints the server details
    private boolean         mPrintSrvDetails = true;

    // Applet parameters
    protected String           mServerApp    = null;   // server application name
    /**
     * A child Runform takes this from the parent's mRunProductArgs, which the 289 update sets.
     */
    protected String           mServerArgs   = null;   // arguments to server
    protected String           mClientBrowser= null;   // browser to execute
    protected String           mRegistryPath = null;   // registry file path prefix
    protected int              mScreenRes    = 0;      // screen resolution (dpi)
    protected int              mConnectionType = RUNFORM_SOCKET_CONNECTION;
    // server connection type: default Socket
    protected String           mRunProductArgs = null ;
    
    protected String           mServerHost    = null;   // server host
    protected int              mServerPort    = 0;      // server port
    protected String           mServerURL     = null;   // server URL for servlet connect

    private Clipboard      mClipboard;       // clipboard object

    // Color table and custom color support stuff

    private int                mColorIndex = 0;    // tracks colors during setup
    /**
     * Font id n, as used by getFontEntry, is element n - 1.
     */
    private Vector             mFontEntries = new Vector(); // contains font info objects
    private FontEntry          mDefaultFontEntry;  // default font info
    private String             mAppFontNames[];    // application font names
    private String             mJavaFontNames[];   // Java font names matching mAppFontNames
    private Registry           mRegistry;          // the registry object interface
    private Connection         mServerConnection;  // our connection to the server
    /**
     * Both tables are keyed by Integer ids from IntegerUtils.getInteger.
     */
    private Hashtable          mHandlerClassTable = new Hashtable(); // table of class Id:class
    private Hashtable          mHandlerTable = new Hashtable(); // table of handler Id:instance
    /**
     * Each observer's final message goes out before every message that onMessageReal sends.
     */
    private MessageHandler     mMessageObserver = null;
    private MessageHandler     mScrollObserver = null;
    private Color              mColorTable[] = new Color[256]; // color defn table
    private ColorTable         mColorTableOverride = null; // override/supplement standard colors

    private String             mWorkingMsg = "";       // text of the working message

    private boolean            mPlayTest = false;      // are we in playtest mode?
    private boolean            mRecordNames = false;   // are we recording names?
    private LWWindow                mFrame = null;          // the main frame

    private boolean            mCursorChanged = false;
    /**
     * Cleared on a network error and on shutdown. onMessage, processSet and processMessage do
     * nothing while it is false.
     */
    private boolean            mDispatcherRunning = false;

    // VGS version
    private Integer            mVGSVersion;
    private int                mOnMessageEntryCount = 0;
    
    private Object            mOnMessageLock = new Object();

    // Thread running onMessage()
    private java.lang.Thread            mOnMessageThread = null;

    // Lock guarding mOnMessageThread, mDeferredQueue and mProcessEventNesting
    private Object            mOnMessageThreadLock = new Object();
    
    // Nesting level for processEvent
    private int               mProcessEventNesting = 0;
    
    // Set when a blocking send was postponed during nested event processing
    private boolean           mBlockRequired = false;
    
    // Messages queued while another thread is inside onMessage()
    private Vector             mDeferredQueue;
    /**
     * Set by a SEND_NEXT send during a block, which makes onMessageReal send one more terminal and
     * read one more block.
     */
    private boolean            mMessageSentNext = false;
    private boolean             mClientSDIMode = false;   // false if running in MDI mode (default)
    
    private FlushQueue          mFlushQueue = null;
    private Heartbeat           mHeartbeat = null;

    // Keeps a reference to the Forms item with the current keyboard focus
    private ComponentItem           mFocusOwner = null;

    /**
    * Whether LOV buttons are to be used, read from the registry.
    */
    private boolean mUseLovButtons = false;

   /**
   * Whether to do required field validation or not.
   */
   private boolean mUseRequiredFieldVA = false;


   /**
    * Read from the registry on the first addElementToVAList call and kept from then on.
    */
   private Color mRequiredVABGColor;
    /**
     * Contains item ids of required items on the form.
     */
    private Vector mRequiredVAList          = new Vector();


    /**
     * Used to determine if an error has occurred during processing
     */
    private boolean mErrorOccured = false;

    /**
     * The current status bar, used for the busy indicator.
     */
    private StatusBarInterface mStatusBar = null;

    /**
     * These Integer values indicate the access key to be used to switch focus to the main menu.
     */
    private int mTabAccessKeyCode = KeyEvent.VK_F2; // default unless set by server
    private int mTabAccessModifiers = 0;
    private boolean mServerCharsetSinglebyte = true; // default unless set by server

    // class static state

    // index of the next work class to preload
    private static int         mWorkClassNumber = 0;

    // The root window (MDI or SDI)
    private MessageHandler     mRootWindow;
    private boolean            mShutdown = false;
    
    // client time tagging attributes 
    private boolean            mClientTimeEnabled = false;

    // client time measured from receipt of first message
    private int                mClientTime = 0;

    // client time at receipt of first message (on start message block from server)
    private long               mClientStartTime = 0;
    
    //-Timer related attributes
    public static final int    NUM_LATENCY_TICK_COUNT  = 3;
    /**
     * mLatencyResults holds two slots per tick. mLastLatency holds the send time until the 519
     * reply turns it into the round trip in ms.
     */
    private int                mLatencyTickCount         = 0;
    private int                mLatencyCurrentCount      = 0;
    private boolean            mLatencyTestRunning       = false;
    private long[]             mLatencyResults         = null;            
    private long               mLastLatency;
    
    private String             mServerCharset = null;
    
    /**
     * While true, blocks leave the busy cursor alone. setNonBlockingWaitCursors sets it.
     */
    private boolean      mNonBlockingWaitCursor = false;
	
	// Set while painting of the MDI container is suspended
	private boolean mIsPaintSuspended = false;

    // Monitor used by this Runform to time blocks and pass 
    // the figures to Chronos
    private Monitor mMonitor;
    
    // Value of the chronosEnabled applet parameter
    private String mChronosEnabledParam;
   
    // Helper thread shared by all Runforms
    private static ChronosWriter mChronosWriter;

    // constructor

    /**
     * Creates a Runform instance for the specified Applet instance.
     */
    protected Runform (Main applet, Runform parentRunForm)
    {
        super ();

        // parse parameters by hand
         if ( parentRunForm == null )
        {
            mMainApplet = applet;
            // get the serverHost parameter 
            mServerHost  = mMainApplet.getParameter ("serverHost");

            // fall back to the code base host if no serverHost parameter was given
            if(mServerHost == null || mServerHost.equals(""))
            {
                // Used when serverHost is absent or empty. A code base without a host gives
                // "unknown".
                mServerHost = mMainApplet.getCodeBase().getHost();
                if ( mServerHost == null || mServerHost.equals("") )
                    mServerHost = "unknown";
            }

            String prnsrvdtls = mMainApplet.getParameter("printServerDetails");
            if ( prnsrvdtls != null ) 
            {
                // Only "0", or "false" in any case, turns printing off. Other values keep the
                // default true.
                if ( prnsrvdtls.equals("0") || prnsrvdtls.equalsIgnoreCase("false") )
                mPrintSrvDetails = false;  // don't print server details on the stdout
            }
            String param = mMainApplet.getParameter("serverPort");
            if ( param != null && ! param.equals("") )
            {
                // A non-numeric value throws NumberFormatException out of the constructor, as
                // clientDPI does below.
                mServerPort= Integer.parseInt(param);
            }
            else
            {
                mServerPort= Integer.parseInt(SocketConnection.NET_DEFAULT_PORT);
            }

            mServerURL = mMainApplet.getParameter("serverURL");
            // An empty serverURL counts as absent, so it does not force HTTP below.
            if (mServerURL != null && mServerURL.equals(""))
                mServerURL = null; // ignore blanks specified in param

            param = mMainApplet.getParameter("clientDPI");
            if (param != null && ! param.equals(""))
            {
                mScreenRes = Integer.parseInt(param);
            }
            else  // no dpi specified, ask the toolkit
            {
                // Without clientDPI the toolkit's value is used. createInitialMessage replaces 0
                // by 100.
                mScreenRes = mMainApplet.getToolkit().getScreenResolution();
            }

            String connectType = null;

            // A serverURL always means HTTP, whatever connectMode says.
            if (mServerURL != null) connectType = "http";
            else connectType = mMainApplet.getParameter("connectMode");

            // Compared ignoring case. An absent or unknown mode gives a socket connection.
            if (connectType != null && connectType.equalsIgnoreCase("http") )
            {
                mConnectionType = RUNFORM_HTTP_CONNECTION; // http connection
            }
            else if (connectType != null && connectType.equalsIgnoreCase("https") )
            {
                mConnectionType = RUNFORM_HTTPS_CONNECTION; // https connection
            }
            else if (connectType != null && connectType.equalsIgnoreCase("jni") )
            {
                mConnectionType = RUNFORM_JNI_CONNECTION; // memory connection
            }
            else
            {
                mConnectionType = RUNFORM_SOCKET_CONNECTION; // Socket connection
            }
            mServerApp = mMainApplet.getParameter("serverApp");
            mServerArgs = mMainApplet.getParameter("serverArgs");
            mClientBrowser = mMainApplet.getParameter("clientBrowser");
            mRegistryPath = mMainApplet.getParameter("registryPath");
        }
        else
        {
            mMainApplet = applet;
            mServerHost = parentRunForm.mServerHost;
            mServerPort = parentRunForm.mServerPort;
            mServerURL = parentRunForm.mServerURL;
            mScreenRes = parentRunForm.mScreenRes;
            mConnectionType = parentRunForm.mConnectionType;
            mServerApp  = parentRunForm.mServerApp;
            // The child's server arguments come from the parent's 289 update, not from the
            // parent's serverArgs.
            mServerArgs = parentRunForm.mRunProductArgs;
            mClientBrowser= parentRunForm.mClientBrowser;
            mRegistryPath= parentRunForm.mRegistryPath;
        }

        // Created for both kinds of Runform. onMessage queues into it without a null check.
        mDeferredQueue = new Vector();

        // disable default focus traversal
        FocusUtils.disableDefaultKeyboardNavigation();

        // listen for all events on the desktop
        ((LWComponent)mMainApplet.getDesktop().getDesktopComponent()).addAnyEventListener(this);

        // listen for all events on the glass pane
        GlassMouseGrabProvider mouseGrabber = mMainApplet.getCursorGrabProvider();
        if (mouseGrabber != null)
        {
        	Component proxy = mouseGrabber.getProxyComponent();
        	// Events on the glass pane proxy reach this listener as well. onDestroy and
        	// shutdownRunform remove it again.
        	if (proxy != null && proxy instanceof LWComponent)
        	{
	            ((LWComponent)proxy).addAnyEventListener(this);
        	}
        }
    }
    

    // EXPORTED methods

    /**
     * Adds an RGB value as the next entry of the color table.
     */
    
    protected void addColorEntry (int rgb) {
        // new Color(int) ignores the top byte, so every entry sent by the server is opaque.
        addColorEntry(new Color(rgb));
    }
    
    private void addColorEntry (Color color) {
        // Writes the slot and then advances; see mColorIndex for the range.
        mColorTable[mColorIndex++] = color;
    }

    public void addElementToVAList(Integer itemId){
        // An id already in the list is skipped, so its background is not locked again.
        if (!mRequiredVAList.contains(itemId)) {
            UICommon item = (UICommon) getHandler(itemId);
            mRequiredVAList.addElement(itemId);

            // read the background color for required items once
            if (mRequiredVABGColor == null){
                 String temp = mRegistry.getEntry("app.ui", APP_UI_PREFS_REQFIELDVABGCOLOR);
                // The entry reads "red,green,blue", so "255, 200, 0" gives Color(255, 200, 0). A
                // non-number in one place takes that component's default of 255, 0 or 0. A missing
                // token or a value outside 0 to 255 throws, and the result is Color.red.
                StringTokenizer st = new StringTokenizer(temp, ",");
                try {
                    int red, blue, green;
                    try {
                        red = Integer.parseInt(st.nextToken().trim());
                    }
                    catch (NumberFormatException ne) {
                        red = 255;
                    }
                    try {
                        green = Integer.parseInt(st.nextToken().trim());
                    }
                    catch (NumberFormatException ne) {
                        green = 0;
                    }
                    try {
                        blue = Integer.parseInt(st.nextToken().trim());
                    }
                    catch (NumberFormatException ne) {
                        blue = 0;
                    }
                    mRequiredVABGColor = new Color(red, green, blue);
                }
                catch (Exception e) {
                    // Any exception should create a default red
                    mRequiredVABGColor = Color.red;
                }
            }
            // lock in this color for the item
            item.lockBackground(mRequiredVABGColor);
        }
    }

    
    /**
     * Creates a new font table entry from the font properties in the message,
     * taking unspecified properties from the default font entry.
     * @param msg A message containing the font entry parameters to be loaded.
     */
    
    private void addFontEntry(Message msg) {
        
        // Properties absent from the message keep the default entry's values.
        String fontName  = mDefaultFontEntry.mName;
        int    fontSize  = mDefaultFontEntry.mSize;
        byte   fontStyle = mDefaultFontEntry.mStyle;
        byte   fontWeight = mDefaultFontEntry.mWeight;
        byte   ttwidth = mDefaultFontEntry.mWeight;
        int    fontCharSet = mDefaultFontEntry.mCharset;
        int    len       = msg.size();

        // Make a new font info object from font properties in msg.
        
        for ( int i=0; i<len; i++)
        {
             int    itemId = msg.getPropertyAt(i);
             Object prop   = msg.getValueAt(i);

             switch (itemId) 
             {
                case 383 : // font name
                    fontName = (String) prop;
                    break;
                case 377 : // font size
                    // Values must have the exact wrapper types cast here, or a ClassCastException
                    // is thrown.
                    fontSize = ((Integer) prop).intValue();
                    break;
                case 378 : // font style
                    fontStyle = ((Byte) prop).byteValue();
                    break;
                case 379 : // font weight
                    fontWeight = ((Byte) prop).byteValue();
                    break;
                case 380 :
                    ttwidth = ((Byte) prop).byteValue();
                    break;
                case 376 : // font charset
                    fontCharSet = ((Integer) prop).intValue();
                    break;
             } // switch on property id
        } // for loop iterating over message properties

        // Appended, so the n-th entry added becomes font id n for getFontEntry.
        FontEntry fontInfo = new FontEntry(fontName, fontSize, fontStyle, fontWeight, ttwidth, fontCharSet, this);

        mFontEntries.addElement(fontInfo);
    }
    
    /**
     * Inserts the given user name after "userid=" in the server arguments,
     * but only when no value follows "userid=" yet.
     */
    public void addUserIDToServerArgs( String userid )
    {
        if ( userid == null) return;

        // Searched in lower case, so "USERID=" matches too. The found index is then used on the
        // original string.
        int foundpos = mServerArgs.toLowerCase().indexOf("userid="); // case insensitive index find
        if ( foundpos > 0 )
        {
            foundpos = mServerArgs.indexOf('=',foundpos ) + 1; // position after "userid="
            // The name goes in only when nothing or a space follows "userid=". With u1, "a=1
            // userid= b=2" becomes "a=1 userid=u1 b=2", while "a=1 userid=u2" stays as it is.
            if ( foundpos < mServerArgs.length() )
            {
                if ( mServerArgs.charAt(foundpos) != ' ' ) // already has a "userid=..." specified, don't overwrite
                return;
            }
        }
        else
        {
            return; // didn't find a "userid=", don't bother adding that then
        }

        
        StringBuffer buffer = new StringBuffer(mServerArgs); 
        
        buffer.insert(foundpos,userid);
        
        mServerArgs = buffer.toString();
    }
   

    /**
     * Empties the client clipboard.
     */
    
    private void clearClipboardString () {
        setClipboardString ("");
    }

    /**
     * Clears the message observer of this Runform.
     */
    public void clearObserver (boolean force) {
        if (force) {
            System.out.println("clearObserver(true) to be implemented.");
        }
        mMessageObserver = null;
    }

    /**
     * Clears the scroll observer of this Runform.
     */
    public void clearScrollObserver (boolean force) {
        if (force) {
            System.out.println("clearScrollObserver(true) to be implemented.");
        }
        mScrollObserver = null;
    }

    /**
     * <p>Creates the message containing the first batch of information sent to
     *    the server, such as the version, resolution, screen size, colors,
     *    default font and cell size of the client.</p>
     *
     */
    
    protected Message createInitialMessage () throws Exception {
        Toolkit kit = getApplet().getToolkit();
        Message message = new Message(this);

        Dimension screenSize = kit.getScreenSize();
        message.add (268, RUNFORM_VERSION);
        System.out.println (mMsgMgr.getMessage("VERSION",getApplet().getLocale(),RUNFORM_VERSION,null,null));

        // A resolution of 0 becomes 100. The value is stored, so getScreenRes returns it too, and
        // the point conversion below never divides by 0.
        if (mScreenRes ==0){
            mScreenRes = 100;      // default resolution
        }
        message.add (263, new Point (mScreenRes, mScreenRes));
        message.add (264, new Point (screenSize.width, screenSize.height));
        // Only a socket connection requires serverArgs, and this throws BADARGS before anything is
        // sent.
        if ( (mConnectionType == RUNFORM_SOCKET_CONNECTION) && 
              ((mServerArgs == null) || mServerArgs.equals(""))) 
        {
            throw new RunformException(mMsgMgr.getMessage("BADARGS",
                                                          getApplet().getLocale()));
        }
        else
        {
            message.add (265, "server " + mServerArgs);
        }

        // 256 is the size of mColorTable.
        message.add (266, new Integer(256));

        // Sends only slots 0 to mColorIndex - 1, in index order, with alpha masked off, so
        // 0xffffc800 is sent as 0xffc800. An override table's colour wins where it gives one.
        for (int i = 0; i < mColorIndex; i++) 
        {
            message.add(284, IntegerUtils.getInteger(getColorEntry(i).getRGB() & 0x00FFFFFF));
        }

        message.add(383, mDefaultFontEntry.mName);
        message.add(377, IntegerUtils.getInteger(mDefaultFontEntry.mSize));
        message.add(378, new Byte(mDefaultFontEntry.mStyle));
        message.add(379, new Byte(mDefaultFontEntry.mWeight));

        // The same default font goes to title bars, menus, popups and windows before the cell size
        // is measured from it.
        Font defaultFont = mDefaultFontEntry.getFont();
        UIManager.getDefaults().put("TitleBar.font", defaultFont);
        UIManager.getDefaults().put("MenuBar.font", defaultFont);
        UIManager.getDefaults().put("PopupMenu.font", defaultFont);
        
        getApplet().getMDIContainer().setDefaultMenuBar(getApplet().createDefaultMenuBar());

        UIManager.getDefaults().put("Window.font", defaultFont);

        // Compute the character cell size from the default font
        FontMetrics cellMetrics = Toolkit.getDefaultToolkit().getFontMetrics(defaultFont);

        // For example, an 'e' of 7 px and a max advance of 15 px give 7 + (15 - 7) / 4 = 9. Equal
        // widths of 8 give (int)(8 * 1.2) = 9.
        int charWidth  = cellMetrics.charWidth('e');
        int maxAdvance = cellMetrics.getMaxAdvance();
        String osName = System.getProperty("os.name");

        // getMaxAdvance gives -1 when the font has no value, and the width of 'W' stands in.
        if (maxAdvance == -1) // get default width of an elongated char in this font
           maxAdvance = cellMetrics.charWidth('W');

        // widen the cell by a quarter of the difference to the widest advance,
        // or by 20% if both widths are the same
        if ( charWidth != maxAdvance )
           charWidth += ((maxAdvance - charWidth) / 4);
        else
           charWidth = (int)((double)charWidth * 1.2);
        
        int cellHeight = cellMetrics.getHeight();

        String jdkVersion = mMainApplet.getJDKVersion();
        String useMaxFontScaling = mMainApplet.getParameter("useMaxFontScaling");
       // Only under a 1.1 JDK. For the serverApp value tested here, the max ascent, descent and
       // leading are used unless useMaxFontScaling is set to something other than true. Other
       // applications use them only when it is true.
       if (jdkVersion.startsWith("1.1"))
       {
           if (mServerApp != null && mServerApp.equalsIgnoreCase("OracleApplications"))
           {
               if (useMaxFontScaling == null || useMaxFontScaling.equalsIgnoreCase("true"))
                   cellHeight = cellMetrics.getMaxAscent() + cellMetrics.getMaxDescent() + cellMetrics.getLeading();
           }
           else
           {
               if (useMaxFontScaling != null && useMaxFontScaling.equalsIgnoreCase("true"))
               {
                   cellHeight = cellMetrics.getMaxAscent() + cellMetrics.getMaxDescent() + cellMetrics.getLeading();
               }
           }
       }

        // enlarge the cell height for menubars, title bars etc.
		if (osName.startsWith("Windows" ))
		{
			// Compound assignment truncates: 16 px becomes 25 here (25.6), and 23 with 1.45
			// (23.2).
			cellHeight *= 1.6;
		}
		else
		{
       		cellHeight *= 1.45;
		}

        // When getOsName starts with MAC and getOsVersion with 1.3 or 1.1, the sizes stay in
        // pixels.
        boolean isMac1_3orBelow = getApplet().getOsName().toUpperCase().startsWith("MAC") && 
                       (getApplet().getOsVersion().startsWith("1.3") || getApplet().getOsVersion().startsWith("1.1"));

        // convert pixels to points, except on older Mac systems
        if ( ! isMac1_3orBelow )
        {
            // Converts pixels to points at 72 per inch, multiplying first to keep precision. 9 px
            // at 96 dpi gives 648 / 96 = 6.
            charWidth = charWidth * 72 / mScreenRes;
            cellHeight = cellHeight * 72 / mScreenRes;
        }

        message.add(267, new Point(charWidth, cellHeight));

        String lang = Locale.getDefault().getLanguage();

        // "iw" is the older Java code for Hebrew, so both codes are tested.
        if (lang.equals("ar") || lang.equals("he") || lang.equals("iw") ) 
        {
            // add an entry for bidi support
            message.add (290, IntegerUtils.getInteger( 1 ));
        }           

        message.add (291, Boolean.valueOf(mUseRequiredFieldVA));
        String userparms = mMainApplet.getParameter("serverUserParams");
        if (userparms != null && !userparms.equals("")) {
            message.add(510, userparms);
        }

        String localtimezone = mMainApplet.getParameter("datetimeLocalTZ");
        if (localtimezone != null && !localtimezone.equals("")) {
        	message.add(526, localtimezone);
        }

        // The JVM's zone id is always sent, besides the optional datetimeLocalTZ.
        message.add(527, TimeZone.getDefault().getID());
        
        // mMonitor exists only if initMonitoring succeeded, which needs a non-empty
        // chronosEnabled.
        if (mMonitor != null) {
        	Integer temp;
        	try {
        		// Parsed as hex, so "1f" sends 31. A value such as "yes" sends 1.
        		temp = new Integer(Integer.parseInt(mChronosEnabledParam, 16));
        	}
        	catch (Exception e) {
        		// Assume 1 as the default
        		temp = new Integer(1);
        	}
        	message.add(535, temp);
        }

        return message;
    }

    /**
     * <P>Shows a document, either with the browser named in the clientBrowser
     *    parameter or through the applet context.
     * </p>
     * 
     * @param thePropertyIds the document and the target window.
     */
    
    public void doHyperLink(String[] thePropertyIds) {
        // The array needs at least two entries: the document and the target window name.
        String docID = new String(thePropertyIds[0]);
        String windowID = new String(thePropertyIds[1]);

        String browserName = mClientBrowser;
        if ((browserName != null) && (! browserName.equals(""))) {
            try {
                // Split on whitespace, with the document appended as the last argument. "mybrowser
                // -new" runs mybrowser, -new, docID, so a program path with spaces cannot be
                // given.
                StringTokenizer browserTokens = new StringTokenizer(browserName);
                String[] command = new String[browserTokens.countTokens() + 1];
                int argIndex = 0;
                while (browserTokens.hasMoreTokens()) {
                    command[argIndex++] = browserTokens.nextToken();
                }
                command[argIndex] = docID;
                // exec does not wait, and the browser's exit status is never read.
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                showAlert (mMsgMgr.getMessage("EXECFAIL",getApplet().getLocale(), browserName, docID, e.getMessage()), null);
            }
        } else {
            try {
                // A relative document name is resolved against the applet's document base.
                URL url = new URL(getApplet().getDocumentBase(), docID);
                getApplet().getAppletContext().showDocument(url, windowID);
            } catch (MalformedURLException e) {
                showAlert (mMsgMgr.getMessage("BADURL",getApplet().getLocale(), docID, windowID, e.getMessage()), null);
            }
        }
    }
    

    /**
     * <P>Stops the latency test.</P>
     */     
    public void endLatencyTest()
    {
        mLatencyTestRunning = false;
    }

    /**
     * Clears the error flag.
     */
    public void errorResolved () {
        mErrorOccured = false;
    }

    /**
     * Utility routine to create a string description from an exception
     */
    
    public String exceptionToString (Exception e) {
        StringWriter sw = new StringWriter ();
        PrintWriter pw = new PrintWriter (sw);
        Throwable root = null;

        if (e instanceof RunformException)
        {
            // When a RunformException has a root cause, that cause's trace is printed instead of
            // the wrapper's.
            root = ((RunformException)e).getRootCause();
        }
        if (root == null) root = e;
        
        root.printStackTrace (pw);
        return "Java Exception:\n" + sw.toString ();
    }

    /**
     * Looks up a registered message handler class by its classId.
     */
    
    private Class findHandlerClass (int classId) {
        // Null until registerHandlerClass has loaded the class id.
        return (Class)mHandlerClassTable.get(IntegerUtils.getInteger(classId));
    }

    /**
     * Returns the <code>Main</code> applet which created this runform.
     */
    
    public Main getApplet() {
        return mMainApplet;
    }

    /**
     * Gets the string in the client clipboard, or null if it can't be read.
     */
    
    private String getClipboardString () { 
        String theString = null;
        
        // When isClipboardValidationDisabled is true, the clipboard is not read and null is
        // returned.
        boolean noAccess = getDispatcher().getApplet().isClipboardValidationDisabled();
        try {
            if (! noAccess) {
                Transferable contents = (mClipboard.getContents(this));
                if (contents != null) {
                    // Unsupported flavour, I/O and busy-clipboard failures all give null. onGet
                    // then answers null and a length of 0.
                    theString = (String) (contents.getTransferData(DataFlavor.stringFlavor));             
                }
            } 
        } catch (UnsupportedFlavorException e) {
        } catch (IOException ioe){
        } catch (IllegalStateException ise) {
        }
        return theString;
    }

    /**
     * Gets the number of characters in the contents of the client clipboard.
     */
    
    private int getClipboardStringLength () {
        String theString = getClipboardString ();

        if (theString == null) {
            return 0;
        }
        return theString.length ();
    } 

    /**
     * Gets the color information from the client's color table, indexed by
     * <code>pIdx</code>
     */
    
    public Color getColorEntry(int pIdx) {
        Color rval = null;
        // The override table is asked first, and a null answer falls back to mColorTable. Without
        // an override, an index outside 0 to 255 throws ArrayIndexOutOfBoundsException.
        if(mColorTableOverride != null){
            rval = mColorTableOverride.getColorEntry(pIdx);
        }
        if (rval == null) rval = mColorTable[pIdx];
        return rval;
    }

    public StatusBarInterface getCurrentStatusBar()
    {
        return mStatusBar;
    }


    /**
     * Returns the default font entry.
     */
    
    public FontEntry getDefaultFontEntry() {
        return mDefaultFontEntry;
    }

    /**
     * Message Handlers call this method to discover who is responsible for sending
     * messages to the server - basically the dispatcher asks itself for
     * itself!
     */
    
    public Runform getDispatcher() {
        return this;
    }

    public Message getFinalMessage() {
        return null;
    }
    
    public FlushQueue getFlushQueue() {
       return mFlushQueue;
    }

    /**
     * This method returns the item with the keyboard focus.
     * @return ComponentItem The last item to receive a FocusEvent.
     */
    
    public ComponentItem getFocusOwner() {
        return mFocusOwner;
    }
    
    /**
     * getFontEntry() accepts a fontId and returns the corresponding font object.
     * @param fontId The id of the font to use in the lookup.
     * @return If <code>fontId</code> is found, return the corrsponding font object
     * from the FontEntry. FontId 0 uses the default font.
     * returns a font of the default container font if the id is not found.
     */
    
    public Font getFontEntry(int fontId) {
        Font aFont;
        Vector fontEntries = mFontEntries;
        
        if (fontId == 0) {
            return (LWComponent.DEFAULT_FONT);
        }
            
        // With 3 entries, id 3 gives element 2, while id 4 or a negative id gives the applet's
        // font.
        if ((fontId < 0) || (fontId > fontEntries.size())) {  // font ids are 1-origin based
            aFont = getApplet().getFont();
        } else {
            aFont = ((FontEntry) fontEntries.elementAt(fontId-1)).getFont() ;
        }
        return aFont;
    }



	public LWWindow getFrame () 
    {
        // Null while the frame is hidden, so callers such as showAlert get no frame then.
        if (mFrame != null && mFrame.isVisible()) 
        {
            return mFrame;
        }
        return null;
    
     }



    /**
     * Returns the message handler registered under the given id.
     */
    
    public MessageHandler getHandler (int id) {
        return (MessageHandler)mHandlerTable.get(IntegerUtils.getInteger(id));
    }

    public int getHandlerClassId(){
        return sHandlerClassId;
    }

    public int getHandlerId(){
        return sHandlerId;
    }


    /**
     * Get the Java equivalent font name based on the application font name
     */
    String getJavaFontName(String appFontName)
    {
        String result = appFontName;

        // Names pair by position. Extra names on the longer list are never matched.
        for ( int i=0; i < mJavaFontNames.length && i < mAppFontNames.length; i++ ) 
        {
           if (mAppFontNames[i].equals(appFontName))
           {
              result = mJavaFontNames[i];
              break;
           }
        }

        // no equivalent Java font name was found, use the default font name

        if ( result == appFontName ) 
        {
            // An unmapped name falls back to the default font's name, not to itself.
            result = mDefaultFontEntry.mName;
        }

        return result;
    }
    
    /**
     * getLatencyResults() - Latency test method of RunForm
     *
     * Returns null if a test is currently running or the test hasn't been started.
     *
     * Returns an array of long results if the results of the test are available. 
     * The zero array component contains the average of the sent latencies. The 
     * first array component contains the average of the received latencies. The
     * units are in milliseconds.
     */
    public long[] getLatencyResults()
    {
        // Results exist only after endLatencyTest and at least mLatencyTickCount ticks.
        if (! mLatencyTestRunning  && mLatencyTickCount > 0 && mLatencyCurrentCount >= mLatencyTickCount)
        {
            long sentAvg=0;
            long receivedAvg=0;
            for (int i=0;i<mLatencyTickCount;i++)
            {
                sentAvg +=mLatencyResults[i];
                receivedAvg +=mLatencyResults[i+mLatencyTickCount];
            }
            long[] retval = new long[2];
            // Integer division: 10, 11 and 13 ms average to 34 / 3 = 11.
            retval[0] = sentAvg/mLatencyTickCount;
            retval[1] = receivedAvg/mLatencyTickCount;
            return retval;
        }
        return null;
        
    }

    /**
     * Returns a localized message from the Runform resource bundle for a
     * given lookup key and up to three arguments.
     *
     */
    
    public String getMessageFromBundle (String messageKey, Locale locale, Object arg1, Object arg2, Object arg3)
    {
        String aMessage = null;

        if (mMsgMgr != null)
        {
            Object[] dynArgs = { arg1, arg2, arg3 };
            aMessage = mMsgMgr.getMessage(messageKey, locale, dynArgs );
        }
        return aMessage;
    }

    public final Object getOnMessageLock() {
        return mOnMessageLock;
    }

    public final Object getOnMessageThreadLock() {
        return mOnMessageThreadLock;
    }

    private final boolean getPlayTest() {
        return mPlayTest;
    }

    public boolean getRecordNames() {
        return mRecordNames;
    }

    public Registry getRegistry() {
        return mRegistry;
    }

    /**
     * Returns the path of the default client registry file, relative to the code base.
     */
    protected String getRegistryName() {
        // Resolved against the code base by initRegistry. Without a registryPath, the serverApp
        // file is looked for beside it.
        return "oracle/forms/registry/Registry.dat";
    }

    public MessageHandler getRootWindow() {
        return mRootWindow;
    }

    final int getScreenRes() {
        return mScreenRes;
    }

    public String getServerCharset() {
        return mServerCharset;
    }

    public Integer getVGSVersion() {
        return mVGSVersion;
    }

    /**
     * Returns the working message text.
     */

    public String getWorkingMsg () {
        return mWorkingMsg;
    }

    /**
     * Gets whether an unresolved error has occurred.
     */
    public boolean hasErrorOccured () {
        return mErrorOccured;
    }

    /**
    *    Reads the LOV button and required field preferences from the registry.
    **/
    private void initAppUIPrefs () {
        String temp = mRegistry.getEntry("app.ui", APP_UI_PREFS_LOVBUTTONS);
        // Only the exact text "true" enables an option, and anything else leaves it false.
        if(temp.equals("true")){
            mUseLovButtons = true;
        }
        temp = mRegistry.getEntry("app.ui", APP_UI_PREFS_REQFIELDVA);
        if(temp.equals("true")){
            mUseRequiredFieldVA = true;
        }
    }


    /**
     * The initClipboard method sets up the <code>Clipboard</code> for cut and paste
     * operations.
     */
    
    private void initClipboard () {
        mClipboard = ClipboardProxy.getSystemClipboard();
    }

    /**
     * The initColorTable method sets up the client's color table.  Color
     * indices are sent with messages and event records.  Color values are
     * not sent.
     */
    
    private void initColorTable () {

        // bootstrap color table so that client/server can begin to work.

        addColorEntry (Color.black);

        // The order fixes indexes 0 to 12, with black at 0. createInitialMessage sends these 13 in
        // the same order, so moving one changes what an index means.
        addColorEntry (Color.blue);
        addColorEntry (Color.cyan);
        addColorEntry (Color.darkGray);
        addColorEntry (Color.gray);
        addColorEntry (Color.green);
        addColorEntry (Color.lightGray);
        addColorEntry (Color.magenta);
        addColorEntry (Color.orange);
        addColorEntry (Color.pink);
        addColorEntry (Color.red);
        addColorEntry (Color.white);
        addColorEntry (Color.yellow);

        // reserved entries from the look and feel

        UIDefaults uiDefaults = UIManager.getLookAndFeel().getDefaults();
        // Slots 246 to 254 come from the look and feel. They are not in the initial message, which
        // holds only slots below mColorIndex.
        mColorTable[DSP_MAX_COLOR_ENTRIES] = uiDefaults.getColor(LookAndFeel.VERY_DARK_INTENSITY);
        mColorTable[DSP_MAX_COLOR_ENTRIES + 1] = uiDefaults.getColor(LookAndFeel.CONTROL);
        mColorTable[DSP_MAX_COLOR_ENTRIES+2] = uiDefaults.getColor(LookAndFeel.DARK_INTENSITY);
        mColorTable[DSP_MAX_COLOR_ENTRIES+3] = uiDefaults.getColor(LookAndFeel.NORMAL_INTENSITY);
        mColorTable[DSP_MAX_COLOR_ENTRIES+4] = uiDefaults.getColor(LookAndFeel.PINSTRIPE1);
        mColorTable[DSP_MAX_COLOR_ENTRIES + 5] = uiDefaults.getColor(LookAndFeel.PINSTRIPE1);
        mColorTable[DSP_MAX_COLOR_ENTRIES + 6] = uiDefaults.getColor(LookAndFeel.PINSTRIPE2);
        mColorTable[DSP_MAX_COLOR_ENTRIES + 7] = uiDefaults.getColor(LookAndFeel.PINSTRIPE3);
        // Slot 254 falls back to SystemColor.textHighlight when hasOracleLF is false.
        if ( getApplet().hasOracleLF() )
        {
            mColorTable[DSP_MAX_COLOR_ENTRIES + 8] = uiDefaults.getColor(LookAndFeel.PINSTRIPE4);
        }
        else
        {
            mColorTable[DSP_MAX_COLOR_ENTRIES + 8] = SystemColor.textHighlight;
        }

        mColorTable[255] = IView.DEFAULT_COLOR;

        // Without a colorTable parameter Class.forName throws. Any failure, including a class that
        // is not a ColorTable, leaves no override.
        try
        {
         // if valid color override table specified in params
         mColorTableOverride = (ColorTable)Class.forName(getApplet().getParameter("colorTable")).newInstance();
        }
        catch(Exception ignore)
        {
        }
    }

  
    private void initConnection() throws Exception {
        try {
            // Only the connection object is chosen here, and connect() below does the network
            // work.
            switch (mConnectionType)
            {

            case RUNFORM_SOCKET_CONNECTION:
                 mServerConnection = new SocketConnection(mServerHost, mServerPort, mPrintSrvDetails);
                break;
            case RUNFORM_JNI_CONNECTION:
                mServerConnection = new MemoryConnection();
                break;
            case RUNFORM_HTTP_CONNECTION:
            case RUNFORM_HTTPS_CONNECTION:
                mServerConnection = new HTTPConnection(this, mServerHost, mServerPort, mServerURL,  mConnectionType, mPrintSrvDetails);
                break;
            default:
                throw new RunformException(mMsgMgr.getMessage("CONMACH",
                                                              getApplet().getLocale(),
                                                              "JNI local Server", null, null));
            }
            mServerConnection.connect();
        }
        catch (UnknownHostException uhe)
        {
            // UnknownHostException and MalformedURLException are IOExceptions, so they have to be
            // caught before the IOException clause below.
            throw new RunformException(mMsgMgr.getMessage("CONMACH",
                                                          getApplet().getLocale(),
                                                          mServerHost==null?"Local":mServerHost,
                                                          new Integer(mServerPort), null),uhe);
        }
        catch (MalformedURLException mue)
        {
            String runformHost = mServerHost==null?"Local":mServerHost;
            // With a serverURL, the port is shown as -1 and the host as the URL.
            int runformPort = (mServerURL == null ? mServerPort : -1);
            if (mServerURL != null) 
            {
                // just print the url (without query)
                int p;
                runformHost = (p=mServerURL.indexOf("?")) <= 0 ? mServerURL : mServerURL.substring(0,p);
            }
            throw new RunformException(mMsgMgr.getMessage("CONMACH",
                                                          getApplet().getLocale(),
                                                          runformHost,new Integer(runformPort), null),mue);
        }
        catch (RunformException re)
        {
            // The RunformException from the default case lands here too, and it is rethrown
            // wrapped in the JINITVER message.
            throw new RunformException(mMsgMgr.getMessage("JINITVER",
                                                          getApplet().getLocale(),
                                                          "1.1.8.2", null, null),re);
        }
        catch (IOException ioe)
        {
            String runformHost = mServerHost==null?"Local":mServerHost;
            int runformPort = (mServerURL == null ? mServerPort : -1);
            if (mServerURL != null) 
            {
               // just print the url (without query)
               int p;
               runformHost = (p=mServerURL.indexOf("?")) <= 0 ? mServerURL : mServerURL.substring(0,p);
            }
            throw new RunformException(mMsgMgr.getMessage("CONFAIL",
                                                            getApplet().getLocale(),
                                                            runformHost,
                                                            new Integer(runformPort),
                                                            null), ioe);
        }
        catch (Exception e)
        {
            String runformHost =  mServerHost==null?"Local":mServerHost;
            int runformPort = (mServerURL == null ? mServerPort : -1);
            if (mServerURL != null) 
            {
               int p;
               runformHost = (p=mServerURL.indexOf("?")) <= 0 ? mServerURL : mServerURL.substring(0,p);
            }
            throw new RunformException(mMsgMgr.getMessage("CONFAIL",
                                                            getApplet().getLocale(),
                                                            runformHost,
                                                            new Integer(runformPort),
                                                            null), e);
        }
    }

    /**
     *  The initDispatcher() procedure registers the Runform itself as a handler.
     */
    
    private void initDispatcher () throws Exception {
        try {
            // Needs an oracle.classById entry for class id 1 in the registry, so initRegistry has
            // to run first.
            registerHandlerClass(DSP_DISPATCHER_CLASSID);
            registerHandler(DSP_DISPATCHER_ID, this);
            // the Runform's own onRegister() and onCreate() are not called
        }
        catch (ClassNotFoundException e)
        {
            throw new RunformException(mMsgMgr.getMessage("REGMIS2",
                                                          getApplet().getLocale(),
                                                          e.getMessage(), null, null));
        }
    }

    /**
     *  The initFontTable method reads the default font and the application
     *  to Java font name mapping from the registry.
     */
    
    private void initFontTable () throws Exception  {
        //Use values specified in the registry if available
        String defFontname = mRegistry.getEntry("fontMap", DSP_SYSPREFS_DFLT_FONTNAME);
        if(defFontname == null ) defFontname = "Serif";

        // A missing entry also gives 1000, since Integer.parseInt(null) throws
        // NumberFormatException.
        int  defFontsize = 1000;
        String param = mRegistry.getEntry("fontMap", DSP_SYSPREFS_DFLT_FONTSIZE);
        try {
            defFontsize = Integer.parseInt(param);
        }catch(NumberFormatException e) {
            defFontsize = 1000; // dflt fontsize when value is not specified
        }
        
        byte defFontstyle = 0;
        param = mRegistry.getEntry("fontMap", DSP_SYSPREFS_DFLT_FONTSTYLE);
        // Style and weight are parsed the same way; see parseFontAttr.
        if(param != null) defFontstyle  = (byte)parseFontAttr(param);
        
        byte defFontweight = 0;
        param = mRegistry.getEntry("fontMap", DSP_SYSPREFS_DFLT_FONTWEIGHT);
        if(param != null) defFontweight  = (byte)parseFontAttr(param);

        // Both entries must exist. A null list makes parseFontNames throw NullPointerException,
        // and startRunform fails.
        mAppFontNames  = parseFontNames (mRegistry.getEntry("fontMap", DSP_SYSPREFS_APPFONTNAMES));
        mJavaFontNames = parseFontNames (mRegistry.getEntry("fontMap", DSP_SYSPREFS_JAVAFONTNAMES));

        mDefaultFontEntry = new FontEntry(defFontname, defFontsize, defFontstyle, defFontweight, 
                                            FONT_WEIGHT_MEDIUM, 0, this);
    }

    /**
     * Starts the heartbeat thread, using the heartBeat applet parameter
     * (in minutes) as the interval if given.
     *
     */
    
    private void initHeartBeat(){
        // At most one heartbeat thread per Runform.
        if(mHeartbeat != null) return;
        String interval = getApplet().getParameter("heartBeat");
        long  time = 120000; // default time is 2 minutes
        double d;
        if(interval != null && !interval.equals("")){
            try {
                // minutes, fractions allowed, converted to milliseconds
                d = new BigDecimal(interval).doubleValue();
                d*=60*1000;
                time=(long)d;
            }catch(Exception e){
                time=120000;
            }
        }
        mHeartbeat = new Heartbeat(this,time);
        Thread heartBeatThread = new Thread(mHeartbeat, "HeartBeat");
        heartBeatThread.start();
    }
    
    /**
     * Gets a KeyBinder instance for this runform.
     */
    private void initKeyBinder(){
        if(mKeyBinder==null) {
          mKeyBinder = KeyBinder.getKeyBinder();
        }
    }

    /**
     *Helper method which initializes the monitoring support for this Runform, if
     *necessary
     */
    private void initMonitoring() {
      mChronosEnabledParam = mMainApplet.getParameter("chronosEnabled");
      String chronosURL = mMainApplet.getParameter("chronosURL");
      
      // If enabled, start the writer thread and initialise the monitor for this runform
      if ( null != mChronosEnabledParam && null != chronosURL && !mChronosEnabledParam.equals("") ) {
        // The writer is static and shared by all Runforms. A new one starts only if none exists or
        // its thread has ended.
        if ( mChronosWriter == null || ( mChronosWriter != null && !mChronosWriter.isAlive() ) ) {
          mChronosWriter = new ChronosWriter();
          mChronosWriter.start();
        }
        // A bad chronosURL only prints. mMonitor stays null, and this Runform runs without
        // monitoring.
        if ( mMonitor == null ) {
          try {
              mMonitor = new Monitor( chronosURL, mChronosWriter );
          } catch ( Exception e ) {
            System.out.println("Chronos initialisation failed:");
            e.printStackTrace();
            System.out.println("Check chronosURL param is valid URL: " + chronosURL);
          }
        }
      } 
    }



    /**
     *  Loads the default client registry file from the code base. If the
     *  serverApp applet parameter is set, the file serverApp.dat (from
     *  registryPath, if given) is loaded on top of it when it exists.
     */
    
    private void initRegistry () throws Exception {
        URL url = null;

        mRegistry = new Registry( mServerApp );
        try {
            // create a URL for our client registry file

            url = new URL(getApplet().getCodeBase(), getRegistryName());
            // The default file must load. If it fails, the REGMIS message names this URL.
            mRegistry.loadRegistry(url);

            // load the application specific registry if present
            if (mServerApp != null && ! mServerApp.equals(""))
            {
                if (mRegistryPath != null && ! mRegistryPath.equals(""))
                {
                    String pathPrefix;

                    // The slash makes the prefix a directory, so "reg" puts the file at <code
                    // base>/reg/X.dat. Without it, URL resolution would replace "reg" and give
                    // <code base>/X.dat.
                    if (mRegistryPath.endsWith("/"))
                    {
                        pathPrefix = mRegistryPath;
                    }
                    else
                    {
                        pathPrefix = mRegistryPath + "/";
                    }
                    url = new URL(getApplet().getCodeBase(), pathPrefix);
                }
                // Without registryPath, url is still the default registry, so the file is looked
                // for beside Registry.dat.
                url = new URL(url, mServerApp + ".dat");
                try
                {
                // A missing application file is ignored. MalformedURLException is an IOException,
                // so it is ignored here too.
                mRegistry.loadRegistry(url);
                }
                catch (IOException re)
                {
				     // application specific registry doesn't exist so don't use it
                }
            }
        
            // let the image loader know about the registry
            FormsImageLoader tl = FormsImageLoader.sharedInstance();
            // The image loader gets the registry only after both files have loaded.
            tl.setRegistry(mRegistry);    
        }
        catch (MalformedURLException re)  { 
            // Caught before the IOException clause, since MalformedURLException is an IOException.
            throw new RunformException(mMsgMgr.getMessage("REGMIS", getApplet().getLocale(), re.toString(), null, null));
        }
        catch (IOException re) {
            throw new RunformException(mMsgMgr.getMessage("REGMIS", getApplet().getLocale(), url.toExternalForm(), null, null));
        }
        
    }

    private boolean isNonBlockingWaitCursorSet() {
            return mNonBlockingWaitCursor ;
    }
    /**
     * Returns whether this Runform is running (ie. created and running against a server).
     */
    public boolean isRunning () 
    {
        return mDispatcherRunning;
    }

     /**
      * Returns whether this Runform is using a SDI (Single Document Interface).
      */
    public boolean isSDIMode() {
        return mClientSDIMode;
    }
	
    /**
     * Returns whether the server charset is single byte encoded.
     */
    public boolean isServerCharsetSinglebyte() {
            return mServerCharsetSinglebyte;
    }

    /**
     * Tests whether this KeyEvent represents the access key for focus traversal to the main menu.
     */
    public final boolean isTabAccessKey(KeyEvent event) {
        // F2 without modifiers until the server sends 176.
        boolean result = (mTabAccessKeyCode == event.getKeyCode()) && (mTabAccessModifiers == InputEventUtils.getMods(event));
        return result;
    }

    /**
     * <P>If a latency test is running, calling this method will send a Tick
     * message to the server and record the latency.
     */
    public void latencyTick()
    {
        if (! mLatencyTestRunning)
        {
            // startLatencyTest has to run first.
            throw new RuntimeException("Error : latency check not started");
        }
        
        Boolean finished = Boolean.TRUE;

        // 519 carries TRUE while fewer than mLatencyTickCount ticks are done, and FALSE after.
        if (mLatencyCurrentCount >= mLatencyTickCount)
        {
            finished = Boolean.FALSE;
        }

        Message aMessage = new Message( this );

        aMessage.add( 519, finished);

        // Blocks until the reply, unless called during event processing. onMessageReal stamps
        // mLastLatency before the terminal, and the 519 reply in onUpdate turns it into the
        // elapsed ms.
        this.onMessage( aMessage, true);
        
        
        // A call past twice the tick count throws ArrayIndexOutOfBoundsException.
        mLatencyResults[mLatencyCurrentCount] = mLastLatency;             

        mLatencyCurrentCount++;
        
    }
    
    /**
     * Lists the values of this table of properties.
     *
     */
    
    public void listProperties(PrintStream aStream, String indent) {
    }

    /**
     * This method does nothing and implements the <code>ClipboardOwner</code>
     * interface.
     */

    public void lostOwnership(Clipboard clip, Transferable trans){ }


    public void onClientGetReturn (Message msg) {
    }
    

    /**
     * Handler call for Handler's onClientGetReturn() method.
     */
    
    private final void onClientGetReturnHandler (int id, Message msg) throws Exception {
        getHandler(id).onClientGetReturn(msg);
    }

    public void onCreate (Runform dispatcher, Message inputMsg) {
        // initDispatcher registers this object directly, so onCreateHandler never calls this
        // method on it.
        throw new NoSuchMethodError("The dispatcher doesn't implement onCreate()");
    }

    /**
     * Handler call for Handler's onCreate() method.
     */
    private final void onCreateHandler (int classId, int handlerId, Message msg) throws Exception {
        boolean onRegisterCalled = false;
        try {
            Class cl = findHandlerClass(classId);

            // On the first use of a class id, the class is loaded and onRegister is called once,
            // before onCreate.
            if (cl == null) {
                cl = registerHandlerClass(classId);     // try registering handler
                onRegisterCalled = true;
            }

            // Create an instance of the handler.

            MessageHandler handler = (MessageHandler)cl.newInstance();
            // Registered before onRegister and onCreate run, so getHandler(handlerId) already
            // finds it from inside them.
            registerHandler (handlerId, handler);

            if (onRegisterCalled) {
                // Call the handler's onRegister() method the first time its class is used.

                handler.onRegister(classId);
            }

            // All Handlers always get onCreate() called.

            handler.onCreate(this, msg);

            // UICommon handlers also report their events to this Runform.
            if (handler instanceof UICommon) {
                ((UICommon)handler).addAnyEventListener(this);
            }
        } catch (ClassNotFoundException cnfe) {
            throw new RunformException (mMsgMgr.getMessage("CLSMIS2",getApplet().getLocale(),cnfe.getMessage(),null, null));
        } catch (InstantiationException ie) {
            // Only printed. The handler id stays unregistered, and the block goes on.
            System.out.println(mMsgMgr.getMessage("CREOBJ",getApplet().getLocale(),ie.getMessage(), null, null));
        } catch (IllegalAccessException iae) {
            throw new RunformException (mMsgMgr.getMessage("ACCCLS",getApplet().getLocale(),iae.getMessage(), null, null));
        } catch (Exception e) {
			throw e;
        }
    }

    /**
     *
     * This method is called when this runform completes.
     *
     */

    public void onDestroy() {
    
        // stop the regular flush of the queue 
        mFlushQueue.clearLooper();

        // no longer interested in events on the glass pane
        GlassMouseGrabProvider mouseGrabber = mMainApplet.getCursorGrabProvider();
        if (mouseGrabber != null)
        {
	        Component proxy = mouseGrabber.getProxyComponent();
	        if (proxy != null && proxy instanceof LWComponent)
	        {
	            ((LWComponent)proxy).removeAnyEventListener(this);
	        }
        }

        // Tell the applet that this runform was closed
        mMainApplet.destroyRunform(this);

        // release the key binder
        if(mKeyBinder!=null) mKeyBinder=null;
         
    }

    /**
     * Handler call for Handler's onDestroy() method.
     */
    
    private final void onDestroyHandler (int id) {
        Integer intId = IntegerUtils.getInteger(id);
        // onDestroy runs before removal, so the handler can still be found by its id meanwhile. A
        // destroy for id 1 calls this Runform's own onDestroy.
        getHandler(id).onDestroy();
        // After shutdownRunform the table is null.
        if (mHandlerTable != null) mHandlerTable.remove(intId);
    }

    /**
     * Answers clipboard queries from the server.
     */
    public void onGet (Message msg) {
        int pmax = msg.size();
        for (int i = 0; i < pmax; i++) {
            int propID = msg.getPropertyAt(i);
            Object data = null;
            switch (propID) {
                // clipboard contents

                case 406 :
                    data = getClipboardString();
                    break;

                // length of the clipboard contents

                case 408 :
                    data = IntegerUtils.getInteger(getClipboardStringLength());
                    break;

                default :
                    // Other property ids keep the value they arrived with.
                    continue;
            } // switch on property id

            // Written into the same message, which processMessage sends back.
            msg.setValueAt(i, data);
        } // for loop iterating over message properties
    }

    /**
     * Handler call for Handler's onGet() method.
     */

    private final void onGetHandler (int id, Message msg) {
        getHandler(id).onGet(msg);
    }

    /**
     * Sends a message to the server with the given delivery mode. If another
     * thread is already sending, the message is queued and sent by that thread.
     */
    public void onMessage (Message message, int deliveryMode) {
        Vector deferredMessages = null;
                        
        // Synchronize the check and update of mOnMessageThread
        
        synchronized(getOnMessageThreadLock())
        {
            // While not running, the message is dropped without notice.
            if (!isRunning()) {
                return;
            }
            // While events are being processed, a blocking send is postponed
            // until the outermost event has finished

            if (mProcessEventNesting != 0 && deliveryMode == SEND_BLOCK) 
            {    
                // A blocking send in the middle of an event would wait for the server there. It is
                // enqueued instead, and processEventEnd sends the block once the nesting is back
                // to 0.
                deliveryMode = SEND_ENQUEUE;
                mBlockRequired = true;
            }
        
            // If another thread is using onMessage, then we queue up the request
            
            if (mOnMessageThread != null) {
                // Also taken when the sending thread itself calls back in, for example from a
                // handler during processSet. The message keeps its mode and is sent by the loop
                // below or at the next MSG_ACTION_SET_REPEAT, and this call returns at once.
                mDeferredQueue.addElement(new DeferredMessage(message, deliveryMode));
                return;        
            }
            
            // No other thread was using onMessage, so we must be it.
            mOnMessageThread = Thread.currentThread(); 
        }           
        while (isRunning()) 
        {                                                 
            if(deferredMessages == null)
            {
                // The first pass sends the caller's own message. Later passes send what other
                // calls queued meanwhile.
                onMessageReal ( message, deliveryMode    );
            }
            else    
            {
             try
             {
                // Painting stays suspended for the whole batch, not per message.
                suspendPainting(); 
                sendDeferredMessages ( deferredMessages, false);
             }
             finally
             {
                resumePainting(); 
             }
            }

            // Check that no new messages were added before updating the mOnMessageThread
            
            synchronized(getOnMessageThreadLock())
            {
                // Checked under the lock that onMessage queues under. A message queued after this
                // check sees mOnMessageThread as null and is sent by its own caller, so nothing is
                // left in the queue.
                if (mDeferredQueue.size() > 0)
                {
                    // There are new messages - send them in the next time thru the loop
                    deferredMessages = mDeferredQueue;
                    // A fresh Vector, so later queueing never touches the batch being sent.
                    mDeferredQueue = new Vector();
                }
                else {
                    mOnMessageThread = null;
                    break;
                }
            }                           
        }
    }
    
    public void onMessage (Message anOutputMsg, boolean willBlock) {
        // true means SEND_BLOCK, and false means SEND_ENQUEUE.
        onMessage(anOutputMsg, willBlock?SEND_BLOCK:SEND_ENQUEUE);
    }
    
    
    public void onMessageReal ( Message anOutputMsg, int deliveryMode)
    {
        String errorTitle = null ;
        String errorDetails = null ;

        // Can't talk to the server if we're not running
        if (! isRunning()) 
        {
            return;
        }    
                 
        // While mOnMessageEntryCount is 0, these modes become a full block.
        if (( mOnMessageEntryCount == 0 ) && ((deliveryMode == SEND_NEXT ) || ( deliveryMode == SEND_DELIVER )))
        {
            deliveryMode = SEND_BLOCK;
        }

        if ( deliveryMode == SEND_BLOCK ) {
            // Only blocks show the busy cursor, and the finally clause resets it under the same
            // test.
            setWaitCursors();
        }

        try {
            // Suspended for every mode and resumed in the finally clause.
            suspendPainting();

            // The scroll observer's final message goes first, then the message observer's, then
            // the message itself.
            if ( mScrollObserver != null) 
            {
                Message observerMessage = mScrollObserver.getFinalMessage();
                if ( observerMessage != null) 
                {
                    mServerConnection.putMessage(observerMessage);
                } 
            } 

            if ( mMessageObserver != null) 
            {
                Message aMessage = mMessageObserver.getFinalMessage();
                if ( aMessage != null) 
                {
                    mServerConnection.putMessage( aMessage );             
                }
            }

            // If we're not in Playtest mode, feed the message to the server.
            if (( ! getPlayTest() ) && (anOutputMsg != null) )
            {
                // In play-test mode, or for a null message as sent by processEventEnd, nothing is
                // written here, but a block still sends its terminal.
                mServerConnection.putMessage(anOutputMsg);
            }
        

            if ( deliveryMode == SEND_NEXT ) 
            {
                // Nothing is awaited here. The running block sends another terminal once it ends.
                mMessageSentNext = true;
            } 
            else if ( deliveryMode == SEND_BLOCK )
            {
                // Each pass sends one terminal and reads one reply block. It repeats while a
                // SEND_NEXT arrived during processSet.
                do 
                {
                    if (mLatencyTestRunning)
                    {
                    mLastLatency = System.currentTimeMillis(); 
                    }
            
                    // The time since the first message of the latest reply block, sent to the root
                    // window before the terminal.
                    if (mClientTimeEnabled && mClientStartTime > 0)
                    {
                        mClientTime = (int) (System.currentTimeMillis() - mClientStartTime);
                        Integer clientTimeAsInteger = new Integer(mClientTime);
                      
                        Message timeMessage = new Message(mRootWindow,ID.CTIME_MESSAGE.toID(),clientTimeAsInteger);
                        mServerConnection.putMessage(timeMessage);
                    }

                    // The block start is sent only once a root window is set.
                    if (mMonitor != null && mRootWindow != null) {
                      byte blockStart[] = mMonitor.getBlockStart();
                      Message timeMessage = new Message(mRootWindow,535,blockStart);
                      mServerConnection.putMessage( timeMessage );
                    }
                
                    // Cleared before the terminal, so only a SEND_NEXT made while this block is
                    // read asks for another pass.
                    mMessageSentNext = false;
                    mServerConnection.putTerminal(new TerminalMessage());
                        
                    processSet();   
                                
                    // repeat while a message was queued with SEND_NEXT during processing
                } while(mMessageSentNext);
            }
        } catch (Exception e) {
            // Any exception, including one from a handler inside processSet, stops the dispatcher
            // and ends in the alert and destroyRunform below.
            errorTitle = mMsgMgr.getMessage("NETERR",getApplet().getLocale());

            errorDetails = exceptionToString(e);
            mDispatcherRunning = false;
        } finally {
            if ( deliveryMode == SEND_BLOCK ) 
            {
                resetWaitCursors();
                // Called after every block, so figures left from a block are sent or dropped here.
                if ( mMonitor != null ) {
                  mMonitor.clearBlockEnd();                  
                }
            }
          resumePainting();
        } 
    
        // showAlert shows nothing if an error alert is already pending, but the Runform is
        // destroyed either way.
        if (errorTitle != null) 
        {
            showAlert (errorTitle, errorDetails);
            mMainApplet.destroyRunform(this);
        }
        else if (hasErrorOccured())
        {
            // showAlert sets this flag. Any alert raised while the block ran, such as one for 285,
            // destroys the Runform unless errorResolved was called first.
            mMainApplet.destroyRunform(this);
        }

     }



    public void onRegister (int classId) {
        throw new NoSuchMethodError("The dispatcher doesn't implement onRegister()");
    }

    /**
     * Processes property updates sent by the server to the dispatcher.
     */
    public void onUpdate (Message msg) {
        int pmax = msg.size();
        for (int i = 0; i < pmax; i++) {
            int propID = msg.getPropertyAt(i);
            Object prop = msg.getValueAt(i);

            switch (propID) 
            {
                case 269 :
                    showAlert(mMsgMgr.getMessage("TOOOLD",getApplet().getLocale()), null);
                    break;

                case 270 :
                    showAlert(mMsgMgr.getMessage("TOONEW",getApplet().getLocale()), null);
                    break;

                case 276 :
                    // In SDI mode the MDI container gets no default menu bar.
                    mClientSDIMode = ((Boolean)prop).booleanValue();
                    // no default menubar in SDI mode
                    if (mClientSDIMode == true) {
                        getApplet().getMDIContainer().setDefaultMenuBar(null);
                    }
                    break;

                case 279 :
                    mServerCharsetSinglebyte = ((Boolean)prop).booleanValue();
                    break;

                case 236 :
                    getApplet().getCursorGrabProvider().setOverrideCursor(((Byte)prop).byteValue());
                    break;
                                
                case 405 :
                    clearClipboardString();
                    break;

                case 407 :
                    setClipboardString((String)prop);
                    break;
                
                case 535 :
                    if ( mMonitor != null ) 
                      try {
                        // Any failure turns monitoring off for the rest of this Runform.
                        mMonitor.updateMonitor( (Message)prop );
                      } catch ( Exception e ) {
                        System.out.println("Monitoring failed - disabling");                    
                        e.printStackTrace();
                        mMonitor = null;
                      }
                    break;
                case 525 :
                    // NLS settings from the server: "<language>.<charset>"

                    String nlsLangParam =  getApplet().getParameter("nlsLang");

                    // Split at the first dot, so "AAA.BBB" gives locale "AAA" and charset "BBB".
                    // Without a dot, the whole value is the locale and the charset is "".
                    String osSetting = (String)prop; // value sent from server
                    String locale = "";
                    String charset = "";

                    // A locale of ar_EG, for example, gives "AR_EG" for the prefix tests below.
                    String localeHardcode = getApplet().getLocale().toString().toUpperCase();   

                    if ( osSetting.indexOf(".") == -1 )
                    {
                        locale = osSetting;
                    }
                    else
                    {
                        locale = osSetting.substring(0, osSetting.indexOf("."));
                        charset = osSetting.substring(osSetting.indexOf(".") + 1);
                    }

                    NLSLocale nls = NLSLocale.getInstance();

                    // When nlsLang is absent, empty or "true" in any case, the locale settings
                    // apply. Any other value only sets the charset below.
                    if (( nlsLangParam == null ) || nlsLangParam.equalsIgnoreCase("true") || nlsLangParam.equalsIgnoreCase(""))
                    {
                        if
                        (
                                                                                                    ( localeHardcode.startsWith("AR") ) ||
                                                                                                        ( localeHardcode.startsWith("IW")) ||
                                                                                                        ( localeHardcode.startsWith("HE"))
                        ) {
                            BIDIText.setBIDIClientLocale( getApplet().getLocale() );
                        }

                        // Under a 1.1 JDK the visual control character is forced for AR, IW and HE
                        // only on OS version 5. On other versions it is forced only for IW and HE
                        // on Windows NT. Other JDKs force it for all three.
                        if( getApplet().getJDKVersion().startsWith("1.1") )                      
                        {       
                            if ( getApplet().getOsVersion().startsWith("5"))
                            {
                                if
                                (
                                    ( localeHardcode.startsWith("AR") ) ||
                                    ( localeHardcode.startsWith("IW")) ||
                                    ( localeHardcode.startsWith("HE"))
                                )
                                {
                                    BIDIText.setAlwaysInsertVisualControlChar(true);
                                }
                            }
                            else
                            if 
                            ( 
                                ( getApplet().getOsName().startsWith( "Windows NT" ) ) && 
                                                        ( localeHardcode.startsWith("IW") || localeHardcode.startsWith("HE") ) 
                            )
                            {
                                BIDIText.setAlwaysInsertVisualControlChar(true);
                            }
                        }
                        else if
                        (
                            ( localeHardcode.startsWith("AR") ) ||
                            ( localeHardcode.startsWith("IW")) ||
                            ( localeHardcode.startsWith("HE"))
                        )
                        {
                            BIDIText.setAlwaysInsertVisualControlChar(true);
                        }            
                                                
                        // The applet locale changes only when the name maps to a Java locale.
                        Locale newloc = nls.getJavaLocale(locale);
                        if (newloc != null)
                        {
                            getApplet().setLocale(newloc);
                        }

                    }

                    // Set whatever nlsLang says, from "" when the value had no dot.
                    mServerCharset = nls.getJavaCharset(charset);

                    break;  
             
                case 282 :
                    Toolkit.getDefaultToolkit().beep();
                    break;

                case 283 :
                    doHyperLink((String[])prop);    
                    break;
            
                case 284 :
                    // Appended at mColorIndex, after the slots that createInitialMessage sent.
                    addColorEntry(((Integer)prop).intValue());
                    break;
    
                case 285 :
                    showAlert((String)prop, null);
                    break;
                    
                case 286 :
                    setWorkingMsg((String)prop);
                    break;
            
                case 287 :
                    addFontEntry((Message)prop);
                    break;
                    
                case 288 :
                    setPlayTest((Boolean)prop);
                    break;
            
                case 289 :
                    mRunProductArgs  = (String)prop;

                    // createRunform gets this Runform as parent. The child's constructor takes its
                    // server arguments from the mRunProductArgs set just before.
                    mMainApplet.createRunform(this);

                    break;

                case 291 :
                    // If the user wishes to do required field validation.
                    if(getDispatcher().useRequiredFieldVA()) {
                        // Ignored unless the registry enabled required field validation.
                        processRequiredVAList((Message)prop);
                    }
                    break;

                case 292 :
                    // Force the desktop to refresh the whole screen
                    Component desktop = getApplet().getMDIContainer().getParent();
                    desktop.update(desktop.getGraphics());
                    break;

                case 322 :
                    setVGSVersion((Integer)prop);
                    break;
                
                case 353 :
                    // getHandler gives null for an unknown id, which clears the status bar.
                    setCurrentStatusBar((FormStatusBar) getHandler((Integer)prop));
                    break;

                case 516 :
                    // The first value of the message decides whether the binding is applied.
                    if (((Boolean)((Message)prop).getValueAt(0)).booleanValue())
                    {
                        KeyBinder.doKeyBinding((Message)prop);
                    }
                    break;

                // latency test reply
                case 519 :
                    if (mLatencyTestRunning)
                    {
                    // Turns the send time stamped in onMessageReal into the elapsed ms.
                    mLastLatency = System.currentTimeMillis() - mLastLatency;
                    }
                    break;

                case 524 :
                        mClientTimeEnabled = true;
                        // processSet resets the start again at the first message of each later
                        // block.
                        mClientStartTime = System.currentTimeMillis();
                        break;

                case 532 :
                    mRecordNames = ((Boolean)prop).booleanValue();
                    break;

                case 176 : 
                   Point keySpecs = (Point)prop;
                   // x is the key code and y the modifiers, as compared by isTabAccessKey.
                   mTabAccessKeyCode = keySpecs.x;
                   mTabAccessModifiers = keySpecs.y;
                   break;

                default :
                    break;
            } // switch on property id
        } // for loop iterating over message properties
    }

    private final void onUpdateHandler (int id, Message msg) {
        getHandler(id).onUpdate(msg);
    }

    /**
    * returns a parsed integer code for PLAIN, ITALIC and BOLD.
    * An unknown attribute gives PLAIN.
    */
    
    private final static int parseFontAttr(String theAttr) {
        int rval = 0;
        StringTokenizer attrs = new StringTokenizer(theAttr," ");
        // The last known token wins, and an unknown one stops with PLAIN. "BOLD ITALIC" gives 1,
        // "ITALIC BOLD" gives 7, and "BOLD X" gives 0.
        while(attrs.hasMoreTokens()){
            String s = attrs.nextToken();
            if(s.equals("PLAIN")) {
                rval = FONT_PLAIN;
            }else if(s.equals("BOLD")){
                rval = FONT_WEIGHT_BOLD;
            }else if(s.equals("ITALIC")){
                rval = FONT_STYLE_ITALIC;
            }else{
                rval = FONT_PLAIN;
                break;
            }
        }
        return rval;
    }

    /**
     * Parses a comma separated list of font names into an array.
     */
    
    private final static String[] parseFontNames(String theName) {
        // StringTokenizer skips empty fields, so "A,,B" gives two names. Because getJavaFontName
        // pairs by position, the later names shift.
        StringTokenizer names = new StringTokenizer(theName,",");
        String[] tempStorage = new String[names.countTokens()];
        int i = 0;
        while (names.hasMoreTokens()) {
            String appName = names.nextToken();
            tempStorage[i]= appName.trim(); 
            i++;
        }
        return tempStorage;
    }

    
    /**
     * Notifies the end of event processing. When the outermost event ends and a
     * blocking send was postponed, a block is sent.
     */
    
    public void processEventEnd(EventObject event)
    {
	    // Events from the desktop component itself are not counted, except timer events
	    if (getApplet().getDesktop() != null
	        && event.getSource() == getApplet().getDesktop().getDesktopComponent()
	        && !(event instanceof TimerEvent))
	    {
	        // Same test as in processEventStart, so the two keep mProcessEventNesting balanced.
	        return;
	    }

	    boolean blockRequired  = false;
	    int     nestingLevel   = 0;

	    synchronized(getOnMessageThreadLock())
	    {
	        mProcessEventNesting--;
	        nestingLevel = mProcessEventNesting;
	        if (nestingLevel == 0)
	        {
	            // Taken and cleared under the lock, so only the call that brings the nesting to 0
	            // sends the block.
	            blockRequired = mBlockRequired;
	            mBlockRequired = false;
	        }
	    }

	    // Called after leaving the lock, so other threads can still queue messages while this
	    // block waits for the server.
	    if (nestingLevel == 0 && blockRequired)
	    {
	        // send the messages enqueued during event processing
	        onMessage(null, Runform.SEND_BLOCK);
	    }
    }

    // Notifies the start of event processing
    
    public void processEventStart(EventObject event)
    {
	    // Events from the desktop component itself are not counted, except timer events
	    if (getApplet().getDesktop() != null
	        && event.getSource() == getApplet().getDesktop().getDesktopComponent()
	        && !(event instanceof TimerEvent))
	    {
	        return;
	    }

	    synchronized(getOnMessageThreadLock())
	    {
	        mProcessEventNesting++;
	    }

	    if (event instanceof TimerEvent)
	    {
	        // The nesting is already raised, so this timer message is enqueued and goes out with
	        // the block sent at the matching processEventEnd.
	        onMessage(((TimerEvent)event).getTimerMessage(), Runform.SEND_BLOCK);
	    }
    }

    /**
     * This method processes one message received from the server
     *
     */
    
    private final void processMessage (Message msg) throws Exception {

        // Can't talk to the server if we're not running
        if (! isRunning()) 
        {
            return;
        }

        switch (msg.getActionCode()) 
        {
            case Message.MSG_CREATE : // create
                onCreateHandler(msg.getHandlerClassId(), msg.getHandlerId(), msg);
                break;

            case Message.MSG_UPDATE : // update
                onUpdateHandler(msg.getHandlerId(), msg);
                break;

            case Message.MSG_DESTROY : // destroy
                onDestroyHandler(msg.getHandlerId());
                msg.cacheMessage();
                break;

            case Message.MSG_GET : // get
                onGetHandler(msg.getHandlerId(), msg);
                // send query answers back to the server.
                mServerConnection.putMessage(msg);
                break;

            case Message.MSG_CLIENT_GET : // client get return
                onClientGetReturnHandler(msg.getHandlerId(), msg);
                msg.cacheMessage();
                break;

            // Unknown action codes are ignored.
            default :
                break;
        }
    }
    
        /** 
        * Process the required field list sent by the server: items no longer in
        * the list are released, the listed items are marked as required.
        * @param msgIn message containing the items to be marked as required,
        * or null to release all of them.
         **/

        private void processRequiredVAList(Message msgIn){
            Vector msgPrec         = new Vector();
            Vector outVAList        = new Vector();
            if( msgIn != null ) {
                int pmax = msgIn.size();
                for (int i = 0; i < pmax; i++) {
                    int propId = msgIn.getPropertyAt(i);
                    Object prop = msgIn.getValueAt(i);
                    switch (propId){
                        // Only property 170 is read, each value being an item id.
                        case 170 : {
                            msgPrec.addElement(prop);
                            break;
                        }
                    }
                }
                // determine the items that have been released
                for(int i = 0; i < mRequiredVAList.size();i++){
                    if( !msgPrec.contains(mRequiredVAList.elementAt(i)) ){
                        outVAList.addElement(mRequiredVAList.elementAt(i));
                    }
                }

                for(int i=0; i<outVAList.size(); i++) {
                    removeElementFromVAList((Integer)outVAList.elementAt(i));
                }

                // Now add the items to required map
                for(int i=0; i<msgPrec.size(); i++) {
                    // Ids already in the list are skipped, so items that stay are not locked
                    // again.
                    addElementToVAList((Integer)msgPrec.elementAt(i));
                }
            }else{
                // Reset any prior background colors
                resetBGColors();
                mRequiredVAList.removeAllElements();
            }
        }

    /**
     * Receives and processes the messages of one block from the server
     * until a terminal message ends it.
     *
     */
    
    private final void processSet () throws Exception {

        Object entry;

        boolean firstMessage = true;
        
        boolean processingBlock = true;
        while (processingBlock && isRunning()) 
        {  
            
            // Don't attempt to process messages if the RunForm has already flagged an error
            if (hasErrorOccured())
                return; 
            // Waits for the next entry from the server.
            entry = mServerConnection.get();

            // Start collecting client time when the first message from the server is received
            if (mClientTimeEnabled && firstMessage)
            {
                // Reset at the first message of each block, so client time counts from there.
                mClientStartTime = System.currentTimeMillis();
                firstMessage = false;
            }
            if (entry instanceof Message) 
            {
                processMessage((Message)entry);
            }
            else if (entry instanceof TerminalMessage) 
            { 
                processingBlock = processTerminalMessage((TerminalMessage)entry);
            }
            else if (entry instanceof Exception) 
            {
                // Exceptions arrive as entries and are rethrown here, and onMessageReal turns them
                // into a network error. Other entry types are skipped.
                throw (Exception)entry;
            }
        }
    }

    /**
     * Processes a terminal message from the server. Returns whether
     * processing of messages from the server should continue.
     */
    private final boolean processTerminalMessage (TerminalMessage terminalMsg) throws Exception {
        
        if (!isRunning()) return false;
        
        Vector vToSend = null;
        
        switch (terminalMsg.getResponseCode()) 
        {
            case TerminalMessage.MSG_ACTION_SET :
                
                // The block is complete.
                return false;

            case TerminalMessage.MSG_ACTION_SET_REPEAT :

                // The server keeps the block open. Queued messages go out first, all enqueued,
                // since a blocking send here would start a second processSet inside this one.
                mMessageSentNext = false;

               // Send any deferred messages
                synchronized(getOnMessageThreadLock())
                {
                    if (mDeferredQueue.size() > 0)
                    {
                        vToSend = mDeferredQueue;
                        mDeferredQueue = new Vector();
                    }
                }           

                if (vToSend != null)
                     sendDeferredMessages(vToSend, true);          
             
                // The terminal is echoed back, and processSet reads on.
                mServerConnection.putTerminal(terminalMsg);
              
                // Process the next block
                return true;

            case TerminalMessage.MSG_ACTION_GET :

                mMessageSentNext = false;

                // Echoed back as well, and the reply continues the same processSet loop.
                mServerConnection.putTerminal(terminalMsg);

                return true;

            default:
		// Unknown codes end the block.
		return false;
        }
    }

    /**
     *  Registers a handler instance under the given id.
     */
    
    private void registerHandler (int id, MessageHandler providedHandler) {

        // Replaces any handler registered under the same id.
        mHandlerTable.put(IntegerUtils.getInteger(id), providedHandler);
    }
    
    /**
     *  Looks up the class name for a classId in the registry, loads the class
     *  and adds it to the handler class table.
     *
     */
    
    private Class registerHandlerClass (int classId) throws ClassNotFoundException {
        Class cl;

        // Looked up by the decimal class id, such as "12", in the oracle.classById section.
        String className = mRegistry.getEntry("oracle.classById", Integer.toString(classId));
        if (className == null) {
            throw new ClassNotFoundException(mMsgMgr.getMessage("CLSMIS", getApplet().getLocale(), Integer.toString(classId), null, null));
        }

        try
        {
            cl = Class.forName(className);
            mHandlerClassTable.put(IntegerUtils.getInteger(classId), cl);
            return(cl);
            }
        catch (ClassNotFoundException re) 
            {
            throw re;
            }
    }
    

    /**
     * Removes the item from the required list and restores its background color.
     */
    public void removeElementFromVAList(Integer itemId) {
        if(mRequiredVAList.contains(itemId)){
            UICommon item = (UICommon)getHandler(itemId);
            // An item no longer registered is just dropped from the list.
            if(item != null){
                item.unlockBackground();
            }
            mRequiredVAList.removeElement(itemId);
        }
    }

    /**
     * Restores the background color of all required items.
     */
    private void resetBGColors() {
        for(int i = 0; i < mRequiredVAList.size(); i ++){
            UICommon item = null;
            item = (UICommon) getHandler((Integer)mRequiredVAList.elementAt(i));
            if(item != null){
                item.unlockBackground();
            }
        }
    }



    /**
     * Resets the cursor and the busy indicator of the status bar, and
     * updates the network statistics if they are visible.
     *
     */
    
    private void resetWaitCursors() {
            
        // Can't reset wait cursors if we're not running
        if (! isRunning())
        {
        return;
        }
        
	    // With the non-blocking wait cursor set, the busy cursor stays until
	    // setNonBlockingWaitCursors(false).
	    if (!isNonBlockingWaitCursorSet())
	    	getApplet().getCursorGrabProvider().setBusy(false);
        
        StatusBarInterface statusBar = getCurrentStatusBar();
        
        if (statusBar != null && ! isSDIMode()) 
        {
            // Property 8 is the one that setWaitCursors sets to TRUE.
            statusBar.setStatusBarProperty(8, Boolean.FALSE);
        
            if (getApplet().isNetStatsVisible()) {
                // Figures go to properties 6 and 7 only while net statistics are visible.
                int byteCount = mServerConnection.getBytesCount();
                int msgCount  = mServerConnection.getRoundTripsCount();
                statusBar.setStatusBarProperty(6, IntegerUtils.getInteger(byteCount));
                statusBar.setStatusBarProperty(7, IntegerUtils.getInteger(msgCount));
            }
        }
    }


	protected void resumePainting()
	{
			// mIsPaintSuspended lets painting resume even when the block stopped the dispatcher,
			// as on a network error.
			if (getApplet().getMDIContainer() != null && (isRunning() || mIsPaintSuspended))
			{
				getApplet().getMDIContainer().resumePainting();
				mIsPaintSuspended = false;
			}
	}


    /**
     * Preloads the work classes in the background.
     */
    
    public void run () {
        // The counter and the lock are static, so the classes load once across all Runforms, and a
        // later run finds nothing left. A class that fails is not retried, since the counter has
        // already moved on.
        boolean moreWork = true;

        do {
            try {
                synchronized (mWorkClasses) {
                    if (mWorkClassNumber < mWorkClasses.length) {
                        Class.forName(mWorkClasses[mWorkClassNumber++]);
                    } else {
                        moreWork = false;
                    }
                }
            } catch (Exception e) {
            }
        } while (moreWork);
    }
    
    /*
     * Send the messages in the supplied Vector. All but the last are enqueued.
     * The last message is sent with SEND_BLOCK if any of the messages asked for
     * other than SEND_ENQUEUE and allowEnqueue is false, with SEND_ENQUEUE otherwise.
     */
    private void sendDeferredMessages(Vector vToSend, boolean allowEnqueue)
    {
        if (vToSend == null)
            return;
        
        int messageCount = vToSend.size();
        DeferredMessage message = null;
        
        boolean storingMessage = false;
        
        if (messageCount < 1) 
            return;
        
        // All but the last are only written. A wait, if any, comes with the last one.
        for (int j = 0; j < (messageCount - 1); j++)
        {
            message = (DeferredMessage)vToSend.elementAt(j);
            if (message.getDeliveryTime() != Runform.SEND_ENQUEUE)
                storingMessage = true;
            
            onMessageReal (message.getMessage(), Runform.SEND_ENQUEUE);
        }           
    
        message = (DeferredMessage)vToSend.elementAt(messageCount - 1);
        // Modes ENQUEUE, BLOCK, ENQUEUE send the last one as BLOCK, while ENQUEUE, ENQUEUE send
        // nothing that waits.
        if (!storingMessage && message.getDeliveryTime() != Runform.SEND_ENQUEUE)
            storingMessage = true;

        // processTerminalMessage passes true, since it is already reading a block.
        if (allowEnqueue)
            storingMessage = false;
        onMessageReal (message.getMessage(), (storingMessage)?Runform.SEND_BLOCK:Runform.SEND_ENQUEUE);            
    }
    
    protected void sendInitialMessage() throws Exception
    {
        Message initialMessage = createInitialMessage(); 
        if (initialMessage != null) 
        {
            this.onMessage(initialMessage, Runform.SEND_BLOCK);
            // Reached only after the server's first block was handled.
            getApplet().exitSplashscreen();
    }
    }
    
    /**
     * Places a string on to the client clipboard.
     *
     */
    
    private void setClipboardString (String theString) {
        // This Runform is the owner, and lostOwnership does nothing.
        mClipboard.setContents(new StringSelection (theString), this);
    }

    /**
     *
     * Sets the current status bar, moving the busy indicator to it and
     * installing its component as the default status bar in MDI mode.
     *
     */

    public void setCurrentStatusBar(FormStatusBar statusBar)
    {
        StatusBarInterface oldStatusBar = mStatusBar;
        mStatusBar = statusBar;

        // While the busy cursor is shown, the indicator moves from the old bar to the new one.
        if (oldStatusBar != mStatusBar && getApplet().getCursorGrabProvider().isBusy()) 
        {
            if (oldStatusBar != null)
            {
                oldStatusBar.setStatusBarProperty(8, Boolean.FALSE);
            }
            if (mStatusBar != null && ! isSDIMode())
            {
                mStatusBar.setStatusBarProperty(8, Boolean.TRUE);
            }
        }
        
        Component sb = null;
        if (statusBar != null)
        {
            sb = ((UICommon)statusBar).getComponent();
        }

        // In SDI mode the bar is not installed in the MDI container.
        if (! isSDIMode())
	        getApplet().getMDIContainer().setDefaultStatusBar(sb);
    }
    
    public void setFocusOwner(ComponentItem aComponentItem) {
        mFocusOwner = aComponentItem;
    }
    
	public void setFrame (LWWindow frame) 
    {
        mFrame = frame;
    }

    
	// Any caller enabling the non-blocking wait cursor has to disable it again
	public synchronized void setNonBlockingWaitCursors(boolean state)
	{
		// Synchronized on this object, not on the locks that onMessage uses.
		mNonBlockingWaitCursor = state;
		getApplet().getCursorGrabProvider().setBusy(mNonBlockingWaitCursor);
	}


    /**
     * Registers a MessageHandler to act as the observer of this Runform's communication
     */
    public void setObserver (MessageHandler observer) {
        // Setting the current observer again does nothing. Setting null sends the old observer's
        // final message and then clears it.
        if (setObserverInternal(mMessageObserver, observer))
            mMessageObserver = observer;
    }

           
    /**
     * Does the legwork for setObserver and setScrollObserver
     *
     * Sends the final message of the current observer & returns true if we need to switch
     *
     */
    private boolean setObserverInternal (MessageHandler currentObserver, MessageHandler newObserver) {
        if (currentObserver != newObserver) {
            // When we replace an observer, send its final message
            if (currentObserver !=null) {
                Message observerMessage = currentObserver.getFinalMessage();
                if (observerMessage != null) {
                    // A blocking send, which becomes enqueued while an event is being processed.
                    // The old observer is still installed during it.
                    onMessage (observerMessage, SEND_BLOCK);
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Sets playTest so that no messages get sent to server.
     */
    
    private void setPlayTest (Boolean value) {
        mPlayTest = value.booleanValue();
    }

    /**
     * Sets whether names are recorded.
     */
    public void setRecordNames (Boolean value) {
        mRecordNames = value.booleanValue();
    }

    /**
     * Sets the root window (MDI or SDI).
     */

    public void setRootWindow(MessageHandler rootWindow)  {
        mRootWindow = rootWindow;
    }

    /**
     * Registers a MessageHandler to act as the scroll observer of this Runform's communication
     */
    public void setScrollObserver (MessageHandler observer) {

        if (setObserverInternal(mScrollObserver, observer))
            mScrollObserver = observer;
    }

    /**
     * Store the VGS version in the Runform.
     */

    public void setVGSVersion (Integer vgs_version) {
        mVGSVersion = vgs_version;
    }
    
    /**
     *
     * Sets the busy cursor and the busy indicator of the status bar.
     *
     */
    
    private void setWaitCursors() {
            
        // Can't set up wait cursors if we're not running
        if (! isRunning())
        {
        return;
        }
        
	    if (!isNonBlockingWaitCursorSet())
	    	getApplet().getCursorGrabProvider().setBusy(true);
        
        StatusBarInterface statusBar = getCurrentStatusBar();
        if 
        (
        statusBar != null
        && 
        ! isSDIMode()
        )
        {   
            statusBar.setStatusBarProperty(8, Boolean.TRUE);
        }
    }


    /**
     * Sets the working message text.
     *
     */
    
    private void setWorkingMsg (String theString) {
        mWorkingMsg = theString;
    }

    /**
     *  Displays an alert with optional details, unless an error is already pending.
     *
     */
    
    public void showAlert (String message, String details) {
        // Only the first alert shows until errorResolved. The flag also stops processSet and makes
        // onMessageReal destroy the Runform.
        if (! hasErrorOccured()) {
            mErrorOccured = true;
            DialogThread.showAlert(getFrame(), this, mMsgMgr, getApplet().getLocale(), message, details);
        }
    }

    /**
    *   Cleanly shuts down this runform and releases its resources
    */
    
    public void shutdownRunform(){
        // Runs once, and is skipped entirely after an error alert.
        if (mShutdown || hasErrorOccured()) return; // already shutdown or had serious problem
                
        mShutdown = true;

        // stop the regular flush of the queue 
        mFlushQueue.clearLooper();
        
        // Cleared before handlers are destroyed, so their onMessage calls below are dropped.
        mDispatcherRunning = false;

        if ( mServerConnection != null ) 
        {
            try
            {
                // Any failure here, including from disconnect, is ignored, and shutdown goes on.
                synchronized(mHeartbeat)
                {
                    mHeartbeat.kill();
                    mHeartbeat = null;
                }
                mServerConnection.disconnect();
            } catch (Exception e) {
            }
        }

        // reset the cursor

        getApplet().getCursorGrabProvider().setBusy(false);

        GlassMouseGrabProvider mouseGrabber = mMainApplet.getCursorGrabProvider();
        if (mouseGrabber != null)
        {
        	Component proxy = mouseGrabber.getProxyComponent();
        	if (proxy != null && proxy instanceof LWComponent)
        	{
	            ((LWComponent)proxy).removeAnyEventListener(this);
        	}
        }

        // destroy all handlers except the dispatcher itself

        if (mHandlerTable.size() > 1)  
        {
            // More than one entry, since the dispatcher itself is always one of them.
            Enumeration handlerIds = mHandlerTable.keys();
            MessageHandler currentHandler = null;
            while (handlerIds.hasMoreElements()) 
            {
                currentHandler = (MessageHandler)(mHandlerTable.get(handlerIds.nextElement()));

                if (currentHandler != null && currentHandler != this) 
                {
                    // Handlers are destroyed without being removed, so they can still look each
                    // other up. The table is cleared afterwards.
                    currentHandler.onDestroy();
                }
            } 
        }

        mHandlerTable.clear();
        mHandlerClassTable.clear();
        mDeferredQueue.removeAllElements();
        mRequiredVAList.removeAllElements();
        resetWaitCursors(); 
    
        // Clear the color table array
        for(int ci=0;ci<mColorTable.length;ci++){
            mColorTable[ci]=null;
        }

        // After this the Runform cannot start again, since startRunform recreates neither the
        // handler tables nor the colour table.
        mKeyBinder     = null; 
        mFocusOwner    = null;
        mServerConnection = null;
        mRegistry      = null;
        mColorTable     = null;       // color defn table
        mColorTableOverride = null;   // override/supplement standard colors
        mVGSVersion    = null;
        mClipboard     = null;
        mDefaultFontEntry  = null;  // default font info
        mStatusBar    = null;
        mRootWindow  = null;
        mMessageObserver = null;
        mScrollObserver = null;
        mHandlerClassTable = null;
        mHandlerTable = null;
        mRequiredVABGColor = null;
        mRequiredVAList = null;
    }

    /**
     * <P>Start up the latency test</P> 
     */ 
    public void startLatencyTest()
    {
        startLatencyTest(NUM_LATENCY_TICK_COUNT);
    }

    /**
     * <P>Start up the latency test</P> 
     * @param numberOfTicks number of ticks to measure
     */ 
    public void startLatencyTest(int numberOfTicks)
    {
        mLatencyTickCount        = numberOfTicks;
        mLatencyTestRunning       = true;
        mLatencyCurrentCount      = 0;
        // A numberOfTicks of 0 makes getLatencyResults always return null.
        mLatencyResults         = new long[numberOfTicks*2];
    }
    
    /**
     *
     * startRunform() initializes the runform, connects to the server and
     * sends the startup message.
     *
     */
    
    protected void startRunform () {

        // Busy until the initial message has been answered.
        getApplet().getCursorGrabProvider().setBusy(true);

        try {
            // Set first, since onMessage and processSet do nothing while it is false.
            mDispatcherRunning = true;
            // Its thread starts only after the initial reply, below.
            mFlushQueue = new FlushQueue(this);

            initClipboard();

            // The registry comes before the dispatcher, font and preference set-up, which all read
            // it.
            initRegistry();
            initConnection();

            initDispatcher();   // register the Runform itself as handler
                    
            // Colours and fonts have to exist before sendInitialMessage, which sends them.
            initColorTable();
            initFontTable();
            initHeartBeat();
            initAppUIPrefs();
            initKeyBinder();
            // Runs before sendInitialMessage, which adds the monitoring value only when mMonitor
            // exists.
            initMonitoring();
            sendInitialMessage();
            
            // Now start to periodically flush the queue of event messages to the server
            Thread t = new Thread(mFlushQueue, "Flush Queue");
            t.start();

        } catch (Exception e) {
            // Any failure stops the dispatcher, shows one alert and destroys this Runform.
            mDispatcherRunning = false;
            getApplet().exitSplashscreen();
            getApplet().getCursorGrabProvider().setBusy(false);

            if (e instanceof RunformException) 
            {
                showAlert (e.getMessage(), exceptionToString(e));
            } 
            else 
            {
                showAlert (mMsgMgr.getMessage("GENERIC",getApplet().getLocale()), exceptionToString(e)); 
            }
            
            getApplet().destroyRunform(this);
        }
    }

	protected void suspendPainting()
	{
			// Only while running. mIsPaintSuspended records it for resumePainting.
			if (getApplet().getMDIContainer() != null && isRunning())
			{
				getApplet().getMDIContainer().suspendPainting();
				mIsPaintSuspended = true;
			}
		
	}

    /**
     * Whether LOV buttons are to be used.
     */
    public final boolean useLovButtons () {
        return mUseLovButtons;
    }

    /**
    * Tells the RunForm whether or not required field validation should be used.
    */
    public final boolean useRequiredFieldVA() {
        return mUseRequiredFieldVA;
    }
}
