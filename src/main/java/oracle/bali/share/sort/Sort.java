package oracle.bali.share.sort;

/**
 * Sorting of object arrays in place.
 */
public final class Sort
{
  /**
   * Sorts the first count elements of array into the order of the comparator with a
   * quicksort. The elements from count on are left untouched. Equal elements may come
   * out in any order.
   */
  public static void qSort(Object[] array, int count, Comparator comparator)
  {
    // A count of 0 or 1 gives high <= low, so nothing is compared.
    _qSort(array, 0, count - 1, comparator);
  }

  private static void _qSort(Object[] array, int low, int high, Comparator comparator)
  {
    // The smaller part is sorted by recursion and the larger by the loop, so the stack
    // stays logarithmic.
    while (low < high)
    {
      // The unsigned shift gives the right midpoint even when low + high overflows int.
      Object pivot = array[(low + high) >>> 1];
      int i = low;
      int j = high;

      while (i <= j)
      {
        // The scans compare with the pivot value, not its index, because swaps can move it. An
        // element equal to the pivot stops each scan, so neither scan runs past the range.
        while (comparator.compare(array[i], pivot) < 0)
          i++;

        while (comparator.compare(array[j], pivot) > 0)
          j--;

        if (i <= j)
        {
          Object temp = array[i];
          array[i] = array[j];
          array[j] = temp;
          i++;
          j--;
        }
      }

      if (j - low < high - i)
      {
        _qSort(array, low, j, comparator);
        low = i;
      }
      else
      {
        _qSort(array, i, high, comparator);
        high = j;
      }
    }
  }

  private Sort()
  {
  }
}
