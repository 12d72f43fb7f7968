package oracle.ewt.lwAWT.lwMenu;

/**
 * An LWPopupMenuListener that does nothing; subclasses override the
 * calls they need.
 */
public abstract class LWPopupMenuAdapter implements LWPopupMenuListener
{
  /**
   * Each method ignores its event, so only the notifications a subclass overrides have any effect.
   */
  public void menuPoppingUp(LWPopupMenuEvent event)
  {
  }

  public void menuPoppedUp(LWPopupMenuEvent event)
  {
  }

  public void menuPoppedDown(LWPopupMenuEvent event)
  {
  }
}
