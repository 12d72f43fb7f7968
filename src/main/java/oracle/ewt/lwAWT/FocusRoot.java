package oracle.ewt.lwAWT;

import java.awt.Component;

/**
 * The root of a focus cycle, such as a window, which remembers which of its components last had
 * the focus.
 */
public interface FocusRoot
{
  /**
   * Records the component within this root that last held the focus.
   */
  public void setRootFocusOwner(Component component);

  public Component getRootFocusOwner();
}
