package oracle.ewt.laf.basic;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * The base of the look and feels: the defaults every look and feel shares and the group box
 * title painters.
 */
public abstract class BasicLookAndFeel extends LookAndFeel
{
  /**
   * The standard UIDefaults key "windowActivationRepainting" (Boolean): true when windows repaint
   * as they are activated and deactivated.
   */
  public static final Object WINDOW_ACTIVATION_REPAINTING =
    new StringKey("windowActivationRepainting");

  /**
   * Puts the defaults shared by every look and feel; a look and feel puts its own after these.
   */
  protected static void initCommonFixedDefaults(UIDefaults defaults)
  {
    // Stays false unless a look and feel puts true after these.
    defaults.put(WINDOW_ACTIVATION_REPAINTING, Boolean.FALSE);
    // Uses the key form BasicComponentUI builds: "Label" plus ".font".
    defaults.put("Label.font", new Font("Dialog", Font.PLAIN, 12));     // NOI18N
  }

  /**
   * Returns the title of a label painter made by getGroupBoxLabelPainter, else null.
   */
  protected String getGroupBoxTitleFromLabelPainter(Painter labelPainter)
  {
    // Any other painter gives null, even one that draws text.
    if (labelPainter instanceof TitlePainter)
      return ((TitlePainter)labelPainter).getTitle();

    return null;
  }

  protected Painter getGroupBoxLabelPainter(String text)
  {
    return new TitlePainter(text);
  }

  /**
   * Paints a fixed title in the context's font and foreground.
   */
  private static class TitlePainter extends AbstractPainter
  {
    public TitlePainter(String title)
    {
      _title = title;
    }

    public String getTitle()
    {
      return _title;
    }

    public Dimension getPreferredSize(PaintContext context)
    {
      FontMetrics metrics = context.getFontMetrics(context.getPaintFont());

      // A font with no metrics gives a 0x0 size and no exception.
      if (metrics == null)
        return new Dimension(0, 0);

      // The whole title on one line; the height comes from the font metrics.
      return new Dimension(metrics.stringWidth(_title), metrics.getHeight());
    }

    public Dimension getMinimumSize(PaintContext context)
    {
      // The minimum is the same as the preferred size.
      return getPreferredSize(context);
    }

    public int getRepaintFlags(PaintContext context)
    {
      // font and foreground changes
      return 256 | 512;
    }

    public void paint(PaintContext context, Graphics g,
                      int x, int y, int width, int height)
    {
      Font font = context.getPaintFont();
      FontMetrics metrics = context.getFontMetrics(font);

      if (metrics == null)
        return;

      g.setFont(font);
      g.setColor(context.getPaintForeground());
      // The text is centered vertically and starts at x. With height 20, line height 14 and ascent
      // 11, the baseline is y + 3 + 11 = y + 14.
      g.drawString(_title, x,
                   y + (height - metrics.getHeight()) / 2 + metrics.getAscent());
    }

    private final String _title;
  }
}
