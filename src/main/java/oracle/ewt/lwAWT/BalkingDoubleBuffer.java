package oracle.ewt.lwAWT;

/**
 * A double buffer that never waits: while another paint holds it, the caller paints unbuffered.
 */
class BalkingDoubleBuffer extends DoubleBuffer
{
  protected boolean waitForBuffer()
  {
    // Never waits. A busy buffer makes the caller paint unbuffered.
    return false;
  }
}
