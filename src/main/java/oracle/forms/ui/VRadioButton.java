/*
 * A radio button view built as a container holding one ExtendedCheckbox in an EqualRowLayout.
 * Forms properties, listener-class registrations and repaints go to a VRadioButtonDelegate, while
 * AWT listeners, focus, enable state, fill, mnemonic and tooltip calls are passed to the checkbox.
 * Colours, font and name are set on both the container and the checkbox. Each button gets its own
 * VRadioGroup in init, and getLeadersRadioGroup finds the group of a sibling marked as group
 * leader.
 */
package oracle.forms.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;

import oracle.ewt.event.AnyEventListener;
import oracle.ewt.layout.EqualRowLayout;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.Painter;
import oracle.ewt.popup.ToolTipClient;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VRadioButtonDelegate;

public class VRadioButton extends LWContainer implements IView
{
  private static int sInstanceCounter = 0;

  private IView mDelegate;

  private IHandler mHandler;

  private ExtendedCheckbox mCheckbox;

  private int mInstance;

  public VRadioButton()
  {
    super(new EqualRowLayout(0, 0, 1));
    // The checkbox is the container's only child and receives all the forwarded user interaction.
    mCheckbox = new ExtendedCheckbox();
    add(mCheckbox);
    mDelegate = new VRadioButtonDelegate(this);
    mInstance = VRadioButton.sInstanceCounter++;
  }

  /**
   * Item calls do nothing; group membership is kept by VRadioGroup instead.
   */
  public void add(Object pProperty, int pPos)
  {
  }

  public void addAnyEventListener(AnyEventListener pAnyEventListener)
  {
    mCheckbox.addAnyEventListener(pAnyEventListener);
  }

  public void addFocusListener(FocusListener pFocusListener)
  {
    mCheckbox.addFocusListener(pFocusListener);
  }

  public void addKeyListener(KeyListener pKeyListener)
  {
    mCheckbox.addKeyListener(pKeyListener);
  }

  public void addListener(Class pClass, EventListener pListener)
  {
    mDelegate.addListener(pClass, pListener);
  }

  public void addMouseListener(MouseListener pListener)
  {
    mCheckbox.addMouseListener(pListener);
  }

  public void addMouseMotionListener(MouseMotionListener pListener)
  {
    mCheckbox.addMouseMotionListener(pListener);
  }

  public void destroy()
  {
  }

  public final ExtendedCheckbox getCheckBox()
  {
    return mCheckbox;
  }

  protected String getDefaultName()
  {
    return getBaseClassName() + mInstance;
  }

  public Painter getFill()
  {
    return mCheckbox.getFill();
  }

  public VRadioGroup getLeadersRadioGroup()
  {
    // Requires a parent; siblings are scanned from last to first, skipping this button.
    Container ltParent = getParent();
    Component[] ltChildren = ltParent.getComponents();
    for (int i = ltParent.getComponentCount() - 1; i >= 0; --i)
    {
      if (ltChildren[i] == this)
      {
        continue;
      }
      if (ltChildren[i] instanceof VRadioButton)
      {
        IView ltSiblingRadio = (IView)ltChildren[i];
        // Identity comparison: only the Boolean.TRUE instance counts as a leader, not another
        // Boolean holding true; the first leader found supplies its RADIOGROUP property.
        if (ltSiblingRadio.getProperty(ID.GROUPLEADER) == Boolean.TRUE)
        {
          return (VRadioGroup)ltSiblingRadio.getProperty(ID.RADIOGROUP);
        }
      }
    }
    // With no leader among the siblings the button's own group is returned.
    return getRadioGroup();
  }

  public char getMnemonicChar()
  {
    return mCheckbox.getMnemonicChar();
  }

  public int getMnemonicIndex()
  {
    return mCheckbox.getMnemonicIndex();
  }

  public Object getProperty(ID pProperty)
  {
    return mDelegate.getProperty(pProperty);
  }

  public VRadioGroup getRadioGroup()
  {
    // The checkbox's group is cast to VRadioGroup; setRadioGroup is what sets it.
    return (VRadioGroup)mCheckbox.getCheckboxGroup();
  }

  public void init(IHandler pLastProcHandler)
  {
    mHandler = pLastProcHandler;
    // A new group is created and this button registered in it before the delegate is initialised.
    setRadioGroup(new VRadioGroup());
    mDelegate.init(pLastProcHandler);
  }

  public boolean isEnabled()
  {
    // Enable state lives only on the checkbox; the container's own state is neither read nor
    // changed.
    return mCheckbox.isEnabled();
  }

  public void remove(Object pProperty)
  {
  }

  public void removeAll()
  {
  }

  public void removeAnyEventListener(AnyEventListener pAnyEventListener)
  {
    mCheckbox.removeAnyEventListener(pAnyEventListener);
  }

  public void removeFocusListener(FocusListener pFocusListener)
  {
    mCheckbox.removeFocusListener(pFocusListener);
  }

  public void removeKeyListener(KeyListener pKeyListener)
  {
    mCheckbox.removeKeyListener(pKeyListener);
  }

  public void removeListener(Class pClass, EventListener pListener)
  {
    mDelegate.removeListener(pClass, pListener);
  }

  public void removeMouseListener(MouseListener pListener)
  {
    mCheckbox.removeMouseListener(pListener);
  }

  public void removeMouseMotionListener(MouseMotionListener pListener)
  {
    mCheckbox.removeMouseMotionListener(pListener);
  }

  public void repaint(Rectangle rectangle)
  {
    mDelegate.repaint(rectangle);
  }

  public void requestFocus()
  {
    mCheckbox.requestFocus();
  }

  public void setBackground(Color pColor)
  {
    super.setBackground(pColor);
    mCheckbox.setBackground(pColor);
  }

  public void setEnabled(boolean pSet)
  {
    mCheckbox.setEnabled(pSet);
  }

  public void setFill(Painter pPainter)
  {
    mCheckbox.setFill(pPainter);
  }

  public void setFont(Font pFont)
  {
    super.setFont(pFont);
    mCheckbox.setFont(pFont);
  }

  public void setForeground(Color pColor)
  {
    super.setForeground(pColor);
    mCheckbox.setForeground(pColor);
  }

  public void setMnemonicChar(char c)
  {
    mCheckbox.setMnemonicChar(c);
  }

  public void setMnemonicIndex(int i)
  {
    mCheckbox.setMnemonicIndex(i);
  }

  public void setName(String pName)
  {
    super.setName(pName);
    // mCheckbox is null until the constructor assigns it, so an earlier call names only the
    // container.
    if (mCheckbox != null)
    {
      mCheckbox.setName(pName);
    }
  }

  public boolean setProperty(ID pProperty, Object pNewValue)
  {
    return mDelegate.setProperty(pProperty, pNewValue);
  }

  public void setRadioGroup(VRadioGroup pRadioGroup)
  {
    // Links the checkbox to the group and appends this button to the group's member list, which
    // next and previous navigation walk in insertion order.
    mCheckbox.setCheckboxGroup(pRadioGroup);
    pRadioGroup.add(this, -1);
  }

  public void setToolTipValue(ToolTipClient toolTipClient)
  {
    mCheckbox.setToolTipValue(toolTipClient);
  }
}
