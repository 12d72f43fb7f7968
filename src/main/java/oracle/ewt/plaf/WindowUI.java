package oracle.ewt.plaf;

/**
 * The UI of a lightweight window.
 */
public interface WindowUI extends ComponentUI
{
}
