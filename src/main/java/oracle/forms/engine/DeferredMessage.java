package oracle.forms.engine;

/**
 * A message that another thread asked Runform to send while a thread was
 * already inside onMessage(), kept with its delivery mode until it can be
 * sent.
 */
class DeferredMessage
{
  /**
   * Neither field changes after construction.
   */
  private Message mMessage;
  private int mDeliveryTime;

  DeferredMessage(Message message, int deliveryTime)
  {
    mMessage = message;
    mDeliveryTime = deliveryTime;
  }

  /**
   * The message to send; null asks only for the delivery (a block).
   */
  Message getMessage()
  {
    return mMessage;
  }

  /**
   * The delivery mode asked for: Runform.SEND_BLOCK, SEND_ENQUEUE, ...
   */
  int getDeliveryTime()
  {
    return mDeliveryTime;
  }
}
