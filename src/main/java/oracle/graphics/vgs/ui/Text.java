package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Locale;

import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.FDataInputStream;

/**
 * A text graphic made up of lines of separately styled strings.
 */
public class Text extends Graphic
{
                                    /* Static variables representing bits of */
                                    /* the anchor field */
  static final byte HANCHOR_MASK = 0x03;
  /**
   * Anchor byte layout: bits 0-1 hold the horizontal anchor and bits 2-3 the vertical anchor.
   * VGOTHOJT is the default used when the object carries no attribute byte of its own.
   */
  static final byte VANCHOR_MASK = 0x0c;
  static final byte VGOTHOJT = 0x30;
  static final byte VALIGN_MASK = (byte)0xc0;
                                    /* VGOTHOJT Variables */
  static final byte ANCHOR_LEFT = 0x00;
  static final byte ANCHOR_CENTER = 0x01;
  static final byte ANCHOR_RIGHT = 0x02;
                                    /* VGOTVOJT Variables */
  static final byte ANCHOR_BOTTOM = 0x00;
  static final byte ANCHOR_MIDDLE = 0x04;
  static final byte ANCHOR_TOP = 0x08;
                                    /* VGOTVALT Variables */
  static final byte ALIGN_TOP = 0x00;
  static final byte ALIGN_MIDDLE = 0x40;
  static final byte ALIGN_BOTTOM = (byte)0x80;

                                    /* Static variables representing point */
                                    /* size specs.             */
  static final byte SPACING_MASK = 0x03;
  /**
   * Field1 layout: bits 0-1 hold line spacing, bits 2-3 text direction and bits 4-6 alignment.
   * Default field1 0x30 gives single spacing, device direction and ALIGN_START.
   */
  static final byte DIRECTION_MASK = 0x0c;
  static final byte HORIZ_ALIGN_MASK = 0x070;
                                    /* VGOTPSPC Variables */
                                    /* Byte 0 */
  static final byte SINGLE = 0x00;
  static final byte ONE_AND_HALF = 0x01;
  static final byte DOUBLE = 0x02;
  static final byte CUSTOM = 0x03;
                                    /* VGOTTDIR Variables */
                                    /* Byte 0 */
  static final byte VGOTDEDR = 0x00;
  static final byte VGOTLRDR = 0x04;
  static final byte VGOTRLDR = 0x08;
                                    /* VGOTHOJT Variables */
                                    /* Byte 0 */
  static final byte ALIGN_LEFT = 0x00;
  static final byte ALIGN_CENTER = 0x10;
  static final byte ALIGN_RIGHT = 0x20;
  static final byte ALIGN_START = 0x30;
  static final byte ALIGN_END = 0x40;

                                   /* VGOTBRPT Variables */
                                   /* Byte 0 */
  static final byte VGOTFIXD = 0x01;
  static final byte VGOTWRAP = 0x02;
                                   /* VGOTSPCA Variables */
                                   /* Byte 0 */
  static final byte VGOTBSCA = 0x04;
  static final byte VGOTFSCA = 0x08;
  static final byte VGOTINVI = 0x10;

  /**
   * Sentinels for font and color numbers. -1 means nothing seen yet in recalc, -2 on a string
   * means reuse what the previous string set, and -3 on mFontNum or mColorNum means more than one
   * value is in use.
   */
  static final int VAL_NOT_INITIALIZED = -1;
  static final int USE_CURRENT_VAL = -2;
  static final int VAL_SET_PER_STRING = -3;

  private CompoundText[] mTextLines;
  private Rectangle mClipRect;
  private int mFixedBoxW;
  private int mFixedBoxH;
  private int mBoxWidth;
  private int mBoxHeight;
  private int mCustomSpacing;
  private double mLineSpacing;

  /**
   * Starts at 1, left to right. The value 2 makes drawGraphic mirror positions and reverses the
   * start and end alignments.
   */
  private byte mDeviceDirection = 1;
  private byte mRawAlign;
  private byte mRawTextDirection;
  private byte mAlign;
  private byte mTextDirection;
  private byte mHAnchor;
  private byte mVAnchor;
  private boolean mFixed;
  private boolean mFontScaled;
  boolean mBoxScaled;
  boolean mInvisibleText;
  private boolean mClipped;
  private int mDescent;
  private int mSpaceAfterLine;
  private int mFontNum;
  private int mColorNum;

  
  private String mFontName;
  private int mFontSize;
  private int mFontStyle;
  private int mTextColor;

                                    /* Points on device where text determines */
                                    /* it's alignment */
  private int mXDrawPos;
  private int mYDrawPos;
  private boolean mDirtyLayout;
  private Image mResultImage;

  public Text(  )
  {
    super();
    setClassType((byte) 9);
            
            /* Initialize member Variables */
    mClipRect = new Rectangle();
    mInvisibleText = false;
    mBoxScaled = false;
    mClipped = false;
    mFontScaled = false;
    mFixed = false;
    mAlign = ALIGN_LEFT;
    mTextDirection = VGOTDEDR;
    mFixedBoxH = 0;
    mFixedBoxW = 0;
    mLineSpacing = 0.0;
    setLayoutDirty(false);
  }

