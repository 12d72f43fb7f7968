/*
 * Checks that the array-backed one- and two-dimensional data sources change their contents as
 * asked and report each change to listeners as one event with its start index and count, and that
 * reading past the last item throws.
 */
package oracle.ewt.dataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ArrayDataSourceTest
{
  @Test
  public void oneDSourceTellsEachInsertRemoveAndChange()
  {
    ArrayOneDDataSource source = new ArrayOneDDataSource(new Object[] { "a", "d" });
    final List<String> heard = new ArrayList<String>();
    source.addDataSourceListener(new OneDDataSourceListener()
    {
      public void itemsAdded(OneDDataSourceEvent e)
      {
        heard.add("added " + e.getStartIndex() + "+" + e.getItemCount());
      }

      public void itemsRemoved(OneDDataSourceEvent e)
      {
        heard.add("removed " + e.getStartIndex() + "+" + e.getItemCount());
      }

      public void invalidateItems(OneDDataSourceEvent e)
      {
        heard.add("changed " + e.getStartIndex() + "+" + e.getItemCount());
      }
    });

    // Traced: [a, d] becomes [a, b, c, d], then six items with empty ones at 4 and 5, then [b, c,
    // d, null, null] after removing index 0, then index 2 set to "D", leaving five items.
    source.addItems(1, new Object[] { "b", "c" });
    source.addItems(4, 2);
    source.removeItems(0, 1);
    source.setData(2, "D");

    assertEquals("[added 1+2, added 4+2, removed 0+1, changed 2+1]", heard.toString());
    assertEquals(5, source.getItemCount());
    assertEquals("b", source.getData(0));
    assertEquals("D", source.getData(2));
    assertNull(source.getData(4));
  }

  @Test(expected = ArrayIndexOutOfBoundsException.class)
  public void oneDSourceRefusesAnIndexPastItsItems()
  {
    // Three items have indices 0 to 2, so index 3 is past the end.
    new ArrayOneDDataSource(3).getData(3);
  }

  @Test
  public void twoDSourceTellsEachColumnRowAndCellChange()
  {
    ArrayTwoDDataSource source = new ArrayTwoDDataSource(0, 0);
    final List<String> heard = new ArrayList<String>();
    source.addDataSourceListener(new TwoDDataSourceListener()
    {
      public void columnsAdded(TwoDDataSourceEvent e)
      {
        heard.add("columns " + e.getColumnStartIndex() + "+" + e.getColumnCount());
      }

      public void rowsAdded(TwoDDataSourceEvent e)
      {
        heard.add("rows " + e.getRowStartIndex() + "+" + e.getRowCount());
      }

      public void rowsRemoved(TwoDDataSourceEvent e)
      {
        heard.add("removed");
      }

      public void invalidateRows(TwoDDataSourceEvent e)
      {
        heard.add("changed row " + e.getRowStartIndex());
      }
    });

    // The keys help dialog builds its table this way: columns first, then
    // each row and its cells.
    source.addColumns(0, 1);
    source.addColumns(1, 1);
    source.addRows(0, 1);
    // Only one row exists, so in setData(1, 0, ...) the 1 must be the column and the 0 the row;
    // the change is reported as that row being invalidated.
    source.setData(1, 0, "x");

    assertEquals("[columns 0+1, columns 1+1, rows 0+1, changed row 0]", heard.toString());
    assertEquals(2, source.getColumnCount());
    assertEquals(1, source.getRowCount());
    assertEquals("x", source.getData(1, 0));
    assertNull(source.getData(0, 0));
  }
}
