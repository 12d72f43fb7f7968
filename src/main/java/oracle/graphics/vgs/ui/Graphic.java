/*
 * Adds the stroke and fill attributes shared by shapes, plus two static line painters. pUnpack
 * reads a flag byte whose bits say which optional fields follow, fills in defaults for absent
 * ones, and always ends with the brush width. The stream's field order must match the order of the
 * bit tests. drawLine paints wide lines as filled quadrilaterals, and drawBevelLine paints
 * two-tone horizontal or vertical lines.
 */
package oracle.graphics.vgs.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;

public class Graphic extends Generic
{
	private int mGraphicSize = 14;
	
	private int mBrushWidth;
	private int vgAngle;
	private byte mDashCapJoin;
	private byte transferBevelFlags;
	private boolean mRotated;
	private double mRotationAngle;
	protected int mRotationInDegrees;

	private short mForeEdgeColor;
	private short mBackEdgeColor;
	private short mEdgePattern;
	private short mForeFillColor;
	private short mBackFillColor;
	private short mFillPattern;
	private byte mLineBevel;
	private byte mBorderFlags;

	/**
	 * Pattern stored when the matching flag bit is clear; SOLID is stored when it is set.
	 */
	public static final int PATTERN_TRANSPARENT = 0xFF;
	public static final int SOLID = 0;

	public static final byte BEVEL_PLAIN	= 0x00;
	public static final byte BEVEL_INSET	= 0x08;
	public static final byte BEVEL_OUTSET	= 0x10;
	public static final byte BEVEL_RAISE	= 0x18;
	public static final byte BEVEL_LOWER	= 0x20;

	/**
	 * Keeps bits 3 to 5 of the stream's bevel byte, the range the BEVEL_ constants occupy.
	 */
	private static final byte BEVEL_MASK	= 0x38;

	Graphic()
	{
	}

	public static void drawBevelLine(Graphics g, int ax, int ay, int bx, int by,
		int w, byte bevel)
	{
		// Saves the current colour so it can be restored at the end.
		Color fc=g.getColor();
		Color shd = UIManager.getColor(LookAndFeel.CONTROL_SHADOW);
		// Shadow thickness grows with width: 1 up to w=5, 2 up to 11 and 3 above. Inset lines
		// always use 1.
		int lineOffset = (w>5)? (w>11)? 3:2 : 1;
		if( bevel==BEVEL_INSET )lineOffset = 1;
		g.setColor( Color.white );
		// Only horizontal and vertical lines are handled. Diagonal lines, and bevels other than
		// outset and inset, paint nothing.
		if( ay==by )
		{
			// Swaps endpoints so the fill rectangle starts at the smaller coordinate.
			if( bx<ax ) { int t=ax; ax=bx; bx=t; }
			if( bevel==BEVEL_OUTSET )
			{
				// Outset puts the white band first and the shadow at the far side. With ay=50 and
				// w=8, white spans y 46 to 52 and the shadow spans 52 to 54.
				g.fillRect(ax,ay-w/2,Math.abs(bx-ax),w-lineOffset);
				g.setColor(shd);
				g.fillRect(ax,ay+w/2-lineOffset,Math.abs(bx-ax),lineOffset);
			}
			else if( bevel==BEVEL_INSET )
			{
				// Inset starts both bands lineOffset before the half-width edge and puts the
				// shadow on the near side.
				g.fillRect(ax,ay-w/2-lineOffset,Math.abs(bx-ax),w-lineOffset);
				g.setColor(shd);
				g.fillRect(ax,ay-w/2-lineOffset,Math.abs(bx-ax),lineOffset);
			}
		}
		else if( ax==bx )
		{
			if( by<ay ) { int t=ay; ay=by; by=t; }
			if( bevel==BEVEL_OUTSET )
			{
				g.fillRect(ax-w/2,ay,w-lineOffset,Math.abs(by-ay));
				g.setColor(shd);
				g.fillRect(ax+w/2-lineOffset,ay,lineOffset,Math.abs(by-ay));
			}
			else if( bevel==BEVEL_INSET )
			{
				g.fillRect(ax-w/2-lineOffset,ay,w-lineOffset,Math.abs(by-ay));
				g.setColor(shd);
				g.fillRect(ax-w/2-lineOffset,ay,lineOffset,Math.abs(by-ay));
			}
		}
		g.setColor(fc);
	}

	public void drawGraphic(Graphics g, Device d)
	{
	}

	public static void drawLine(Graphics g, int ax, int ay, int bx, int by,
		int w, boolean clipped)
	{
		int obx = bx;
		int oby = by;

		// Widths over 1 become a filled band whose perpendicular half-offsets come from the line's
		// angle. From (10,20) to (50,20) with w=4, sx is 0 and sy is 2, giving corners (10,18),
		// (50,18), (50,22) and (10,22).
		if( w>1 )
		{
			double ang=Math.atan((double)(by-ay)/(ax-bx));

			double sx=w * Math.sin(ang)/2.0;
			double sy=w * Math.cos(ang)/2.0;

			// Clipped moves each endpoint outward along the line by a quarter of w; in the example
			// above the ends move to x 9 and 51.
			if( clipped )
			{
				double csx=sx*0.5;
				double csy=sy*0.5;

				if( bx>ax )
				{
					bx=(int)(bx+csy);
					by=(int)(by-csx);
					ax=(int)(ax-csy);
					ay=(int)(ay+csx);
				}
				else
				{
					bx=(int)(bx-csy);
					by=(int)(by+csx);
					ax=(int)(ax+csy);
					ay=(int)(ay-csx);
				}
			}

			int aX[]=new int[5];
			int aY[]=new int[5];

			aX[0]=(int)(ax-sx);
			aX[1]=(int)(bx-sx);
			aX[2]=(int)(bx+sx);
			aX[3]=(int)(ax+sx);
				// The fifth point repeats the first to close the outline.
				aX[4]=aX[0];

			aY[0]=(int)(ay-sy);
			aY[1]=(int)(by-sy);
			aY[2]=(int)(by+sy);
			aY[3]=(int)(ay+sy);
				aY[4]=aY[0];

			g.fillPolygon( aX, aY, 5);
		}
		else
			g.drawLine(ax,ay,obx,oby);
	}

