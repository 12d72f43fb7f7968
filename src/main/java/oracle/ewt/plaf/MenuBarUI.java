package oracle.ewt.plaf;

/**
 * The UI of a menu bar.
 */
public interface MenuBarUI extends ComponentUI
{
}
