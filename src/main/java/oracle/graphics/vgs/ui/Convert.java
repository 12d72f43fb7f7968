package oracle.graphics.vgs.ui;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Static helpers for stream decoding, angle units, array reshaping and point transforms.
 */
public class Convert
{
  /* 0x80 minimum value */
  static final int VGneg = -128;
  /* units per degree */
  public static final int VGS_TICS = 64;
  private Convert()
  {
  }

  /**
   *The original database data is not signed data,
   * but rather is stored as an integer, a short or
   * a byte with the following significance:
   * 0x80 (-128)  minimum value
   * 0x7F (127)   maximum value
   * This method will translate the Oracle data type into an integer in Java
   *
   */
  public final static int OracleIntToJava(DataInputStream input)
                     throws IOException
  {
    int result;
    int sign = 1;
    // read() yields 0..255, or -1 at end of stream. -1 has the high bits set and so takes the
    // negative path.
    int byte0 = input.read();
    int byte1 = input.read();
    int byte2 = input.read();
    int byte3 = input.read();

    // The top bit is a sign flag over a magnitude, not two's complement, e.g. 80 00 00 05 decodes
    // to -5 and 00 00 00 05 to 5.
    if ( ( byte0 & 0xFFFFFF80 ) != 0 )
    {
      sign = -1;
      byte0 = byte0 & 0x7F; // turn off minimum flag
    }

    byte0 = byte0 << 0x18; // most significant to 24
    byte1 = byte1 << 0x10; // next most significant to 16
    byte2 = byte2 << 8;    // next most significant to 8

    result = byte0 + byte1 + byte2 + byte3; // sum all bytes

    return result * sign; // set negative if neccesary
  }


  /**
   *The original database data is not signed data,
   * but rather is stored as an integer, a short or
   * a byte with the following significance:
   * 0x80 (-128)  minimum value
   * 0x7F (127)   maximum value
   * This method will translate the Oracle data type into an integer in Java
   *
   */
  public final static short OracleShortToJava(DataInputStream input)
                      throws IOException
  {
    short result;
    int sign = 1;
    int byte0 = input.read();
    int byte1 = input.read();

    if ( ( byte0 & 0xFFFFFF80 ) != 0 )
    {
      sign = -1;
      byte0 = byte0 & 0x7F; // turn off minimum flag
    }

    byte0 = byte0 << 8;    // most significant to 8

    // Same sign-magnitude rule on two bytes, e.g. 80 05 gives -5. The magnitude reaches 0x7FFF.
    result = (short) (byte0 + byte1); // sum all bytes

    return (short) (result * sign); // set negative if neccesary
  }



  /*%
    Convert Visual Guide angle into radians
  */

  public final static double VGAngle(int angle)
  {
    /* units of 64 are 1 degree */
    return (((angle % (VGS_TICS * 360))/(double)(VGS_TICS) * Math.PI) / 180);
  }



  /*% returns a duplicate of the array */
  public final static int [] copyArray(int [] inArray)
  {
    int[] newArray = new int[inArray.length];
    for (int i = 0; i < inArray.length; i++)
    {
      newArray[i] = inArray[i];
    }

    return newArray;
  }



  public final static int degreesAngle(int angle)
  {
    // 64 units per degree. The modulo keeps the sign, so 5760 and -5760 both give 270, and 0 gives
    // 360.
    int cntAngle = angle % (VGS_TICS * 360);
    int cntDiv = cntAngle / VGS_TICS;

    if ( cntAngle < 0 )
      cntAngle = 360 + cntDiv;
    else
      cntAngle = 360 - cntDiv;
    return cntAngle;
  }



  public final static int degreesLhand(int angle)
  {
    // Whole degrees, sign kept, truncated toward zero, e.g. 5760 gives 90 and 100 gives 1.
    return ( ( angle % ( VGS_TICS * 360 ) ) / VGS_TICS );
  }



  /**
   * flips the array 180 degrees
   */
  public final static int [][] flipArray180(int[][] inArray)
  {
    // Assumes a non-empty rectangular array. Element [0][0] ends up at the last row and last
    // column.
    int[][] newArray = new int[inArray.length][inArray[0].length];

    for (int y = inArray.length - 1, origY = 0; y >= 0; y--, origY++)
    {
      for (int x = inArray[0].length - 1, newX = 0; x >= 0; x--, newX++)
      {
        newArray[y][x] = inArray[origY][newX];
      }
    }
    return newArray;
  }



