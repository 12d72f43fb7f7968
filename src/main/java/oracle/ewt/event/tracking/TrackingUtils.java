package oracle.ewt.event.tracking;

import java.awt.Component;

/**
 * Helpers for finding the providers that track events for a component.
 */
public final class TrackingUtils
{
  private TrackingUtils()
  {
  }

  /**
   * Returns the nearest MouseGrabProvider among the component and its
   * ancestors, or null when there is none. Callers treat the provider as the
   * component that holds the one passed in.
   */
  public static MouseGrabProvider getMouseGrabProvider(Component component)
  {
    // The search starts with the component itself, so a provider is its own provider. A component
    // with no provider above it gets null.
    while (component != null)
    {
      if (component instanceof MouseGrabProvider)
        return (MouseGrabProvider)component;
      component = component.getParent();
    }
    return null;
  }
}
