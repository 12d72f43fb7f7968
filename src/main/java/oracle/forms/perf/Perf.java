package oracle.forms.perf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import oracle.forms.registry.MessageManager;

/* ===========================================================================
 *
 * Perf - tools for time measurements
 *
 * ===========================================================================
 */

public class Perf
{
  private static final String PERFORMANCE_LOG_FILE_NAME = "perf.log";

  // Incremented every time a new instance of Perf is created.
  // Used to generate unique session IDs.
  private static int lastInstNum = 0;

  // the outputstream used to write the log file, shared by all Perf objects
  private static FileOutputStream perfOut = null;

  // the session ID
  private int mInstNum;

  // the start of the elapsed time measurement (construction or last resetElapsed())
  private long mElapsedStart = 0;

  // timer components
  boolean mTimerActive = false;
  private long mTimerStart = 0;     // the moment when a request starts
  private long mTimerTotal = 0;     // total time spent in requests
  private long mLastLap = 0;        // the length of latest request
  /**
   * Laps are measured in milliseconds, so the default shows as "1000.000" sec.
   */
  private long mLongLapThreshold = 1000000; // treshold for "long" requests
  private long mCntLaps = 0;        // total number of requests
  private long mCntShortLaps = 0;   // number of requests which are shorter then mLongLapThreshold
  private long mTimerShortTotal = 0;// total time spent in "short" requests

  // bytes in/out
  private int mTotalInputBytes;
  private int mTotalOutputBytes;

  private MessageManager mMsgManager;
  private Locale mLocale;


  /**
   * The caller chooses the id. It does not go through nextInstNum(), so it can repeat an id
   * already in use.
   */
  public Perf(int anInstNum, MessageManager aMsgManager)
  {
    mInstNum = anInstNum;
    mElapsedStart = System.currentTimeMillis();
    mTotalInputBytes = 0;
    mTotalOutputBytes = 0;
    mMsgManager = aMsgManager;
    mLocale = Locale.getDefault();
  }

  /**
   * The shared log is opened only if none is open yet. Otherwise aLogFileName is ignored.
   */
  public Perf(String aLogFileName, MessageManager aMsgManager)
  {
    this(nextInstNum(), aMsgManager);
    openLog(aLogFileName);
  }


  public Perf(MessageManager aMsgManager)
  {
    this(nextInstNum(), aMsgManager);
  }


  // write message about the time elapsed since the start of the measurement
  public void elapsedMsg(String msg)
  {
    String elapsed = formatMillis(System.currentTimeMillis() - mElapsedStart);

    writeLog("Perf(" + mInstNum + "): " + elapsed + msg + "\n");
  }


  // convert time interval (in millis) to sec and then to String that contains
  // the seconds with 3 decimals
  private String formatMillis(long aMillis)
  {
    // Pads to at least four digits, then puts a point before the last three. For example, 5
    // becomes "0.005" and 1234 becomes "1.234".
    StringBuffer result = new StringBuffer(Long.toString(aMillis));

    // insert leading zeros if necessary
    while (result.length() < 4)
      result.insert(0, "0");
    result.insert(result.length() - 3, ".");
    return result.toString();
  }


  // return the current time in human readable format
  private static String getCurrentTime()
  {
    DateFormat theDateFormat = DateFormat.getDateInstance();
    Date dateNow = new Date();
    String result = theDateFormat.format(dateNow);
    return result;
  }


  // msg has all the request timer stats
  public String getFullStatsMsg()
  {
    long avgShortLap;

    // Guards against dividing by zero when there are no short laps. Integer division truncates the
    // average.
    if (mCntShortLaps > 0)
      avgShortLap = mTimerShortTotal / mCntShortLaps;
    else
      avgShortLap = 0;

    // Without a message manager the text is fixed English. Otherwise ENDINFO receives its
    // arguments in the order listed below.
    if (mMsgManager == null)
    {
      return "            Total duration of network exchanges: " + formatMillis(mTimerTotal) + "\n" +
             "            Total number of network exchanges: " + mCntLaps +
                    " (" + (mCntLaps - mCntShortLaps) + " \"long\" ones over " +
                    formatMillis(mLongLapThreshold) + " sec)\n" +
             "            Average time for one network exchange" +
                    "(excluding long ones): " + formatMillis(avgShortLap) + "\n" +
             "            Total bytes: sent " + mTotalOutputBytes + ", received " + mTotalInputBytes;
    }
    else
    {
      Object[] lArgs = new Object[7];

      lArgs[0] = formatMillis(mTimerTotal);
      lArgs[1] = new Long(mCntLaps);
      lArgs[2] = new Long(mCntLaps - mCntShortLaps);
      lArgs[3] = formatMillis(mLongLapThreshold);
      lArgs[4] = formatMillis(avgShortLap);
      lArgs[5] = new Integer(mTotalOutputBytes);
      lArgs[6] = new Integer(mTotalInputBytes);
      return mMsgManager.getMessage("ENDINFO", mLocale, lArgs);
    }
  }


  public int getInstNum()
  { return mInstNum; }



