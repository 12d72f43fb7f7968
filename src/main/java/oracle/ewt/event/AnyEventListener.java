package oracle.ewt.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Told before and after a component processes any event.
 */
public interface AnyEventListener extends EventListener
{
  /**
   * Called before the event is processed.
   */
  public void processEventStart(EventObject event);

  /**
   * Called after the event has been processed.
   */
  public void processEventEnd(EventObject event);
}
