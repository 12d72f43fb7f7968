package oracle.forms.engine;

/**
 * Thread of the runtime Runform that sends the initial message and waits for
 * the server's reply, so the applet's start does not block on it.
 */
class RunRT extends Thread
{
  private RunformRT mRunform;
  private Message mMessage;

  RunRT(RunformRT runform, Message message)
  {
    super("RunRT");
    mRunform = runform;
    mMessage = message;
  }

  public void run()
  {
    // Runs the send and the wait for the reply block on this thread, since a SEND_BLOCK reads
    // until the server's terminal message.
    mRunform.onMessage(mMessage, Runform.SEND_BLOCK);
  }
}
