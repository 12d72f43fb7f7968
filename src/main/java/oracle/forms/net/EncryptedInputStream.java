/*
 * Buffers bytes from an underlying stream and, once a key is set, decrypts them with an RC4-style
 * keystream as they enter the buffer. Only fill() reads and decrypts; read, the array read and
 * skip serve from the buffer and call fill when it runs short. The keystream state is a 256-entry
 * permutation plus the indexes mI and mJ. setEncryptKey builds it fresh, and the get/set accessors
 * carry it to or from another stream so decryption resumes in step. Bytes buffered before a key is
 * set stay as they were read.
 */
package oracle.forms.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedInputStream
  extends FilterInputStream
{
  private static final int BUFSIZE = 4096;
  protected InputStream mIstream;
  /**
   * mPos and mLength bound the unread, already decrypted bytes: 0 <= mPos <= mLength <=
   * mBuf.length.
   */
  protected int mPos;
  protected int mLength;
  protected byte[] mBuf;
  protected int mI;
  protected int mJ;
  /**
   * While null, fill copies bytes without decrypting them.
   */
  protected int[] mSeedBuffer;
  /**
   * Counts raw bytes taken from the underlying stream, not bytes handed to callers.
   */
  protected int mBytesCount;
  
  public EncryptedInputStream(InputStream stream)
  {
    super(stream);
    this.mBuf = new byte[BUFSIZE];
    this.mPos = 0;
    this.mLength = 0;
    this.mBytesCount = 0;
    this.mIstream = this.in;
  }
  
  public EncryptedInputStream(InputStream stream, boolean useStream)
  {
    super(stream);
    // The two-argument form uses an 8192-byte buffer, twice the one-argument size.
    this.mBuf = new byte[8192];
    this.mPos = 0;
    this.mLength = 0;
    this.mBytesCount = 0;
    if (useStream) {
      this.mIstream = stream;
    } else {
      this.mIstream = this.in;
    }
  }
  
  private void fill()
    throws IOException
  {
    int start;
    // When mPos is 3000 and mLength is 4096, the 1096 unread bytes move to the front, start
    // becomes 1096, and up to 3000 new bytes are read after them.
    if (this.mPos == this.mLength)
    {
      this.mLength = 0;
      start = 0;
    }
    else
    {
      this.mLength -= this.mPos;
      System.arraycopy(this.mBuf, this.mPos, this.mBuf, 0, this.mLength);
      start = this.mLength;
    }
    int read = this.mIstream.read(this.mBuf, start, this.mBuf.length - start);
    // On end of stream read returns -1, so mLength and the counter stay unchanged.
    if (read > 0)
    {
      this.mLength += read;
      this.mBytesCount += read;
    }
    this.mPos = 0;
    int[] seedBuffer = this.mSeedBuffer;
    if (seedBuffer != null)
    {
      // Decrypt the newly read bytes with the RC4 keystream
      int i = this.mI;
      int j = this.mJ;
      // Decrypting from start onwards leaves carried-over bytes alone, so none is decrypted twice,
      // and the keystream advances exactly one step per new byte.
      for (int pos = start; pos < this.mLength; pos++)
      {
        i = (i + 1) % 256;
        j = (seedBuffer[i] + j) % 256;
        int tmp = seedBuffer[i];
        seedBuffer[i] = seedBuffer[j];
        seedBuffer[j] = tmp;
        // tmp holds the old seedBuffer[i], which after the swap equals seedBuffer[j], so the index
        // is S[i]+S[j], as on the output side.
        this.mBuf[pos] = ((byte)(this.mBuf[pos] ^ seedBuffer[((seedBuffer[i] + tmp) % 256)]));
      }
      this.mI = i;
      this.mJ = j;
    }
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
    // Returns the live array, not a copy, so later reads keep changing it.
    return this.mSeedBuffer;
  }
  
  public synchronized int read()
    throws IOException
  {
    if (this.mPos == this.mLength)
    {
      fill();
      // -1 only when fill added no bytes.
      if (this.mPos == this.mLength) {
        return -1;
      }
    }
    return this.mBuf[(this.mPos++)] & 0xFF;
  }
  
  public synchronized int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    // It fills only when the request exceeds what is buffered. With mPos 10, mLength 100 and
    // length 50 it copies 50 without reading. With length 200 it compacts the 90 unread bytes,
    // reads more and returns at most what is then buffered, which can be fewer than length.
    if (this.mPos + length > this.mLength)
    {
      fill();
      if (this.mPos >= this.mLength) {
        return -1;
      }
    }
    int available = this.mLength - this.mPos;
    int count = available < length ? available : length;
    System.arraycopy(this.mBuf, this.mPos, buffer, offset, count);
    this.mPos += count;
    return count;
  }
  
  // RC4 key scheduling
  public synchronized void setEncryptKey(byte[] key)
  {
    if ((key == null) || (key.length == 0) || (key.length > 256)) {
      throw new RuntimeException();
    }
    this.mSeedBuffer = new int[256];
    // Resetting both indexes starts the keystream from its first byte.
    this.mJ = 0;
    this.mI = 0;
    for (int i = 0; i < 256; i++) {
      this.mSeedBuffer[i] = i;
    }
    int j = 0;
    int keyIndex = 0;
    for (int i = 0; i < 256; i++)
    {
      // A 5-byte key cycles keyIndex through 0..4, so each key byte is used about 51 times across
      // the 256 steps.
      j = (j + (key[keyIndex] & 0xFF) + this.mSeedBuffer[i]) % 256;
      int tmp = this.mSeedBuffer[i];
      this.mSeedBuffer[i] = this.mSeedBuffer[j];
      this.mSeedBuffer[j] = tmp;
      keyIndex = (keyIndex + 1) % key.length;
    }
  }
  
  public void setIndexVars(int[] indexVars)
  {
    // Expects the pair [i, j] in the order getIndexVars returns it.
    this.mI = indexVars[0];
    this.mJ = indexVars[1];
  }
  
  public void setSeedBuffer(int[] seedBuffer)
  {
    this.mSeedBuffer = seedBuffer;
  }
  
  public synchronized long skip(long n)
    throws IOException
  {
    if (n < 0L) {
      return 0L;
    }
    // It refills only when the buffer is empty and never skips past buffered bytes, so it can
    // return less than n. Skipped bytes were already decrypted, which keeps the keystream in step.
    if (this.mPos == this.mLength) {
      fill();
    }
    long available = this.mLength - this.mPos;
    long skipped = available < n ? available : n;
    this.mPos = ((int)(this.mPos + skipped));
    return skipped;
  }
}
