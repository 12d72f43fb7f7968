/*
 * Runs the LW menu items through their activate method, with no display or mouse involved. A plain
 * item's action events are collected into a list. Radio items are checked for mutual exclusion
 * both through an explicit group and as neighbours in one popup menu, and a checkbox item is
 * toggled. A look and feel is installed once for the class before any test builds an item.
 */
package oracle.ewt.lwAWT.lwMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
  @BeforeClass
  public static void lookAndFeel()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
  }

  @Test
  public void choosingAMenuItemFiresItsAction()
  {
    LWPopupMenu menu = new LWPopupMenu();
    LWMenuItem save = new LWMenuItem("Save");
    menu.add(save);
    final List<String> commands = new ArrayList<String>();
    // The listener records each action command in order. The event id is asserted inside the
    // listener, so a wrong id fails the test from within activate.
    save.addActionListener(e -> {
      assertEquals(ActionEvent.ACTION_PERFORMED, e.getID());
      commands.add(e.getActionCommand());
    });

    // Before any command is set, the command is expected to be the item's label. The first
    // activation therefore records "Save" and the second records "save-file".
    save.activate();
    save.setActionCommand("save-file");
    save.activate();

    assertEquals(List.of("Save", "save-file"), commands);
  }

  @Test
  public void radioItemsOfAGroupExcludeEachOtherAndACheckItemToggles()
  {
    LWMenuItemGroup group = new LWMenuItemGroup();
    LWRadioButtonMenuItem left = new LWRadioButtonMenuItem("Left", true);
    LWRadioButtonMenuItem right = new LWRadioButtonMenuItem("Right");
    left.setMenuItemGroup(group);
    right.setMenuItemGroup(group);
    // This is an identity comparison: the group must return the very item that was created
    // selected.
    assertTrue(group.getSelectedMenuItem() == left);

    right.activate();
    assertTrue(right.getState());
    assertFalse(left.getState());
    assertTrue(group.getSelectedMenuItem() == right);

    // ungrouped neighbours in one menu exclude each other too
    LWPopupMenu menu = new LWPopupMenu();
    LWRadioButtonMenuItem small = new LWRadioButtonMenuItem("Small", true);
    LWRadioButtonMenuItem large = new LWRadioButtonMenuItem("Large");
    menu.add(small);
    menu.add(large);
    // Neither radio item has a group here, yet activating "Large" is expected to clear "Small"
    // because both sit in the same popup menu.
    large.activate();
    assertFalse(small.getState());
    assertTrue(large.getState());

    LWCheckboxMenuItem wrap = new LWCheckboxMenuItem("Wrap");
    // A checkbox item starts unchecked, so two activations give true and then false.
    wrap.activate();
    assertTrue(wrap.getState());
    wrap.activate();
    assertFalse(wrap.getState());
  }
}
