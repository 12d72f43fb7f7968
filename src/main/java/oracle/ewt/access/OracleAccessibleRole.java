/*
 * Adds five accessibility roles to the standard set. Each role's display name is looked up in a
 * resource bundle by the role's key, and the raw key is returned when the lookup fails.
 */
package oracle.ewt.access;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleRole;

public class OracleAccessibleRole extends AccessibleRole
{
  /**
   * Each string is the role's key and is used at display time as the lookup key in the bundle.
   */
  public static final AccessibleRole DATE_EDITOR  = new OracleAccessibleRole("dateeditor");
  public static final AccessibleRole STATUS_BAR  = new OracleAccessibleRole("statusbar");
  public static final AccessibleRole GROUP_BOX   = new OracleAccessibleRole("groupbox");
  public static final AccessibleRole FONT_CHOOSER   = new OracleAccessibleRole("fontchooser");
  public static final AccessibleRole SPIN_BOX     = new OracleAccessibleRole("spinbox");




  public String toDisplayString(Locale locale)
  {
    return toDisplayString("oracle.ewt.access.resource.AccessibilityBundle", locale);
 
  }

  /**
   * Subclasses can pass their own bundle name. MissingResourceException covers both a missing
   * bundle and a missing key; in either case a message goes to standard error and the key itself,
   * such as "spinbox", is returned.
   */
  protected String toDisplayString(String resourcePathName, Locale locale)
  {
    String string = null;
    try 
    {
      ResourceBundle accessibilityBundle = 
                       ResourceBundle.getBundle(resourcePathName, locale);
      string =  accessibilityBundle.getString(key);
    }
    catch (MissingResourceException mre)
    {
      System.err.println(mre + ":  " + key + " not found in bundle " + resourcePathName);  // for debugging if resource is not found
    }
   
    if (string != null) return string;
    else return key;
  }
  
  /**
   * Protected, so new roles come only from this class's constants or from subclasses.
   */
  protected OracleAccessibleRole(String key) { super(key); }


}
