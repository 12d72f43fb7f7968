package oracle.ewt.lwAWT.lwText.displayFilter;

import java.util.Arrays;

/**
 * Shows every character of the value as the echo character, so a password
 * is hidden while the component keeps its value.
 */
public class CharEchoFilter extends IdentityDisplayFilter
{
  public CharEchoFilter(char echoChar)
  {
    _echoChar = echoChar;
  }

  public String convertString(String s)
  {
    if (s == null)
      return null;

    // One echo character per character of the value, so length and every index match the value.
    char[] echo = new char[s.length()];
    Arrays.fill(echo, _echoChar);
    return new String(echo);
  }

  private final char _echoChar;
}
