package oracle.ewt.alert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.plaf.AlertUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * The content of an alert: an icon and a message above a row of buttons.
 * The look and feel supplies the button panes, and the buttons are added
 * under the constraints "Yes", "No", "Cancel", "Help" or any other name.
 */
public class BaseAlertPane extends LWComponent
  implements ContainerListener
{
  public BaseAlertPane(String message, Image icon)
  {
    _message = message;
    _icon = icon;
    // The UI must be installed before getAlertUI is used on the next line.
    updateUI(BaseAlertPane.class);
    _buttonContainer = getAlertUI().createButtonContainer(this);
    add(_buttonContainer);
  }

  /** @return "AlertUI" */
  public Object getUIClassID()
  {
    return "AlertUI";
  }

  public String getMessage()
  {
    return _message;
  }

  /**
   * Lines of the message are separated by newlines.
   */
  public void setMessage(String message)
  {
    String old = _message;
    _message = message;
    invalidate();
    repaint();

    // The accessible name follows the message, so a name change is fired. Nothing is fired when no
    // context is returned.
    AccessibleContext ctx = accessAccessibleContext();
    if (ctx != null)
      ctx.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                             old, message);
  }

  public Image getIcon()
  {
    return _icon;
  }

  public void setIcon(Image icon)
  {
    _icon = icon;
    invalidate();
    repaint();
  }

  /**
   * Adds a button under <code>constraints</code>, which tell the look and
   * feel where it goes.
   */
  public void addButton(Component button, String constraints)
  {
    getAlertUI().addUserButton(this, constraints, button);
  }

  /**
   * The component pressed by Enter, which gets the focus first.
   */
  public Component getDefaultComponent()
  {
    return _default;
  }

  public void setDefaultComponent(Component component)
  {
    _default = component;
  }

  /**
   * The component that dismisses the alert without an answer.
   */
  public Component getCancelComponent()
  {
    return _cancel;
  }

  public void setCancelComponent(Component component)
  {
    _cancel = component;
  }

  /**
   * Enter, unused by the focused button, presses the default component, and
   * Escape the cancel component.
   */
  public void postProcessKey(KeyEvent e)
  {
    // The superclass runs first and may consume the key. A consumed key pushes nothing.
    super.postProcessKey(e);
    Component button = (e.getKeyCode() == KeyEvent.VK_ENTER) ? _default :
                       (e.getKeyCode() == KeyEvent.VK_ESCAPE) ? _cancel : null;
    // Only KEY_PRESSED acts, so a press and its release do not push twice. A default or cancel
    // component that is not an AbstractButton is ignored.
    if (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED) &&
        (button instanceof AbstractButton))
    {
      e.consume();
      ((AbstractButton)button).simulatePush();
    }
  }

  public void componentAdded(ContainerEvent e)
  {
    invalidate();
  }

  public void componentRemoved(ContainerEvent e)
  {
    invalidate();
  }

  /**
   * Room for the icon and the message inside the message insets, above the
   * buttons.
   */
  public Dimension getMinimumSize()
  {
    Dimension message = _getMessageSize();
    Dimension buttons = _buttonContainer.getMinimumSize();

    // The message sits above the buttons, so the heights add and the width is the wider of the
    // two.
    return convertInnerToOuterSize(Math.max(message.width, buttons.width),
                                   message.height + buttons.height);
  }

  public Dimension getPreferredSize()
  {
    Dimension message = _getMessageSize();
    Dimension buttons = _buttonContainer.getPreferredSize();

    return convertInnerToOuterSize(Math.max(message.width, buttons.width),
                                   message.height + buttons.height);
  }

  /**
   * The buttons take the bottom of the inner area, the message the rest.
   */
  public void doLayout()
  {
    super.doLayout();

    Rectangle inner = getInnerBounds();
    // The buttons always get their preferred height at the bottom, even when the inner area is
    // smaller. The message gets whatever is left above them.
    int height = _buttonContainer.getPreferredSize().height;

    _buttonContainer.setBounds(inner.x, inner.y + inner.height - height,
                               inner.width, height);
  }

  public void paintInterior(Graphics g)
  {
    super.paintInterior(g);

    ImmInsets insets = getAlertUI().getMessageInsets(this);
    // The graphics start at the top left of the inner area.
    Rectangle inner = new Rectangle(getInnerSize());
    // 2 is the right-to-left reading direction
    boolean rtl = (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT);
    int x = inner.x + insets.left;
    int right = inner.x + inner.width - insets.right;
    int y = inner.y + insets.top;
    Image icon = getIcon();
    int iconWidth = 0;

    if (icon != null)
    {
      // The text is offset by the icon width plus _ICON_GAP (12) so that it clears the icon.
      iconWidth = icon.getWidth(this) + _ICON_GAP;
      g.drawImage(icon, rtl ? right - icon.getWidth(this) : x, y, this);
    }

    String[] lines = _getLines();
    Font font = getFont();
    // With no font or no lines, only the icon is painted.
    if ((lines.length == 0) || (font == null))
      return;

    g.setColor(getForeground());
    g.setFont(font);
    FontMetrics fm = g.getFontMetrics(font);
    // The first baseline sits the icon delta below the icon's top.
    int baseline = y + ((icon != null) ? getAlertUI().getMessageIconDelta(this)
                                       : fm.getAscent());

    for (int i = 0; i < lines.length; i++)
    {
      // In right-to-left reading, each line ends at the icon's left side; otherwise it starts
      // after the icon.
      int lx = rtl ? right - iconWidth - fm.stringWidth(lines[i])
                   : x + iconWidth;
      g.drawString(lines[i], lx, baseline);
      baseline += fm.getHeight();
    }
  }

  protected AlertUI getAlertUI()
  {
    return (AlertUI)getUI();
  }

  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  private String[] _getLines()
  {
    if (_message == null)
      return new String[0];

    // Newlines are returned as tokens so that empty lines can be seen. "a\n\nb" gives ["a", "",
    // "b"], "\nb" gives ["", "b"], "a\n" gives ["a"] and "" gives no lines.
    StringTokenizer st = new StringTokenizer(_message, "\n", true);
    Vector<String> lines = new Vector<String>();
    String last = "\n";
    while (st.hasMoreTokens())
    {
      String token = st.nextToken();
      if (!"\n".equals(token))
        lines.addElement(token);
      else if ("\n".equals(last))
        lines.addElement("");
      last = token;
    }
    return lines.toArray(new String[lines.size()]);
  }

  private Dimension _getMessageSize()
  {
    ImmInsets insets = getAlertUI().getMessageInsets(this);
    String[] lines = _getLines();
    Font font = getFont();
    int width = 0;
    int height = 0;

    if ((font != null) && (lines.length > 0))
    {
      FontMetrics fm = getFontMetrics(font);
      for (int i = 0; i < lines.length; i++)
        width = Math.max(width, fm.stringWidth(lines[i]));
      // The text block is one ascent, a full line height per extra line, and one descent. Ascent
      // 10, height 15, descent 3 and 3 lines give 10 + 30 + 3 = 43.
      height = fm.getAscent() + (lines.length - 1) * fm.getHeight() +
               fm.getDescent();
      if (_icon != null)
        height += getAlertUI().getMessageIconDelta(this) - fm.getAscent();
    }

    if (_icon != null)
    {
      width += _icon.getWidth(this) + _ICON_GAP;
      // The icon sits beside the text, so the widths add and the height is the taller of the two.
      height = Math.max(height, _icon.getHeight(this));
    }

    return new Dimension(width + insets.left + insets.right,
                         height + insets.top + insets.bottom);
  }

  private static final int _ICON_GAP = 12;

  private String _message;
  private Image _icon;
  private LWComponent _buttonContainer;
  private Component _default;
  private Component _cancel;

