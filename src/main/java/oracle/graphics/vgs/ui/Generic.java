/*
 * Base for each drawable object read from a packed tree. It holds the class code, name, inner and
 * outer boxes and dirty flags. It also holds every position and size twice, once in device units
 * and once in VG units. The paired setters keep both copies in step through mTransform, which only
 * pUnpack assigns, so those setters must not run before pUnpack. The getVisual helpers mirror
 * coordinates horizontally when Group's shared device direction is right to left, using Group's
 * shared device width.
 */
package oracle.graphics.vgs.ui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.graphics.vgs.test.VGTest;

public class Generic implements VGTest
{
	static final int genericSize = 16;
	static final int VGOBDISD =0x01;	//Set if object disabled
	static final int VGOBSELD =0x02; //Set if object is selected
	static final int VGOBRDON =0x04; //Set if object is readonly
	static final int VGOBIBD =0x08;	//Set if object has inner box defined
	static final int VGOBODTY =0x10; //Set if object is dirty matrix
	static final int VGOBHIDE =0x20; //Set if object is hidden

	static final int BBX = 0;
	static final int BBY = 1;
	static final int BBW = 2;
	static final int BBH = 3;

	private byte mClassType;
	private String mName;
	private short mCharsetOfName;
	private Rectangle mInnerBox;
	private Rectangle mOuterBox;
	private Point mCenter;
	private boolean mDirty;
	private boolean mBBDirty;
	/**
	 * Assigned in pUnpack; each setter that converts between device and VG units reads it.
	 */
	protected Transform mTransform;

	/**
	 * mX, mY, mWidth and mHeight are device units, and the mVG fields hold the same values in VG
	 * units.
	 */
	private int mX;
	private int mVGX;
	private int mY;
	private int mVGY;
	private int mWidth;
	private int mVGWidth;
	private int mHeight;
	private int mVGHeight;

	public static final byte UI_DIRECTION_DEFAULT = 0;
	public static final byte UI_DIRECTION_TORIGHT = 1;
	public static final byte UI_DIRECTION_TOLEFT = 2;

	/**
	 * Zeroes coordinates directly rather than through the setters, because mTransform is still
	 * null here.
	 */
	public Generic()
	{
		setInnerBox(0,0,0,0);
		setOuterBox(0,0,0,0);
		mVGHeight = 0;
		mVGWidth = 0;
		mHeight = 0;
		mWidth = 0;
		mVGY = 0;
		mVGX = 0;
		mY = 0;
		mX = 0;
		setDirty(false);
		setBBDirty(false);
	}

	public void drawGraphic(java.awt.Graphics g, Device d)
	{
	}

	public boolean getBBDirty()
	{
		return mBBDirty;
	}

	public int getBBoxHeight()
	{
		return mInnerBox.height;
	}

	public int getBBoxWidth()
	{
		return mInnerBox.width;
	}

	public int getBBoxX()
	{
		return mInnerBox.x;
	}

	public int getBBoxY()
	{
		return mInnerBox.y;
	}

	public Point getCenter()
	{
		return mCenter;
	}

	public short getCharsetOfName()
	{
		return mCharsetOfName;
	}

	public byte getClassType()
	{
		return mClassType;
	}

	public boolean getDirty()
	{
		return (mDirty);
	}

	public int getHeight() { return mHeight; }

	public Rectangle getInnerBox()
	{
		return mInnerBox;
	}

	public String getName()
	{
		return mName;
	}

	protected int getVGHeight()
	{
		return mVGHeight;
	}

	protected int getVGWidth()
	{
		return mVGWidth;
	}

	private int getVGX()
	{
		return mVGX;
	}

	private int getVGY()
	{
		return mVGY;
	}

	/**
	 * Mirrors a pixel position: x becomes device width minus x minus 1, so with width 500, x=10
	 * becomes 489. Returns a copy when mirrored and the same object otherwise.
	 */
	public Point getVisualPoint(Point position)
	{
		// Return position flipped horizontally.
		if (Group.getDeviceDirection() == UI_DIRECTION_TOLEFT)
		{
			Point temp = new Point(position);
			temp.x = Group.getDeviceWidth()-temp.x-1;
			return temp;
		}
		return position;
	}

