package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a check box or radio button: it supplies the painter of the box and its label.
 */
public interface ToggleButtonUI extends ComponentUI
{
  /**
   * One painter draws both the box and its label.
   */
  public Painter getPainter(LWComponent component);
}
