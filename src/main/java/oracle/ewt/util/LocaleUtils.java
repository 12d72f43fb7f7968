/*
 * Supplies fixed Locale constants, reading-direction and alignment codes, and helpers that resolve
 * a component's locale and map a locale to a direction. A caller can chain the helpers:
 * getDefaultableLocale yields a non-null locale, getReadingDirectionForLocale turns it into a
 * DIRECTION_ code, and getAlignmentForReadingDirection turns that into an ALIGNMENT_ code.
 */
package oracle.ewt.util;

import java.awt.Component;
import java.util.Locale;

public final class LocaleUtils {
   public static final Locale ARABIC;
   public static final Locale CHINESE;
   public static final Locale CZECH;
   public static final Locale DANISH;
   public static final Locale DUTCH;
   public static final Locale ENGLISH;
   public static final Locale FINNISH;
   public static final Locale FRENCH;
   public static final Locale GERMAN;
   public static final Locale HUNGARIAN;
   public static final Locale ITALIAN;
   public static final Locale JAPANESE;
   public static final Locale KOREAN;
   public static final Locale NORWEGIAN;
   public static final Locale POLISH;
   public static final Locale PORTUGUESE;
   public static final Locale RUSSIAN;
   public static final Locale SLOVAK;
   public static final Locale SPANISH;
   public static final Locale SWEDISH;
   public static final Locale SIMPLIFIED_CHINESE;
   public static final Locale TRADITIONAL_CHINESE;
   public static final Locale BRAZIL;
   public static final Locale CANADA;
   public static final Locale CANADA_FRENCH;
   public static final Locale CHINA;
   public static final Locale FRANCE;
   public static final Locale GERMANY;
   public static final Locale ITALY;
   public static final Locale JAPAN;
   public static final Locale KOREA;
   public static final Locale PRC = Locale.PRC;
   public static final Locale TAIWAN = Locale.TAIWAN;
   public static final Locale UK;
   public static final Locale US;
   /**
    * The DIRECTION_ and ALIGNMENT_ codes share values 0 to 2 so that a direction can be passed
    * straight through as an alignment; ALIGNMENT_CENTER (3) has no direction counterpart.
    */
   public static final int DIRECTION_DEFAULT = 0;
   public static final int DIRECTION_LEFTTORIGHT = 1;
   public static final int DIRECTION_RIGHTTOLEFT = 2;
   public static final int ALIGNMENT_DEFAULT = 0;
   public static final int ALIGNMENT_LEFT = 1;
   public static final int ALIGNMENT_RIGHT = 2;
   public static final int ALIGNMENT_CENTER = 3;

   private LocaleUtils() {}

   /**
    * Always returns a non-null locale: if getLocale throws (for example a NullPointerException
    * when comp is null) or returns null, the JVM default locale is used instead.
    */
   public static Locale getDefaultableLocale(Component comp) {
      Locale locale = null;

      try {
         locale = comp.getLocale();
      } catch (Exception e) {
      }

      if (locale == null) {
         locale = Locale.getDefault();
      }

      return locale;
   }

   /**
    * A null locale is treated as the JVM default locale, so the result is never DIRECTION_DEFAULT.
    */
   public static int getReadingDirectionForLocale(Locale locale) {
      if (locale == null) {
         locale = Locale.getDefault();
      }

      String language = locale.getLanguage();
      // Only the language codes "ar", "he" and "iw" give DIRECTION_RIGHTTOLEFT (2); every other
      // language, such as ARABIC versus FRENCH, gives 2 versus 1, and the country part is ignored.
      return !language.equals("ar") && !language.equals("he") && !language.equals("iw") ? DIRECTION_LEFTTORIGHT : DIRECTION_RIGHTTOLEFT;
   }

   /**
    * Returns the code unchanged, relying on the shared numbering: DIRECTION_LEFTTORIGHT (1)
    * becomes ALIGNMENT_LEFT (1) and DIRECTION_RIGHTTOLEFT (2) becomes ALIGNMENT_RIGHT (2).
    */
   public static int getAlignmentForReadingDirection(int direction) {
      return direction;
   }

   static {
      // Languages without a java.util.Locale constant are built from their language code with
      // empty country and variant; the rest reuse the library constants, as PRC and TAIWAN do at
      // their declarations.
      ARABIC = new Locale("ar", "", "");
      CHINESE = Locale.CHINESE;
      CZECH = new Locale("cs", "", "");
      DANISH = new Locale("da", "", "");
      DUTCH = new Locale("nl", "", "");
      ENGLISH = Locale.ENGLISH;
      FINNISH = new Locale("fi", "", "");
      FRENCH = Locale.FRENCH;
      GERMAN = Locale.GERMAN;
      HUNGARIAN = new Locale("hu", "", "");
      ITALIAN = Locale.ITALIAN;
      JAPANESE = Locale.JAPANESE;
      KOREAN = Locale.KOREAN;
      NORWEGIAN = new Locale("no", "", "");
      POLISH = new Locale("pl", "", "");
      PORTUGUESE = new Locale("pt", "", "");
      RUSSIAN = new Locale("ru", "", "");
      SLOVAK = new Locale("sk", "", "");
      SPANISH = new Locale("es", "", "");
      SWEDISH = new Locale("sv", "", "");
      SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
      TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
      BRAZIL = new Locale("pt", "BR", "");
      CANADA = Locale.CANADA;
      CANADA_FRENCH = Locale.CANADA_FRENCH;
      CHINA = Locale.CHINA;
      FRANCE = Locale.FRANCE;
      GERMANY = Locale.GERMANY;
      ITALY = Locale.ITALY;
      JAPAN = Locale.JAPAN;
      KOREA = Locale.KOREA;
      UK = Locale.UK;
      US = Locale.US;
   }
}
