package oracle.forms.ui;

import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * Accessible context of a ListView: a list whose children are its rows, each named by the text
 * of its cells, so the row the list reports as its active descendant can be read.
 */
public class AccessibleListView extends AccessibleLWComponent
{
  private ListView mList;

  public AccessibleListView(ListView list)
  {
    super(list);
    mList = list;
  }

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.LIST;
  }

  public int getAccessibleChildrenCount()
  {
    return mList.getRowCount();
  }

  public Accessible getAccessibleChild(int index)
  {
    // An index outside the rows gives null rather than an exception.
    if (index < 0 || index >= mList.getRowCount())
      return null;
    // A new Row is made on each call, so the same row never comes back as the same object; compare
    // rows by index.
    return new Row(index);
  }

  /**
   * One row of the list.
   */
  private class Row extends AccessibleContext implements Accessible
  {
    private int mRow;

    Row(int row)
    {
      mRow = row;
      setAccessibleParent(mList);
    }

    public AccessibleContext getAccessibleContext()
    {
      return this;
    }

    /**
     * The cells of the row, separated by blanks: "SCOTT 7788 ANALYST".
     */
    public String getAccessibleName()
    {
      // A name set with setAccessibleName takes the place of the cell text.
      if (accessibleName != null)
        return accessibleName;
      StringBuffer name = new StringBuffer();
      for (int column = 0; column < mList.getColumnCount(); column++)
      {
        String cell = mList.getCellData(column, mRow);
        // Null cells add no blank: cells "A", null, "B" give "A B".
        if (cell == null)
          continue;
        if (name.length() > 0)
          name.append(' ');
        name.append(cell);
      }
      return name.toString();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LIST_ITEM;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = new AccessibleStateSet();
      states.add(AccessibleState.SELECTABLE);
      // States are read from the list at call time by row number, so they follow later selection
      // and focus changes.
      if (mList.getSelectedRow() == mRow)
        states.add(AccessibleState.SELECTED);
      if (mList.getFocusedRow() == mRow)
        states.add(AccessibleState.FOCUSED);
      return states;
    }

    public int getAccessibleIndexInParent()
    {
      return mRow;
    }

    public int getAccessibleChildrenCount()
    {
      return 0;
    }

    public Accessible getAccessibleChild(int index)
    {
      return null;
    }

    public Locale getLocale()
    {
      return mList.getLocale();
    }
  }
}
