package oracle.ewt.event.tracking;

import java.awt.event.KeyListener;

/**
 * An object whose key filters see the key events sent to it and its
 * children before they do.
 */
public interface KeyFilterProvider
{
  public void addKeyFilter(KeyListener listener);

  /**
   * Takes out a filter that was added with addKeyFilter.
   */
  public void removeKeyFilter(KeyListener listener);
}