  // msg is the current timer lap
  public String getTimerMsg(int aRequestInputBytes, int aResponseOutputBytes)
  {
    // Uses the last completed lap. If a lap is still running, it uses the time elapsed so far,
    // without recording it.
    long theTimerVal = mLastLap;

    // if the timer has not yet been stopped, get the current stoptime (runs in background)
    if (mTimerActive)
      theTimerVal = System.currentTimeMillis() - mTimerStart;

    if (mMsgManager != null) {

      Object[] lArgs = new Object[4];
      lArgs[0] = new Integer(mInstNum);
      lArgs[1] = formatMillis(theTimerVal);
      lArgs[2] = new Integer(aRequestInputBytes);
      lArgs[3] = new Integer(aResponseOutputBytes);

      return mMsgManager.getMessage("REQINFO", mLocale, lArgs);

    } else {

      return "Forms session <" + mInstNum + ">: request processed in " +
             formatMillis(theTimerVal) + " sec." +
             "  Received " + aRequestInputBytes + " bytes, returned " + aResponseOutputBytes + " bytes.";

    }
  }


  // add to the total numbers of received and sent bytes
  public void incrementByteCounts(int anInputBytes, int anOutputBytes)
  {
     mTotalInputBytes += anInputBytes;
     mTotalOutputBytes += anOutputBytes;
  }


  // return unique id of the current forms session
  private static synchronized int nextInstNum()
  {
    // Synchronized so concurrent constructions get distinct ids. The first id is 1.
    lastInstNum++;
    return lastInstNum;
  }


  /**
   * On failure perfOut stays null, so later log lines go only to stdout, and a later Perf may try
   * to open the file again.
   */
  private static synchronized void openLog(String aLogFileName)
  {
    if (perfOut == null)
      try {
        perfOut = new FileOutputStream(aLogFileName);
      } catch (IOException IOexc) {
        perfOut = null;
      }
  }


  public void resetElapsed()
  {
    mElapsedStart = System.currentTimeMillis();
  }


  /**
   * This also restores the default threshold, so setLongLapThreshold() has to be called again
   * after a reset.
   */
  public void resetTimer()
  {
    mTimerActive = false;
    mTimerStart = 0;
    mTimerTotal = 0;
    mLastLap = 0;
    mLongLapThreshold = 1000000;
    mCntLaps = 0;
    mCntShortLaps = 0;
    mTimerShortTotal = 0;
  }


  public void setLongLapThreshold(long aTreshold)
  {
    mLongLapThreshold = aTreshold;
  }


  /**
   * Calling this while a lap is running restarts the lap without counting the earlier start.
   */
  public void startTimer()
  {
    mTimerActive = true;
    mTimerStart = System.currentTimeMillis();
  }


  public void stopTimer()
  {
    // Ignored when no lap is running, so each startTimer() adds at most one lap.
    if (! mTimerActive)
      return;

    mLastLap = System.currentTimeMillis() - mTimerStart;
    mTimerActive = false;
    mTimerTotal += mLastLap;
    mCntLaps++;

    // The comparison is strict, so a lap equal to the threshold counts as long.
    if (mLastLap < mLongLapThreshold)
    {
      mTimerShortTotal += mLastLap;
      mCntShortLaps++;
    }
  }


  public void timerMsg(int aRequestInputBytes, int aResponseOutputBytes)
  {
    writeLog(getTimerMsg(aRequestInputBytes, aResponseOutputBytes));
  }


  // write message about aType timer stats: total duration (timer),
  // total number and number of short ones, average excluding long ones
  public void timerStatsMsg(String aType)
  {
    long avgShortLap;

    if (mCntShortLaps > 0)
      avgShortLap = mTimerShortTotal / mCntShortLaps;
    else
      avgShortLap = 0;

    writeLog("Total duration of " + aType + "s: " + formatMillis(mTimerTotal));
    writeLog("Total number of " + aType + "s: " + mCntLaps + " (" +
             (mCntLaps - mCntShortLaps) + " \"long\" ones over " +
             formatMillis(mLongLapThreshold) + ")");
    writeLog("Average time for one " + aType + " (excluding long ones): " +
             formatMillis(avgShortLap));
  }


  // write message about aType timer total duration, including the current
  // lap if the timer is still running
  public void timerTotalMsg(String aType)
  {
    // Adds the running lap without stopping it or changing the stored total.
    long theTimerTotal = mTimerTotal;

    // if the timer has not yet been stopped, get the current stoptime (runs in background)
    if (mTimerActive)
      theTimerTotal += System.currentTimeMillis() - mTimerStart;

    writeLog("Perf(" + mInstNum + "): " + formatMillis(theTimerTotal) + " " + aType + "\n");
  }


  // output to the log file and stdout
  private static synchronized void writeLog(String message)
  {
    // Static and synchronized because all sessions share one file. Write errors are ignored, and
    // only stdout gets a line break appended.
    if (perfOut != null)
      try {
        perfOut.write(message.getBytes());
      } catch (java.io.IOException IOexc) {

      }
    System.out.println(message);
  }
}
