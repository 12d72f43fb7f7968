/*
 * Exposes a LWTextComponent to assistive technologies as a text role that is also its own
 * AccessibleText. The caret, selection and selected text are read straight from the component,
 * while the character count and the character, word or sentence lookups go through getActualText,
 * which a subclass may override to give the text as shown. Character attributes come only from the
 * component font.
 */
package oracle.ewt.lwAWT.lwText;

import java.awt.Font;
import java.text.BreakIterator;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.util.LocaleUtils;

/**
 * The accessible context of a text component, giving assistive
 * technologies its text, caret and selection. Subclasses map points and
 * characters to each other for their own layout.
 */
abstract class AccessibleLWTextComponent extends AccessibleLWComponent
  implements AccessibleText
{
  public AccessibleLWTextComponent(LWTextComponent component)
  {
    super(component);
    _component = component;
  }

  public AccessibleText getAccessibleText()
  {
    return this;
  }

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.TEXT;
  }

  public AccessibleStateSet getAccessibleStateSet()
  {
    AccessibleStateSet set = super.getAccessibleStateSet();
    // EDITABLE is added to the base state set only while the component can be edited.
    if (_component.isEditable())
      set.add(AccessibleState.EDITABLE);
    return set;
  }

  public int getCharCount()
  {
    String text = getActualText();
    // Null text counts as no characters.
    return (text == null) ? 0 : text.length();
  }

  public int getCaretPosition()
  {
    return _component.getCaretPosition();
  }

  public int getSelectionStart()
  {
    return _component.getSelectionStart();
  }

  public int getSelectionEnd()
  {
    return _component.getSelectionEnd();
  }

  public String getSelectedText()
  {
    return _component.getSelectedText();
  }

  public String getAtIndex(int part, int index)
  {
    // The three lookups differ only in the step: 0 for the part at the index, 1 for the next part,
    // -1 for the previous one.
    return _getPart(part, index, 0);
  }

  public String getAfterIndex(int part, int index)
  {
    return _getPart(part, index, 1);
  }

  public String getBeforeIndex(int part, int index)
  {
    return _getPart(part, index, -1);
  }

  public AttributeSet getCharacterAttribute(int index)
  {
    // The index is not used: every character gets the same attributes. Only family, size, bold and
    // italic are set, and the set stays empty when the component has no font.
    SimpleAttributeSet attributes = new SimpleAttributeSet();
    Font font = _component.getFont();
    if (font != null)
    {
      StyleConstants.setFontFamily(attributes, font.getFamily());
      StyleConstants.setFontSize(attributes, font.getSize());
      StyleConstants.setBold(attributes, font.isBold());
      StyleConstants.setItalic(attributes, font.isItalic());
    }
    return attributes;
  }

  /**
   * Returns the text as the user sees it.
   */
  protected String getActualText()
  {
    return _component.getText();
  }

  /**
   * Returns the character, word or sentence at <code>index</code>, or the
   * one after (step 1) or before (step -1) it; null when there is none.
   */
  private String _getPart(int part, int index, int step)
  {
    String text = getActualText();
    // An index outside the text gives null even for the after and before lookups.
    if (text == null || index < 0 || index >= text.length())
      return null;

    if (part == AccessibleText.CHARACTER)
    {
      // For the text "abc" at index 2, step 1 gives 3 and so null, while step -1 gives "b".
      int i = index + step;
      return (i < 0 || i >= text.length()) ? null : text.substring(i, i + 1);
    }

    BreakIterator iterator;
    // Part kinds other than character, word and sentence give null. The break rules follow the
    // locale of the component.
    if (part == AccessibleText.WORD)
      iterator = BreakIterator.getWordInstance(LocaleUtils.getDefaultableLocale(_component));
    else if (part == AccessibleText.SENTENCE)
      iterator = BreakIterator.getSentenceInstance(LocaleUtils.getDefaultableLocale(_component));
    else
      return null;

    iterator.setText(text);
    // preceding(index + 1) is the last boundary at or before the index and following(index) the
    // first after it, so the run holds the index; for "hi there" at index 4 the boundaries are 0,
    // 2, 3 and 8, which gives 3 to 8, "there".
    int start = iterator.preceding(index + 1);
    int end = iterator.following(index);
    if (step > 0)
    {
      start = end;
      // following left the iterator at end, so next() is the boundary after it; at index 0 of "hi
      // there" this gives 2 to 3, the space.
      end = iterator.next();
    }
    else if (step < 0)
    {
      end = start;
      // At index 4 of "hi there" the start 3 becomes the end and preceding(3) gives 2, again the
      // space.
      start = iterator.preceding(start);
    }
    // A DONE boundary, such as none before the first part, or an empty run gives null.
    if (start == BreakIterator.DONE || end == BreakIterator.DONE || start >= end)
      return null;
    return text.substring(start, end);
  }

  private final LWTextComponent _component;
}
