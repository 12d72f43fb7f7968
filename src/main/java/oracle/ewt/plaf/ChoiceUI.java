package oracle.ewt.plaf;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * The UI of a choice: the painters of the selection and the drop-down button, and the drop-down list.
 */
public interface ChoiceUI extends ComponentUI
{
  /**
   * The painter of the selected item.
   */
  public Painter getPainter(LWComponent component);

  /**
   * The painter of the button beside the selection that opens the drop-down list.
   */
  public Painter getButtonPainter(LWComponent component);

  /**
   * The border of the drop-down button; getButtonInsets gives the space around it.
   */
  public BorderPainter getButtonBorderPainter(LWComponent component);

  /**
   * The space around the selected item.
   */
  public ImmInsets getSelectionInsets(LWComponent component);

  /**
   * The space around the drop-down button.
   */
  public ImmInsets getButtonInsets(LWComponent component);

  /**
   * Creates the list shown in the drop-down for the data source.
   */
  public LWDataSourceList createList(LWComponent component,
                                     OneDDataSource dataSource);

  /**
   * Shows the drop-down list below or over the choice; returns whether it is shown.
   */
  public boolean showDropDown(LWComponent component, LWDataSourceList list,
                              int buttonWidth);
}
