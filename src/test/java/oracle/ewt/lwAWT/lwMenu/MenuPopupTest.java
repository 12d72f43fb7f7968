/*
 * Shows a real frame on a display and checks that a menu bar mnemonic opens its menu and that a
 * popup menu appears where asked and closes once an item is chosen. The Oracle look and feel is
 * set and the frame is built and shown once for the class, then disposed after the last test. Each
 * test empties the frame with removeAll, adds its own component and validates before acting.
 */
package oracle.ewt.lwAWT.lwMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.util.ComponentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs on a display (xvfb-run): popups show in a frame.
 */
public class MenuPopupTest
{
  @BeforeClass
  public static void showFrame()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
    _frame = new BufferedFrame();
    _frame.setBounds(0, 0, 600, 400);
    _frame.setVisible(true);
  }

  @AfterClass
  public static void hideFrame()
  {
    _frame.dispose();
  }

  @Test
  public void aMenusMnemonicOpensIt()
  {
    LWMenuBar bar = new LWMenuBar();
    LWPopupMenu fileMenu = new LWPopupMenu();
    fileMenu.add(new LWMenuItem("Open"));
    LWMenu file = new LWMenu("File", fileMenu);
    file.setMnemonicChar('F');
    bar.add(file);
    _frame.removeAll();
    _frame.add(bar, "North");
    _frame.validate();

    // Alt+X matches no menu's mnemonic, so nothing opens.
    bar.postProcessMenuBarKey(new KeyEvent(bar, KeyEvent.KEY_PRESSED, 0,
                                           KeyEvent.ALT_DOWN_MASK,
                                           KeyEvent.VK_X, 'x'));
    assertFalse(fileMenu.isPoppedUp());

    KeyEvent altF = new KeyEvent(bar, KeyEvent.KEY_PRESSED, 0,
                                 KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_F, 'F');
    // Alt+F matches the File menu's mnemonic 'F'; the key is consumed and the menu pops up.
    bar.postProcessMenuBarKey(altF);
    assertTrue(altF.isConsumed());
    assertTrue(file.isSubMenuDisplayed());
    assertTrue(fileMenu.isPoppedUp());
    // Dismissing closes the popup, checked on the next line.
    file.dismissMenu();
    assertFalse(fileMenu.isPoppedUp());
  }

  @Test
  public void aPopupMenuShowsAtThePointAskedAndClosesOnAChoice()
  {
    LWComponent area = new LWComponent();
    _frame.removeAll();
    _frame.add(area, "Center");
    _frame.validate();

    LWPopupMenu popup = new LWPopupMenu();
    LWMenuItem copy = new LWMenuItem("Copy");
    popup.add(copy);
    final List<String> chosen = new ArrayList<String>();
    copy.addActionListener(e -> chosen.add(e.getActionCommand()));

    // The point 30, 40 is in the area's coordinates.
    popup.popup(area, 30, 40);
    assertTrue(popup.isPoppedUp());
    // The popup's origin 0, 0 translated into the area's coordinates must land on the point asked
    // for.
    assertEquals(new Point(30, 40),
                 ComponentUtils.translatePoint(popup, area, 0, 0));

    // activate fires an action whose command is the item's label text, "Copy".
    copy.activate();
    assertEquals(List.of("Copy"), chosen);
    assertFalse("a choice closes the menu", popup.isPoppedUp());
  }

  private static BufferedFrame _frame;
}
