/*
 * Shows a block scrollbar (LWScrollbar) and turns its movements into messages for the dispatcher.
 * onCreate builds the scrollbar, listens to its adjustments and mouse, and applies the creation
 * message through onUpdate. Later onUpdate calls set value, thumb size, range, orientation,
 * increments and reversal, and value changes reach the scrollbar through setValues. Arrow and
 * track clicks send a line or page message at once, but a thumb drag only marks mScrollType, and
 * its position message goes out from mouseReleased. mReversed flips both the reported value and
 * the line/page direction.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.PrintStream;

import oracle.ewt.lwAWT.LWScrollbar;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

public class BlockScroller
  extends ComponentItem
  implements AdjustmentListener, MouseListener {

  //--------------------------------------------------------------------------
  public BlockScroller() {
    super();

    setHandler(this);
  }

//--------------------------------------------------------------------------
// #### Interface AdjustmentListener
//--------------------------------------------------------------------------

  public void adjustmentValueChanged(AdjustmentEvent e) {

    int type = e.getAdjustmentType();

    // Without a dispatcher there is nowhere to send the message, so the event is dropped.
    if (getDispatcher() == null) {

      return;
    }

    Message deltaMsg    = new Message(this);
    Message procTrgMsg  = new Message(this, 479, deltaMsg);

    // mValue is refreshed from the scrollbar before getValue converts it, so the message carries
    // the position just reached.
    mValue = mScrollbar.getValue();

    deltaMsg.add(131, new Integer(getValue()));
    deltaMsg.add(250, new Integer(mThumbSize));

    switch (type) {

      // On a reversed bar the scrollbar's increment means moving up, so the line and page codes
      // are swapped: a unit increment on a reversed bar sends MSG_LINEUP.
      case AdjustmentEvent.UNIT_INCREMENT:
        deltaMsg.add(256, new Integer((mReversed)
                                            ? MSG_LINEUP
                                            : MSG_LINEDOWN));
        break;

      case AdjustmentEvent.UNIT_DECREMENT:
        deltaMsg.add(256, new Integer((mReversed)
                                            ? MSG_LINEDOWN
                                            : MSG_LINEUP));
        break;

      case AdjustmentEvent.BLOCK_INCREMENT:
        deltaMsg.add(256, new Integer((mReversed)
                                            ? MSG_PAGEUP
                                            : MSG_PAGEDOWN));
        break;

      case AdjustmentEvent.BLOCK_DECREMENT:
        deltaMsg.add(256, new Integer((mReversed)
                                            ? MSG_PAGEDOWN
                                            : MSG_PAGEUP));
        break;

      case AdjustmentEvent.TRACK:
        // the position is reported once the mouse is released
        mScrollType = MSG_POSITION;
        break;

    }

    // Nothing is sent while dragging; the later mouseReleased sends a single MSG_POSITION.
    if (type != AdjustmentEvent.TRACK) {

      getDispatcher().onMessage(procTrgMsg, 0);
    }
  }

//--------------------------------------------------------------------------
// #### protected Methods
//--------------------------------------------------------------------------

  protected void updatePattern(Component component, boolean foreground) {

    //do nothing.
  }

//--------------------------------------------------------------------------
// #### Interface MouseListener
//--------------------------------------------------------------------------

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {

    // Stores a synthetic release matching this press, on the item's component, so
    // CancelQueryDialog.doShowComponent can redispatch it if its dialog opens before the button
    // comes up; mouseReleased clears it again.
    UICommon.setNeedScrollbarMouseReleasedEvent(new MouseEvent(getComponent(),
    MouseEvent.MOUSE_RELEASED, e.getWhen(), e.getModifiers(), e.getX(),
    e.getY(), e.getClickCount(), e.isPopupTrigger()));
  }

  public void mouseReleased(MouseEvent e) {
    UICommon.setNeedScrollbarMouseReleasedEvent(null);
    // Only a release that ends a thumb drag sends a message, and mScrollType is reset first so a
    // later release does not repeat it.
    if (mScrollType == MSG_POSITION) {

      mScrollType = 0;

      Message deltaMsg    = new Message(this);
      Message procTrgMsg  = new Message(this, 479, deltaMsg);

      deltaMsg.add(131,    new Integer(getValue()));
      deltaMsg.add(250, new Integer(mThumbSize));
      deltaMsg.add(256,    new Integer(MSG_POSITION));

      getDispatcher().onMessage(procTrgMsg, 0);
    }
  }

  //--------------------------------------------------------------------------
// #### Methods
//--------------------------------------------------------------------------

  private final int getValue() {

    // Reversal maps a position to mRange.y minus thumb size minus position: with mRange.y 100,
    // thumb 10 and position 0 it gives 90. Applying the mapping twice gives back the original, so
    // setValues can pass this result to the scrollbar.
    return (mReversed) ? mRange.y - mThumbSize - mValue
           : mValue;
  }

  //--------------------------------------------------------------------------
// #### <u>Class Name Methods</u>
//--------------------------------------------------------------------------

  public int getHandlerClassId() {

    return sHandlerClassId;
  }

  //--------------------------------------------------------------------------
// #### <u>Debug Methods</u>
//--------------------------------------------------------------------------

  public void listProperties(PrintStream ps, String prefix) {
  }

  //--------------------------------------------------------------------------
// #### <u>Interface Handler</u>
//--------------------------------------------------------------------------

  public synchronized void onCreate(Runform runform, Message msg) {
    super.onCreate(runform, msg);

    // The scrollbar must exist before onUpdate(msg) runs, because most property cases write to it.
    mScrollbar = new LWScrollbar();
    mScrollbar.addAdjustmentListener(this);
    ((Component)mScrollbar).addMouseListener(this);

    setComponent(mScrollbar);

    onUpdate(msg);
  }

  public void onDestroy() {
    super.onDestroy();
    ((Component)mScrollbar).removeMouseListener(this);

    mScrollbar = null;
  }

  public synchronized Object onGet(int property) {

    switch (property) {

      case 251:
        // Increments are read back from the scrollbar itself, which holds them after onUpdate;
        // other properties go to the superclass.
        return new Integer(mScrollbar.getUnitIncrement());

      case 252:
        return new Integer(mScrollbar.getBlockIncrement());
    }

    return super.onGet(property);
  }

  public void onRegister(int classId) {

    sHandlerClassId = classId;
  }

  public synchronized boolean onUpdate(int property, Object value) {

    boolean    rc        = true;

    switch (property) {

      case 131:
        // Value, thumb size and range each rebuild all four scrollbar values through setValues,
        // which passes the range Point's x as minimum and y as maximum.
        mValue = ((Integer)value).intValue();
        setValues();
        break;

      case 250:
        mThumbSize = ((Integer)value).intValue();
        setValues();
        break;

      case 121:
        mRange = (Point)value;
        setValues();
        break;

      case 254:

        if (((Boolean)value).booleanValue() == true) {

          // horizontal
          mScrollbar.setOrientation(LWScrollbar.HORIZONTAL);
        } else {

          // vertical
          mScrollbar.setOrientation(LWScrollbar.VERTICAL);
        }

        break;

      case 251:
        mScrollbar.setUnitIncrement(((Integer)value).intValue());

        break;

      case 252:
        mScrollbar.setBlockIncrement(((Integer)value).intValue());

        break;

      case 255:
        // The right-to-left flip reads the orientation current at this moment, so orientation
        // (254) must already be set for a horizontal bar to be flipped.
        mReversed = (value == Boolean.TRUE);

        // a horizontal bar runs the other way in right-to-left direction
        if (getDirection() == UI_DIRECTION_TOLEFT) {
          if (mScrollbar.getOrientation() == LWScrollbar.HORIZONTAL)
            mReversed = !mReversed;
        }

        break;

      // Accepted and ignored, so it is not passed to the superclass.
      case 518:

        //do nothing;

        break;

      default:
        rc = super.onUpdate(property, value);

        break;
    }

    return rc;
  }

//--------------------------------------------------------------------------
// #### private Methods
//--------------------------------------------------------------------------

  private void setValues() {

    mScrollbar.setValues(getValue(), mThumbSize, mRange.x, mRange.y);
  }

  private LWScrollbar  mScrollbar  = null;
  private int          mValue      = 0;
  private Point        mRange      = new Point(0, 0);
  private int          mThumbSize  = 0;
  /**
   * Either 0 or MSG_POSITION, set while the thumb is being dragged.
   */
  private int          mScrollType = 0;
  /**
   * True when values and line/page directions are reported in the opposite sense to the scrollbar.
   */
  private boolean      mReversed;

  //--------------------------------------------------------------------------
// #### Local Fields
//--------------------------------------------------------------------------

  private static int sHandlerClassId = 0;

  //--------------------------------------------------------------------------
// #### Definitions
//--------------------------------------------------------------------------

  public final static int MSG_PAGEDOWN  = 1;
  public final static int MSG_PAGEUP    = 2;
  public final static int MSG_LINEDOWN  = 3;
  public final static int MSG_LINEUP    = 4;
  /**
   * MSG_TOP, MSG_BOTTON and MSG_DRAG are never sent by this class; only the page, line and
   * position codes go out under property 256.
   */
  public final static int MSG_TOP       = 5;
  public final static int MSG_BOTTON    = 6;
  public final static int MSG_DRAG      = 7;
  public final static int MSG_POSITION  = 8;
}
