/*
 * Wraps one AWT component bean. It introspects the bean's class to build a table of
 * PropertyManager objects keyed by ID: one per property, method, method argument and listener
 * type. It also acts as every AWT and bean listener it implements, turning each event into a
 * string through a static encoder table keyed by exact class and passing the result as a
 * CustomEvent to the registered CustomListeners. setBean should come first so events carry the
 * bean as their source; introspectBean then fills the manager table and the property list that get
 * and getAllProperties read. Debug messages are buffered until setDebugMode accepts a valid mode.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.VetoableChangeListener;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import oracle.forms.beans.ArgumentPM;
import oracle.forms.beans.ArrayEncoder;
import oracle.forms.beans.Encoder;
import oracle.forms.beans.IndexedPropertyPM;
import oracle.forms.beans.ListenerPM;
import oracle.forms.beans.MethodPM;
import oracle.forms.beans.PropertyManager;
import oracle.forms.beans.PropertyPM;
import oracle.forms.properties.DebugMode;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;

/**
 * Each listener callback below only forwards its event to dispatchEvent, so one instance can be
 * added to the bean as any of these listener types.
 */
public class BeanManager implements ActionListener,
                                    ComponentListener,
                                    ContainerListener,
                                    FocusListener,
                                    ItemListener,
                                    KeyListener,
                                    MouseListener,
                                    PropertyChangeListener,
                                    TextListener,
                                    VetoableChangeListener,
                                    WindowListener {
  /**
   * Becomes the source of every CustomEvent sent by dispatchEvent; it stays null until setBean is
   * called.
   */
  private Component                                 mBean            = null;
  /**
   * Printed after "***" at the start of each debug line so output from several managers can be
   * told apart.
   */
  private String                                    mBeanName        = "VBean";
  /**
   * Holds a DebugMode ID. Once caching is stopped, error, warning and log print only when this
   * equals their own level or DEBUG_ALL.
   */
  private int                                       mDbg             = DebugMode.DEBUG_NONE.toID();
  /**
   * While false, log, warning and error pass every message to debug whatever mDbg holds.
   */
  private boolean                                   mStopCaching     = false;
  /**
   * Set by the first valid setDebugMode call; until then debug appends messages to mDbgCache
   * instead of printing them.
   */
  private boolean                                   mDbgModeSet      = false;
  /**
   * Each buffered message starts with a newline. The whole buffer is printed just before the first
   * message after a valid mode is set, and is then emptied.
   */
  private String                                    mDbgCache        = "";

  /**
   * Filled by registerProperties at the same index as each PropertyDescriptor.
   */
  private PropertyInfo[]                            mNewProperties   = null;
  private PropertyInfo[]                            mNewListeners    = null;

  /* All of the Property Managers for this bean */
  private Hashtable                                 mPMs             = new Hashtable();

  /**
   * Every listener here gets each CustomEvent. Adding and removing lock on this Vector's own
   * monitor.
   */
  private Vector                                    mCustomListeners = new Vector();

  /* Static Encoder Table */
  private static Hashtable                          sET              = new Hashtable();

  /*
   * List of all of the types we have encoders for. We use this to do the
   * initial build of the ET.
   */
  private static Class[]                            sTypes           = {
      java.awt.event.ActionEvent.class,
      java.lang.Boolean.class,
      java.lang.Byte.class,
      java.lang.Character.class,
      java.awt.event.ComponentEvent.class,
      java.awt.event.ContainerEvent.class,
      java.awt.Dimension.class,
      java.lang.Double.class,
      java.util.EventObject.class,
      java.lang.Float.class,
      java.awt.event.FocusEvent.class,
      java.awt.Image.class,
      java.awt.Insets.class,
      java.lang.Integer.class,
      java.awt.event.ItemEvent.class,
      java.awt.event.KeyEvent.class,
      java.lang.Long.class,
      java.awt.event.MouseEvent.class,
      java.awt.Point.class,
      java.beans.PropertyChangeEvent.class,
      java.awt.Rectangle.class,
      java.lang.Short.class,
      java.awt.event.TextEvent.class,
      java.awt.event.WindowEvent.class};

  /*
   * The index of these sEncoders must match the index into the sTypes for the
   * type that the encoder encodes
   */
  private static Class[]                            sEncoders        = {
      oracle.forms.beans.ActionEventEncoder.class,
      oracle.forms.beans.BooleanEncoder.class,
      oracle.forms.beans.ByteEncoder.class,
      oracle.forms.beans.CharacterEncoder.class,
      oracle.forms.beans.ComponentEventEncoder.class,
      oracle.forms.beans.ContainerEventEncoder.class,
      oracle.forms.beans.DimensionEncoder.class,
      oracle.forms.beans.DoubleEncoder.class,
      oracle.forms.beans.EventEncoder.class,
      oracle.forms.beans.FloatEncoder.class,
      oracle.forms.beans.FocusEventEncoder.class,
      oracle.forms.beans.ImageEncoder.class,
      oracle.forms.beans.InsetsEncoder.class,
      oracle.forms.beans.IntegerEncoder.class,
      oracle.forms.beans.ItemEventEncoder.class,
      oracle.forms.beans.KeyEventEncoder.class,
      oracle.forms.beans.LongEncoder.class,
      oracle.forms.beans.MouseEventEncoder.class,
      oracle.forms.beans.PointEncoder.class,
      oracle.forms.beans.PropertyChangeEventEncoder.class,
      oracle.forms.beans.RectangleEncoder.class,
      oracle.forms.beans.ShortEncoder.class,
      oracle.forms.beans.TextEventEncoder.class,
      oracle.forms.beans.WindowEventEncoder.class
    };

  static {
    int i = 0;

    try {
      // Types and encoder classes are paired by position, so both arrays must keep the same length
      // and order. Each encoder class needs a no-argument constructor for newInstance, and an
      // exception ends the loop at that index.
      for (i = 0; i < sTypes.length; i++) {
        sET.put(sTypes[i], sEncoders[i].newInstance());
      }
    } catch (Exception e) {
      ;
    }
  }

  /**
   * Wrapper classes loaded on first use by nonPrimitive and registerIndexedProperty;
   * componentClass is loaded by introspectBean. All of them are shared by every instance.
   */
  private static Class   booleanClass                 = null;
  private static Class   byteClass                    = null;
  private static Class   characterClass               = null;
  private static Class   doubleClass                  = null;
  private static Class   floatClass                   = null;
  private static Class   integerClass                 = null;
  private static Class   longClass                    = null;
  private static Class   shortClass                   = null;
  private static Class   componentClass               = null;

  public BeanManager() {}

  /*
   * ActionListeners
   */
  public void actionPerformed(ActionEvent evt) {
    dispatchEvent(evt);
  }

  /**
   * Vector allows duplicates, so a listener added twice is called twice for each event.
   */
  public void addCustomListener(CustomListener listener) {
    synchronized (mCustomListeners) {
      mCustomListeners.addElement(listener);
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inside the
   * lazy-load expressions without a try block.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /*
   * ContainerListener / ComponentListener
   */
  public void componentAdded(ContainerEvent evt) {
    dispatchEvent(evt);
  };

  public void componentHidden(ComponentEvent evt) {
    dispatchEvent(evt);
  };

  public void componentMoved(ComponentEvent evt) {
    dispatchEvent(evt);
  };

  public void componentRemoved(ContainerEvent evt) {
    dispatchEvent(evt);
  };

  public void componentResized(ComponentEvent evt) {
    dispatchEvent(evt);
  };

  public void componentShown(ComponentEvent evt) {
    dispatchEvent(evt);
  };

  /**
   * A worked case: with no mode set, messages "a" and "b" leave the cache as "\n*** VBean a\n***
   * VBean b". After a valid setDebugMode, the next message prints that cache first and then
   * itself, and every later message prints at once.
   */
  private void debug(String str) {
    if (!mDbgCache.equals("") && mDbgModeSet) {
      System.out.println(mDbgCache);
      System.out.println("*** " + mBeanName + " " + str);
      mDbgCache = "";
    } else if (mDbgModeSet) {
      System.out.println("*** " + mBeanName + " " + str);
    } else if (!mDbgModeSet) {
      mDbgCache = mDbgCache + "\n*** " + mBeanName + " " + str;
    }
  }

  /* EventObject Processing */
  public void dispatchCustomEvent(CustomEvent evt) {
    CustomListener cl = null;

    // Listeners are called in the order they were added, on the thread that raised the event.
    Enumeration enu = mCustomListeners.elements();

    log("Dispatching " + evt.getName());

    while (enu.hasMoreElements()) {
      cl = (CustomListener)enu.nextElement();
      cl.customActionPerformed(evt);
    }
  }

  /* Convert an EventObject to a string */
  public void dispatchEvent(EventObject evt) {
    // The lookup uses the event's exact runtime class, so a subclass of a listed event type finds
    // no encoder unless one was registered for it; that case only produces a warning.
    Encoder encoder = findEncoder(evt.getClass());
    String str = "";

    if (encoder != null) {
      str = encoder.toString(evt);
      // The encoded string becomes the payload, with mBean as the source.
      dispatchCustomEvent(new CustomEvent(mBean, str));
    } else {
      warning("Null Encoder for " + printType(evt.getClass()));
    }
  }

  /**
   * Prints only while caching is on, or when the mode is DEBUG_ERROR or DEBUG_ALL.
   */
  public void error(String str) {
    if (!mStopCaching || mDbg == DebugMode.DEBUG_ERROR.toID() ||
        mDbg == DebugMode.DEBUG_ALL.toID()) {
      debug(str);
    }
  }

  /**
   * Primitive classes are first mapped to their wrappers, so int.class finds the Integer encoder.
   * Returns null when no encoder is registered for the class.
   */
  public static Encoder findEncoder(Class cls) {
    Class c = cls;

    if (cls.isPrimitive()) {
      c = nonPrimitive(cls);
    }

    return (Encoder)sET.get(c);
  }

  /*
   * FocusListeners
   */
  public void focusGained(FocusEvent evt) {
    dispatchEvent(evt);
  }

  public void focusLost(FocusEvent evt) {
    dispatchEvent(evt);
  }

  /**
   * Returns null for an ID that nothing registered.
   */
  public PropertyManager get(ID name) {
    return (PropertyManager)mPMs.get(name);
  }

  /* Return the PropertyInfo array of all the listeners for the bean */
  public PropertyInfo[] getAllListeners() {
    return mNewListeners;
  }

  /* Return the PropertyInfo array of all the properties for the bean */
  public PropertyInfo[] getAllProperties() {
    return mNewProperties;
  }

  public final Component getBean() {
    return mBean;
  }

  public String getDebugMode() {
    return (DebugMode.toString(mDbg));
  }

  /**
   * For example "setSize" becomes "mSetSize". An empty name makes substring throw.
   */
  private String getUniqueMethodName(String name) {
    return "m" + name.substring(0, 1).toUpperCase() + name.substring(1);
  }

  /**
   * For example "background" becomes "pBackground", and a listener type "MouseListener" becomes
   * "pMouseListener".
   */
  private String getUniquePropName(String name) {
    return "p" + name.substring(0, 1).toUpperCase() + name.substring(1);
  }

  /* Introspect for the Properties, Methods, and Listeners that a bean has */
  public void introspectBean(Class cls) {
    BeanInfo bi = null;
    BeanInfo listeners = null;

    try {
      // Using java.awt.Component as the stop class leaves out properties and methods from
      // Component and its superclasses, so only those added by subclasses are registered. A class
      // that does not extend Component makes this call throw, which is reported through error.
      bi =
          Introspector.getBeanInfo(cls,
                                   componentClass !=
                                   null ? componentClass :
                                   (componentClass = loadClass("java.awt.Component")));
      // Event sets come from full introspection, so listener types inherited from Component, such
      // as mouse, key and focus, are included.
      listeners = Introspector.getBeanInfo(cls);
      // The three passes share mPMs, so an ID registered in a later pass replaces one of the same
      // name from an earlier pass. Each pass catches its own exceptions, so a failure in one pass
      // does not skip the next.
      registerProperties(bi);
      registerMethods(bi);
      registerListeners(listeners);
    } catch (Exception e) {
      error("Failed to introspect class: " + cls + " " + e);
    }
  }

  /*
   * ItemListeners
   */
  public void itemStateChanged(ItemEvent evt) {
    dispatchEvent(evt);
  }

  /*
   * KeyListeners
   */
  public void keyPressed(KeyEvent evt) {
    dispatchEvent(evt);
  }

  public void keyReleased(KeyEvent evt) {
    dispatchEvent(evt);
  }

  public void keyTyped(KeyEvent evt) {
    dispatchEvent(evt);
  }

  /**
   * Prints only while caching is on, or when the mode is DEBUG_LOG or DEBUG_ALL.
   */
  public void log(String str) {
    if (!mStopCaching || mDbg == DebugMode.DEBUG_LOG.toID() ||
        mDbg == DebugMode.DEBUG_ALL.toID()) {
      debug(str);
    }
  }

  /*
   * MouseListener
   */
  public void mouseClicked(MouseEvent evt) {
    dispatchEvent(evt);
  };

  public void mouseEntered(MouseEvent evt) {
    dispatchEvent(evt);
  };

  public void mouseExited(MouseEvent evt) {
    dispatchEvent(evt);
  };

  public void mousePressed(MouseEvent evt) {
    dispatchEvent(evt);
  };

  public void mouseReleased(MouseEvent evt) {
    dispatchEvent(evt);
  };

  /**
   * Handles the eight value primitives. void.class is primitive but has no branch, so it comes
   * back unchanged, as does any non-primitive class.
   */
  public static Class nonPrimitive(Class cls) {
    if (cls.isPrimitive()) {
      if (cls == boolean.class) {
        return booleanClass !=
                null ? booleanClass :
                (booleanClass = loadClass("java.lang.Boolean"));
      } else if (cls == byte.class) {
        return byteClass !=
                null ? byteClass : (byteClass = loadClass("java.lang.Byte"));
      } else if (cls == char.class) {
        return characterClass !=
                null ? characterClass :
                (characterClass = loadClass("java.lang.Character"));
      } else if (cls == short.class) {
        return shortClass !=
                null ? shortClass : (shortClass = loadClass("java.lang.Short"));
      } else if (cls == int.class) {
        return integerClass !=
                null ? integerClass :
                (integerClass = loadClass("java.lang.Integer"));
      } else if (cls == long.class) {
        return longClass !=
                null ? longClass : (longClass = loadClass("java.lang.Long"));
      } else if (cls == float.class) {
        return floatClass !=
                null ? floatClass : (floatClass = loadClass("java.lang.Float"));
      } else if (cls == double.class) {
        return doubleClass !=
                null ? doubleClass :
                (doubleClass = loadClass("java.lang.Double"));
      }
    }

    return cls;
  }

  /* Print the type of this Class */
  public String printType(Class cls) {
    // For example int[] prints as "[int]" and java.lang.String prints as "java.lang.String".
    if (cls.isArray()) {
      return "[" + cls.getComponentType().getName() + "]";
    } else {
      return cls.getName();
    }
  }

  /*
   * PropertyChangeListener
   */
  public void propertyChange(PropertyChangeEvent evt) {
    dispatchEvent(evt);
  }

  /*
   * Put/Get routines
   */
  public final void put(ID name, PropertyManager pm) {
    // Replaces any manager already stored under the same ID. Hashtable throws NullPointerException
    // for a null key or value.
    mPMs.put(name, pm);
  }

  private void registerArrayEncoder(Class componentType, Class arrayType) {
    // Wraps the element encoder in an ArrayEncoder that joins values with ",". The result is
    // stored in the static table under the array type, so every manager sees it. If the element
    // type has no encoder, for example String, nothing is registered.
    Encoder encoder = findEncoder(componentType);

    if (encoder != null) {
      ArrayEncoder enc =
        new ArrayEncoder(encoder, arrayType, String.valueOf(','));
      registerEncoder(enc);
    }
  }


  /*
   * Encoder registration Note: use registerEncoder to "override" old encoders
   */
  public static void registerEncoder(Encoder encoder) {
    // Keyed by encoder.getType(); a later encoder for the same type replaces the earlier one in
    // every instance.
    sET.put(encoder.getType(), encoder);
  }

  /**
   * Returns null if any step fails; the error is logged through error.
   */
  private PropertyManager registerIndexedProperty(String name,
                                                  IndexedPropertyDescriptor pd) {
    /*
     * Create the PropertyManager that maps a property to the methods that set
     * it.
     */

    /* Create a property manager for each method */
    IndexedPropertyPM pm = null;
    PropertyManager indexManager = null;

    try {
      // A primitive element type is widened first, so an int element gives Integer and the array
      // type below is Integer[], not int[].
      Class c = nonPrimitive(pd.getIndexedPropertyType());

      // The index is managed as an Integer value of its own, separate from the element manager.
      indexManager =
          new PropertyManager(this,
                              integerClass !=
                              null ? integerClass :
                              (integerClass = loadClass("java.lang.Integer")));

      // A zero-length array is created only to get its class, for example Integer to Integer[].
      Class arrayType = Array.newInstance(c, 0).getClass();
      pm = new IndexedPropertyPM(this, pd, indexManager, arrayType);
      // Stored under the property's name plus "Index", for example "pItemsIndex". The element
      // manager is returned to the caller, which stores it under "pItems".
      put(ID.registerProperty(name + "Index"), indexManager);
      registerArrayEncoder(c, arrayType);
    } catch (Exception e) {
      error("Failed to register indexed property " + name + " " + e);
    }

    return pm;
  }

  /*
   * Register Listeners
   */
  private void registerListeners(BeanInfo bi) {
    log("Registering listeners");

    try {
      EventSetDescriptor[] methods = bi.getEventSetDescriptors();

      for (int i = 0; i < methods.length; i++) {
        Method addListenerMethod = null;
        Method removeListenerMethod = null;
        ListenerPM pm = null;

        /* Create an "unique" name for the listener */
        Class listenerClass = methods[i].getListenerType();
        String fullName = listenerClass.getName();
        // lastIndexOf returns -1 for a class with no package, so the whole name is kept. Two
        // listener types with the same simple name in different packages get the same ID, and the
        // later one wins.
        String name = getUniquePropName(fullName.substring(fullName.lastIndexOf(".") + 1));

        log("    " + name);

        /* Register the listeners */
        ID methodID = ID.registerProperty(name);

        addListenerMethod = methods[i].getAddListenerMethod();
        removeListenerMethod = methods[i].getRemoveListenerMethod();
        // Each ListenerPM holds the add and remove methods taken from the event set descriptor.
        pm = new ListenerPM(this, addListenerMethod, removeListenerMethod);
        put(methodID, pm);
      }
    } catch (Exception e) {
      error("Failed to register listeners  " + e);
    }
  }

  /* Register Methods */
  private void registerMethods(BeanInfo bi) {
    log("Registering methods");

    try {
      MethodDescriptor[] methods = bi.getMethodDescriptors();

      for (int i = 0; i < methods.length; i++) {
        Method method = methods[i].getMethod();
        Class[] args = method.getParameterTypes();
        PropertyManager argPMs[] = new PropertyManager[args.length];
        // Overloads share one name and so one set of IDs. A later overload replaces the MethodPM
        // and the argument managers at its positions, but higher-numbered argument managers from a
        // longer earlier overload stay in the table.
        String methodName = getUniqueMethodName(method.getName());

        /* Create a MethodPM for each method */
        log("    " + methodName);

        /* Get a property manager for each of the arguments */
        for (int j = 0; j < args.length; j++) {
          // Arguments are numbered from 1 because suffix 0 is kept for the argument-count manager,
          // giving for example "mSetSize0", "mSetSize1" and "mSetSize2".
          ID argumentID =
            ID.registerProperty(methodName + String.valueOf(j + 1));

          log("        " + printType(args[j]) + " " + argumentID);
          // Each argument gets a PropertyManager of its declared parameter type. The same array is
          // passed to both MethodPM and ArgumentPM, so they share these managers.
          argPMs[j] = new PropertyManager(this, args[j]);
          put(argumentID, argPMs[j]);
        }

        /* Register the Method */
        ID methodID = ID.registerProperty(methodName);

        put(methodID, new MethodPM(this, method, argPMs));

        /*
         * Register an ArgumentPM to query the number of parameters for the
         * method
         */
        ID argCountID =
          ID.registerProperty(methodName + String.valueOf(0));
        put(argCountID, new ArgumentPM(this, argPMs));
      }
    } catch (Exception e) {
      error("Failed to register methods  " + e);
    }
  }

  /* Register the properties for the Bean */
  private void registerProperties(BeanInfo bi) {
    log("Registering properties");

    try {
      PropertyDescriptor pds[] = bi.getPropertyDescriptors();

      // Sized to the descriptor count, so index i always matches pds[i].
      mNewProperties = new PropertyInfo[pds.length];

      for (int i = 0; i < pds.length; i++) {
        PropertyManager pm = null;
        String name = pds[i].getName();
        String newName = getUniquePropName(name);
        Class type = pds[i].getPropertyType();

        // For an indexed property, PropertyInfo records the element type instead of the array
        // type.
        if (pds[i] instanceof IndexedPropertyDescriptor) {
          IndexedPropertyDescriptor ipd = (IndexedPropertyDescriptor)pds[i];

          type = ipd.getIndexedPropertyType();
          log("    [" + printType(type) + "] " + newName);
          pm = registerIndexedProperty(newName, ipd);
        } else if (type.isArray()) {
          Class c = type.getComponentType();
          c = nonPrimitive(c);
          registerArrayEncoder(c, type);
          pm = new PropertyPM(this, pds[i]);
        } else {
          log("    " + printType(type) + " " + newName);
          pm = new PropertyPM(this, pds[i]);
        }

        /* Register the mask of Gettable/Settable for this property */
        PropertyMask mask = PropertyMask.GETTABLE;

        // Every property starts as GETTABLE; SETTABLE is added only when a write method exists.
        if (pds[i].getWriteMethod() != null) {
          mask = PropertyMask.addMasks(mask, PropertyMask.SETTABLE);
        }

        /* Save the bean/property information */
        if (name != null) {
          PropertyInfo pi = new PropertyInfo(name, type, mask);

          mNewProperties[i] = pi;
          // The manager is stored under the prefixed name, for example "pForeground", while
          // PropertyInfo keeps the plain name.
          put(ID.registerProperty(newName), pm);

        }
      }
    } catch (Exception e) {
      error("Failed to register properties  " + e);
    }
  }

  /**
   * Vector.removeElement removes only the first element equal to the listener, so a listener added
   * twice stays registered once.
   */
  public void removeCustomListener(CustomListener listener) {
    synchronized (mCustomListeners) {
      mCustomListeners.removeElement(listener);
    }
  }

  /**
   * Must be called before events are dispatched so CustomEvents carry the bean. The name appears
   * in every debug line.
   */
  public final void setBean(Component bean, String name) {
    mBean = bean;
    mBeanName = name;
  }

  /**
   * An unrecognised mode resets mDbg to DEBUG_NONE and leaves mDbgModeSet as it was. If no valid
   * mode has ever been set, messages keep being cached.
   */
  public void setDebugMode(String newMode) {
    mDbg = DebugMode.fromString(newMode);
    if (DebugMode.isValid(mDbg)) {
      mDbgModeSet = true;
      // The flag is set first, so this message goes through the printing branch of debug and
      // flushes any cached messages ahead of it.
      log("Setting debugMode to " + newMode);
    } else {
      mDbg = DebugMode.DEBUG_NONE.toID();
    }
  }

  /**
   * After this call, error, warning and log are filtered by mDbg. With DEBUG_NONE none of them
   * print.
   */
  public void stopDebugCaching() {
    mStopCaching = true;
  }

  /*
   * TextListener
   */
  public void textValueChanged(TextEvent evt) {
    dispatchEvent(evt);
  }

  /* Name this manager and the class of the bean it manages */
  public String toString() {
    // Reads mBean's class, so setBean must have been called first.
    return getClass().getName() + " for " + mBean.getClass().getName();
  }

  /*
   * VetoableChangeListener
   */
  public void vetoableChange(PropertyChangeEvent evt) {
    dispatchEvent(evt);
  }

  /**
   * Prints only while caching is on, or when the mode is DEBUG_WARNING or DEBUG_ALL.
   */
  public void warning(String str) {
    if (!mStopCaching || mDbg == DebugMode.DEBUG_WARNING.toID() ||
        mDbg == DebugMode.DEBUG_ALL.toID()) {
      debug(str);
    }
  }

  /*
   * WindowListener
   */
  public void windowActivated(WindowEvent evt) {
    dispatchEvent(evt);
  }

  public void windowClosed(WindowEvent evt) {
    dispatchEvent(evt);
  }

  public void windowClosing(WindowEvent evt) {
    dispatchEvent(evt);
  }

  public void windowDeactivated(WindowEvent evt) {
    dispatchEvent(evt);
  }

  public void windowDeiconified(WindowEvent evt) {
    dispatchEvent(evt);
  }

  public void windowIconified(WindowEvent evt) {
    dispatchEvent(evt);
  }

  public void windowOpened(WindowEvent evt) {
    dispatchEvent(evt);
  }
}
