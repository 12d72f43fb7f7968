/*
 * Turns a fixed set of named two-color 8x8 fill patterns into 64x64 AWT images. The constructor
 * fills mBitmap with two 32-bit words per pattern and mName with the matching names.
 * getPattern(String) finds a name's position by binary search and hands that position to the
 * private getPattern(int, Color, Color). That method expands the pattern's bits into pixels, tiles
 * them and asks the stored Component to create the image. Built images are kept in mPatternList
 * under a PatternKey of the index and both colors, and getProducer is the only way to obtain the
 * single instance, since the constructor is private.
 */
package oracle.forms.engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

public class PatternProducer
{
  /**
   * Cache of built images, keyed by PatternKey (pattern index plus opaque foreground and
   * background RGB); entries are only added, one per distinct combination requested.
   */
  private Hashtable mPatternList;  
  /**
   * Single shared instance, set by the first getProducer call and never replaced afterwards.
   */
  private static PatternProducer sProducer;
  private Component mComponent;

  /**
   * Pattern i occupies words 2i and 2i+1, which together give the 64 bits of one 8x8 cell.
   */
  private int mBitmap[];
  /**
   * Names in ascending String.compareTo order; a name's array position is its pattern index into
   * mBitmap.
   */
  private String mName[];
  /**
   * 64 equals 8 tiles of 8 pixels, so the tiling loops in getPattern write every image pixel
   * exactly once.
   */
  private static final int sPatternWidth = 64;
  private static final int sPatternHeight = 64;


