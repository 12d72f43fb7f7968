package oracle.graphics.vgs.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Page:
 *
 * Internal class which holds one page of a packed stream.
 * It supports setting the current position based
 * on a byte offset into the page's byte array.
 */

class Page
{

  byte[] thePage;
  ByteArrayInputStream streamPos;
  DataInputStream dataStream;

  public Page(byte[] page)
  {
    thePage = page;
    streamPos = new ByteArrayInputStream(thePage);
    dataStream = new DataInputStream(streamPos);
  }

  public byte getByte(int pos)
    throws IOException
  {
    return thePage[pos];
  }

  /**
   * Bytes consumed so far: the array length minus the bytes still available.
   */
  public int getCurPos()
  {
    return(thePage.length - streamPos.available());
  }

  /**
   * reset returns to offset 0 because the stream is never marked, and skip then moves to pos.
   * Every call returns the same DataInputStream, so all readers of a page share one position.
   */
  public DataInputStream getPos (int pos)
    throws IOException
  {
    streamPos.reset();
    streamPos.skip(pos);
    return dataStream;
  }
}
