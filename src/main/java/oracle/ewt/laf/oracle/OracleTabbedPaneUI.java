package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.plaf.TabbedPaneUI;
import oracle.ewt.tabPanel.TabPanel;

/**
 * Tabbed panes of the Oracle look and feel: the sheet under the tabs gets a border open toward
 * the tab bar on whichever side the tabs stand.
 */
public class OracleTabbedPaneUI extends OracleComponentUI
  implements TabbedPaneUI
{
  /**
   * Adds nothing beyond OracleTextUI; the component is passed on unchanged.
   */
  public OracleTabbedPaneUI(LWComponent component)
  {
    super(component);
  }

  public BorderPainter getSheetBorderPainter(LWComponent component)
  {
    int orientation = ((TabPanel)component).getOrientation();

    // START and END are not sides: they give the top sheet border.
    if ((orientation < 0) || (orientation >= _sSheetBorders.length))
      orientation = TabbedPaneBorderPainter.TOP;

    // Each side's painter is made on first request and then shared by every tabbed pane through
    // the static array.
    if (_sSheetBorders[orientation] == null)
      _sSheetBorders[orientation] = new TabbedPaneBorderPainter(orientation);

    return _sSheetBorders[orientation];
  }

  /**
   * One slot per side, indexed by orientation; any orientation outside 0 to 3 uses the top slot.
   */
  private static final BorderPainter[] _sSheetBorders = new BorderPainter[4];
}
