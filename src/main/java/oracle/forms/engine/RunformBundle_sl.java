/*
 * Provides the Slovenian text for the same keys as the other language bundles in the engine
 * package. ResourceBundle.getBundle picks this class for the _sl locale suffix. ListResourceBundle
 * reads getContents once and turns the array into a map that the getString and getObject calls
 * use. A key missing here is looked up in whatever parent bundle getBundle chained above it.
 * Adding a message therefore means adding the same key to each language class.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Must stay public with a no-argument constructor, here the implicit one, because getBundle
 * instantiates it reflectively from the class name.
 */
public class RunformBundle_sl extends ListResourceBundle
{
  /**
   * Access is widened from protected to public. The method hands back the shared static array
   * itself, so all callers see one object. ListResourceBundle builds its map from it on first
   * lookup. A null key or value would make that build throw, and a duplicated key keeps only its
   * last value.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }

  private static final Object[][] sMessageStrings = { new Object[] { "ACCCLS", "FRM-92000: Notranja napaka: Dostop do razreda Java ni uspel.\nPodrobnosti: {0}" }, new Object[] { "BADARGS", "FRM-92010: Parameter serverArgs ni nastavljen ali je ni\350elen." }, new Object[] { "BADURL", "FRM-92020: Neveljaven URL {0} je bil poslan brskalniku s ciljem {1}\nPodrobnosti: {2}" }, new Object[] { "CANCEL", "Prekli\350i" }, new Object[] { "CLSMIS", "FRM-92030: Notranja napaka: Iskanje imena razreda za handleClassId={0} ni uspelo. Ali ga ni v registru?" }, new Object[] { "CLSMIS2", "FRM-92040: Notranja napaka: Iskanje razreda Java ni uspelo.\nPodrobnosti: {0}" }, new Object[] { "CONFAIL", "FRM-92050: Vzpostavitev povezave s stre\u017enikom ni uspela: {0}:{1,number,#######}" }, new Object[] { "CONMACH", "FRM-92060: Vzpostavitev povezave s stre\u017enikom ni uspela.\nNeveljavna specifikacija ra\350unalnika: {0}:{1,number,#######}" }, new Object[] { "CREOBJ", "FRM-92070: Notranja napaka: Izdelava objekta Java ni uspela.\nPodrobnosti: {0}" }, new Object[] { "DETAILS", "Podrobnosti..." }, new Object[] { "EXECFAIL", "FRM-92080: Izvajanje ukaza ni uspelo.\n   Ukaz = {0} {1}\nPodrobnosti: {2}" }, new Object[] { "GENERIC", "FRM-92090: Zgodila se je nepri\350akovana napaka." }, new Object[] { "INTEGER", "Vrednost celega \u0161tevila" }, new Object[] { "JINITVER", "FRM-92095: \u0160tevilka razli\350ice Oracle JInitiator je prenizka.  Prosimo, namestite razli\350ico {0} ali novej\u0161o." }, new Object[] { "LOV", "Seznam vrednosti" }, new Object[] { "LOVWARN", "Opozorilo: \350e vnesete % za prikaz vseh vrednosti, lahko postopek traja zelo dolgo. \u00c8e vnesete kriterije, ki bodo skraj\u0161ali seznam, bo postopek precej hitrej\u0161i." }, new Object[] { "NETERR", "FRM-92100: Povezava s stre\u017enikom je bila prekinjena.\nTo je lahko posledica napake v omre\u017eju ali napake na stre\u017eniku.\nSejo morate znova vzpostaviti." }, new Object[] { "NETERR2", "FRM-92101: Napaka na stre\u017eniku.\nSejo morate znova vzpostaviti." }, new Object[] { "NETERR3", "FRM-92102: Napaka v omre\u017eju.\nOdjemalec za obrazce je {0}-krat brezuspe\u0161no posku\u0161al znova vzpostaviti povezavo s stre\u017enikom.\nProsimo, preverite ome\u017eno povezavo in posku\u0161ajte znova pozneje." }, new Object[] { "NETERR4", "FRM-92103: Napaka v omre\u017eju.\n Odjemalec za obrazce bo zdaj sku\u0161al znova vzpostaviti povezavo s stre\u017enikom.\nPritisnite V redu za nadaljevanje ali Prekli\350i, \350e \u017eelite sejo za obrazce prekiniti brez novega poskusa vzpostavitve povezave (izgubili boste neshranjene spremembe)." }, new Object[] { "OK", "V redu" }, new Object[] { "PWDMISMATCH", "FRM-92110: Novi gesli se ne ujemata. Vpi\u0161ite ju tako, da bosta identi\350ni." }, new Object[] { "RBACCTXT", "{0} od {1}" }, new Object[] { "RECONN", "Vnovi\350no povezovanje (poskus {0} od {1}) ..." }, new Object[] { "REGMIS", "FRM-92120: Datoteka registra {0} manjka." }, new Object[] { "REGMIS2", "FRM-92130: Register manjka ali vsebuje neveljavno postavko za mo\u017enost Dispatcher.\nPodrobnosti: {0}" }, new Object[] { "RELNOTE", "FRM-92140: Pri\u0161lo je do napake {0,number,#######}. Informacije o tej napaki lahko najdete v datoteki z opombami k izdaji." }, new Object[] { "REQD", " Obvezno" }, new Object[] { "SRVAPP", "Ime programa je uporabljeno v registrski datoteki." }, new Object[] { "SRVARGS", "Vrstica z ukazi, ki naj bi bila posredovana v stre\u017enik Runform, kot jo sprejme izvr\u0161ljiva datoteka za \350as izvedbe obrazcev." }, new Object[] { "SRVHOST", "Ime gostitelja, s katerim \u017eelite vzpostaviti stik." }, new Object[] { "SRVPORT", "Vrata, preko katerih se lahko vzpostavi stik s stre\u017enikom, privzetek 9000." }, new Object[] { "STRING", "Vrednost niza" }, new Object[] { "TOONEW", "FRM-92150: Razli\350ica spletnega odjemalca je prenova." }, new Object[] { "TOOOLD", "FRM-92160: Razli\350ica spletnega odjemalca je prestara." }, new Object[] { "VERSION", "Razli\350ica program\350ka za obrazce je : {0,number,#######}" }, new Object[] { "MENUWINDOW", "Okno" }, new Object[] { "MENUCASCADE", "Kot stopnice" }, new Object[] { "MENUTILEH", "Kot plo\u0161\350ice vodoravno" }, new Object[] { "MENUTILEV", "Kot plo\u0161\350ice navpi\350no" }, new Object[] { "FIREWERR", "FRM-92170: Po\u017earni zid ali stre\u017enik proxy se ne odzivata." }, new Object[] { "HTTP1DOT1", "FRM-92180: Odkrili smo omre\u017ene napake, ki bodo poslab\u0161ale delovanje.\nPo\u017earni zid ali stre\u017enik proxy morda nista zdru\u017eljiva s HTTP 1.1." } };
}
