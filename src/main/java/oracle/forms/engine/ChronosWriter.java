package oracle.forms.engine;

import java.util.Vector;

import oracle.sysman.emSDK.apm.chronos.ChronosAPI;

/**
 * The thread, shared by all Runforms, that sends the Chronos timings which
 * Monitors hand it, so no network call to the collector holds up a round
 * trip with the server.
 */
class ChronosWriter extends Thread
{
  private Vector mQueue = new Vector();

  ChronosWriter()
  {
    super("ChronosWriter");
    // The thread is a daemon, so a pending queue does not keep the JVM alive. Records still queued
    // at exit are not sent.
    setDaemon(true);
  }

  /**
   * Queues a timing record for sending.
   */
  synchronized void send(ChronosAPI data)
  {
    mQueue.addElement(data);
    notifyAll();
  }

  public void run()
  {
    while (true)
    {
      ChronosAPI data;
      synchronized (this)
      {
        try
        {
          while (mQueue.isEmpty())
            wait();
        }
        catch (InterruptedException e)
        {
          return;
        }
        data = (ChronosAPI)mQueue.elementAt(0);
        // Records go out in the order send() queued them.
        mQueue.removeElementAt(0);
      }
      try
      {
        // The record is sent outside the lock, so send() callers are not held up by the network
        // call.
        data.sendData();
      }
      catch (Exception e)
      {
        // A failed record is dropped and the thread goes on with the next one.
        System.out.println("Chronos data not sent: " + e);
      }
    }
  }
}
