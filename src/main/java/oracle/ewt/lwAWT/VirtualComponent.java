package oracle.ewt.lwAWT;

import java.awt.Graphics;

import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * A component painted by the toolkit: a fill, a border and an interior, in the colors of a look
 * and feel, with a reading direction its children inherit.
 */
public interface VirtualComponent
{
  public LookAndFeel getLookAndFeel();

  public ColorScheme getColorScheme();

  public UIDefaults getUIDefaults();

  public PaintContext getPaintContext();

  /**
   * A second context for painting the border, returned apart from getPaintContext.
   */
  public PaintContext getBorderContext();

  public Painter getFill();

  public BorderPainter getBorderPainter();

  /**
   * The space the border takes around the interior that paintInterior draws.
   */
  public ImmInsets getBorderInsets();

  public boolean isTransparent();

  /**
   * Paints the interior, with the Graphics' origin at the interior's top left.
   */
  public void paintInterior(Graphics g);

  /**
   * False while the window holding the component is not the active one.
   */
  public boolean isActive();

  /**
   * 0 while the direction is defaulted.
   */
  public int getReadingDirection();

  public void setReadingDirection(int direction);

  /**
   * The direction in force, whether set or defaulted.
   */
  public int getActualReadingDirection();
}
