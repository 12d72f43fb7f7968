package oracle.ewt.plaf;

/**
 * The UI of a popup menu.
 */
public interface PopupMenuUI extends ComponentUI
{
}