  // The constructor is private, because this is a singleton class.
  private PatternProducer(Component comp)
  {
    mPatternList = new Hashtable();

    // 242 words hold 121 patterns, one per entry of mName; indexes from the name search stay below
    // 121, so index*2+1 is at most 241.
    mBitmap = new int[242];

    // Bitmaps for the built-in patterns: two words (8x8 bits) per pattern, in the order of mName.
    mBitmap[  0] = 0x22528abb;
    mBitmap[  1] = 0x7222a225;
    mBitmap[  2] = 0x7c7cbb46;
    mBitmap[  3] = 0xc7c7bb64;
    mBitmap[  4] = 0x21c00304;
    mBitmap[  5] = 0x08080c12;
    mBitmap[  6] = 0x0404ff40;
    mBitmap[  7] = 0x4040ff04;
    mBitmap[  8] = 0xfdfd00df;
    mBitmap[  9] = 0xdfdf00fd;
    mBitmap[ 10] = 0x11e04020;
    mBitmap[ 11] = 0x100804e0;
    mBitmap[ 12] = 0x10304884;
    mBitmap[ 13] = 0x03020408;
    mBitmap[ 14] = 0x40a0110a;
    mBitmap[ 15] = 0x04020180;
    mBitmap[ 16] = 0x808080e0;
    mBitmap[ 17] = 0xc0406060;
    mBitmap[ 18] = 0x80410000;
    mBitmap[ 19] = 0x08140000;
    mBitmap[ 20] = 0xc6c68201;
    mBitmap[ 22] = 0x88558849;
    mBitmap[ 23] = 0x2a364988;
    mBitmap[ 24] = 0x0f0f0f0f;
    mBitmap[ 25] = 0xf0f0f0f0;
    mBitmap[ 26] = 0x55885522;
    mBitmap[ 27] = 0x55885522;
    mBitmap[ 28] = 0x18244281;
    mBitmap[ 29] = 0x01800180;
    mBitmap[ 30] = 0x05885020;
    mBitmap[ 31] = 0x50880502;
    mBitmap[ 32] = 0x81422418;
    mBitmap[ 33] = 0x18244281;
    mBitmap[ 34] = 0x10284444;
    mBitmap[ 35] = 0x44448201;
    mBitmap[ 36] = 0x33000000;
    mBitmap[ 37] = 0xcc000000;
    mBitmap[ 38] = 0x00040a15;
    mBitmap[ 39] = 0xaa150a04;
    mBitmap[ 40] = 0x000183c7;
    mBitmap[ 41] = 0xefc78301;
    mBitmap[ 42] = 0xff09966f;
    mBitmap[ 43] = 0x6f9609ff;
    mBitmap[ 44] = 0x997e2418;
    mBitmap[ 45] = 0x18183c42;
    mBitmap[ 46] = 0x88880502;
    mBitmap[ 47] = 0x040a1111;
    mBitmap[ 48] = 0x0013b45a;
    mBitmap[ 49] = 0x58b41300;
    mBitmap[ 50] = 0xaa140808;
    mBitmap[ 51] = 0xaa408080;
    mBitmap[ 52] = 0xaa052252;
    mBitmap[ 53] = 0xaad87020;
    mBitmap[ 54] = 0xff900902;
    mBitmap[ 55] = 0x040990ff;
    mBitmap[ 56] = 0x01010000;
    mBitmap[ 57] = 0x01010000;
    mBitmap[ 58] = 0x44001100;
    mBitmap[ 59] = 0x44001100;
    mBitmap[ 60] = 0x55002200;
    mBitmap[ 61] = 0x55002200;
    mBitmap[ 62] = 0x55005500;
    mBitmap[ 63] = 0x55005500;
    mBitmap[ 64] = 0x114411a2;
    mBitmap[ 65] = 0x11441144;
    mBitmap[ 66] = 0x44114411;
    mBitmap[ 67] = 0x44114411;
    mBitmap[ 68] = 0x55205500;
    mBitmap[ 69] = 0x55025500;
    mBitmap[ 70] = 0x10000000;
    mBitmap[ 71] = 0x01000000;
    mBitmap[ 72] = 0x55885500;
    mBitmap[ 73] = 0x55885500;
    mBitmap[ 74] = 0x55025588;
    mBitmap[ 75] = 0x55205588;
    mBitmap[ 76] = 0x55885522;
    mBitmap[ 77] = 0x55885522;
    mBitmap[ 78] = 0x55225588;
    mBitmap[ 79] = 0x55225588;
    mBitmap[ 80] = 0x55a8558a;
    mBitmap[ 81] = 0x55a8558a;
    mBitmap[ 82] = 0x55a855aa;
    mBitmap[ 83] = 0x558a55aa;
    mBitmap[ 84] = 0x55aa55aa;
    mBitmap[ 85] = 0x55aa55aa;
    mBitmap[ 86] = 0xaa75aa55;
    mBitmap[ 87] = 0xaa57aa55;
    mBitmap[ 88] = 0xaa57aa75;
    mBitmap[ 89] = 0xaa57aa75;
    mBitmap[ 90] = 0x40000400;
    mBitmap[ 91] = 0x40000400;
    mBitmap[ 92] = 0xaaddaa57;
    mBitmap[ 93] = 0xaaddaa75;
    mBitmap[ 94] = 0xaa77aadd;
    mBitmap[ 95] = 0xaa77aadd;
    mBitmap[ 96] = 0xaaddaa77;
    mBitmap[ 97] = 0xaafdaa77;
    mBitmap[ 98] = 0xaa77aaff;
    mBitmap[ 99] = 0xaa77aaff;
    mBitmap[100] = 0xaafdaaff;
    mBitmap[101] = 0xaadfaaff;
    mBitmap[102] = 0xbbeebbee;
    mBitmap[103] = 0xbbeebbee;
    mBitmap[104] = 0xeebbeed5;
    mBitmap[105] = 0xeebbeebb;
    mBitmap[106] = 0xaaffaaff;
    mBitmap[107] = 0xaaffaaff;
    mBitmap[108] = 0xaaffddff;
    mBitmap[109] = 0xaaffddff;
    mBitmap[110] = 0xbbffeeff;
    mBitmap[111] = 0xbbffeeff;
    mBitmap[112] = 0xeeffffff;
    mBitmap[113] = 0xeeffffff;
    mBitmap[114] = 0xbffffbff;
    mBitmap[115] = 0xbffffbff;
    mBitmap[116] = 0xfffffeff;
    mBitmap[117] = 0xfffffeff;
    mBitmap[118] = 0xff111111;
    mBitmap[119] = 0xff111111;
    mBitmap[120] = 0xff010101;
    mBitmap[121] = 0x01010101;
    mBitmap[122] = 0xff00ff00;
    mBitmap[123] = 0xff00ff00;
    mBitmap[124] = 0x0000ff00;
    mBitmap[125] = 0x0000ff00;
    mBitmap[126] = 0x0000ff00;
    mBitmap[127] = 0x0000ff00;
    mBitmap[128] = 0xffff00ff;
    mBitmap[129] = 0xffff00ff;
    mBitmap[131] = 0x0000FF00;
    mBitmap[132] = 0xffffffff;
    mBitmap[133] = 0xffff00ff;
    mBitmap[134] = 0x0000ffff;
    mBitmap[135] = 0x0000ffff;
    mBitmap[136] = 0xff990966;
    mBitmap[137] = 0x660999ff;
    mBitmap[138] = 0x012c8de2;
    mBitmap[139] = 0x33e84688;
    mBitmap[140] = 0x55000400;
    mBitmap[141] = 0x44000400;
    mBitmap[142] = 0x11284481;
    mBitmap[143] = 0x11005500;
    mBitmap[144] = 0x50882788;
    mBitmap[145] = 0x50202020;
    mBitmap[146] = 0x66ffff66;
    mBitmap[147] = 0x42818142;
    mBitmap[148] = 0xaaffaaff;
    mBitmap[149] = 0xaaffaaff;
    mBitmap[150] = 0xc1e07038;
    mBitmap[151] = 0x1c0e0783;
    mBitmap[152] = 0xc183070e;
    mBitmap[153] = 0x1c3870e0;
    mBitmap[154] = 0xcc663399;
    mBitmap[155] = 0xcc663399;
    mBitmap[156] = 0x993366cc;
    mBitmap[157] = 0x993366cc;
    mBitmap[158] = 0x22118844;
    mBitmap[159] = 0x22118844;
    mBitmap[160] = 0x44881122;
    mBitmap[161] = 0x44881122;
    mBitmap[162] = 0x2442997e;
    mBitmap[163] = 0x3cffff3c;
    mBitmap[164] = 0x2c347dbe;
    mBitmap[165] = 0x7dbe2c34;
    mBitmap[166] = 0x00080020;
    mBitmap[167] = 0x04000020;
    mBitmap[168] = 0xebddbe7f;
    mBitmap[169] = 0xbeddebf7;
    mBitmap[170] = 0x9f6ff6f9;
    mBitmap[171] = 0xf9f66f9f;
    mBitmap[172] = 0x00bbbbbb;
    mBitmap[173] = 0x00bbbbbb;
    mBitmap[174] = 0xfefe00fe;
    mBitmap[175] = 0xfefefefe;
    mBitmap[176] = 0x08800420;
    mBitmap[177] = 0x01100240;
    mBitmap[178] = 0x28c70101;
    mBitmap[179] = 0x827c1010;
    mBitmap[180] = 0xffffffff;
    mBitmap[181] = 0xffffffff;
    mBitmap[182] = 0x0c6c6101;
    mBitmap[183] = 0x3036c6c0;
    mBitmap[184] = 0x0400aa55;
    mBitmap[185] = 0xaaffff0e;
    mBitmap[186] = 0x3434f700;
    mBitmap[187] = 0xf7f73434;
    mBitmap[188] = 0x10000180;
    mBitmap[189] = 0x40000408;
    mBitmap[190] = 0x55001182;
    mBitmap[191] = 0x44281100;


    mBitmap[192] = 0xbbffeeff;
    mBitmap[193] = 0xbbffeeff;
    mBitmap[194] = 0xddee77bb;
    mBitmap[195] = 0xddee77bb;
    mBitmap[196] = 0xeeddbb77;
    mBitmap[197] = 0xeeddbb77;
    mBitmap[198] = 0x55005500;
    mBitmap[199] = 0x55005500;
    mBitmap[200] = 0x08040201;
    mBitmap[201] = 0x80402010;
    mBitmap[202] = 0x01020408;
    mBitmap[203] = 0x10204080;
    mBitmap[204] = 0x0808aa41;
    mBitmap[205] = 0x8080aa14;
    mBitmap[208] = 0x22111122;
    mBitmap[209] = 0x44888844;
    mBitmap[210] = 0x20200202;
    mBitmap[211] = 0x20200202;
    mBitmap[212] = 0x55555555;
    mBitmap[213] = 0x55555555;
    mBitmap[214] = 0x44444444;
    mBitmap[215] = 0x44444444;
    mBitmap[216] = 0x11111111;
    mBitmap[217] = 0x11111111;
    mBitmap[218] = 0xbbbbbbbb;
    mBitmap[219] = 0xbbbbbbbb;
    mBitmap[220] = 0x10101010;
    mBitmap[221] = 0x10101010;
    mBitmap[222] = 0x03030303;
    mBitmap[223] = 0x03030303;
    mBitmap[224] = 0xcccccccc;
    mBitmap[225] = 0xcccccccc;
    mBitmap[226] = 0x66ffff66;
    mBitmap[227] = 0x245dba24;
    mBitmap[228] = 0x42811824;
    mBitmap[229] = 0x42811824;
    mBitmap[230] = 0x8d8d1b1b;
    mBitmap[231] = 0x1408040a;
    mBitmap[232] = 0xa2a28a45;
    mBitmap[233] = 0x4545a2a2;
    mBitmap[234] = 0xaaaaaa55;
    mBitmap[235] = 0x5555aaaa;
    mBitmap[236] = 0x448e1f2e;
    mBitmap[237] = 0x44e2f1e8;
    mBitmap[238] = 0x28ef7f41;
    mBitmap[239] = 0x7f6f6fef;
    mBitmap[240] = 0x8448f0e1;
    mBitmap[241] = 0x42241e0f;


    // Sorted, so that getPattern(String) can use a binary search.
    mName = new String[] {
	"arrows",
	"balls",
	"bamboo",
	"brick",
	"brickrev",
	"brickside",
	"brickside2",
	"bricksideways",
	"bumps",
	"carrot",
	"carrot2",
	"chair",
	"checker",
	"checker2",
	"corn",
	"crisscross",
	"crisscrossthin",
	"curves1",
	"dashhline",
	"diamond",
	"diamonddark",
	"diamonds",
	"fans",
	"fence",
	"fish",
	"flowers",
	"flowers2",
	"goldchain",

	"gray10",
	"gray13.3",
	"gray16.6",
	"gray20",
	"gray23.3",
	"gray25",
	"gray26.6",
	"gray3.3",
	"gray30",
	"gray33.3",
	"gray36.6",
	"gray40",
	"gray43.3",
	"gray46.6",
	"gray50",
	"gray53.3",
	"gray56.6",
	"gray6.6",
	"gray60",
	"gray63.3",
	"gray66.6",
	"gray70",
	"gray73.3",
	"gray75",
	"gray76.6",
	"gray80",
	"gray83.3",
	"gray86.6",
	"gray90",
	"gray93.3",
	"gray96.6",
	"grid",
	"gridthin",
	"hlines1",
	"hlines2",
	"hlines3",
	"hlines4",
	"hlines5",
	"hlines6",
	"hlines7",
	"hopi",
	"kangaroo",
	"linoleum1",
	"linoleum2",
	"linoleum3",
	"loops",
	"medbox",
	"medline135",
	"medline45",
	"multimed135",
	"multimed45",
	"multithin135",
	"multithin45",
	"pagodas",
	"plaid",
	"powder",
	"revcrissthick",
	"revcrissthin",
	"revgrid",
	"revsquares",
	"sandpaper",
	"shingles",
	"solid",
	"specs",
	"spikes",
	"squares",
	"stitching",
	"sweaterpattern",
	"thickbox",
	"thickline135",
	"thickline45",
	"thinbox",
	"thinline135",
	"thinline45",
	"tile1",
	"transparent",
	"v45waves",
	"vdashline",
	"vlines1",
	"vlines2",
	"vlines3",
	"vlines4",
	"vlines5",
	"vlines6",
	"vlines7",
	"walker",
	"wave45",
	"waves",
	"wavy",
	"wavy2",
	"weave1",
	"weave2",
	"weave3"
	
    };

    
    // Kept only as the factory for createImage; a later getProducer call with another component
    // does not change it.
    mComponent = comp;
  }