  public void drawGraphic( Graphics g, Device dev )
  {
    super.drawGraphic( g, dev );

    // This must run before the dirty check, because updateDeviceDirection marks the object dirty
    // and so forces recalc and a new layout.
    if( mDeviceDirection != Group.getDeviceDirection() )
    {
      /* Group changed device direction, update dependent values */
      updateDeviceDirection(Group.getDeviceDirection());
    }
    if( getDirty() )
    {
      recalc(g,dev);
    }

    // recalc always leaves the layout dirty, so a recalc is always followed by a layout pass and
    // new anchor offsets.
    if(isLayoutDirty())
    {
      recalcTextLayout(g,dev);
      updateHAlignOffset();
      updateVAlignOffset();
    }

    int xPos = mXDrawPos;
    Rectangle posClipRect = new Rectangle(mClipRect);

    /* mirror the position for right-to-left devices */
    if (mDeviceDirection == 2)
    {
      // Mirror across the device width, e.g. device 800, box 100, x 50 gives 650.
      xPos = Group.getDeviceWidth() - getBBoxWidth() - xPos;
      posClipRect.x = getBBoxWidth() - posClipRect.width - posClipRect.x;
    }

    if(getRotated() == false)
    {
      if(( isBBoxEnabled())&&( getBoxScaleEnabled()))
      {
        Rect.drawRectangle( g, xPos + posClipRect.x, mYDrawPos + posClipRect.y,
              getFixedBoxWidth(), getFixedBoxHeight(), dev.getColorEntry(getForeFillColor()), dev.getColorEntry(getBackFillColor()),
              dev.getColorEntry(getForeEdgeColor()), dev.getColorEntry(getBackEdgeColor()), getFillPattern(),
              getEdgePattern(), getLineBevel(), 0, getBrushWidth());
      }
      if(mClipped)
      {
        // The child context is translated to the draw position, so the text is drawn at 0,0 and
        // the clip rect is box-relative.
        Graphics clipG = g.create(xPos,mYDrawPos,mBoxWidth,mBoxHeight);
        clipG.clipRect(posClipRect.x,posClipRect.y,posClipRect.width,posClipRect.height);
        drawText(clipG,dev,0,0);
      }
      else
      {
        drawText(g,dev,xPos,mYDrawPos);  
      }
      
    }
    else /* rotated */    /* draw image */
    {
      // Rotated text is drawn only from the image built by text2Image during the layout pass.
      g.drawImage(mResultImage,xPos,mYDrawPos,dev.getComponent());
    }
  }
  
