/*
 * Encrypts 10000 patterned bytes through an EncryptedOutputStream in two writes, each flushed, and
 * checks that the wire bytes differ from the data and that an EncryptedInputStream given the same
 * key returns them exactly.
 */
package oracle.forms.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

public class EncryptedStreamTest
{
  @Test
  public void bytesWrittenWithAKeyReadBackWithTheSameKey() throws Exception
  {
    byte[] key = { 7, 1, 2, 3, 4 };
    byte[] data = new byte[10000];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) (i * 31 + 5);

    ByteArrayOutputStream wire = new ByteArrayOutputStream();
    EncryptedOutputStream out = new EncryptedOutputStream(wire);
    out.setEncryptKey(key);
    // Splitting at 3000 with a flush between means the reader must handle output flushed in two
    // pieces.
    out.write(data, 0, 3000);
    out.flush();
    out.write(data, 3000, data.length - 3000);
    out.flush();

    byte[] sent = wire.toByteArray();
    assertFalse(Arrays.equals(data, sent));

    EncryptedInputStream in =
      new EncryptedInputStream(new ByteArrayInputStream(sent));
    in.setEncryptKey(key);
    byte[] back = new byte[data.length];
    new DataInputStream(in).readFully(back);
    assertArrayEquals(data, back);
  }
}
