package oracle.ewt.laf.basic;

import java.lang.reflect.Constructor;

import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Builds a new UI for each component that asks. The UI class is named after the component's look
 * and feel: for the key "MenuUI" under oracle.ewt.laf.oracle.OracleLookAndFeel it is
 * oracle.ewt.laf.oracle.OracleMenuUI. Where a look and feel has no class of that name, the one
 * of the look and feel it extends is used, so a look and feel holds only the UIs it changes.
 */
public class PerComponentUIInstantiator implements UIDefaults.Instantiator
{
  public PerComponentUIInstantiator()
  {
  }

  /**
   * Returns null when no component is given or no look and feel has a UI class for the key.
   */
  public Object instantiate(UIDefaults defaults, Object key,
                            LWComponent component)
  {
    return createUI(component, key);
  }

  static Object createUI(LWComponent component, Object key)
  {
    // A null component gives null before any look and feel is consulted.
    if (component == null)
      return null;

    // Walks from the component's look and feel class up through its superclasses. Classes whose
    // names do not end in "LookAndFeel" are skipped, and the walk continues past them.
    for (Class lafClass = component.getLookAndFeel().getClass();
         lafClass != null;
         lafClass = lafClass.getSuperclass())
    {
      String lafName = lafClass.getName();

      if (!lafName.endsWith(_LAF_SUFFIX))
        continue;

      String uiName = lafName.substring(0, lafName.length() -
                                           _LAF_SUFFIX.length()) + key;
      Class uiClass;

      try
      {
        uiClass = Class.forName(uiName);
      }
      catch (ClassNotFoundException e)
      {
        // A missing class moves on to the parent look and feel.
        continue;
      }

      // Abstract UIs are bases for others, not UIs of their own.
      if (java.lang.reflect.Modifier.isAbstract(uiClass.getModifiers()))
        continue;

      try
      {
        // The UI class needs a public constructor taking an LWComponent.
        Constructor constructor =
          uiClass.getConstructor(new Class[] {LWComponent.class});
        return constructor.newInstance(new Object[] {component});
      }
      catch (Exception e)
      {
        // A class that is found but cannot be built stops the search; the parent look and feel is
        // not tried.
        throw new IllegalStateException("Can't create " + uiName + ": " + e);
      }
    }

    return null;
  }

  private static final String _LAF_SUFFIX = "LookAndFeel";
}
