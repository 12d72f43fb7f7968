package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;

/**
 * The UI of a combo box: a choice whose selection is an editable field.
 */
public interface ComboBoxUI extends ChoiceUI
{
  /**
   * The border of the editable field that stands for the selection.
   */
  public BorderPainter getFieldBorderPainter(LWComponent component);
}
