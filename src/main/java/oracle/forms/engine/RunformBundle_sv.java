/*
 * Holds the Swedish message and label strings that ResourceBundle.getBundle returns for the _sv
 * locale suffix. It uses the same keys as the Slovak and Slovenian bundles. ListResourceBundle
 * pulls the pairs from getContents on its first lookup and answers later getString calls from the
 * map it built. Callers pass a key and, for patterns with placeholders, the arguments in the order
 * the placeholders number them.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * getBundle loads this class by name and creates it through its implicit public no-argument
 * constructor, so that constructor has to stay reachable.
 */
public class RunformBundle_sv extends ListResourceBundle
{
  /**
   * Overrides the protected ListResourceBundle hook with public access. It returns the static
   * array directly, so repeated calls give the identical object. Because ListResourceBundle copies
   * the pairs into its own map on first use, editing the array after that point would not change
   * what getString returns. Keys must be distinct non-null Strings and values non-null.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }

  /**
   * Non-ASCII letters are written as Unicode escapes, which the compiler turns into characters, so
   * the file compiles the same under any source encoding. Placeholders use MessageFormat syntax.
   * RBACCTXT with 3 and 10 yields "3 av 10". In CONFAIL and CONMACH, {1,number,#######} prints the
   * port as a plain integer, for example 9000 with no separator. BADURL and EXECFAIL read {0}, {1}
   * and {2} in order. REQD's leading space is part of the value. The entries can stay unsorted
   * because lookup goes through a map.
   */
  private static final Object[][] sMessageStrings = { new Object[] { "ACCCLS", "FRM-92000: Internt fel: Kunde inte komma \u00e5t Java-klass.\nFullst\u00e4ndig information: {0}" }, new Object[] { "BADARGS", "FRM-92010: Parametern serverArgs \u00e4r inte inst\u00e4lld eller null" }, new Object[] { "BADURL", "FRM-92020: Ogiltig URL {0} har skickats till webbl\u00e4sare med m\u00e5l {1}\nFullst\u00e4ndig information: {2}" }, new Object[] { "CANCEL", "Avbryt" }, new Object[] { "CLSMIS", "FRM-92030: Internt fel: Lyckades inte hitta klassens namn f\u00f6r handleClassId={0}. Kanske saknas det i registret?" }, new Object[] { "CLSMIS2", "FRM-92040: Internt fel: Lyckades inte hitta Java-klass.\nFullst\u00e4ndig information: {0}" }, new Object[] { "CONFAIL", "FRM-92050: Lyckades inte ansluta till servern: {0}:{1,number,#######}" }, new Object[] { "CONMACH", "FRM-92060: Lyckades inte ansluta till servern.\nFelaktig maskinspecifikation: {0}:{1,number,#######}" }, new Object[] { "CREOBJ", "FRM-92070: Internt fel: Lyckades inte skapa Java-objekt.\nFullst\u00e4ndig information: {0}" }, new Object[] { "DETAILS", "Detaljer..." }, new Object[] { "EXECFAIL", "FRM-92080: Lyckades inte utf\u00f6ra kommando.\n   Kommando = {0} {1}\nFullst\u00e4ndig information: {2}" }, new Object[] { "GENERIC", "FRM-92090: Ett ov\u00e4ntat fel uppstod." }, new Object[] { "INTEGER", "Heltalsv\u00e4rde" }, new Object[] { "JINITVER", "FRM-92095: Oracle JInitiator-versionen \u00e4r f\u00f6r gammal. Installera version {0} eller senare." }, new Object[] { "LOV", "V\u00e4rdelista" }, new Object[] { "LOVWARN", "Varning: Att ange % f\u00f6r att se alla v\u00e4rden kan ta mycket l\u00e5ng tid. Om du anger villkor som kan minska listan kan s\u00f6kningen g\u00e5 v\u00e4sentligt fortare." }, new Object[] { "NETERR", "FRM-92100: Din anslutning till servern avbr\u00f6ts.\nDet kan bero p\u00e5 ett fel i n\u00e4tverket eller servern.\nDu m\u00e5ste starta din session p\u00e5 nytt." }, new Object[] { "NETERR2", "FRM-92101: Ett fel har uppst\u00e5tt p\u00e5 servern.\nDu m\u00e5ste \u00e5teruppr\u00e4tta sessionen." }, new Object[] { "NETERR3", "FRM-92102: Ett n\u00e4tverksfel har uppst\u00e5tt.\nFormul\u00e4rklienten har f\u00f6rs\u00f6kt att \u00e5teruppr\u00e4tta anslutningen till servern {0} g\u00e5ng(er) utan att lyckas.\nKontrollera n\u00e4tverksanslutningen och f\u00f6rs\u00f6k igen senare." }, new Object[] { "NETERR4", "FRM-92103: Ett n\u00e4tverksfel har uppst\u00e5tt.\n Formul\u00e4rklienten f\u00f6rs\u00f6ker nu att \u00e5teruppr\u00e4tta anslutningen till servern.\nKlicka p\u00e5 OK f\u00f6r att forts\u00e4tta, eller p\u00e5 Avbryt f\u00f6r att avsluta formul\u00e4rsessionen utan att g\u00f6ra n\u00e5got \u00e5teranslutningsf\u00f6rs\u00f6k (\u00e4ndringar som inte har sparats g\u00e5r f\u00f6rlorade)." }, new Object[] { "OK", "OK" }, new Object[] { "PWDMISMATCH", "FRM-92110: De nya l\u00f6senorden \u00e4r olika. Ange tv\u00e5 likadana l\u00f6senord." }, new Object[] { "RBACCTXT", "{0} av {1}" }, new Object[] { "RECONN", "\u00c5teransluter (f\u00f6rs\u00f6k {0} av {1})..." }, new Object[] { "REGMIS", "FRM-92120: Registerfilen {0} saknas." }, new Object[] { "REGMIS2", "FRM-92130: Registret saknas eller inneh\u00e5ller ogiltig post f\u00f6r klarerare.\nFullst\u00e4ndig information: {0}" }, new Object[] { "RELNOTE", "FRM-92140: Fel {0,number,#######} intr\u00e4ffade. Se filen med versionsinformation (relnotes) f\u00f6r information om det h\u00e4r felet." }, new Object[] { "REQD", " Obligatorisk" }, new Object[] { "SRVAPP", "Programnamnet anv\u00e4nds i registerfilen." }, new Object[] { "SRVARGS", "Kommandoraden som ska \u00f6verf\u00f6ras till servern Runform som den har accepterats av Forms programfil." }, new Object[] { "SRVHOST", "Namn p\u00e5 posten som ska kontaktas." }, new Object[] { "SRVPORT", "Port att kontakta servern p\u00e5, standard 9000." }, new Object[] { "STRING", "Str\u00e4ngv\u00e4rde" }, new Object[] { "TOONEW", "FRM-92150: F\u00f6r ny version av webbklient." }, new Object[] { "TOOOLD", "FRM-92160: F\u00f6r gammal version av webbklient." }, new Object[] { "VERSION", "Forms Appletversion \u00e4r : {0,number,#######}" }, new Object[] { "MENUWINDOW", "F\u00f6nster" }, new Object[] { "MENUCASCADE", "\u00d6verlappande" }, new Object[] { "MENUTILEH", "\u00d6ver och under" }, new Object[] { "MENUTILEV", "Sida vid sida" }, new Object[] { "FIREWERR", "FRM-92170: Inget svar fr\u00e5n brandv\u00e4gg eller proxy-server." }, new Object[] { "HTTP1DOT1", "FRM-92180: Vi har uppt\u00e4ckt n\u00e4tverksfel som p\u00e5verkar prestanda negativt.\nDin brandv\u00e4gg eller proxy-server kanske inte \u00e4r HTTP 1.1-kompatibel." } };
}
