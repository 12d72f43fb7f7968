/*
 * Collects written bytes in a buffer and, on flush or eflush, encrypts them in place with the same
 * RC4-style keystream that EncryptedInputStream uses, then writes them to the underlying stream.
 * Encryption happens at flush time, not on write, so the keystream advances once per flushed byte,
 * in order. write flushes when the buffer cannot take more, and eflush leaves a leading part of
 * the buffer unencrypted. The keystream can come from a key or be exported and imported through
 * the seed-buffer and index accessors.
 */
package oracle.forms.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EncryptedOutputStream
  extends FilterOutputStream
{
  private static final int BUFSIZE = 4096;
  /**
   * Holds plain bytes until a flush, which encrypts them in place just before writing.
   */
  protected byte[] mBuf;
  protected byte[] mBuf2;
  protected int mLength;
  protected OutputStream mOstream;
  protected int mI;
  protected int mJ;
  protected int[] mSeedBuffer;
  /**
   * Counts every byte passed to the underlying stream, whether it was encrypted or not.
   */
  private int mBytesCount = 0;
  
  public EncryptedOutputStream(OutputStream stream)
  {
    super(stream);
    this.mBuf = new byte[BUFSIZE];
    this.mLength = 0;
    this.mOstream = this.out;
  }
  
  public EncryptedOutputStream(OutputStream stream, boolean useStream)
  {
    super(stream);
    // The two-argument form uses an 8192-byte buffer.
    this.mBuf = new byte[8192];
    this.mLength = 0;
    if (useStream) {
      this.mOstream = stream;
    } else {
      this.mOstream = this.out;
    }
  }
  
  // Encrypts the buffered bytes from start onwards, then writes the whole buffer
  public synchronized void eflush(int start)
    throws IOException
  {
    // With mLength 100 and start 20, bytes 0-19 go out as they are and 20-99 are encrypted,
    // advancing the keystream 80 steps. A start at or past mLength encrypts nothing but still
    // writes the whole buffer.
    if (this.mSeedBuffer != null)
    {
      for (int pos = start; pos < this.mLength; pos++)
      {
        this.mI = (this.mI + 1) % 256;
        this.mJ = (this.mSeedBuffer[this.mI] + this.mJ) % 256;
        int tmp = this.mSeedBuffer[this.mI];
        this.mSeedBuffer[this.mI] = this.mSeedBuffer[this.mJ];
        this.mSeedBuffer[this.mJ] = tmp;
        int keyByte = this.mSeedBuffer[((this.mSeedBuffer[this.mI] + this.mSeedBuffer[this.mJ]) % 256)];
        this.mBuf[pos] = ((byte)(this.mBuf[pos] ^ keyByte));
      }
    }
    if (this.mOstream != this.out)
    {
      // When mOstream is not out, exactly mLength bytes are copied into a fresh array, and that
      // array is what gets written.
      this.mBuf2 = new byte[this.mLength];
      System.arraycopy(this.mBuf, 0, this.mBuf2, 0, this.mLength);
      this.mOstream.write(this.mBuf2, 0, this.mLength);
      this.mBuf2 = null;
    }
    else
    {
      this.mOstream.write(this.mBuf, 0, this.mLength);
    }
    this.mOstream.flush();
    this.mBytesCount += this.mLength;
    // Emptying the buffer lets the next writes reuse it from the start.
    this.mLength = 0;
  }
  
  public synchronized void flush()
    throws IOException
  {
    // Same as eflush(0): every buffered byte is encrypted before the write.
    if (this.mSeedBuffer != null)
    {
      for (int pos = 0; pos < this.mLength; pos++)
      {
        this.mI = (this.mI + 1) % 256;
        this.mJ = (this.mSeedBuffer[this.mI] + this.mJ) % 256;
        int tmp = this.mSeedBuffer[this.mI];
        this.mSeedBuffer[this.mI] = this.mSeedBuffer[this.mJ];
        this.mSeedBuffer[this.mJ] = tmp;
        int keyByte = this.mSeedBuffer[((this.mSeedBuffer[this.mI] + this.mSeedBuffer[this.mJ]) % 256)];
        this.mBuf[pos] = ((byte)(this.mBuf[pos] ^ keyByte));
      }
    }
    if (this.mOstream != this.out)
    {
      this.mBuf2 = new byte[this.mLength];
      System.arraycopy(this.mBuf, 0, this.mBuf2, 0, this.mLength);
      this.mOstream.write(this.mBuf2, 0, this.mLength);
    }
    else
    {
      this.mOstream.write(this.mBuf, 0, this.mLength);
    }
    this.mOstream.flush();
    this.mBytesCount += this.mLength;
    this.mLength = 0;
  }
  
  public int getBytesCount()
  {
    return this.mBytesCount;
  }
  
  public int[] getIndexVars()
  {
    return new int[] { this.mI, this.mJ };
  }
  
  public int[] getSeedBuffer()
  {
    return this.mSeedBuffer;
  }
  
  public int[] getSeedBufferCopy()
  {
    // Unlike getSeedBuffer, the caller gets a snapshot that later flushes do not change. It throws
    // NullPointerException if no key or seed buffer has been set.
    int length = this.mSeedBuffer.length;
    int[] copy = new int[length];
    System.arraycopy(this.mSeedBuffer, 0, copy, 0, length);
    return copy;
  }
  
  // RC4 key scheduling
  public synchronized void setEncryptKey(byte[] key)
  {
    if ((key == null) || (key.length == 0) || (key.length > 256)) {
      throw new RuntimeException();
    }
    this.mSeedBuffer = new int[256];
    this.mJ = 0;
    this.mI = 0;
    for (int i = 0; i < 256; i++) {
      this.mSeedBuffer[i] = i;
    }
    int j = 0;
    int keyIndex = 0;
    for (int i = 0; i < 256; i++)
    {
      j = (j + (key[keyIndex] & 0xFF) + this.mSeedBuffer[i]) % 256;
      int tmp = this.mSeedBuffer[i];
      this.mSeedBuffer[i] = this.mSeedBuffer[j];
      this.mSeedBuffer[j] = tmp;
      keyIndex = (keyIndex + 1) % key.length;
    }
  }
  
  public void setIndexVars(int[] indexVars)
  {
    this.mI = indexVars[0];
    this.mJ = indexVars[1];
  }
  
  public void setSeedBuffer(int[] seedBuffer)
  {
    this.mSeedBuffer = seedBuffer;
  }
  
  public synchronized void write(int b)
    throws IOException
  {
    // Flushing only when the buffer is full means the 4097th single byte pushes the first 4096 out
    // before it is stored.
    if (this.mLength >= this.mBuf.length) {
      flush();
    }
    this.mBuf[(this.mLength++)] = ((byte)b);
  }
  
  public synchronized void write(byte[] buffer, int offset, int length)
    throws IOException
  {
    // With a 4096-byte buffer, mLength 4000 and length 200, the buffer is flushed and the 200
    // bytes are copied from position 0. With length 5000, after the flush the buffer grows to 9096
    // and keeps that size afterwards. A write that fits causes no flush.
    if (this.mLength + length > this.mBuf.length)
    {
      flush();
      if (length >= this.mBuf.length) {
        this.mBuf = new byte[this.mBuf.length + length];
      }
    }
    System.arraycopy(buffer, offset, this.mBuf, this.mLength, length);
    this.mLength += length;
  }
}
