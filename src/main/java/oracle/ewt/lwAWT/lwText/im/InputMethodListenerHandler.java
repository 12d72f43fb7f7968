/*
 * Keeps a lightweight text component in step with input method events by inserting composed
 * (uncommitted) text directly into the component's text and deleting it again on the next event.
 * Each text change first removes the composed text the previous call inserted, then inserts newly
 * committed characters one at a time, then inserts the remaining composed text and builds a
 * highlighted display string for InputMethodUtil to paint. The composed start, caret and display
 * text are written to the shared InputMethodUtil, where the requests handler reads them; the
 * component's character limit is raised while composed text is present and restored afterwards.
 */
package oracle.ewt.lwAWT.lwText.im;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.TextEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextComponent;

class InputMethodListenerHandler implements InputMethodListener
{ 

  public InputMethodListenerHandler(  
    InputMethodUtil inputMethodUtil)
  {
    _imeUtil = inputMethodUtil;         
  }

  public void inputMethodTextChanged(  
    InputMethodEvent event)
  {
    int  committedCharacterCount = event.getCommittedCharacterCount();
    AttributedCharacterIterator  attributedCharacterIterator = event.getText();
    LWCommonText lwCommonText = _imeUtil.getTextComponent();

    TextEvent  textEvent = null;
    StringBuffer strBuff = new StringBuffer();

    char text = 0;
    int position = 0;

    // The limit is captured only when no composed text is inserted, because while composing it has
    // been raised by the composed length further down.
    if (_oldComposedStrLen <= 0)
      _originalMaxLen = lwCommonText.getMaximumChars();
 
    position = _imeUtil.getComposedStart();
    // With no earlier composed text, or a composed start of -1, the new text goes at the
    // component's caret.
    if (_oldComposedStrLen <= 0 || position < 0)
    {
      position = ((LWTextComponent)lwCommonText).getCaretPosition();
    }
       
    int currentTextLength = ((LWTextComponent)lwCommonText).getTextLength();
    // Clamps the position, then the old composed length, so the range replaced below never runs
    // past the text; e.g. length 8, position 6 and old length 4 give an old length of 2.
    if(currentTextLength < position)
    { 
      position = currentTextLength;
    }
           
    if(currentTextLength < (position + _oldComposedStrLen))
    {
      _oldComposedStrLen = currentTextLength - position;
    }
         
    if(_oldComposedStrLen > 0 && position >= 0)
    {
      // Calculate length to be removed
      AttributedCharacterIterator  dispText =
                                _displayString.getIterator();
      if (dispText != null)
      {
        // Characters that left the component since the display string was built are taken off the
        // old length; e.g. a display string of 10 against a text of 8 trims it by 2, floored at 0.
        int lenToBeDeleted =
            (dispText.getEndIndex() - dispText.getBeginIndex()) -
            ((LWTextComponent)lwCommonText).getTextLength();
        _oldComposedStrLen -= lenToBeDeleted;
        if (_oldComposedStrLen < 0)
          _oldComposedStrLen = 0;
      }
      ((LWTextComponent)lwCommonText).replaceRange(null, position,
                      position + _oldComposedStrLen);
    }

    // Clear any display string
    _imeUtil.setDisplayText(null);

    // Commit new text
    if (attributedCharacterIterator != null)
    {
      // remove the current selection
      if (((LWTextComponent)lwCommonText).getSelectionStart() <
          ((LWTextComponent)lwCommonText).getSelectionEnd())
      {
        ((LWTextComponent)lwCommonText).replaceRange("",
                        ((LWTextComponent)lwCommonText).getSelectionStart(),
                        ((LWTextComponent)lwCommonText).getSelectionEnd());                     
        position = ((LWTextComponent)lwCommonText).getCaretPosition();
      }
      // Restore the maximum number of chars

      lwCommonText.setMaximumChars(_originalMaxLen); 

      text = attributedCharacterIterator.first();

      int remaining = committedCharacterCount;
      // Committed characters stop once the restored limit is reached, and each insert fires its
      // own TEXT_VALUE_CHANGED event.
      while((remaining-- > 0) &&
            (_originalMaxLen > ((LWTextComponent)lwCommonText).getTextLength()))
      {
        int lastLength = ((LWTextComponent)lwCommonText).getTextLength();
        ((LWTextComponent)lwCommonText).insert((String.valueOf(text)), position);

        // Notify listeners of each committed character
        textEvent = new TextEvent (lwCommonText, TextEvent.TEXT_VALUE_CHANGED);
        ((LWComponent)lwCommonText).redispatchEvent(textEvent);
        text = attributedCharacterIterator.next();
        // The position moves only when the insert really lengthened the text, so a rejected
        // character does not shift the ones after it.
        if(lastLength < ((LWTextComponent)lwCommonText).getTextLength())
        {
          position++;
        }
      }

      // Create string buffer for composed string
      int tempNull = (attributedCharacterIterator.getEndIndex() -
                      (attributedCharacterIterator.getBeginIndex() +
                      committedCharacterCount));
      // tempNull counts the uncommitted characters after the committed prefix; they are gathered
      // into strBuff as the new composed string.
      if(tempNull > 0)
      {
         attributedCharacterIterator.setIndex
                 (attributedCharacterIterator.getBeginIndex() +
                  committedCharacterCount);
         text = attributedCharacterIterator.current();
         // traversing text starting from the current character.
         while(text != CharacterIterator.DONE) 
         {
           strBuff.append(text);
           text = attributedCharacterIterator.next();
         }
      }

      if(strBuff.length() > 0)
      {
         // The larger of the new and old composed lengths is added so the composed text fits past
         // the real limit; an unbounded limit of Integer.MAX_VALUE is left as is, avoiding
         // overflow.
         int composedLen = Math.max(strBuff.length(),
                                    _oldComposedStrLen);
         if (_originalMaxLen < Integer.MAX_VALUE)
           lwCommonText.setMaximumChars(_originalMaxLen + composedLen);
         ((LWTextComponent)lwCommonText).insert(strBuff.toString(), position); 

         // Show composed string
         AttributedString astr = new AttributedString(attributedCharacterIterator,
                             attributedCharacterIterator.getBeginIndex() +
                                 committedCharacterCount,
                             attributedCharacterIterator.getEndIndex(),
                             IM_ATTRIBUTES);
         AttributedCharacterIterator attrItr = astr.getIterator();
         attrItr.first();
         // The display string holds the whole component text in the component's font; only the
         // composed characters receive INPUT_METHOD_HIGHLIGHT.
         _displayString = new AttributedString(
                                ((LWTextComponent)lwCommonText).getText());
         _displayString.addAttribute(TextAttribute.FONT,
                                  ((LWComponent)lwCommonText).getFont());

         // Copy the input method highlight of the composed text
         // onto the display string
         int attrStartIndex = attrItr.getIndex();
         // The composed-only AttributedString is indexed from 0, so each highlight lands at
         // position plus that index; e.g. position 5 with two composed characters marks 5..6 and
         // 6..7.
         while (attrStartIndex < attrItr.getEndIndex())
         {
           _displayString.addAttribute
                  (TextAttribute.INPUT_METHOD_HIGHLIGHT,
                               attrItr.getAttribute
                  (TextAttribute.INPUT_METHOD_HIGHLIGHT),
                             position+attrStartIndex,
                             position+attrStartIndex+1);
           attrItr.next();
           attrStartIndex = attrItr.getIndex();
         }    
         _imeUtil.setDisplayText(_displayString.getIterator());
      }
    }
    else
    {
      // A null text ends composition; the -1 composed start makes the next event and the requests
      // handler fall back to the caret.
      position = -1;
      _oldComposedStrLen = 0;
    }

    event.consume();
    _imeUtil.setIMECaret(event.getCaret());
    _imeUtil.setComposedStart(position);
 
    // Restore the original limit when no composed text is pending
    if(strBuff.length() <= 0)
    {
      lwCommonText.setMaximumChars(_originalMaxLen);
    }
    // Recorded so the next event removes exactly this much text starting at the composed start.
    _oldComposedStrLen = strBuff.length();
    
    // Invalidate the TextLayout
    lwCommonText.invalidateTextLayout();
  }

  public void caretPositionChanged(  
    InputMethodEvent event)
  {
    // Only the caret hint is stored; the component's text is not touched.
    _imeUtil.setIMECaret(event.getCaret());
    event.consume();
  }
   
  // Private members
  private InputMethodUtil _imeUtil;
  /**
   * Whole text with highlights as last shown, used by the next event to detect characters removed
   * in the meantime.
   */
  private AttributedString _displayString;
  private int _oldComposedStrLen = 0;

  private static final AttributedCharacterIterator.Attribute []
                                             IM_ATTRIBUTES =
      { TextAttribute.INPUT_METHOD_HIGHLIGHT};

  /**
   * Character limit from before composing began, restored when committing and whenever no composed
   * text remains.
   */
  private int _originalMaxLen = 0;
}
