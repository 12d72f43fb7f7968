package oracle.ewt.lwAWT;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A component that sees the key events of its window that nobody consumed, after the focused
 * component has processed them.
 */
public interface KeyProcessor
{
  /**
   * Receives window key events left unconsumed after focused processing.
   */
  public void postProcessKey(KeyEvent event);

  public void addPostKeyListener(KeyListener listener);

  public void removePostKeyListener(KeyListener listener);
}
