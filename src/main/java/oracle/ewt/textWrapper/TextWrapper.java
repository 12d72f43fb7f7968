package oracle.ewt.textWrapper;

/**
 * Breaks a paragraph, a text with no line feed but perhaps one at its end, into the
 * lines that fit the wrap width of a WrapInfo.
 */
public interface TextWrapper
{
  /**
   * Hands the lines of paragraph to info through addLine, in order.
   */
  public void wrapParagraph(WrapInfo info, String paragraph);
}
