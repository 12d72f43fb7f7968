/*
 * Rotates an image passing through an AWT filter chain by a whole number of degrees, buffering
 * every pixel and sending the result only once the image is complete. The constructor splits the
 * angle into a quarter-turn part (rightAngle) and a residual from -45 up to but not including 45
 * degrees. setDimensions allocates the buffer and works out the output size, and the setPixels
 * methods fill the buffer. imageComplete then applies three shears for the residual, then the
 * quarter-turn flip, and sends the rows on. setDimensions must run before setPixels, because it
 * creates mAPixels.
 */
package oracle.graphics.vgs.ui;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

public class RotateFilter extends ImageFilter
{
  /**
   * Every row is sent with the default ARGB model, matching what setColorModel reports.
   */
  private static java.awt.image.ColorModel defaultRGB = java.awt.image.ColorModel.getRGBdefault();


  private double mAngle;
  private double mXShear;
  private double mYShear;
  /**
   * inRows and inCols keep the source size; outRows and outCols become the output size and are
   * swapped in imageComplete for 90 and 270 degree turns.
   */
  public int inRows;
  public int inCols;
  public int outRows;
  public int outCols;
  private int mYMinClip;
  /**
   * Counts of rows and columns trimmed from each side by the vertical shear and the final
   * horizontal shear, passed to shearArray as offsets.
   */
  private int mXMinClip;
  private int xShearColumns;
  private int xShearPixels[][];
  private int mAPixels[][];
  private int mPreviousRed = 0;
  private int mPreviousGreen = 0;
  private int mPreviousBlue = 0;
  private int mPreviousSmear = 0;
  private int mPreviousPixel = 0;
  private int mDegrees;
  private int rightAngle;
  private int mBackColor;
  private boolean smearAlphaOnly;
  private double mSmear;

  /**
   * Examples: angle 330 gives mDegrees -30 and rightAngle 0; angle 100 gives 10 and 90; angle -100
   * gives -10 and 270.
   */
  public RotateFilter(int angle, boolean smearAlpha, int backColor)
  {
    smearAlphaOnly = smearAlpha;
    mBackColor = backColor;
    mDegrees = angle % 360;
    rightAngle = 0;
    if (mDegrees >= 315)
      mDegrees -= 360;
    else if (mDegrees < -315)
      mDegrees += 360;
    else
      setOffsets(270);
    mAngle = Math.PI * mDegrees / 180.0;
    // The horizontal shear uses tan(angle/2) and the vertical shear sin(angle), as in the standard
    // three-shear rotation; only the magnitudes are kept, and shearArray takes the direction from
    // the sign of mDegrees.
    mXShear = Math.tan(mAngle/2.0);
    mYShear = Math.sin(mAngle);
    if (mXShear < 0)
      mXShear = -mXShear;
    if (mYShear < 0)
      mYShear = -mYShear;
  }

  /**
   * Return the X offset needed to draw image transformed
   *
   * @return  xOffset
   */
  public int getXOffset()
  {
    // Negative when the output is larger, for example inCols 100 and outCols 118 gives -9.
    return (inCols - outCols)/2;
  }

  /**
   * Return the Y offset needed to draw image transformed
   *
   * @return  yOffset
   */
  public int getYOffset()
  {
    return (inRows - outRows)/2;
  }

  public void imageComplete(int status)
  {
    // On abort or error the status is passed on and no pixels are sent.
    if ((status == ImageConsumer.IMAGEABORTED) || (status == ImageConsumer.IMAGEERROR))
    {
      consumer.imageComplete(status);
      return;
    }
    if (mDegrees != 0)
    {
      // The first shear widens rows to xShearColumns, the second shifts columns into outRows after
      // trimming mYMinClip, and the third shifts rows into outCols after trimming mXMinClip.
      mAPixels = shearArray(true, xShearColumns, mAPixels, 0);
      mAPixels = shearArray(false, outRows, mAPixels, mYMinClip);
      mAPixels = shearArray(true, outCols, mAPixels, mXMinClip);
    }
    // The sizes are swapped before the flip so they match the swapped dimensions already reported
    // in setDimensions.
    if ((rightAngle == 90) || (rightAngle == 270))
    {
      int temp;
      temp = outRows;
      outRows = outCols;
      outCols = temp;
      if (rightAngle == 90)
        mAPixels = Convert.flipArray90(mAPixels);
      else
        mAPixels = Convert.flipArray270(mAPixels);
      for(int row = 0; row < outRows; row++)
        consumer.setPixels(0, row, outCols, 1, defaultRGB,
                           mAPixels[row], 0, outCols);
    }
    else if (rightAngle == 180)
    {
      mAPixels = Convert.flipArray180(mAPixels);
      for(int row = 0; row < outRows; row++)
        consumer.setPixels(0, row, outCols, 1, defaultRGB,
                           mAPixels[row], 0, outCols);
    }
    else
      for(int row = 0; row < outRows; row++)
        consumer.setPixels(0, row, outCols, 1, defaultRGB,
		               mAPixels[row], 0, outCols);
    consumer.imageComplete(status);
  }

