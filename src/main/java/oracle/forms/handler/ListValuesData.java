/*
 * Supplies rows and column headings for a list-of-values table, fetching row data on its own
 * thread and caching it by row range. When the table asks for a row that is not cached, getData
 * records that row as an exposed region and wakes run. run redraws cached rows that are visible
 * and turns uncached exposed rows into request regions, which are sent through the dispatcher.
 * Rows that arrive through setRowData are cached and drawn if exposed. Every region list holds
 * Points whose x is the first row and y is the row count.
 */
package oracle.forms.handler;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.test.Test;

class ListValuesData extends Thread implements Test, TwoDDataSource, OneDDataSource
{
	private ListValuesDialog mLOV;
	private int mNumRows = 0;//number of Rows
	private Vector mHeadingData = new Vector();//column Headings

	private ListenerManager mDataListener = new ListenerManager();
	private ListenerManager mHeadingListener = new ListenerManager();

	/**
	 * Sorted by first row, and parallel to mCacheData: entry i of mCacheData holds the String[]
	 * rows for region i, in row order.
	 */
	private Vector mCacheRegion = new Vector();//Point (row , number)
	private Vector mCacheData = new Vector();//String Arrays
	/**
	 * Rows the table asked to paint; run swaps this for a new Vector under the lock so callers can
	 * keep adding while it works.
	 */
	private Vector mExposeRegion = new Vector();//Region to paint
	private Vector mRequestRegion = new Vector();//Region that should be fetched
	private boolean mIsRunning = true;
	private boolean mQueryCanceled = false;

	/**
	 * The fetch loop in run does not start here; the thread must be started separately.
	 */
	public ListValuesData(ListValuesDialog lov)
	{
		super("List of Values Data Fetching");
		mLOV = lov;
		clearCache();
	}

	/**
	 * Keeps regions sorted and contiguous. A row just before a region is prepended and a row just
	 * after it is appended; for example, with regions (0,3) and (4,2), row 3 extends the first
	 * region to (0,4), which then touches (4,2) and merges into (0,6). A row that fits no region
	 * starts a new one-row region.
	 */
	private synchronized void addCacheRow(int oldRow, String[] newRows)
	{
		boolean added = false;
		for(int i=0; i < mCacheRegion.size(); i++)
		{
			Point region = (Point)mCacheRegion.elementAt(i);
			if(oldRow < region.x-1)
			{
				mCacheRegion.insertElementAt(new Point(oldRow, 1), i);

				Vector rowData = new Vector();
				mCacheData.insertElementAt(rowData, i);
				rowData.addElement(newRows);
				added = true;
				break;
			}else if(oldRow == region.x-1)
			{
				region.x = region.x - 1;
				region.y += 1;
				((Vector)mCacheData.elementAt(i)).insertElementAt(newRows, 0);
				added = true;
				break;
			}else if(oldRow == region.x + region.y)
			{
				region.y += 1;
				((Vector)mCacheData.elementAt(i)).addElement(newRows);
				if(i != mCacheRegion.size()-1)
				{
					// merge with the following region when they now touch
					Point nextRegion = (Point)mCacheRegion.elementAt(i+1);
					if(region.x + region.y == nextRegion.x)
					{
						region.y += nextRegion.y;
						for(int j=0; j < nextRegion.y; j++) ((Vector)mCacheData.elementAt(i)).addElement(((Vector)mCacheData.elementAt(i+1)).elementAt(j));

						mCacheRegion.removeElementAt(i+1);
						mCacheData.removeElementAt(i+1);
					}
				}
				added = true;
				break;
			}
		}

		if(!added)
		{
			mCacheRegion.addElement(new Point(oldRow, 1));

			Vector rowData = new Vector();
			mCacheData.addElement(rowData);
			rowData.addElement(newRows);
		}
	}

