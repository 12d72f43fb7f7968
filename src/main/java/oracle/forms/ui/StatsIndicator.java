/*
 * Draws a busy indicator: while it runs, a thin bar sweeps across the component and reverses at
 * each end, with the busy text centred on top. start schedules a Periodic timer that calls run
 * every mInterval ms, and run advances mCount and repaints. stop and kill cancel the timer and
 * also set flags that run checks, so a tick already under way cancels or kills the timer as well.
 * When the applet parameter latencyCheck is true, a double click starts a latency test on the
 * Runform, and the inner LatencyTimer shows the test's progress and then its results as the busy
 * text.
 */
package oracle.forms.ui;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.timer.Periodic;
import oracle.forms.engine.Runform;

 public class StatsIndicator extends LWContainer implements Runnable, MouseListener {

  private Periodic mTimer;
  private int mInterval;
  private String mBusyText;
  private boolean mRunning = false;
  /**
   * Bar position in fiftieths of the width; run raises it by one per tick, and when it reaches 48
   * run resets it to 0 and flips mRight.
   */
  private int mCount;
  private boolean mRight = true;
  /**
   * Width and ascent of mBusyText, measured in setBusyText; both stay 0 when no Graphics is
   * available.
   */
  private int mStrWidth;
  private int mStrHeight;
  /**
   * Set by stop and kill so that run, on the timer thread, also cancels or kills the timer.
   */
  private boolean mCancelInRun = false;
  private boolean mKillInRun = false;
  private static final int DIVISIONS = 50;
  private static final int BARWIDTH = 3;
  private Runform mDispatcher;

  private boolean mLatencyCheckRunning = false;
  private Object mLatencyLock = new Object();
  private static final int sLatencyDelay = 2000;

  public StatsIndicator(Runform dispatcher, int interval, String busyText)  {

    mInterval = interval;
    mBusyText = busyText;
    mCancelInRun = false;
    mKillInRun = false;
    mDispatcher = dispatcher;
    addMouseListener(this);
  }

  public String getBusyText() {
    return mBusyText;
  }

  public int getInterval()  {
    return mInterval;
  }

  /**
   * Kills the timer only if it is still alive, detaches the mouse listener and drops the
   * dispatcher; mKillInRun lets a tick that is running now drop the timer too.
   */
  public synchronized void kill()  {
    if (mTimer != null) {
      if (!mTimer.isKilled()) {
        mTimer.kill();
      }
    }
    removeMouseListener(this);
    mDispatcher = null;
    mKillInRun = true;
    mRunning = false;
  }

  public void mouseClicked(MouseEvent evt) {
    // only check latency if this configuration parameter is set
    String latencyCheck = ((Applet)mDispatcher.getApplet()).getParameter("latencyCheck");
    if ((latencyCheck != null) && (latencyCheck.equalsIgnoreCase("true"))) {
      // Needs two or more clicks; mLatencyCheckRunning, checked under mLatencyLock, keeps a second
      // test from starting while one is in progress.
      if (evt.getClickCount() >= 2) {
        synchronized(mLatencyLock) {
          if (!mLatencyCheckRunning) {
            mLatencyCheckRunning = true;
            mDispatcher.startLatencyTest();
            new LatencyTimer();
            setBusyText("Latency...");
            repaint();
          }
        }
      }
    }
  }

  public void mouseEntered(MouseEvent evt) {
    return;
  }

  public void mouseExited(MouseEvent evt) {
    return;
  }

  public void mousePressed(MouseEvent evt) {
    return;
  }

  public void mouseReleased(MouseEvent evt) {
    return;
  }

  public void paintInterior(Graphics g) {

    int x = 0,y = 0, x2;
    Dimension size = getSize();

    // The product and division are done in int before widening, e.g. width 200 and mCount 10 give
    // 40.
    float xfloat = size.width*mCount/DIVISIONS;

    int height = size.height;
    g.setColor(getForeground());
    if (mRunning)  {
      if (mRight) {
        x2 = ((int)xfloat);
      }
      else {
        // Moving left, the same offset is taken from the right edge, so width 200 and mCount 10
        // give 160.
        x2 = size.width - (int)xfloat;
      }
      g.fillRect(x2, y, BARWIDTH, height);
    }
    else  {
      // When stopped, the whole area is filled with the background colour, erasing the bar.
      g.setColor(getBackground());
      g.fillRect(x, y, size.width, size.height);
    }
    g.setColor(getForeground());
    if (mBusyText != null)  {
      int xBusy = (size.width - mStrWidth)/2;
      // Baseline that centres the ascent box vertically, e.g. height 20 and ascent 12 give
      // (20-12)/2+12 = 16.
      int yBusy = (size.height - mStrHeight)/2 + mStrHeight;
      g.drawString(mBusyText, xBusy, yBusy);
    }
  }

  public void run()  {

    // A hidden indicator stops itself instead of advancing.
    if (isVisible())  {
      mCount++;
      if (mCount == (DIVISIONS - 2))  {
        mRight = !mRight;
        mCount = 0;
      }
      paintImmediate();
    }
    else {
      stop();
    }

    if (mCancelInRun && (mTimer != null)) {
      mTimer.cancel();
    }
    if (mKillInRun && (mTimer != null) && !mTimer.isKilled()) {
      mTimer.kill();
      mTimer = null;
    }
  }

  public void setBusyText(String text)  {

    mBusyText = text;
    // Reset first, so null text or a missing Graphics leaves zero sizes, and paintInterior then
    // starts the text at the centre point.
    mStrWidth = mStrHeight = 0;
    if (mBusyText == null)
      return;
    // getGraphics can return null while the component is not displayable.
    Graphics g = getGraphics();
    FontMetrics fm = null;
    if (g != null)
      fm = getGraphics().getFontMetrics();
    if (fm != null)  {
      mStrWidth = fm.stringWidth(mBusyText);
      mStrHeight = fm.getAscent();
    }
  }

  public void setInterval(int interval)  {
    mInterval = interval;
  }


  public synchronized void start()  {

    // The timer thread is created once and reused; it runs at minimum priority as a daemon, so it
    // does not keep the JVM alive.
    if (mTimer == null) {
      mTimer = new Periodic(this);
      mTimer.setName("Busy indicator");
      mTimer.setDaemon(true);
      mTimer.setPriority(Thread.MIN_PRIORITY);
    }
    // Only a stopped indicator is rescheduled; a restart puts the bar back at the left edge moving
    // right and clears both run flags.
    if (!mRunning)  {
      mTimer.schedule(mInterval);
      mRight = true;
      mCount = 0;
      mRunning = true;
      mCancelInRun = false;
      mKillInRun = false;
    }
  }

  public synchronized void stop()  {
    if (mRunning && (mTimer != null)) {
      mTimer.cancel();
      mRunning = false;
      mCancelInRun = true;
    }
    // Repaints even when already stopped so that paintInterior clears the bar.
    repaint();
  }

  /**
   * Drives a latency test from its own Periodic, which ticks every sLatencyDelay ms by default.
   */
  class LatencyTimer implements Runnable {


    private Periodic mLatencyTimer;
    private int mLatencyCount = 0;

    public LatencyTimer() {
      this(StatsIndicator.sLatencyDelay);
    }

    public LatencyTimer(int millisec) {
      mLatencyTimer = new Periodic(this,millisec);
    }

    public void run() {
      // Ticks 0 to 5 each show "Latency... n" and call latencyTick. Tick 6 kills the timer, ends
      // the test, clears mLatencyCheckRunning under the lock and shows the first two results as
      // "a:b".
      if (mLatencyCount == 6) {
        synchronized(mLatencyLock) {
          mLatencyTimer.kill();
          mLatencyTimer = null;
          mDispatcher.endLatencyTest();
          mLatencyCheckRunning = false;
          long[] results = mDispatcher.getLatencyResults();
          if (results != null) {
            setBusyText(results[0] + ":" + results[1]);
            StatsIndicator.this.repaint();
          }
        }
      }
      else {
        StatsIndicator.this.setBusyText("Latency... " + mLatencyCount);
        StatsIndicator.this.repaint();
        mDispatcher.latencyTick();
      }
      mLatencyCount++;
    }
  }

}