  public void setColorModel(ColorModel mod)
  {
    // The incoming model is ignored, because the buffered pixels are already converted to default
    // RGB.
    consumer.setColorModel(defaultRGB);
  }

  public void setDimensions(int xSize, int ySize)
  {
    outRows = ySize;
    inRows = outRows;
    outCols = xSize;
    inCols = outCols;
    mAPixels = new int[inRows][inCols];
    if (mDegrees != 0)
    {
      // Worked example for a 100x100 image at 10 degrees (shears about 0.0875 and 0.1736):
      // xShearColumns 109, outRows 119 minus 2*1 gives 117, then outCols 120 minus 2*1 gives 118.
      xShearColumns = (int)Math.ceil(inRows * mXShear + inCols);
      outRows = (int)Math.ceil(xShearColumns * mYShear + inRows);
      mYMinClip = (int)(mYShear *(xShearColumns - inCols));
      outRows -= (2*mYMinClip);
      outCols = (int) Math.ceil(outRows * mXShear + xShearColumns);
      mXMinClip = (int) (mXShear *(int)(xShearColumns*mYShear - mYMinClip));
      outCols -= (2*mXMinClip);
    }
    else
      xShearColumns = inCols;

    // For 90 and 270 degrees the consumer is given height and width swapped.
    if ((rightAngle == 90) || (rightAngle == 270))
      consumer.setDimensions(outRows, outCols);
    else
      consumer.setDimensions(outCols, outRows);
  }

  public void setHints(int originalHints)
  {
    // Sets the standard top-down-left-right, complete-scanlines and single-pass hints, and keeps
    // only the single-frame bit of the original hints.
    int myHints = 0xE | originalHints & 0x10;
    consumer.setHints(myHints);

  }

  private void setOffsets( int newAngle)
  {
    // Recursion steps newAngle down by 90 from 270 until mDegrees falls in [newAngle-45,
    // newAngle+45); a negative newAngle such as -90 is stored as 270.
    if ((mDegrees < (newAngle-45)) || (mDegrees >= (newAngle + 45)))
      setOffsets(newAngle - 90);
    else
    {
      mDegrees -= newAngle;
      if (newAngle >= 0)
        rightAngle = newAngle;
      else
        rightAngle = newAngle + 360;
    }
  }

  public void setPixels(int x, int y, int w, int h,
                        java.awt.image.ColorModel model, byte pixels[], int off,
                        int scansize)
  {
    int i = off;

    // With smearAlphaOnly, the first pixel of a delivery starting at (0,0) becomes the background
    // color, replacing the constructor value.
    if ((y == 0) && smearAlphaOnly && (x == 0))
      mBackColor = model.getRGB((pixels[i] & 0xff));
    for (int madeY = y; madeY < y + h; madeY++)
    {
      for (int madeX = x; madeX < x + w; madeX++)
      {
        int newValue;

        // Pixels equal to the background color are stored as 0, which later shears treat as empty;
        // the byte index is masked to 0..255 before lookup.
        if ((newValue = model.getRGB(pixels[i]&0xFF)) == mBackColor)
          mAPixels[madeY][madeX] = 0;
        else
          mAPixels[madeY][madeX] = newValue;
        i++;
      }
      // Skips the padding between rows when scansize is larger than w.
      i = i + (scansize - w);
    }
  }

