package oracle.ewt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.ImageFilter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * <code>LookAndFeel</code> management and defaults.
 *
 * <p>The UIManager manages the current LookAndFeel, the defaults for that
 * LookAndFeel, and a collection of installed LookAndFeels.</p>
 * <p>On first use, the installed LookAndFeels are registered and the
 * default LookAndFeel is made current.
 *
 * @see LookAndFeel LookAndFeel
 */
public class UIManager implements Serializable
{
    /**
     * All state and behaviour are static; this class is never instantiated.
     */
    private UIManager() { super(); } // static-only


    //
    // LookAndFeel management.
    //

    /**
     * Get the current look and feel class
     *
     * @return a <code>LookAndFeel</code> value
     */
    public static LookAndFeel getLookAndFeel()
    {
        // Any static entry point that reads the current look and feel must initialize first. Until
        // then _sLookAndFeel is null.
        _maybeInitialize(null);
        return _sLookAndFeel;
    }


    /**
     * Get an instance of the named LookAndFeel class.
     *
     * @param   className class name of the requested LookAndFeel
     *
     * @return an instance of the named <code>LookAndFeel</code> class,
     *         or <code>null</code> if it could not be created
     */
    public static LookAndFeel getLookAndFeel(String className)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        // Instances are cached by class name, so repeated requests for a class return the same
        // object once one has been created.
        LookAndFeel lookAndFeel =
            (LookAndFeel) _sInstantiatedLookAndFeels.get(className);

        if (lookAndFeel == null)
        {
            try
            {
                // The class needs a public no-argument constructor. Any Throwable is swallowed, so
                // this returns null instead of throwing, and nothing is cached. A later call for
                // the same name tries again.
                lookAndFeel = (LookAndFeel) Class.forName(className).newInstance();
                _sInstantiatedLookAndFeels.put(className, lookAndFeel);
            }
            catch (Throwable t)
            {
                // Return null rather than throwing
            }
        }

