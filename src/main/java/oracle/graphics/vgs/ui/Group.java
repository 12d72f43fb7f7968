/*
 * Holds an ordered list of child objects read from a packed tree and draws them. pUnpack reads a
 * child count and a table of offsets. At each offset it reads one class byte to choose the child
 * type, then lets that child unpack the rest of its record. drawGraphic first publishes the
 * device's direction and width in static fields that Frame and Generic read, then draws the
 * children last to first.
 */
package oracle.graphics.vgs.ui;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class Group extends Generic
{
	private int mGroupSize;
	private Generic[] mKids;
	private boolean mClip;
	/**
	 * Shared by all groups: set on every draw and read by children through the static getters.
	 */
	private static byte mDeviceDirection;
	private static int mDeviceWidth;

	public Group()
	{
		initGroup();
	}

	public void drawGraphic( Graphics g, Device d )
	{
		// mKids is assigned only by pUnpack, so pUnpack must run before drawing.
		int i = mKids.length;

		mDeviceDirection = d.getDeviceDirection();
		mDeviceWidth = d.getDeviceSize().x;
		/* draw objects from 'bottom' to 'top'.  Last is first. */

		for( i--; i>=0; i-- )
			mKids[i].drawGraphic(g, d);
	}

	public static byte getDeviceDirection()
	{
		return mDeviceDirection;
	}

	public static int getDeviceWidth()
	{
		return mDeviceWidth;
	}

	private void initGroup()
	{
		setClassType((byte)2);
		mGroupSize=9;
	}

	public int pUnpack( PackedTree theTree, DataInputStream theStream )
		throws IOException
	{
		int i;
		int st;
		int objCount;
		Generic newobj;

		super.pUnpack(theTree, theStream);
		st=theStream.readInt();
		objCount=theStream.readInt();
		// A negative count is rejected before any array is sized from it.
		if( objCount<0 )
			throw new IOException("Invalid object count: "+objCount);
		mClip=(theStream.readByte()==1);

		i=0;

		if( objCount>0 )
		{
			DataInputStream ts=theTree.getStream(st);
			int[] sta=readOffsets(ts, objCount);
			mKids=new Generic[objCount];
			i=0;
			// j counts down, but the index objCount-1-j walks the offsets in order, so children
			// keep their stream order.
			for( int j=objCount-1; j>=0; j-- )
			{
				int classID;
				ts=theTree.getStream(sta[objCount-1-j]);
				classID=ts.readByte();
				switch( classID )
				{
					case 9:
						newobj=new Text();
						break;

					case 10:
						newobj=new Symbol();
						break;

					case 11:
						newobj=new Frame();
						break;

					case 3:
						newobj=new Arc();
						break;

					case 2:
						newobj=new Group();
						break;

					case 5:
						newobj=new Line();
						break;

					case 7:
						newobj=new VPolygon();
						break;

					case 8:
						newobj=new Rect();
						break;

					case 6:
						newobj=new RoundRect();
						break;

					case 4:
						newobj=new VGImage();
						break;

					// Unknown class codes are skipped, which leaves fewer children than objCount;
					// the array is trimmed below.
					default:
						continue;
				}
				newobj.pUnpack(theTree, ts);
				mKids[i++]=newobj;
			}
			if( i!=objCount )
			{
				Generic[] na=new Generic[i];
				System.arraycopy(mKids,0,na,0,i);
				mKids=na;
			}
			return(1);
		}
		mKids=new Generic[0];
		return(1);
	}

	private static int[] readOffsets( DataInputStream ts, int count )
		throws IOException
	{
		// Starts at no more than 1024 entries and doubles only as offsets are actually read, so
		// 3000 offsets grow the array 1024, 2048, 3000.
		int[] offsets=new int[Math.min(count, 1024)];
		for( int k=0; k<count; k++ )
		{
			if( k==offsets.length )
			{
				int[] grown=new int[(int)Math.min((long)count, 2L*offsets.length)];
				System.arraycopy(offsets,0,grown,0,k);
				offsets=grown;
			}
			offsets[k]=ts.readInt();
		}
		return offsets;
	}

	public int unpackTree( PackedTree theTree )
		throws IOException
	{
		int i;
		DataInputStream ts;
		// The root group's record is read from stream 1.
		ts=theTree.getStream(1);
		i=pUnpack(theTree, ts);
		return(i);
	}
}
