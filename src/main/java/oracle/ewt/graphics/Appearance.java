package oracle.ewt.graphics;

import java.awt.Color;
import java.awt.Font;

import oracle.ewt.util.ImmInsets;

/**
 * The attributes used to paint cells, such as the items of a Header: their
 * colours and fonts, plain and selected, the insets around their content and
 * its justification. A null colour or font, or a justification or reading
 * direction of 0, leaves the choice to the painting component.
 */
public class Appearance implements Cloneable
{
  /**
   * @param horizontalJustify 0 by reading direction, 1 left, 2 right,
   *                          3 centre
   * @param verticalJustify 0 top, 1 centre, 2 bottom
   * @param readingDirection 0 default, 1 left to right, 2 right to left
   */
  public Appearance(Color foreground, Color background,
                    Color selectForeground, Color selectBackground,
                    Font font, Font selectFont, ImmInsets insets,
                    int horizontalJustify, int verticalJustify,
                    int readingDirection)
  {
    // Colours and fonts are kept as given, including null.
    _foreground = foreground;
    _background = background;
    _selectForeground = selectForeground;
    _selectBackground = selectBackground;
    _font = font;
    _selectFont = selectFont;
    // Null insets become the empty insets, so getInsets never returns null.
    _insets = (insets != null) ? insets : ImmInsets.getEmptyInsets();
    _horizontalJustify = horizontalJustify;
    _verticalJustify = verticalJustify;
    _readingDirection = readingDirection;
  }

  /**
   * Returns an Appearance with the same attributes.
   */
  public Appearance copy()
  {
    try
    {
      // clone copies fields shallowly, so the copy shares the same colour, font and insets
      // objects.
      return (Appearance)clone();
    }
    catch (CloneNotSupportedException e)
    {
      // This class implements Cloneable, so this point is never reached.
      throw new InternalError();
    }
  }

  public Color getForeground()
  {
    return _foreground;
  }

  public Color getBackground()
  {
    return _background;
  }

  public Color getSelectForeground()
  {
    return _selectForeground;
  }

  public Color getSelectBackground()
  {
    return _selectBackground;
  }

  public Font getFont()
  {
    return _font;
  }

  public Font getSelectFont()
  {
    return _selectFont;
  }

  public ImmInsets getInsets()
  {
    return _insets;
  }

  public int getHorizontalJustify()
  {
    return _horizontalJustify;
  }

  public int getVerticalJustify()
  {
    return _verticalJustify;
  }

  public int getReadingDirection()
  {
    return _readingDirection;
  }

  private Color     _foreground;
  private Color     _background;
  private Color     _selectForeground;
  private Color     _selectBackground;
  private Font      _font;
  private Font      _selectFont;
  private ImmInsets _insets;
  /**
   * The justification and direction codes follow the constructor's ranges. They are stored without
   * any check.
   */
  private int       _horizontalJustify;
  private int       _verticalJustify;
  private int       _readingDirection;
}
