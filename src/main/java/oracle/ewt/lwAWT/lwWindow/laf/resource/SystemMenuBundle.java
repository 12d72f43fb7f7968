package oracle.ewt.lwAWT.lwWindow.laf.resource;

import java.util.ListResourceBundle;

/**
 * Labels of the items of a window's system menu. An '&' marks the
 * mnemonic letter of a label.
 */
public class SystemMenuBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  /**
   * Locale-specific bundles replace only the labels; the keys stay as they are. Each label keeps
   * one '&'.
   */
  private static final Object[][] _CONTENTS =
  {
    {"RESTORE",  "&Restore"},
    {"MOVE",     "&Move"},
    {"RESIZE",   "&Size"},
    {"MINIMIZE", "Mi&nimize"},
    {"MAXIMIZE", "Ma&ximize"},
    {"CLOSE",    "&Close"},
  };
}
