package oracle.forms.engine;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import oracle.sysman.emSDK.apm.chronos.ChronosAPI;

/**
 * Times the round trips of one Runform for Chronos. Each block sent carries
 * its start time (535, eight bytes, milliseconds, big-endian); the server
 * answers with its own figures for the block (dispatcher property 535, a
 * message of: 1 label, 2 server time in ms, 3 database time in ms, 4 session
 * id, 5 user, 6 application). When the block ends, the figures and the total
 * time go to the collector at the chronosURL through the ChronosWriter.
 */
class Monitor
{
  private URL mURL;
  private ChronosWriter mWriter;
  /**
   * 0 means no block is open; clearBlockEnd sends nothing while it is 0.
   */
  private long mBlockStart = 0;
  private ChronosAPI mData;

  Monitor(String chronosURL, ChronosWriter writer)
    throws MalformedURLException
  {
    mURL = new URL(chronosURL);
    mWriter = writer;
  }

  /**
   * Marks the start of a block and returns it as the bytes to send.
   */
  byte[] getBlockStart()
  {
    mBlockStart = System.currentTimeMillis();
    // Figures from an earlier block are dropped here, so they are never sent with this block's
    // time.
    mData = null;
    // Big-endian: byte i takes bits 56 - 8i up to 63 - 8i, so 0x0102030405060708 becomes 01 02 03
    // 04 05 06 07 08.
    byte[] bytes = new byte[8];
    for (int i = 0; i < 8; i++)
      bytes[i] = (byte)(mBlockStart >>> (56 - 8 * i));
    return bytes;
  }

  /**
   * Takes the server's figures for the current block.
   */
  void updateMonitor(Message figures)
    throws MalformedURLException, UnknownHostException
  {
    // A new object per call, so a second reply in the same block replaces the first figures.
    // Property numbers other than 1 to 6 are skipped.
    ChronosAPI data = new ChronosAPI(mURL.toExternalForm());
    for (int i = 0; i < figures.size(); i++)
    {
      Object value = figures.getValueAt(i);
      switch (figures.getPropertyAt(i))
      {
        case 1:
          // A value that is not a String throws ClassCastException here and for 4 to 6, and
          // Runform then turns monitoring off.
          data.setLabelID((String)value);
          break;
        case 2:
          data.addMetric(ChronosAPI.MKEY_SERVER_TIME, value.toString());
          break;
        case 3:
          data.addMetric(ChronosAPI.MKEY_DB_TIME, value.toString());
          break;
        case 4:
          data.addAttribute(ChronosAPI.AKEY_SESSION_ID, (String)value);
          break;
        case 5:
          data.addAttribute(ChronosAPI.AKEY_USER, (String)value);
          break;
        case 6:
          data.addAttribute(ChronosAPI.AKEY_APP, (String)value);
          break;
      }
    }
    mData = data;
  }

  /**
   * Ends the current block: the server's figures for it, if any came, are
   * sent with its total time.
   */
  void clearBlockEnd()
  {
    if (mBlockStart != 0 && mData != null)
    {
      mData.setTimeStamp(mBlockStart);
      // The elapsed milliseconds are narrowed to int, which keeps their value only up to about
      // 24.8 days.
      mData.setTotalTime((int)(System.currentTimeMillis() - mBlockStart));
      mWriter.send(mData);
    }
    // Reset even when nothing was sent, so a block without a reply leaves no figures behind.
    mBlockStart = 0;
    mData = null;
  }
}
