/*
 * Paints lightweight components into off-screen images under both the generic and the Oracle look
 * and feel, then checks the pixels rather than any drawing calls. The look and feel is set through
 * UIManager, so it is shared by every component built afterwards; each test sets it before
 * building components, and restoreDefault puts the generic one back after every test. Most tests
 * go through _paint, which fills a 60 by 20 image white and paints only the component's interior,
 * and _countNonWhite, which counts the pixels that painting changed.
 */
package oracle.ewt.laf.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.button.ContinuousButton;
import oracle.ewt.laf.generic.GenericLookAndFeel;
import oracle.ewt.lwAWT.AbstractPainterComponent;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWScrollbar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.popup.LabelToolTip;
import oracle.ewt.popup.ToolTip;

public class LookAndFeelPaintTest
{
  /**
   * Order matters: index 0 is the look restored after each test, and index 1 is the Oracle look
   * that the colour scheme test asks for schemes.
   */
  private static final LookAndFeel[] _LOOKS =
    { new GenericLookAndFeel(), new OracleLookAndFeel() };

  @After
  public void restoreDefault()
  {
    // UIManager holds one look for the whole process, so without this reset the last look a test
    // set would carry into the next test.
    UIManager.setLookAndFeel(_LOOKS[0]);
  }

  @Test
  public void labelPaintsItsTextInEachLookAndFeel()
  {
    for (LookAndFeel look : _LOOKS)
    {
      UIManager.setLookAndFeel(look);
      // An empty label must leave the white background untouched, while four wide glyphs must
      // change more than 10 of the 1200 pixels; each message is the look's name, so a failure
      // tells which look broke.
      int[] empty = _paint(new LWLabel(""));
      int[] text = _paint(new LWLabel("WWWW"));
      assertTrue(look.getName(), _countNonWhite(empty) == 0);
      assertTrue(look.getName(), _countNonWhite(text) > 10);
    }
  }

  @Test
  public void checkBoxPaintsDifferentlyOnAndOffInEachLookAndFeel()
  {
    for (LookAndFeel look : _LOOKS)
    {
      UIManager.setLookAndFeel(look);
      int[] off = _paint(new LWCheckbox("", false));
      int[] on = _paint(new LWCheckbox("", true));
      assertTrue(look.getName(), _countNonWhite(off) > 10);
      // Arrays.equals compares all 1200 pixels, so turning the box on only has to change one of
      // them.
      assertFalse(look.getName(), Arrays.equals(off, on));
    }
  }

  @Test
  public void anotherColorSchemeChangesThePaintedColors()
  {
    LookAndFeel look = _LOOKS[1];
    UIManager.setLookAndFeel(look);
    LWCheckbox blue = new LWCheckbox("", true);
    // Both boxes are on and differ only in the scheme looked up by name from the same look, so any
    // pixel difference comes from the scheme.
    blue.setColorScheme(look.getColorScheme("Blue"));
    LWCheckbox red = new LWCheckbox("", true);
    red.setColorScheme(look.getColorScheme("Red"));
    assertFalse(Arrays.equals(_paint(blue), _paint(red)));
  }

