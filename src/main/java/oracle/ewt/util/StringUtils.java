package oracle.ewt.util;

import java.awt.event.KeyEvent;
import java.util.Locale;

import oracle.ewt.painter.PaintContext;

/**
 * Helpers for the text of labels: mnemonic markers and the display order of
 * right-to-left text.
 */
public final class StringUtils
{
  /**
   * The character that stands for "no character", as in key events that have none.
   */
  public static final char CHAR_UNDEFINED = KeyEvent.CHAR_UNDEFINED;

  /**
   * Returns the index, in the label with its markers stripped, of the mnemonic that
   * label marks, or -1 when it marks none. An ampersand marks the character after it,
   * and a doubled ampersand stands for one ampersand: "&File" gives 0, "Save &As" 5,
   * "R&&D" -1 and "R&&&D" 2. Only the first marker counts.
   */
  public static int getMnemonicIndex(String label)
  {
    if (label == null)
      return -1;

    int length = label.length();
    int stripped = 0;

    // stripped counts characters of the stripped label. It moves once per pass even when i also
    // skips a marker pair, because each pair stands for one character. With "R&&&D", "&&" is
    // stripped index 1 and the final "&D" returns 2.
    for (int i = 0; i < length; i++, stripped++)
    {
      // A marker as the last character marks nothing and is counted as an ordinary character.
      if ((label.charAt(i) == _MNEMONIC_MARKER) && (i + 1 < length))
      {
        i++;

        // A doubled marker is a literal ampersand, so the search goes on past it.
        if (label.charAt(i) != _MNEMONIC_MARKER)
          return stripped;
      }
    }

    return -1;
  }

  /**
   * Returns label without its mnemonic markers: each ampersand followed by a character
   * is dropped, so "&File" gives "File" and "R&&D" gives "R&D". A lone ampersand at the
   * end stays.
   */
  public static String stripMnemonic(String label)
  {
    // A label with no marker comes back as the same object, with no copy made.
    if ((label == null) || (label.indexOf(_MNEMONIC_MARKER) < 0))
      return label;

    int length = label.length();
    StringBuffer buffer = new StringBuffer(length);

    for (int i = 0; i < length; i++)
    {
      char c = label.charAt(i);

      // The character after a marker is kept whatever it is, so "&&" yields one ampersand and
      // "&&&x" yields "&x".
      if ((c == _MNEMONIC_MARKER) && (i + 1 < length))
        c = label.charAt(++i);

      buffer.append(c);
    }

    return buffer.toString();
  }

  /**
   * True when text holds a character that is laid out right to left, such as Arabic or
   * Hebrew.
   */
  public static boolean containsRightToLeft(String text)
  {
    if (text == null)
      return false;

    for (int i = text.length() - 1; i >= 0; i--)
    {
      if (BIDIText.isRightToLeft(text.charAt(i)))
        return true;
    }

    return false;
  }

  /**
   * Returns text in the order its characters are to be drawn in, for the reading
   * direction of the paint context.
   */
  public static String getDisplayString(String text, PaintContext context)
  {
    // context must not be null; its locale and direction are read before anything else.
    return getDisplayString(text, context.getPaintLocale(), context.getReadingDirection());
  }

  /**
   * Returns text in the order its characters are to be drawn in. Text with no
   * right-to-left character comes back as it is. readingDirection is one of the
   * LocaleUtils.DIRECTION_ values; DIRECTION_DEFAULT takes the direction of locale.
   */
  public static String getDisplayString(String text, Locale locale, int readingDirection)
  {
    // Text is returned unchanged only when it has no right-to-left character and BIDIText is not
    // set to always insert visual control characters. Otherwise even plain left-to-right text goes
    // through BIDIText.
    if ((text == null) ||
        (!containsRightToLeft(text) && !BIDIText.isAlwaysInsertVisualControlChar()))
      return text;

    if (locale == null)
      locale = Locale.getDefault();

    // The direction is resolved before BIDIText is built, so BIDIText never receives
    // DIRECTION_DEFAULT from here.
    if (readingDirection == LocaleUtils.DIRECTION_DEFAULT)
      readingDirection = LocaleUtils.getReadingDirectionForLocale(locale);

    return new BIDIText(text, readingDirection, locale, true).getVisualText();
  }

  private StringUtils()
  {
  }

  private static final char _MNEMONIC_MARKER = '&';
}
