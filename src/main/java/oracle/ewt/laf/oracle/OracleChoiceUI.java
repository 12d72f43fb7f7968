package oracle.ewt.laf.oracle;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

import oracle.ewt.UIDefaults;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.laf.basic.ChoiceList;
import oracle.ewt.laf.basic.DisablingPainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWDataSourceChoice;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.DirectionalBorderPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.plaf.ChoiceUI;
import oracle.ewt.popup.PopupOwner;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * The Oracle Choice UI.
 */

public class OracleChoiceUI
  extends OracleComponentUI
  implements ChoiceUI
{
  public OracleChoiceUI(LWComponent comp)
  {
    super(comp);
  }

  //////////////////////////////////////
  // ChoiceUI stuff
  //////////////////////////////////////

  
  public Painter getPainter(
    LWComponent comp)
  {
    // Built once and shared by all choices
    if (_sChoicePainter == null)
    {
      // Outer border insets are 1, 3, 1, 1 around a focus painter whose own insets are all zero.
      // Inside it, the image painter gets a border of 2 and is joined with the disabling text
      // painter.
      _sChoicePainter = new DirectionalBorderPainter(
                            new OracleFocusPainter(
                              new PainterJoiner(
                                new DirectionalBorderPainter(
                                  new AlignmentPainter(OracleUIUtils.getImageSetPainter()),
                                  0, 0, 0,
                                  2,
                                  false),
                                new DisablingPainter(OracleUIUtils.getTruncatingTextPainter()),
                                13,
                                true),
                              0, 0, 0, 0), // no focus insets
                            1, 3, 1, 1);
    }

    return _sChoicePainter;
  }

  
  public BorderPainter getDefaultBorderPainter(
    LWComponent comp
    )
  {
    return _CHOICE_BORDER_PAINTER;
  }

  
  public Painter getButtonPainter(
    LWComponent comp
  )
  {
    // Built once per UI instance from the UI defaults of the first component passed in; later
    // calls ignore comp.
    if (_buttonPainter == null)
    {
      _buttonPainter = _createButtonPainter(comp);
    }
    
    return _buttonPainter;
  }

  /**
   * Returns the BorderPainter to use for Button that lists
   * the options for the Choice.
   * @see #getButtonPainter
   * @see #getButtonInsets
   */
  public BorderPainter getButtonBorderPainter(
    LWComponent comp
  )
  {
    return _BUTTON_BORDER_PAINTER;
  }

  /**
   * Returns the ImmInsets of how to position the contents of
   * Painter used to draw the currently selected item between
   * the border of the component and the component's Painter.
   * @see #getPainter
   */
  public ImmInsets getSelectionInsets(
    LWComponent comp
  )
  {
    return ImmInsets.getEmptyInsets();
  }

  public int getTextInset(
    LWComponent comp
  )
  {
    return _TEXT_INSET;
  }

  
  public ImmInsets getButtonInsets(
    LWComponent comp
  )
  {
    return ImmInsets.getEmptyInsets();
  }

  
  public LWDataSourceList createList(
    LWComponent comp, 
    OneDDataSource oneDSource
  )
  {
    // The list shows at most _DEFAULT_ROWS rows. It takes its border from getListBorderPainter,
    // which subclasses override.
    LWContainer list = new ChoiceList((LWDataSourceChoice)comp, 
                                      oneDSource, 
                                      _DEFAULT_ROWS);
    list.setBorderPainter(getListBorderPainter(comp));
    
    // ChoiceList must also be an LWDataSourceList, or this cast throws ClassCastException.
    return (LWDataSourceList) list;
  }
  
  public boolean showDropDown(
    LWComponent comp, 
    LWDataSourceList list, 
    int buttonWidth)
  {
    LWDataSourceChoice choice = (LWDataSourceChoice)comp;
    int itemCount = choice.getItemCount();
    // An empty choice shows no drop-down, and the caller is told nothing was shown.
    if (itemCount == 0)
    {
      return false;
    }
    
    int visibleRows = list.getRows();
    // Never ask for more rows than there are items. For example, 3 items in an 8-row list gives a
    // 3-row popup.
    if (visibleRows > itemCount)
    {
      visibleRows = itemCount;
    }
    
    Dimension prefSize = list.getPreferredSize(visibleRows);

    int x = 0;
    int listX = 0;
    Dimension actualSize = choice.getSize();
    Rectangle popupLocation = choice.getBounds();

    // The popup takes the list's preferred height for visibleRows but starts as wide as the
    // choice.
    actualSize.height = prefSize.height;
    // widthToLeft is the width from where the choice begins (at 0)
    // to where the arrow button begins.
    int widthToLeft = actualSize.width - buttonWidth - 1;

    // reading direction 2 is right to left
    boolean rightToLeft = choice.getActualReadingDirection() ==
                          LocaleUtils.DIRECTION_RIGHTTOLEFT;

    if (rightToLeft)
    {
      // In right-to-left the list starts just past the button. For a 120-wide choice with a
      // 16-wide button, widthToLeft is 103 and listX is 120 - 103 - 1 = 16, clamped at zero.
      x = buttonWidth;
      listX = actualSize.width - widthToLeft - 1;

      if (listX < 0 )
      {
        listX = 0;
      }
    }
    else
    {
      // In left-to-right, x lines the right edge of a preferred-width list up with the button. It
      // goes negative when the list is wider, e.g. 103 - 150 = -47.
      x = widthToLeft - prefSize.width;
      listX = 0;
    }

    // we need to see if the list is wider than the choice.  If so, we
    // will want to adjust the width of the bounds accordingly.
    if (widthToLeft < prefSize.width)
    {
      // Widen both the bounds and the requested size so the wider list is not clipped to the
      // choice.
      popupLocation.width = prefSize.width;
      actualSize.width = prefSize.width;

      // The list is wider than the choice, so we need to
      // project the popup across the top of our item
      if (tryPopupStrategy(
        choice, list, popupLocation, actualSize,
        new Dimension(widthToLeft, actualSize.height), x, visibleRows))
      {
        return true;
      }
      else
      {
        // tryPopupStrategy moves popupLocation, so reset it
        // for the next display attempt.
        popupLocation = choice.getBounds();
      }
    }

    // Limit the popup to the width up to the arrow button
    actualSize.width = widthToLeft;

    // Second attempt: the popup is no wider than the area left of the button, placed at listX.
    if (tryPopupStrategy(choice, list, popupLocation, actualSize, actualSize,
                         listX,
                         visibleRows))
    {
      return true;
    }

    // Every placement that tracks the selected row has failed. Fall back to offsets -4 (tried with
    // two hints) and then +4 against the choice's own bounds.
    int placementHint = 15;
    // Project the list across the choice
    popupLocation.setLocation(popupLocation.x, -4);

    if(null != PopupUtils.displayPopupRelativeTo(
        choice, list, popupLocation, actualSize, placementHint))
    {
      return true;
    }
    else
    {
      if(null != PopupUtils.displayPopupRelativeTo(
           choice, list, popupLocation, actualSize, 
           18))
      {
        return true;
      }
      else
      {
        popupLocation.setLocation(popupLocation.x, 4);
        PopupOwner owner = PopupUtils.displayPopupRelativeTo(
             choice, list, popupLocation, actualSize, 
            19);
        if (owner != null)
        {
          return true;
        }
      }
    }

    // False means no popup was shown by any attempt.
    return false;
  }

  protected BorderPainter getListBorderPainter(
      LWComponent choice
    )
    {
      return OraclePopupMenuBorder.getPopUpBorderPainter();
    }

  /**
   * Tries placements in order and stops at the first one that PopupUtils shows, which it signals
   * by returning a non-null owner. Each attempt overwrites popupLocation, so callers must reset it
   * before reusing it. The two sizes are passed to PopupUtils in the order given.
   */
  protected boolean tryPopupStrategy(
    LWDataSourceChoice choice, 
    LWDataSourceList list, 
    Rectangle popupLocation, 
    Dimension indexLoc,
    Dimension actualSize, 
    int x, 
    int numRows)
  {
    // Row of the selection within the visible window, clamped to 0..numRows-1. For example,
    // selection 12 with first visible 10 gives row 2.
    int primIndex = list.getSelectedIndex() - list.getFirstVisibleIndex();
    if (primIndex < 0)
    {
      // Then a 'Off Screen' or Null Item is selected.
      primIndex = 0;
    }
    if (primIndex > numRows - 1)
    {
      primIndex = numRows - 1;
    }
    // Shifting the popup up by this many pixels lays the selected row over the choice. For
    // example, row 2 with 16-pixel rows gives 32.
    int focusY = primIndex * list.getRowHeight();

    // 1st, give subclasses a chance to place the popup.
    if (tryAlternateStrategy(choice, list, popupLocation, indexLoc,
                             actualSize, x, numRows))
    {
      return true;
    }

    int placementHint = 18;

    // 2nd Cover the selected item or the combobox, are the highest
    //  priorities. 
    popupLocation.setLocation(x, -focusY);

    if(null != PopupUtils.displayPopupRelativeTo(
        choice, list, popupLocation, indexLoc, actualSize, placementHint))
    {
      return true;
    }

    // 3rd Case, admit defeat on selected item, and cover the 
    // text of the component.
    popupLocation.setLocation(x, -4);

    if(null != PopupUtils.displayPopupRelativeTo(
        choice, list, popupLocation, indexLoc, actualSize, placementHint))
    {
      return true;
    }

    // 4th show the popup starting within the lower part of the 
    // component
    popupLocation.setLocation(x, 4);

    if(null != PopupUtils.displayPopupRelativeTo(
        choice, list, popupLocation, indexLoc, actualSize, 
        19))
    {
      return true;
    }

    // 5th place the popup directly at the component...
    placementHint = 18;
    // The 5th and 6th attempts both use offset 0; the 5th reuses the hint of the 2nd.
    popupLocation.setLocation(x, 0);
    if(null != PopupUtils.displayPopupRelativeTo(
        choice, list, popupLocation, indexLoc, actualSize, placementHint))
    {
      return true;
    }

    // 6th ...with the other placement
    popupLocation.setLocation(x, 0);
     if(null != PopupUtils.displayPopupRelativeTo(
        choice, list, popupLocation, indexLoc, actualSize, 
        19))
     {
       return true;
     }

    return false;
  }
  
  // ------ abstract ui hook methods  ------ 

  protected boolean tryAlternateStrategy(
    LWDataSourceChoice choice, 
    LWDataSourceList  list, 
    Rectangle   popupLocation, 
    Dimension   indexLoc, 
    Dimension   actualSize, 
    int         x,
    int         rowCount)
  {
    // a hook for subclasses to put alternate popup strategy code.
    return false;
  }
  
  /**
   * The arrow image comes from the "Choice.arrow" entry of the component's UI defaults and is
   * drawn through an image set and an alignment painter.
   */
  private Painter _createButtonPainter(LWComponent comp)
  {
    String rKey = "Choice.arrow";
    UIDefaults dd = getUIDefaults(comp);
    Image image = dd.getImage(rKey);
    SynthesizingImageSet arrowImages = new SynthesizingImageSet(image, 1);
    ImageSetPainter painter = new ImageSetPainter(arrowImages);
    Painter alignmentPainter = new AlignmentPainter(painter);
    return alignmentPainter;
  }

  /************************************************************************/

  private static final BorderPainter _CHOICE_BORDER_PAINTER =
                                              new OracleChoiceBorderPainter();
  private static final BorderPainter _BUTTON_BORDER_PAINTER =
                                              new OracleChoiceButtonBorder();

  private static final int _TEXT_INSET = 2;
  private static final int _DEFAULT_ROWS = 8; 

  /**
   * Static, so one instance serves every OracleChoiceUI and subclass. It is created on the first
   * getPainter call.
   */
  private static Painter    _sChoicePainter;
  private        Painter    _buttonPainter;
}
