package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a push button: it supplies the painter of the button's content.
 */
public interface ButtonUI extends ComponentUI
{
  /**
   * Returns the painter of the button's content for the given component.
   */
  public Painter getPainter(LWComponent component);
}
