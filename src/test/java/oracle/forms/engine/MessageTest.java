/*
 * Round-trips Message objects through a DataOutputStream and reads them back with
 * Message.readDetails against a cache made by createMessageCache, which lets a later message be
 * built from an earlier one. The same cache serves every read, in the order the messages were
 * written.
 */
package oracle.forms.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import org.junit.Test;

/**
 * Messages written to the wire and read back keep their header and the value
 * of every property type; delta messages merge into the cached message.
 */
public class MessageTest
{
  /**
   * Wraps the bytes written so far in a fresh input stream; later writes to the output are not
   * seen.
   */
  private static DataInputStream wire(ByteArrayOutputStream bytes)
  {
    return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
  }

  @Test
  public void messagePairKeepsHeaderAndEveryPropertyType() throws Exception
  {
    Message nested = new Message(Message.MSG_UPDATE, 0, 3);
    nested.add(383, "Dialog");
    // Values chosen to cover each property type and several sizes of integer, negative ones
    // included, plus a non-ASCII string and a null.
    Object[] values = {
      new Integer(0), new Integer(200), new Integer(40000), new Integer(-5), new Integer(100000),
      "h\u00e9llo", Boolean.TRUE, Boolean.FALSE, new Byte((byte) -3), null,
      new Point(3, 4), new Point(-3, 400), new Rectangle(1, -2, 30, 40), new Character('A'),
      new String[] { "a", "bc" }, new Float(1.5f), new Date(123456789L), new byte[] { 1, 2, 3 }
    };
    // Handler id 40000 does not fit in a signed short, yet the header must carry it back intact.
    Message create = new Message(Message.MSG_CREATE, 37, 40000);
    for (int i = 0; i < values.length; i++)
      create.add(100 + i, values[i]);
    create.add(200, nested);
    Message update = new Message(Message.MSG_UPDATE, 37, 12);
    update.add(173, Boolean.TRUE);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    create.writeDetails(out);
    update.writeDetails(out);
    new TerminalMessage(3).writeDetails(out);

    DataInputStream in = wire(bytes);
    int cache = Message.createMessageCache();
    Message back = Message.readDetails(cache, in);
    assertEquals(Message.MSG_CREATE, back.getActionCode());
    assertEquals(37, back.getHandlerClassId());
    assertEquals(40000, back.getHandlerId());
    assertEquals(values.length + 1, back.size());
    // Arrays lack value equality, so String[] and byte[] values are compared element by element.
    for (int i = 0; i < values.length; i++) {
      assertEquals(100 + i, back.getPropertyAt(i));
      if (values[i] instanceof Object[])
        assertArrayEquals((Object[]) values[i], (Object[]) back.getValueAt(i));
      else if (values[i] instanceof byte[])
        assertArrayEquals((byte[]) values[i], (byte[]) back.getValueAt(i));
      else
        assertEquals(values[i], back.getValueAt(i));
    }
    Message nestedBack = (Message) back.getValueAt(values.length);
    assertEquals(3, nestedBack.getHandlerId());
    assertEquals("Dialog", nestedBack.getValueAt(0));

    Message updateBack = Message.readDetails(cache, in);
    assertEquals(Message.MSG_UPDATE, updateBack.getActionCode());
    assertEquals(12, updateBack.getHandlerId());
    assertEquals(Boolean.TRUE, updateBack.getValueAt(0));
    // null marks the terminal message; its response code, 3 as written above, is then read with
    // TerminalMessage.readDetails.
    assertNull(Message.readDetails(cache, in));
    assertEquals(3, TerminalMessage.readDetails(in).getResponseCode());
  }

  @Test
  public void deltaMessageMergesIntoCachedCreate() throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // create class 5, handler 10: 100 = 1, 101 = 2, 102 = 3
    Message create = new Message(Message.MSG_CREATE, 5, 10);
    create.add(100, new Integer(1));
    create.add(101, new Integer(2));
    create.add(102, new Integer(3));
    create.writeDetails(out);
    // create-delta of cached message 0 for handler 11: drop property 2,
    // put 101 = 20 at index 1
    out.write(new byte[] { 0x40, 0x05, 0x00, 0x00, 0x0B });
    out.write(new byte[] { (byte) 0xD0, 0x00, 0x04 });
    out.write(new byte[] { (byte) 0xB1 });
    out.write(new byte[] { 0x20, 0x65, 0x14, (byte) 0xF0 });

    DataInputStream in = wire(bytes);
    int cache = Message.createMessageCache();
    // The plain create is read first so the cache holds it for the delta to start from.
    Message.readDetails(cache, in);
    Message merged = Message.readDetails(cache, in);
    assertEquals(Message.MSG_CREATE, merged.getActionCode());
    assertEquals(5, merged.getHandlerClassId());
    assertEquals(11, merged.getHandlerId());
    // Dropping property 2 leaves two properties, and index 1 keeps id 101 but takes the new value
    // 20, while class 5 comes from the cached create and handler 11 from the delta.
    assertEquals(2, merged.size());
    assertEquals(100, merged.getPropertyAt(0));
    assertEquals(new Integer(1), merged.getValueAt(0));
    assertEquals(101, merged.getPropertyAt(1));
    assertEquals(new Integer(20), merged.getValueAt(1));
  }
}
