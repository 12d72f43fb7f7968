/*
 * Styles ComboBox components by switching on isEditable. Editable boxes get their own border,
 * button border, negative button insets, raised list border and TEXT background, and paint nothing
 * themselves. Non-editable boxes fall back to the choice look of OracleChoiceUI. Every component
 * passed in must be a ComboBox, because _isEditable casts to it. A hook tries two tight placements
 * for a single-row drop-down list.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComboBoxUI;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.util.ImmInsets;

/**
 * The Oracle ComboBox UI.
 */

public class OracleComboBoxUI
  extends OracleChoiceUI
  implements ComboBoxUI
{
  public OracleComboBoxUI(LWComponent comp)
  {
    super(comp);
  }

  //////////////////////////////////////
  // ChoiceUI stuff
  //////////////////////////////////////

  public BorderPainter getFieldBorderPainter(
    LWComponent comp
  )
  {
    if (_sFieldPainter == null)
    {
      // Created once and shared by every instance, whichever component asks.
      _sFieldPainter = new FixedBorderPainter(null, 1, 2, 1, 1, true);
    }
    return _sFieldPainter;
  }
  
  public Painter getPainter(
    LWComponent comp
  )
  {
    // Editable combo boxes paint nothing themselves
    return _isEditable(comp) 
           ? NullPainter.getPainter()
           : super.getPainter(comp);
  }


  public BorderPainter getDefaultBorderPainter(
    LWComponent comp
    )
  {
    return _isEditable(comp)
           ? _COMBO_BORDER
           : super.getDefaultBorderPainter(comp);
  }


  /**
   * Returns the BorderPainter to use for Button that lists
   * the options for the ComboBox.
   * @see #getButtonPainter
   * @see #getButtonInsets
   */
  public BorderPainter getButtonBorderPainter(
    LWComponent comp
  )
  {
    return _isEditable(comp)
           ? _BUTTON_BORDER
           : super.getButtonBorderPainter(comp);
  }


  /**
   * Editable boxes get insets that are negative on every side; non-editable boxes get empty
   * insets, as in OracleChoiceUI.
   */
  public ImmInsets getButtonInsets(
    LWComponent comp
  )
  {
    return _isEditable(comp)
           ? _BUTTON_INSETS
           : ImmInsets.getEmptyInsets();
  }


  /**
   * Reads the light defaults of the component's look and feel, which must be an OracleLookAndFeel:
   * TEXT for editable boxes, CONTROL otherwise.
   */
  public Color getDefaultBackground(
    LWComponent comp
    )
  {
    OracleLookAndFeel laf = (OracleLookAndFeel)comp.getLookAndFeel();
    UIDefaults dd = laf.__getLightDefaults(comp);

    return _isEditable(comp) ?
           dd.getColor(LookAndFeel.TEXT) :
           dd.getColor(LookAndFeel.CONTROL) ;
  }

  protected BorderPainter getListBorderPainter(
      LWComponent choice
    )
    {
      return _isEditable(choice)
             ? OraclePopupMenuBorder.getRaisedBorderPainter()
             : super.getListBorderPainter(choice);
    }
  // ------ abstract ui hook methods ------ 
  protected boolean tryAlternateStrategy(
    LWChoice choice, 
    LWDataSourceList  list, 
    Rectangle   popupLocation, 
    Dimension   indexLoc, 
    Dimension   actualSize, 
    int         x,
    int         rowCount)
    {
      // Only a one-row list is placed here; any other row count returns false without showing
      // anything.
      if (rowCount == 1)
      // position the single-row list tightly on the combo box
      {
         // try covering the combo box directly
         int placementHint = 17;
         // Tries covering the box two pixels above its origin with hint 17, then two pixels below
         // with hint 16. A null from displayPopupRelativeTo means that placement failed.
         popupLocation.setLocation(x, -2);
         if (null != PopupUtils.displayPopupRelativeTo(choice, list, 
                 popupLocation, indexLoc, actualSize, placementHint))
         {
           return true;
         }

         placementHint = 16;
         popupLocation.setLocation(x, 2);
         if (null != PopupUtils.displayPopupRelativeTo(choice, list, 
                 popupLocation, indexLoc, actualSize, placementHint))
         {
           return true;
         }
      }

      return false;
    }


  /**
   * Throws ClassCastException when comp is not a ComboBox.
   */
  private boolean _isEditable(LWComponent comp)
  {
    return ((ComboBox)comp).isEditable();
  }

  /************************************************************************/

  private static final BorderPainter _COMBO_BORDER =
                                                 new ComboBoxBorderPainter();
  private static final BorderPainter _BUTTON_BORDER =
                                                 new ComboBoxButtonBorder();
  private static final ImmInsets _BUTTON_INSETS = new ImmInsets(-1,-1,-1,-1);

  private static FixedBorderPainter _sFieldPainter;
  private static Painter            _sComboButtonPainter;
}
