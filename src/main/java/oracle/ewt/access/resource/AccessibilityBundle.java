package oracle.ewt.access.resource;

import java.util.ListResourceBundle;

/**
 * Texts that assistive technology reads for the components: the names of their accessible
 * actions, the names of the toolkit's own roles, and the patterns of computed names.
 */
public class AccessibilityBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  /**
   * Translations change only the values, never the keys. A pattern may move its {n} placeholders
   * but must keep each number, because the arguments are filled in by position.
   */
  private static final Object[][] _CONTENTS =
  {
    // window actions
    {"CLOSE_WINDOW",     "close"},
    {"TOGGLE_MAXIMIZED", "maximize or restore"},
    {"TOGGLE_MINIMIZED", "minimize or restore"},

    // tree item actions, and its name: {0} level, {1} type, {2} label
    {"ACTIVATE",        "activate"},
    {"TOGGLE_EXPAND",   "expand or collapse"},
    {"TOGGLE_SELECTED", "select or deselect"},
    {"EDIT",            "edit"},
    {"COMMIT_EDIT",     "commit edit"},
    {"CANCEL_EDIT",     "cancel edit"},
    {"DTREEITEM_LEVEL_LABEL",      "level {0}, {1}"},
    {"DTREEITEM_LEVEL_TYPE_LABEL", "level {0}, {1}, {2}"},

    // spin button actions
    {"INCREMENT", "increment"},
    {"DECREMENT", "decrement"},

    // the tab bar's drop down menu
    {"TABBAR.MENU_NAME", "tabs"},

    // roles
    {"dateeditor",  "date editor"},
    {"statusbar",   "status bar"},
    {"groupbox",    "group box"},
    {"fontchooser", "font chooser"},
    {"spinbox",     "spin box"},
  };
}
