/*
 * Draws a fixed-size icon (class type 10) centred on a point. pUnpack reads the centre, transforms
 * it into client space, reads an icon id and a size type, stores the transform's scaling power and
 * marks the symbol dirty. On the next draw, recalc sizes the box from the type and the scaling
 * power and centres it on the point. drawGraphic then paints the icon from VGIcons, scaled into
 * that box.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Symbol extends Graphic {

  public Symbol() {
    super();
    setClassType((byte) 10);
  }

  public void drawGraphic(Graphics g, Device d) {
    super.drawGraphic(g,d);
    //if the symbol was marked dirty then recalculate it
    if (getDirty()) recalc();

    int v_x = getVisualX(getX(), getWidth());

    Color frCol = d.getColorEntry(getForeFillColor());
    Color bkCol = d.getColorEntry(getBackFillColor());
    Image img = VGIcons.getIcon(getSymbolID(), d, frCol, bkCol);
    // Draws the icon stretched to the box from recalc, using the device component as the image
    // observer.
    g.drawImage(img, v_x, getY(), getWidth(), getHeight(), d.getComponent());
  }

  public Point getSymbolCenter() {
    return mSymbolCenter;
  }

  public byte getSymbolID() {
    return mSymbolID;
  }

  public byte getSymbolType() {
    return mSymbolType;
  }

  public void listProperties(PrintStream ps, String prefix) {
    super.listProperties(ps, prefix);
  }

  public int pUnpack(PackedTree pt, DataInputStream dis) throws IOException {
    super.pUnpack(pt, dis);

    Transform t = pt.getTransform();
    int x = Convert.OracleIntToJava(dis);
    x = t.transformXValue(x);
    int y = Convert.OracleIntToJava(dis);
    y = t.transformYValue(y);
    // Only the scaling power is kept; recalc uses it to double or halve the icon size.
    mScale = t.getScalingPower();
    setSymbolCenter(new Point(x, y));
    setSymbolID(dis.readByte());
    setSymbolType(dis.readByte());
    setDirty(true);

    return  1;
  }

  public void recalc() {
    // Types 1, 2 and 3 give 32, 18 and 12 pixel squares; any other type keeps the current width
    // and height.
    switch (getSymbolType()) {

      case 1:
        setWidth(32);
        setHeight(32);
        break;
      case 2:
        setWidth(18);
        setHeight(18);
        break;
      case 3:
        setWidth(12);
        setHeight(12);
        break;
    }
    // handle scale factoring
    if (mScale != 0) {
      // A power of 1 doubles the size; any other nonzero power halves it with integer division, so
      // type 2 at power -1 gives 9.
      if (mScale == 1) {
        setWidth((getWidth() * 2));
        setHeight((getHeight() * 2));
      }
      else {
        setWidth((getWidth() / 2));
        setHeight((getHeight() / 2));
      }
    }
    // Needs a centre set beforehand. Example: type 2 at power 1 gives 36x36; with centre
    // (100,100), the box starts at (82,82).
    Point c = getSymbolCenter();
    setX((c.x - (getWidth() / 2)));
    setY((c.y - (getHeight() / 2)));
    setInnerBox(getX(), getY(), getWidth(), getHeight());
    setDirty(false);
  }

  public boolean setSymbolCenter(Point x) {
    mSymbolCenter = x;
    return  true;
  }

  public boolean setSymbolID(byte x) {
    mSymbolID = x;
    return  true;
  }

  public boolean setSymbolType(byte x) {
    mSymbolType = x;
    return  true;
  }

  protected byte mSymbolID;
  protected Point mSymbolCenter;
  protected byte mSymbolType;
  protected int mScale;
}