  // Build the 64x64 image for a pattern index and colors, caching it per key.
  private final Image getPattern(int index, Color foreground, Color background) {
    // Get the two base colors
    int colorForeground = foreground.getRGB() | 0xff000000;
    int colorBackground = background.getRGB() | 0xff000000;
    int color, pix;
    int idx_y , idx_x;
    
    // The key uses the opaque values, so the lookup below can match an image made earlier for this
    // index and color pair through PatternKey's equality.
    PatternKey key = new PatternKey(index, colorForeground, colorBackground);
    Image image = (Image) mPatternList.get(key);

    // The 8x8 pattern is repeated as 8x8 tiles over the 64x64 image.
    if (image == null)
    {
      // Tile count times cell size must stay 8 x 8 = 64 in both directions, matching sPatternWidth
      // and sPatternHeight, or the index computed below would run past imagedata or leave pixels
      // unset.
      byte tileRows, tileColumns, cellWidth;
    
      tileRows = 8;
      tileColumns = tileRows;
    
      cellWidth = 8;

      byte cellHeight = 8;

      // Row-major pixels, 64 per row, in the default ARGB layout that MemoryImageSource reads with
      // scan width sPatternWidth.
      int imagedata[] = new int[sPatternWidth * sPatternHeight];

      for (idx_y = 0; idx_y < cellHeight; idx_y++)
      {
	for (idx_x = 0; idx_x < cellWidth; idx_x++)
	{
	  // pix numbers the cell's bits row by row from 0 to 63; bits 0-31 come from the pattern's
	  // first word and 32-63 from its second, least significant bit first. Example: index 1, row
	  // 5, column 3 gives pix 43, so bit 11 of mBitmap[3] picks the color. The bit test widens
	  // both operands to long with sign extension, so a set bit 31 still tests nonzero.
	  pix = idx_y * cellHeight + idx_x;
	  // Pick up the double word in the bitmap corresponding to this 32-pixel block
	  color = mBitmap[index * 2 + pix / 32];
	  // Get the right bit to isolate a pixel inside this block.
	  long temp = (long)(color) & (long)(1 << ((pix) % 32));

	  // Repeat this pixel in each of the 8x8 tiles
	  int pix_color = (temp != 0) ? colorForeground : colorBackground;
	  // Both bounds are 8, so each cell pixel is
	  // written 64 times.
	  for (int tileColumn = 0; tileColumn < tileColumns; tileColumn++)
	  {
	    for (int tileRow = 0; tileRow < tileRows; tileRow++)
	    {
	      // The cell pixel lands at row idx_y + 8*tileRow and column idx_x + 8*tileColumn of the
	      // 64-wide image. Example: idx_y 2, idx_x 3, tileRow 1, tileColumn 4 gives (2 + 8) * 64 +
	      // 3 + 32 = 675.
	      imagedata[(idx_y + (tileRow * cellHeight)) * sPatternWidth + idx_x + (tileColumn * cellWidth)] = pix_color;
	    }
	  }
	}
      }

      // Offset 0 and scan width 64 make imagedata one contiguous 64x64 frame, which the stored
      // component turns into an Image.
      Image jImage = mComponent.createImage( new MemoryImageSource(sPatternWidth, sPatternHeight, imagedata, 0, sPatternWidth));
      // Caching under the key lets later requests for the same index and colors skip the bit
      // expansion.
      mPatternList.put(key, jImage);

      return jImage;
    }

    return image;
  }

