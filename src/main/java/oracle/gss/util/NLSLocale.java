/*
 * Serves one shared instance that holds three lookup tables. toTable builds each table from a flat
 * array of name and value pairs. getJavaLocale splits an NLS setting at its first dot and first
 * underscore and looks up the language and territory parts. getJavaCharset looks up a bare
 * character set name. Both trim their input and upper-case it before the lookup, so case and
 * surrounding blanks do not matter, and an unknown name gives null.
 */
package oracle.gss.util;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Maps the language, territory and character set names of an NLS language
 * setting ("LANGUAGE_TERRITORY.CHARSET", e.g. "AMERICAN_AMERICA.UTF8") to
 * their Java equivalents.
 */
public class NLSLocale
{
  private static NLSLocale sInstance;

  /**
   * Even entries are upper-case NLS names and odd entries the Java codes that follow them. Several
   * names share one code; for example, both CANADIAN FRENCH and FRENCH give "fr".
   */
  private static final String[] LANGUAGES =
  {
    "AMERICAN", "en", "ENGLISH", "en", "ARABIC", "ar", "BRAZILIAN PORTUGUESE", "pt",
    "CANADIAN FRENCH", "fr", "CROATIAN", "hr", "CZECH", "cs", "DANISH", "da",
    "DUTCH", "nl", "FINNISH", "fi", "FRENCH", "fr", "GERMAN", "de", "GREEK", "el",
    "HEBREW", "iw", "HUNGARIAN", "hu", "ITALIAN", "it", "JAPANESE", "ja",
    "KOREAN", "ko", "LATIN AMERICAN SPANISH", "es", "NORWEGIAN", "no",
    "POLISH", "pl", "PORTUGUESE", "pt", "ROMANIAN", "ro", "RUSSIAN", "ru",
    "SIMPLIFIED CHINESE", "zh", "SLOVAK", "sk", "SLOVENIAN", "sl", "SPANISH", "es",
    "SWEDISH", "sv", "THAI", "th", "TRADITIONAL CHINESE", "zh", "TURKISH", "tr"
  };

  /**
   * CIS and RUSSIA both map to "RU".
   */
  private static final String[] TERRITORIES =
  {
    "AMERICA", "US", "AUSTRALIA", "AU", "AUSTRIA", "AT", "BELGIUM", "BE",
    "BRAZIL", "BR", "CANADA", "CA", "CHINA", "CN", "CIS", "RU", "CROATIA", "HR",
    "CZECH REPUBLIC", "CZ", "DENMARK", "DK", "EGYPT", "EG", "FINLAND", "FI",
    "FRANCE", "FR", "GERMANY", "DE", "GREECE", "GR", "HUNGARY", "HU",
    "IRELAND", "IE", "ISRAEL", "IL", "ITALY", "IT", "JAPAN", "JP", "KOREA", "KR",
    "MEXICO", "MX", "NORWAY", "NO", "POLAND", "PL", "PORTUGAL", "PT",
    "ROMANIA", "RO", "RUSSIA", "RU", "SAUDI ARABIA", "SA", "SLOVAKIA", "SK",
    "SLOVENIA", "SI", "SPAIN", "ES", "SWEDEN", "SE", "SWITZERLAND", "CH",
    "TAIWAN", "TW", "THAILAND", "TH", "THE NETHERLANDS", "NL", "TURKEY", "TR",
    "UNITED KINGDOM", "GB"
  };

  /**
   * Keys must stay upper case, because getJavaCharset upper-cases its argument before the lookup.
   */
  private static final String[] CHARSETS =
  {
    "UTF8", "UTF-8", "AL32UTF8", "UTF-8", "US7ASCII", "US-ASCII",
    "WE8ISO8859P1", "ISO-8859-1", "WE8ISO8859P15", "ISO-8859-15",
    "WE8MSWIN1252", "windows-1252", "EE8ISO8859P2", "ISO-8859-2",
    "EE8MSWIN1250", "windows-1250", "CL8ISO8859P5", "ISO-8859-5",
    "CL8MSWIN1251", "windows-1251", "EL8ISO8859P7", "ISO-8859-7",
    "EL8MSWIN1253", "windows-1253", "WE8ISO8859P9", "ISO-8859-9",
    "TR8MSWIN1254", "windows-1254", "AR8ISO8859P6", "ISO-8859-6",
    "AR8MSWIN1256", "windows-1256", "IW8ISO8859P8", "ISO-8859-8",
    "IW8MSWIN1255", "windows-1255", "JA16SJIS", "Shift_JIS", "JA16EUC", "EUC-JP",
    "KO16KSC5601", "EUC-KR", "ZHS16GBK", "GBK", "ZHS16CGB231280", "GB2312",
    "ZHT16BIG5", "Big5", "TH8TISASCII", "TIS-620"
  };

  private Hashtable mLanguages = toTable(LANGUAGES);
  private Hashtable mTerritories = toTable(TERRITORIES);
  private Hashtable mCharsets = toTable(CHARSETS);

  private NLSLocale()
  {
  }

  /**
   * The instance is created at the first call; the lock keeps concurrent first calls from making
   * two.
   */
  public static synchronized NLSLocale getInstance()
  {
    if (sInstance == null)
      sInstance = new NLSLocale();
    return sInstance;
  }

  /**
   * Returns the Locale of an NLS "LANGUAGE_TERRITORY" or "LANGUAGE" name, any
   * ".CHARSET" part ignored; null when the language is not known. An unknown
   * territory gives the language alone.
   */
  public Locale getJavaLocale(String nlsLocale)
  {
    if (nlsLocale == null)
      return null;
    // Locale.ENGLISH keeps the upper-casing independent of the default locale.
    // "american_america.utf8" becomes "AMERICAN_AMERICA.UTF8", then "AMERICAN_AMERICA".
    String name = nlsLocale.trim().toUpperCase(Locale.ENGLISH);
    int dot = name.indexOf('.');
    if (dot != -1)
      name = name.substring(0, dot);
    // The split is at the first underscore, so a language with blanks, such as "BRAZILIAN
    // PORTUGUESE_BRAZIL", still splits correctly. For "AMERICAN_AMERICA" the parts map to "en" and
    // "US", giving en_US; "GERMAN_ATLANTIS" gives de alone.
    int sep = name.indexOf('_');
    String language = (String)mLanguages.get(sep == -1 ? name : name.substring(0, sep));
    if (language == null)
      return null;
    String country = (sep == -1) ? null : (String)mTerritories.get(name.substring(sep + 1));
    return (country == null) ? new Locale(language) : new Locale(language, country);
  }

  /**
   * Returns the Java name of an NLS character set, or null when it is not
   * known.
   */
  public String getJavaCharset(String nlsCharset)
  {
    if (nlsCharset == null)
      return null;
    // The argument is not split at a dot, so a full setting such as "AMERICAN_AMERICA.UTF8"
    // returns null; pass only the part after the dot.
    return (String)mCharsets.get(nlsCharset.trim().toUpperCase(Locale.ENGLISH));
  }

  private static Hashtable toTable(String[] pairs)
  {
    Hashtable table = new Hashtable();
    // Walks the array in steps of two. An odd-length array would throw on its last entry, and a
    // repeated name keeps the later value.
    for (int i = 0; i < pairs.length; i += 2)
      table.put(pairs[i], pairs[i + 1]);
    return table;
  }
}
