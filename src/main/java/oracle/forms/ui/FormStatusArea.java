/*
 * Status area container whose Oracle look-and-feel mode pads its preferred height by 6 pixels and
 * insets its bounds to x 3 with width and height each reduced by 6. Without that mode, sizing and
 * bounds pass straight to the superclass.
 */
package oracle.forms.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import oracle.ewt.EwtContainer;

/**
 * The status area available at the bottom of the application window.
 */
public class FormStatusArea extends EwtContainer
{

  private Dimension mPrefSize;
  private boolean mOracleLF;

  public FormStatusArea(boolean isOracleLF)
  {
    mOracleLF = isOracleLF;
  }

  public Dimension getPreferredSize()
  {
    Dimension ret;
    if (mOracleLF)
    {
      ret = super.getPreferredSize();
      // The padded size is computed once and cached, so later calls return that same Dimension
      // object and do not reflect later changes to the children.
      if (mPrefSize == null)
      {
        ret.height = ret.height + 6;
        mPrefSize = ret;
      }

      ret = mPrefSize;
    }
    else
    {
      ret = super.getPreferredSize();
    }
    return ret;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    if (mOracleLF)
    {
      super.setBounds(3, y, width - 6, height - 6);
    }
    else
    {
      super.setBounds(x, y, width, height);
    }
  }

  public void setBounds(Rectangle r)
  {
    if (mOracleLF)
    {
      super.setBounds(3, r.y, r.width - 6, r.height - 6);
    }
    else
    {
      super.setBounds(r);
    }
  }
}
