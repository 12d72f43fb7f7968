package oracle.ewt.plaf;

/**
 * The UI of a scroll box.
 */
public interface ScrollPaneUI extends ComponentUI
{
}