	public Polygon getVisualPoly(Polygon position)
	{
		// Return position flipped horizontally.
		if (Group.getDeviceDirection() == UI_DIRECTION_TOLEFT)
		{
			Polygon temp = new Polygon();
			int deviceWidth = Group.getDeviceWidth();
			// Each vertex is mirrored as in getVisualPoint, into a new polygon.
			for(int z = 0; z < position.npoints; z++ )
			{
				temp.addPoint(deviceWidth - position.xpoints[z] - 1, position.ypoints[z]);
			}
		return temp;
		}
	    return position;
	}

	public Rectangle getVisualRect(Rectangle position)
	{
		// Return position flipped horizontally
		if (Group.getDeviceDirection() == UI_DIRECTION_TOLEFT)
		{
			Rectangle temp = new Rectangle(position);
			// Mirrors the whole span rather than one pixel. With device width 500, a rectangle at
			// x=10 of width 50 moves to x=440 and covers 440 to 490.
			temp.x = Group.getDeviceWidth()-temp.width-temp.x;
			return temp;
		}
		return position;
	}

	public int getVisualX(int x, int objectWidth)
	{
		// Uses the same span mirroring as getVisualRect.
		if (Group.getDeviceDirection() == UI_DIRECTION_TOLEFT)
			return Group.getDeviceWidth() - objectWidth - x;
		return x;
	}

	public int getWidth() { return mWidth; }

	public int getX() { return mX; }

	public int getY() { return mY; }

	public void listProperties(PrintStream aStream, String aPrefix)
	{
	}

	/**
	 * Reads nothing from the stream. It only captures the tree's transform and resets name and
	 * charset, and the subclasses here call it before reading their own fields.
	 */
	public int pUnpack( PackedTree theTree, DataInputStream theStream )
		throws IOException
	{
		mTransform=theTree.getTransform();
		mName=new String();
		mCharsetOfName=0;
		return( 1 );
	}

	public boolean setBBDirty(boolean val)
	{
		mBBDirty=val;
		return true;
	}

	protected void setClassType(byte theValue) { mClassType=theValue; }

	public boolean setDirty(boolean val)
	{
		mDirty=val;
		return true;
	}

	public boolean setHeight(int val)
	{
		mHeight=val;
		// Device setters back-convert into the VG field and VG setters forward-convert into the
		// device field, so neither copy goes stale.
		mVGHeight = mTransform.undoYScale(val);
		return true;
	}

	public void setInnerBox(int x, int y, int w, int h)
	{
		mInnerBox = new Rectangle(x,y,w,h);
		// The centre uses integer halves, so a width of 5 puts centre x at x+2.
		mCenter = new Point(x+(w/2),y+(h/2));
	}

	public void setInnerBox(Point a, Point b)
	{
		int x,y,w,h;

		// Orders the corners so width and height are never negative: a=(30,5) and b=(10,20) give
		// x=10, w=20, y=5, h=15.
		if( a.x < b.x )
		{
			x=a.x;
			w=b.x-a.x;
		}
		else
		{
			x=b.x;
			w=a.x-b.x;
		}
		if( a.y < b.y )
		{
			y=a.y;
			h=b.y-a.y;
		}
		else
		{
			y=b.y;
			h=a.y-b.y;
		}
		setInnerBox(x,y,w,h);
	}

	public void setInnerBox(Polygon thePoly)
	{
		// The centre comes from the polygon's bounding box, not from its vertices.
		mInnerBox = thePoly.getBounds();
		mCenter = new Point(mInnerBox.x+(mInnerBox.width/2),mInnerBox.y+(mInnerBox.height/2));
	}

	public void setOuterBox(int x, int y, int w, int h)
	{
		mOuterBox = new Rectangle(x,y,w,h);
	}

	public boolean setVGHeight(int val)
	{
		mVGHeight=val;
		mHeight = mTransform.scaleYValue(getVGHeight());
		return true;
	}

	public boolean setVGWidth(int val)
	{
		mVGWidth=val;
		mWidth = mTransform.scaleXValue(getVGWidth());
		return true;
	}

	public boolean setVGX(int val)
	{
		mVGX=val;
		mX = mTransform.transformXValue(getVGX());
		return true;
	}

	public boolean setVGY(int val)
	{
		mVGY=val;
		mY = mTransform.transformYValue(getVGY());
		return true;
	}

	public boolean setWidth(int val)
	{
		mWidth=val;
		mVGWidth = mTransform.undoXScale(val);
		return true;
	}

	public boolean setX(int val)
	{
		mX=val;
		mVGX = mTransform.undoXTransform(val);
		return true;
	}

	public boolean setY(int val)
	{
		mY=val;
		mVGY = mTransform.undoYTransform(val);
		return true;
	}
}
