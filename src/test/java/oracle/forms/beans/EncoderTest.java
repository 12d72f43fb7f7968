/*
 * Round-trips each encoder both through its string form and through a byte stream, then checks
 * arrays, text that cannot be parsed, and a null value.
 */
package oracle.forms.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Bean property values travel as strings: each encoder turns its value into
 * a string and back.
 */
public class EncoderTest
{
  /**
   * Checks both paths for one value: string conversion alone, then write followed by read over an
   * in-memory stream, which also covers whatever framing write adds.
   */
  private static void roundTrip(Encoder encoder, Object value) throws Exception
  {
    assertEquals(value, encoder.fromString(encoder.toString(value)));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    encoder.write(bytes, value);
    assertEquals(value, encoder.read(new ByteArrayInputStream(bytes.toByteArray())));
  }

  @Test
  public void valuesRoundTrip() throws Exception
  {
    roundTrip(new BooleanEncoder(), Boolean.TRUE);
    roundTrip(new ByteEncoder(), new Byte((byte) -7));
    roundTrip(new CharacterEncoder(), new Character('x'));
    roundTrip(new DoubleEncoder(), new Double(2.5));
    roundTrip(new FloatEncoder(), new Float(-1.25f));
    roundTrip(new IntegerEncoder(), new Integer(123456));
    roundTrip(new LongEncoder(), new Long(1L << 40));
    roundTrip(new ShortEncoder(), new Short((short) 300));
    roundTrip(new PointEncoder(), new Point(-3, 40));
    roundTrip(new RectangleEncoder(), new Rectangle(1, 2, 30, 40));
  }

  @Test
  public void arraysAndBadInput()
  {
    ArrayEncoder ints = new ArrayEncoder(new IntegerEncoder(), Integer[].class, ",");
    Object[] back = (Object[]) ints.fromString(ints.toString(new Integer[] { new Integer(1), new Integer(22) }));
    assertEquals(new Integer(22), back[1]);
    // Text that is not a number yields null rather than an exception.
    assertNull(new IntegerEncoder().fromString("twelve"));
    // Three numbers are not enough for a rectangle, so the result is null.
    assertNull(new RectangleEncoder().fromString("1 2 3"));
    // Unrecognised text such as no reads as false, not as null.
    assertEquals(Boolean.FALSE, new BooleanEncoder().fromString("no"));
  }

  @Test
  public void aNullValueIsWrittenAndReadsBackAsNull() throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // A null value is written to the stream and is expected to read back as null.
    new IntegerEncoder().write(bytes, null);
    assertNull(new IntegerEncoder().read(new ByteArrayInputStream(bytes.toByteArray())));
  }
}
