package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a menu separator: it supplies the separator's painter.
 */
public interface MenuSeparatorUI extends ComponentUI
{
  /**
   * The painter of the separator between a menu's items.
   */
  public Painter getPainter(LWComponent component);
}
