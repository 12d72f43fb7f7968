/*
 * A lightweight text field for Forms that can mask its text: when the secure flag is on, a shared
 * CharEchoFilter built with '*' becomes the display filter, and copy and cut only beep instead of
 * reaching the clipboard. The private init installs the filter that matches the flag, and it runs
 * both in the constructor and after each setTextSecure call, so the display filter follows the
 * current flag. Property access, listener registration and repaint go through a
 * VTextFieldDelegate.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.EventListener;

import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwText.displayFilter.CharEchoFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.IdentityDisplayFilter;
import oracle.ewt.util.LocaleUtils;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VTextFieldDelegate;

public class VTextField extends LWTextField implements IView
{
  /**
   * mTextSecure is cleared before init runs, so a new field starts with a null display filter; the
   * instance number is taken after that setup.
   */
  public VTextField()
  {
    this.mTextSecure = false;
    this.mDelegate = new VTextFieldDelegate(this);
    this.init();
    this.mInstance = sInstanceCounter++;
  }

  /**
   * Throws ClassCastException unless child is a Component.
   */
  public void add(Object child, int index)
  {
    super.add((Component)child);
  }

  public void addListener(Class listenerClass, EventListener listener)
  {
    this.mDelegate.addListener(listenerClass, listener);
  }

  public void copy()
  {
    if (this.mTextSecure)
      Toolkit.getDefaultToolkit().beep();
    else
      super.copy();
  }

  public void cut()
  {
    if (this.mTextSecure)
      Toolkit.getDefaultToolkit().beep();
    else
      super.cut();
  }

  public void destroy()
  {
  }

  protected String getDefaultName()
  {
    return this.getBaseClassName() + this.mInstance;
  }

  /**
   * Builds the filter on first use and keeps it in a static field, so all text fields share one
   * instance.
   */
  private IdentityDisplayFilter getNewlineDisplayFilter()
  {
    if (sNewlineDisplayFilter == null)
      sNewlineDisplayFilter = new NewlineDisplayFilter();

    return sNewlineDisplayFilter;
  }

  private static CharEchoFilter getPasswordDisplayFilter()
  {
    if (sPasswordDisplayFilter == null)
      sPasswordDisplayFilter = new CharEchoFilter('*');

    return sPasswordDisplayFilter;
  }

  public Object getProperty(ID id)
  {
    return this.mDelegate.getProperty(id);
  }

  /**
   * Chooses the '*' echo filter when secure and null otherwise; setTextSecure calls this again, so
   * the choice tracks the flag.
   */
  private void init()
  {
    if (this.mTextSecure)
      super.setDisplayStringFilter(getPasswordDisplayFilter());
    else
      super.setDisplayStringFilter(null);
  }

  public void init(IHandler handler)
  {
    this.mDelegate.init(handler);
  }

  public boolean isTextSecure()
  {
    return this.mTextSecure;
  }

  public void remove(Object child)
  {
    super.remove((Component)child);
  }

  public void removeAll()
  {
  }

  public void removeListener(Class listenerClass, EventListener listener)
  {
    this.mDelegate.removeListener(listenerClass, listener);
  }

  public void repaint(Rectangle rectangle)
  {
    this.mDelegate.repaint(rectangle);
  }

  public boolean setProperty(ID id, Object value)
  {
    return this.mDelegate.setProperty(id, value);
  }

  public void setTextSecure(boolean secure)
  {
    this.mTextSecure = secure;
    this.init();
  }
    private IView mDelegate;
    private static int sInstanceCounter = 0;
    private int mInstance;
    private boolean mTextSecure;
    private static final char PASSWORD_CHAR = 42;
    private static CharEchoFilter sPasswordDisplayFilter;
    private static IdentityDisplayFilter sNewlineDisplayFilter;

    // Replaces line breaks with spaces when the reading direction is 2
    private class NewlineDisplayFilter extends IdentityDisplayFilter
    {
      /**
       * Each replace runs only when its indexOf probe finds that character, and text in any other
       * reading direction is returned unchanged.
       */
      public String convertString(String text)
      {
        if (VTextField.this.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
        {
          if (text.indexOf(10) != -1)
            text = text.replace('\n', ' ');

          if (text.indexOf(13) != -1)
            text = text.replace('\r', ' ');
        }

        return text;
      }
    }
}
