/*
 * Provides the Hungarian texts for the same set of message keys as the other language bundles.
 * These cover connection and internal error messages, dialog button and field labels,
 * list-of-values prompts, administration parameter descriptions, window menu items and password
 * prompts. ResourceBundle.getBundle picks this class for locales whose language is hu and queries
 * it through getContents. Callers look up a key and substitute their arguments into the
 * placeholders of the returned pattern.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle subclass needs only getContents, because key lookup, key enumeration and
 * fallback to a parent bundle are inherited from ResourceBundle. Keys are matched exactly. A key
 * spelled differently here than in the calling code is therefore not found in this bundle, and
 * lookup passes to the parent or ends in MissingResourceException if no bundle has it.
 */
public class RunformBundle_hu extends ListResourceBundle {

 

  /**
   * Invoked by the inherited lookup code when the bundle's map is first built, not by application
   * code. It must return a table whose rows each hold a String key followed by a non-null value.
   */
  public Object[][] getContents() {

    // Returns the shared static table directly, so the same array object comes back on every call.
    return sMessageStrings;

  }



  /**
   * Placeholders are indexed, so each language may place its arguments in its own order. RECONN
   * here writes {1} before {0}, while MessageFormat still takes each value from its argument
   * position, so the caller passes arguments in one order for every language. Numbers such as the
   * VERSION or RELNOTE argument go through the ####### pattern, which prints whole digits without
   * grouping, and a value longer than seven digits is still printed in full. Literal text such as
   * the % in LOVWARN needs no escaping, since only braces and single quotes are special in these
   * patterns.
   */
  private static final Object[][] sMessageStrings = new Object[][] {

    //Serious Errors



    { "CONFAIL",  "FRM-92050: Nem siker\u00fclt kapcsol\u00f3dni a kiszolg\u00e1l\u00f3hoz: {0}:{1,number,#######}" },

    { "CONMACH",  "FRM-92060: Nem siker\u00fclt kapcsol\u00f3dni a kiszolg\u00e1l\u00f3hoz.\nHib\u00e1s g\u00e9pmeghat\u00e1roz\u00e1s: {0}:{1,number,#######}" },

    { "NETERR",   "FRM-92100: A kiszolg\u00e1l\u00f3val val\u00f3 kapcsolat megszakadt.\nEzt okozhatta h\u00e1l\u00f3zati hiba vagy a kiszolg\u00e1l\u00f3 meghib\u00e1sod\u00e1sa.\n\u00dajra kell ind\u00edtani a munkafolyamatot." },

    { "ACCCLS",   "FRM-92000: Bels\u0151 hiba: A Java oszt\u00e1ly nem \u00e9rhet\u0151 el.\nR\u00e9szletek: {0}" },

    { "BADARGS",  "FRM-92010: a serverArgs param\u00e9ter nincs be\u00e1ll\u00edtva, vagy nulla." },

    { "BADURL",   "FRM-92020: \u00c9rv\u00e9nytelen URL-t {0} kapott a b\u00f6ng\u00e9sz\u0151, c\u00e9l: {1}\nR\u00e9szletek: {2}" },

    { "CLSMIS",   "FRM-92030: Bels\u0151 hiba: Nem tal\u00e1lhat\u00f3 a handleClassId={0} param\u00e9terhez sz\u00fcks\u00e9ges oszt\u00e1lyn\u00e9v. Lehet, hogy hi\u00e1nyzik a regisztr\u00e1ci\u00f3s f\u00e1jlb\u00f3l." },

    { "CLSMIS2",  "FRM-92040: Bels\u0151 hiba: Nem tal\u00e1lhat\u00f3 a Java oszt\u00e1ly.\nR\u00e9szletek: {0}" },

    { "CREOBJ",   "FRM-92070: Bels\u0151 hiba: Nem siker\u00fclt a Java objektum l\u00e9trehoz\u00e1sa.\nR\u00e9szletek: {0}" },

    { "EXECFAIL", "FRM-92080: Nem siker\u00fclt a parancs v\u00e9grehajt\u00e1sa.\n   Parancs = {0} {1}\nR\u00e9szletek: {2}" },

    { "GENERIC",  "FRM-92090: V\u00e1ratlan hiba t\u00f6rt\u00e9nt." },

    { "JINITVER", "FRM-92095: Az Oracle JInitiator verzi\u00f3sz\u00e1ma t\u00fal alacsony.  Telep\u00edtse a(z) {0} vagy enn\u00e9l magasabb verzi\u00f3t." },

    { "NETERR2",  "FRM-92101: Hiba t\u00f6rt\u00e9nt a kiszolg\u00e1l\u00f3n.\n\u00dajra kell ind\u00edtani a munkamenetet." },

    { "NETERR3",  "FRM-92102: H\u00e1l\u00f3zati hiba t\u00f6rt\u00e9nt.\nA Forms Client {0} alkalommal pr\u00f3b\u00e1lta meg ism\u00e9telten l\u00e9trehozni a kapcsolatot a kiszolg\u00e1l\u00f3val, sikertelen\u00fcl.\nEllen\u0151rizze a h\u00e1l\u00f3zati kapcsolatot, \u00e9s pr\u00f3b\u00e1lja \u00fajra k\u00e9s\u0151bb." },

    { "NETERR4",  "FRM-92103: H\u00e1l\u00f3zati hiba t\u00f6rt\u00e9nt.\n A Forms Client megpr\u00f3b\u00e1l \u00fajra kapcsolatot l\u00e9tes\u00edteni a kiszolg\u00e1l\u00f3val.\nA folytat\u00e1shoz kattintson az OK gombra, ha pedig a kapcsolat ism\u00e9telt l\u00e9trehoz\u00e1s\u00e1ra tett k\u00eds\u00e9rlet n\u00e9lk\u00fcl meg szeretn\u00e9 szak\u00edtani a Forms munkamenetet, kattintson a M\u00e9gse gombra (a nem mentett m\u00f3dos\u00edt\u00e1sok elvesznek)." },

    { "REGMIS",   "FRM-92120: A(z) {0} regisztr\u00e1ci\u00f3s f\u00e1jl hi\u00e1nyzik." },

    { "REGMIS2",  "FRM-92130: A regisztr\u00e1ci\u00f3s f\u00e1jl hi\u00e1nyzik vagy \u00e9rv\u00e9nytelen bejegyz\u00e9st tartalmaz a Dispatcherhez.\nR\u00e9szletek: {0}" },

    { "RELNOTE",  "FRM-92140: Hiba {0,number,#######} t\u00f6rt\u00e9nt. Err\u0151l a hib\u00e1r\u00f3l a kibocs\u00e1t\u00e1si inform\u00e1ci\u00f3kat tartalmaz\u00f3 f\u00e1jlban (relnotes) olvashat." },

    { "TOONEW",   "FRM-92150: A WEB \u00fcgyf\u00e9lverzi\u00f3 t\u00fal friss." },

    { "TOOOLD",   "FRM-92160: A WEB \u00fcgyf\u00e9lverzi\u00f3 t\u00fal r\u00e9gi." },

    { "FIREWERR", "FRM-92170: A t\u0171zfal vagy a proxy kiszolg\u00e1l\u00f3 nem v\u00e1laszol." },

    { "HTTP1DOT1", "FRM-92180: Olyan h\u00e1l\u00f3zati hib\u00e1k \u00e9szlelhet\u0151k, amelyek k\u00e1rosan befoly\u00e1solhatj\u00e1k a teljes\u00edtm\u00e9nyt.\nLehet, hogy a t\u0171zfal vagy a proxy kiszolg\u00e1l\u00f3 nem felel meg a HTTP 1.1 szabv\u00e1nynak." },



    // Transient Errors or Notifications

    { "CANCEL", "M\u00e9gse" },

    { "OK",  "OK" },

    { "RECONN", "\u00dajrakapcsol\u00f3d\u00e1s ({1}/{0}. k\u00eds\u00e9rlet)..." },



    //strings for the Details Dialog

    { "REQD",    " K\u00f6telez\u0151" },

    { "STRING",  "Karakterl\u00e1nc-\u00e9rt\u00e9k" },

    { "INTEGER", "Eg\u00e9sz \u00e9rt\u00e9k" },



    //strings for the LOV Dialog

    { "LOV", "\u00c9rt\u00e9klista" },

    { "LOVWARN","Figyelmeztet\u00e9s: Ha % jelet \u00edr be, hogy az \u00f6sszes \u00e9rt\u00e9ket l\u00e1ssa, azok megjelen\u00edt\u00e9se sok\u00e1ig tarthat. A lista sz\u0171k\u00edt\u00e9s\u00e9re szolg\u00e1l\u00f3 felt\u00e9telek megad\u00e1s\u00e1val ezt az id\u0151t jelent\u0151sen cs\u00f6kkentheti. " },



    // strings for administration 

    { "VERSION",  "Forms Applet verzi\u00f3: {0,number,#######}" },

    { "DETAILS",  "R\u00e9szletek..." },

    { "SRVPORT",  "A kiszolg\u00e1l\u00f3 portja, amelyhez kapcsol\u00f3dik. Alap\u00e9rtelmez\u00e9s szerint 9000." },

    { "SRVHOST",  "A gazda neve, amelyhez kapcsol\u00f3dni szeretne." },

    { "SRVAPP",  "A regiszterf\u00e1jlban haszn\u00e1lt alkalmaz\u00e1sn\u00e9v." },

    { "SRVARGS", "A formafuttat\u00f3 kiszolg\u00e1l\u00f3nak \u00e1tadand\u00f3 parancssor, amelyet a Forms fut\u00e1sidej\u0171 v\u00e9grehajthat\u00f3 program elfogad." },



    // next-gen strings 

    { "MENUWINDOW",   "Ablak" },    

    { "MENUCASCADE",  "L\u00e9pcs\u0151zetes" },

    { "MENUTILEH",    "V\u00edzszintes mozaik" },

    { "MENUTILEV",    "F\u00fcgg\u0151leges mozaik" },



    // rbac strings

    { "RBACCTXT",      "{0} a(z) {1} k\u00f6z\u00fcl" },

    { "PWDMISMATCH",   "FRM-92110: Az \u00faj jelszavak nem egyeznek. Azonos jelszavakat adjon meg."},    





  };

}



// EOF
