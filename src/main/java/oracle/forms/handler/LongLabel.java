/*
 * Multi-line label whose minimum size equals its preferred size, so layouts keep it full size.
 */
package oracle.forms.handler;

import java.awt.Dimension;

import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.TextWrapper;

class LongLabel extends MultiLineLabel
{
  public LongLabel(TextWrapper tw, String s)
  {
    super(tw, s);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }
}
