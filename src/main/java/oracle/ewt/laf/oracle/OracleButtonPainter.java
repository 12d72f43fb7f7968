/*
 * Paints a button border around an inner content painter. getOwnInsets picks insets from a
 * precomputed table using the curve flags and paint-state bit 2, or from two thin-border insets.
 * paintBorder decodes the paint-state bits and reads its colors from the context's UIDefaults. It
 * first draws a black outline for an enabled default button, then moves in one pixel and draws the
 * bevelled border with straight or curved ends, and finally paints background lines just inside
 * the border. getContentPainterAt claims any in-bounds point the content painter does not take, so
 * hits on the border resolve to this painter.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

public class OracleButtonPainter extends AbstractBorderPainter
{
  public
  OracleButtonPainter()
  {
  }

  public
  OracleButtonPainter(
    Painter    contentPainter
    )
  {
    super(contentPainter);
  }

  /**
   * Leaves both curve flags false. A thin border ignores the curve flags anyway, because
   * getOwnInsets returns before consulting them.
   */
  public 
  OracleButtonPainter(
    Painter    contentPainter,
    boolean     useThinBorder,
    boolean     isToolBarButton,
    boolean     hasMouseOverBorder
    )
  {
    super(contentPainter);
    _useThinBorder = useThinBorder;
    _isToolBarButton = isToolBarButton;
    _hasMouseOverBorder = hasMouseOverBorder;
  }


  /**
   * Leaves the thin, toolbar and mouse-over flags false, so this button always gets its bevelled
   * border.
   */
  public
  OracleButtonPainter(
    Painter    contentPainter,
    boolean     hasLeftCurve,
    boolean     hasRightCurve
    )
  {
    super(contentPainter);

    _hasLeftCurve = hasLeftCurve;
    _hasRightCurve = hasRightCurve;
  }

  protected ImmInsets getOwnInsets(
    PaintContext context
    )
  {
    int paintState  = context.getPaintState();
    // Bit 2 here is the bit paintBorder reads as depressed. paintBorder's armed bit (8) does not
    // change the insets.
    boolean    armed       = (paintState & 2) != 0;

    if (_useThinBorder)
    {
      // Thin insets are 2 on every side. When bit 2 is set, top becomes 3 and bottom 1, which
      // moves the content down one pixel without changing its height.
      return(armed ? _THIN_ARMED_INSETS : _THIN_INSETS);
    }

    // Builds the index that _INSETS_ARRAY documents. For example, left curve plus bit 2 gives 4 +
    // 1 = 5, which means top 4, left 8, bottom 3, right 3.
    int pos  = 0;
    if (_hasLeftCurve)  pos += 4;
    if (_hasRightCurve) pos += 2;
    if (armed)          pos += 1;
    
    return(_INSETS_ARRAY[pos]);  
  }
  
  protected void paintBorder(
    PaintContext     context,
    Graphics         g,
    int         orgX,
    int         orgY,
    int         width,
    int         height
    )
  {
    int paintState = context.getPaintState();
    UIDefaults    defaults   = context.getPaintUIDefaults();
    Color         oldColor   = g.getColor();
    // bottom and right are the last pixel row and column inside the area, not one past it.
    int           bottom     = orgY + height - 1;
    int           right      = orgX + width - 1;
    Color         colShadow  = defaults.getColor(OracleColorScheme.
                                                 CONTROL_SHADOW_DARK);

    // Find the state
    boolean    hasFocus  = (paintState & 1) != 0;
    // The state bits are 1 focus, 2 depressed, 4 disabled, 8 armed, 0x10 hovering and 0x40
    // default. getRepaintFlags requests the matching bits.
    boolean    disabled  = (paintState & 4) != 0;
    boolean    depressed = (paintState & 2) != 0;
    boolean    armed     = (paintState & 8) != 0;
    boolean    hovering  = (paintState & 0x10) != 0;
    boolean    defaultButton= ((paintState & 0x40) != 0);

    if (defaultButton && !disabled)
    {
      //
      // Draw default border in black
      //
      g.setColor(disabled ? colShadow : Color.black);

      // A single corner pixel sits beside each straight vertical edge. It goes one row below the
      // top when depressed and one row above the bottom otherwise.
      int yBot = depressed ? orgY +1 : bottom - 1;

      // start and end points for left and right vertical lines
      int xLeftStart   = orgX + 1;
      int xRightStart  = right - 1;

      //
      // Draw box around entire component
      //
      if (_hasLeftCurve)
      {
        // The straight top and bottom lines start six pixels in, and the curve's tip column is
        // orgX + 6. Tracing with orgX = 0 and flip 1, _drawDefaultCurve reaches back to x = 0 in
        // its middle section.
        xLeftStart += 6;
        _drawDefaultCurve(g, xLeftStart - 1, orgY, bottom, 1);
      }
      else
      {
        // The straight edge stops one pixel short of the top and bottom rows, leaving the corners
        // open.
        g.drawLine(orgX, orgY+1, orgX, bottom-1);
        g.drawLine(orgX+1, yBot, orgX + 1, yBot);
     
      }
      if (_hasRightCurve)
      {
        xRightStart -= 6;
        _drawDefaultCurve(g, xRightStart + 1, orgY, bottom, -1);
      }
      else
      {
        g.drawLine(right, orgY+1, right, bottom-1);
        g.drawLine(right-1, yBot, right-1, yBot);
      }

      g.drawLine(xLeftStart, orgY, xRightStart, orgY);
      g.drawLine(xLeftStart, bottom, xRightStart, bottom);
    }

    // The box shrinks by one pixel on each side even when no default outline was drawn. This keeps
    // the inner border in the same place whether or not a button is the default.
    orgX++;
    orgY++;
    bottom--;
    right--;

    // Base border colors
    Color colorBackground = context.getPaintBackground();
    Color        colorUpperLeftAlt;  // Upper left inner corner
    Color        colorUpperLeft;     // Top and left borders
    Color        colorSideLeft;
    Color        colorFlatTop;
    Color        colorSideRight;
    Color        colorFlatBottom;
    Color        colorLowerRight;    // Right and bottom borders
    Color        colorNormal;
    // A disabled button has every border color set to CONTROL_SHADOW_DARK, so the depressed swap
    // below is skipped.
    if (disabled)
    {
      colorUpperLeftAlt = colShadow;
      colorUpperLeft = colShadow;
      colorSideLeft = colShadow;
      colorFlatTop = colShadow;
      colorSideRight = colShadow;
      colorFlatBottom = colShadow;
      colorLowerRight = colShadow;
      colorNormal = colShadow;
    }
    else
    {
      // Non-disabled versions
      Color        colBorderInner     = defaults.getColor("Button.lightBorder");

      colorUpperLeftAlt = colBorderInner;
      colorNormal = defaults.getColor(LookAndFeel.NORMAL_INTENSITY);
      colorUpperLeft = colBorderInner;
      colorFlatTop = colBorderInner;
      colorSideLeft = colBorderInner;
      colorSideRight = colorNormal;
      colorFlatBottom = defaults.getColor(LookAndFeel.CONTROL_SHADOW);

      Color        colDarkBorder = defaults.getColor("Button.darkBorder");

      // A focused button has a softer lower-right edge, drawn in the normal intensity color
      // instead of the dark border.
      if (hasFocus)
        colorLowerRight = colorNormal;
      else
        colorLowerRight = colDarkBorder;

      // Setup for depressed
      if (depressed || armed)
      {
        // A toolbar button that is depressed but not focused changes its background to the normal
        // intensity color. This new background is also used for the inner fill at the end.
        if (!hasFocus && depressed && _isToolBarButton)
          colorBackground = colorNormal;

        // Swap!
        colorUpperLeftAlt = colorNormal;
        colorFlatTop = defaults.getColor(OracleColorScheme.
                                         CONTROL_SHADOW_VERY_LIGHT);
        colorSideLeft = colorNormal;
        colorSideRight = colBorderInner;
        colorFlatBottom = colBorderInner;
        colorUpperLeft = colDarkBorder;
        colorLowerRight = colBorderInner;
      }
    }
    
    // Flat toolbar and rollover buttons only get a border when active
    if ((!_isToolBarButton && !_hasMouseOverBorder) || depressed || armed ||
        (_hasMouseOverBorder && !hasFocus && hovering))
    {
    
      //
      // Draw left and right
      //
      if (_hasLeftCurve)
      {
        // The curve's tip column lies 5 in from the left edge. drawSideCurve then draws back out
        // to the original orgX, and the top line later starts at orgX + 2, just past the tip.
        orgX +=5;
        drawSideCurve(g, colorUpperLeft, colorSideLeft, colorSideLeft, 
                      colorSideRight, colorLowerRight, 
                      colorBackground, orgX, orgY, bottom, 1);
      }
      else
      {
        // The helper's parameters are positional and their names do not match what is passed. Its
        // third, fourth and fifth slots receive colorFlatTop, colorFlatBottom and colorNormal.
        _drawLeftSide(g,
               colorUpperLeftAlt, colorUpperLeft, 
               colorFlatTop, colorFlatBottom, colorNormal, colorBackground,
                      orgX, orgY, bottom);
      }
      if (_hasRightCurve)
      {
        // This mirrors the left side: with flip -1 the curve runs rightwards from right - 5 back
        // to the original right edge.
        right -= 5;
        drawSideCurve(g, colorSideLeft, colorSideRight, colorLowerRight, 
                      colorLowerRight, colorLowerRight, colorBackground, 
                      right, orgY, bottom, -1);

      }
      else
        _drawRightSide(g, 
                       colorLowerRight, colorFlatTop,  
               colorFlatBottom, colorNormal, colorBackground,
                      right, orgY, bottom);

      // The top and bottom runs stop two pixels short of each side, so the corner pixels stay as
      // the side helpers drew them.
      g.setColor(colorUpperLeft);
      g.drawLine(orgX+2, orgY, right-2, orgY);
      g.setColor(colorLowerRight);
      g.drawLine(orgX+2, bottom, right-2, bottom);
    }

    //
    // Draw extra horizontal background in rest of margin
    // This is always against the inner border
    //
    g.setColor(colorBackground);

    // Moves the box in to the content edge. For height 20 at orgY 0, orgY becomes 3 and bottom
    // becomes 16, so the lines below go on rows 2 and 17.
    orgX +=2; right -=2;
    orgY +=2; bottom -=2;

    g.drawLine(orgX, orgY-1, right, orgY-1);
    g.drawLine(orgX, bottom+1, right, bottom+1);

    // Possibly darken if we are pressed
    int yTmp;
    // The extra background row goes at the top when depressed and at the bottom otherwise. This
    // matches the one-pixel downward shift in getOwnInsets.
    if (depressed)
      yTmp = orgY;
    else
      yTmp = bottom;

    g.drawLine(orgX, yTmp, right, yTmp);
    

    // Fill in inside rect for toolbar buttons
    if (depressed && _isToolBarButton)
    {
      // For a depressed, unfocused toolbar button this floods the content area with the normal
      // intensity color chosen above.
      g.fillRect(orgX, orgY, right - orgX + 1, bottom - orgY + 1);
    }

    // Restore paint colors
    g.setColor(oldColor);
  }

  public Painter getContentPainterAt(
    PaintContext     context,
    int         width,
    int         height,
    int         x,
    int         y,
    Painter          connectedPainter
    )
  {
    // Let the super do its work first
    Painter retPainter;

    // The content painter is asked first, so content takes priority wherever it answers.
    retPainter = super.getContentPainterAt(context, 
                                           width,
                                           height, 
                                           x,
                                           y, 
                                           connectedPainter);

    // If the inner painter told us to, then supply ourselves
    if ((connectedPainter == this) && (retPainter != null))
    {
      // When the caller connected this painter and the content found a painter, the result is
      // replaced with this painter.
      retPainter = this;
    }
    else if (retPainter == null)
    {
      // We do take over at some point: on the border
      if ((x >= 0) && (y >= 0) && (x < width) && (y < height))
      {
        // Any point inside the area that the content did not claim is treated as border. Points
        // outside width by height return null.
        retPainter = this;
      }
    }

    return(retPainter);
  }

  /**
   * Does this painter's border always completely fill its area?
   */
  protected boolean isBorderTransparent(
    PaintContext     context
    )
  {
    // Returns true because the border can be skipped entirely (a flat toolbar or rollover button
    // that is not active) and curved ends leave their outer corner pixels unpainted.
    return(true);
  }

  public int getRepaintFlags(
    PaintContext context
    )
  {
    // Bits 1, 2, 4 and 0x40 are the focus, depressed, disabled and default bits that paintBorder
    // reads. 0x400 and 0x80 are added as well.
    int repaintFlags =  super.getRepaintFlags(context) |
      1 |
      4 | 2 | 0x40 |
      0x400 | 0x80;
    
    if (_hasMouseOverBorder)
    {
      // The hovering bit is requested only when the border depends on it.
      repaintFlags |= 0x10;
    }

    return repaintFlags;

  }

 //
 // Private methods
 //

  private void _drawDefaultCurve(
    Graphics g, int xRight, int top, int bottom, int flip
    )
  {
    // Dynamically locate some stuff to help us here
    int xRight1 = xRight - flip;
    // With flip 1 and xRight = 6, the columns are 5, 2, 1 and 0. The curve sweeps from the tip out
    // to x = 0 for the middle run, from top + 9 to bottom - 9. flip -1 mirrors it to the right.
    int xRight2 = xRight1 - (flip * 3);
    int xRight3 = xRight2 - flip;
    int xRight4 = xRight3 - flip;

    // Draw curve at top and bottom
    // Inner curve
    g.drawLine(xRight, top + 1, xRight, top + 1);
    g.drawLine(xRight1, top + 1, xRight2, top + 4);
    g.drawLine(xRight2, top + 5, xRight3, top + 6);
    g.drawLine(xRight3, top + 7, xRight3, top + 8);
    g.drawLine(xRight4, top + 9, xRight4, bottom - 9);
    g.drawLine(xRight3, bottom - 7, xRight3, bottom - 8);
    g.drawLine(xRight2, bottom - 5, xRight3, bottom - 6);
    g.drawLine(xRight1, bottom - 1, xRight2, bottom - 4);
    g.drawLine(xRight, bottom - 1, xRight, bottom - 1);
  }

  //
  // Public static method, for drawing border curve
  //

  public static void
  drawSideCurve(
    Graphics    g,
    Color       color11,
    Color       color12,
    Color       color13,
    Color       color21,
    Color       color22,
    Color       backgroundColor,
    int         xLeft,
    int         top,
    int         bottom,
    int         flip
    )
  {
    // Dynamically locate some stuff to help us here
    int xLeft1 = xLeft + flip;
    // xLeft1 is one column toward the button's inside, and xLeft2 through xLeft6 step outward.
    // With xLeft = 5 and flip 1 these are 6, 4, 3, 2, 1 and 0.
    int xLeft2 = xLeft - flip;
    int xLeft3 = xLeft2 - flip;
    int xLeft4 = xLeft3 - flip;
    int xLeft5 = xLeft4 - flip;
    int xLeft6 = xLeft5 - flip;

    // color11 draws the upper outer arc, color12 the middle arc, color13 the long inner run and
    // the lower inner arc, color21 the lower outer arc, and color22 only the bottom tip pixel.
    g.setColor(color11);
    g.drawLine(xLeft1, top, xLeft1, top);
    g.drawLine(xLeft2, top + 1, xLeft, top + 1);
    g.drawLine(xLeft3, top + 2, xLeft3, top + 2);
    g.drawLine(xLeft4, top + 3, xLeft4, top + 3);

    //
    // Draw curve at top and bottom
    //
    // Medium curve
    g.setColor(color12);
    g.drawLine(xLeft4, top + 4, xLeft4, top + 4);
    g.drawLine(xLeft5, top + 5, xLeft5, top + 7);
    // Inner curve
    g.setColor(color13);
    g.drawLine(xLeft6, top + 8, xLeft6, bottom - 8);
    //
    // Draw bottom curve
    //

    // Draw inner
    g.drawLine(xLeft5, bottom - 5, xLeft5, bottom - 7);
    g.drawLine(xLeft4, bottom - 4, xLeft4, bottom - 4);

    // Draw outer
    g.setColor(color21);
    g.drawLine(xLeft4, bottom - 3, xLeft4, bottom - 3);
    g.drawLine(xLeft3, bottom - 2, xLeft3, bottom - 2);
    g.drawLine(xLeft2, bottom - 1, xLeft, bottom - 1);
    g.setColor(color22);
    g.drawLine(xLeft1, bottom, xLeft1, bottom);

    //
    // Draw background filling
    //
    // Little tricky: we just go one over...
    if (backgroundColor != null)
    {
      g.setColor(backgroundColor);
      int[] backgroundOffsets = _sBGOffsets;
      int    numBG = _sBGOffsets.length;
      int    direction = -flip;
      // The fill starts at xLeft1 and walks outward one column per offset. With xLeft = 5 and flip
      // 1, columns 6 down to 1 are filled from top + offset to bottom - offset with offsets 1, 2,
      // 2, 3, 5, 8, which stays inside the curve.
      int    x = xLeft - direction;

      for (int i = 0; i < numBG; i++)
      {
        int    curBGOffset = backgroundOffsets[i];

        g.drawLine(x, top + curBGOffset, x, bottom - curBGOffset);

        x += direction;
      }
    }
  }

  //
  // The sides of the button, except for cases with curve corners
  //
  private void
  _drawLeftSide(
    Graphics g,
    Color colorUpperLeftAlt,
    Color colorUpperLeft,
    Color colorSideLeft,
    Color colorSideRight,
    Color colorFlatTop,
    Color colorBackground,
    int         xLeft,
    int         top,
    int         bottom
    )
  {
    // Column xLeft carries the edge from top + 1 to bottom - 2. Column xLeft + 1 gets single
    // corner pixels at the top two and bottom two rows and the background in between.
    g.setColor(colorUpperLeftAlt);
    g.drawLine(xLeft+1, top+1, xLeft + 1, top + 1);// very outer most corner
    g.setColor(colorUpperLeft);
    g.drawLine(xLeft+1, top, xLeft + 1, top);// upper part
    g.drawLine(xLeft, top + 1, xLeft, bottom - 2);
    g.setColor(colorSideLeft);
    g.drawLine(xLeft, bottom - 1, xLeft, bottom - 1);
    g.setColor(colorFlatTop);
    g.drawLine(xLeft+1, bottom - 1, xLeft + 1, bottom - 1); // low inner corner
    g.setColor(colorSideRight);
    g.drawLine(xLeft + 1, bottom, xLeft + 1, bottom); // lower outer corner
    
    g.setColor(colorBackground);
    g.drawLine(xLeft + 1, top + 2, xLeft + 1, bottom - 2);
  }

  private void
  _drawRightSide(
    Graphics g,
    Color colorSideLeft,
    Color colorSideRight, 
    Color colorLowerRight,
    Color colorFlatTop,
    Color colorBackground,
    int         xRight,
    int         top,
    int         bottom
    )
  {
    // RIGHT SIDE
    g.setColor(colorSideLeft);
    // Column xRight carries the edge from top + 2 to bottom - 1, and column xRight - 1 gets corner
    // pixels plus the background between top + 2 and bottom - 2.
    g.drawLine(xRight, top+2, xRight, bottom-1);
    
    // lower outer corner
    g.drawLine(xRight-1, bottom, xRight-1, bottom); 
    g.setColor(colorLowerRight);
    g.drawLine(xRight, top+1, xRight, top+1);
    g.drawLine(xRight-1, bottom-1, xRight-1, bottom-1);
    g.setColor(colorFlatTop);
    g.drawLine(xRight-1, top+1, xRight-1, top+1);
    g.setColor(colorSideRight);
    g.drawLine(xRight-1, top, xRight-1, top);
    
    g.setColor(colorBackground);
    g.drawLine(xRight-1, top+2, xRight-1, bottom-2);
  }

  /**
   * Gives the distance from the top and the bottom for each background column inside a curve,
   * starting at the column next to the tip. It is shared by every caller of drawSideCurve.
   */
  private static final int[] _sBGOffsets = {1, 2, 2, 3, 5, 8};

  //
  // To make life easier, we define our strokes here
  //
  private static final int        _TOP                     = 3;
  private static final int        _BOTTOM                  = 4;
  private static final int        _LEFT                    = 3;
  private static final int        _RIGHT                   = 3;
  /**
   * Added to the top and removed from the bottom, so the content moves down without changing its
   * height.
   */
  private static final int        _ARMED_SHIFT             = 1;
  /**
   * Matches the 5-pixel step paintBorder takes before drawing a curved end.
   */
  private static final int        _EXTRA_CURVE_WIDTH       = 5;
  // Indexed by: left curve (4) + right curve (2) + armed (1)
  private static final ImmInsets[] _INSETS_ARRAY            = 
  {
    new ImmInsets(_TOP,        _LEFT,        _BOTTOM,       _RIGHT),
    new ImmInsets(_TOP+_ARMED_SHIFT, _LEFT, 
                          _BOTTOM-_ARMED_SHIFT, _RIGHT),
    new ImmInsets(_TOP,        _LEFT,        _BOTTOM,       
                          _RIGHT + _EXTRA_CURVE_WIDTH),
    new ImmInsets(_TOP+_ARMED_SHIFT, _LEFT, 
                          _BOTTOM-_ARMED_SHIFT, _RIGHT + _EXTRA_CURVE_WIDTH),
    new ImmInsets(_TOP,        _LEFT + _EXTRA_CURVE_WIDTH,  _BOTTOM,  _RIGHT),
    new ImmInsets(_TOP+_ARMED_SHIFT, _LEFT + _EXTRA_CURVE_WIDTH, 
                          _BOTTOM-_ARMED_SHIFT, _RIGHT),
    new ImmInsets(_TOP,        _LEFT + _EXTRA_CURVE_WIDTH,  _BOTTOM,  
                          _RIGHT + _EXTRA_CURVE_WIDTH),
    new ImmInsets(_TOP+_ARMED_SHIFT, _LEFT + _EXTRA_CURVE_WIDTH, 
                          _BOTTOM-_ARMED_SHIFT, _RIGHT +   _EXTRA_CURVE_WIDTH)
  };  
  private static final ImmInsets  _THIN_INSETS             = new ImmInsets(2,2,2,2);

  private static final ImmInsets _THIN_ARMED_INSETS        = 
  new ImmInsets(2 + _ARMED_SHIFT, 2, 2 - _ARMED_SHIFT, 2);

  /**
   * All five flags default to false. The two multi-argument constructors set disjoint subsets of
   * them.
   */
  private boolean _hasLeftCurve;
  private boolean _hasRightCurve;
  private boolean _useThinBorder;
  private boolean _isToolBarButton;
  private boolean _hasMouseOverBorder;
}
