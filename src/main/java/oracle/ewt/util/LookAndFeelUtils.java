package oracle.ewt.util;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.ColorScheme;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Look and feel settings applied to whole component trees.
 */
public final class LookAndFeelUtils
{
  /**
   * Gives comp and every lightweight component inside it the color scheme scheme.
   */
  public static void setComponentTreeColorScheme(Component comp, ColorScheme scheme)
  {
    // A null component is ignored, so the walk can start from a component that may be absent.
    if (comp == null)
      return;

    if (comp instanceof LWComponent)
      ((LWComponent)comp).setColorScheme(scheme);

    // This is not an else: a lightweight component that is also a container gets the scheme and
    // then passes it on to its children.
    if (comp instanceof Container)
    {
      Component[] children = ((Container)comp).getComponents();

      for (int i = 0; i < children.length; i++)
        setComponentTreeColorScheme(children[i], scheme);
    }
  }

  private LookAndFeelUtils()
  {
  }
}
