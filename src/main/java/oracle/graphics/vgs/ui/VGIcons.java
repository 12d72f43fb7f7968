package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

/**
 * The symbol icons of Symbol objects. Each symbol ID names a marker shape,
 * drawn 32x32 in the fore fill colour and outlined in the back fill colour on
 * a transparent ground; Symbol scales the image to its size. IDs past the last
 * shape start again at the first. Built images are cached per ID and colours.
 */
class VGIcons
{
  private static final int SIZE = 32;

  private static final Shape[] sShapes =
  {
    new Polygon(new int[] {4, 28, 28, 4}, new int[] {4, 4, 28, 28}, 4),           // square
    new Ellipse2D.Double(3, 3, 26, 26),                                           // circle
    new Polygon(new int[] {16, 29, 3}, new int[] {3, 28, 28}, 3),                 // triangle
    new Polygon(new int[] {16, 29, 16, 3}, new int[] {2, 16, 30, 16}, 4),         // diamond
    new Polygon(new int[] {3, 29, 16}, new int[] {4, 4, 29}, 3),                  // triangle down
    new Polygon(new int[] {12, 20, 20, 29, 29, 20, 20, 12, 12, 3, 3, 12},
                new int[] {3, 3, 12, 12, 20, 20, 29, 29, 20, 20, 12, 12}, 12),    // plus
    new Polygon(new int[] {3, 8, 16, 24, 29, 21, 29, 24, 16, 8, 3, 11},
                new int[] {8, 3, 11, 3, 8, 16, 24, 29, 21, 29, 24, 16}, 12),      // cross
    new Polygon(new int[] {16, 19, 29, 21, 24, 16, 8, 11, 3, 13},
                new int[] {2, 12, 12, 18, 29, 22, 29, 18, 12, 12}, 10)            // star
  };

  /**
   * Grows by one entry per distinct shape and colour pair; nothing here removes entries.
   */
  private static Hashtable sCache = new Hashtable();

  private VGIcons()
  {
  }

  public static Image getIcon(byte symbolID, Device d, Color fore, Color back)
  {
    // The mask reads the byte as 0 to 255, so negative IDs never give a negative index. With the 8
    // shapes, ID 10 gives shape 2 and ID -1 (255) gives shape 7.
    int shape = (symbolID & 0xff) % sShapes.length;
    // The key uses the shape index rather than the ID, so IDs that wrap to the same shape with the
    // same colours share one image.
    String key = shape + "/" + fore.getRGB() + "/" + back.getRGB();
    Image img = (Image)sCache.get(key);
    if (img == null)
    {
      // OR-ing in a full alpha byte draws both colours opaque, while pixels getPixels leaves at 0
      // stay fully transparent.
      img = d.createImage(new MemoryImageSource(SIZE, SIZE,
          getPixels(sShapes[shape], fore.getRGB() | 0xff000000, back.getRGB() | 0xff000000),
          0, SIZE));
      sCache.put(key, img);
    }
    return img;
  }

  // Pixels whose centre lies in the shape take the fore colour; pixels beside them take the back
  // colour as an outline.
  private static int[] getPixels(Shape s, int fore, int back)
  {
    boolean[] in = new boolean[SIZE * SIZE];
    for (int y = 0; y < SIZE; y++)
      for (int x = 0; x < SIZE; x++)
        in[y * SIZE + x] = s.contains(x + 0.5, y + 0.5);
    int[] pixels = new int[SIZE * SIZE];
    for (int y = 0; y < SIZE; y++)
      for (int x = 0; x < SIZE; x++)
      {
        if (in[y * SIZE + x])
          pixels[y * SIZE + x] = fore;
        else if ((x > 0 && in[y * SIZE + x - 1]) || (x < SIZE - 1 && in[y * SIZE + x + 1])
                 || (y > 0 && in[(y - 1) * SIZE + x]) || (y < SIZE - 1 && in[(y + 1) * SIZE + x]))
          pixels[y * SIZE + x] = back;
      }
    return pixels;
  }
}
