package oracle.ewt.popup;

/**
 * A component that shows a tool tip value. ToolTipManager hands it each value before it pops it
 * up; an implementation must be a Component.
 */
public interface ToolTip
{
  /**
   * Receives the value of the site being shown; the tip decides how to display it.
   */
  public void setToolTipValue(Object tipValue);
}
