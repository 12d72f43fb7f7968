package oracle.ewt.graphics;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Image helpers.
 */
public final class ImageUtils
{
  private ImageUtils()
  {
  }

  /**
   * Waits until the image is fully loaded.
   * @return true if it loaded, false if loading failed, was aborted or
   *         was interrupted
   */
  public static boolean loadImage(Image image)
  {
    // A new tracker is used for each call, so id 0 never mixes images from different callers.
    MediaTracker tracker = new MediaTracker(_sTrackerComponent);
    tracker.addImage(image, 0);
    try
    {
      tracker.waitForID(0);
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag so the caller can still see it.
      Thread.currentThread().interrupt();
      return false;
    }

    // A load that fails or is aborted leaves COMPLETE unset.
    return (tracker.statusID(0, false) & MediaTracker.COMPLETE) != 0;
  }

  // MediaTracker needs a component only to reach the toolkit.
  private static final Component _sTrackerComponent = new Canvas();
}
