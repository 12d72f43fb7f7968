package oracle.ewt.help;

/**
 * Shows help for a HelpCapable component, such as when the user presses
 * the help key over it.
 */
public interface HelpProvider
{
  /**
   * Shows the topic of the given book; either may be null.
   */
  public void showHelp(Object helpBook, String helpTopic);
}
