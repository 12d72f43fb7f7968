package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * An offscreen image that components paint into before it is copied to the screen in one step,
 * so the screen never shows a half-painted area. One paint holds it at a time: a paint started
 * again by the thread that holds it gets no buffer, and paints straight to the screen; a paint
 * from another thread gets what waitForBuffer decides.
 */
public abstract class DoubleBuffer
{
  /**
   * Takes the buffer for a paint of width by height made for component. Returns a Graphics on
   * it, clipped to that size, or null when the caller must paint unbuffered. Each call that
   * returns a Graphics must be paired with endPaint.
   */
  public synchronized Graphics beginPaint(Component component,
                                          int width, int height)
  {
    // An empty or negative area takes no buffer, so the caller paints unbuffered and needs no
    // endPaint.
    if (width <= 0 || height <= 0)
      return null;
    if (_owner != null)
    {
      // A nested paint on the owning thread gets null, since waiting for its own endPaint would
      // never end.
      if (_owner == Thread.currentThread() || !waitForBuffer())
        return null;
    }
    Image image = _image;
    if (image == null || image.getWidth(null) < width ||
        image.getHeight(null) < height)
    {
      int newWidth = width;
      int newHeight = height;
      // Grows to the largest size asked for so far, so the buffer is not remade for every size.
      if (image != null)
      {
        newWidth = Math.max(width, image.getWidth(null));
        newHeight = Math.max(height, image.getHeight(null));
        image.flush();
      }
      image = component.createImage(newWidth, newHeight);
      if (image == null)
        return null;
      _image = image;
    }
    Graphics g = image.getGraphics();
    if (g == null)
      return null;
    // The buffer may be larger than asked; e.g. a 400 by 300 buffer serving a 100 by 50 paint is
    // clipped to 100 by 50.
    g.clipRect(0, 0, width, height);
    // The owner is set only once a Graphics exists, so every null return above leaves the buffer
    // free.
    _owner = Thread.currentThread();
    return g;
  }

  /**
   * Copies the width by height top left of the buffer onto g at x, y and frees the buffer.
   */
  public synchronized void endPaint(Graphics g, int x, int y,
                                    int width, int height)
  {
    try
    {
      Image image = _image;
      if (image != null)
        g.drawImage(image, x, y, x + width, y + height,
                    0, 0, width, height, null);
    }
    finally
    {
      // Frees the buffer even if drawImage throws, and wakes any thread waiting in waitForBuffer.
      _owner = null;
      notifyAll();
    }
  }

  /**
   * Drops the offscreen image; the next paint makes a new one.
   */
  public synchronized void flush()
  {
    // Left alone while a paint holds the buffer.
    if (_owner == null && _image != null)
    {
      _image.flush();
      _image = null;
    }
  }

  /**
   * Called, holding this buffer's lock, when another thread's paint holds the buffer. Returns
   * true once the buffer is free, or false to have the caller paint unbuffered.
   */
  protected abstract boolean waitForBuffer();

  /**
   * True while a paint holds the buffer.
   */
  protected final synchronized boolean isInUse()
  {
    return _owner != null;
  }

  private Image _image;
  private Thread _owner;
}
