package oracle.ewt.help;

/**
 * A component that can show help. Its topic, book and provider are
 * inherited from the nearest HelpCapable parent when it has none of its own.
 */
public interface HelpCapable
{
  /**
   * Returns the help topic identifier, or null.
   */
  public String getHelpTopic();

  /**
   * Returns the "handle" of the help book holding the topic, or null.
   */
  public Object getHelpBook();

  /**
   * Returns the provider that shows the help, or null.
   */
  public HelpProvider getHelpProvider();
}
