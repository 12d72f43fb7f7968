package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears of items of a {@link Header} being selected and deselected; the "-ing" calls may cancel their event.
 */
public interface HeaderSelectListener extends EventListener
{
  /**
   * Id 2001; a cancel here leaves the item unselected.
   */
  public void itemSelecting(HeaderEvent event);

  public void itemSelected(HeaderEvent event);

  /**
   * Id 2003; a cancel here leaves the item selected.
   */
  public void itemDeselecting(HeaderEvent event);

  public void itemDeselected(HeaderEvent event);
}
