package oracle.forms.ui;

import java.util.EventListener;

/**
 * Notified when a bean raises a custom event.
 */
public interface CustomListener extends EventListener
{
  /**
   * Receives the event object describing the bean's custom event.
   */
  public void customActionPerformed(CustomEvent event);
}