  public void drawText(Graphics g, Device dev, int xPos, int yPos)
  {
    Rect.drawRectangle( g,xPos,yPos,getBBoxWidth(), getBBoxHeight(), dev.getColorEntry(getForeFillColor()), dev.getColorEntry(getBackFillColor()),
        dev.getColorEntry(getForeEdgeColor()), dev.getColorEntry(getBackEdgeColor()), getFillPattern(),
        getEdgePattern(), getLineBevel(), 0, getBrushWidth());

    if( mInvisibleText == false)
    {
      g.setColor( dev.getColorEntry(mTextColor));
                
                        /* Integer to determine if value should be drawn */
                        /* We obviously do not want to draw a string which */
                        /* x coordinate is greater than the width of the box */
                        /* area.       */
                                       
      Rectangle clip_rect = g.getClipBounds(); 
      // The single font fast path needs one font and one color for the whole object and a font
      // number above 0. Font 0 goes through the per-string path.
      if ((mFontNum != VAL_SET_PER_STRING) && (mColorNum != VAL_SET_PER_STRING)
          && (mFontNum > 0))
      {
                                /* Only a single font and color are used in */
                                /* the entire text object */
        g.setFont( dev.getFontEntry(mFontNum)); // this mFontNum is the fontId index.
        g.setColor( dev.getColorEntry(mColorNum)); 
        for (int i = 0; i < mTextLines.length; i++)
        {
          CompoundText ss = mTextLines[i];
                                      /* draw string only if at least a portion */ 
                                      /* will display in the clip region        */
          if ((clip_rect == null) || (((xPos + ss.lineWidth) > 0)
              && ((yPos + ss.lineHeight) > 0)
              && ((xPos + ss.lineWidth) >= clip_rect.x)
              && (( xPos) <= (clip_rect.x + clip_rect.width))
              && ((yPos + ss.lineHeight) >= clip_rect.y)
              && ((yPos) <= (clip_rect.y + clip_rect.height))))
          {
            for (int j = 0; j < ss.strings.length; j++)
            {
              SimpleText s = ss.strings[j];
                                  /* draw string only if at least a portion */
                                  /* will display in the clip region        */
              if ((clip_rect == null)
                  || ((xPos + s.XPos) < (clip_rect.x + clip_rect.width)))
                g.drawString( s.visualString, xPos + s.XPos,
                    yPos + ss.lineHeight - ss.descent);
            }
          }
        }
      }
      else
      { /* there are different fonts or colors within the text */
        g.setColor( dev.getColorEntry(mTextColor)); 
        for (int i = 0; i < mTextLines.length; i++)
        {
          CompoundText ss = mTextLines[i];

                                      /* draw string only if at least part of it */
                                      /* will draw in the clipping region */
          if ((clip_rect == null) || (((xPos + ss.lineWidth) > 0)
              && ((yPos + ss.lineHeight) > 0)
              && ((xPos + ss.lineWidth) >= clip_rect.x)
              && (( xPos) <= (clip_rect.x + clip_rect.width))
              && ((yPos + ss.lineHeight) >= clip_rect.y)
              && ((yPos) <= (clip_rect.y + clip_rect.height))))
          {
            for (int j = 0; j < ss.strings.length; j++)
            {
              SimpleText s = ss.strings[j];

                                       /* draw string only if at least part of it */
                                      /* will draw in the clipping region */
              if ((clip_rect == null)
                  || ((xPos + s.XPos) < (clip_rect.x + clip_rect.width)))
              {
                // USE_CURRENT_VAL strings rely on the font and color left set by the string drawn
                // just before them.
                if (s.fontNum != USE_CURRENT_VAL)
                  g.setFont( dev.getFontEntry(s.fontNum));
                if (s.colorNum != USE_CURRENT_VAL)
                  g.setColor( dev.getColorEntry(s.colorNum ));
                g
                    .drawString( s.visualString, xPos + s.XPos,
                        yPos + ss.lineHeight - ss.descent);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns boolean whether or not the box will scale itself to fit the text
   */
  public boolean getBoxScaleEnabled(  )
  {
    return mBoxScaled;
  }

    /**
   * Returns an integer representing the height of the box if FixedBox is
   * Enabled this will be the size the text objects frame will be drawn to 
   */
  public int getFixedBoxHeight(  )
  {
    return mFixedBoxH;
  }

  /**
   * Returns an integer representing width of the box area if FixedBox is
   * Enabled this will be the size the text objects frame will be drawn to 
   */
  public int getFixedBoxWidth(  )
  {
    return mFixedBoxW;
  }

  /**
   * Returns a byte representing the alignment of the text in relation to the
   * geometry
   */
  public byte getHAlign(  )
  {
    return mHAnchor;
  }

  /**
   * Returns a byte representing the vertical alignment of the text.
   */
  public byte getVAlign(  )
  {
    return mVAnchor;
  }

  public boolean isBBoxEnabled(  )
  {
    return mFixed;
  }

  public boolean isLayoutDirty()
  {
  	return mDirtyLayout;
  }
  
  /**
   * Returns a boolean whether or not invisible text is in effect (used for rollovers)
   */
  public boolean isTextInvisible(  )
  {
    return mInvisibleText;
  }

  /**
   * Does nothing for text objects.
   */
  public void listProperties( PrintStream out, String tab )
  {
  }

  /*****************************************************************************
   * Unpacks a textobject from the library.
   * 
   * @param fis byte stream containing the data.
   * 
   * @exception IOException Received trying to read the data.
   */
  public int pUnpack( PackedTree kt, DataInputStream fis ) throws IOException
  {                 /* Call Inherited Pack */
    super.pUnpack( kt, fis );
    byte b0, b1, b2;

    // Flag byte b1: bits 0 and 1 pick a short (set) or int (clear) for X and Y. Bits 2, 6 and 7
    // say whether field1, field2 and the anchor byte are present. Bit 3 says a custom spacing
    // follows. Bits 4 and 5 pick an int (set) or short (clear) for the fixed box width and height.
    b1 = (byte)fis.readUnsignedByte(  );   /* field0 */

    if(( b1 & 0x01 ) == 0 )
      setVGX(Convert.OracleIntToJava(fis ));
    else
      setVGX(Convert.OracleShortToJava(fis));
                                        /* Text X coordinate */
    if(( b1 & 0x02 ) == 0)
      setVGY(Convert.OracleIntToJava (fis ));
    else
      setVGY(Convert.OracleShortToJava( fis ));
                                        /* Text Y Coordinate */
    if(( b1 & 0x04 ) != 0 )
      b0 = fis.readByte(  );
    else
      b0 = VGOTHOJT;
                                        /* field1 */
                                      /*  text attributes, Align and Orientation */
    mRawTextDirection = (byte)( b0 & DIRECTION_MASK );
    // The raw values are kept so updateDeviceDirection can map them again whenever the device
    // direction changes.
    mRawAlign = (byte)( b0 & HORIZ_ALIGN_MASK );
    // Uses the current device direction; the raw fields above must be set before this call.
    updateDeviceDirection(mDeviceDirection);
    b0 = (byte)( b0 & SPACING_MASK );

    if(( b1 & 0x08 ) != 0 )
    {
      mCustomSpacing = kt.getTransform(  ).scaleYValue( Convert
          .OracleIntToJava( fis ));
    }
    else
      mCustomSpacing = 0;
    // b0 is masked to 0..3, so the default branch is never taken. 0.0 marks custom spacing for
    // recalc.
    switch( b0 )
    {
      case 0x00 :
        mLineSpacing = 1.0;
        break;
      case 0x01 :
        mLineSpacing = 1.5;
        break;
      case 0x02 :
        mLineSpacing = 2.0;
        break;
      case 0x03 :
        mLineSpacing = 0.0;
        break;
      default :
        mLineSpacing = 1;
        break;

    }
    if(( b1 & 0x10 ) != 0 )
    {                   // fixed box width is stored as an int
      setFixedBoxWidth( kt.getTransform(  ).scaleXValue( Convert.OracleIntToJava( fis )));
    }
    else
    {
      setFixedBoxWidth( kt.getTransform(  ).scaleXValue( Convert
          .OracleShortToJava( fis )));
    }
    if(( b1 & 0x20 ) != 0 )
    {
      setFixedBoxHeight( kt.getTransform(  ).scaleYValue( Convert
          .OracleIntToJava( fis )));
    }
    else
    {
      setFixedBoxHeight( kt.getTransform(  ).scaleYValue( Convert
          .OracleShortToJava( fis )));
    }
                                      /* field2 */
    if(( b1 & 0x40 ) != 0 )
    {
      b2 = fis.readByte(  );
    }
    else
    {
      // Without field2, wrap and box scaling are on, and the fixed box is off.
      b2 = VGOTWRAP | VGOTBSCA;
    }
                                      /* check if fixed box is enabled */
    if(( b2 & VGOTFIXD ) != 0 )
    {
      setBBoxEnabled(true);
    }
    else
    {
      setBBoxEnabled(false);      /* fixedbox disabled */
      setFixedBoxWidth(0);
      setFixedBoxHeight(0);
    }

                                  /* set dimensions so font will scale with     */
                                  /* dimensions */
    mFontScaled = ( b2 & VGOTFSCA ) != 0;

                                  /* set dimensions so box will scale */
                                  /* with font size */
    mBoxScaled = ( b2 & VGOTBSCA ) != 0;

                                  /* set invisible text true (for rollovers) */
    mInvisibleText = ( b2 & VGOTINVI ) != 0;

    if(( b1 & 0x80 ) != 0 )
    {
      b0 = fis.readByte(  );
    }
    else
    {
      // Default anchor 0x38: 0x38 & 0x03 is left and 0x38 & 0x0c is ANCHOR_TOP.
      b0 = VGOTHOJT | ANCHOR_TOP;
                               /* default horizontal and vertical text alignment */
    }
    setHAlign((byte)(b0 & HANCHOR_MASK));      /* Set horizontal text justification */
    setVAlign((byte)(b0 & VANCHOR_MASK));      /* Set vertical text justification */

                                        // 0xFF marks a count stored as a following int
    int stringCount = fis.readUnsignedByte(  );
    if (stringCount == 0xFF)
      stringCount = fis.readInt();
    if (stringCount < 0)
      throw new IOException( "Invalid text line count " + stringCount );

    mTextLines = new CompoundText[0];
    int stringsOffset = fis.readInt(  );
    int kttVersion = PackedTree.getVersion(  );
    CompoundText s = null;
    if( stringCount > 0 )
    {
      DataInputStream ttfis = kt.getStream( stringsOffset );
      ArrayList<CompoundText> lines = new ArrayList<CompoundText>();
      for( int i = 0; i < stringCount; i++ )
      {
                                        // Read the string count and offset of the next line...
        byte lineStrings = ttfis.readByte();
        int lineStringsOffset = ttfis.readInt();

        if( lineStrings > 0 )
        {
                                        // We have some strings in this line ...
          s = new CompoundText();
          s.strings = new SimpleText[lineStrings];

          int curStringIdx = 0;
                                        // Now go find the strings...
          DataInputStream substrm = kt.pushStream( lineStringsOffset );
                                        // Now read in the strings for this line...
          for( int k = 0; k < lineStrings; k++ )
          {
            // Each string record is a short length, an int text offset, a short font number and an
            // unsigned byte color number.
            int textLength = substrm.readShort();
            int textOffset = substrm.readInt();

            if( textLength < 0 )
              throw new IOException( "Invalid text length " + textLength );

            if( textLength != 0 )
            {
              DataInputStream tstrm = kt.pushStream( textOffset );

                                        // Older versions store the text as raw UTF-8 bytes
                                        //  without a length prefix; newer versions use
                                        //  UTF-8 prefixed by a 2-byte length...
              SimpleText st = new SimpleText();
              // Raw UTF-8 of textLength bytes is used only below 50342914 and outside
              // 20111..29999. Every other version is read as length-prefixed UTF-8.
              if( (kttVersion < 50342914)
                   && ((kttVersion < 20111)
                   || (kttVersion >= 30000)) )
              {     // Read as bytes...
                byte[] vsb = new byte[textLength];
                tstrm.read( vsb );
                st.textString = new String(vsb, "UTF8");
              }
              else
              {     // Length-prefixed UTF-8;  use the Forms utility to read this in...
                st.textString = FDataInputStream.readUTF( tstrm );
              }

                                        // if it ends in a new line, it's going to change size...
              if( st.textString.endsWith( "\n" ))
              {
                // Only one trailing newline is removed.
                st.textString = st.textString.substring( 0, st.textString
                    .length(  ) - 1 );
              }

              // Popping returns the string-record stream, positioned just after the text offset,
              // so the font and color of this record come next.
              substrm = kt.popStream(  );
                                        // set the font number of the string
              st.fontNum = substrm.readShort(  );
                                        // set the color number of the string
              st.colorNum = (short)(substrm.readUnsignedByte(  ));

              s.strings[curStringIdx++] = st;
            }
            else
            {
              // An empty string still skips its font and color fields so the next record stays
              // aligned. The string itself is dropped.
              substrm.readShort(  );
              substrm.readByte(  );
            }
          }
          // Lines whose strings were all empty are dropped, so mTextLines can be shorter than
          // stringCount.
          if( curStringIdx != 0 )
          {
            if( curStringIdx < lineStrings )
            {
                                            // compact array...
              SimpleText[] newStrings = new SimpleText[curStringIdx];
              System.arraycopy( s.strings, 0, newStrings, 0,
                    curStringIdx );
              s.strings = newStrings;
            }
            lines.add( s );
          }
          ttfis = kt.popStream(  );
        }
      }
                                        // Build String array
      mTextLines = lines.toArray( new CompoundText[lines.size()] );

      // Only a non-empty text is marked dirty here; both paths return 1.
      setDirty( true );
      return 1;
    }
    else
      return 1;
  }
  
  public void recalc( Graphics g, Device dev)
  {
                                    /* Recalculate the dimensions of the text */
                                    /* block.  Compute the individual text */
                                    /* segment locations also */

    mBoxWidth = 0;
    mBoxHeight = 0;
    if( mTextLines != null )
    {
      Component comp = dev.getComponent();
      short lastColor = -1;
      mFontNum = -1;
      short lastFont = -1;
      mColorNum = -1;

      // Default font metrics; they are replaced as soon as a string names a different font.
      FontMetrics fm = g.getFontMetrics( dev.getFontEntry(0));

                                    /* Bidi code needs to know the direction */
                                    /* of the text, might was well compute it */
                                    /* once for all of the text */

      int bidiDir = mTextDirection == 2 ? 2 : 1;
      int strW = 0;
                                    /* Make a pass over all of the text */
                                    /* comprising this text block, computing */
                                    /* the max character height in each block */
      Locale l = LocaleUtils.getDefaultableLocale( comp );
      for( int i = 0; i < mTextLines.length; i++ )
      {
        CompoundText ss = mTextLines[i];
        ss.lineWidth = 0;
        ss.lineHeight = 0;
        for( int j = 0; j < ss.strings.length; j++ )
        {
          SimpleText s = ss.strings[j];

                                    /* Cache the fontNum, only calculating */
                                    /* Font and height data on updates */
                                    /* Font Attributes, save a fair amount */
                                    /* of cycles */
          if(( s.fontNum != lastFont ) && ( s.fontNum != USE_CURRENT_VAL ))
          {
            lastFont = s.fontNum;
            if( mFontNum == -1 )
            {              // mFontNum only store a valid fontNum once.
              mFontNum = lastFont;
                                        // Store the first fontNum
            }
            else
            {              // This means that a next string was
              mFontNum = VAL_SET_PER_STRING;
                                        // assigned a new fontNum.
            }
            fm = g.getFontMetrics( dev.getFontEntry(s.fontNum));
            int h = fm.getHeight(  );
            if( h > ss.lineHeight )
            {
              ss.lineHeight = h;
              ss.descent = fm.getDescent(  );
            }
          }
          else
          {
            s.fontNum = USE_CURRENT_VAL;
                                        // This font is already cached
          }
          s.XPos = ss.lineWidth;
                                // convert the text to its display order
          s.visualString = StringUtils.getDisplayString( s.textString, l, bidiDir );
          strW = fm.stringWidth( s.visualString );
          ss.lineWidth += strW;

          if( s.colorNum != lastColor )
          {
            lastColor = s.colorNum;
            if( mColorNum == -1 )
            {
              mColorNum = lastColor;
                                        // mColorNum only store a valid colorNum
            }
            else
            {              // once.
              mColorNum = VAL_SET_PER_STRING;
                                        // This means that a next string was
                                        // assigned a new colorNum.
            }
          }
          else
          {
            s.colorNum = USE_CURRENT_VAL;
          }
        }
        // A line whose strings all reuse the previous font gets no height above, so it takes the
        // height of the metrics still current.
        if( ss.lineHeight == 0 )
        {
                        /* They didn't enter a Font, use default */
          ss.lineHeight = fm.getHeight(  );
          ss.descent = fm.getDescent(  );
        }
                          /* if spacing type is custom, use the custom spaceFactor */
        if( mLineSpacing != 0.0 )
        {
          mBoxHeight += (int) (ss.lineHeight * mLineSpacing);
          ss.spaceAfterLine = (int) (ss.lineHeight * (mLineSpacing - 1.0));
        }
        else
        {             /* custom spacing chosen */
          mBoxHeight += mCustomSpacing + ss.lineHeight;
          ss.spaceAfterLine = mCustomSpacing;
        }

        // From here on lineHeight is the bottom of this line's text measured from the box top. Two
        // single-spaced 20-pixel lines give 20 and 40.
        ss.lineHeight = mBoxHeight - ss.spaceAfterLine;

        if( mBoxWidth < ss.lineWidth )
        {
          mBoxWidth = ss.lineWidth;

        }
      }
      for( int i = 0; i < mTextLines.length; i++ )
      {
        CompoundText ss = mTextLines[i];
        int alignOffset = 0;
        int lineWidth = ss.lineWidth;

                          // adjust the strings within the line relative to align value
        switch( mAlign )
        {
        case ALIGN_LEFT :
          alignOffset = 0;
          break;
        case ALIGN_CENTER :
          if( mFixedBoxW > mBoxWidth )             // center relative to fixedboxwidth...
          {
            // Subtraction binds tighter than the shift, e.g. width 100 and line 60 give an offset
            // of 20.
            alignOffset = mFixedBoxW - lineWidth >> 1;
          }
                          // center relative to text bounding box.
          else
          {
            alignOffset = mBoxWidth - lineWidth >> 1;
          }
          break;
        case ALIGN_RIGHT :
          if( mFixedBoxW > mBoxWidth )             // right relative to fixedboxwidth...
          {
            alignOffset = mFixedBoxW - lineWidth;
          }
                          // right relative to text bounding box.
          else
          {
            alignOffset = mBoxWidth - lineWidth;
          }
          break;
        default :
          throw new IllegalArgumentException( "Unexpected Align setting " + mAlign );
        }
        if( alignOffset != 0 )
        {
          for( int j = 0; j < ss.strings.length; j++ )
          {
            SimpleText s = ss.strings[j];
            s.XPos += alignOffset;
          }
        }
      }
    }
    // This class overrides setWidth and setHeight to refuse changes, so sizes go through super.
    super.setWidth( mBoxWidth );
    super.setHeight( mBoxHeight );
    setLayoutDirty(true);
    setDirty(false);
  }

  /**
   * Recalculate text layout
   * 
   * @param g  Graphic context
   * @param dev Current device.
   */
  public void recalcTextLayout( Graphics g, Device dev )
  {
                                    /* if boxScaled or fixedBox optional field) */
                                    /* Check if the defined box dimensions */
                                    /* are larger than the dimensions of the text box. */
                                    /* If so re-set text box dimensions to */
                                    /* the defined box dimensions */
    setInnerBox( getX(), getY(), mBoxWidth, mBoxHeight );
    // The text-sized inner box is set first so setClip and setBoxScale compare against the
    // measured text.
    if( isBBoxEnabled()) /* fixedbox is enabled */
    {
      setClip();          /* set clip values so text/box displays */
                            /* exactly as defined, calculate offset */
                            /* for text alignment based on effective clip area */
      if( mBoxScaled )
        setBoxScale();      /* If the text box needs to be resized because the */
                            /* text field has grown, change text box width */
                            /* and height to accomodate the text */
    }

                        /* make an image for rotated text */
    if( getRotated())
    {
      text2Image( g,dev );
    }
    else
    {
      // The box may have been enlarged by setBoxScale, so the inner box is reset to the final
      // size.
      setInnerBox( getX(), getY(), getWidth(), getHeight());
    }
    setLayoutDirty(false);
  }
  
  /**
   * Sets whether or not the box will expand to enclose all of the data
   * 
   * @param val
   *          True or false
   */
  public void setBBoxEnabled( boolean val )
  {
    mFixed = val;
  }

  private boolean setBoxScale(  )
  {
    int fixedBoxWidth = getFixedBoxWidth();
    int fixedBoxHeight = getFixedBoxHeight();

                           /* if boxScaled is true and box fixed, set wid & ht. 
                              of the box to be equal to the values defined for 
                              the compound text block */

    if( isBBoxEnabled() && mBoxScaled &&
                ( fixedBoxWidth > mBoxWidth || fixedBoxHeight > mBoxHeight ))
    {
      if( fixedBoxWidth < mBoxWidth )
        super.setWidth( mBoxWidth );      
      else
        super.setWidth( fixedBoxWidth ); 
          
      if( fixedBoxHeight < mBoxHeight )
        super.setHeight( mBoxHeight );       
      else
        super.setHeight( fixedBoxHeight );

      return true;
    }
    else
      return false;
  }

  /**
   * Sets whether or not the box will scale to the text
   * 
   * @param b Boolean to set
   */
  public void setBoxScaleEnabled( boolean b )
  {
    mBoxScaled = b;
  }

  /**
   * Calculates the location of clipping region and effective x, y dimensions.
   */
  private boolean setClip(  )
  {
                                        /* if the clip region is smaller than the 
                                        defined box clip the box */

    if( isBBoxEnabled() && ( !mFontScaled ))
    {
      int fixedBoxWidth = getFixedBoxWidth();
      int fixedBoxHeight = getFixedBoxHeight();

      mClipped = true;

      // A fixed box wider than the text is capped to the text width.
      if( fixedBoxWidth > mBoxWidth )
      {
        fixedBoxWidth = mBoxWidth;
      }
      if( fixedBoxHeight > mBoxHeight )
      {
        // When the capped width equals the text width and the box is also taller, nothing needs
        // clipping.
        if( fixedBoxWidth == mBoxWidth )
        {
          mClipped = false;
        }
        else
          fixedBoxHeight = mBoxHeight;
      }

                                      /* calculate clip x value, depending on 
                                       justification, subtract off a possible offset */

      if( mAlign == ALIGN_LEFT )
        mClipRect.x = 0;
      else
      {
        // Right alignment keeps the right part of the text and center keeps the middle, e.g. text
        // 120 and box 80 centered give x 20.
        int x = mBoxWidth - fixedBoxWidth;
        if( mAlign == ( ALIGN_CENTER ))
          x /= 2;
        mClipRect.x = x;
      }
      mClipRect.y = 0;
      mClipRect.width = fixedBoxWidth;
      mClipRect.height = fixedBoxHeight;
      return mClipped;
    }
    else
      return false;
  }

  /**
   * Sets the height of the fixed box
   * 
   * @param val
   *          The new height
   */
  public void setFixedBoxHeight( int val )
  {
    mFixedBoxH = val;
  }

  /**
   * Sets the width of the fixed box
   * 
   * @param val
   *          The new width
   */
  public void setFixedBoxWidth( int val )
  {
    mFixedBoxW = val;
  }

  /**
   * Sets the Horizontal Alignment (anchor) of the text.
   * 
   * @param al Byte representing anchor
   */
  public boolean setHAlign( byte al )
  {
    switch( al )
    {
      case ANCHOR_LEFT :
      case ANCHOR_CENTER :
      case ANCHOR_RIGHT :
        mHAnchor = al;
        return true;
      default :
        return false;
    }

  }
  
  /**
   * Setting the height of text is not supported. 
   */
  public boolean setHeight( int val )
  {
    return false;
  }

  /**
   * Allows for rollovers to toggle visibility of text
   * 
   * @param b Determines whether text is made invisible
   */
  public void setInvisibleText( boolean b )
  {
    mInvisibleText = b;
  }
  
  public void setLayoutDirty( boolean dirty )
  {
  	mDirtyLayout = dirty;
  }
  
  /**
   * Sets the vertical alignment (anchor) of the text
   * 
   * @param al Byte representing Anchor.
   */
  public boolean setVAlign( byte al )
  {
    switch( al )
    {
      case ANCHOR_TOP :
      case ANCHOR_MIDDLE :
      case ANCHOR_BOTTOM :
        mVAnchor = al;
        return true;
      default :
        return false;
    }
  }
  
  /**
   * Setting the width of text is not supported.
   */
  public boolean setWidth( int val )
  {
    return false;
  }

  private boolean text2Image( Graphics g, Device dev )
  {       /* if text is rotated we must convert it to an
             image */

    Component comp = dev.getComponent();

    if( getRotated())
    {
      Polygon rotPoly = new Polygon();
      double localRotationAngle = getRotationAngle(); // this is used to rotate clip polygon when there is no fixed box enabled.
      int localRotationInDeg = mRotationInDegrees; // this is used for roating the image if there is a fixedbox enabled//
      // Right-to-left devices rotate the opposite way.
      if( mDeviceDirection == 2 )
      {                    /* if in right to left direction set rotation angle to */
                            /* inverse */
        localRotationAngle = -localRotationAngle;
        localRotationInDeg = -localRotationInDeg;
      }

      Color parentBackground = comp.getBackground();
      boolean fill = false;
      int fillColor = 0;
      // Fill pattern 255 fills from the parent component's background, and RotateFilter is told to
      // fill with that color.
      if( getFillPattern() == PATTERN_TRANSPARENT )
      {
        fill = true;
        fillColor = parentBackground.getRGB();
      }

                                      /* clip the item image to this rect shape */
      setInnerBox( getX(), getY(), getWidth(), getHeight());
                                      /* calc polygon after having set innerBox in 
                                      case the innerBox has been reset */
      rotPoly = Convert.rotateRect( getInnerBox(),
          getCenter(), localRotationAngle );

                                      /* Set innerBox just in case the image is larger */
                                      /* than textbox by a couple of pixels */
      setInnerBox( (int) rotPoly.getBounds().getX(),
          (int) rotPoly.getBounds().getY(), (int) rotPoly.getBounds().getWidth(),
          (int) rotPoly.getBounds().getHeight());
                                      /*Shift the pixels to the right 1 pixel  so */
                                      /* it's VISUAL position is in the same */
                                      /* position of grid */
      Image i = dev.createImage( getWidth() + 1, getHeight() + 1 );

      Graphics ig = i.getGraphics();
      Color bgColor = parentBackground;

      ig.setColor( bgColor );
      if( getFillPattern() == PATTERN_TRANSPARENT )
      {
                                      // We need to put the fill color in from the
                                      // parent component when we really want
                                      // to show it...
        ig.fillRect( 0, 0, getWidth() + 1, getHeight() + 1 );
        drawText( ig, dev, 0, 0);
        ig.setColor( bgColor );
        ig.fillRect( 0, 0, 1, 1 );
      }
      drawText( ig, dev, 0, 0 );
                                      /* clip the image */
      Image i1;
      // When clipped, only the clip rect of the drawn image is kept before rotating.
      if( mClipped )
      {
        CropImageFilter cif = new CropImageFilter(
            mClipRect.x, mClipRect.y, mClipRect.width, mClipRect.height );
        FilteredImageSource fis = new FilteredImageSource(
            i.getSource(), cif );
        i1 = dev.createImage( fis );
      }
      else
        i1 = i;

                                      /* rotate the image accord. to direction */
      RotateFilter rf = new RotateFilter( localRotationInDeg * -1, fill, fillColor );
      FilteredImageSource fis1 = new FilteredImageSource(
          i1.getSource(), rf );
      mResultImage = dev.createImage( fis1 );
      return true;
    }
    return false;
  }

  /** 
   * Updates values that depend on device direction.
   */
  private void updateDeviceDirection(byte deviceDirection)
  {
    mDeviceDirection = deviceDirection;

    // Device-default text direction follows the device. Otherwise right-to-left gives 2 and
    // anything else gives 1.
    if( mRawTextDirection == VGOTDEDR )
    {
      mTextDirection = mDeviceDirection;
    }
    else
    {
      mTextDirection = ( mRawTextDirection == VGOTRLDR ) ?
              (byte) 2 : (byte) 1;
    }

    //adjust alignment to be right or left depending on direction
    if( mRawAlign == ALIGN_START )
    {
        mAlign = (mTextDirection == 2) ?
                        ALIGN_RIGHT : ALIGN_LEFT;
    }
    else if( mRawAlign == ALIGN_END )
    {
        mAlign = (mTextDirection == 2) ?
                        ALIGN_LEFT : ALIGN_RIGHT;
    }
    else
    {
        mAlign = mRawAlign;
    }

    // Direction changes alter bidi order and alignment, so metrics must be recomputed.
    setDirty( true );
  }

  public int updateHAlignOffset( )
  {
                                      /* Check if item is left, center or 
                                      right justified and adjust x and y 
                                      coordinates accordingly */

    mXDrawPos = getBBoxX();
    // Unrotated: left keeps x, center subtracts half the width and right the full width, e.g. x
    // 200 and width 100 give 200, 150, 100.
    switch( mHAnchor )
    {
      case ANCHOR_LEFT :
                                      /* Adjust left justification if rotated */
        if( getRotated())
        {
                                      /* Can only do left alignment adjustments */
                                      /* if it rotated 90 degrees */
                                      /* or some multiple thereof */
          if(( mRotationInDegrees % 90 == 0 )
              && ( mRotationInDegrees != 0 ))
            mXDrawPos -= getBBoxHeight() >> 1;
        }
        break;
      case ANCHOR_CENTER :

        if( getRotated() && ( mRotationInDegrees % 90 == 0 )
            && ( mRotationInDegrees != 0 ))
        {
          mXDrawPos = mXDrawPos - ( getBBoxHeight() >> 1 )
            + ( getBBoxWidth() >> 1 );
        }
        else              // center horizontally
          mXDrawPos -= getBBoxWidth() >> 1;
        break;
      case ANCHOR_RIGHT :
        if( getRotated())
        {
          if(( mRotationInDegrees % 90 == 0 )
              && ( mRotationInDegrees != 0 ))
            mXDrawPos -= getBBoxHeight() >> 1;
          else
          {
            mXDrawPos -= getBBoxWidth();
          }
        }
        else
          mXDrawPos -= getBBoxWidth();
        break;
      default :      
        throw new IllegalArgumentException( "Unexpected anchor setting " + mHAnchor );
    }
    
    return mXDrawPos;
  }

  
  public void updateVAlignOffset()
  {
    mYDrawPos = getBBoxY();
    // Unrotated: top keeps y, middle subtracts half the height and bottom the full height. At a
    // nonzero multiple of 90 degrees all three anchors shift by half the height less half the
    // width.
    switch( mVAnchor )
    {
      case ANCHOR_TOP :
        if( getRotated())
        {
          if(( mRotationInDegrees % 90 == 0 )
              && ( mRotationInDegrees != 0 ))
            mYDrawPos = mYDrawPos - getBBoxWidth() / 2
              + getBBoxHeight() / 2;
        }
        break;
      case ANCHOR_MIDDLE :
        if( getRotated())
        {
          if(( mRotationInDegrees % 90 == 0 )
              && ( mRotationInDegrees != 0 ))
            mYDrawPos = mYDrawPos - getBBoxWidth() / 2
              + getBBoxHeight() / 2;
          else      // rotated
          {
            mYDrawPos -= getBBoxHeight() >> 1;
          }
        }
        else          // not rotated
          mYDrawPos -= getBBoxHeight() >> 1;
        break;

      case ANCHOR_BOTTOM :
        if( getRotated())
        {
          if(( mRotationInDegrees % 90 == 0 )
              && ( mRotationInDegrees != 0 ))
            mYDrawPos = mYDrawPos - getBBoxWidth() / 2
              + getBBoxHeight() / 2;
          else      // rotated
          {
            mYDrawPos -= getBBoxHeight();
          }
        }
        else          // not rotated
          mYDrawPos -= getBBoxHeight();
        break;
      default :      
        throw new IllegalArgumentException( "Unexpected vAnchor setting " + mVAnchor );
    }
  }
}
