/*
 * Draws a device-held image (class type 4), optionally cropped. pUnpack reads the image id, a clip
 * rectangle in client space and the graphic bounds in VG units. It enables clipping when the clip
 * differs from the graphic, reads quality and dither, and marks the image dirty. On draw,
 * recalc(Device) fetches the image by id and, when clipping is on, builds a cropped copy through
 * the component. drawGraphic then paints the result at the size recalc chose.
 */
package oracle.graphics.vgs.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

public class VGImage extends Generic {

  public VGImage() {
    setClassType((byte) 4);
    setClipEnabled(false);
    doubleDirty = false;
  }

  public void drawGraphic(Graphics g,Device d) {
    Component comp = d.getComponent();
    super.drawGraphic(g,d);
    if (getDirty()) {recalc(d);}
    int v_x = getVisualX(getX(), getWidth());

    // Nothing is drawn until recalc has produced an output image.
    if (mOutImage != null) {
      g.drawImage(mOutImage, v_x, getY(), mScan, mRows, comp);
    }
  }

  public boolean getClipEnabled() {
    return mClipEnabled;
  }
  public Rectangle getClipRect() {
    return mClipRect;
  }

  public void listProperties(PrintStream ps,String prefix) {
    super.listProperties(ps,prefix);
  }

  public int pUnpack(PackedTree pt,DataInputStream dis) throws IOException {
    super.pUnpack(pt,dis);

    mImageID = dis.readShort();
    Transform t = pt.getTransform();
    int x = Convert.OracleIntToJava(dis);
    x = t.transformXValue(x);
    int y = Convert.OracleIntToJava(dis);
    y = t.transformYValue(y);
    int w = Convert.OracleIntToJava(dis);
    w = t.scaleXValue(w);
    int h = Convert.OracleIntToJava(dis);
    h = t.scaleYValue(h);

    // The clip position is transformed with offsets, while its size is only scaled.
    mClipRect = new Rectangle(x,y,w,h);

    int v_x = Convert.OracleIntToJava(dis);
    int v_y = Convert.OracleIntToJava(dis);
    int v_width = Convert.OracleIntToJava(dis);
    int v_height = Convert.OracleIntToJava(dis);

    // These bounds are passed on as read, without the transform used for the clip.
    setVGX(v_x);
    setVGY(v_y);
    setVGWidth(v_width);
    setVGHeight(v_height);

    // Example: a clip of (0,0,200,100) on a 200x100 graphic leaves clipping off, while a clip x of
    // 10 turns it on. Nothing here turns clipping back off.
    if ((mClipRect.width != getWidth() || mClipRect.height != getHeight()) ||
        (mClipRect.x != 0 || mClipRect.y != 0)) {
      setClipEnabled(true);
    }

    // Read so the stream moves past these fields; this file does not read them again.
    mQuality = dis.readShort();
    mDither = dis.readByte();

    setDirty(true);
    doubleDirty = true;

    return 1;
  }

  public void recalc(Device d) {
    Component comp = d.getComponent();
    // Without the dirty flag, the device image is not fetched again and the last output image is
    // reused.
    if (getDirty()) {
      setDirty(false);
      mImage = d.getImageEntry(mImageID);

      if (getClipEnabled() == true) {
        // With clipping on, the drawn size is the clip's size; otherwise it is the graphic's width
        // and height.
        mScan = mClipRect.width;
        mRows = mClipRect.height;

        CropImageFilter myFilter = new CropImageFilter(mClipRect.x,
          mClipRect.y, mClipRect.width, mClipRect.height);
        // The crop is applied through a FilteredImageSource, so the component creates the cropped
        // image from the device image's source.
        mOutImage = comp.createImage(new FilteredImageSource(mImage.
          getSource(), myFilter));
      }
      else {
        mScan = getWidth();
        mRows = getHeight();
        mOutImage = mImage;
      }
    }
  }
  public void setClipEnabled(boolean x) {
    mClipEnabled = x;
  }
  public void setClipRect(Rectangle r) {
    mClipRect = r;
  }

  // private work vars
  private boolean doubleDirty;

  // new instance vars
  private short mImageID;
  private boolean mClipEnabled;
  private byte mDither;
  private short mQuality;
  private Rectangle mClipRect;
  private Image mOutImage;
  private Image mImage;
  private int mScan;
  private int mRows;
}
