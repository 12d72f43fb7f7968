package oracle.forms.engine;

/**
 * The runtime variant of the applet: its client runtimes are RunformRTs,
 * which print alerts to the console and send the initial message from their
 * own thread.
 */
public class MainRT extends Main
{
  /**
   * Factory hook: every client runtime this applet creates is a RunformRT built with the given
   * parents.
   */
  protected Runform newRunform(Main parent, Runform parentClient)
  {
    return new RunformRT(parent, parentClient);
  }
}
