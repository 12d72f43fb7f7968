package oracle.ewt.access;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Helpers for the accessibility support of lightweight components.
 */
public class AccessibleUtils
{
  private AccessibleUtils() { }

  /**
   * Records the label that names the component, or none for null. Its accessible context then
   * reports the label's name as its own and a LABELED_BY relation to it.
   */
  public static void setLabeledBy(LWComponent component, LWComponent label)
  {
    // Null removes the property, so the component stops reporting a label name or a LABELED_BY
    // relation.
    if (label != null)
      component.putClientProperty(_LABELED_BY_KEY, label);
    else
      component.removeClientProperty(_LABELED_BY_KEY);
  }

  static LWComponent __getLabeledBy(LWComponent component)
  {
    // The cast assumes the property under this key holds an LWComponent, which is all setLabeledBy
    // stores.
    return (LWComponent)component.getClientProperty(_LABELED_BY_KEY);
  }

  private static final String _LABELED_BY_KEY = "_EWTLabeledBy";
}
