/*
 * Runtime form of Runform that reports alerts on the console and shuts the applet down. It starts
 * the session by handing the first message to a RunRT thread.
 */
package oracle.forms.engine;

/**
 * RunformRT is the runtime version of Runform.
 */
public class RunformRT extends Runform
{

  /* --------------------------------------------------------------- */
  /* ---------------------   Construction   ------------------------ */
  /* --------------------------------------------------------------- */

  /**
   * Create a RunformRT
   */
  protected RunformRT(Main applet, Runform manager)
  {
    // Both arguments go straight to Runform, and no state of its own is kept.
    super(applet, manager);
  }

  /* --------------------------------------------------------------- */
  /* --------------------   Public Methods   ----------------------- */
  /* --------------------------------------------------------------- */

  /**
   * Show an error
   */
  public void showAlert(String message,  String details)
  {
    // No dialog is shown, so the message and any details go only to standard output, and the
    // details line is skipped when null.
    System.out.println("\n\n**********FRM-99999*************");
    System.out.println(message);
    if (details != null) System.out.println(details);
    // The applet is destroyed first and then stopped.
    getApplet().destroy();
    getApplet().stop();
  }

  /* --------------------------------------------------------------- */
  /* --------------------   Utility Methods   ---------------------- */
  /* --------------------------------------------------------------- */

  /**
   * Resume painting
   */
  protected void resumePainting()
  {
  }

  /**
   * Send the initial message
   */
  protected void sendInitialMessage() throws Exception
  {
    Message pushMsg;

    // When createInitialMessage returns null, nothing is sent and no thread starts. Otherwise the
    // splash screen is dismissed before the RunRT thread starts with that message.
    if ((pushMsg = createInitialMessage()) != null) 
    {
      getApplet().exitSplashscreen();
      new RunRT(this, pushMsg).start();
    }
  }

  /**
   * Suspend painting
   */
  protected void suspendPainting()
  {
  }

} // end class RunformRT
