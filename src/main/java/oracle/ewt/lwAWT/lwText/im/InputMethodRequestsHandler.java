/*
 * Answers an input method's queries about a lightweight text component, reading the composed
 * start, input method caret and display layout that the listener handler stores in the shared
 * InputMethodUtil. Committed and selected text are not offered: those queries return an empty
 * text, a zero length or null. The geometry methods turn layout caret positions into component
 * coordinates through getTextOrigin, and into screen coordinates by adding the component's screen
 * location.
 */
package oracle.ewt.lwAWT.lwText.im;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwText.TextPosition;

class InputMethodRequestsHandler implements InputMethodRequests
{

  public InputMethodRequestsHandler( 
    InputMethodUtil inputMethodUtil)
  {
    _imeUtil = inputMethodUtil;
  }

  // Composed text handling methods

  // Committed and selected text are not provided

  public AttributedCharacterIterator cancelLatestCommittedText(
      AttributedCharacterIterator.Attribute [] attributes)
  {
    return null;
  }

  // No text available    
  public AttributedCharacterIterator getCommittedText(
      int beginIndex, int endIndex, 
      AttributedCharacterIterator.Attribute [] attributes)
  {
    return getCommittedText(beginIndex, endIndex);
  }
 
  public AttributedCharacterIterator getCommittedText(
      int beginIndex, int endIndex)
  {
    return ((new AttributedString("")).getIterator());
  }
 
  public int getCommittedTextLength()
  {
    return 0;
  } 

  public int getComposedStart()
  {
    // This is -1 while nothing is being composed.
    return _imeUtil.getComposedStart();
  }
      
  public AttributedCharacterIterator getSelectedText
      (AttributedCharacterIterator.Attribute [] attributes)
  {
    return ((new AttributedString("")).getIterator());
  }
      
  public int getInsertPositionOffset()
  {
    // The insert position is reported as the composed start, so it is also -1 when nothing is
    // composed.
    return getComposedStart();
  }
      
  // Geometry handling methods
      
  public Rectangle getCaretRectangle(TextHitInfo offset)
  {
    Rectangle caretPos = null;

    Component lwComponent = (Component) _imeUtil.getTextComponent();
    Graphics g = lwComponent.getGraphics();
    FontMetrics fm = g.getFontMetrics();
    int xPos = 0;
    // A text field takes x from the display layout's caret info and uses ascent plus descent as
    // the height; a text area asks for the bounds of an empty selection at the hit's character
    // index, and any other component gets null.
    if (lwComponent instanceof LWTextField) 
    {
      TextLayout textLayout = _imeUtil.getDisplayTextLayout();
      if (textLayout != null)
      {
         float pos[] = textLayout.getCaretInfo(offset);
         xPos = Math.round(pos[0]);
      }
      caretPos = new Rectangle (getTextOrigin().x + xPos, 
                           getTextOrigin().y + fm.getDescent(), 0, 
                           fm.getAscent() + fm.getDescent());
    } 
    else if (lwComponent instanceof LWTextArea) 
    {
      TextPosition correspondingPosition = 
                 ((LWTextArea) lwComponent).getPosition(
                 offset.getCharIndex());
      caretPos = ((LWTextArea) lwComponent).getSelectionBounds(
                              correspondingPosition, correspondingPosition);
      caretPos.y += fm.getDescent();
    }
    return caretPos;
  }
      
  public Rectangle getTextLocation(TextHitInfo offset)
  {
    LWCommonText lwCommonText = 
    (LWCommonText) _imeUtil.getTextComponent();
    TextHitInfo caret = null;

    // While composing, the input method caret is shifted by the composed start into an index in
    // the whole text; otherwise the hit trails the component caret. The offset argument is checked
    // only for null.
    if(offset != null && _imeUtil.getIMECaret() != null && getComposedStart() >= 0)
       caret = _imeUtil.getIMECaret().getOffsetHit(getComposedStart());
    else
       caret = TextHitInfo.trailing(((LWTextComponent)lwCommonText).getCaretPosition());

    Rectangle r = getCaretRectangle(caret);
    // Moves the component-relative rectangle into screen coordinates.
    Point p = ((Component)lwCommonText).getLocationOnScreen();
    r.translate(p.x, p.y);
    return r;
  }
      
  public Point getTextOrigin()
  {
    LWCommonText lwCommonText = 
    (LWCommonText) _imeUtil.getTextComponent();
    Point origin =((EwtComponent)lwCommonText).getCanvasOrigin(); 
    FontMetrics fm = 
    ((Component)lwCommonText).getFontMetrics((((LWComponent)lwCommonText).getFont()));
    // A text field's text is centred vertically; e.g. an inner height of 20 and a font height of
    // 14 add 3.
    if (lwCommonText instanceof LWTextField)
	origin.y += (((LWComponent) lwCommonText).getInnerHeight()-fm.getHeight())/2;
    return origin;
  }
      
  public TextHitInfo getLocationOffset(int sx, int sy)
  {
    Point p = ((Component)_imeUtil.getTextComponent()).
                 getLocationOnScreen();
    Point origin = getTextOrigin();
    // The screen point is made relative to the text origin before hit testing against the layout.
    int xPos = sx - (p.x + origin.x);
    int yPos = sy - (p.y + origin.y);
    TextLayout textLayout = _imeUtil.getDisplayTextLayout();
    if (textLayout != null &&
        textLayout.getBounds().contains(xPos, yPos)) 
    {
      TextHitInfo hitInfo =
      textLayout.hitTestChar(xPos, yPos);
      // Layout indexes cover the whole text, so subtracting the composed start gives an index
      // within the composed text; e.g. start 5 and a hit at 7 give 2. Points outside the layout
      // bounds give null.
      return hitInfo.getOffsetHit
         (- getComposedStart());
    }
    else
      return null;
  }
 
  // Private members 
  private InputMethodUtil _imeUtil;
         
}
