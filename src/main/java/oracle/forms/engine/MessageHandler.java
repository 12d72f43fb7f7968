package oracle.forms.engine;

/**
 * An object the server creates, changes and destroys through messages. The
 * dispatcher (Runform) creates each handler from its class id, registers it
 * under its handler id and hands it every message addressed to that id.
 */
public interface MessageHandler
{
  /**
   * Return the dispatcher this handler was created by.
   */
  public Runform getDispatcher();

  /**
   * Return the message to send before every outgoing message while this
   * handler observes the communication, or null.
   */
  public Message getFinalMessage();

  /**
   * Return the class id this handler was registered with.
   */
  public int getHandlerClassId();

  /**
   * Return the id the server gave this handler.
   */
  public int getHandlerId();

  /**
   * Handle the server's answer to a client get.
   */
  public void onClientGetReturn(Message returnMessage);

  /**
   * Handle the create message from the server.
   */
  public void onCreate(Runform dispatcher, Message createMessage);

  /**
   * Handle the destroy message from the server.
   */
  public void onDestroy();

  /**
   * Fill in the values the server asks for.
   */
  public void onGet(Message getMessage);

  /**
   * Called on the first use of the handler class.
   */
  public void onRegister(int handlerClassId);

  /**
   * Handle an update message from the server.
   */
  public void onUpdate(Message message);
}
