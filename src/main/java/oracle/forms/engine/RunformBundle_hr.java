/*
 * Supplies the Croatian-language texts for a runtime client's error messages, dialog labels, menu
 * items and administration hints as a ListResourceBundle. ResourceBundle.getBundle selects this
 * class when the requested locale's language is hr, by matching the _hr suffix against the shared
 * base name, and then reads the key/value pairs through getContents. The keys are the same
 * identifiers used by the sibling language bundles. The values carry numbered placeholders for the
 * caller to fill.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * The class holds no instance state, so every lookup ends in the one static table. Any key absent
 * here is searched for in the parent bundle chain that ResourceBundle links behind it, if one
 * exists.
 */
public class RunformBundle_hr extends ListResourceBundle {



  /**
   * ListResourceBundle calls this when the bundle is first queried and builds its own lookup map
   * from the pairs it returns, rather than application code calling it for each key.
   */
  public Object[][] getContents() {

    // Hands back the static array itself rather than a copy, so every instance of this class
    // shares one table.
    return sMessageStrings;

  }



  /**
   * Each row is a two-element array of key then value, and ListResourceBundle rejects a null in
   * either position with a NullPointerException. Values follow MessageFormat pattern syntax, where
   * {0} and {1} take the caller's arguments by index. The pattern {1,number,#######} formats a
   * number with no grouping separator, so a port of 9000 is shown as 9000 rather than 9,000, for
   * example at the end of the CONFAIL text after host and colon.
   */
  private static final Object[][] sMessageStrings = new Object[][] {

    //Serious Errors



    { "CONFAIL",  "FRM-92050: Nije uspjelo uspostavljanje veze s poslu\u017eiteljem: {0}:{1,number,#######}" },

    { "CONMACH",  "FRM-92060: Nije uspjelo uspostavljanje veze s poslu\u017eiteljem.\nLo\u0161a specifikacija ure\u0111aja: {0}:{1,number,#######}" },

    { "NETERR",   "FRM-92100: Va\u0161a veza s poslu\u017eiteljem je prekinuta.\nTo mo\u017ee biti rezultat gre\u0161ke u mre\u017ei ili neuspjeha na poslu\u017eitelju.\nMorati \u0107ete ponovo uspostaviti va\u0161u sesiju." },

    { "ACCCLS",   "FRM-92000 :Interna gre\u0161ka: Nije uspio pristup Java klasi.\nDetalji: {0}" },

    { "BADARGS",  "FRM-92010: Parametar serverArgs ili nije postavljen ili je null" },

    { "BADURL",   "FRM-92020: Neispravan URL {0} poslat pregledniku s ciljom {1}\nDetalji: {2}" },

    { "CLSMIS",   "FRM-92030: Interna gre\u0161ka: Nije uspjelo tra\u017eenje naziva klase za handleClassId={0}. Nedostaje u registracijskoj datoteci?" },

    { "CLSMIS2",  "FRM-92040: Interna gre\u0161ka: Nije uspjelo tra\u017eenje Java klase.\nDetalji: {0}" },

    { "CREOBJ",   "FRM-92070: Interna gre\u0161ka: Nije uspjelo stvaranje Java objekta.\nDetalji: {0}" },

    { "EXECFAIL", "FRM-92080: Nije uspjelo izvr\u0161avanje naredbe.\n   Naredba = {0} {1}\nDetalji: {2}" },

    { "GENERIC",  "FRM-92090: Pojavila se neo\u010dekivana gre\u0161ka." },

    { "JINITVER", "FRM-92095: Stara Oracle JInitiator ina\u010dica.  Instalirajte ina\u010dicu {0} ili noviju." },

    { "NETERR2",  "FRM-92101: Pojavila se gre\u0161ka na poslu\u017eitelju.\nMorat \u0107ete ponovo uspostaviti va\u0161u sesiju." },

    { "NETERR3",  "FRM-92102: Pojavila se gre\u0161ka u mre\u017ei.\n Forms Client je poku\u0161ao uspostaviti vezu s poslu\u017eiteljem {0} puta bez uspjeha.\nProvjerite vezu s mre\u017eom i poku\u0161ajte ponovo." },

    { "NETERR4",  "FRM-92103: Pojavila se gre\u0161ka u mre\u017ei.\n Forms Client \u0107e poku\u0161ati ponovo uspostaviti njegovu vezu s poslu\u017eiteljem.\nPritisnite U redu za nastavak ili Odustani ako \u017eelite poni\u0161titi Forms sesiju bez poku\u0161aja uspostavljanja veze (nespremljene promjene \u0107e biti izgubljene)." },

    { "REGMIS",   "FRM-92120: Nedostaje registracijska datoteka {0}." },

    { "REGMIS2",  "FRM-92130: Registar ili nedostaje ili sadr\u017ei neispravne unose za  Dispatcher-a.\nDetalji: {0}" },

    { "RELNOTE",  "FRM-92140: Gre\u0161ka {0,number,#######} se pojavila. Pogledajte datoteku bilje\u0161ke o proizvodu (relnotes) za podatke o ovoj gre\u0161ci." },

    { "TOONEW",   "FRM-92150: Novija ina\u010dica WEB Client-a." },

    { "TOOOLD",   "FRM-92160:Starija ina\u010dica  WEB Client-a." },

    { "FIREWERR", "FRM-92170: Firewall ili proxy poslu\u017eitelj ne odgovaraju." },

    { "HTTP1DOT1", "FRM-92180: Otkrili smo gre\u0161ku u mre\u017ei koja \u0107e negativno djelovati na izvedbu.\nVa\u0161 firewall ili proxy poslu\u017eitelj mo\u017eda nije HTTP 1.1 popustljiv." },



    // Transient Errors or Notifications

    {"CANCEL"    , "Odustani"  },

    {"OK"        , "U redu"      },

    {"RECONN"    , "Ponovno uspostavljanje veze (poku\u0161aj {0} od {1})..."       },



    //strings for the Details Dialog

    {"REQD"     ,  "Zahtijevani" },

    {"STRING"   , "Vrijednost niza"    },

    {"INTEGER"  , "Cjelobrojna vrijednost"   },



    //strings for the LOV Dialog

    {"LOV"      , "Popis vrijednosti"         },

    {"LOVWARN"  , "Upozorenje: Uno\u0161enjem % za prikaz svih vrijednosti zna\u010dajno produljuje pretra\u017eivanje. Ako unesete kriterij, kojim \u0107e se smanjiti popis, ubrzat \u0107ete pretragu." },



    // strings for administration 

    { "VERSION",      "Ina\u010dica aplet obrazaca je : {0,number,#######}"},

    { "DETAILS",      "Detalji..." },

    { "SRVPORT",      "Port za vezu sa poslu\u017eiteljem u radu,uobi\u010dajeno 9000." },

    { "SRVHOST",      "Naziv doma\u0107ina za vezu."},

    { "SRVAPP",       "Naziv programa upotrijebljen u datoteci za registraciju."},

    { "SRVARGS",      "Naredbeni redak proslijediti poslu\u017eitelju pokretanja obrazca kao prihva\u0107en od Obrazaca izvr\u0161avanja."},

    // next-gen strings 

    { "MENUWINDOW",   "Prozor" },    

    { "MENUCASCADE",  "Kaskada" },

    { "MENUTILEH",    "Postroji vodoravno" },

    { "MENUTILEV",    "Postroji okomito" },

    // rbac strings

    { "RBACCTXT",      "{0} od {1}" },    

    { "PWDMISMATCH",  "FRM-92110: Nova lozinka se ne sla\u017ee. Molim unesite istovjetnu."},    



    

  };

} // end of class



// EOF
