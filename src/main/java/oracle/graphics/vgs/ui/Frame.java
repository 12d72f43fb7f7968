/*
 * Draws a rectangle border with an optional text label set into its edge, as read from a packed
 * tree. pUnpack reads the base rectangle, then flags, alignment, label offset and spacing, and
 * finally the label's own Text record. It marks the object dirty, so the first drawGraphic call
 * runs recalc. recalc measures the label, positions it with alignText, and drops the label flag
 * when the label has no width. drawGraphic then paints the border in clipped strips that leave a
 * gap where the label sits, and paints the label over that gap.
 */
package oracle.graphics.vgs.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;

public class Frame extends Rect
{
	  /**
	   * Alignment codes read into mAlignment by pUnpack. LEFT and RIGHT swap sides when the device
	   * runs right to left; START and END do not.
	   */
	  static final int VGOFAL_LEFT = 0x01;
	  static final int VGOFAL_CENTER = 0x02;
	  static final int VGOFAL_RIGHT = 0x03;
	  static final int VGOFAL_START = 0x04;
	  static final int VGOFAL_END = 0x05;
	  
	  static final byte VGOFSHOWRT = 0x01; /* frame border rendered as rectangle*/
	  static final byte VGOFSHOWTX = 0x02;  /* frame label rendered */
	
	/**
	 * Assigned only when pUnpack finds a nonzero subtree offset. Otherwise the VGOFSHOWTX bit is
	 * cleared, and every use of mLabel is guarded by that bit.
	 */
	private Text mLabel;
	private byte mFlags;
	private byte mAlignment;
	/**
	 * Both are scaled to device X units in pUnpack, and their sum is the label's inset from the
	 * chosen frame edge.
	 */
	private int mLabelOffset;
	private int mLabelSpacing;

	/**
	 * Constructor for Frame.
	 */
	public Frame() { 
		// Class code 11 is the code Group.pUnpack maps to Frame.
		setClassType((byte)11); 
	}

	/**
	 * Method alignText.
	 */
	public void alignText()
	{
		// Sets the label's anchor x and horizontal alignment from the frame box. With x=10,
		// width=200, offset=8 and spacing=4, a left anchor puts x at 22, a right anchor at 198 and
		// center at 110. An alignment value outside the five codes leaves the label unchanged.
		switch( mAlignment )
		{
			case VGOFAL_LEFT:
				// On a right-to-left device a LEFT label anchors to the right edge, mirroring the
				// RIGHT case below.
				if (Group.getDeviceDirection() == Generic.UI_DIRECTION_TOLEFT)
				{
					mLabel.setHAlign((byte)2);
					mLabel.setX( getX()+getWidth()-(mLabelOffset+mLabelSpacing));
				}
				else
				{
					mLabel.setHAlign((byte)0);
					mLabel.setX( getX()+mLabelOffset+mLabelSpacing );
				}
				break;

			case VGOFAL_RIGHT:
				if (Group.getDeviceDirection() != Generic.UI_DIRECTION_TOLEFT)
				{
					mLabel.setHAlign((byte)2);
					mLabel.setX( getX()+getWidth()-(mLabelOffset+mLabelSpacing));
				}
				else
				{
					mLabel.setHAlign((byte)0);
					mLabel.setX( getX()+mLabelOffset+mLabelSpacing );
				}
				break;

			case VGOFAL_START:
				mLabel.setHAlign((byte)0);
				mLabel.setX( getX()+mLabelOffset+mLabelSpacing );
				break;

			case VGOFAL_END:
				mLabel.setHAlign((byte)2);
				mLabel.setX( getX()+getWidth()-(mLabelOffset+mLabelSpacing));
				break;

			case VGOFAL_CENTER:
				mLabel.setHAlign((byte)1);
				mLabel.setX( getX()+(getWidth()/2));
				break;
				
		}
	}

