package oracle.ewt.lwAWT;

/**
 * A container that paints its children through a double buffer. Its repaints can be frozen
 * while a change is made in several steps, and are then painted together.
 */
public interface DoubleBufferer
{
  /**
   * Holds back repaints; each call needs a matching unfreezeRepaints.
   */
  public void freezeRepaints();

  /**
   * Ends one freeze; the last one paints every area held back.
   */
  public void unfreezeRepaints();
}