  /**
   * flips the array 270 degrees
   */
  public final static int [][] flipArray270(int[][] inArray)
  {
    int origX = 0;
    // Row x of the result is column x of the input, read from the last row up, so the dimensions
    // swap.
    int[][] newArray = new int[inArray[0].length][inArray.length];

    for (int x = 0; x < inArray[0].length; x++)
    {
      for (int origY = inArray.length - 1, newX = 0; origY >= 0; origY--, newX++)
      {
        newArray[x][newX] = inArray[origY][origX];
      }
      origX++;
    }

    return newArray;
  }



  /**
   * flips the array 90 degrees
   */
  public final static int [][] flipArray90(int[][] inArray)
  {
    // Row x of the result is column (width-1-x) of the input, read top to bottom, e.g. a 2x3 input
    // gives 3x2.
    int[][] newArray = new int[inArray[0].length][inArray.length];
    int origY = 0;
    for (int y = 0; y < inArray.length; y++)
    {
      for (int x = inArray[0].length - 1, newX = 0; x >= 0; x--, newX++)
      {
        newArray[x][y] = inArray[origY][newX];
      }
      origY++;
    }

    return newArray;
  }



  /**
   *grow(increase) the array by the given increment
   */
  public final static int [] growArray(int[] inData, int amount)
  {
    // The added slots are left zero.
    int[] newArray = new int[inData.length + amount];
    for (int i = 0; i < inData.length; i++)
    {
      newArray[i] = inData[i];
    }
    return newArray;
  }



  public final static Polygon mirrorInX(Polygon poly , int mirrorXin)
  {
    Polygon newPoly = new Polygon();
    // Each x becomes 2*mirrorXin - x, e.g. axis 10 maps 3 to 17. Points are emitted in reverse
    // order.
    for (int i = poly.npoints - 1; i >= 0; i--)
    {
      int x = poly.xpoints[i];
      int x2 = (x - mirrorXin);
      x = mirrorXin - x2;
      newPoly.addPoint(x,poly.ypoints[i]);
    }
    return newPoly;
  }



  public final static Polygon mirrorInY(Polygon poly , int mirrorYin)
  {
    Polygon newPoly = new Polygon();
    for (int i = poly.npoints - 1; i >= 0; i--)
    {
      int y = poly.ypoints[i];
      int y2 = (y - mirrorYin);
      y = mirrorYin - y2;
      newPoly.addPoint(poly.xpoints[i], y);
    }
    return newPoly;
  }



  /**
   * rotate a point
   */
  public final static Point rotatePt(Point inPt, Point center, double angle)
  {
    int newx, newy;
    int x,y;
    Point returnPt;

    x = inPt.x - center.x;
    y = inPt.y - center.y;

    double cosine = Math.cos(angle);
    double sine   = Math.sin(angle);

    // Rotation about center by angle in radians. Offsets are truncated toward zero before the
    // centre is added back.
    newx = (int) ( ( x * cosine ) - (  y * sine ) ) + center.x;
    newy = (int) ( ( x * sine ) + (  y * cosine ) ) + center.y;
    returnPt = new Point( newx , newy );
    return returnPt;
  }



  /**
   * rotate a series of points
   */
  public final static Polygon rotatePts(Polygon inPts, Point center, double angle)
  {
    int newx, newy;
    int x,y;

    double cosine = Math.cos(angle);
    double sine   = Math.sin(angle);
    Polygon returnPts   = new Polygon();

    for (int i = 0; i < inPts.npoints; i++)
    {
      x = inPts.xpoints[i] - center.x;
      y = inPts.ypoints[i] - center.y;
      newx = (int) ( ( x * cosine ) - (  y * sine ) ) + center.x;
      newy = (int) ( ( x * sine ) + (  y * cosine ) ) + center.y;
      returnPts.addPoint(newx, newy);
    }
    return returnPts;
  }



  /**
   * rotate a rectangle
   */
  public final static Polygon rotateRect(Rectangle inRect, Point center, double angle)
  {
    Polygon outRect;


    outRect = new Polygon();
    // Corners run top-left, bottom-left, bottom-right, top-right before rotation.
    outRect.addPoint(inRect.x, inRect.y);
    outRect.addPoint(inRect.x, inRect.y + inRect.height);
    outRect.addPoint(inRect.x + inRect.width, inRect.y + inRect.height);
    outRect.addPoint(inRect.x + inRect.width, inRect.y);

    return rotatePts(outRect, center, angle);
  }
}
