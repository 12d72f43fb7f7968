/*
 * Enumerates the LWWindow entries of a component array, skipping any other components.
 */
package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.util.Enumeration;
import java.util.NoSuchElementException;

//////////////////////////////////////////////////////////////////////////////
class WindowEnum implements Enumeration
{

  //////////////////////////////////////////////////////////////////////////////
  //
  // INSTANCE VARIABLES
  //

  private Component[] _comps;
  /**
   * This is the scan position, starting at 0; hasMoreElements moves it past components that are
   * not windows.
   */
  int _index;


  //////////////////////////////////////////////////////////////////////////////
  //
  // CONSTRUCTORS
  //

  public WindowEnum(Component[] comp)
  {
    _comps = comp;
  }


  //////////////////////////////////////////////////////////////////////////////
  //
  // INTERFACE : Enumeration
  //

    @Override
  public boolean hasMoreElements()
  {
    // This call does the skipping, so callers must call it before each nextElement call, or
    // nextElement may return a component that is not a window.
    while (_index < _comps.length)
    {
      if (_comps[_index] instanceof LWWindow)
        return true;
      _index ++;
    }
    return false;
  }

    @Override
  public Object nextElement()
  {
    // This method does not skip non-window components itself; once past the end it throws.
    if (_index >= _comps.length)
      throw new NoSuchElementException();
    Component next = _comps[_index];
    _index ++;
    return next;
  }
}
