/*
 * Holds the Norwegian texts for the Forms client's message keys as a two-column table of key and
 * text. ResourceBundle.getBundle chooses this class for a Norwegian locale from its _no suffix.
 * ListResourceBundle reads the table once into a map that getString searches. A key that is not in
 * this table is looked up in the parent bundle, if any; otherwise the lookup throws
 * MissingResourceException.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Loaded by class name at run time, so renaming the class or moving its package breaks locale
 * selection for Norwegian.
 */
public class RunformBundle_no extends ListResourceBundle
{
    /**
     * Rows are read as a String key and an Object value. A null key or value, or a key that is not
     * a String, makes the first lookup throw instead of returning a text.
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself.
        return sMessageStrings;
    }

    /**
     * Numeric placeholders use the pattern #######, which has no grouping symbol. RELNOTE with
     * 1500 therefore prints 1500, not 1 500 as a Norwegian number format with grouping would.
     * Fractions are rounded away, and values longer than seven digits still print in full. NETERR3
     * puts its retry count in {0}, so 3 gives 3 gang(er). Every key used in code must appear in
     * this table or in a parent bundle, or getString throws for Norwegian users.
     */
    private static final Object[][] sMessageStrings =
    {

        {"ACCCLS",
         "FRM-92000: Intern feil:Tilgang til  Java-klasse mislyktes.\nAlle detaljer: {0}"},

        {"BADARGS",
         "FRM-92010:  serverArgs-parameter er enten ikke innstilt eller null"},

        {"BADURL",
         "FRM-92020: Ugyldig URL-adresse {0} sendt til leser med mål {1}\nAlle detaljer: {2}"},

        {"CANCEL",
         "Avbryt"},

        {"CLSMIS",
         "FRM-92030:Intern feil: Fant ikke navnet på klassen for handleClassId={0}. Mangler i registeret?"},

        {"CLSMIS2",
         "FRM-92040: Intern feil: Kunne ikke finne Java-klasse.\nAlle detaljer: {0}"},

        {"CONFAIL",
         "FRM-92050: Tilkobling til serveren mislyktes:  {0}:{1,number,#######}"},

        {"CONMACH",
         "FRM-92060: Tilkobling til serveren mislyktes.\nUgyldig maskinangivelse: {0}:{1,number,#######}"},

        {"CREOBJ",
         "FRM-92070: Intern feil: Kunne ikke opprette Java-objekt.\nAlle detaljer: {0}"},

        {"DETAILS",
         "Detaljer..."},

        {"EXECFAIL",
         "FRM-92080: Kunne ikke utføre kommando.\n  Kommando = {0} {1}\nAlle detaljer: {2}"},

        {"GENERIC",
         "FRM-92090:En uventet feil oppstod."},

        {"INTEGER",
         "Heltall-verdi"},

        {"JINITVER",
         "FRM-92095: Oracle JInitiator-versjonen er for gammel.  Installer versjon {0} eller nyere."},

        {"LOV",
         "Verdiliste"},

        {"LOVWARN",
         "Advarsel: Hvis du bruker %-tegnet for å vise alle verdier, kan det ta lang tid. Kriterier som reduserer listen, kan gå betydelig raskere."},

        {"NETERR",
         "FRM-92100: Tilkoblingen til serveren ble avbrutt.\nÅrsaken kan være en nettverksfeil eller en feil ved serveren.\nDu må gjenopprette sesjonen."},

        {"NETERR2",
         "FRM-92101: Det har oppstått en feil på serveren.\nDu må gjenopprette sesjonen."},

        {"NETERR3",
         "FRM-92102: Det har oppstått en nettverksfeil.\nSkjermbildeklienten har forsøkt å koble til serveren igjen {0} gang(er) uten å lykkes.\nKontroller nettverksforbindelsen og prøv igjen senere."},

        {"NETERR4",
         "FRM-92103: Det har oppstått en nettverksfeil.\n Skjermbildeklienten vil forsøke å koble til serveren igjen.\nTrykk på OK for å fortsette eller Avbryt hvis du vil avbryte skjermbildsesjonen uten å koble til igjen (ulagrede endringer går tapt)."},

        {"OK",
         "OK"},

        {"PWDMISMATCH",
         "FRM-92110: De nye passordene samsvarer ikke. Gjør dem identiske."},

        {"RBACCTXT",
         "{0} av {1}"},

        {"RECONN",
         "Kobler til igjen (forsøk {0} av {1})..."},

        {"REGMIS",
         "FRM-92120: Registerfil {0} mangler."},

        {"REGMIS2",
         "FRM-92130: Register mangler eller inneholder ugyldig registrering for Dispatcher.\nAlle detaljer: {0}"},

        {"RELNOTE",
         "FRM-92140: Feil {0,number,#######} oppstod. Filen med versjonsmerknader (relnotes) har flere opplysninger om denne feilen."},

        {"REQD",
         "Obligatorisk"},

        {"SRVAPP",
         "Applikasjonsnavnet er brukt i registerfilen."},

        {"SRVARGS",
         "Kommandolinjen sendes til Runform-serveren, slik det er angitt i de kjørbare filene for skjermbildene."},

        {"SRVHOST",
          "Navnet på verten som skal kontaktes."},

        {"SRVPORT",
         "Utgangen skriveren skal kontaktes gjennom, standard er 9000."},

        {"STRING",
         "Strengverdi"},

        {"TOONEW",
         "FRM-92150: Versjon av WEB-klient er for ny."},

        {"TOOOLD",
         "FRM-92160: Versjon av WEB-klient er for gammel."},

        {"VERSION",
         "Forms Applet-versjonen er: {0,number,#######}"},

        {"MENUWINDOW",
         "Vindu"},

        {"MENUCASCADE",
         "Overlappet"},

        {"MENUTILEH",
         "Side ved side vannrett"},

        {"MENUTILEV",
         "Side ved side loddrett"},

        {"FIREWERR",
         "FRM-92170: Brannmur eller proxy-server svarer ikke."},

        {"HTTP1DOT1",
         "FRM-92180: Vi har oppdaget nettverksfeil som vil redusere ytelsen.\nDet kan hende at brannmuren eller proxy-serveren ikke er HTTP 1.1-kompatibel."}

     };
}