	public short getBackEdgeColor()
	{
		return mBackEdgeColor;
	}

	public short getBackFillColor()
	{
		return mBackFillColor;
	}

	public int getBrushWidth()
	{
		return mBrushWidth;
	}

	public short getEdgePattern()
	{
		return mEdgePattern;
	}

	public short getFillPattern()
	{
		return mFillPattern;
	}

	public short getForeEdgeColor()
	{
		return mForeEdgeColor;
	}

	public short getForeFillColor()
	{
		return mForeFillColor;
	}

	public byte getLineBevel()
	{
		return mLineBevel;
	}

	public boolean getRotated()
	{
		return mRotated;
	}

	double getRotationAngle()
	{
		return mRotationAngle;
	}

	public void listProperties(PrintStream aStream, String aPrefix)
	{
	}

	public int pUnpack( PackedTree theTree, DataInputStream theStream )
	throws IOException
	{
		super.pUnpack(theTree, theStream);

		// Each bit says whether an optional field follows, and fields are read in bit order. For
		// example, 0x4B reads an angle and a fore edge colour, marks edge and fill solid, then
		// reads the brush width.
		short mFlags = (short)theStream.readUnsignedByte();
		if( (mFlags & 0x01) !=0)
		{
			vgAngle = Convert.OracleShortToJava(theStream);
			setRotated(true);
			setRotationAngle(vgAngle);
		}
		else
		{
			setRotated(false);
			setRotationAngle(0);
		}
		if( (mFlags & 0x02) !=0 )
			setForeEdgeColor((short)theStream.readUnsignedByte());
		else
			setForeEdgeColor((short)0);

		if( (mFlags & 0x04) !=0 )
			setBackEdgeColor((short)theStream.readUnsignedByte());
		else
			setBackEdgeColor((short)0);

		// Bits 0x08 and 0x40 carry no data; they only choose solid or transparent.
		if( (mFlags&0x08) != 0 )
			setEdgePattern((short)SOLID);
		else // 255 is the PATTERN_TRANSPARENT color

			setEdgePattern((short)PATTERN_TRANSPARENT);

		if( (mFlags&0x10) != 0 )
			setForeFillColor((short)theStream.readUnsignedByte());
		else
			setForeFillColor((short)0);

		// An absent back fill colour defaults to 6, while the other absent colours default to 0.
		if( (mFlags&0x20) != 0 )
			setBackFillColor((short)theStream.readUnsignedByte());
		else
			setBackFillColor((short)6);

		if( (mFlags&0x40) != 0 )
			setFillPattern((short)SOLID);
		else
			setFillPattern((short)PATTERN_TRANSPARENT);

		if( (mFlags&0x80)!= 0 )
			setLineBevel((byte)(theStream.readByte() & BEVEL_MASK));
		else
			setLineBevel(BEVEL_PLAIN);

		// The brush width is read whatever the flags are.
		setBrushWidth(Convert.OracleIntToJava(theStream));

		return(1);
	}

	protected void setBackEdgeColor(short theValue)
	{
		mBackEdgeColor=theValue;
	}

	protected void setBackFillColor(short theValue)
	{
		mBackFillColor=theValue;
	}

	protected void setBrushWidth(int theValue)
	{
		// Under a look and feel named Oracle, ignoring case, every brush is one pixel. Otherwise
		// the width is scaled to device X units with the transform set by Generic.pUnpack.
		if (UIManager.getLookAndFeel().getName().equalsIgnoreCase("Oracle"))
			mBrushWidth = 1;
		else
			mBrushWidth = mTransform.scaleXValue(theValue);
	}

	protected void setEdgePattern(short theValue)
	{
		mEdgePattern=theValue;
	}

	protected void setFillPattern(short theValue)
	{
		mFillPattern=theValue;
	}

	protected void setForeEdgeColor(short theValue)
	{
		mForeEdgeColor=theValue;
	}

	protected void setForeFillColor(short theValue)
	{
		mForeFillColor=theValue;
	}

	protected void setLineBevel(byte theValue)
	{
		mLineBevel=theValue;
	}

	void setRotated(boolean theValue)
	{
		mRotated=theValue;
	}

	void setRotationAngle(int theValue)
	{
		// Stores both the radian and the degree form of the same stream angle.
		double angleRadians=Convert.VGAngle(theValue);
		mRotationAngle = angleRadians;
		mRotationInDegrees = Convert.degreesLhand(theValue);

	}
}
