/*
 * LWChoice is a drop-down choice whose items live in an ArrayOneDDataSource built in the
 * constructor and handed to the superclass. The add, insert and remove methods edit that data
 * source directly through _items, and _checkIndex validates their positions first. Nearly every
 * other method only forwards to the superclass with the same arguments.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.plaf.ChoiceUI;

public class LWChoice extends LWDataSourceChoice
{
  // Constructor
  public LWChoice()
  {
    super(new ArrayOneDDataSource(null));
    // The cast works because getDataSource returns the instance passed to super on the line above,
    // and keeping it typed lets the item methods call addItems and removeItems without casting
    // each time.
    _items = (ArrayOneDDataSource)getDataSource();
  }

  public synchronized void add(String item)
  {
    addItem(item);
  }

  public synchronized void addItem(String item)
  {
    if (item == null)
    {
      // Null is rejected only on this path; insert itself passes its item straight to the data
      // source.
      throw new NullPointerException("cannot add null item to LWChoice");
    }
    // Passing the current count as the index appends, which _checkIndex accepts because insert
    // uses the count itself as the inclusive upper bound.
    insert(item, getItemCount());
  }

  public synchronized void insert(String item, int index)
  {
    // The upper bound is inclusive, so with 3 items the indexes 0 to 3 pass and 3 means append,
    // while 4 or -1 throws IllegalArgumentException.
    _checkIndex(index, getItemCount());
    _items.addItems(index, new Object[] { item });
  }


  /**
   * Remove the first occurrence of an object from a choice.
   */
  public synchronized void remove(String item)
  {
    // A negative result from indexOf means the text is absent, so only the first matching position
    // is ever removed.
    int index = indexOf(item);
    if (index < 0)
    {
      throw new IllegalArgumentException(
                                "item " + item + " not found in choice");
    }
    else
    {
      remove(index);
    }
  }

  public synchronized void remove(int position)
  {
    // The upper bound here is count-1, so with 3 items only 0 to 2 pass, and with no items the
    // bound is -1, so every index throws.
    _checkIndex(position, getItemCount()-1);
    _items.removeItems(position,1);
  }


  public synchronized void removeAll()
  {
    // Removing count items starting at 0 clears the whole data source in one call.
    _items.removeItems(0,getItemCount());
  }

  /**
   * This and the following overrides only forward to the superclass, so their behaviour is
   * whatever LWDataSourceChoice does.
   */
  public int getItemCount()
  {
    return super.getItemCount();
  }

  public String getItem(int index)
  {
    return super.getItem(index);
  }

  public String getSelectedItem()
  {
    return super.getSelectedItem();
  }

  public Object[] getSelectedObjects()
  {
    return super.getSelectedObjects();
  }

  public int getSelectedIndex()
  {
    return super.getSelectedIndex();
  }

  public void select(int index)
  {
    super.select(index);
  }

  public void select(String item)
  {
    super.select(item);
  }

  public void addItemListener(ItemListener l)
  {
    super.addItemListener(l);
  }

  public void removeItemListener(ItemListener l)
  {
    super.removeItemListener(l);
  }

  public void doLayout()
  {
    super.doLayout();
  }

  public boolean isFocusTraversable()
  {
    return super.isFocusTraversable();
  }

  public Dimension getPreferredSize()
  {
    return super.getPreferredSize();
  }

  public Dimension getMinimumSize()
  {
    return super.getMinimumSize();
  }

  public void setEnabled(boolean state)
  {
    super.setEnabled(state);
  }

  protected Object getPaintData(Object key)
  {
    return super.getPaintData(key);
  }

  public void paintInterior(Graphics g)
  {
    super.paintInterior(g);
  }

  public void removeNotify()
  {
    super.removeNotify();
  }

  public Object getUIClassID()
  {
    return super.getUIClassID();
  }

  public Object getToolTipValue()
  {
    return super.getToolTipValue();
  }

  public void setColorScheme(ColorScheme scheme)
  {
    super.setColorScheme(scheme);
  }

  protected int getRepaintFlags()
  {
    return super.getRepaintFlags();
  }

  protected int getInvalidateFlags()
  {
    return super.getInvalidateFlags();
  }

  protected final ChoiceUI getChoiceUI()
  {
    return super.getChoiceUI();
  }

  protected void updateUI(Class cls)
  {
    super.updateUI(cls);
  }

  protected void updateUI(LookAndFeel lookAndFeel)
  {
    super.updateUI(lookAndFeel);
  }

  protected void setDropDownVisible(boolean visible)
  {
    super.setDropDownVisible(visible);
  }

  protected boolean allowDropDown()
  {
    return super.allowDropDown();
  }

  protected void processEventImpl(AWTEvent evt)
  {
    super.processEventImpl(evt);
  }

  protected void processItemEvent(ItemEvent evt)
  {
    super.processItemEvent(evt);
  }

  protected void processFocusEvent(FocusEvent evt)
  {
    super.processFocusEvent(evt);
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);
  }

  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
  }

  protected String paramString()
  {
    return super.paramString();
  }

  protected void updateListUI()
  {
    super.updateListUI();
  }

  protected int getPaintState()
  {
    return super.getPaintState();
  }

  protected void toggleDropDown()
  {
    super.toggleDropDown();
  }

  protected void updateButtonEnabled()
  {
    super.updateButtonEnabled();
  }

  protected void fireItemEvent(String item, int selected)
  {
    super.fireItemEvent(item, selected);
  }

  //--------------------------------------------------------------
  // end of delegate methods
  //--------------------------------------------------------------
  // Private member variables...
  //--------------------------------------------------------------

  private ArrayOneDDataSource _items;

  private void _checkIndex(int i, int upperBound)
  {
    // Both bounds are checked inclusively, and failures throw IllegalArgumentException, not
    // IndexOutOfBoundsException.
    if (i < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }
    if (i > upperBound)
    {
      throw new IllegalArgumentException(
                                "index is greater than the number of elements.");
    }
  }

}
