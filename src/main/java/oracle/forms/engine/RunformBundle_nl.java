/*
 * Maps the same message keys as the other bundles to Dutch texts: the FRM-92000 to FRM-92180
 * errors, button labels, help texts for the server parameters and window-menu captions.
 * ResourceBundle.getBundle selects this class for a Dutch locale by its _nl suffix.
 * ListResourceBundle turns the table from getContents into a lookup map on first use. Callers
 * fetch a pattern by key and fill its numbered placeholders, which use MessageFormat syntax. So
 * the keys must match those used in code, while only the texts are translated.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written; handleGetObject and
 * getKeys are inherited and work from the table it returns.
 */
public class RunformBundle_nl extends ListResourceBundle
{
    /**
     * Keys must be unique, because when the map is built a later row with the same key silently
     * replaces an earlier one.
     */
    public Object[][] getContents()
    {
        // No copy is made, so every call hands out the same array object that the bundle reads.
        return sMessageStrings;
    }

    /**
     * Texts are used exactly as written, including the leading space in REQD and the embedded \n
     * line breaks. In MessageFormat syntax a single quote starts a quoted run, so a quote added to
     * a Dutch text would have to be doubled to appear. EXECFAIL takes three arguments: the command
     * in {0} and {1}, joined by a space, and the details in {2}. RECONN keeps {0} before {1}, so
     * the values 2 and 5 read as poging 2 van 5.
     */
    private static final Object[][] sMessageStrings =
    {

        {"ACCCLS",
         "FRM-92000: Interne fout: Geen toegang tot Java-klasse.\nVolledige gegevens: {0}"},

        {"BADARGS",
         "FRM-92010: serverArgs-parameter is niet ingesteld of null."},

        {"BADURL",
         "FRM-92020: Ongeldige URL {0} is verzonden naar browser met bestemming {1}\nVolledige gegevens: {2}"},

        {"CANCEL",
         "Annuleren"},

        {"CLSMIS",
         "FRM-92030: Interne fout: Kan naam van klasse voor handleClassId={0} niet vinden. Ontbreekt in register?"},

        {"CLSMIS2",
         "FRM-92040: Interne fout: Kan Java-klasse niet vinden.\nVolledige gegevens: {0}"},

        {"CONFAIL",
         "FRM-92050: Kan geen verbinding maken met de server: {0}:{1,number,#######}"},

        {"CONMACH",
         "FRM-92060: Kan geen verbinding maken met de server.\nOnjuiste systeemspecificatie: {0}:{1,number,#######}"},

        {"CREOBJ",
         "FRM-92070: Interne fout: Kan Java-object niet aanmaken.\nVolledige gegevens: {0}"},

        {"DETAILS",
         "Gegevens..."},

        {"EXECFAIL",
         "FRM-92080: Kan opdracht niet uitvoeren.\n   Opdracht = {0} {1}\nVolledige gegevens: {2}"},

        {"GENERIC",
         "FRM-92090: Er is een onverwachte fout opgetreden."},

        {"INTEGER",
         "Waarde van geheel getal"},

        {"JINITVER",
         "FRM-92095: Te lage versie van Oracle JInitiator. Installeer versie {0} of hoger."},

        {"LOV",
         "Waardelijst"},

        {"LOVWARN",
         "Waarschuwing: als u gebruik maakt van % om alle waarden te zoeken, kan de zoekactie erg lang duren. U kunt de actie aanzienlijk versnellen door zoekcriteria in te voeren."},

        {"NETERR",
         "FRM-92100: De verbinding met de server is verbroken.\nDit is mogelijk een gevolg van een netwerkfout of een storing van de server.\nU moet opnieuw verbinding maken."},

        {"NETERR2",
         "FRM-92101: Er heeft zich een fout voorgedaan op de server.\nU zult de sessie opnieuw tot stand moeten brengen."},

        {"NETERR3",
         "FRM-92102: Er heeft zich een netwerkfout voorgedaan.\nDe Forms Client heeft geprobeerd de verbinding met de server {0} keer tot stand te brengen, hetgeen niet is gelukt.\nControleer de netwerkverbinding en probeer het later nog eens."},

        {"NETERR4",
         "FRM-92103: Er heeft zich een netwerkfout voorgedaan.\n De Forms Client probeert nu de verbinding met de server opnieuw tot stand te brengen.\nDruk op OK om door te gaan of op Annuleren als u de Forms-sessie wilt beëindigen zonder opnieuw te proberen verbinding te maken (de niet-opgeslagen wijzigingen gaan dan verloren)."},

        {"OK",
         "OK"},

        {"PWDMISMATCH",
         "FRM-92110: Nieuwe wachtwoorden komen niet overeen. Typ identieke wachtwoorden."},

        {"RBACCTXT",
         "{0} van {1}"},

        {"RECONN",
         "Bezig met opnieuw verbinding te maken (poging {0} van {1})..."},

        {"REGMIS",
         "FRM-92120: Registerbestand {0} ontbreekt."},

        {"REGMIS2",
         "FRM-92130: Register ontbreekt of bevat ongeldige invoer voor verdeler.\nVolledige gegevens: {0}"},

        {"RELNOTE",
         "FRM-92140: Fout {0,number,#######} is opgetreden. Zie het bestand met release-info (RELNOTES) voor meer informatie over deze fout."},

        {"REQD",
         " Vereist"},

        {"SRVAPP",
         "Applicatienaam die in registerbestand wordt gebruikt."},

        {"SRVARGS",
         "De opdrachtregel die moet worden doorgegeven aan de Runform-server, zoals geaccepteerd door het uitvoerbare bestand van Forms Runtime."},

        {"SRVHOST",
          "Naam van de host waarmee verbinding moet worden gemaakt."},

        {"SRVPORT",
         "Poort waarop verbinding met server moet worden gemaakt, standaardwaarde 9000."},

        {"STRING",
         "Stringwaarde"},

        {"TOONEW",
         "FRM-92150: Versie van WEB-client is te nieuw."},

        {"TOOOLD",
         "FRM-92160: Versie van WEB-client is te oud."},

        {"VERSION",
         "Versie van Forms-applet is: {0,number,#######}"},

        {"MENUWINDOW",
         "Venster"},

        {"MENUCASCADE",
         "Trapsgewijs"},

        {"MENUTILEH",
         "Onder elkaar"},

        {"MENUTILEV",
         "Naast elkaar"},

        {"FIREWERR",
         "FRM-92170: Firewall- of proxy-server reageert niet."},

        {"HTTP1DOT1",
         "FRM-92180: Er zijn netwerkfouten gedetecteerd die de prestaties nadelig zullen beïnvloeden.\nUw firewall- of proxy-server voldoet mogelijk niet aan HTTP 1.1."}

     };
}
