package oracle.ewt.lwAWT.lwMenu;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Accessibility base of the painted menu components: menu items and
 * separators.
 */
class AccessibleAWTPainterComponent extends AccessibleLWComponent
{
  public AccessibleAWTPainterComponent(LWComponent comp)
  {
    super(comp);
    // Kept as an LWComponent so _getEventComponent can return it.
    _comp = comp;
  }

  /**
   * Returns the component this context describes.
   */
  protected LWComponent _getEventComponent()
  {
    return _comp;
  }

  private final LWComponent _comp;
}
