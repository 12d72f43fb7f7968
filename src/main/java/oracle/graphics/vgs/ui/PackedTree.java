package oracle.graphics.vgs.ui;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class PackedTree
{
  /**
   * Must stay at or below 65536 so any in-page offset fits the low 16 bits of a position.
   */
  public static final int PAGE_SIZE = 64000;
  public static final int OFFSET_ARRAY_SIZE = 10;

  private Vector mPages = new Vector();
  private int mOffsets[] = new int[OFFSET_ARRAY_SIZE];
  private int mCurOffset = 0;
  private int mCurPage = -1;
  private Transform mTransform;
  /**
   * Static, so all trees share it and getVersion reports the value set by the last tree
   * constructed.
   */
  private static int mVGSVer;

  /**
   * Create and populate a new PackedTree
   *
   */
  public PackedTree( BufferedInputStream bis, int vgsVer, Transform theTransform)
    throws IOException
  {
    int totRead = 0;
    int curRead = 0;

    initParameters(vgsVer, theTransform);

    try
    {
      // Each page is filled until PAGE_SIZE bytes arrive or read returns -1. The final page keeps
      // zeros past the data, and a page that got no bytes is not added.
      while (curRead > -1)
      {
        totRead = 0;
        byte[] page = new byte[PAGE_SIZE];
        while ((totRead < PAGE_SIZE) && (curRead > -1))
        {
          curRead = bis.read(page, totRead, PAGE_SIZE - totRead);
          if (curRead > 0)
            totRead += curRead;
        }
        if (totRead > 0)
          mPages.addElement(new Page(page));
      }
      bis.close();
    }
    catch (FileNotFoundException e)
    {
      System.err.println("FileStreamsTest: " + e);
    }
    catch (IOException e)
    {
      System.err.println("FileStreamsTest: " + e);
    }
    mCurPage = 0;
  }

  public PackedTree( Vector thePages, int vgsVer, Transform theTransform)
  {
    Page newPage;

    initParameters(vgsVer, theTransform);
    for (int i=0; i < thePages.size(); i++)
    {
      newPage = new Page((byte[])thePages.elementAt(i));
      mPages.addElement(newPage);
    }
    mCurPage = 0;
  }

  /**
   * Return an individual byte from the file stream.
   *
   * @param   pos       - 4 byte offset format consisting of:
   *                2 byte page and 2 byte offset.
   *
   */

  public byte getByte (int pos)
    throws IOException
  {
    // A position holds the page index in its upper 16 bits and the offset in its lower 16, so
    // 0x00020010 is page 2, byte 16. This reads the array directly and moves no stream.
    return (((Page)mPages.elementAt((0xFFFF & (pos>>>16)))).getByte(0xFFFF&pos));
  }

  /**
   * Return a stream at an indicated position.  The position is
   * a 4 byte offset format consisting of:
   *   2 byte page and 2 byte offset.
   *
   * @param   pos       - representation of a pos as
   *                4 byte offset format consisting of:
   *                2 byte page and 2 byte offset.
   *
   */

  public DataInputStream getStream(int pos)
    throws IOException
  {
    // Making this page current lets getTreePos report positions within it.
    mCurPage = 0xFFFF & (pos>>>16);
    return (((Page)mPages.elementAt(mCurPage)).getPos(0xFFFF&pos));
  }

  /**
   * Return the current Transform
   *
   * @return Transform
   */
  public Transform getTransform()
  {
    return this.mTransform;
  }

  /**
   * Return the current position.
   *
   * @return  - 4 byte offset format consisting of:
   *                2 byte page and 2 byte offset.
   *
   */

  public int getTreePos()
  {
    // The offset is the number of bytes already consumed from the current page's stream.
    return ((mCurPage <<16) | ((Page)mPages.elementAt(mCurPage)).getCurPos());
  }

  public static int getVersion()
  {
    return mVGSVer;
  }

  private final void initParameters(int vgsVer, Transform theTransform)
  {
    mVGSVer = vgsVer;
    mTransform = theTransform;
  }

  /**
   * Return a data stream corresponding to the position pushed on the stack.
   * It will also set the current position of the stream.
   *
   */

  public DataInputStream popStream()
    throws IOException
  {
    // Each pop must match an earlier push; popping an empty stack indexes -1 and throws.
    mCurOffset--;
    return getStream(mOffsets[mCurOffset]);
  }

  /**
   * Save the current position on the stack and return a stream corresponding
   * to the indicated object.
   *
   * @param   pos       - representation of a pos as
   *                4 byte offset format consisting of:
   *                2 byte page and 2 byte offset.
   *
   */

  public DataInputStream pushStream(int pos)
    throws IOException
  {
    // When the stack is full it is passed to growArray before the next position is stored.
    if (mCurOffset >= mOffsets.length)
      mOffsets = Convert.growArray(mOffsets, OFFSET_ARRAY_SIZE);
    // The current position is saved before getStream moves to the new page.
    mOffsets[mCurOffset] = getTreePos();
    mCurOffset++;
    return getStream(pos);
  }

}
