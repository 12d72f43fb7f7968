package oracle.ewt;

import java.awt.FlowLayout;

/**
 * An EwtComponent that holds other components, laid out in a row by default like LWContainer.
 */
public class EwtContainer extends EwtComponent
{
  public EwtContainer()
  {
    // Each container gets its own FlowLayout instance, so no layout object is shared between
    // containers.
    setLayout(new FlowLayout());
  }
}
