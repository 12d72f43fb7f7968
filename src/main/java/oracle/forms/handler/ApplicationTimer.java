package oracle.forms.handler;

import java.io.PrintStream;

import oracle.ewt.timer.Timer;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.test.Test;

/**
 * Server-driven timer. Each firing is posted to the AWT event queue as a message with code 374.
 */
public class ApplicationTimer implements MessageHandler, Test, Runnable
{
  /* --------------------------------------------------------------- */
  /* -------------------    Instance Fields   ---------------------- */
  /* --------------------------------------------------------------- */

  private Runform      mDispatcher   = null;
  /**
   * Set to this in the constructor and cleared by onDestroy; run posts nothing once it is null.
   */
  private MessageHandler mHandler      = null;
  private int mDelay = 1;  

  private Timer mTimer = null;  
  /**
   * Starts cancelled, so a firing before the first schedule is ignored.
   */
  private boolean mCancelled = true;

  /**
   * The handler Id, set during onCreate().
   */
  private int   mHandlerId    = 0;
  private static int sHandlerClassId = 0;

  /* --------------------------------------------------------------- */
  /* ---------------------   Construction   ----------------------- */
  /* --------------------------------------------------------------- */

  /**
   * Constructor 
   */
  public ApplicationTimer()
  {
    mHandler  = this;
  }

  /* --------------------------------------------------------------- */
  /* --------------------   Public Methods   ----------------------- */
  /* --------------------------------------------------------------- */

  /**
   * Return a reference to the dispatcher.
   *
   * @return a <code>Runform</code> value
   */
  public Runform getDispatcher()
  {
    return mDispatcher;
  }

  /**
   * @return null
   */
  public Message getFinalMessage()
  {
    return null;
  }

  /**
   * @return the handler class ID
   */
  public int getHandlerClassId()
  {
    return(sHandlerClassId);
  }

  /**
   * Return the handler Id. This value is set during onCreate().
   * @return the base handler Id
   */
  public int getHandlerId()
  {
    return(mHandlerId);
  }

  /**
   * List the Timer properties; nothing is listed.
   * @param out the PrintStream
   * @param indent the indentation String
   */
  public void listProperties(PrintStream out, String indent)
  {
  }

  /**
   * Handle a client-get return message; nothing to do.
   * @param returnMessage the returned message
   */
  public void onClientGetReturn(Message returnMessage)
  {
  }

  /**
   * Handle a create-item message from the server.
   * @param dispatcher the dispatcher of this timer
   * @param createMessage the create-timer message from the server
   */
  public synchronized void onCreate(Runform dispatcher, Message createMessage)
  {
    this.mDispatcher = dispatcher;
    mHandlerId  = createMessage.getHandlerId();  
    // Created here, so a schedule update requires onCreate to have run and onDestroy not to have
    // run yet.
    mTimer = new Timer(this);
  }

  /**
   * Handle a destory-item message from the server.  The implementation should
   * clean up after itslef.
   */
  public synchronized void onDestroy()
  {
    mHandler = null;

    if (mTimer != null)
    {
      // Killing the timer stops further firings; the null handler covers a run that is already
      // under way.
      mTimer.kill();  
      mTimer = null;
    }

  }

  /**
   * Handle a get-timeritem message from the server.
   * @param getMessage the get-item message from the server
   */
  public synchronized void onGet(Message getMessage)
  {
  }

  /**
   * Handle handler class registration.
   * @param handlerClassId the handler class Id
   */
  public synchronized void onRegister(int handlerClassId)
  {
    ApplicationTimer.sHandlerClassId = handlerClassId;
  }

  /**
   * Handle a single property update from the server.
   * @param propertyId the property ID of the message
   * @param value the property value sent with the message
   * @return true if the property was recognized and updated
   */
  public synchronized boolean onUpdate(int propertyId, Object value)
  {
    boolean processed = false;

    switch (propertyId)
    {
     case 105: // cancel the timer
       // mCancelled is set even when nothing is scheduled, so a firing already in progress is
       // dropped in run.
       if ((mTimer != null ) && (mTimer.isScheduled())) mTimer.cancel();  
       mCancelled = true; 
       processed = true; 
       break; 
     case 373: // schedule the timer with this interval
       // The interval arrives as an Integer, and each schedule update restarts the timer with it.
       mDelay =  ((Integer) value).intValue(); 
       mTimer.schedule(mDelay);                 
       mCancelled = false;
       processed = true; 
       break; 
    }

    return(processed);
  }


  /**
   * Handle a set-item message from the server.  This method redirects
   * the message to the update method defined to deal with each property.
   *
   * @param message the set-item message from the server
   */
  public synchronized void onUpdate(Message message)
  {
    int numProperties = message.size();

    for (int i=0; i < numProperties; i++)
    {
      boolean recognized = onUpdate(message.getPropertyAt(i), 
                                    message.getValueAt(i)); 
      if (recognized);
    }
  }

  public void run()
  {
    // The message is built before the checks, so the fallback below can dispatch the same object.
    Message timerMessage = new Message(this, 374,null);

    if (!mCancelled)
    {
      if (mHandler != null)
      {
        //queue action for dispatch
        try
        {
          //post the timer message to the AWT event queue
          java.awt.Component component = mDispatcher.getApplet().getDesktop().getDesktopComponent();
          // The id lies above RESERVED_ID_MAX, the range AWT keeps for its own events, so it
          // cannot clash with system events. Posting to the system queue makes the message
          // dispatch on the event dispatch thread.
          java.awt.AWTEvent evt = new oracle.forms.ui.TimerEvent(component,java.awt.AWTEvent.RESERVED_ID_MAX + 20, timerMessage);
          java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
          java.awt.EventQueue evtq = tk.getSystemEventQueue();
          evtq.postEvent(evt);
        }
        catch (Exception e)
        {
          // If posting fails, the message is dispatched directly on the timer thread instead.
          System.out.println(e);
          getDispatcher().onMessage(timerMessage, 0);
        }
      }
    }
  }
}
