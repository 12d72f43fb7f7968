package oracle.ewt.lwAWT.lwText.im;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;

/**
 * This class handles the input methods requirements for the lwText components
 */
class InputMethodUtil 
{
  /**
   * Default constructor.
   */
  public InputMethodUtil()
  {
  }

  /**
   * Constructor - Chooses the component with which this class is associated
   * with , and sets the listeners
   */
  public InputMethodUtil(LWCommonText textComponent)
  {
    // The listener and requests handlers share this instance's composed start, caret and display
    // text.
    setTextComponent(textComponent);
    _inputMethodRequestsHnd = new InputMethodRequestsHandler(this);

    // Attach input method listener to the current lwText component
    ((Component)textComponent).addInputMethodListener(
                                new InputMethodListenerHandler(this));    
  }

  /**
   * Method used to set the text component associated with this class.
   */
  public void setTextComponent(LWCommonText textComponent)
  {
    _textComponent = textComponent;
  }

  /**
   * Method used to retrieve the stored text component
   *
   * @return Reference to the lwText component associated with this class.
   */
  public LWCommonText getTextComponent()
  {
    return _textComponent;
  }

  /**
   * Method used to retrieve the instance of InputMethodRequestsHandler
   * associated with this component
   */
  public InputMethodRequests getInputMethodRequests()
  {
    return _inputMethodRequestsHnd;
  }


  /**
  * Return the attributed display string
  */
  public AttributedCharacterIterator getDisplayText()
  {
    return _dispStrItr;
  }

  /**
   * Update attributed display string.
   * Setting null also clears the row string.
   */
  public void setDisplayText(AttributedCharacterIterator aci)
  {
    // Also dropping the row string stops a text area from painting a stale row.
    _dispStrItr = aci;
    if (aci == null)
      _dispRowStrItr = null;
  }

  /**
   * Set the start of the composed text.
   */
  public void setComposedStart(int newValue)
  {
     _composedStringStart = newValue;
  }

  /**
   * @return _composedStringStart
   */
  public int getComposedStart()
  {
     return _composedStringStart;
  }

  /**
   * @return TextHitInfo instance, signifying
   *         information about the current caret
   *         position
   */
  public TextHitInfo getIMECaret()
  {
     return _caret;
  }

  /**
   * Set the current caret position
   */
  public void setIMECaret(TextHitInfo caret)
  {
     _caret = caret;
  }

  /*
   * Method to retrieve the display text layout.
   * It also recalculates the TextLayout if a display string is set.
   */
   public synchronized TextLayout getDisplayTextLayout()
   {
     // Without display text, the previously cached layout is returned unchanged.
     if (_dispStrItr != null &&
        _dispStrItr.getEndIndex() > _dispStrItr.getBeginIndex())
     {
          Graphics2D g2d = (Graphics2D)
                              ((LWComponent)_textComponent).getGraphics();
          FontRenderContext frc = g2d.getFontRenderContext();
          // a text field rebuilds its layout when it is invalid,
          // a text area uses the current row string
          if ((_textComponent instanceof LWTextField) &&
            !(_textComponent.isValidTextlayout()))
               _textLayout = new TextLayout(_dispStrItr, frc);
          else
          {
             // A text area builds its layout only from the row string set by makeRowString,
             // and an empty row has none; otherwise the cached layout is kept.
             if ((_textComponent instanceof LWTextArea) &&
                      _dispRowStrItr != null)
            {
              _textLayout = (_dispRowStrItr.getEndIndex() >
                             _dispRowStrItr.getBeginIndex()) ?
                            new TextLayout(_dispRowStrItr, frc) : null;
            }
          }
     }
     // Marks the layout valid on every call, so a text field rebuilds only after the next
     // invalidateTextLayout.
     _textComponent.validateTextLayout();
     return _textLayout;
   }
            
   /** Method used to paint the display text in place of the current
    *  content, get the text layout and paints it on the specified
    *  graphics context.
    *  @param lwComponent The InputMethodUtil whose display text is to
    *         be painted.
    *  @param g Graphics context of the canvas in which the text is to be
    *         drawn
    *  @param x Current caret offset x-coord in g
    *  @param y Current caret offset y-coord in g
    *  
    *  @return true if painted successfully, false otherwise
    */
    public static boolean paintDisplayText(Object lwComponent, Graphics g, 
                                              int x, int y)
    {
      // Anything other than an InputMethodUtil paints nothing and returns false.
      if (lwComponent instanceof InputMethodUtil)
      {
        InputMethodUtil imUtil = (InputMethodUtil)lwComponent;
        if (imUtil.getDisplayText() == null)
           return false;
        else
        {
          TextLayout textLayout = imUtil.getDisplayTextLayout();
          if (textLayout != null)
          {
            textLayout.draw((Graphics2D)g, x, y);
            return true;
          }
          else
             return false;
        }
      }
      else
      {
         return false;
      }
    }                                      

   /** Create a display subString buffer with the subString
    *  corresponding to the currently painted row in the
    *  associated lwTextArea component
    *
    *  @param begIndex The starting index of the sub string
    *  @param length The Length of the sub string
    */
    public void makeRowString(int begIndex, int length)
    {  
      // Only text areas use row strings. begIndex + length must lie within the display string, or
      // AttributedString throws IllegalArgumentException.
      if (_dispStrItr != null && _textComponent instanceof LWTextArea)
      {
        AttributedString dispAttributedString = 
        new AttributedString(_dispStrItr, begIndex,
                             begIndex + length);
        // Create a new sub-string
        _dispRowStrItr =
        dispAttributedString.getIterator();
        _dispRowStrItr.first();
      }
    }

  private LWCommonText _textComponent = null;

  // Cached layout of the display text
  private transient TextLayout _textLayout = null;

  private AttributedCharacterIterator _dispStrItr = null;
  private AttributedCharacterIterator _dispRowStrItr = null;

  // InputMethod State
  private int _composedStringStart = -1;

  private InputMethodRequestsHandler _inputMethodRequestsHnd;

  // Caret position
  private TextHitInfo _caret = null;

}