	/**
	 * Method drawGraphic.
	 * @param g Graphics
	 * @param d Device
	 */
	public void drawGraphic(Graphics g, Device d)
	{
		Rectangle visualBoundingBox;

		// Layout is refreshed lazily, and pUnpack sets the dirty flag so the first draw
		// recalculates.
		if( getDirty() )
			recalc(g,d);
		if( (mFlags&VGOFSHOWTX) != 0 ) /* label shown */
		{
			if( (mFlags&VGOFSHOWRT) != 0 ) /* frame border drawn as rect */
			{
				int deviceWidth = Group.getDeviceWidth();
				byte mDeviceDirection = Group.getDeviceDirection();
				int sectionsLeft;

				// The border is drawn three times, each time clipped to one strip. The original
				// clip is restored afterwards so later drawing is not left clipped.
				Rectangle originalClipRegion = new Rectangle(g.getClipBounds());
				int frameLabelPixelOffset = mLabel.updateHAlignOffset();
				mLabel.updateVAlignOffset();

				/* draw the border in three clipped sections around the label */
				for( sectionsLeft = 3; sectionsLeft-- > 0; )
				{
					/* start from a full-width strip */

					visualBoundingBox = new Rectangle(0,originalClipRegion.y, deviceWidth, originalClipRegion.height);

					// The loop condition runs the body with 2, 1 and 0. Section 2 is the strip
					// before the label, section 1 is everything below the label's vertical middle,
					// and section 0 is the strip after the label. With deviceWidth 500, label
					// offset 100, spacing 4 and label width 60, section 2 spans x 0 to 96 and
					// section 0 spans 164 to 500. Right to left, they span 404 to 500 and 0 to
					// 336.
					if( sectionsLeft == 2)
					{
						if (mDeviceDirection == Generic.UI_DIRECTION_TOLEFT)
						{
							visualBoundingBox.x = (deviceWidth-frameLabelPixelOffset)+mLabelSpacing;
							visualBoundingBox.width = (deviceWidth-visualBoundingBox.x);
						}
						else
						{
							visualBoundingBox.width = frameLabelPixelOffset-mLabelSpacing;
						}
					}
					else if( sectionsLeft == 1 )
					{
						// Starting below the label's middle keeps the top border out of this
						// strip, while the sides and bottom still paint.
						if( visualBoundingBox.y < mLabel.getY()+(mLabel.getHeight()/2) )
							visualBoundingBox.y = mLabel.getY()+(mLabel.getHeight()/2);
					}
					else
					{
						if (mDeviceDirection != Generic.UI_DIRECTION_TOLEFT)
							visualBoundingBox.x = frameLabelPixelOffset + mLabel.getWidth() + mLabelSpacing;
						visualBoundingBox.width = deviceWidth-frameLabelPixelOffset - mLabel.getWidth()-mLabelSpacing;
					}

					/* group clip routine */
	
					int clipRegionRightBound = originalClipRegion.x+originalClipRegion.width;
					// The right and lower bounds are taken before x and y are clamped. The width
					// and height below therefore run from the clamped origin to the original far
					// edge, capped by the clip.
					int visualBoundingBoxRightBound = visualBoundingBox.x+visualBoundingBox.width;
					int clipRegionLowerBound = originalClipRegion.y+originalClipRegion.height;
					int visualBoundingBoxLowerBound = visualBoundingBox.y+visualBoundingBox.height;

					// Intersects the strip with the caller's clip. An empty intersection gets zero
					// width or height, so nothing paints.
					if (visualBoundingBox.x < originalClipRegion.x)
						visualBoundingBox.x = originalClipRegion.x;
					if (visualBoundingBoxRightBound > clipRegionRightBound)
						visualBoundingBoxRightBound = clipRegionRightBound;
					if (visualBoundingBoxRightBound > visualBoundingBox.x)
						visualBoundingBox.width = (visualBoundingBoxRightBound - visualBoundingBox.x);
					else
						visualBoundingBox.width=0;
	
					if(visualBoundingBox.y < originalClipRegion.y)
						visualBoundingBox.y = originalClipRegion.y;
					if (visualBoundingBoxLowerBound > clipRegionLowerBound)
						visualBoundingBoxLowerBound = clipRegionLowerBound;
					if(visualBoundingBoxLowerBound > visualBoundingBox.y)
						visualBoundingBox.height = (visualBoundingBoxLowerBound - visualBoundingBox.y);
					else
						visualBoundingBox.height=0;

					g.setClip(visualBoundingBox.x,visualBoundingBox.y,visualBoundingBox.width,visualBoundingBox.height);
					super.drawGraphic(g, d);
				}
				g.setClip(originalClipRegion.x,originalClipRegion.y,originalClipRegion.width,originalClipRegion.height);
			}
			// The label is painted after the border so it sits on top.
			mLabel.drawGraphic(g, d);
		}
		else
			if( (mFlags&VGOFSHOWRT) != 0 )
				super.drawGraphic(g, d); /* draw the normal rectangle */
	}

