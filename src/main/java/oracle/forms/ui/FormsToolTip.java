package oracle.forms.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.popup.AbstractToolTip;
import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipSite;

/**
 * The tooltip object used by Forms.
 *
 */
public class FormsToolTip
  extends AbstractToolTip
    implements ToolTipClient
{
  private LWLabel mToolTipText = new LWLabel();

  /**
   * Constructor for FormsToolTip.
   */
  public FormsToolTip()
  {
    setContent(mToolTipText);
  }

  /**
   * Sets the ToolTip size to its preferred size and returns
   * the site for the tooltip text.
   *
   * @see oracle.ewt.popup.ToolTipClient#getToolTipSite(Component, int, int)
   */
  public ToolTipSite getToolTipSite(Component attachedComponent, int mouseX, int mouseY)
  {
    // The tooltip is resized to its preferred size on each request, so it fits the label's current
    // text.
    Dimension d = getPreferredSize();

    setSize(d);

    // The site carries the label's current text and this tooltip instance.
    return new ToolTipSite(mToolTipText.getText(), null, null, this);
  }

  /**
   * Set a Tooltip property.  Returns true if the ID is valid.
   *
   * @param propertyID The ID of the property to set
   * @param propertyValue The property value
   * @return true if successfull
   */
  public final boolean setToolTipProperty(int propertyID, Object propertyValue)
  {
    boolean retVal = false;

    // Only IDs 409 (text) and 146 (foreground) are handled. Any other ID changes nothing and
    // returns false.
    switch (propertyID)
    {
      // tooltip text
      case 409 :
        setToolTipValue(propertyValue);

        retVal = true;

        break;

      // tooltip foreground color
      case 146 :
        // The value must be a Color, or the cast throws ClassCastException.
        mToolTipText.setForeground((Color) propertyValue);

        retVal = true;

        break;
    }

    return retVal;
  }

  /**
   * Sets the tooltip text from the string form of the given value.
   */
  public void setToolTipValue(Object toolTipText)
  {
    // The text is taken from toString(), so a null value throws NullPointerException.
    this.mToolTipText.setText(toolTipText.toString());
  }
}
