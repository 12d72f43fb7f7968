/*
 * Declares what a client connection to a server must provide: opening and closing it, reading back
 * an object, sending a message or a terminal message, and reporting byte, message and round-trip
 * counters.
 */
package oracle.forms.net;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

public abstract interface Connection
{
  public abstract void connect()
    throws Exception;
  
  public abstract void disconnect()
    throws Exception;
  
  public abstract Object get()
    throws Exception;
  
  public abstract void putMessage(Message message)
    throws Exception;
  
  public abstract void putTerminal(TerminalMessage terminal)
    throws Exception;
  
  public abstract int getBytesCount();
  
  public abstract int getBytesReceivedCount();
  
  public abstract int getBytesSentCount();
  
  public abstract int getMessagesReceivedCount();
  
  public abstract int getMessagesSentCount();
  
  public abstract int getRoundTripsCount();
}
