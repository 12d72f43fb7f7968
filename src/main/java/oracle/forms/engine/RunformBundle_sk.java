/*
 * Supplies the Slovak user-interface and error text for the engine package through Java's
 * ResourceBundle lookup. ResourceBundle.getBundle maps a base name plus the _sk locale suffix to
 * this class. The inherited ListResourceBundle code then calls getContents once to build a
 * key-to-value map, which later getString or getObject calls read. The keys match those in the
 * Swedish and Slovenian bundles, so one key gives the same message in each language.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * getBundle creates this class by reflection, so it relies on the implicit public no-argument
 * constructor; adding only constructors that take arguments would stop the bundle from loading.
 */
public class RunformBundle_sk extends ListResourceBundle
{
  /**
   * Widens the protected ListResourceBundle method to public. Each call returns the same static
   * array, not a copy. Every pair needs a String key and a non-null value, because building the
   * lookup rejects nulls; a repeated key would let the later pair replace the earlier one.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }

  /**
   * Values that take arguments follow MessageFormat pattern syntax: {0}, {1} and {2} are filled by
   * position, so BADURL and EXECFAIL need three arguments in that order. {1,number,#######} prints
   * an integer with no grouping separator, so port 9000 in CONFAIL shows as 9000. Pair order does
   * not matter because lookup is by key. REQD keeps its leading space as part of the value.
   */
  private static final Object[][] sMessageStrings = { new Object[] { "ACCCLS", "FRM-92000: Interná chyba:  Zlyhanie pri prístupe k Java triede.\nPodrobnosti: {0}" }, new Object[] { "BADARGS", "FRM-92010: parameter serverArgs nie je nastavený alebo je prázdny (null)" }, new Object[] { "BADURL", "FRM-92020: Prehľadávaču sa odoslalo neplatné URL {0} s cieľom {1}\nPodrobnosti: {2}" }, new Object[] { "CANCEL", "Zrušiť" }, new Object[] { "CLSMIS", "FRM-92030: Interná chyba: Zlyhanie pri hľadaní názvu triedy pre handleClassId={0}. Chýba v registri?" }, new Object[] { "CLSMIS2", "FRM-92040: Interná chyba: Zlyhanie pri hľadaní Java triedy.\nPodrobnosti: {0}" }, new Object[] { "CONFAIL", "FRM-92050: Zlyhanie pri pripájaní k serveru: {0}:{1,number,#######}" }, new Object[] { "CONMACH", "FRM-92060:  Zlyhanie pri pripájaní k serveru.\nNesprávna špecifikácia stroja: {0}:{1,number,#######}" }, new Object[] { "CREOBJ", "FRM-92070: Interná chyba:  Zlyhanie pri tvorbe objektu Java.\nPodrobnosti: {0}" }, new Object[] { "DETAILS", "Detaily..." }, new Object[] { "EXECFAIL", "FRM-92080:  Zlyhanie pri vykonávaní príkazu.\n   Príkaz = {0} {1}\nPodrobnosti: {2}" }, new Object[] { "GENERIC", "FRM-92090: Vyskytla sa neočakávaná chyba." }, new Object[] { "INTEGER", "Celočíselná hodnota" }, new Object[] { "JINITVER", "FRM-92095: Oracle JInitiator - príliš nízka verzia. Nainštalujte verziu {0} alebo vyššiu." }, new Object[] { "LOV", "Zoznam hodnôt" }, new Object[] { "LOVWARN", "Upozornenie: Ak zadáte %, zobrazia sa všetky hodnoty, čo môže trvať veľmi dlho. Proces podstatne zrýchlite zadaním kritérií na zredukovanie zoznamu." }, new Object[] { "NETERR", "FRM-92100: Vaše pripojenie k serveru bolo prerušené.\nPríčinou môže byť sieťová chyba alebo zlyhanie servera.\nBudete sa musieť znovu pripojiť." }, new Object[] { "NETERR2", "FRM-92101: Na servere došlo k chybe.\nBudete musieť znova nadviazať reláciu." }, new Object[] { "NETERR3", "FRM-92102: Došlo k sieťovej chybe.\nKlient formulárov sa bezúspešne pokúsil o opätovné nadviazanie svojho spojenia na server {0} krát.\nSkontrolujte sieťové spojenie a zopakujte pokus neskôr." }, new Object[] { "NETERR4", "FRM-92103: Došlo k sieťovej chybe.\n Klient formulárov sa teraz pokúsi znova nadviazať svoje spojenie na server.\nStlačte OK, ak chcete pokračovať, alebo Zrušiť, ak chcete ukončiť svoju reláciu formulárov bez pokusu o opätovné pripojenie (neuložené zmeny sa stratia)." }, new Object[] { "OK", "OK" }, new Object[] { "PWDMISMATCH", "FRM-92110: Nové heslá sa nezhodujú. Zadajte ich tak, aby boli identické." }, new Object[] { "RBACCTXT", "{0} z {1}" }, new Object[] { "RECONN", "Opätovné nadväzovanie spojenia (pokus {0} z {1})..." }, new Object[] { "REGMIS", "FRM-92120: Chýba registrový súbor {0}." }, new Object[] { "REGMIS2", "FRM-92130: Register buď chýba, alebo obsahuje pre dispečera neplatnú hodnotu .\nPodrobnosti: {0}" }, new Object[] { "RELNOTE", "FRM-92140: Vyskytla sa chyba {0,number,#######}. Pozrite si súbor Release Notes (relnotes), kde sú informácie o tejto chybe." }, new Object[] { "REQD", " Povinné" }, new Object[] { "SRVAPP", "Názov aplikácie použitý v registrovom súbore." }, new Object[] { "SRVARGS", "Príkazový riadok, ktorý bude zaslaný Runform serveru tak, ako očakáva spúšťateľný program Forms runtime." }, new Object[] { "SRVHOST", "Názov hostiteľského počítača, na ktorý sa treba pripojiť." }, new Object[] { "SRVPORT", "Port servera, na ktorý sa treba pripojiť. Predvolená hodnota 9000." }, new Object[] { "STRING", "Hodnota reťazca" }, new Object[] { "TOONEW", "FRM-92150: Príliš nová verzia WEB klienta." }, new Object[] { "TOOOLD", "FRM-92160: Príliš stará verzia WEB klienta." }, new Object[] { "VERSION", "Verzia Forms applet je: {0,number,#######}" }, new Object[] { "MENUWINDOW", "Okno" }, new Object[] { "MENUCASCADE", "Kaskáda" }, new Object[] { "MENUTILEH", "Usporiadať horizontálne" }, new Object[] { "MENUTILEV", "Usporiadať vertikálne" }, new Object[] { "FIREWERR", "FRM-92170: Firewall alebo proxy server neodpovedajú." }, new Object[] { "HTTP1DOT1", "FRM-92180: Našli sme sieťové chyby, ktoré budú nepriaznivo vplývať na výkon.\nVáš firewall alebo proxy server možno nevyhovuje HTTP 1.1." } };
}