  @Test
  public void scrollBarPaintsItsTrackAndThumbInEachLookAndFeel()
  {
    for (LookAndFeel look : _LOOKS)
    {
      UIManager.setLookAndFeel(look);
      LWScrollbar bar = new LWScrollbar(LWScrollbar.VERTICAL, 0, 10, 0, 100);
      bar.setSize(17, 220);
      // Lays out the bar's arrow buttons before painting, so the track is placed between them.
      bar.doLayout();
      // The image is exactly the bar's 17 by 220; the band read later is rows 100 to 119, 340
      // pixels, and more than 300 of them must be painted.
      BufferedImage image = new BufferedImage(17, 220, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(java.awt.Color.white);
      g.fillRect(0, 0, 17, 220);
      bar.paintInterior(g);
      g.dispose();
      // The track lies between the arrows, so its middle is painted.
      assertTrue(look.getName(), _countNonWhite(image.getRGB(0, 100, 17, 20, null, 0, 17)) > 300);
    }
  }

  @Test
  public void popupMenuAndToolTipPaintTheirBackgroundInEachLookAndFeel()
  {
    for (LookAndFeel look : _LOOKS)
    {
      UIManager.setLookAndFeel(look);
      LWPopupMenu menu = new LWPopupMenu();
      menu.add(new LWMenuItem("Open"));
      ToolTip tip = LabelToolTip.getToolTip();
      tip.setToolTipValue("Tip");
      // The cast lets the tool tip share the loop with the menu as a plain Component.
      for (Component popup : new Component[] { menu, (Component)tip })
      {
        popup.setSize(80, 40);
        BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // Magenta is filled first so any pixel the popup leaves unpainted keeps the value
        // 0xff00ff; pixel (70, 35) is near the bottom right corner, away from the text, and the
        // mask drops the alpha byte.
        g.setColor(java.awt.Color.magenta);
        g.fillRect(0, 0, 80, 40);
        popup.paint(g);
        g.dispose();
        // What lies behind the popup does not show through it.
        assertNotEquals(look.getName(), 0xff00ff, image.getRGB(70, 35) & 0xffffff);
      }
    }
  }

  @Test
  public void scrollBarArrowsHaveRoomForTheirArrowOnAThinBar()
  {
    for (LookAndFeel look : _LOOKS)
    {
      UIManager.setLookAndFeel(look);
      LWScrollbar bar = new LWScrollbar(LWScrollbar.VERTICAL, 0, 10, 0, 100);
      bar.setSize(17, 220);
      bar.doLayout();
      // The bar's first child is taken to be an arrow button; the cast fails if layout puts
      // anything else there.
      ContinuousButton arrow = (ContinuousButton)bar.getComponent(0);
      Dimension room = arrow.getInnerSize();
      // The painter's minimum size for the arrow's own paint context is the smallest the glyph can
      // be drawn; both the width and the height of the button's inner area must reach it.
      Dimension glyph = arrow.getPainter().getMinimumSize(arrow.getPaintContext());
      assertTrue(look.getName(), room.width >= glyph.width && room.height >= glyph.height);
      // Both orientations are as thick.
      assertEquals(look.getName(), bar.getPreferredSize().width,
                   new LWScrollbar(LWScrollbar.HORIZONTAL, 0, 10, 0, 100).getPreferredSize().height);
    }
  }

  @Test
  public void labelTakesTheSizeOfTheDefaultFrameIconWhileItStillLoads()
  {
    LWLabel label = new LWLabel();
    // Toolkit.createImage returns before the image is loaded, so the preferred size is asked while
    // the image itself can't yet give one.
    label.setImage(Toolkit.getDefaultToolkit().createImage(
      LookAndFeelPaintTest.class.getResource("/oracle/forms/icons/frame.gif")));
    assertTrue(label.getPreferredSize().width >= 16);
  }

  @Test
  public void textFieldWithoutAFillOfItsOwnPaintsTheLookAndFeelsGrayWhenReadOnly()
  {
    LWTextField editable = new LWTextField("");
    LWTextField readOnly = new LWTextField("");
    readOnly.setEditable(false);
    // _paintMiddle does not pre-fill, and a new TYPE_INT_RGB image starts black, so reading white
    // here shows the editable field painted its own fill.
    int white = _paintMiddle(editable);
    assertEquals(0xffffff, white);
    assertNotEquals(white, _paintMiddle(readOnly));
  }

  /**
   * Paints the whole field, border included, and returns the RGB of the centre pixel (30, 10) with
   * alpha masked off.
   */
  private static int _paintMiddle(LWTextField field)
  {
    field.setSize(60, 20);
    BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    field.paint(g);
    g.dispose();
    return image.getRGB(30, 10) & 0xffffff;
  }

  /**
   * Fills white first so _countNonWhite sees only what paintInterior drew, and returns the 60 by
   * 20 pixels row by row with a scan size of 60.
   */
  private static int[] _paint(AbstractPainterComponent component)
  {
    component.setSize(60, 20);
    BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(java.awt.Color.white);
    g.fillRect(0, 0, 60, 20);
    component.paintInterior(g);
    g.dispose();
    return image.getRGB(0, 0, 60, 20, null, 0, 60);
  }

  /**
   * getRGB returns ARGB with a full alpha byte, so the mask is needed; without it no pixel would
   * ever equal 0xffffff.
   */
  private static int _countNonWhite(int[] pixels)
  {
    int count = 0;
    for (int pixel : pixels)
      if ((pixel & 0xffffff) != 0xffffff)
        count++;
    return count;
  }
}
