/*
 * Wraps an input-method helper that is reached only through reflection, so that text painting,
 * composition updates and input-method requests go to it when inline input is on. The constructor
 * looks up the helper class and builds one helper per text component. Each later call looks up its
 * target method on first use, caches it, and invokes it. Any lookup or call failure is swallowed
 * and leaves a neutral result. Two static flags, shared by all instances, decide whether the
 * helper is used at all.
 */
package oracle.ewt.lwAWT.lwText.im;

import java.awt.Graphics;
import java.awt.im.InputMethodRequests;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.lwAWT.lwText.IInputMethodManager;
import oracle.ewt.lwAWT.lwText.LWCommonText;

public final class InputMethodManager implements IInputMethodManager
{
  /**
   * Set in the static block only when java.awt.event.InputMethodEvent can be loaded, and never
   * changed afterwards.
   */
  private static boolean       _JDK12orHigher = false;
  private static boolean       _isInlineIME = true;
  /**
   * Helper instance created by reflection; it stays null if inline input was off at construction
   * or if construction failed, and the calls below then do nothing.
   */
  private Object        _IMEUtilObj;
  private Class         _IMEUtilCls;

  // cached methods
  private Method _paintDisplayTextMethod;
  /**
   * Method lookups are cached per instance on first successful use, so each name is resolved at
   * most once.
   */
  private Method _makeRowStringMethod;
  private Method _getInputMethodRequestsMethod;

  // cached classes
  static    private Class  _lwCommonTextClass;
  /**
   * Class handles shared by all instances and filled lazily the first time they are needed.
   */
  static    private Class  _objectClass;
  static    private Class  _graphicsClass;

  static {
    try {
      Class.forName("java.awt.event.InputMethodEvent");
      _JDK12orHigher = true;
    } catch (Throwable e) { }

    _isInlineIME = true;
  }

  private InputMethodManager()
  {
  }

  public InputMethodManager(LWCommonText lwCommonText)
  {
    if (isInlineIMEEnabled())
    {
      try
      {
        /* Initialize InputMethodUtil Object */
        _IMEUtilCls = Class.forName("oracle.ewt.lwAWT.lwText.im.InputMethodUtil");
        // Finds the helper constructor that takes an LWCommonText, loading and caching that class
        // on first use.
        Constructor ctor = _IMEUtilCls.getConstructor(_lwCommonTextClass == null ?
        _lwCommonTextClass = loadClass("oracle.ewt.lwAWT.lwText.LWCommonText") : _lwCommonTextClass);

        _IMEUtilObj = ctor.newInstance(lwCommonText);
      }
      catch (Exception e) { }
    }
  }

  public static final boolean isInlineIMEEnabled()
  {
    // Both flags must hold, so calling setInlineIMEEnabled(true) has no effect when the event
    // class could not be loaded.
    return (_JDK12orHigher && _isInlineIME);
  }

  /**
   * The flag is static and applies to every instance, but an instance built while it was off never
   * creates its helper, so turning it on later leaves that instance inactive.
   */
  public static void setInlineIMEEnabled(boolean enabled)
  {
    _isInlineIME = enabled;
  }

  public boolean paintText(Graphics g, int lineX, int lineY)
  {
    boolean ret = false;

    if (_IMEUtilObj != null && isInlineIMEEnabled())
    {
      try
      {
        if (_paintDisplayTextMethod == null)
        {
          // Resolves paintDisplayText with the signature (Object, Graphics, int, int); the helper
          // object is passed as the first argument rather than only as the receiver.
          _paintDisplayTextMethod = _IMEUtilCls.getMethod("paintDisplayText", _objectClass == null ?
            _objectClass = loadClass("java.lang.Object") : _objectClass,
            _graphicsClass == null ? _graphicsClass = loadClass("java.awt.Graphics"): _graphicsClass,
            Integer.TYPE, Integer.TYPE);
        }

        ret = ((Boolean)_paintDisplayTextMethod.invoke(_IMEUtilCls, _IMEUtilObj, g,
                IntegerUtils.getInteger(lineX), IntegerUtils.getInteger(lineY))).booleanValue();
      }
      catch (NoSuchMethodException e) { }
      catch (SecurityException e) { }
      catch (IllegalAccessException e) { }
      catch (InvocationTargetException e) { }
    }

    // This is false when inline input is off, when there is no helper, or when the reflective call
    // fails.
    return ret;
  }

  public void makeRowString(int composition1, int composition2)
  {
    if (_IMEUtilObj != null && isInlineIMEEnabled())
    {
      try
      {
        if (_makeRowStringMethod == null)
          _makeRowStringMethod = _IMEUtilCls.getMethod("makeRowString", Integer.TYPE, Integer.TYPE);

        // The two composition values are boxed before the reflective call.
        _makeRowStringMethod.invoke(_IMEUtilObj, IntegerUtils.getInteger(composition1),
          IntegerUtils.getInteger(composition2));
      }
      catch (Exception e) { }
    }
  }

  public InputMethodRequests getInputMethodRequests()
  {
    InputMethodRequests requests = null;

    if (isInlineIMEEnabled())
    {
      try
      {
        if (_getInputMethodRequestsMethod == null)
          _getInputMethodRequestsMethod = _IMEUtilCls.getMethod("getInputMethodRequests", null);

        // Any failure, including a helper that was never created, is caught, and the method
        // returns null.
        requests = (InputMethodRequests)_getInputMethodRequestsMethod.invoke(_IMEUtilObj, null);
      }
      catch (Exception e) { }
    }

    return requests;
  }

  //Utility method to load class.
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      // This is rethrown as an Error rather than an Exception, so the surrounding catch blocks do
      // not absorb it and it reaches the caller.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
