/*
 * A component event that carries an engine Message for one of two event ids; clearTimerMessage
 * drops the message, so later getTimerMessage calls return null.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.event.ComponentEvent;

import oracle.forms.engine.Message;

public class TimerEvent extends ComponentEvent {
  
  private Message mTimerMsg = null;

  public static final int TIMER_EXPIRED    = 2019;
  public static final int JAVA_CONTAINER   = 2029;
  
  public TimerEvent(Component source, int id, Message e) {
    super(source, id);
    mTimerMsg = e;
  }
  
  public void clearTimerMessage() {
    mTimerMsg = null;
  }
  
  public Message getTimerMessage() {
    return mTimerMsg;
  }  
}