	/**
	 * The new column's index is the count before the append, so a third column is announced at
	 * index 2 to heading listeners first and then to data listeners.
	 */
	public void addColumn(String newColumt)
	{
		int columnIndex = getItemCount();
		mHeadingData.addElement(newColumt);

		OneDDataSourceEvent headingEvent = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_ADDED, columnIndex, 1);
		Enumeration listeners = mHeadingListener.getListeners();
		while(listeners.hasMoreElements()) ((OneDDataSourceListener)listeners.nextElement()).itemsAdded(headingEvent);

		TwoDDataSourceEvent dataEvent = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.COLUMNS_ADDED, columnIndex, 1);
		listeners = mDataListener.getListeners();
		while(listeners.hasMoreElements()) ((TwoDDataSourceListener)listeners.nextElement()).columnsAdded(dataEvent);
	}

	public void addDataSourceListener(OneDDataSourceListener oneDDataSourceListener)
	{
		mHeadingListener.addListener(oneDDataSourceListener);
	}

	public void addDataSourceListener(TwoDDataSourceListener twoDDataSourceListener)
	{
		mDataListener.addListener(twoDDataSourceListener);
	}

	/**
	 * Wakes run if it is waiting for exposed regions.
	 */
	public synchronized void addExposeRegion(int row, int number)
	{
		Point p = new Point(row, number);
		fold(p, mExposeRegion);
		synchronized(this){ notify(); }
	}

	private void addRequestEntry(int row)
	{
		Point p = new Point(row, 1);
		fold(p, mRequestRegion);
	}

	/**
	 * Replaces the vectors instead of emptying them, so both are swapped together while the lock
	 * is held.
	 */
	public synchronized void clearCache()
	{
		synchronized(mCacheRegion) 
		{
			mCacheRegion = new Vector();
			mCacheData = new Vector();
		}
	}

	// Inserts the region into the sorted vector, merging it with adjoining regions.
	private void fold(Point point, Vector vector)
	{
		boolean done = false;
		for(int i=0; i < vector.size(); i++)
		{
			Point region = (Point)vector.elementAt(i);
			if(isAdjoining(point, region))
			{
				int oldX = region.x;
				region.x = Math.min(point.x, region.x);
				region.y = Math.max(point.x+point.y-1, oldX+region.y-1) - region.x + 1;

				for(int k=i+1; k < vector.size(); k++)
				{
					Point next = (Point)vector.elementAt(k);
					if(!isAdjoining(region, next)) break;
					int nextX = next.x;
					region.x = Math.min(region.x, next.x);
					region.y = Math.max(region.x + region.y - 1, nextX + next.y-1) - region.x + 1;
					vector.removeElementAt(k);
				}

				done = true;
				break;
			}else if(point.x < region.x)
			{
				vector.insertElementAt(point, i);
				done = true;
				break;
			}
		}

		if(!done) vector.addElement(point);
	}

	/**
	 * Returns null on a miss; row - region.x is the offset into that region's row list.
	 */
	private String[] getCacheRow(int row)
	{
		String[] rowData = null;
		synchronized(this)
		{
			for(int i = mCacheRegion.size() - 1; i >= 0; i--)
			{
				Point region = (Point)mCacheRegion.elementAt(i);
				if(isRowInRange(row, region.x, region.y))
				{
					rowData = (String[])((Vector)mCacheData.elementAt(i)).elementAt(row - region.x);
					break;
				}
			}
		}

		return rowData;
	}

	public int getColumnCount()
	{
		return mHeadingData.size();
	}

	public Object getData(int index)
	{
		return mHeadingData.elementAt(index);
	}

	/**
	 * On a miss the row is queued for fetching and null is returned; the value appears later when
	 * run or setRowData calls defineRow.
	 */
	public Object getData(int column, int row)
	{
		String[] rows = getCacheRow(row);
		if(rows == null)
		{
			addExposeRegion(row, 1);
			return null;
		}
		return rows[column];
	}

	/**
	 * Each heading is one item, so the item count equals the column count.
	 */
	public int getItemCount()
	{
		return getColumnCount();
	}

	public int getRowCount()
	{
		return mNumRows;
	}

	/**
	 * p1 is taken as the later-starting region; the test holds when it starts no later than one
	 * past the end of the other, e.g. (4,1) against (1,3) gives min(0,1) = 0, so they adjoin.
	 */
	private boolean isAdjoining(Point p1, Point p2)
	{
		if(Math.max(p1.x, p2.x) == p1.x) return Math.min(p2.x+p2.y-p1.x, p1.y) >= 0;
		else return Math.min(p1.x+p1.y-p2.x, p2.y) >= 0;
	}

	/**
	 * Only rows that are exposed in the table and below the row count are cached or requested.
	 */
	private boolean isRowCacheCandidate(int row)
	{
		return ((mLOV.getTable().isRowExposed(row)) && (row < getRowCount()));
	}

	private boolean isRowCached(int row)
	{
		boolean cached = false;
		synchronized(this) {
			for(int i = mCacheRegion.size()-1; i >= 0; i--) 
			{
				Point region = (Point)mCacheRegion.elementAt(i);
				if(isRowInRange(row, region.x, region.y))
				{
					cached = true;
					break;
				}
			}
		}

		return cached;
	}

	private boolean isRowInRange(int row, int start, int count)
	{
		return (row >= start) && (row < start+count);
	}

	private final boolean isRunning()
	{
		return mIsRunning;
	}

	protected void listCache(PrintStream printStream, String prefix) {}

	public void listProperties(PrintStream printStream, String prefix) {}

	private synchronized void pruneCache() {}

	public void removeDataSourceListener(OneDDataSourceListener oneDDataSourceListener)
	{
		mHeadingListener.removeListener(oneDDataSourceListener);
	}

	public void removeDataSourceListener(TwoDDataSourceListener twoDDataSourceListener)
	{
		mDataListener.removeListener(twoDDataSourceListener);
	}

	public void run()
	{
		try
		{
			while(isRunning())
			{
				synchronized(this)
				{
					// Waits only when nothing is queued; the running check after waking lets
					// stopFetching end the loop.
					if(mExposeRegion.size() == 0) wait();
					if(!isRunning()) return;
				}

				while(mExposeRegion.size() > 0)
				{
					Vector exposed;
					synchronized(this)
					{
						exposed = mExposeRegion;
						mExposeRegion = new Vector();
					}

					// The rectangle's y is the first visible row and its height the number of
					// visible rows.
					Rectangle exposedCells = mLOV.getTable().getExposedCells();
					int firstRow = exposedCells.y;
					int visibleRows = exposedCells.height;
					for(int k=exposed.size()-1; k >= 0; k--)
					{
						Point region = (Point)exposed.elementAt(k);

						for(int m=0; m < region.y; m++)
						{
							int row = region.x + m;
							// Cached rows are redrawn only when visible; others are requested only
							// if they are still cache candidates.
							if((isRowCached(row)) && (isRowInRange(row, firstRow, visibleRows)))
							{
								String[] cachedRow = getCacheRow(row);
								mLOV.defineRow(cachedRow, row);
							}
							else if(isRowCacheCandidate(row)) addRequestEntry(row);
						}
					}

					sendRequestEntry();
					if(isRunning()) pruneCache();
				}
			}
		}catch(Exception e)
		{
		}catch(ThreadDeath death)
		{
		}
	}

	/**
	 * Rows are zero-based here and sent one-based, so request (9,3) goes out as (10,3).
	 */
	private void sendRequestEntry()
	{
		if(mRequestRegion.size() == 0) return;
		Runform dispatcher = ((UICommon)mLOV).getDispatcher();
		Vector requests;
		synchronized(mRequestRegion)
		{
			requests = mRequestRegion;
			mRequestRegion = new Vector();
		}

		int count = requests.size();
		// Requests go out while holding the dispatcher's message lock, and only while fetching is
		// still running.
		synchronized(dispatcher.getOnMessageLock()) 
		{
			if(isRunning()) 
			{
				for(int j=0; j < count; j++)
				{
					// A copy is incremented here; the else branch increments the stored region
					// itself before sending it.
					Point request = new Point((Point)requests.elementAt(j));
					request.x++;
					// values beyond the short range are sent as two separate integers
					if((request.x > 32767) || (request.y > 32767))
					{
						Message message = new Message(mLOV, 451, new Integer(request.x));
						message.add(451, new Integer(request.y));
						// The last request in the batch passes 0 and each earlier one passes 1.
						dispatcher.onMessage(message, j == count-1 ? 0 : 1);
					} else
					{
						((Point)requests.elementAt(j)).x++;
						dispatcher.onMessage(new Message(mLOV, 451, (Point)requests.elementAt(j)), j == count-1 ? 0 : 1);
					}
				}
			}
		}
	}

	/**
	 * The data argument is ignored; listeners are only told to invalidate the row so that they
	 * re-read it.
	 */
	public void setData(int column, int row, Object data)
	{
		TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_ROWS, row, 1);
		Enumeration listeners = mDataListener.getListeners();
		while(listeners.hasMoreElements()) ((TwoDDataSourceListener)listeners.nextElement()).invalidateRows(event);
	}

	public void setData(int index, Object data)
	{
		throw new NoSuchMethodError("This should never be called");
	}

	public void setQueryCanceled(boolean queryCanceled)
	{
		mQueryCanceled = queryCanceled;
	}

	/**
	 * While a query is canceled, the count is left unchanged. A negative count turns on
	 * cancel-query mode and uses its absolute value, so -25 gives 25 rows. A positive count in
	 * cancel-query mode turns the mode off and keeps the cache; every other case clears it.
	 */
	public void setRowCount(int rowCount)
	{
		int oldRowCount = mNumRows;
		if(mQueryCanceled)
		{
			clearCache();
			return;
		}

		if(rowCount < 0) 
		{
			rowCount = Math.abs(rowCount);
			mLOV.setCancelQueryMode(true);
			clearCache();
		} else if((mLOV.isCancelQueryMode()) && (rowCount > 0)) 
		{
			mLOV.setCancelQueryMode(false);
		} else
		{
			clearCache();
		}

		// Existing rows are first removed and invalidated so listeners never see old and new
		// counts mixed.
		if(mNumRows != 0)
		{
			mNumRows = 0;

			TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, 2005, 0, oldRowCount);
			Enumeration listeners = mDataListener.getListeners();
			while(listeners.hasMoreElements()) ((TwoDDataSourceListener)listeners.nextElement()).rowsRemoved(event);

			event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_ROWS, 0, oldRowCount);
			listeners = mDataListener.getListeners();
			while(listeners.hasMoreElements()) ((TwoDDataSourceListener)listeners.nextElement()).invalidateRows(event);
		}
		mNumRows = rowCount;
		if(mNumRows != 0)
		{
			TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.ROWS_ADDED, 0, rowCount);
			Enumeration listeners = mDataListener.getListeners();
			while(listeners.hasMoreElements()) ((TwoDDataSourceListener)listeners.nextElement()).rowsAdded(event);
		}
	}

	/**
	 * Caches only candidate rows, but draws any exposed row.
	 */
	public synchronized void setRowData(int row, String[] rows)
	{
		if(isRowCacheCandidate(row)) addCacheRow(row, rows);
		if(mLOV.getTable().isRowExposed(row)) mLOV.defineRow(rows, row);
	}

	public void stopFetching(boolean waitForEnd)
	{
		synchronized(this) {
			// Setting the flag and notifying under the lock wakes a run that is waiting so it can
			// exit.
			mIsRunning = false;
			notify();
		}

		// Joining is skipped on the fetch thread itself, since a thread joining itself would never
		// return.
		if((waitForEnd) && (Thread.currentThread() != this)) try
		{
			join();
		}catch(InterruptedException e)
		{
			System.out.println(getClass().getName() + ".stopFetching: " + "Interrupted Exception");
		}
	}
}
