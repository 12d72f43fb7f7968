/*
 * Models a rounded rectangle (class type 6) whose outline is built as a polygon rather than drawn
 * with AWT round-rect calls. pUnpack reads the bounds and the two corner radii, keeps the radii
 * both as read and scaled by mTransform, then calls recalc. recalc builds one corner arc, mirrors
 * it into the other three corners and joins the four into mPoly, rotating the result when the
 * graphic is rotated. drawGraphic outlines and fills that polygon, so recalc must have run before
 * the first draw.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

public class RoundRect extends Graphic {

  public RoundRect() {
    super();
    setClassType((byte) 6);

    //initializing class ivars... just in case
    vgYRadius = 0;
    vgXRadius = 0;
    mXRadius = 0;
    mYRadius = 0;
    baseRectangle = new Rectangle();
  }

  public void drawGraphic(Graphics g, Device d) {
    super.drawGraphic(g,d);    

    // Passing true makes drawPoly add the segment from the last arc point back to the first,
    // closing the outline.
    VPolygon.drawPoly(g,getVisualPoly(mPoly),true,
                          d.getColorEntry(getForeFillColor()),
                          d.getColorEntry(getBackFillColor()),
                          d.getColorEntry(getForeEdgeColor()),
                          d.getColorEntry(getBackEdgeColor()),
                          getFillPattern(),
                          getEdgePattern(),
                          getBrushWidth());

  }

  /**
   * Static helper that draws directly with Graphics.fillRoundRect and drawRoundRect instead of the
   * polygon path, and restores the caller's colour afterwards.
   */
  public static void drawRoundRect(Graphics g,
                                   int x, int y,
                                   int width, int height,
                                   int xrad, int yrad,
                                   Color ffc, // Foreground Fill Color
                                   Color bfc, // Background Fill Color
                                   Color fec, // Foreground Edge Color
                                   Color bec, // Background Edge Color
                                   int fillPattern,
                                   int lineStyle,
                                   byte lineWidth) {

    Color savedColor = g.getColor();

    //Draw the insides
    if (fillPattern != PATTERN_TRANSPARENT) {
      //Determine which colour to use
      Color c;
      // Fill pattern 0 selects the background fill colour; every other non-transparent pattern
      // selects the foreground fill colour.
      if (fillPattern == 0) {
        c = bfc;
      } else {
        c = ffc;
      }
      g.setColor(c);
      //Now fill the rectangle
      g.fillRoundRect(x, y,width,height,xrad,yrad);
    }

    Color c;
    // The edge is drawn in every case; a line style of 255 only switches it to the background edge
    // colour.
    if(lineStyle != 255){
     //Determine which colour to use
      c = fec;
    } else {
      c = bec;
    }
    g.setColor(c);
    g.drawRoundRect(x,y,width,height,xrad,yrad);

    //now reset it for the next one
    g.setColor(savedColor);
  }

  public int getCornerXRadius() {
    return mXRadius;
  }

  public int getCornerYRadius() {
    return mYRadius;
  }

  public Polygon getRotatedPoints() {
    return mPoly;
  }

  public void listProperties(PrintStream ps, String prefix) {
    super.listProperties(ps,prefix);
  }

  public int pUnpack(PackedTree pt, DataInputStream dis) throws IOException {
    super.pUnpack(pt,dis);

    // Six values are read in a fixed order: x, y, width and height, then the x radius and the y
    // radius.
    setVGX(Convert.OracleIntToJava(dis));
    setVGY(Convert.OracleIntToJava(dis));
    setVGWidth(Convert.OracleIntToJava(dis));
    setVGHeight(Convert.OracleIntToJava(dis));
    vgXRadius = Convert.OracleIntToJava(dis);
    // vgXRadius keeps the value as read, and mXRadius is its scaled copy; recalc uses both.
    mXRadius = mTransform.scaleXValue(vgXRadius);
    vgYRadius = Convert.OracleIntToJava(dis);
    mYRadius = mTransform.scaleYValue(vgYRadius);

    setInnerBox(getX(),getY(),getWidth(),getHeight());
    // Runs after the bounds are set, because recalc reads getX, getY, getWidth and getHeight.
    recalc();
    return 1;
  }

  public void recalc() {

    int x = getX();
    int y = getY();
    int width = getWidth();
    int height = getHeight();
    baseRectangle = new Rectangle(getX(),getY(),getWidth(),getHeight());
    mPoly = new Polygon();
    // Holds the four corner arcs; only poly[0] is generated, and the other three are mirror copies
    // of it.
    Polygon[] poly = new Polygon[4];
    poly[0] = new Polygon();

    //create the arc of the first corner
    poly[0] = Arc.toPoly(poly[0],x + width - mXRadius*2,y + height - mYRadius*2,
                         vgXRadius*2,vgYRadius*2,0,5760,false,true,mTransform);

    //mirror the first arc to make the other three
    poly[1] = Convert.mirrorInX(poly[0],x + width / 2);
    // Example: with y=0 and height=60, poly[1] is mirrored about y=30, giving the corner
    // diagonally opposite poly[0].
    poly[2] = Convert.mirrorInY(poly[1],y + height / 2);
    poly[3] = Convert.mirrorInY(poly[0],y + height / 2);

    //now march through and put each polygon onto the complete one
    for (int i = 0; i < 4; i++) {
      // Appends the arcs in corner order 0 to 3, so the joined points run around the rectangle.
      for (int j = 0; j < poly[i].npoints; j++) {
        mPoly.addPoint(poly[i].xpoints[j],poly[i].ypoints[j]);
      }
    }

    // Rotates the whole joined polygon about getCenter, so getRotatedPoints returns mPoly whether
    // rotated or not.
    if (getRotated())
      mPoly = Convert.rotatePts(mPoly,getCenter(),getRotationAngle());

  }

// private instance variables

  private int vgXRadius;
  /**
   * The vg-prefixed radii hold the values as read; the m-prefixed radii hold them after mTransform
   * scaling.
   */
  private int mXRadius;
  private int vgYRadius;
  private int mYRadius;
  private Rectangle baseRectangle;
  /**
   * Stays null until the first recalc.
   */
  private Polygon mPoly;

}