	/**
	 * Method getOracleStyle.
	 * @param c Component
	 * @return int
	 */
	protected int getOracleStyle(Component c)
	{
		// Returns 0 unless the look and feel is named Oracle, in which case it returns 1. That
		// becomes 2 when the component background equals the dark look colour, and 3 when the
		// colour scheme is named BLAF; 3 overrides 2.
		int oracleStyle = 0;
		if ("Oracle".equals(UIManager.getLookAndFeel().getName()))
		{
			oracleStyle = 1;
			if (c.getBackground().equals(UIManager.getColor(LookAndFeel.DARK_LOOK)))
			{
				oracleStyle = 2;
			}
			
			if (UIManager.getLookAndFeel().getDefaultColorScheme().getName().equalsIgnoreCase("BLAF"))
				oracleStyle = 3;
		}
		return oracleStyle;
	}

	/**
	 * Method listProperties.
	 * @param aStream PrintStream
	 * @param aPrefix String
	 */
	public void listProperties( PrintStream aStream, String aPrefix )
	{super.listProperties(aStream, aPrefix);
	}

	/**
	 * Method pUnpack.
	 * @param theTree PackedTree
	 * @param theStream DataInputStream
	 * @return int
	 * @throws IOException
	 */
	public int pUnpack(PackedTree theTree, DataInputStream theStream)
		throws IOException
	{
		int st;

		super.pUnpack( theTree, theStream );

		// Offset of the label's Text record within the tree; 0 means there is no label.
		st=theStream.readInt(); /* szText */
		mFlags=theStream.readByte(); /* sflags */
			mAlignment=theStream.readByte(); /* algHorz */
			// Stored already scaled to device X units through the tree's transform.
			mLabelOffset = theTree.getTransform().scaleXValue(Convert.OracleIntToJava(theStream));
		mLabelSpacing = theTree.getTransform().scaleXValue(Convert.OracleIntToJava(theStream));

		// Without a label record the show-label bit is cleared, so drawing and recalc never touch
		// the null mLabel.
		if( st!=0 )
		{
			DataInputStream ts=theTree.pushStream(st);

			// Skips one leading byte, just as Group.pUnpack reads one class byte before handing a
			// child's stream to pUnpack.
			ts.skipBytes(1);

			mLabel=new Text();
			mLabel.pUnpack( theTree, ts );

			// Pairs with the pushStream above, returning the tree to the frame's stream.
			theTree.popStream();
		}
		else
			mFlags=(byte)(mFlags&(~VGOFSHOWTX));

		setDirty(true);
		return( 1 );
	}

	/**
	 * Method recalc.
	 * @param g Graphics
	 * @param d Device
	 */
	public void recalc(Graphics g, Device d)
	{
		super.recalc();
		if( (mFlags&VGOFSHOWTX) != 0 )
		{
			mLabel.recalc( g, d );
			// A label that measures zero width is dropped by clearing its flag, so drawGraphic
			// falls back to the plain rectangle.
			if( mLabel.getWidth() > 0 )
			{
				alignText();
				mLabel.recalcTextLayout(g,d);
			}
			else
				mFlags = (byte)(mFlags&(~VGOFSHOWTX));
		}
		// Clearing the flag last means recalc runs again only after something sets it.
		setDirty(false);
	}
}
