package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a label: it supplies the painter that draws the label's text and image.
 */
public interface LabelUI extends ComponentUI
{
  /**
   * Returns the painter of the label's text and image for the given label.
   */
  public Painter getPainter(LWComponent component);
}
