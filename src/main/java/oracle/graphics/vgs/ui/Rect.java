/*
 * Holds a rectangle decoded from a packed stream and draws it either axis-aligned or, when
 * rotated, as a four-corner polygon. pUnpack reads x, y, width and height, each as a full or short
 * Oracle int chosen by a flag byte, and marks the graphic dirty. drawGraphic then calls recalc to
 * build mRectangle and the corner polygon, rotating the polygon when needed, before choosing
 * between the static drawRectangle and VPolygon.drawPoly. drawRectangle fills first and then draws
 * either a rounded look-and-feel border or a plain or beveled edge, restoring the caller's color.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;

public class Rect
  extends Graphic
{
   private Rectangle mRectangle;
   private Polygon mPoly;

  public Rect()
  {
    setClassType((byte) 8);
  }

  public void drawGraphic(Graphics g, Device d)
  {
    super.drawGraphic(g, d);
    // mRectangle and mPoly stay null until recalc first runs, so this check must come before they
    // are read.
    if (getDirty())
      recalc();
    Rectangle r = getVisualRect(mRectangle);
    Polygon p = getVisualPoly(mPoly);
    if (getRotated() == false)
    {
      drawRectangle(g,
                    r.x, r.y, r.width, r.height,
                    d.getColorEntry(getForeFillColor()),
                    d.getColorEntry(getBackFillColor()),
                    d.getColorEntry(getForeEdgeColor()),
                    d.getColorEntry(getBackEdgeColor()),
                    getFillPattern(),
                    getEdgePattern(),
                    getLineBevel(),
                    getOracleStyle(d.getComponent()),
                    getBrushWidth());
    }
    else
    {
      // Rotated rectangles are drawn as the rotated polygon, which carries no bevel or
      // look-and-feel style.
      VPolygon.drawPoly(g,p, true,
                           d.getColorEntry(getForeFillColor()),
                           d.getColorEntry(getBackFillColor()),
                           d.getColorEntry(getForeEdgeColor()),
                           d.getColorEntry(getBackEdgeColor()),
                           getFillPattern(),
                           getEdgePattern(),
                           getBrushWidth());
    }
  }

  public static
  void drawRectangle(Graphics g, int x, int y, int w, int h,
                        Color fore_fill, Color back_fill,
                        Color fore_edge, Color back_edge,
                        int fill_pat, int edge_pat, byte lineStyle, int oracleStyle,
                        int brushWidth)
  {
    Color gc = g.getColor();

    // Fill pattern 0 uses the background fill color; any other non-transparent pattern uses the
    // foreground fill color.
    if (fill_pat != PATTERN_TRANSPARENT)
    {
      g.setColor((fill_pat == 0)? back_fill: fore_fill);
      g.fillRect(x, y, w, h);
    }
    // Draw ORACLE ITEMS
    if (oracleStyle != 0)
    {
      Color borderColor;
      if (oracleStyle==2)
      {
        borderColor = UIManager.getColor(LookAndFeel.VERY_DARK_INTENSITY);
      }
      else
      {
        borderColor = UIManager.getColor(LookAndFeel.NORMAL_INTENSITY);
      }
      // Style 3 overrides the color chosen just above with the groupBox key; style 2 uses the very
      // dark color and all others the normal one.
      if (oracleStyle == 3)
      {
        borderColor = UIManager.getColor((new StringKey("groupBox")));
      }
      g.setColor(borderColor);
      if (brushWidth > 1)
      {
        // Wide brushes are drawn as nested outlines stepping one pixel inward; brushWidth 4 gives
        // i = -2..1, four outlines from x-2 (width w+4) to x+1 (width w-2); an odd width such as 3
        // gives i = -1..0, only two.
        for (int i = -brushWidth/2; i < (brushWidth/2); i++)
        {
          g.drawRoundRect(x+i, y+i, w-2*i, h-2*i, 8, 8);
        }
      }
      else
      {
        g.drawRoundRect(x, y, w, h, 8, 8);
      }
    }
    else if (edge_pat != PATTERN_TRANSPARENT)
    {
      // For beveled styles with a one-pixel brush and x above 0, the shape is widened one pixel to
      // the left.
      if ((lineStyle != BEVEL_PLAIN) && (brushWidth == 1) && (x > 0))
      {
        x--;
        w++;
      }
      switch(lineStyle)
      {
        case BEVEL_PLAIN:
          // Inside this branch the edge pattern is already known not to be transparent, so
          // fore_edge is the color chosen.
          g.setColor(edge_pat != PATTERN_TRANSPARENT ? fore_edge: back_edge);
          if (brushWidth > 1)
          {
            for (int i = -brushWidth/2; i < (brushWidth/2); i++)
            {
              g.drawRect(x+i, y+i, w-2*i, h-2*i);
            }
          }
          else
          {
            g.drawRect(x, y, w, h);
          }
          break;
        case BEVEL_INSET:
        case BEVEL_OUTSET:
          {
          // Zero width or height is treated as 1, so myW-1 and myH-1 used below are never
          // negative.
          int myW = (w == 0) ? 1: w;
          int myH = (h == 0) ? 1: h;

          Color shadow = UIManager.getColor(LookAndFeel.CONTROL_SHADOW);
          Color highlight = UIManager.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT);
          if (brushWidth > 1)
          {
            // Outlines outside the nominal edge (i < 0) use one raised setting and those inside
            // use the opposite, giving the inset or outset look across the brush width.
            g.setColor(Color.lightGray);
            for (int i = -brushWidth/2; i < 0; i++)
            {
              g.draw3DRect(x+i, y+i, myW-2*i, myH-2*i, (lineStyle==BEVEL_OUTSET));
            }
            for (int i = 0; i < (brushWidth/2); i++)
            {
              g.draw3DRect(x+i, y+i, myW-2*i, myH-2*i, (lineStyle!=BEVEL_OUTSET));
            }
          }
          else
          {
            // With a one-pixel brush two outlines are drawn one pixel apart: highlight outside
            // then shadow inside for OUTSET, the reverse for INSET.
            g.setColor((lineStyle == BEVEL_OUTSET)? highlight: shadow);
            g.drawRect(x,  y,  myW-1, myH-1);
            g.setColor((lineStyle == BEVEL_OUTSET)? shadow: highlight);
            g.drawRect(x+1,y+1,myW-1, myH-1);
          }
          }
          break;
        case BEVEL_RAISE:
        case BEVEL_LOWER:
          g.setColor(Color.lightGray);
          if (brushWidth > 1)
          {
            for (int i = -brushWidth/2; i < (brushWidth/2); i++)
            {
              g.draw3DRect(x+i, y+i, w-2*i, h-2*i, (lineStyle==BEVEL_RAISE));
            }
          }
          else
          {
            // RAISE draws a raised 3D rectangle and LOWER a sunken one, both in light gray.
            g.draw3DRect(x,y,w,h, (lineStyle==BEVEL_RAISE));
          }
          break;
      }
    }
    g.setColor(gc);
  }

  protected int getOracleStyle(Component d)
  {
    // Always 0 here, so drawGraphic in this class never takes the rounded-border branch; the
    // method is protected and can be overridden.
    return 0;
  }

  public Rectangle getRect()
  {
    // Null until recalc has run at least once.
    return mRectangle;
  }

  public Polygon getRotatedPoints()
  {
    return mPoly;
  }

  public void listProperties(PrintStream ps, String header)
  {
    super.listProperties(ps, header);
  }

  public int pUnpack(PackedTree pt, DataInputStream dis)
    throws IOException
  {
    byte flags;

    super.pUnpack(pt, dis);
    // Each flag bit selects a short encoding for the matching value
    flags = (byte)(dis.readUnsignedByte());
    if ((flags & 0x01) == 0x00)
      setVGX(Convert.OracleIntToJava(dis));
    else
      setVGX(Convert.OracleShortToJava(dis));
    if ((flags & 0x02) == 0x00)
      setVGY(Convert.OracleIntToJava(dis));
    else
      setVGY(Convert.OracleShortToJava(dis));
    if ((flags & 0x04) == 0x00)
      setVGWidth(Convert.OracleIntToJava(dis));
    else
      setVGWidth(Convert.OracleShortToJava(dis));
    if ((flags & 0x08) == 0x00)
      setVGHeight(Convert.OracleIntToJava(dis));
    else
      setVGHeight(Convert.OracleShortToJava(dis));

    // The box is set from the unrotated values; setDirty makes the next draw run recalc, which
    // rotates the polygon and resets the box.
    setInnerBox(getX(), getY(), getWidth(), getHeight());
    setDirty(true);
    return 1;
  }

  public void recalc()
  {
    mRectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
    mPoly = new Polygon();
    // Corners are added in order top-left, bottom-left, bottom-right, top-right.
    mPoly.addPoint(mRectangle.x, mRectangle.y);
    mPoly.addPoint(mRectangle.x, mRectangle.y + mRectangle.height);
    mPoly.addPoint(mRectangle.x + mRectangle.width, mRectangle.y + mRectangle.height);
    mPoly.addPoint(mRectangle.x + mRectangle.width, mRectangle.y);
    if (getRotated())
    {
      mPoly = Convert.rotatePts(mPoly, getCenter(), getRotationAngle());
      // For a rotated rectangle the inner box is replaced by the rotated polygon's box.
      setInnerBox(mPoly);
    }
    setDirty(false);
  }

  public void setRectangle (Rectangle rectangle)
  {
    // Copies the four values through the setters only; mRectangle and mPoly change only when
    // recalc runs.
    setX(rectangle.x);
    setY(rectangle.y);
    setWidth(rectangle.width);
    setHeight(rectangle.height);
  }
}