// -----------------------------------------------------------------------------
/**
 * Inner class for accessibility support.
 */
private static class Access extends AccessibleLWComponent
{

  // ---   Access(BaseAlertPane)  ----------------------------------------------
  /**
   * Constructs an object to support accessibility in the alert pane.
   */
  public Access (BaseAlertPane alert)
  {
    super(alert);
    // Kept so that the name and description read the alert's current message on every call rather
    // than a copy taken at construction.
    _alert = alert;
  }

  // ---------------------------------------------
  // ---   AccessibleContext implementation   ---
  // ---------------------------------------------

  // ---   getAccessibleName()   -----------------------------------------------
  /**
   * Returns the accessible name of this component.  
   * @return the name of the alert, or the message if the name has not been set
   */
  
  public String
  getAccessibleName ()
  {
    // compute an accessible name if not provided
    if (accessibleName != null)
    {
      return accessibleName;
    }
    // An explicitly set name always wins. Otherwise the alert's message is used, and the
    // superclass default applies only when there is no message.
    if (_alert.getMessage() == null)
    {
      return super.getAccessibleName();
    }
    return _alert.getMessage();
  }

  // ---   getAccessibleDescription()   ----------------------------------------
  /**
   * Returns the accessible description of this component.  
   * @return the description of the alert, or the message if the description 
   *         has not been set
   */
  
  public String
  getAccessibleDescription ()
  {
    // compute an accessible description if not provided
    if (accessibleDescription != null)
    {
      return accessibleDescription;
    }
    // Same precedence as the name. With neither set, the name and the description both report the
    // message.
    if (_alert.getMessage() == null)
    {
      return super.getAccessibleDescription();
    }
    return _alert.getMessage();
  }

  // ---   getAccessibleRole()   --------------------------------------------
  /**
   * Returns the accessible role of this component.  
   * @return AccessibleRole.OPTION_PANE
   */
  
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.OPTION_PANE;
  }

  // ---------------------------
  // ---   Private Members   ---
  // ---------------------------

  private final BaseAlertPane _alert;
}
}
