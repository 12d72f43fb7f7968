package oracle.ewt.laf.basic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Builds a value by calling a static factory named in a string, so the class is loaded only when
 * the value is first read. The string is either a class name, whose
 * <code>instantiate(UIDefaults, Object, String)</code> is called with a null last argument, or
 * "class#method|argument", whose method of the same parameters is called with the text after the
 * '|': "oracle.ewt.laf.oracle.OracleUIUtils#imageInst|stop.gif".
 */
public class StringInstantiator implements UIDefaults.Instantiator
{
  /**
   * @param spec         the class, or class, method and argument, as above
   * @param isEachTime   true to build a new value on each read; false to build it on the first
   *                     read and return that one after
   */
  public StringInstantiator(String spec, boolean isEachTime)
  {
    _spec = spec;
    _isEachTime = isEachTime;
  }

  public Object instantiate(UIDefaults defaults, Object key,
                            LWComponent component)
  {
    // Values built on each read are created outside the lock; the cached value is built under it.
    if (_isEachTime)
      return _create(defaults, key);

    synchronized (this)
    {
      // A factory that returns null is never cached and is called again on the next read.
      if (_value == null)
        _value = _create(defaults, key);

      return _value;
    }
  }

  private Object _create(UIDefaults defaults, Object key)
  {
    String className  = _spec;
    String methodName = "instantiate";
    String argument   = null;

    // The class name ends at the first '#', and the first '|' after it ends the method name.
    // "a.B#m|x|y" calls a.B.m with "x|y"; "a.B#m" calls m with a null argument.
    int hash = _spec.indexOf('#');

    if (hash >= 0)
    {
      className = _spec.substring(0, hash);

      int bar = _spec.indexOf('|', hash);

      if (bar >= 0)
      {
        methodName = _spec.substring(hash + 1, bar);
        argument   = _spec.substring(bar + 1);
      }
      else
      {
        methodName = _spec.substring(hash + 1);
      }
    }

    try
    {
      // The method must be public and static, with exactly the parameters (UIDefaults, Object,
      // String).
      Method method = Class.forName(className).getMethod(methodName,
                                                         _PARAMETERS);

      return method.invoke(null, new Object[] {defaults, key, argument});
    }
    catch (InvocationTargetException e)
    {
      // The factory's own runtime exceptions and errors are rethrown unchanged; only checked
      // exceptions are wrapped.
      Throwable cause = e.getTargetException();

      if (cause instanceof RuntimeException)
        throw (RuntimeException)cause;
      if (cause instanceof Error)
        throw (Error)cause;
      throw new IllegalStateException(_spec + ": " + cause);
    }
    catch (Exception e)
    {
      // Failures to find or call the class or method become IllegalStateException.
      throw new IllegalStateException("Can't instantiate " + _spec + ": " + e);
    }
  }

  private static final Class[] _PARAMETERS =
    new Class[] {UIDefaults.class, Object.class, String.class};

  private final String  _spec;
  private final boolean _isEachTime;
  private Object        _value;
}