        return lookAndFeel;
    }


    /**
     * Get an instance of the named LookAndFeel.
     *
     * @param   name the name of the LookAndFeel
     * @return  an instance of the named <code>LookAndFeel</code> class
     */
    public static LookAndFeel getLookAndFeelByName(String name)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        // The name is handed to initialization so that, on the very first call, that look and feel
        // becomes current instead of the configured default.
        _maybeInitialize(name);
        LookAndFeelInfo lookAndFeelInfo =
            (LookAndFeelInfo) _sInstalledLookAndFeels.get(name);
        return (lookAndFeelInfo != null) ? getLookAndFeel(lookAndFeelInfo.getClassName()) : null;
    }


    /**
     * Get the named look and feels classes available to the
     * UIManager.
     *
     * @return an array of <code>LookAndFeelInfo</code> objects
     */
    public static LookAndFeelInfo[] getInstalledLookAndFeels()
    {
        _maybeInitialize(null);
        // Hashtable enumeration order is unspecified, so the array is not in registration order.
        int count = _sInstalledLookAndFeels.size();
        LookAndFeelInfo[] lookAndFeelInfoArray = new LookAndFeelInfo[count];
        Enumeration lookAndFeels = _sInstalledLookAndFeels.elements();
        for (int i = 0; i < count; i++)
        {
            lookAndFeelInfoArray[i] = (LookAndFeelInfo) lookAndFeels.nextElement();
        }
        return lookAndFeelInfoArray;
    }


    /**
     * Make a LookAndFeel the current look and feel.
     * Fires a property change event with key = "lookAndFeel",
     * old value that is the previous look and feel (a
     * <code>LookAndFeel</code> instance), and new value that is
     * the new look and feel (a <code>LookAndFeel</code> instance).
     *
     * @param lookAndFeel a <code>LookAndFeel</code> value
     */
    public static void setLookAndFeel(LookAndFeel lookAndFeel)
    {
        // The comparison is by identity: setting the instance that is already current does nothing
        // and fires no event. A null argument is rejected only when it differs from the current
        // value.
        if (_sLookAndFeel != lookAndFeel)
        {
            if (lookAndFeel == null)
                throw new IllegalArgumentException();

            String className = lookAndFeel.getClass().getName();
            // Registering the instance under its class name lets getLookAndFeel(className) return
            // this same object later.
            _sInstantiatedLookAndFeels.put(className, lookAndFeel);
            LookAndFeel oldLookAndFeel = _sLookAndFeel;
            _sLookAndFeel = lookAndFeel;
            // The field is updated before the event, so listeners that call getLookAndFeel() see
            // the new value.
            firePropertyChange("lookAndFeel", oldLookAndFeel, _sLookAndFeel);
        }
    }


    /**
     * Make a LookAndFeel the current look and feel.
     *
     * @param   className the name of the look and feel class
     */
    public static void setLookAndFeel(String className)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        // If the class cannot be instantiated, getLookAndFeel returns null, and setLookAndFeel
        // then throws IllegalArgumentException. _initializeDefaultLookAndFeel relies on that
        // exception to fall back.
        LookAndFeel lookAndFeel = getLookAndFeel(className);
        if (lookAndFeel == null)
            throw new IllegalArgumentException();
        setLookAndFeel(lookAndFeel);
    }

    /**
     * Make the named LookAndFeel the current look and feel.
     *
     * @param   name the name of the requested LookAndFeel
     */
    public static void setLookAndFeelByName(String name)
     throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        setLookAndFeel(getLookAndFeelByName(name));
    }


    //
    // Prebuilt Values
    //

    /**
     * Create a group box painter.  The group box title is positioned in the upper left hand corner.
     * @param label the group box title
     * @return  return a group box painter, or null if this functionality is not supported
     */
    public static BorderPainter createGroupBoxPainter(String label)
    {
        return getLookAndFeel().createGroupBoxPainter(label);
    }

    /**
     * Create a group box painter.  The group box title is positioned in the upper left hand corner.
     * @param painter the group box painter
     * @param label the group box title
     * @return  return a group box painter, or null if this functionality is not supported
     */
    public static BorderPainter createGroupBoxPainter(Painter painter, String label)
    {
        return getLookAndFeel().createGroupBoxPainter(painter, label);
    }

    /**
     * Create a group box painter.
     * @param painter the group box painter
     * @return  return a group box painter, or null if this functionality is not supported
     */
    public static BorderPainter createGroupBoxPainter(Painter painter)
    {
        return getLookAndFeel().createGroupBoxPainter(painter);
    }

    /**
     * Create a group box painter.
     * @param painter  the group box painter
     * @param title  the painter used to paint the group box label
     * @return  return a group box painter, or null if this functionality is not supported
     */
    public static BorderPainter createGroupBoxPainter(Painter painter, Painter title)
    {
        return getLookAndFeel().createGroupBoxPainter(painter, title);
    }

    /**
     * Return <code>true</code> if the passed in painter
     * was created via <code>createGroupBoxPainter</code>.
     *
     * @param  painter the painter to test for
     *
     * @return <code>true</code> if painter is a group box painter.
     */
    public static boolean isGroupBoxPainter(BorderPainter painter)
    {
        return getLookAndFeel().isGroupBoxPainter(painter);
    }

    /**
     * If the passed in painter was created via <code>createGroupBoxPainter</code>,
     * return the <code>String</code> title, otherwise return <code>null</code>.
     *
     * @param  painter the painter to test for
     *
     * @return the group box title string, if painter is a group box painter.
     */
    public static String getGroupBoxTitle(BorderPainter painter)
    {
        return getLookAndFeel().getGroupBoxTitle(painter);
    }

    //
    // Defaults
    //

    /**
     * Retrieve Current Defaults
     *
     * @return the defaults for the current LookAndFeel
     */
    public static UIDefaults getDefaults()
    {
        _maybeInitialize(null);
        // The cast selects the PaintContext overload of getDefaults.
        return _sLookAndFeel.getDefaults((PaintContext) null);
    }


    /**
     * Retrieve defaults for a specified PaintContext
     *
     * @return the defaults of the current LookAndFeel for the context
     */
    public static UIDefaults getDefaults(PaintContext context)
    {
        _maybeInitialize(null);
        return _sLookAndFeel.getDefaults(context);
    }


    /**
     * Get font default from the defaults for the current look and feel.
     * @param key ResourceKey for requested font
     * @return the Font default from UIDefaults for the current look and feel
     */
    public static Font getFont(Object key)
    {
        // Each typed getter reads the defaults for a null PaintContext of whichever look and feel
        // is current at call time.
        return getDefaults().getFont(key);
    }


    /**
     * Get color default from the defaults for the current look and feel.
     * @param key ResourceKey for requested color
     * @return the Color default from UIDefaults for the current look and feel
     */
    public static Color getColor(Object key)
    {
        return getDefaults().getColor(key);
    }

    /**
     * Get the image default from the defaults for the current look and feel.
     * @param key ResourceKey for requested image
     * @return the Image default from UIDefaults for the current look and feel
     */
    public static Image getImage(Object key)
    {
        return getDefaults().getImage(key);
    }

    /**
     * Get the string default from the defaults for the current look and feel.
     * @param key ResourceKey for requested string
     * @return the String default from UIDefaults for the current look and feel
     */
    public static String getString(Object key)
    {
        return getDefaults().getString(key);
    }

    /**
     * Get the painter resource from the defaults for the current look and feel.
     * @param key ResourceKey for requested painter
     * @return the Painter default from UIDefaults for the current look and feel
     */
    public static Painter getPainter(Object key)
    {
        return getDefaults().getPainter(key);
    }

    /**
     * Get the Border Painter default from the defaults for the current look and feel.
     * @param key ResourceKey for requested painter
     * @return the BorderPainter default from UIDefaults for the current look and feel
     */
    public static BorderPainter getBorderPainter(Object key)
    {
        return getDefaults().getBorderPainter(key);
    }

    /**
     * Gets the filter default from the defaults for the current look and feel.
     * @param key ResourceKey for requested filter
     * @return the ImageFilter default from UIDefaults for the current look and feel
     */
    public static ImageFilter getImageFilter(Object key)
    {
        return getDefaults().getImageFilter(key);
    }

    /**
     * Get the named object from the defaults for the current look and feel.
     *
     * @param key ResourceKey for requested object
     * @return the Object from UIDefaults for the current look and feel
     */
    public static Object get(Object key)
    {
        return getDefaults().get(key);
    }

    /**
     * Add a default object to the defaults for the current look and feel.
     * @return the Object from UIDefaults for the current look and feel
     */
    public static Object put(Object key, Object value)
    {
        // The value is written into the UIDefaults returned by the current look and feel only.
        return getDefaults().put(key, value);
    }


    //
    // Property change
    //

    /**
     * Add a PropertyChangeListener to listen for changes
     * in the UIManager's state.
     * @param listener the PropertyChangeListener to be added
     */
    public static void addPropertyChangeListener(PropertyChangeListener listener)
    {
        synchronized (_sLock)
        {
            if (_sChangeSupport == null)
            {
                // Created on the first listener, with the UIManager Class object as the event
                // source, because no instance exists.
                _sChangeSupport = new PropertyChangeSupport((uiManagerClass == null ? (uiManagerClass = UIManager.loadClass("oracle.ewt.UIManager")) : uiManagerClass));
            }
            _sChangeSupport.addPropertyChangeListener(listener);
        }
    }


    /**
     * Remove a PropertyChangeListener.
     * @param listener the listener to be removed
     */
    public static void removePropertyChangeListener(PropertyChangeListener listener)
    {
        synchronized (_sLock)
        {
            // Nothing has been registered before the first add, so there is nothing to remove.
            if (_sChangeSupport != null)
            {
                _sChangeSupport.removePropertyChangeListener(listener);
            }
        }
    }

    /**
     * Reports a bound property update to any registered listeners.
     * If oldValue or newValue are non-null and are not the same
     * then an update is generated.
     *
     * @param propertyName the programmatic name of the property
     *          that was changed
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected static void firePropertyChange(String propertyName,
                                             Object oldValue,
                                             Object newValue)
    {
        // With no listener ever added, changes are not reported. PropertyChangeSupport also skips
        // the event when old and new are equal and non-null.
        if (_sChangeSupport != null)
        {
            _sChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    //
    // Private Implementation
    //

    private static Properties _loadUserProperties()
    {
        // An empty Properties object is returned unless this class came from the bootstrap loader
        // and the file was read completely.
        Properties props = new Properties();

        // Only read the properties file when loaded by the bootstrap class loader
        if ((uiManagerClass == null ? (uiManagerClass = UIManager.loadClass("oracle.ewt.UIManager")) : uiManagerClass).getClassLoader() == null)
        {
            String separator = File.separator;
            // Reads <java.home>/lib/uimanager.properties. The file is optional.
            try
            {
                String javaHome = System.getProperty("java.home");
                String homePropertyFileName = javaHome + separator + "lib" + separator + "uimanager.properties";
                File homePropertyFile = new File(homePropertyFileName);

                FileInputStream inStream = new FileInputStream(homePropertyFile);
                BufferedInputStream bInStream = new BufferedInputStream(inStream);
                props.load(bInStream);
                bInStream.close();
            }
            catch (Exception e)
            {
                // Any failure, including a missing file or a partly read one, discards every
                // entry, so a partial file is never used.
                props.clear();
            }
        }
        return props;
    }


    /**
     * A no-op once a look and feel is set, so an explicit setLookAndFeel made before
     * initialization wins.
     */
    private static void _initializeDefaultLookAndFeel(Properties props,
                                                      String initialLookAndFeelClassName)
    {
        // Build the lookAndFeel object

        if (_sLookAndFeel != null)
        {
            // A LookAndFeel is already set; leave it in place.
            return;
        }

        // Oracle L&F is the fallback L&F
        String fallbackLookAndFeelClassName = _ORACLE_CLASS_NAME;
        // Assigned up front so the variable is definitely assigned outside the try.
        String className = "<undefined>";   // for scoping in catch block below
        try
        {
            // Priority: the explicit initial class name, then the DefaultLookAndFeel property,
            // then the Oracle class.
            className = (initialLookAndFeelClassName != null) ?
                        initialLookAndFeelClassName :
                        props.getProperty(_LOOK_AND_FEEL_KEY,
                                          fallbackLookAndFeelClassName);
            // An uninstantiable class surfaces here as IllegalArgumentException from
            // setLookAndFeel, which sends control to the fallback.
            setLookAndFeel(className);
        }
        catch (Exception e)
        {
            try
            {
                // If even the fallback fails, an Error is thrown. _sIsInitialized is already true,
                // so initialization is not retried.
                setLookAndFeel(fallbackLookAndFeelClassName);
            }
            catch (Exception e2)
            {
                // Shouldn't get here.
                throw new Error("can't load " + fallbackLookAndFeelClassName);
            }
        }
    }

    private static void _initialize(String initialLookAndFeelName)
    {
        // Get all user properties
        Properties userProps = _loadUserProperties();

        // And install available oracle.ewt.LookAndFeel implementations
        String windowsClassName = "oracle.ewt.laf.generic.GenericLookAndFeel";
        String osName = System.getProperty("os.name");
        // Any os.name containing "Windows" maps "Native" to the generic class; every other
        // platform, or a missing os.name, maps to the Oracle class.
        String nativeClassName = ((osName != null) && (osName.indexOf("Windows") != -1)) ? windowsClassName : _ORACLE_CLASS_NAME;

         // Several names share one class name. Since instances are cached by class name, those
         // names resolve to a single shared instance.
         LookAndFeelInfo[] lookAndFeels =
            new LookAndFeelInfo[] {
            // Oracle LAF
            new LookAndFeelInfo("Oracle", _ORACLE_CLASS_NAME),
            // Generic LAFs
            new LookAndFeelInfo("Generic", windowsClassName),
            new LookAndFeelInfo("Windows", windowsClassName),
            new LookAndFeelInfo("Cross Platform", _ORACLE_CLASS_NAME),
            // Platform specific LAF
            new LookAndFeelInfo("Native", nativeClassName),
            // Set default L&F based on any property overrides found
            new LookAndFeelInfo("Default", userProps.getProperty(_LOOK_AND_FEEL_KEY, _ORACLE_CLASS_NAME)),
        };

        // Entries are keyed by display name, and a duplicate name would replace the earlier entry.
        // An initial look and feel name must be one of these keys.
        for(int i = 0; i < lookAndFeels.length; i++)
        {
            LookAndFeelInfo lookAndFeelInfo = lookAndFeels[i];
            _sInstalledLookAndFeels.put(lookAndFeelInfo.getName(),
                                         lookAndFeelInfo);
        }

        // Set default for the UIManager
        LookAndFeelInfo initialInfo = (initialLookAndFeelName != null) ?
                (LookAndFeelInfo) _sInstalledLookAndFeels.get(initialLookAndFeelName) :
                null;
        _initializeDefaultLookAndFeel(userProps,
                (initialInfo != null) ? initialInfo.getClassName() : null);
    }


    /**
     * Only the first caller's name takes effect; names passed after initialization are ignored
     * here.
     */
    private static void _maybeInitialize(String initialLookAndFeelName)
    {
        synchronized(_sINIT_LOCK)
        {
            if (!_sIsInitialized)
            {
                // The flag is set before _initialize runs. A re-entrant call from the same thread
                // during initialization returns at once instead of recursing, and a failed
                // initialization is not repeated.
                _sIsInitialized = true;
                _initialize(initialLookAndFeelName);
            }
        }
    }

    private static final String _LOOK_AND_FEEL_KEY = "DefaultLookAndFeel";
    private static final String _ORACLE_CLASS_NAME = "oracle.ewt.laf.oracle.OracleLookAndFeel";

    /**
     * Read and written only while holding _sINIT_LOCK.
     */
    private static boolean _sIsInitialized = false;
    private static final Object _sINIT_LOCK = new Object();

    private static LookAndFeel _sLookAndFeel;
    /**
     * Null until the first addPropertyChangeListener.
     */
    private static PropertyChangeSupport _sChangeSupport;
    /**
     * Display name to LookAndFeelInfo, filled once by _initialize.
     */
    private static Hashtable _sInstalledLookAndFeels = new Hashtable(11);
    /**
     * Class name to LookAndFeel instance, filled by getLookAndFeel and setLookAndFeel.
     */
    private static Hashtable _sInstantiatedLookAndFeels = new Hashtable(7);

    // Synchronization lock object
    private static final Object _sLock = new Object();
    /**
     * Holds the UIManager Class object, loaded on first need through loadClass.
     */
    static Class uiManagerClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers can use this
     * inside expressions without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
