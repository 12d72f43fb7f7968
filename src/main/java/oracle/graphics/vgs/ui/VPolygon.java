package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * <pre>
 * This class implements a Virtual Graphics Style polygon.  It maintains
 * the structure of the provided polygon.  If the polygon is rotated,
 * it maintains a rotated structure correct to the angle and center point
 * of the polygon.
 * </pre>
 */
public class VPolygon extends Graphic {

  /**
   * Default constructor.
   */
  public VPolygon() {
    super();
    setClassType((byte) 7);
    mPoly = new Polygon();
    mClosed = false;
  }

  public void drawGraphic(Graphics g, Device d) {
    Polygon p;
    // If the shape needs a recalc then do one
    if (getDirty()) {
      recalc();
    }

    if (getRotated())
      p = mPolyRotated;
    else
      p = mPoly;

    super.drawGraphic(g, d);

    // fetch the base colors

    drawPoly(g, getVisualPoly(p), mClosed, 
                d.getColorEntry(getForeFillColor()),
                d.getColorEntry(getBackFillColor()),
                d.getColorEntry(getForeEdgeColor()),
                d.getColorEntry(getBackEdgeColor()),
                getFillPattern(),getEdgePattern(),getBrushWidth());
  }

  /**
   * The fill colour follows the same rules as RoundRect.drawRoundRect. Edges are drawn segment by
   * segment at brushWidth, and a closing segment from the last point to the first is added only
   * when isLine is set.
   */
  public static void drawPoly(Graphics g, Polygon p,boolean isLine,
                              Color ffc, Color bfc,
                              Color fec, Color bec,
                              int fillPattern,int edgePattern,
                              int brushWidth) {

    // local vars
    Color c;
    Color savedColor = g.getColor();

    //first the insides
    if (fillPattern != PATTERN_TRANSPARENT) {
      //Determine which colour to use
      if (fillPattern == 0) {
        c = bfc;
      } else {
        c = ffc;
      }
      g.setColor(c);
      //Now fill the Polygon
      g.fillPolygon(p);
    }

    //now the outside
    Color d;
    if (edgePattern != PATTERN_TRANSPARENT) {
      //Determine which colour to use
      d = fec;
    } else {
      d = bec;
    }
    g.setColor(d);

    // first draw the center lines between points in the array
    int i;
    // When the loop ends, i holds the last point's index, which the closing segment uses. With one
    // point, the closing segment runs from that point to itself.
    for (i = 0; i < (p.npoints - 1); i++) {
      Graphic.drawLine(g,
                p.xpoints[i],
                p.ypoints[i],
                p.xpoints[i+1],
                p.ypoints[i+1],
                brushWidth, true);
    }

    // now draw the closing line
    if (isLine) {
      Graphic.drawLine(g,
                  p.xpoints[i],
                  p.ypoints[i],
                  p.xpoints[0],
                  p.ypoints[0],
                  brushWidth, true);
    }

    //now reset it for the next one
    g.setColor(savedColor);
  }

  public void listProperties(PrintStream ps, String prefix) {
    super.listProperties(ps, prefix);
  }

  /**
   * Stream order is point count, then sub-stream length, then the points as (x, y) pairs, then a
   * closed flag on the outer stream. A count of 0 or less reads nothing more and leaves the
   * polygon open and empty.
   */
  public int pUnpack(PackedTree pt, DataInputStream dis) throws IOException {
    // Call the basics for internal data setting
    super.pUnpack(pt, dis);

    // gather the data from the stream
    int x, y, n = dis.readInt();
    if (n > 0) {
      // Create a work stream to handle the Array of unknown size.
      DataInputStream sub_dis = pt.pushStream(dis.readInt());
      Transform t = pt.getTransform();
      for (int k=0; k < n; k++) {
        x = Convert.OracleIntToJava(sub_dis);
        x = t.transformXValue(x);
        y = Convert.OracleIntToJava(sub_dis);
        y = t.transformYValue(y);
        mPoly.addPoint(x,y);
      }
      // close off the sub-stream and read the closed flag
      DataInputStream outer = pt.popStream();
      // The flag is read after popStream because it lies in the outer stream. Any nonzero byte
      // means closed.
      if (outer.readByte() == 0) {
        mClosed = false;
      } else {
        mClosed = true;
      }
      setInnerBox(mPoly);
      setX(getBBoxX());
      setY(getBBoxY());
    }
    recalc();
    return 1;
  }

  /**
   * The bounding box is rebuilt from the base points only when it is stale. When the shape is
   * rotated, the box is taken from the rotated copy instead.
   */
  public void recalc() {
    // recalculate bounding box if needed
    if (getBBDirty()) setInnerBox(mPoly);
    // rotate the points if needed
    if (getRotated()) {
      mPolyRotated = Convert.rotatePts(mPoly,getCenter(),getRotationAngle());
      setInnerBox(mPolyRotated);
    }

    // now reset the dirty bit and exit
    setDirty(false);

  }

  /**
   * An x equal to the current bounding box x leaves the points untouched. A change marks both the
   * shape and the box dirty, so the next recalc rebuilds them.
   */
  public boolean setX(int x) {
    int dx = x - getBBoxX();
    if (dx != 0) {
      for (int i = 0; i < mPoly.npoints; i ++) {
        mPoly.xpoints[i] += dx;
      }
      setDirty(true);
      setBBDirty(true);
    }
    super.setX(x);
    return true;
  }

  /**
   * The same rule as setX, applied to y.
   */
  public boolean setY(int y) {
    int dy = y - getBBoxY();
    if (dy != 0) {
      for (int i = 0; i < mPoly.npoints; i ++) {
        mPoly.ypoints[i] += dy;
      }
      setDirty(true);
      setBBDirty(true);
    }
    super.setY(y);
    return true;
  }

  // private instance vars
  private Polygon mPoly; // the base polygon
  private Polygon mPolyRotated; // the rotated polygon if needed
  private boolean mClosed; // flag indicating connecting the points = outline
}
