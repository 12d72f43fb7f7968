package oracle.ewt.laf.oracle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;

import oracle.ewt.alert.AlertRowLayout;
import oracle.ewt.alert.BaseAlertPane;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.layout.EqualLayout;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.plaf.AlertUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * <p><code>OracleComponentUI</code> implementation of the
 * <code>Alert</code> component.</p>
 */
public class OracleAlertUI extends OracleComponentUI
  implements AlertUI
{
  // The button panes for the alert: the main buttons, the help button
  // and the cancel button.
  private LWComponent _mainButtonPane;
  private LWComponent _helpButtonPane;
  private LWComponent _cancelButtonPane;

  // The following buttons are singleton buttons associated with 
  // the alert.  The search order is this order.
  private Component _yes;
  private Component _no;
  private Component _cancel;
  private Component _help;

  /**
   * Counts buttons added with constraints other than Cancel, Yes, No or Help.
   */
  private int _userButtons;

  private static final BorderPainter _BORDER_PAINTER =
    new FixedBorderPainter(8, 8, 8, 8);
  private static final ImmInsets _MESSAGE_INSETS = new ImmInsets(24, 26, 32, 0);
  /**
   * Mirrors the message insets so the 26 sits on the other side for right-to-left reading.
   */
  private static final ImmInsets _R2L_MESSAGE_INSETS = new ImmInsets(24, 0, 32, 26);

  /**
   * <p>Creates an OracleAlertUI object for an LWComponent.</p>
   */
  public OracleAlertUI(LWComponent owner)
  {
    super(owner);
  }

  /** The default stop icon. */
  public Image getStopIcon(LWComponent component)
  {
    return getUIDefaults(component).getImage("Alert.errorImage");
  }

  /** The default caution icon. */
  public Image getCautionIcon(LWComponent component)
  {
    return getUIDefaults(component).getImage("Alert.warningImage");
  }


  /** The default note icon. */
  public Image getNoteIcon(LWComponent component)
  {
    return getUIDefaults(component).getImage("Alert.informationImage");
  }

  /** A border of 8 units on every side. */
  public BorderPainter getDefaultBorderPainter(LWComponent component)
  {
    return _BORDER_PAINTER;
  }

  /** See {@link AlertUI#getMessageInsets}. */
  public ImmInsets getMessageInsets(LWComponent component)
  {
    // 1 is left to right
    int readingDirection = component.getActualReadingDirection();

    if (readingDirection == LocaleUtils.DIRECTION_LEFTTORIGHT)
    {
      return _MESSAGE_INSETS;
    }
    else
    {
      return _R2L_MESSAGE_INSETS;
    }
  }

  /** See {@link AlertUI#getMessageIconDelta}. */
  public int getMessageIconDelta(LWComponent component)
  {
    // 34 in all.
    return 32 + 2; // title.baseline - icon.top;
  }

  /**
   * Create the first level of the control component.  This will contain
   * the button pane.
   */
  public LWComponent createButtonContainer(BaseAlertPane alert)
  {
    LWComponent buttonContainer = new LWComponent();
    BorderLayout layout = new BorderLayout();
    buttonContainer.setLayout(layout);

    // This is the main button pane for the component.
    _mainButtonPane = new ButtonBar();
    // Each pane gets its own layout instance from _createRowLayout.
    _mainButtonPane.setLayout(_createRowLayout());
    buttonContainer.add(BorderLayout.CENTER, _mainButtonPane);
    
    // This is the help button pane for the component.
    _helpButtonPane = new ButtonBar();
    _helpButtonPane.setLayout(_createRowLayout());

    // This is the cancel/dismiss button pane for the component.
    _cancelButtonPane = new ButtonBar();
    _cancelButtonPane.setLayout(_createRowLayout());

    // Let the alert listen to changes in the button panes.
    _mainButtonPane.addContainerListener(alert);
    _helpButtonPane.addContainerListener(alert);
    _cancelButtonPane.addContainerListener(alert);

    // 1 is left to right
    if (alert.getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
    {
      buttonContainer.add(BorderLayout.EAST, _cancelButtonPane);
      buttonContainer.add(BorderLayout.WEST, _helpButtonPane);
    }
    else
    {
      buttonContainer.add(BorderLayout.WEST, _cancelButtonPane);
      buttonContainer.add(BorderLayout.EAST, _helpButtonPane);
    }

    return buttonContainer;
  }

  public void addUserButton(LWComponent alert, String constraints,
                            Component button)
  {
    // Cancel is not added to a pane here; _updateCancelButton decides where it goes.
    if ("Cancel".equals(constraints))
    {
      _cancel = button;
    }
    else if ("Yes".equals(constraints))
    {
      _yes = button;
    }
    else if ("No".equals(constraints))
    {
      _no = button;
    }
    else if ("Help".equals(constraints))
    {
      _help = button;
    }
    else
    {
      _userButtons++;
    }

    if ("Help".equals(constraints))
    {
      _helpButtonPane.add(constraints, button);
    }
    else if ("Cancel".equals(constraints))
    {
      _updateCancelButton();
    }
    else
    {
      // Runs before the add because a new Yes, No or user button can move Cancel into the cancel
      // pane.
      _updateCancelButton();
      _mainButtonPane.add(constraints, button);
    }
  }

  public void removeUserButton(LWComponent owner, Component button)
  {
    BaseAlertPane alert = (BaseAlertPane) owner;

    // Matched by identity. A button that matches none of the four fields decrements _userButtons.
    if (_cancel == button)
    {
      _cancel = null;
    }
    else if (_yes == button)
    {
      _yes = null;
    }
    else if (_no == button)
    {
      _no = null;
    }
    else if (_help == button)
    {
      _help = null;
    }
    else
    {
      _userButtons--;
    }

    // Removed from every pane because it may sit in any of them.
    _helpButtonPane.remove(button);
    _mainButtonPane.remove(button);
    _cancelButtonPane.remove(button);

    _updateCancelButton();
  }

  public void removeAllButtons(LWComponent alert)
  {
    _mainButtonPane.removeAll();
    _helpButtonPane.removeAll();
    _cancelButtonPane.removeAll();
    // Leaves no button in any pane and does not call _updateCancelButton.
    _yes = _no = _cancel = _help = null;
    _userButtons = 0;
  }

  /**
    Gets the computed button size available from the button container.
   */

  public Dimension getButtonCellSize(boolean preferred)
  {
    // The main pane's layout measures all three panes. The largest width and height win, and the
    // width is then scaled by 1.5, e.g. 60x24 becomes 90x24.
    AlertRowLayout equal = (AlertRowLayout) _mainButtonPane.getLayout();
    Dimension size = equal.getNaturalCellSize(_mainButtonPane, preferred);
    Dimension sizeHelp = equal.getNaturalCellSize(_helpButtonPane, preferred);
    
    if (sizeHelp.height > size.height)
      size.height = sizeHelp.height;

    if (sizeHelp.width > size.width)
      size.width = sizeHelp.width;

    Dimension sizeCancel = equal.getNaturalCellSize(_cancelButtonPane, preferred);
    
    if (sizeCancel.height > size.height)
      size.height = sizeCancel.height;

    if (sizeCancel.width > size.width)
      size.width = sizeCancel.width;

    size.width = (int) (size.width * 1.5);

    return size;
  }

  //
  // Implementation
  //

  private LayoutManager _createRowLayout()
  {
    EqualLayout equal = new AlertRowLayout();
    equal.setLayoutAlignment(2);
    equal.setInteriorGap(0);

    return (LayoutManager) equal;
  }

  private void _updateCancelButton()
  {
    if (_cancel != null)
    {
      _cancelButtonPane.remove(_cancel);
      _mainButtonPane.remove(_cancel);

      // Cancel gets its own pane when both Yes and No exist or there is any user button; otherwise
      // it joins the main row.
      if ((_yes != null && _no != null) || _userButtons > 0)
      {
        _cancelButtonPane.add("Cancel", _cancel);
      }
      else
      {
        _mainButtonPane.add("Cancel", _cancel);
      }
    }
  }
}
