/*
 * Draws a straight line segment between two points read from a packed stream, with plain or
 * beveled edges. pUnpack reads the start and end coordinates as Oracle ints, maps each through the
 * tree's Transform, reads one arrow-style byte, sets the inner box and, for rotated graphics,
 * rotates both points about getCenter() and sets the box again. drawGraphic maps the stored points
 * to visual coordinates and chooses a drawing path from the edge pattern, bevel and brush width.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Line
  extends Graphic
{
  static final byte VGOLNO        = 0;
  static final byte VGOLSTRT      = 1;
  static final byte VGOLEND       = 2;
  static final byte VGOLBOTH      = 3;
  static final byte VGOLMTOS      = 4;
  static final byte VGOLMTOE      = 5;

  private Point mStartPt, mEndPt;

  private byte mArrowStyle;

  /**
   * Both points start at (0,0) so that pUnpack can assign their x and y fields in place.
   */
  public Line()
  {
    setClassType((byte) 5);
    mStartPt = new Point(0,0);
    mEndPt = new Point(0,0);
  }
  public void drawGraphic(Graphics g, Device d)
  {
    Point ps, pe;

    super.drawGraphic(g, d);
    // The caller's color is saved here and restored at the end whatever branch runs.
    Color gc = g.getColor();
    ps = getVisualPoint(mStartPt);
    pe = getVisualPoint(mEndPt);
    // A null edge pattern draws nothing
    if (getEdgePattern() != PATTERN_TRANSPARENT)
    {
      switch(getLineBevel())
      {
        case BEVEL_PLAIN:
        case BEVEL_RAISE:
        case BEVEL_LOWER:
          g.setColor(d.getColorEntry(getForeEdgeColor()));
          this.drawLine(g, ps.x, ps.y, pe.x, pe.y, getBrushWidth(), false);
          break;
        case BEVEL_INSET:
        case BEVEL_OUTSET:
          // d3dBump is 0 for a horizontal line and 1 otherwise; together with the next test, only
          // horizontal or vertical lines get the 3D treatment.
          int d3dBump = (ps.y == pe.y)? 0: 1;
          if ((d3dBump != 0) && (ps.x != pe.x))
          {
            // Diagonal lines are drawn flat
            g.setColor(d.getColorEntry(getForeEdgeColor()));
            this.drawLine(g, ps.x, ps.y, pe.x, pe.y, getBrushWidth(), false);
          }
          else if (getBrushWidth() > 1)
          {
            // Brushes wider than one pixel are handed to drawBevelLine with the bevel kind.
            drawBevelLine(g, ps.x, ps.y, pe.x, pe.y, getBrushWidth(), getLineBevel());
          }
          else
          {
            // OUTSET draws white then gray, INSET gray then white, so the two styles swap
            // highlight and shadow.
            g.setColor((getLineBevel() == BEVEL_OUTSET)? Color.white: Color.gray);
            g.drawLine(ps.x,          ps.y,          pe.x,          pe.y);
            g.setColor((getLineBevel() == BEVEL_OUTSET)? Color.gray:  Color.white);
            // The second stroke is offset by one pixel: a horizontal line from (0,5) to (9,5) gets
            // a twin from (0,6) to (9,6), and a vertical line gets one shifted one pixel right.
            g.drawLine(ps.x + d3dBump, ps.y + 1-d3dBump, pe.x + d3dBump, pe.y + 1-d3dBump);
          }
          break;
      }
    }

    g.setColor(gc);
  }

  public void listProperties(PrintStream ps, String header)
  {
    super.listProperties(ps, header);
  }

  public int pUnpack(PackedTree pt, DataInputStream dis)
    throws IOException
  {
    super.pUnpack(pt, dis);
    // Reads start x, start y, end x, end y, then the style byte; this order must match the stream
    // layout.
    mStartPt.x = pt.getTransform().transformXValue(Convert.OracleIntToJava(dis));
    mStartPt.y = pt.getTransform().transformYValue(Convert.OracleIntToJava(dis));
    mEndPt.x = pt.getTransform().transformXValue(Convert.OracleIntToJava(dis));
    mEndPt.y = pt.getTransform().transformYValue(Convert.OracleIntToJava(dis));
    mArrowStyle = dis.readByte();
    // The box is set from the unrotated points first; rotation then turns both points about
    // getCenter() and the box is set again from the results.
    setInnerBox( mStartPt, mEndPt);
    if (getRotated())
    {
      mStartPt = Convert.rotatePt(mStartPt, getCenter(), getRotationAngle());
      mEndPt = Convert.rotatePt(mEndPt, getCenter(), getRotationAngle());
      setInnerBox( mStartPt, mEndPt);
    }
    return 1;
  }

  public void setEndPt(Point ep)
  {
    // Stores the caller's Point itself, so later changes to it, including the in-place writes in
    // pUnpack, move the line.
    mEndPt = ep;
  }

  public void setStartPt(Point sp)
  {
    mStartPt = sp;
  }
}
