package oracle.ewt.laf.basic;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.lwAWT.LWDataSourceChoice;
import oracle.ewt.lwAWT.LWDataSourceList;

/**
 * The drop-down list of a choice: a single-selection list of the choice's items that shows up to
 * the given number of rows and takes the choice's font.
 */
public class ChoiceList extends LWDataSourceList
{
  public ChoiceList(LWDataSourceChoice choice, OneDDataSource source,
                    int rows)
  {
    super(source, rows, false);
    // The font is copied from the choice once, when the list is built.
    setFont(choice.getFont());
  }
}
