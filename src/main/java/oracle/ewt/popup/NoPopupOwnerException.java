package oracle.ewt.popup;

/**
 * Thrown when a popup is to be shown for a component that no PopupOwner holds.
 */
public class NoPopupOwnerException extends RuntimeException
{
  /**
   * The message is fixed; it does not name the component.
   */
  public NoPopupOwnerException()
  {
    super("No PopupOwner holds the component");
  }
}
