/*
 * Elliptical arc graphic that unpacks its box, start and end angles (64 units per degree) and its
 * chord and closed flags from a stream. From these it builds a polygon that approximates the
 * curve. pUnpack and drawGraphic both call recalc, which either keeps the shape as a plain oval or
 * samples its outline with toPoly and rotates that outline when the graphic is rotated.
 * drawGraphic then fills and strokes the oval or polygon with device colours, restoring the
 * caller's colour afterwards.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Arc extends Graphic
{

  public Arc()
  {
    setClassType((byte) 3);
    setPoly(new Polygon());
    mVGEnd = 0;
    mVGStart = 0;
    mEndAngle = 0;
    mStartAngle = 0;
    mChord = false;
    mOval = false;
    mClosed = false;
  }



  public void drawGraphic(Graphics g,Device dev)
  {
    super.drawGraphic(g,dev);

    if ( getDirty() )
    {
      recalc();
    }
    int x = getVisualX(getX(),getWidth());
    Polygon poly = getVisualPoly(mPoly);

    Color        oldcolor  = g.getColor();
    Color     back_fill = dev.getColorEntry(getBackFillColor());
    Color     fore_fill = dev.getColorEntry(getForeFillColor());
    Color     back_edge = dev.getColorEntry(getBackEdgeColor()) ;
    Color     fore_edge = dev.getColorEntry(getForeEdgeColor()) ;

    // A pattern of 0xFF turns filling off; pattern 0 uses the background fill colour, and any
    // other value uses the foreground one.
    if(getFillPattern() != 0xFF)
    {
      g.setColor(getFillPattern() == 0 ? back_fill : fore_fill);
      if (mOval)
      {
        g.fillOval(x,getY(),getWidth(),getHeight());
      }
      else
      {
        g.fillPolygon(poly);
      }
    }

    if(getEdgePattern() != 0xFF)
    {
      g.setColor(getEdgePattern() == 0 ? back_edge : fore_edge);
      if (!mOval)
      {
        // With 5 points and neither flag set, i runs from 1 to 3 and draws 0-1, 1-2 and 2-3.
        // Setting closed or chord also draws 3-4, and closed then joins point 4 back to point 0.
        int last = poly.npoints - 1;
        if ( getClosed() || isChord() ) last++;
        int i;
        for(i = 1; i < last; i++)
          Graphic.drawLine(g,poly.xpoints[i-1],poly.ypoints[i-1],poly.xpoints[i],poly.ypoints[i],getBrushWidth() , true);
        if(getClosed())
          Graphic.drawLine(g,poly.xpoints[i-1],poly.ypoints[i-1],poly.xpoints[0],poly.ypoints[0],getBrushWidth() , true);
      }
      else
      {
        int thickness = getBrushWidth();
        if (thickness > 1)
        {
          // Thick outlines are drawn as concentric one-pixel ovals. Thickness 4 gives i from -2 to
          // 1, and each oval grows or shrinks by 2i so that all of them stay centred.
          for(int i = -thickness/2; i < thickness/2; i++)
          {
            g.drawOval(x+i,getY()+i,getWidth()-2*i,getHeight()-2*i);
          }
        }
        else
        {
          g.drawOval(x, getY(), getWidth(), getHeight());
        }
      }
    }
    g.setColor(oldcolor);
  }



  public boolean getClosed()
  {
    return mClosed;
  }



  public int getEndAngle()
  {
    return mEndAngle;
  }

  /**
   * Returns the poly attribute of the Arc object.
   */
  public Polygon getPoly()
  {
    return mPoly;
  }



  public int getStartAngle()
  {
    return mStartAngle;
  }



  private int getVGEnd()
  {
    return mVGEnd;
  }



  private int getVGStart()
  {
    return mVGStart;
  }



  public boolean isChord()
  {
    return mChord;
  }



  public void listProperties(PrintStream output, String indent)
  {
    super.listProperties(output,indent);
  }



  public int pUnpack(PackedTree unpackInto, DataInputStream src)
    throws IOException
  {
    super.pUnpack(unpackInto, src);

    setVGX(Convert.OracleIntToJava(src));
    setVGY(Convert.OracleIntToJava(src));
    setVGWidth(Convert.OracleIntToJava(src));
    setVGHeight(Convert.OracleIntToJava(src));
    // Start must be set before end, because setVGEnd stores the end angle relative to the start
    // angle that has already been converted.
    setVGStart(Convert.OracleShortToJava(src));
    setVGEnd(Convert.OracleShortToJava(src));

    if(src.readByte() == 1)
      setChord(true);
    else
      setChord(false);

    if(src.readByte() == 1)
      setClosed(true);
    else
      setClosed(false);
    recalc();
    return 1;
  }


  private void recalc()
  {
    // A full sweep (start equals end) is drawn as a true oval unless it is both rotated and
    // non-circular, since only a circle looks unchanged after rotation. When rotated, the inner
    // box is taken from the rotated points.
    if ((mVGStart == mVGEnd) && ((getVGWidth() == getVGHeight()) || !getRotated()) )
    {
      mOval = true;
    }
    else
    {
      mOval = false;
    }
    setInnerBox(getX(), getY(),getWidth(), getHeight());

    setPoly(toPoly(new Polygon(), getX(),getY(), getVGWidth(), getVGHeight(), mVGStart, mVGEnd, getClosed(), mChord, mTransform));
    if ( getRotated() )
    {
       setPoly(Convert.rotatePts(mPoly, getCenter() , getRotationAngle() ));
       setInnerBox(mPoly);
    }

    setDirty(false);
  }



  public boolean setChord(boolean newValue)
  {
    mChord = newValue;
    return true;
  }



  /**
   * Sets the closed attribute of the Arc object
   */
  private boolean setClosed(boolean newValue)
  {
    mClosed = newValue;
    return true;
  }



  private boolean setEndAngle(int newValue)
  {
    mEndAngle = newValue;
    return true;
  }



  private boolean setPoly(Polygon newValue)
  {
    mPoly = newValue;
    return true;
  }



  private boolean setStartAngle(int newValue)
  {
    mStartAngle = newValue;
    return true;
  }



  private boolean setVGEnd(int newValue)
  {
    mVGEnd = newValue;

    // For example, start 0 gives startAngle 360 and end 5760 gives degreesAngle 270, so endAngle
    // is -90.
    setEndAngle(Convert.degreesAngle(mVGEnd) - getStartAngle() );
    return true;
  }



  public boolean setVGStart(int newValue)
  {
    mVGStart = newValue;

    setStartAngle(Convert.degreesAngle(getVGStart()) );

    return true;
  }



  /**
   * Samples the ellipse inscribed in the box at a step of 1/points radians, where points comes
   * from the scaled larger dimension. With width 100, height 50 and an identity transform, points
   * is 50 and the step is 0.02, so a quarter arc takes about 79 samples.
   */
  public static Polygon toPoly(Polygon resultPoly, int l, int t,int width, int height, int start, int end, boolean isClosed, boolean isChord , Transform transform)
  {
    // special case
    if ( ( width == 0 ) && ( height == 0 ) )
    {
      resultPoly.addPoint( l, t );
      return resultPoly;
    }

    double dStart = Convert.VGAngle(start);
    double dEnd   = Convert.VGAngle(end);
    // Equal or reversed angles wrap forward by a full turn, so a start equal to the end samples
    // the whole ellipse.
    if (dEnd <= dStart) dEnd += Math.PI * 2;
    double dInc;
    int points;

    if ( height > width )
    {
      points = transform.scaleXValue( height );

    }
    else
    {
      points = transform.scaleYValue( width / 2 );
    }
    int dx = width;
    int dy = height;

    dx /= 2;
    dy /= 2;

    int cx = l + transform.scaleXValue( dx );
    int cy = t + transform.scaleYValue( dy );

    dInc = 1.0/points;

    for(double i = dStart; i < dEnd; i += dInc)
    {
      resultPoly.addPoint( cx + transform.scaleXValue((int) (dx * Math.cos(i))),
                           cy + transform.scaleYValue((int) (dy * Math.sin(i))));
    }
    if ( start != end )
    {
      // Partial arcs get the exact end point, then the centre unless chord is set, which makes a
      // pie wedge.
      resultPoly.addPoint(cx + transform.scaleXValue((int) (dx * Math.cos(dEnd))),
                           cy + transform.scaleYValue((int) (dy * Math.sin(dEnd))));
      if (!isChord)
      {
        resultPoly.addPoint(cx, cy);
      }
    }
    return resultPoly;
  }


  private int mStartAngle;
  private int mEndAngle;
  private int mVGStart;
  private int mVGEnd;
  private Polygon mPoly;
  private boolean mChord;
  private boolean mClosed;
  private boolean mOval;

}