  public void setPixels(int x, int y, int w, int h,
                        java.awt.image.ColorModel model, int pixels[], int off,
                        int scansize)
  {
    int i = off;

    if ((y == 0) && smearAlphaOnly && (x == 0))
      mBackColor = model.getRGB(pixels[i]);
    for (int madeY = y; madeY < y + h; madeY++)
    {
      for (int madeX = x; madeX < x + w; madeX++)
      {
        int newValue;

        // Same buffering as the byte version, but the int pixel is passed to the model unchanged.
        if ((newValue = model.getRGB(pixels[i])) == mBackColor)
          mAPixels[madeY][madeX] = 0;
        else
          mAPixels[madeY][madeX] = newValue;
        i++;
      }
      i = i + (scansize - w);
    }
  }

  private int[][] shearArray(boolean columns, int resultSize, int originalArray[][], int offset)
  {
    int i, j;
    double fraction;
    int intPart;
    // The sign of the residual angle decides which side of the image each shear pivots on.
    int xInvert = mDegrees > 0 ? 1: 0;
    int resultRows,
        resultCols,
        origRows,
        origCols;
    int lineCount;
    int counter;
    int newArray[][];

    origCols = originalArray[0].length;
    origRows = originalArray.length;
    if (columns)
    {
      resultRows = origRows;
      resultCols = resultSize;
      lineCount = origRows;
    }
    else
    {
      resultRows = resultSize;
      resultCols = origCols;
      lineCount = origCols;
    }
    newArray = new int[resultRows][resultCols];

    // Start with the new array filled with zeros.
    for (i = 0; i < resultRows; i++)
      for (j = 0; j < resultCols; j++)
        newArray[i][j] = 0;
    for (counter = 0; counter < lineCount; counter++)
    {
      // Allow for pivoting on opposite sides of the image for different slants.
      if (columns)
      {
        if (xInvert == 1)
          fraction = counter * mXShear;
        else
          fraction = (lineCount - counter) * mXShear;
      }
      else
      {
        if (xInvert == 1)
          fraction = (lineCount - counter) * mYShear;
        else
          fraction = counter * mYShear;
      }
      // The whole part of the shift places the line, and the fractional part is kept in mSmear for
      // smearColor.
      intPart = (int) fraction;
      // Save the part we're going to carry with us to the next set of pixels
      mSmear = fraction - intPart;
      intPart -= offset;  // offset where the shear data starts
      // Start each line's smear from the background color
      smearColor(mBackColor);
      if (columns)
      {
        for (i=0; i < origCols; i++)
        {
          // Positions outside the result are skipped, but intPart still advances so the remaining
          // pixels keep their places.
          if ((intPart < 0) || (intPart >= resultSize))
            intPart++;
          else
          {
            int currentPixel;

            currentPixel = originalArray[counter][i];
            newArray[counter][intPart] = smearColor(currentPixel);
            intPart++;
          }
        }
      }
      else
      {
        for (i=0; i < origRows; i++)
        {
          if ((intPart < 0) || (intPart >= resultSize))
            intPart++;
          else
          {
            int currentPixel;

            currentPixel = originalArray[i][counter];
            newArray[intPart][counter] = smearColor(currentPixel);
            intPart++;
          }
        }
      }
    }
    return newArray;
  }

  private int smearColor(int originalColor)
  {
    int newColor;

    // Filter out the background color so it doesn't smear.
    if (!smearAlphaOnly)
    {
      // A zero, or empty, pixel outputs 0 and clears the carried smear.
      if (originalColor == 0)
      {
        mPreviousSmear = 0;
        mPreviousPixel = 0;
        newColor = 0;
      }
      else
      {
        int newSmearR,
            newSmearG,
            newSmearB,
            newSmearA;
        int newSmear;

        // Generate the new smear and output color[s]
        newSmearA = (int)((0xFF & (originalColor >> 24)) * mSmear);
        newSmearR = (int)((0xFF & (originalColor >> 16)) * mSmear);
        newSmearG = (int)((0xFF & (originalColor >>  8)) * mSmear);
        newSmearB = (int)((0xFF & (originalColor)) * mSmear);
        // The red, green and blue shares of this pixel, scaled by mSmear, are packed into
        // newSmear; the result subtracts this pixel's own share and adds the share carried from
        // the previous pixel.
        newSmear  =  0xFF            |
                     newSmearR << 16 |
                     newSmearG <<  8 |
                     newSmearB;
        if (mPreviousPixel == 0)
          newColor = originalColor;
        else
          newColor = originalColor - newSmear + mPreviousPixel;
        mPreviousPixel = newSmear;
      }
    }
    else
      newColor = originalColor;
    return newColor;
  }

}
