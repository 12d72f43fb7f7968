/*
 * Checks that IntegerUtils turns ints into Integer objects and decimal strings that keep their
 * value, negatives and Integer.MIN_VALUE included.
 */
package oracle.bali.share.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntegerUtilsTest
{
  @Test
  public void integersAndStringsKeepTheirValue()
  {
    assertEquals(60826, IntegerUtils.getInteger(60826).intValue());
    assertEquals(Integer.valueOf(Integer.MIN_VALUE), IntegerUtils.getInteger(Integer.MIN_VALUE));
    assertEquals("7", IntegerUtils.getString(7));
    assertEquals("-12", IntegerUtils.getString(-12));
  }
}
