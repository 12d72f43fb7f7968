/*
 * Lazily created shared image painter that centers the image set's minimum size inside the paint
 * rectangle and then hands the shifted origin to the superclass painter.
 */
package oracle.forms.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.PaintContext;

public class OracleCenteredPainter extends ImageSetPainter
{
  private static OracleCenteredPainter sInstance;
  private OracleCenteredPainter()
  {
  }

  public static OracleCenteredPainter getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new OracleCenteredPainter();
    }
    return sInstance;
  }

  public void paint(PaintContext context, Graphics g, int x, int y, int width, int height)
  {
    Dimension imageSize = getMinimumSize(context);

    int newX;
    // Both branches give x plus half the width difference, truncated toward zero; an image 30 wide
    // in a width of 20 gives x - 5, and one 10 wide gives x + 5.
    if (imageSize.width > width)
    {
      newX = x - ((imageSize.width - width) / 2);
    } else {
      newX = x + ((width - imageSize.width) / 2);
    }

    int newY;
    if (imageSize.height > height)
    {
      newY = y - ( (imageSize.height - height) / 2);
    } else {
      newY = y + ((height - imageSize.height) / 2);
    }
    super.paint(context,g,newX,newY,width,height);
  }
}
