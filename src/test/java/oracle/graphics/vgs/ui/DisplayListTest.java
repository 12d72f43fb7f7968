package oracle.graphics.vgs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import oracle.ewt.TestLookAndFeel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A display list read from a stream builds its groups, shapes, text and
 * symbol, and draws them into an offscreen image.
 */
public class DisplayListTest
{
  // the colour indexes of the client's colour table
  private static final Color[] COLORS = {
    Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green, Color.lightGray,
    Color.magenta, Color.orange, Color.pink, Color.red, Color.white, Color.yellow };

  /**
   * A fixed device: colour values index COLORS (one out of range throws), every font is the same,
   * there are no images, and the size is 200x100.
   */
  private static class ImageDevice implements Device
  {
    private final Component mComponent = new Canvas();
    public Image createImage(ImageProducer p) { return Toolkit.getDefaultToolkit().createImage(p); }
    public Image createImage(int w, int h) { return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB); }
    public Color getColorEntry(int value) { return COLORS[value]; }
    public Font getFontEntry(int value) { return new Font("Dialog", Font.BOLD, 14); }
    public Image getImageEntry(int value) { return null; }
    public Component getComponent() { return mComponent; }
    public byte getDeviceDirection() { return 1; }
    public Point getDeviceSize() { return new Point(200, 100); }
  }

  @BeforeClass
  public static void setUp() { TestLookAndFeel.install(); }

  @AfterClass
  public static void tearDown() { TestLookAndFeel.uninstall(); }

  private static byte[] displayList() throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buf);
    // A leading byte, so the root group starts at offset 1 as the comments count.
    out.writeByte(0);
    // root group at 1: children offsets at 10, four children, no clip
    out.writeInt(10); out.writeInt(4); out.writeByte(0);
    out.writeInt(26); out.writeInt(43); out.writeInt(81); out.writeInt(124);
    // 26: rectangle 10,10 50x30 filled solid with back fill colour 10 (red)
    out.writeByte(8);
    out.writeByte(0x10 | 0x20 | 0x40); out.writeByte(11); out.writeByte(10); out.writeInt(1);
    out.writeByte(0x0F); out.writeShort(10); out.writeShort(10); out.writeShort(50); out.writeShort(30);
    // 43: nested group holding one line at 57
    out.writeByte(2);
    out.writeInt(53); out.writeInt(1); out.writeByte(0);
    out.writeInt(57);
    // 57: line 90,5 to 90,45 in fore edge colour 1 (blue)
    out.writeByte(5);
    out.writeByte(0x02 | 0x08); out.writeByte(1); out.writeInt(1);
    out.writeInt(90); out.writeInt(5); out.writeInt(90); out.writeInt(45);
    out.writeByte(0);
    // 81: text at 10,55 of one line (lines at 101), colour 0 (black)
    out.writeByte(9);
    out.writeByte(0); out.writeInt(1);
    out.writeByte(0x03); out.writeShort(10); out.writeShort(55); out.writeShort(0); out.writeShort(0);
    out.writeByte(1); out.writeInt(101);
    // 101: one string (records at 106); 106: length 7, text at 115, font 0, colour 0
    out.writeByte(1); out.writeInt(106);
    out.writeShort(7); out.writeInt(115); out.writeShort(0); out.writeByte(0);
    // Pins the offset the string record points to; any change above shifts every later offset.
    assertEquals(115, buf.size());
    // writeUTF adds a two-byte length, so the string ends at 115 + 2 + 7 = 124, the symbol's
    // offset.
    out.writeUTF("WWWWWWW");
    // 124: symbol 0 (square) of type 1 (32x32) centred on 150,60, fore fill colour 5 (green)
    out.writeByte(10);
    out.writeByte(0x10 | 0x20); out.writeByte(5); out.writeByte(0); out.writeInt(1);
    out.writeInt(150); out.writeInt(60); out.writeByte(0); out.writeByte(1);
    return buf.toByteArray();
  }

  @Test
  public void displayListDrawsItsObjects() throws Exception
  {
    BufferedImage image = draw(displayList());

    // Inside the rectangle, which covers 10..60 by 10..40.
    assertEquals(Color.red.getRGB(), image.getRGB(30, 25));
    // On the line at x = 90, from y 5 to 45.
    assertEquals(Color.blue.getRGB(), image.getRGB(90, 25));
    // Above the 32x32 symbol centred on 150,60, which spans y 44..76, so the white background
    // shows.
    assertEquals(Color.white.getRGB(), image.getRGB(150, 25));
    assertEquals(Color.green.getRGB(), image.getRGB(150, 60));
    // The count only shows that text was drawn; glyph shapes depend on font rendering.
    assertTrue("text drawn", textPixels(image) > 20);
  }

  /**
   * Unpacks the display list, which holds one root group, and draws it on white.
   */
  private static BufferedImage draw(byte[] list) throws Exception
  {
    PackedTree tree = new PackedTree(new BufferedInputStream(new ByteArrayInputStream(list)),
                                     50342914, new Transform());
    Group root = new Group();
    assertEquals(1, root.unpackTree(tree));

    ImageDevice device = new ImageDevice();
    BufferedImage image = (BufferedImage)device.createImage(200, 100);
    Graphics g = image.getGraphics();
    // A white background, so pixels no object touched read as white.
    g.setColor(Color.white);
    g.fillRect(0, 0, 200, 100);
    root.drawGraphic(g, device);
    return image;
  }

  /**
   * The black pixels where both lists put their text, at 10,55.
   */
  private static int textPixels(BufferedImage image)
  {
    int dark = 0;
    for (int y = 55; y < 80; y++)
      for (int x = 10; x < 80; x++)
        if (image.getRGB(x, y) == Color.black.getRGB())
          dark++;
    return dark;
  }

  @Test
  public void textSkipsAnEmptyLine() throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buf);
    out.writeByte(0);
    // root group at 1: child offset at 10, one child, no clip
    out.writeInt(10); out.writeInt(1); out.writeByte(0);
    // Root's 9 bytes from 1 end at 10 and one offset at 14; the text's 20 bytes end at 34, and two
    // 5-byte line entries at 44.
    out.writeInt(14);
    // 14: text at 10,55 of two lines (lines at 34), colour 0 (black)
    out.writeByte(9);
    out.writeByte(0); out.writeInt(1);
    out.writeByte(0x03); out.writeShort(10); out.writeShort(55); out.writeShort(0); out.writeShort(0);
    out.writeByte(2); out.writeInt(34);
    // 34: a line of no strings, then one string (records at 44); 44: length 7, text at 53
    out.writeByte(0); out.writeInt(0);
    out.writeByte(1); out.writeInt(44);
    out.writeShort(7); out.writeInt(53); out.writeShort(0); out.writeByte(0);
    assertEquals(53, buf.size());
    out.writeUTF("WWWWWWW");
    // The string of the second line must still be drawn after the empty first line.
    assertTrue("text drawn", textPixels(draw(buf.toByteArray())) > 20);
  }
}
