package oracle.ewt;

/**
 * Names an installed LookAndFeel and the class that implements it.
 */
public class LookAndFeelInfo
{
  /**
   * Neither value is checked here; both are kept exactly as given.
   */
  public LookAndFeelInfo(String name, String className)
  {
    _name = name;
    _className = className;
  }

  public String getName()
  {
    return _name;
  }

  public String getClassName()
  {
    return _className;
  }

  private final String _name;
  private final String _className;
}
