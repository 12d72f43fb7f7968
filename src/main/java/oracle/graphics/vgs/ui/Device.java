/*
 * Rendering target that graphics draw through. It maps integer indices to colours, fonts and
 * images, creates images, and reports its component, direction and size.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageProducer;

public interface Device
{
  public Image createImage(ImageProducer p);
  public Image createImage(int w, int h);
  public Color getColorEntry(int value);
  public Font getFontEntry(int value);
  public Image getImageEntry(int value);
  public Component getComponent();
  public byte getDeviceDirection();
  public Point getDeviceSize();
}