  // Look for a named pattern in a lookup table.
  public Image getPattern(String name, Color fore, Color back) {
    // Binary search over mName, where the matched position mid is also the pattern index. Matching
    // is case-sensitive, and a null name throws NullPointerException from compareTo.
    int low = 0; int high = mName.length - 1;
    // The loop ends when the range is empty. Example for "solid": low 0, high 120, mid 60 is
    // "gridthin", which sorts before it, so low becomes 61; the next mid, 90, is "solid", so
    // pattern 90 is built.
    while (high >= low) {
      int mid = (high + low) / 2;
      // String.compareTo orders by character code, so "gray3.3" sits between "gray26.6" and
      // "gray30"; a new name must be inserted at its compareTo position, with its two words at the
      // matching mBitmap slots, for the search to find it.
      int cmp = mName[mid].compareTo( name );
      if  ( cmp > 0 ) 
	high = mid - 1;
      else if (cmp == 0) {
	return getPattern(mid, fore, back);
      }
      else 
	low = mid + 1;
    }
    // Unknown names, including a name that differs only in letter case, give null rather than a
    // default pattern.
    return null;
  }


  // Static method to get a pattern producer.
  public static PatternProducer getProducer (Component comp) {
      // Only the first call constructs; its component is kept, and the comp passed to any later
      // call is ignored.
      if ( sProducer == null )
	sProducer = new PatternProducer(comp);
      return sProducer;
  }
  
}
