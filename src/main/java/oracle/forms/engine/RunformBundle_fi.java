/*
 * Holds the Finnish texts for the Forms client's error messages, dialog buttons, window-menu
 * entries and server parameter help, keyed by the same strings the other locale tables use.
 * ResourceBundle.getBundle reaches this class for the locale fi, and for fi_FI when no more
 * specific Finnish class is found. The table from getContents becomes the bundle's lookup on first
 * use.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Because the class name carries only a language suffix, it serves as the fallback for Finnish
 * country variants. Keys missing here go on to the parent bundle, and if none has them getString
 * throws MissingResourceException.
 */
public class RunformBundle_fi extends ListResourceBundle
{
  private static final Object sMessageStrings[][] =
  {
    { "ACCCLS", "FRM-92000: Sis\u00e4inen virhe: Java-luokkaan ei saatu yhteytt\u00e4.\nTiedot: {0}" },
    { "BADARGS", "FRM-92010: serverArgs-parametria ei ole asetettu tai sen arvo on tyhj\u00e4" },
    { "BADURL", "FRM-92020: Virheellinen URL-arvo {0} l\u00e4hetettiin selaimelle - kohde-URL {1}\nTiedot: {2}" },
    { "CANCEL", "Peruuta" },
    { "CLSMIS", "FRM-92030: Sis\u00e4inen virhe: Luokan nime\u00e4 ei l\u00f6ydy ohjelmamuuttujalle handleClassId={0}. Nimi ei ehk\u00e4 ole rekisteriss\u00e4." },
    { "CLSMIS2", "FRM-92000: Sis\u00e4inen virhe: Java-luokkaa ei l\u00f6ytynyt.\nTiedot: {0}" },
    { "CONFAIL", "FRM-92050: Palvelimelle ei voitu luoda yhteytt\u00e4: {0}:{1,number,#######}" },
    { "CONMACH", "FRM-92060: Palvelimelle ei voitu luoda yhteytt\u00e4.\nVirheellinen laitem\u00e4\u00e4ritys: {0}:{1,number,#######}" },
    { "CREOBJ", "FRM-92070: Sis\u00e4inen virhe: Java-objektia ei voitu luoda.\nTiedot: {0}" },
    { "DETAILS", "Tiedot..." },
    { "EXECFAIL", "FRM-92080: Komentoa ei voitu suorittaa.\n   Komento = {0} {1}\nTiedot: {2}" },
    { "GENERIC", "FRM-92090: Odottamaton virhe." },
    { "INTEGER", "Kokonaislukuarvo" },
    { "JINITVER", "FRM-92095: Oracle JInitiator -versio on liian vanha.  Asenna versio {0} tai uudempi." },
    { "LOV", "Valintalista" },
    { "LOVWARN", "Varoitus: Kaikkien arvojen haku sy\u00f6tt\u00e4m\u00e4ll\u00e4 merkki % saattaa kest\u00e4\u00e4 kauan. Listan haku on huomattavasti nopeampaa, jos hakuehtoja rajoitetaan." },
    { "NETERR", "FRM-92100: Yhteys palvelimeen katkesi.\nT\u00e4m\u00e4 saattaa aiheutua verkkovirheest\u00e4 tai ongelmasta palvelimessa.\nIstunto on luotava uudelleen." },
    { "NETERR2", "FRM-92101: Virhe palvelimessa.\nIstunto on luotava uudelleen." },
    { "NETERR3", "FRM-92102: Verkkovirhe.\nForms-ty\u00f6asema yritti luoda uuden yhteyden palvelimeen {0} kertaa onnistumatta.\nTarkista verkkoyhteys ja yrit\u00e4 my\u00f6hemmin uudelleen." },
    { "NETERR4", "FRM-92103: Verkkovirhe.\nForms-ty\u00f6asema yritt\u00e4\u00e4 nyt luoda uuden yhteyden palvelimeen.\nJatka painamalla OK tai lopeta Forms-istunto ilman yhteyden uudelleenmuodostusyrityst\u00e4 painamalla Peruuta (tallentamattomat muutokset menetet\u00e4\u00e4n)." },
    { "OK", "OK" },
    { "PWDMISMATCH", "FRM-92110: Uudet salasanat eiv\u00e4t t\u00e4sm\u00e4\u00e4. Sy\u00f6t\u00e4 kaksi samaa salasanaa." },
    { "RBACCTXT", "{0} / {1}" },
    { "RECONN", "Luodaan uusi yhteys (yritys {0}/{1})..." },
    { "REGMIS", "FRM-92120: Rekisteritiedosto {0} puuttuu." },
    { "REGMIS2", "FRM-92130: Rekisteri puuttuu tai sen Dispatcher-viittaus on virheellinen.\nTiedot: {0}" },
    { "RELNOTE", "FRM-92140: Virhe {0,number,#######}. Lis\u00e4tietoja virheest\u00e4 saat versiotietotiedostosta (relnotes)." },
    { "REQD", " Pakollinen" },
    { "SRVAPP", "Rekisteritiedostossa k\u00e4ytetty sovelluksen nimi." },
    { "SRVARGS", "Runform-palvelimelle v\u00e4litett\u00e4v\u00e4 komentorivi, jonka Forms-komentotiedosto on hyv\u00e4ksynyt." },
    { "SRVHOST", "Sen p\u00e4\u00e4koneen nimi, johon otetaan yhteytt\u00e4." },
    { "SRVPORT", "Portti, jonka kautta otetaan yhteys palvelimeen, oletusarvo 9000." },
    { "STRING", "Merkkijonoarvo" },
    { "TOONEW", "FRM-92150: WEB Clientin versio on liian uusi." },
    { "TOOOLD", "FRM-92160: WEB Clientin versio on liian vanha." },
    { "VERSION", "Forms Appletin versio on: {0,number,#######}" },
    { "MENUWINDOW", "Ikkuna" },
    { "MENUCASCADE", "Limitt\u00e4in" },
    { "MENUTILEH", "Allekkain" },
    { "MENUTILEV", "Vierekk\u00e4in" },
    { "FIREWERR", "FRM-92170: Palomuuri tai v\u00e4lipalvelin ei vastaa." },
    { "HTTP1DOT1", "FRM-92180: Havaittiin verkkovirheit\u00e4, jotka h\u00e4iritsev\u00e4t ohjelman suoritusta.\nPalomuuri tai v\u00e4lipalvelin ei ehk\u00e4 ole HTTP 1.1 -yhteensopiva." },
  };

  /**
   * Supplies the key and text rows to ListResourceBundle, which reads them once to fill its
   * lookup.
   */
  public Object[][] getContents()
  {
    // Returns the shared static table rather than a copy, so all instances of this bundle see the
    // same rows.
    return sMessageStrings;
  }
}
