/*
 * Checks the quicksort and the lexical comparator: the count argument bounds the sorted region, a
 * shorter prefix orders first, and a caller's comparator can sort index objects by an outside
 * table.
 */
package oracle.bali.share.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SortTest
{
  @Test
  public void sortsOnlyTheFirstCountElements()
  {
    // Sorting only six items leaves "Zed" at index 6, while "a" lands after every capitalized
    // word.
    String[] values = { "Properties2", "Beta", "Alpine", "Alpha", "Properties1", "a", "Zed" };
    Sort.qSort(values, 6, LexiComparator.getComparator());
    assertArrayEquals(
      new String[] { "Alpha", "Alpine", "Beta", "Properties1", "Properties2", "a", "Zed" },
      values);
  }

  @Test
  public void lexiComparatorPutsAPrefixFirst()
  {
    Comparator c = LexiComparator.getComparator();
    assertTrue(c.compare("Tab", "Table") < 0);
    assertTrue(c.compare("b", "a") > 0);
    assertTrue(c.compare("x", "x") == 0);
  }

  @Test
  public void sortsWithACustomComparatorAndDuplicates()
  {
    final int[] sizes = { 50, 10, 30, 10, 20 };
    Integer[] items = { 0, 1, 2, 3, 4 };
    Sort.qSort(items, items.length, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return sizes[(Integer)a] - sizes[(Integer)b];
      }
    });
    for (int i = 1; i < items.length; i++)
      assertTrue(sizes[items[i - 1]] <= sizes[items[i]]);
    // Sizes sort to 10, 10, 20, 30, 50, so the last two slots hold items 2 and 0; items 1 and 3
    // tie, so their order isn't checked.
    assertTrue(items[4] == 0 && items[3] == 2);
  }
}
