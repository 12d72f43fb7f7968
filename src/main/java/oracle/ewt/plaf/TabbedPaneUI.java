package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;

/**
 * The UI of a tab panel: the border of the sheet under the tabs.
 */
public interface TabbedPaneUI extends ComponentUI
{
  /**
   * The border painted around the sheet below the tabs.
   */
  public BorderPainter getSheetBorderPainter(LWComponent component);
}
