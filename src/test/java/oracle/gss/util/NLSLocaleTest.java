/*
 * Maps language strings of the form LANGUAGE_TERRITORY with an optional charset suffix, in any
 * case, to Java locales, and charset names to Java charset names, through the NLSLocale singleton,
 * with null for unknown names.
 */
package oracle.gss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class NLSLocaleTest
{
  @Test
  public void languageStringGivesLocaleAndCharset()
  {
    NLSLocale nls = NLSLocale.getInstance();
    assertEquals(Locale.US, nls.getJavaLocale("AMERICAN_AMERICA"));
    assertEquals(new Locale("de", "DE"), nls.getJavaLocale("german_germany.WE8ISO8859P1"));
    assertEquals(new Locale("fr", "CA"), nls.getJavaLocale("CANADIAN FRENCH_CANADA"));
    assertEquals(new Locale("ar"), nls.getJavaLocale("ARABIC"));
    // An unknown language gives null even with a known territory.
    assertNull(nls.getJavaLocale("KLINGON_AMERICA"));
    assertEquals("UTF-8", nls.getJavaCharset("UTF8"));
    assertEquals("ISO-8859-1", nls.getJavaCharset("we8iso8859p1"));
    assertNull(nls.getJavaCharset("NOSUCHSET"));
  }
}
