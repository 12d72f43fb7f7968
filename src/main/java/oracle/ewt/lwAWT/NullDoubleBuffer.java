package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The double buffer used while double buffering is disabled: it never gives a buffer, so every
 * paint goes straight to the screen.
 */
class NullDoubleBuffer extends DoubleBuffer
{
  /**
   * There is one shared instance for all components, since it holds no state.
   */
  public static DoubleBuffer getDoubleBuffer()
  {
    return _sInstance;
  }

  public Graphics beginPaint(Component component, int width, int height)
  {
    // A null buffer makes SharedPainter.paint draw straight into the screen Graphics.
    return null;
  }

  protected boolean waitForBuffer()
  {
    return false;
  }

  private static final NullDoubleBuffer _sInstance = new NullDoubleBuffer();
}
