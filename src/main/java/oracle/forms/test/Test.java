package oracle.forms.test;

import java.io.PrintStream;

/**
 * Hook of the test tools: every object that a test run inspects can list its
 * properties on a stream.
 */
public interface Test
{
  /**
   * Print the properties of this object, each line starting with the given
   * indent.
   */
  public void listProperties(PrintStream out, String indent);
}
