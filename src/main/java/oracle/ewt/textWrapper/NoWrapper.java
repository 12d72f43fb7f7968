package oracle.ewt.textWrapper;

/**
 * Wraps nothing: each paragraph is one line, however wide. The single instance is
 * shared.
 */
public final class NoWrapper implements TextWrapper
{
  public static TextWrapper getTextWrapper()
  {
    return _sInstance;
  }

  public void wrapParagraph(WrapInfo info, String paragraph)
  {
    // The return value does not matter, because this is the only line offered.
    info.addLine(paragraph, 0, paragraph.length());
  }

  private NoWrapper()
  {
  }

  private static final NoWrapper _sInstance = new NoWrapper();
}
