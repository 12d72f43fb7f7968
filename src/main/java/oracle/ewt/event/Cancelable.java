package oracle.ewt.event;

/**
 * An event whose listeners may veto the change it announces.
 */
public interface Cancelable
{
  /**
   * Cancels the change the event announces.
   */
  public void cancel();
}
