package oracle.ewt.laf.basic;

import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Builds the UI once, for the first component that asks, and hands that same UI to every later
 * component. The UI class is found as for PerComponentUIInstantiator.
 */
public class SingletonUIInstantiator implements UIDefaults.Instantiator
{
  public SingletonUIInstantiator()
  {
  }

  /**
   * Synchronized, so concurrent first calls build only one UI.
   */
  public synchronized Object instantiate(UIDefaults defaults, Object key,
                                         LWComponent component)
  {
    // A null result is not kept, so the next call tries to build the UI again.
    if (_ui == null)
      _ui = PerComponentUIInstantiator.createUI(component, key);

    return _ui;
  }

  private Object _ui;
}
